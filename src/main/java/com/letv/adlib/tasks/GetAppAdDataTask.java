/*
 * Fetches ad data in the background for a simple request and posts the resulting list, or null, to
 * an optional Handler as Message.obj.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.CommonAdDataService;

import java.util.ArrayList;

public class GetAppAdDataTask extends AsyncTask<SimpleAdReqParams, Void, ArrayList<CommonAdItem>> {

	private Handler _handler;
	SimpleAdReqParams reqParam = null;

	public GetAppAdDataTask(Handler handler) {
		this._handler = handler;
	}

	@Override
	protected ArrayList<CommonAdItem> doInBackground(SimpleAdReqParams... params) {
		reqParam = params[0];

		ARKDebugManager.showArkDebugInfo("GetAppAdDataTask::doInBackground - CommonAdDataService().getAdData(reqParam)");
		ArrayList<CommonAdItem> adList = new CommonAdDataService().getAdData(reqParam);

		return adList;
	}

	@Override
	protected void onPostExecute(ArrayList<CommonAdItem> adList) {
		Message message = new Message();
		// The log separates a null result from a real list; an empty list is logged with count 0.
		if (null == adList) {
			ARKDebugManager.showArkDebugInfo("没得到可用的广告数据");
		} else {
			ARKDebugManager.showArkDebugInfo("已经获取到广告数据 - 数目 - " + adList.size());
		}
		
		message.obj = adList;
		// A null handler is allowed; the result is then only logged and dropped.
		if (null != _handler) {
			_handler.sendMessage(message);
		}
	}

}
