package com.letv.epg.component;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Two-dimensional (QR) code images of a text.
 */
public class TwoV {
	private static final String TAG = "TwoV";
	/** Side in px used when the view has no size yet. */
	private static final int DEFAULT_SIZE = 300;

	/**
	 * Draws text as a QR code sized to the view and sets it on the view. The view's visibility
	 * stays as the caller set it.
	 */
	public static void createImage(String text, ImageView imageView) {
		try {
			imageView.setImageBitmap(createBitmap(text, sizeOf(imageView)));
		} catch (WriterException e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * The view's drawn size, else its layout size, else DEFAULT_SIZE; the smaller side, since the
	 * code is square.
	 */
	public static int sizeOf(ImageView view) {
		int w = view.getWidth();
		int h = view.getHeight();
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if ((w <= 0 || h <= 0) && lp != null) {
			w = lp.width;
			h = lp.height;
		}
		return (w > 0 && h > 0) ? Math.min(w, h) : DEFAULT_SIZE;
	}

	/**
	 * A size x size black-on-white QR code of text (UTF-8, one module of quiet zone).
	 */
	public static Bitmap createBitmap(String text, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
			}
		}
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}
}
