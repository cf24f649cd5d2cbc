/*
 * Runs on a worker thread to fetch ads and cache only the clock-type items. run prepares a Looper,
 * binds a Handler to it, and starts GetAdDataTask with that Handler. It then loops until the
 * result message arrives, and the Handler filters and caches the result, then quits the Looper so
 * that run returns.
 */
package com.letv.adlib.model.tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.AdParameterType;
import com.letv.adlib.model.request.SimpleAdReqParams;

import java.util.ArrayList;

public class GetClockAdTask implements Runnable
{
	SimpleAdReqParams reqParam = null;
	
	public GetClockAdTask(SimpleAdReqParams reqParam)
	{
		this.reqParam = reqParam;
	}
	
	@Override
	public void run() {
		// Must come before the Handler is created, because the no-argument Handler constructor
		// binds to the current thread's Looper.
		Looper.prepare();
		Handler myHandler;
		
		myHandler = new Handler() {
			@Override
			public void  handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				ArrayList<CommonAdItem> adInfo = (ArrayList<CommonAdItem>)msg.obj;
				doClockAdTask(adInfo);
				super.handleMessage(msg);
				getLooper().quit();
			}
		};
		
		new GetAdDataTask(myHandler).execute(reqParam);
		Looper.loop();
	}
	
	/**
	 * 缓存 clockAd
	 * @param adInfo - 广告数据
	 */
	public void doClockAdTask(ArrayList<CommonAdItem> adInfo)
	{
		// Null or empty input returns without caching anything.
		if (adInfo == null || adInfo.size() <= 0) {
			return;
		}
		
		// Removes non-clock items in place and advances i only past kept items. For example, with
		// [clock, other, clock] the item at index 1 is removed, then the new index 1 is kept,
		// leaving two items. If every item is removed, an empty list is cached.
		int i = 0;
		do {
			if (AdParameterType.ADPARAM_CLOCK != adInfo.get(i).adParamType) {
				adInfo.remove(i);
				continue;
			}
			i++;
		} while (i < adInfo.size());
		
		AdRequestCache.Instance().cacheClockAd(adInfo);
	}
}
