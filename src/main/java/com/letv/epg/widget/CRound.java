/*
 * Cuts rounded corners out of whatever has already been drawn on a canvas. draw calls four
 * helpers, and each builds a wedge bounded by two view edges and a quarter arc, then fills it with
 * a DST_OUT paint that clears the destination underneath. A single Path is reset and reused for
 * every corner, so draw calls on one instance must not overlap.
 */
package com.letv.epg.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

public class CRound {
	Path localPath = new Path();
	private Paint paint = new Paint();

	public CRound() {
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// Under DST_OUT only the paint's alpha counts, so the opaque white clears the covered
		// pixels fully.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}
	public void draw(Canvas canvas, int height, int width, int roundHeight, int roundWidth) {
		drawLeftUp(canvas, paint, height, width, roundHeight, roundWidth);
		drawRightUp(canvas, paint, height, width, roundHeight, roundWidth);
		drawLeftDown(canvas, paint, height, width, roundHeight, roundWidth);
		drawRightDown(canvas, paint, height, width, roundHeight, roundWidth);
	}
	// 绘制右下角的圆
	private void drawRightDown(Canvas canvas, Paint paint,
			int height, int width, int roundHeight, int roundWidth) {
		// Worked case with width 200, height 100 and both radii 4: the path runs from (196,100) to
		// (200,100) to (200,96), then arcs over the oval (192,92)-(200,100) from 0° to 90°, ending
		// back at (196,100). Only the sliver outside the curve is filled.
		localPath.reset();
		localPath.moveTo(width - roundWidth, height);
		localPath.lineTo(width, height);
		localPath.lineTo(width, height - roundHeight);
		float pX = width - roundWidth * 2;
		float pY = height - roundHeight * 2;
		localPath.arcTo(new RectF(pX, pY, pX + roundWidth * 2, pY + roundHeight * 2),
				0.0F, 90.0F);
		localPath.close();
		canvas.drawPath(localPath, paint);
	}
	// 绘制左下角的圆
	private void drawLeftDown(Canvas canvas, Paint paint,
			int height, int width, int roundHeight, int roundWidth) {
		localPath.reset();
		localPath.moveTo(0.0F, height - roundHeight);
		localPath.lineTo(0.0F, height);
		localPath.lineTo(roundWidth, height);
		float pX = 0.0F;
		float pY = height - roundHeight * 2;
		localPath.arcTo(new RectF(pX, pY, pX + roundWidth * 2, pY
				+ roundHeight * 2),
				90.0F, 90.0F);
		localPath.close();
		canvas.drawPath(localPath, paint);
	}

	// 绘制左上角的圆
	private void drawLeftUp(Canvas canvas, Paint paint,
			int height, int width, int roundHeight, int roundWidth) {
		// The 180° start and 90° sweep trace the top-left quarter of the oval (0,0)-(2·roundWidth,
		// 2·roundHeight), with angles measured clockwise as Android does.
		localPath.reset();
		localPath.moveTo(roundWidth, 0.0F);
		localPath.lineTo(0.0F, 0.0F);
		localPath.lineTo(0.0F, roundHeight);
		float pX = 0.0F;
		float pY = 0.0F;
		localPath.arcTo(new RectF(pX, pY, pX + roundWidth * 2, pY
				+ roundHeight * 2),
				180.0F, 90.0F);
		localPath.close();
		canvas.drawPath(localPath, paint);
	}

	// 绘制右上角的圆
	private void drawRightUp(Canvas canvas, Paint paint,
			int height, int width, int roundHeight, int roundWidth) {
		localPath.reset();
		localPath.moveTo(width, roundHeight);
		localPath.lineTo(width, 0.0F);
		localPath.lineTo(width - roundWidth, 0.0F);
		float pX = width - roundWidth * 2;
		float pY = 0.0F;
		localPath.arcTo(new RectF(pX, pY, pX + roundWidth * 2, pY + roundHeight * 2),
				270.0F, 90.0F);
		localPath.close();
		canvas.drawPath(localPath, paint);
	}

}
