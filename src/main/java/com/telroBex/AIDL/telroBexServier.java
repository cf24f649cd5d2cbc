/*
 * Bound Android service that returns the same JSON-like authentication reply through a binder, but
 * takes the MAC and user ID from the global StaticConst.userInfo and UserInfo.mShandongAuth rather
 * than from setInfo. setInfo still records user name, password and MAC in static fields shared by
 * every instance, but Authentication never reads them. getMac and getClientId each need both
 * globals non-null and otherwise fall back to "#" and null. MsgOldBinder gives an in-process
 * handle to the service object, while onBind returns the AIDL stub.
 */
package com.telroBex.AIDL;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.UserInfo;
import com.letv.epg.util.AppUtils;

public class telroBexServier extends Service {

	private static final String TAG = "LetvSDTVServier";
	
	/**
	 * Static, so these values outlive any one service instance; getMac only logs OttMac and never
	 * uses it for the reply.
	 */
	private static String OttUserName=null;
	private static String OttUserPassword=null;
	private static String OttMac=null;
	
	private void Log(String msg) {
		AppUtils.debugLog(TAG, "----------" + msg + "----------");
	}

	public void onCreate() {
		AppUtils.debugLog("SDTV", "service created");
	};

	public void onStart(Intent intent, int startId) {
		AppUtils.debugLog("service started id = " + startId);
	}
	private final telroBexInterface.Stub mBinder = new telroBexInterface.Stub() {

		@Override
		public String Authentication(String url) {
			// If userInfo holds MAC "001A2B3C4D5E" and the user name is "abc", the reply is
			// {"RESULT":0,"STBMAC":"00:1A:2B:3C:4D:5E","USERID":"abc"}; before those globals are
			// set it carries # and null.
			String reString = "{\"RESULT\":0,\"STBMAC\":\"" + getMac()
					+ "\",\"USERID\":\"" + getClientId() + "\"}";
			AppUtils.debugLog(TAG, reString);
			return reString;
		}

		@Override
		public void setInfo(String u, String p, String m)throws RemoteException {
			AppUtils.debugLog(TAG, "u:"+u+" p:");
			OttUserName=u;
			OttUserPassword=p;
			OttMac=m;
		}
	};

	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		Log("service on destroy");
		super.onDestroy();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log("service on unbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		Log("service on rebind");
		super.onRebind(intent);
	}

	protected String getMac() {
		AppUtils.debugLog(TAG,OttMac);
		// The test is on mShandongAuth even though the MAC comes from userInfo, so a set userInfo
		// on its own still gives "#".
		if (StaticConst.userInfo != null && UserInfo.mShandongAuth != null) {
			return converMac(StaticConst.userInfo.getMac());
		}
		return "#";
	}

	// Formats a 12-character MAC as colon-separated pairs; other lengths give null.
	public static String converMac(String mac) {
		AppUtils.debugLog("ThreeDesede", mac);
		// For example, "001A2B3C4D5E" becomes 00:1A:2B:3C:4D:5E, while any length other than 12
		// returns null.
		if (mac.length() == 12) {
			return new StringBuilder(String.valueOf(mac.substring(0, 2)))
					.append(":").append(mac.substring(2, 4)).append(":")
					.append(mac.substring(4, 6)).append(":")
					.append(mac.substring(6, 8)).append(":")
					.append(mac.substring(8, 10)).append(":")
					.append(mac.substring(10, 12)).toString();
		}
		return null;
	}

	protected String getClientId() {
		 if (StaticConst.userInfo != null && UserInfo.mShandongAuth != null) {
		 return UserInfo.mShandongAuth.getUserName();
		 }
		 return null;
	}
	public void setInfo(String u, String p, String m){
		AppUtils.debugLog(TAG, "u:"+u+" p:");
		OttUserName=u;
		OttUserPassword=p;
		OttMac=m;
	}
	/**
	 * Returns the enclosing service object, so only callers in the same process can use it; onBind
	 * never hands out this binder.
	 */
	public class MsgOldBinder extends Binder {
		public telroBexServier getService() {
			return telroBexServier.this;
		}
	}
}
