/*
 * Fetches one image on whatever thread runs it and delivers it in one of four ways, chosen by the
 * constructor through the what field. Mode 0 sets it on an ImageView, with a fallback bitmap. Mode
 * 1 stores it on an album item and sends the handler an empty message numbered by the position.
 * Mode 2 stores it on an ImageModel and records its URL as the old URL, and mode 3 stores it on an
 * ad image model. run resolves the bitmap, then switches on what. httpRequest leaves the
 * connection and stream in fields, which getFromServer reads and releases and closeHttp can also
 * close.
 */
package com.letv.epg.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.AdImgaModel;
import com.letv.epg.model.C1ChannelAlbumModel;
import com.letv.epg.model.ImageModel;
import com.letv.epg.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadImageFromNetwork implements Runnable {
	private InputStream mInstream = null;
	private HttpURLConnection urlConn = null;
	private ImageView mImageView;// UI
	private AdImgaModel mAdImage;
	private ImageModel mImage;
	private Context pContext = null;
	private Handler mHandler = null;
	private int postion = -1;
	private String mUrl = null;
	private Bitmap mDefaultBitmap;
	private C1ChannelAlbumModel localItem = null;
	private int what = -1;

	/**
	 * The position is sent back as the message's what value, so the handler can tell which item
	 * received its bitmap.
	 */
	public DownLoadImageFromNetwork(Context context,
			C1ChannelAlbumModel item, String Url, Handler mhandler, int postion) {
		this.mUrl = Url;
		this.localItem = item;
		this.mHandler = mhandler;
		this.what = 1;
		this.postion = postion;
		this.pContext = context;
	}

	public DownLoadImageFromNetwork(AdImgaModel localAdImageModel) {
		this.mUrl = localAdImageModel.getAdUrl();
		this.mAdImage = localAdImageModel;
		this.what = 3;
	}

	public DownLoadImageFromNetwork(ImageModel image) {
		this.mUrl = image.getBitmapUrl();
		this.mImage = image;
		this.what = 2;
	}

	public DownLoadImageFromNetwork(String url, ImageView imageView) {
		mUrl = url;
		this.mImageView = imageView;
		this.what = 0;
	}

	/**
	 * The default bitmap is shown when the download yields null, and the field is cleared once a
	 * real bitmap has been shown.
	 */
	public DownLoadImageFromNetwork(String url, ImageView imageView,
			Bitmap defaultBitmap) {
		this.mUrl = url;
		this.mImageView = imageView;
		mDefaultBitmap = defaultBitmap;
		this.what = 0;
	}

	public void run() {
		AppUtils.debugLog(":"
				+ Thread.currentThread().getName() + ":" + this.what);
		Bitmap bitmap = null;
		// An empty URL falls back to the bundled default_bg when a context is available. pContext
		// is set only by the album constructor.
		if (mUrl.equals("") && pContext != null) {
			Resources res = pContext.getResources();
			bitmap = BitmapFactory.decodeResource(res,
					R.drawable.default_bg);
		} else if (!mUrl.equals("")) {
			bitmap = getFromServer();
		}
		switch (what) {
		// Mode 0 falls back to the default bitmap. showBitmap ignores null, so with no default the
		// view keeps its current image.
		case 0:
			if (bitmap != null) {
				showBitmap(bitmap);
			} else {
				showBitmap(mDefaultBitmap);
			}
			break;
		case 1:
			if (bitmap == null) {
				AppUtils
						.debugLog(new StringBuilder(String.valueOf(localItem
								.getName())).append("null").toString());
			} else {
				AppUtils.debugLog(localItem.getName());
			}
			// The item receives null on failure too, and the handler is messaged either way.
			localItem.setBitmap(bitmap);
			if (localItem.getBitmap() != null) {
				AppUtils
						.debugLog("--------------------------------------------------");
			}
			this.mHandler.sendEmptyMessage(this.postion);
			break;
		case 2:
			// The URL is copied to the old URL even when the bitmap is null.
			mImage.setBitmap(bitmap);
			mImage.setBitmapOldUrl(mImage.getBitmapUrl());
			break;
		case 3:
			mAdImage.setBitmap(bitmap);
			break;
		}
	}

	/**
	 * 把bitmap设置到界面上
	 * 
	 * @param bitmap
	 */
	protected void showBitmap(Bitmap bitmap) {
		AppUtils.debugLog(":"
				+ Thread.currentThread().getName());
		if (bitmap != null) {
			AppUtils.debugLog(":"
					+ Thread.currentThread().getName());
			mImageView.setImageBitmap(bitmap);
			if (mDefaultBitmap != null) {
				mDefaultBitmap = null;
			}
		}
	}

	/**
	 * Releases whatever connection and stream httpRequest left in the fields; getFromServer does
	 * the same in its finally block.
	 */
	public void closeHttp() {
		if (urlConn != null) {
			urlConn.disconnect();
		}
		if (mInstream != null) {
			try {
				mInstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private InputStream httpRequest(String httpUrl) {

		StringBuffer sb = new StringBuffer();
		// Paths starting with a slash get StaticConst.EpgUrl prefixed.
		if (httpUrl.startsWith("/")) {
			httpUrl = StaticConst.EpgUrl + httpUrl;
		}
		AppUtils.debugLog(httpUrl);
		try {
			// 构造一个URL对象
			URL url = new URL(httpUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			// Connecting and reading each time out after 5000 ms.
			urlConn.setConnectTimeout(5000);
			urlConn.setReadTimeout(5000);

			urlConn.getResponseCode();

			int resCode = urlConn.getResponseCode();
			// Non-200 responses return null without opening the stream.
			if (resCode != 200) {
				Log.d("httpRequest", "ResponseCode:" + resCode);
				return null;
			}
			// 打开输入流
			mInstream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			mInstream = null;
		} catch (IOException e) {
			e.printStackTrace();
			mInstream = null;
		}
		return mInstream;
	}

	public Bitmap getFromServer() {
		Bitmap mBitmap = null;
		// The return value is not used; the stream is read from the mInstream field that
		// httpRequest set.
		httpRequest(mUrl);
		AppUtils.debugLog(":"
				+ Thread.currentThread().getName());
		try {
			AppUtils.debugLog(":" + (mInstream != null) + ":"
					+ (mInstream != null ? mInstream.available() : 0));
			AppUtils.debugLog(":"
					+ Thread.currentThread().getName());
			// Decoding reads the whole stream; BitmapFactory returns null when the data cannot be
			// decoded.
			mBitmap = BitmapFactory.decodeStream(mInstream);
		} catch (IOException e) {
			AppUtils.debugLog(":"
					+ Thread.currentThread().getName());
			e.printStackTrace();
		} finally {
			// The stream and connection are released in all cases, so afterwards the fields hold
			// closed objects.
			try {
				if (mInstream != null) {
					mInstream.close();
				}
				if (urlConn != null) {
					urlConn.disconnect();
				}

			} catch (IOException e) {
				Log.e("", e.getMessage(), e);
			}
		}
		if (mBitmap == null) {
			Log.d("loadImageFromNetwork", "null drawable:"
					+ Thread.currentThread().getName());
		} else {
			Log.d("loadImageFromNetwork", "not null drawable:"
					+ Thread.currentThread().getName());
		}
		return mBitmap;
	}

}
