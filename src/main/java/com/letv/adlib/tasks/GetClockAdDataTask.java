/*
 * Waits a fixed delay on the background thread, then fetches ad data and posts it to an optional
 * Handler. For clock-type requests the list is first filtered in place to clock ads and cached, so
 * the handler receives that same filtered list.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.AdParameterType;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.CommonAdDataService;

import java.util.ArrayList;

public class GetClockAdDataTask extends AsyncTask<SimpleAdReqParams, Void, ArrayList<CommonAdItem>> {

	private Handler _handler;
	private long _delay;
	SimpleAdReqParams reqParam = null;

	public GetClockAdDataTask(Handler handler, long delay) {
		this._handler = handler;
		this._delay = delay;
	}

	@Override
	protected ArrayList<CommonAdItem> doInBackground(SimpleAdReqParams... params) {
		reqParam = params[0];

		// Integer division, so a 2500 ms delay is logged as 2 seconds.
		ARKDebugManager.showArkDebugInfo("GetClockAdDataTask::doInBackground - sleep " + _delay / 1000 + " seconds");
		Thread currentThread = Thread.currentThread();
		try {
			// An interrupt only cuts the wait short; the fetch still runs.
			currentThread.sleep(_delay);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		ARKDebugManager.showArkDebugInfo("GetClockAdDataTask::doInBackground - wake up and "
				+ "CommonAdDataService().getAdData(reqParam)");
		ArrayList<CommonAdItem> adList = new CommonAdDataService().getAdData(reqParam);

		return adList;
	}

	@Override
	protected void onPostExecute(ArrayList<CommonAdItem> adList) {
		Message message = new Message();
		if (null == adList) {
			ARKDebugManager.showArkDebugInfo("ClockAd::没得到可用的广告数据");
		} else {
			// reqParam is set in doInBackground, which runs before this callback.
			if (AdParameterType.ADPARAM_CLOCK == reqParam.adReqType) {
				doClockAdTask(adList);
			}
			ARKDebugManager.showArkDebugInfo("ClockAd::已经获取到广告数据 - 数目 - " + adList.size());
		}

		message.obj = adList;
		if (null != _handler) {
			_handler.sendMessage(message);
		}
	}

	private void doClockAdTask(ArrayList<CommonAdItem> adList) {

		if (null != adList && adList.size() > 0) {
			// 去除非闹钟广告
			int i = 0;
			// i is not advanced after a removal because the next item shifts into slot i: [clock,
			// other, clock] becomes [clock, clock]. If nothing is a clock ad, an empty list is
			// cached.
			while (i < adList.size()) {
				if (AdParameterType.ADPARAM_CLOCK != adList.get(i).adParamType) {
					adList.remove(i);
					continue;
				}
				i++;
			}
			AdRequestCache.Instance().cacheClockAd(adList);
		}
	}
}
