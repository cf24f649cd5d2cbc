/*
 * Application entry point that, on process start, wires resource ids and a key-to-activity map
 * into MsgProcessor and stores the device MAC in the shared user info. It also keeps a static back
 * URL shared through getEpgUrlBack and setEpgUrlBack. A helper reads the package version name.
 */
package com.letv.epg;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.MsgProcessor;
import com.letv.epg.pojo.Recommend;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.SystemUtil;
import com.letv.epg.widget.R1;
import com.letv.epg.widget.R2;

public class EpgApplication extends Application {

	/**
	 * Assigned in onCreate and never cleared.
	 */
	private static EpgApplication instance;

	@Override
	public void onCreate() {
		R2.setR1();
		instance = this;
		Log.i("lyz", "R1.version:" + R1.version);

		MsgProcessor.keyActivityMap = Recommend.definedMap;
		MsgProcessor.title = R.string.mycollect_delete;
		MsgProcessor.message = R.string.mycollect_delete_msg;
		// init mac
		StaticConst.userInfo.setMac(getMac());
		Log.i("lyz", "mac:" + StaticConst.userInfo.getMac());

		super.onCreate();

	}

	/**
	 * Static, so a back URL set through the instance is visible to the static getter; null until
	 * first set.
	 */
	private static String EpgUrlBack;

	private String getMac() {
		// get mac address, falling back to the wifi one
		String mac = SystemUtil.getMacAddress();
		// A null or empty result from the system lookup falls back to the Wi-Fi MAC, which is
		// returned as is.
		if (null == mac || mac.equals("")) {
			mac = SystemUtil.getMacWithWifi(this);
		}
		return mac;
	}

	/**
	 * 
	 * 返回上一页url，当被跳转时
	 * 
	 */
	public static String getEpgUrlBack() {
		return EpgUrlBack;
	}

	public void setEpgUrlBack(String epgUrlBack) {
		EpgUrlBack = epgUrlBack;
	}

	protected String getVersionName() {
		PackageManager packageManager = getPackageManager();
		String version = "";
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			version = packInfo.versionName;
			// Strips a fixed prefix so only the rest of versionName is returned; on any lookup
			// failure the result stays "".
			version = version.replace("letv-ott-tv-apk-", "");
		} catch (Exception e) {
			Log.e("", e.getMessage(), e);
		}
		return version;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		AppUtils.debugLog("logcat out");

	}

}
