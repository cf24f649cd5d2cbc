/*
 * Converts between Bitmap, Drawable, PNG bytes and app resources; the first three helpers are
 * static, while the byte conversions need an instance.
 */
package com.letv.epg.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

public class ImageUtils
{
	

	public static Drawable bitmapToDrawable(Bitmap bm)
	{	
		Drawable drawable = new BitmapDrawable(bm);
		return drawable;
	}

	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		// Works only for a BitmapDrawable; any other Drawable type makes the cast throw
		// ClassCastException.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		return bitmap;
	}

	public static Bitmap resToBitmap(Context context, final int resId)
	{
		Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId);
		return b;
	}

	public byte[] bitmapToBytes(Bitmap bitmap)
	{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapBytes = baos.toByteArray();
		return bitmapBytes;
	}

	public Bitmap bytesToBitmap(byte[] bytes)
	{
		Bitmap bitmap = null;
		// An empty array yields null without decoding; BitmapFactory also returns null for bytes
		// it cannot decode.
		if (bytes.length != 0)
		{
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}
	
	
}
