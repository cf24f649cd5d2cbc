/*
 * Keeps one socket session with the multi-screen server for bound clients. connectServer runs on
 * its own thread: it closes any old session, opens a SocketClient and sends init. It then blocks
 * in readLoop, broadcasting every incoming message until reading fails. setService starts a daemon
 * Timer that sends heartbeats on whatever mClient is current. mClient and mHeartTimer are shared
 * by that thread, the timer and callers; changes go through the SerBinder lock.
 */
package com.letv.epg.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.letv.epg.activity.ThreeScreenActivity;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.util.SocketClient;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多屏互动服务：通过 SocketClient 连接多屏服务器（StaticConst.ThreeScreenServerIP/Port），登录后保持心跳，
 * 把服务器发来的每条消息以广播 android.intent.action.ThreeScreen（extra ThreeScreen）发出；
 * 推送的视频（act "push"）打开 ThreeScreenActivity（extra StreamInfo）。
 */
public class ThreeScreenService extends Service {
	private static final String TAG = "ThreeScreenService";
	public static final String ACTION = "android.intent.action.ThreeScreen";

	private final SerBinder mBinder = new SerBinder();
	private SocketClient mClient;
	private Timer mHeartTimer;
	private String mDeviceId;
	/**
	 * connectServer checks this under the binder lock, so a socket opened after destruction is
	 * closed instead of stored.
	 */
	private boolean mDestroyed;

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		// mBinder is the monitor SerBinder's synchronized methods use, so this waits for any
		// running closeSocket or setService.
		synchronized (mBinder) {
			mDestroyed = true;
			mBinder.closeSocket();
		}
		super.onDestroy();
	}

	public class SerBinder extends Binder {

		public boolean isConnected() {
			// Reads mClient once into a local so a concurrent closeSocket nulling it cannot break
			// the checks.
			SocketClient client = mClient;
			return client != null && client.isConnected() && !client.isClosed();
		}

		public synchronized void closeSocket() {
			if (mHeartTimer != null) {
				mHeartTimer.cancel();
				mHeartTimer = null;
			}
			if (mClient != null) {
				mClient.closeSocket();
				mClient = null;
			}
		}

		/**
		 * 连接并登录；应答 {act:"r_init", msg, heartTime, deviceId} 以广播发出。连接失败时广播 msg "fail"。
		 */
		public void connectServer(final String userName, final String deviceName, final String clientType,
				final String seriesCode, final String mac) {
			new Thread() {
				@Override
				public void run() {
					SocketClient client = null;
					try {
						// Nulling the old mClient first means the old readLoop's closeIfCurrent no
						// longer matches and cannot close this new session.
						closeSocket();
						// The socket is created outside the lock, so a slow connect does not block
						// closeSocket or onDestroy.
						client = new SocketClient(StaticConst.ThreeScreenServerIP, StaticConst.ThreeScreenServerPort);
						synchronized (SerBinder.this) {
							if (mDestroyed) {
								client.closeSocket();
								return;
							}
							mClient = client;
						}
						client.sendMsg(new JSONObject().put("act", "init").put("userName", userName).put("deviceName", deviceName)
								.put("clientType", clientType).put("seriesCode", seriesCode).put("mac", mac).toString());
						readLoop(client);
					} catch (Exception e) {
						Log.e(TAG, "connectServer", e);
						closeIfCurrent(client);
						broadcast("{\"act\":\"r_init\",\"msg\":\"fail\"}");
					}
				}
			}.start();
		}

		/**
		 * 登录成功后开始心跳：每 heartTime 秒发送一次 {act:"heart", deviceId}。
		 */
		public synchronized void setService(int heartTime, String deviceId) {
			mDeviceId = deviceId;
			if (mHeartTimer != null) {
				mHeartTimer.cancel();
			}
			mHeartTimer = new Timer("ThreeScreenHeart", true);
			// heartTime of 0 or less becomes 1 s; 30 gives a 30000 ms period, and the first beat
			// waits one full period.
			long period = Math.max(1, heartTime) * 1000L;
			mHeartTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// Reads mClient unlocked on each run, so after a reconnect it beats on the new
					// socket with the deviceId from the latest setService.
					SocketClient client = mClient;
					try {
						if (client != null) {
							client.sendMsg(new JSONObject().put("act", "heart").put("deviceId", mDeviceId).toString());
						}
					} catch (Exception e) {
						Log.e(TAG, "heart", e);
					}
				}
			}, period, period);
		}
	}

	private void readLoop(SocketClient client) {
		try {
			while (!client.isClosed()) {
				String msg = client.readMsg();
				// Every message is broadcast first, push messages included; a push also opens the
				// player activity.
				broadcast(msg);
				// A message that is not JSON or has no act yields "", so it is only broadcast.
				if ("push".equals(act(msg))) {
					Intent intent = new Intent(this, ThreeScreenActivity.class);
					// NEW_TASK is needed because a Service has no task of its own to start an
					// activity in.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("StreamInfo", msg);
					startActivity(intent);
				}
			}
		} catch (IOException e) {
			Log.d(TAG, "socket closed");
			closeIfCurrent(client);
		}
	}

	private void closeIfCurrent(SocketClient client) {
		synchronized (mBinder) {
			// Compares by identity: the failing thread tears down the session only while it is
			// still current, so one a newer connectServer installed is left alone.
			if (client != null && mClient == client) {
				mBinder.closeSocket();
			}
		}
	}

	private static String act(String msg) {
		try {
			return new JSONObject(msg).optString("act");
		} catch (JSONException e) {
			return "";
		}
	}

	private void broadcast(String msg) {
		Intent intent = new Intent(ACTION);
		intent.putExtra("ThreeScreen", msg);
		sendBroadcast(intent);
	}
}
