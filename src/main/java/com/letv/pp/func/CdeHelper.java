package com.letv.pp.func;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.letv.pp.listener.OnServiceConnectionListener;
import com.letv.pp.service.CdeService;
import com.letv.pp.service.ICdeBinder;

/**
 * Starts the local CDE service with its params ("port=..&app_id=..&log_type=..&log_file=..") and
 * keeps the binding to it through ICdeBinder.
 */
public class CdeHelper {

	private static final String TAG = "cdeapi";
	private static CdeHelper sInstance = null;
	private final Context mContext;
	private final String mParams;
	private OnServiceConnectionListener mListener;
	private ICdeBinder mCdeBinder;
	private boolean mBound = false;

	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mCdeBinder = ICdeBinder.Stub.asInterface(service);
			try {
				LogTool.i(TAG, "[CdeHelper.onServiceConnected] cde version: " + mCdeBinder.getServiceVersion()
						+ ",port: " + mCdeBinder.getServicePort());
			} catch (RemoteException e) {
				LogTool.e(TAG, "[CdeHelper.onServiceConnected] " + e.toString());
			}
			if (null != mListener) {
				mListener.onServiceConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mCdeBinder = null;
			LogTool.i(TAG, "[CdeHelper.onServiceDisconnected]");
			if (null != mListener) {
				mListener.onServiceDisconnected();
			}
		}
	};

	private CdeHelper(Context context, String params) {
		mContext = context.getApplicationContext();
		mParams = params;
	}

	/**
	 * @param showLog switches the library's debug and info log on
	 */
	public static synchronized CdeHelper getInstance(Context context, String params, boolean showLog) {
		LogTool.setEnabled(showLog);
		if (null == sInstance) {
			sInstance = new CdeHelper(context, params);
		}
		return sInstance;
	}

	public void setOnServiceConnectionListener(OnServiceConnectionListener listener) {
		mListener = listener;
	}

	/** Starts the CDE service with the params and binds it; the listener hears when it is connected. */
	public void start() {
		if (mBound) {
			return;
		}
		Intent intent = getServiceIntent();
		mContext.startService(intent);
		mBound = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		LogTool.i(TAG, "[CdeHelper.start] params: " + mParams + ",bound: " + mBound);
	}

	/** Unbinds and stops the CDE service; the next getInstance makes a new helper. */
	public void stop() {
		synchronized (CdeHelper.class) {
			if (this == sInstance) {
				sInstance = null;
			}
		}
		if (mBound) {
			mContext.unbindService(mServiceConnection);
			mBound = false;
		}
		mCdeBinder = null;
		mContext.stopService(getServiceIntent());
		LogTool.i(TAG, "[CdeHelper.stop]");
	}

	private Intent getServiceIntent() {
		Intent intent = new Intent(mContext, CdeService.class);
		intent.putExtra(CdeService.EXTRA_PARAMS, mParams);
		return intent;
	}
}
