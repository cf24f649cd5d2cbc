/*
 * Fetches ad data off the UI thread, reports the fetch outcome through a status manager, and hands
 * the list to the caller's Handler. Only the first parameter passed to execute is used. The result
 * reaches the handler as Message.obj, either the list or null.
 */
package com.letv.adlib.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.exceptions.ExceptionHandler;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.services.AdDataService;

import java.util.ArrayList;

public class GetAdDataTask extends AsyncTask<AdReqParam, Void, ArrayList<CommonAdItem>> {

	private Handler _handler;

	public GetAdDataTask(Handler handler) {
		this._handler = handler;
	}

	@Override
	protected ArrayList<CommonAdItem> doInBackground(AdReqParam... params) {
		ArrayList<CommonAdItem> adList = null;
		AdReqParam reqParam = params[0];
		AdDataService adService;
		
		try {
			adService = new AdDataService();
			adList = adService.getAdData(reqParam);
			// A non-empty list reports NO_ERROR against its first ad. A null or empty list reports
			// NO_AD using the request's client info and ct value instead.
			if (null != adList && adList.size() > 0) {
				CommonAdItem curAd = adList.get(0);
				ARKDebugManager.showArkDebugInfo("GetAdDataTask", "doInBackground - new AdStatusManager");
				AdStatusManager adStatusManager = new AdStatusManager(curAd);
				adStatusManager.OnAcComplete(UserLogErrorType.NO_ERROR);
			} else {
				AdStatusManager adStatusManager = new AdStatusManager(reqParam.simpreReqParmas.clientInfo, reqParam.ct
						.value());
				adStatusManager.OnAcComplete(UserLogErrorType.NO_AD);
			}
		} catch (Exception e) {
			// Any failure, including one thrown by the status manager, is logged and turns the
			// result into null.
			if (e instanceof RequestArkException) {
				ExceptionHandler.sendErrorLog(e, reqParam.simpreReqParmas.clientInfo);
			} else {
				ExceptionHandler.sendErrorLog(e, reqParam.simpreReqParmas.clientInfo, reqParam.ct.value());
			}
			adList = null;
		}

		return adList;
	}

	@Override
	protected void onPostExecute(ArrayList<CommonAdItem> adList) {
		ARKDebugManager.showArkDebugInfo("Got Ads, count: " + (adList == null ? 0 : adList.size()));
		Message message = new Message();
		message.obj = adList;
		// Unlike the other tasks, this one does not null-check the handler, so a handler must be
		// supplied.
		_handler.sendMessage(message);
	}

}
