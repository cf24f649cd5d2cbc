/*
 * Downloads an image as a Bitmap on a background thread and, once done, sets it on every ImageView
 * in an array. doInBackground always calls loadImageFromNetwork for the first URL. Each call
 * builds its own client with 5000 ms connect and socket timeouts, logs how long the request took
 * and shuts the client down afterwards.
 */
package com.letv.epg.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.letv.epg.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class DownloadImageTask2 extends
		AsyncTask<String, Void, Bitmap> {
	private boolean useCache = false;
	private ImageView[] imgView = null;
	private Context context;

	public DownloadImageTask2(Context context, ImageView[] imgView) {
		this.imgView = imgView;
		this.context = context;
	}

	public DownloadImageTask2(Context context, ImageView[] imgView,
			boolean useCache) {
		this(context, imgView);
		this.useCache = useCache;
	}

	@Override
	public Bitmap doInBackground(String... param) {
		Bitmap bitmap = null;

		if (bitmap == null) {
			bitmap = loadImageFromNetwork(param[0]);
		}

		// Only the first URL is used.
		return bitmap;
	}

	@Override
	public void onPostExecute(Bitmap result) {
		if (imgView != null) {
			for (int i = 0; i < imgView.length; i++) {
				// Each view receives the same bitmap, or null when the load failed.
				imgView[i].setImageBitmap(result);
			}
		}
	}

	public Bitmap loadImageFromNetwork(String url) {
		InputStream instream = null;
		Bitmap bitMap = null;
		int responseCode = 0;
		HttpGet localHttpGet = null;
		DefaultHttpClient localDefaultHttpClient = null;
		// Start time for the elapsed milliseconds logged after the response is handled.
		Long first = System.currentTimeMillis();
		try {
			localHttpGet = new HttpGet(new URL(url).toURI());
			// Set Timeout
			BasicHttpParams httpParams = new BasicHttpParams();
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			// 请求超时
			HttpConnectionParams.setSoTimeout(httpParams, 5000);
			localDefaultHttpClient = new DefaultHttpClient(
					httpParams);
			HttpResponse localHttpResponse = localDefaultHttpClient
					.execute(localHttpGet);
			responseCode = localHttpResponse.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				HttpEntity localHttpEntity = localHttpResponse.getEntity();
				BufferedHttpEntity localBufferedHttpEntity = new BufferedHttpEntity(
						localHttpEntity);
				instream = localBufferedHttpEntity.getContent();
				// Bodies of 3000 bytes or fewer are not decoded, so the method returns null for
				// them, as it does for non-200 statuses.
				if (instream.available() > 3000) {
					bitMap = BitmapFactory.decodeStream(instream);
				}
			}
			AppUtils.debugLog("" + (System.currentTimeMillis() - first));
		} catch (IOException e) {
			Log.d("loadImageFromNetwork", e.getMessage());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} finally {
			// The stream and request are released whether or not an exception occurred.
			try {
				if (instream != null) {
					instream.close();
				}
				if (localHttpGet != null) {
					localHttpGet.abort();
				}

			} catch (IOException e) {
				Log.e("", e.getMessage(), e);
			}
			// The client is only built after the URL parses, so it may still be null here.
			if (localDefaultHttpClient != null) {
				localDefaultHttpClient.getConnectionManager().shutdown();
			}
		}
		if (bitMap == null) {
			Log.d("loadImageFromNetwork", "null drawable");
		} else {
			Log.d("loadImageFromNetwork", "not null drawable");
		}
		return bitMap;
	}

}
