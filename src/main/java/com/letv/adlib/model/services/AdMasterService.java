/*
 * Wraps a tracking SDK's shared instance behind a lazily created singleton. initAdMasterService
 * starts the SDK once on a background thread. The exposure, click, click-through and time-span
 * methods forward straight to the SDK. isAdMasterUrl tests a URI's host against the domain read
 * from ConfigurationUtil.
 */
package com.letv.adlib.model.services;

import android.content.Context;

import cn.com.pridevel.mobile.tracking.api.Countly;
import cn.com.pridevel.mobile.tracking.bean.ArkModel;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.vast.TrackingDSPType;
import com.letv.adlib.model.utils.ConfigurationUtil;

import java.net.URI;

/**
 * 广告码与admaster 匹配Service，单例类，显示或者点击时候调用。
 */
public class AdMasterService {

	private static AdMasterService _instance = null;

	private Boolean hasInited = false;

	private AdMasterService() {

	}

	/**
	 * The method is synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized AdMasterService Instance() {
		if (_instance == null) {
			_instance = new AdMasterService();
		}
		return _instance;
	}

	public void initAdMasterService(final Context context, final String configPath) {
		// The flag is set before the thread starts, so repeat calls return at once. Nothing here
		// waits for that thread, so the forwarding methods can run before the SDK init finishes.
		if (!hasInited) {
			hasInited = true;

			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					Countly.sharedInstance().init(context, configPath);
					Countly.sharedInstance().setLogState(ARKDebugManager.isShowDebugInfo);
				}

			});
			t.start();
		}
	}

	public Boolean isAdMasterUrl(URI uri) {
		if (uri != null && uri.getHost() != null) {
			// This is a substring match on the host, so any host containing the configured domain,
			// such as a subdomain, counts.
			if (uri.getHost().indexOf(ConfigurationUtil.getInstance().getAdMasterDomain()) > -1)
				return true;
			else
				return false;
		} else {
			return false;
		}

	}

	/**
	 * 发送展现监测
	 */
	public void sendTracking(String strUrl, TrackingDSPType dspType, ArkModel param) {
		Countly.sharedInstance().onExpose(strUrl, dspType, param);
	}


	/**
	 * 发送点击监测
	 */
	public void sendClickTracking(String url, TrackingDSPType dspType, ArkModel param){
		Countly.sharedInstance().onClick(url, dspType, param);
	}

	public void sendCustomTracking(String url, String strValue) throws Exception {
		throw new Exception("还没有实现");
	}

	public String getClickThrough(String url, ArkModel param) {
		return Countly.sharedInstance().getClickThroughUrl(url, param);
	}

	public void setLastCSTimeSpan(String tmStr, Long clientTimeSpan){
		// tmStr must parse as a long, otherwise a NumberFormatException reaches the caller.
		Countly.sharedInstance().updateCSTimeSpan(Long.parseLong(tmStr), clientTimeSpan);
	}
}
