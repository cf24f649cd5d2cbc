/*
 * Android bound service that owns a LeService instance and tracks whether it was started through
 * serviceHandle, where -1 means not running. onCreate creates the LeService and posts notification
 * 0, which opens LoginAndLogoutActivity. Clients bind, obtain this instance through
 * MyBinder.getService, and call startUtp to start the engine. stopService cancels the notification
 * and stops the engine. onDestroy runs stopService, so unbinding and destruction clean up without
 * an explicit stop.
 */
package com.letv.epg.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.letv.epg.activity.LoginAndLogoutActivity;
import com.letv.epg.util.AppUtils;
import com.letv.pp.service.LeService;

import java.io.IOException;

public class MyLeService extends Service {

	/**
	 * Stays -1 until startUtp stores the engine's handle. stopService resets it to -1, and
	 * isRemoteSerRunning treats any value >= 0 as running.
	 */
	private long serviceHandle = -1;
	private final MyBinder myBinder = new MyBinder();
	private LeService mUtp = null;
	private NotificationManager notificationManager = null;

	//Utp启动所需的参数
	String PARAM =
			"cache.max_size=30M"+"&downloader.pre_download_size=10M"+
			"&enable_keep_alive=off"+"&pp.enable_upnp=on"+
			"&downloader.urgent_slice_num=2"+"&m3u8_target_duration=3"+"&app_id=2001";

	public class MyBinder extends Binder {
		public MyLeService getService() {
			return MyLeService.this;
		}
	}

	public IBinder onBind(Intent intent) {
		AppUtils.debugLog("onBind");
		// Every bind gets the same binder, which hands back this service instance for direct
		// method calls.
		return this.myBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		AppUtils.debugLog("onUnbind");
		return super.onUnbind(intent);
	}

	/*
	 * utp是否启动正常
	 * */
	public boolean isRemoteSerRunning(){
		return serviceHandle >= 0;
	}

	public long getServiceHandle(){
		return serviceHandle;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		AppUtils.debugLog("onCreate--service");
		mUtp = new LeService();
		if (notificationManager == null) {
			notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		notificationManager.notify(0, pendingserver());
		AppUtils.debugLog("startService--serviceHandle:" + serviceHandle);
	}

	private Notification pendingserver(){
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				0, new Intent(this, LoginAndLogoutActivity.class), 0);
		Notification notification = new Notification.Builder(this)
				.setContentIntent(contentIntent)
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(false)
				.setContentTitle("TVStatus")
				.setContentText("")
				.getNotification();
		return notification;
	}

	@Override
	public void onDestroy() {
		stopService();
		super.onDestroy();
	}

	public void startUtp(Context context){
		try {
			if (mUtp != null) {
				// Starts the engine on local port 6990 with the PARAM option string.
				mUtp.startService(context, 6990, PARAM);
			}
			// This read runs only if startService did not throw. On IOException the previous
			// handle, normally -1, is kept.
			serviceHandle = mUtp.getServiceHandle();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void stopService() {
		if (notificationManager != null) {
			// Cancels the same id 0 that onCreate posted. Nulling the manager makes a second call
			// skip this block.
			notificationManager.cancel(0);
			notificationManager = null;
		}
		// Guards against stopping twice, because this method can be called by clients and again
		// from onDestroy.
		if(serviceHandle >= 0){
			AppUtils.debugLog("stopService---serviceHandle:" + serviceHandle );
			mUtp.stopService();
			serviceHandle = -1;
		}
	}

	public long getUtpVersion(){
	
		// Depends on mUtp, which exists only after onCreate has run.
		return mUtp.getVersionNumber();
	}
	public long getUtpPort(){
	
		return mUtp.getServicePort();
	}
}
