package com.letv.epg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Horizontal twin of VolumeProgressBarVertical: draws max bars side by side from the left,
 * filling the leftmost progress bars with the progress colour.
 */
public class VolumeProgressBar extends ImageView {
	private Paint mProgressPaint;
	private Paint mDefaultPaint;
	private int max = 10;
	private int progress = 5;

	public VolumeProgressBar(Context context) {
		super(context);
		init();
	}

	public VolumeProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init();
	}

	public VolumeProgressBar(Context context, AttributeSet attrs, int defStyle) {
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

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Bars and gaps share one width: width 190 and max 10 give 190 / 19 = 10, so bar i
		// covers 20(i-1) to 20(i-1)+10.
		int progressWidth = getWidth() / (max * 2 - 1);
		for (int i = 1; i <= max; i++) {
			int x = (i - 1) * 2 * progressWidth;
			Rect rect = new Rect(x, 0, x + progressWidth, getHeight());
			canvas.drawRect(rect, i <= progress ? mProgressPaint : mDefaultPaint);
		}
	}

	public void setProgress(int progress) {
		// Out-of-range values are ignored rather than clamped. 0 and max are accepted.
		if (progress < 0 || progress > max) {
			return;
		}
		this.progress = progress;
		invalidate();
	}
}
