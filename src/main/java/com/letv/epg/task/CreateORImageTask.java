package com.letv.epg.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.letv.epg.component.TwoV;

/**
 * Encodes a text (the QRCode of a pay order) into a QR image the size of the first view, off the
 * UI thread, and shows it in every given view. A text that cannot be encoded leaves the views as
 * they were.
 */
public class CreateORImageTask extends AsyncTask<String, Void, Bitmap> {
	private static final String TAG = "CreateORImageTask";
	private ImageView[] imgView = null;
	private int size;

	public CreateORImageTask(Context context, ImageView[] imgView) {
		this.imgView = imgView;
		// Read here, on the UI thread that creates the task.
		this.size = TwoV.sizeOf(imgView[0]);
	}

	@Override
	protected Bitmap doInBackground(String... param) {
		try {
			return TwoV.createBitmap(param[0], size);
		} catch (Exception e) {
			// WriterException; an empty or null text throws too.
			Log.e(TAG, "QR code of " + param[0] + " failed", e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		for (ImageView view : imgView) {
			view.setImageBitmap(bitmap);
		}
	}
}
