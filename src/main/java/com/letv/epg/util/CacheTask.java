/*
 * Loads one image over HTTP on the AsyncTask background thread and shows it in the given
 * ImageLayer on the UI thread. It then sends message 50, carrying that view's id, to the context.
 * The constructor casts the context to Handler.Callback, so the context passed in must implement
 * that interface.
 */
package com.letv.epg.util;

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

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 通过AsyncTask加载并显示图片
 *
 */
public class CacheTask extends AsyncTask<String, Void, Bitmap> {

	private Bitmap bitMap;
	private boolean type = true;
	private ImageLayer imgView = null;
	private Handler handler;
	private Context context;
	public CacheTask(Context context, ImageLayer imgView1) {
		this.imgView = imgView1;
		this.context = context;
		// The Handler binds to the looper of the thread that builds this task. Building it on the
		// UI thread delivers the message there.
		handler = new Handler((Handler.Callback) context);
	}

	public CacheTask(Context context, ImageLayer imgView1, boolean type) {
		this(context, imgView1);
		this.type = type;

	}

	@Override
	public Bitmap doInBackground(String... params) {
		
		Bitmap newbitmap = null;
		if (newbitmap == null) {
			try {
				// params[0] is the image URL. A URISyntaxException is printed and leaves the
				// result null.
				newbitmap = loadImageFromNetwork(params[0]);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
		return newbitmap;
	}

	@Override
	public void onPostExecute(Bitmap result) {
		
		if (imgView == null) {
			return;
		}
		// A null result is still passed to the view, and the message is still sent.
		imgView.setImageBitmap(result);
		
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("viewId", imgView.getId());
		msg.what = 50;
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * 从给定URL加载一张图片
	 * 
	 * @param url
	 * @return
	 * @throws URISyntaxException 
	 */
	public Bitmap loadImageFromNetwork(String url) throws URISyntaxException {
		Bitmap bitMap = null;
		DefaultHttpClient dfClient = new DefaultHttpClient();
		try {
			if (url.startsWith("/")) {
				// A path starting with "/" is resolved against StaticConst.EpgUrl. For example,
				// "/img/a.jpg" becomes EpgUrl followed by "/img/a.jpg".
				url = StaticConst.EpgUrl + url;
			}
			HttpGet localHttpGet = new HttpGet(new URL(url).toURI());
			HttpResponse responseHttp = dfClient.execute(localHttpGet);
			if (responseHttp.getStatusLine().getStatusCode() == 200) {
				// BufferedHttpEntity reads the whole body into memory, so available() reports its
				// full size. A body of 3000 bytes or fewer is not decoded and yields null.
				InputStream inputStream = new BufferedHttpEntity(responseHttp.getEntity()).getContent();
				if (inputStream.available() > 3000) {

					bitMap = BitmapFactory.decodeStream(inputStream);
				}
			}
		} catch (IOException e) {
			Log.d("loadImageFromNetwork", e.getMessage());
		} finally {
			// The client is shut down on every path, whether the request succeeds or fails.
			dfClient.getConnectionManager().shutdown();
		}

		if (null == bitMap) {
			Log.d("loadImageFromNetwork", "null drawable");
		} else {
			Log.d("loadImageFromNetwork", "not null drawable");
		}

		return bitMap;
	}
	
}
