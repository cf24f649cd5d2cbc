/*
 * Drains report parameters one at a time on a polling thread, hands each to LogReport.send and
 * waits for its Handler reply before taking the next. The static mpar holds the item in flight,
 * and the static send flag turns true when the reply arrives.
 */
package com.letv.epg.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.LogReportParam;

public class LogReportSer {

	LogReport mlr = new LogReport();
	private static LogReportParam mpar = null;
	static boolean send = false;
	private boolean runed = false;
	private Thread mThread;

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String str = (String) msg.obj;
			Log.i("tx", "Got an incoming message from the child thread: " + str);
			// Any reply, "0" or "1", marks the item done; the parsed number is not kept.
			Integer.parseInt(str);
			LogReportSer.send = true;
		}
	};

	public void run() {
		Log.i("tx", "run");
		runed = true;
		mThread = new Thread() {

			@Override
			public void run() {
				while (runed) {
					if (StaticConst.mLogReport != null) {
						if (mpar == null) {
							try {
								mpar = StaticConst.mLogReport.take();
							} catch (InterruptedException e) {
								e.printStackTrace();
								mpar = null;
							}
							if (mpar != null) {
								send = false;
								mlr.send(mpar, mHandler);
							}
						} else {
							if (send) {
								mpar = null;
							}
						}
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		mThread.start();
	}

	public void stop() {
		Log.i("tx", "stop");
		runed = false;
		if (mThread != null) {
			// The interrupt wakes the thread from take or sleep, so the loop sees runed false and
			// exits.
			mThread.interrupt();
		}
	}
}
