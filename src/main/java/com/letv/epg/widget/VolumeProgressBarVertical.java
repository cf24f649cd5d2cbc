/*
 * Draws a vertical volume meter over an ImageView: max equal bars, stacked bottom-up with bar-high
 * gaps, all painted grey and the lowest progress bars painted again in the progress colour. Bar
 * height is derived from the view height on the first draw and cached. setProgress ignores
 * out-of-range values and triggers a redraw.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class VolumeProgressBarVertical extends ImageView {
	private static final String TAG = "VolumeProgressBarVertical";
	private Paint mProgressPaint;
	private Paint mDefaultPaint;
	private int max = 10;
	private int progress = 5;
	/**
	 * 0 means not yet computed; once set it is never recomputed, even if the view's height
	 * changes.
	 */
	private int progressHeight = 0;
	private int progressWidth = 0;

	public VolumeProgressBarVertical(Context context) {
		super(context);
		init();
	}

	public VolumeProgressBarVertical(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public VolumeProgressBarVertical(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mProgressPaint = new Paint();
		mProgressPaint.setAntiAlias(true);
		mProgressPaint.setColor(Color.WHITE);
		mDefaultPaint = new Paint();
		mDefaultPaint.setAntiAlias(true);
		mDefaultPaint.setARGB(255, 102, 102, 102);
	}

	private int measureHeight(int heightMeasureSpec) {
		int myHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != View.MeasureSpec.EXACTLY) {
			myHeight = Math.min(progressWidth, myHeight);
		}
		return myHeight;
	}

	private int measureWidth(int measureWidth) {
		int myWidth = View.MeasureSpec.getSize(measureWidth);
		int widthMode = View.MeasureSpec.getMode(measureWidth);
		if (widthMode != View.MeasureSpec.EXACTLY) {
			myWidth = Math.min(progressWidth, myWidth);
		}
		return myWidth;
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 在这里重绘进度条
		if (progressHeight <= 0) {
			// Fits max bars plus max-1 gaps of equal height into the height less 20 px, with
			// integer division: a height of 210 and max 10 give 190/19 = 10 px bars.
			progressHeight = (getHeight() - 20) / (max * 2 - 1);
		}
		Rect rect = null;
		int sH = getHeight();
		for (int i = 1; i <= max; i++) {
			// Bar i's top sits i*2 bar heights above the bottom: with 10 px bars in 210 px, bar 1
			// spans 190–200 and bar 10 spans 10–20.
			int h = sH - i * 2 * progressHeight;
			rect = new Rect(0,h, getWidth(), h + progressHeight);
			canvas.drawRect(rect, mDefaultPaint);
			// Drawn over the grey bar, so a translucent progress colour blends with the background
			// colour.
			if(i<=progress){
				canvas.drawRect(rect, mProgressPaint);				
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	public void setProgress(int progress) {
		// Both ends are valid: 0 leaves every bar grey and max fills all of them.
		if(progress<0||progress>max){
			return;
		}
		this.progress = progress;
		invalidate();
	}

	/**
	 * No invalidate here, so the new colour shows on the next redraw.
	 */
	public void setVolumeBgColor(int A, int R, int G, int B) {
		mDefaultPaint.setARGB(A, R, G, B);
	}

	public void setVolumeColor(int A, int R, int G, int B) {
		mProgressPaint.setARGB(A, R, G, B);
	}
}
