// Stand-in: com.ant.liao.GifView, a third-party GIF view no registry serves; plays a GIF resource with android.graphics.Movie and shows any other image resource as a drawable.
package com.ant.liao;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class GifView extends View {
	/** How frames show while decoding. Movie decodes the whole GIF at once, so all show alike. */
	public enum GifImageType {
		WAIT_FINISH, SYNC_DECODER, COVER
	}

	private Movie movie;
	private Drawable drawable;
	private long movieStart = 0;
	private int showWidth = -1;
	private int showHeight = -1;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Movie decodes the whole GIF at once, so the decode mode changes nothing here. */
	public void setGifImageType(GifImageType type) {
	}

	/** Shows the resource: animated when it decodes as a GIF, else as a still drawable. */
	public void setGifImage(int resId) {
		InputStream in = getResources().openRawResource(resId);
		movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
			movie = null;
			drawable = getResources().getDrawable(resId, null);
		}
		movieStart = 0;
		requestLayout();
		invalidate();
	}

	/** Draws the image scaled to width x height px. */
	public void setShowDimension(int width, int height) {
		if (width > 0 && height > 0) {
			showWidth = width;
			showHeight = height;
			requestLayout();
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = showWidth;
		int h = showHeight;
		if (w <= 0) {
			w = movie != null ? movie.width() : drawable != null ? drawable.getIntrinsicWidth() : 0;
			h = movie != null ? movie.height() : drawable != null ? drawable.getIntrinsicHeight() : 0;
		}
		setMeasuredDimension(resolveSize(Math.max(w, 0), widthMeasureSpec),
				resolveSize(Math.max(h, 0), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = showWidth > 0 ? showWidth : getWidth();
		int h = showHeight > 0 ? showHeight : getHeight();
		if (movie != null) {
			long now = SystemClock.uptimeMillis();
			if (movieStart == 0) {
				movieStart = now;
			}
			int duration = movie.duration();
			movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);
			canvas.save();
			canvas.scale((float) w / movie.width(), (float) h / movie.height());
			movie.draw(canvas, 0, 0);
			canvas.restore();
			if (duration > 0) {
				postInvalidateOnAnimation();
			}
		} else if (drawable != null) {
			drawable.setBounds(0, 0, w, h);
			drawable.draw(canvas);
		}
	}
}
