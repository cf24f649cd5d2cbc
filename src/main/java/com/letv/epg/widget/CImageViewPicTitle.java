/*
 * An ImageView that replaces every bitmap it is given with a decorated copy. The copy is a new
 * ARGB_8888 bitmap with the source redrawn inset by 2 px over itself and a highlight strip painted
 * down the left edge, plus a corner tag when the render flag is set. At draw time CRound erases
 * the four corners. Corner sizes come from styled attributes, defaulting to 3, and are then scaled
 * by screen density.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CImageViewPicTitle extends ImageView {
	CRound CRound = new CRound();
	/**
	 * Corner size before density scaling. With no attributes and a density of 1.5, init turns 3
	 * into (int) 4.5 = 4 pixels.
	 */
	private int roundHeight = 3;
	private int roundWidth = 3;
	private Bitmap hightBitmap = null;

	public CImageViewPicTitle(Context context) {
		super(context);
		init(null);
	}
	public CImageViewPicTitle(Context context, AttributeSet attrs) {
		super(context,attrs); 
		init(attrs);
	}
	public CImageViewPicTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	private void init(AttributeSet attrs) {
		hightBitmap = BitmapFactory.decodeResource(getResources(), R1.ImageView.HEIGHT_BRIGHT);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R1.ImageView.ROUND_ANGLE_IMAGE_VIEW);
			roundWidth = a.getDimensionPixelSize(0, roundWidth);
			roundHeight = a.getDimensionPixelSize(1, roundHeight);
			a.recycle();
		}
		float density = getContext().getResources().getDisplayMetrics().density;
		roundWidth = (int) (roundWidth * density);
		roundHeight = (int) (roundHeight * density);
	}
	/**
	 * Returns null when either input is null, and setImageBitmap and doodle pass that null
	 * straight through. Otherwise it returns a new copy of src with watermark scaled into a
	 * rectangle inset 2 px on each side, and the highlight bitmap's columns drawn over the left
	 * edge for the full height.
	 */
	private Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		if (src == null || watermark == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// create the new blank bitmap
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas cv = new Canvas(newb);
		// draw src into
		cv.drawBitmap(src, 0, 0, new Paint());// 在 0，0坐标开始画入src
		// draw watermark into
		cv.drawBitmap(watermark, new Rect(0, 0, w, h), new Rect(2, 2, w-2, h-2), null);// 四周留出 2 像素画入水印
		// draw highlight into
		cv.drawBitmap(hightBitmap, new Rect(0, 0, hightBitmap.getWidth(), h), new Rect(0, 0, hightBitmap.getWidth(), h), null);// 在左侧画入高光
		// save all clip
		cv.save(Canvas.ALL_SAVE_FLAG);// 保存
		// store
		cv.restore();// 存储
		return newb;
	}
	/**
	 * Runs only when the render flag is set. It stamps the tag image into the bottom-right corner
	 * of the given bitmap itself, then recycles the tag. The bitmap must be mutable, which holds
	 * for the copy that createBitmap returns.
	 */
	private Bitmap doodle(Bitmap bitmap) {
		if(R1.ImageView.render && bitmap != null) {
			Bitmap tagMark = BitmapFactory.decodeResource(getResources(), R1.ImageView.TAG1080);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawBitmap(bitmap, 0, 0, null);
			canvas.drawBitmap(tagMark, bitmap.getWidth()- tagMark.getWidth(), bitmap.getHeight()- tagMark.getHeight(), null);
			canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
			// store
			canvas.restore();// 存储
			
			tagMark.recycle();
		}
		return bitmap;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		CRound.draw(canvas, getHeight(), getWidth(), roundHeight, roundWidth);
	}
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(doodle(createBitmap(bm, bm)));
	}
}
