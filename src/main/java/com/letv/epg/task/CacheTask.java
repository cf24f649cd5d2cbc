/*
 * Downloads one image over HTTP on a background thread, shows it in an ImageLayer, then notifies
 * the context through a Handler. doInBackground passes the first URL argument to
 * loadImageFromNetwork. onPostExecute then sets the bitmap, which may be null, and posts a message
 * carrying the view's id. The context given to the constructor also serves as the Handler.Callback
 * that receives that message.
 */
package com.letv.epg.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.widget.ImageLayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 从网络加载图片并通知界面更新
 */
public class CacheTask extends AsyncTask<String, Void, Bitmap> {

	private Bitmap bitMap;

	private boolean type = true;

	private ImageLayer imgView = null;

	private Handler handler;

	private Context context;

	/**
	 * The context must implement Handler.Callback or the cast throws ClassCastException. The
	 * Handler binds to the looper of the thread that builds the task, so construct it on a thread
	 * that has a looper, such as the UI thread.
	 */
	public CacheTask(Context context, ImageLayer imgView) {
		this.imgView = imgView;
		this.context = context;
		handler = new Handler((Handler.Callback) context);
	}

	public CacheTask(Context context, ImageLayer imgView, boolean type) {

		this(context, imgView);
		this.type = type;
	}

	@Override
	public Bitmap doInBackground(String... param) {
		Bitmap bitmap = null;

		if (bitmap == null) {
			try {
				// Only the first argument is used; a malformed URI is printed and yields null.
				bitmap = loadImageFromNetwork(param[0]);
			} catch (URISyntaxException e) {

				e.printStackTrace();
			}
		}

		return bitmap;
	}

	@Override
	public void onPostExecute(Bitmap bitmap) {
		// Without a view, nothing is shown and no message is sent.
		if (imgView == null) {
			return;
		}
		imgView.setImageBitmap(bitmap);
		// The message has what 50 and a bundle whose viewId is the id of the view just updated, so
		// the callback can tell which image finished.
		Message msg = new Message();
		Bundle b = new Bundle();// 存放数据
		b.putInt("viewId", imgView.getId());
		msg.what = 50;
		msg.setData(b);
		handler.sendMessage(msg);
	}

	public Bitmap loadImageFromNetwork(String url) throws URISyntaxException {

		InputStream instream = null;
		Bitmap bitMap = null;
		int responseCode = 0;
		HttpGet localHttpGet = null;
		DefaultHttpClient localDefaultHttpClient = new DefaultHttpClient();
		try {
			// A path starting with a slash is made absolute by prefixing StaticConst.EpgUrl.
			if (url.startsWith("/")) {
				url = StaticConst.EpgUrl + url;
			}
			localHttpGet = new HttpGet(new URL(url).toURI());
			HttpResponse localHttpResponse = localDefaultHttpClient
					.execute(localHttpGet);
			responseCode = localHttpResponse.getStatusLine().getStatusCode();
			// Any status other than 200 leaves the result null. The body is buffered fully, and
			// only bodies with more than 3000 bytes available are decoded, so a smaller image also
			// returns null.
			if (responseCode == 200) {
				HttpEntity localHttpEntity = localHttpResponse.getEntity();
				BufferedHttpEntity localBufferedHttpEntity = new BufferedHttpEntity(
						localHttpEntity);
				instream = localBufferedHttpEntity.getContent();
				if (instream.available() > 3000) {
					bitMap = BitmapFactory.decodeStream(instream);
				}
			}
		} catch (IOException e) {
			Log.d("loadImageFromNetwork", e.getMessage());
		} finally {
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
			localDefaultHttpClient.getConnectionManager().shutdown();
		}
		if (bitMap == null) {
			Log.d("loadImageFromNetwork", "null drawable");
		} else {
			Log.d("loadImageFromNetwork", "not null drawable");
		}
		return bitMap;
	}

}
