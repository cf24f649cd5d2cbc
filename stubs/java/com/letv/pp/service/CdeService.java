// Stand-in: the CDE engine service (native libcde behind ICdeBinder); it keeps the params it was started with, records its port and binds no socket.
package com.letv.pp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

public class CdeService extends Service {

	public static final String EXTRA_PARAMS = "params";
	private static final String VERSION = "1.0.0";
	private final HashMap<String, String> mParams = new HashMap<String, String>();

	private final ICdeBinder.Stub mBinder = new ICdeBinder.Stub() {
		public String getServiceVersion() {
			return VERSION;
		}

		public long getServicePort() {
			try {
				return Long.parseLong(mParams.get("port"));
			} catch (NumberFormatException e) {
				return -1;
			}
		}

		public boolean isOpen() {
			return !mParams.isEmpty();
		}

		// No link shell and no cache here: the play address is the source address.
		public String getLinkshellUrl(String url) {
			return url;
		}

		public String getCacheUrlWithData(String videoSource, String playUrl, String channel, String platform) {
			return playUrl;
		}

		public long getStateTotalDuration(String url) {
			return 0;
		}

		public long getStateDownloadedDuration(String url) {
			return 0;
		}

		public double getStateDownloadedPercent(String url) {
			return 0;
		}

		public long getStateUrgentReceiveSpeed(String url) {
			return 0;
		}

		public long getStateLastReceiveSpeed(String url) {
			return 0;
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		readParams(intent);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		readParams(intent);
		return mBinder;
	}

	private void readParams(Intent intent) {
		String params = intent == null ? null : intent.getStringExtra(EXTRA_PARAMS);
		if (params == null)
			return;
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				mParams.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
	}
}
