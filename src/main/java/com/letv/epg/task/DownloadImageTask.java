/*
 * Loads an image as a Drawable on a background thread and sets the same result on every ImageView
 * in an array. When the cache flag is on, doInBackground first asks ImageCache for the URL,
 * downloads only on a miss and stores the download under that URL. Each download uses a new HTTP
 * client with 5000 ms connect and socket timeouts, and the client is shut down after the call.
 */
package com.letv.epg.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.letv.epg.cache.ImageCache;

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

public class DownloadImageTask extends AsyncTask<String, Void, Drawable> {
	private boolean useCache = false;
	private ImageView[] imgView = null;
	private Context context;

	public DownloadImageTask(Context context, ImageView[] imgView) {
		this.imgView = imgView;
		this.context = context;
	}

	public DownloadImageTask(Context context, ImageView[] imgView,
			boolean useCache) {
		this(context, imgView);
		this.useCache = useCache;
	}

	@Override
	public Drawable doInBackground(String... param) {
		Drawable drawable = null;
		// With caching off, every call goes to the network.
		if (useCache) {
			drawable = ImageCache.get(param[0]);
		}
		if (drawable == null) {
			drawable = loadImageFromNetwork(param[0]);
			// The download result is put even when it is null.
			if (useCache) {
				ImageCache.put(param[0], drawable);
			}
		}
		return drawable;
	}

	@Override
	public void onPostExecute(Drawable result) {
		if (imgView != null) {
			for (int i = 0; i < imgView.length; i++) {
				// Each view gets the same Drawable instance, including null on failure.
				imgView[i].setImageDrawable(result);
			}
		}
	}

	public Drawable loadImageFromNetwork(String url) {
		InputStream instream = null;
		Drawable drawable = null;
		HttpGet localHttpGet = null;
		DefaultHttpClient localDefaultHttpClient = null;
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
			int responseCode = localHttpResponse.getStatusLine()
					.getStatusCode();
			// Non-200 responses and bodies of 3000 bytes or fewer leave the result null; the name
			// passed to createFromStream only labels the source.
			if (responseCode == 200) {
				HttpEntity localHttpEntity = localHttpResponse.getEntity();
				BufferedHttpEntity localBufferedHttpEntity = new BufferedHttpEntity(
						localHttpEntity);
				instream = localBufferedHttpEntity.getContent();
				if (instream.available() > 3000) {
					drawable = Drawable.createFromStream(instream, "image.jpg");
				}
			}
		} catch (IOException e) {
			Log.d("loadImageFromNetwork", e.getMessage());
		} catch (URISyntaxException e) {
			e.printStackTrace();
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
			// The client is still null if URL parsing failed before it was built, hence the check.
			if (localDefaultHttpClient != null) {
				localDefaultHttpClient.getConnectionManager().shutdown();
			}
		}
		return drawable;
	}

}
