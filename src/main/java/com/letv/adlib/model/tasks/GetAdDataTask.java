/*
 * Fetches ad items off the UI thread and passes the result to a caller-supplied Handler.
 * doInBackground requests the ads through AppAdDataService with a new AdDataService. onPostExecute
 * then sends the list in a Message's obj field, and that list is null if the request failed.
 */
package com.letv.adlib.model.tasks;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.letv.adlib.model.ad.common.CommonAdItem;
import com.letv.adlib.model.request.SimpleAdReqParams;
import com.letv.adlib.model.services.AdDataService;
import com.letv.adlib.model.services.AppAdDataService;

import java.util.ArrayList;

public class GetAdDataTask extends AsyncTask<SimpleAdReqParams, Void, ArrayList<CommonAdItem>>
{
	private Handler _handler;
	
	public GetAdDataTask(Handler handler)
	{
		_handler = handler;
	}
	
	@Override
	protected ArrayList<CommonAdItem> doInBackground(SimpleAdReqParams... params)
	{
		// Only the first argument is used, and this line sits outside the try, so calling execute
		// with no arguments throws here.
		SimpleAdReqParams reqParam = params[0];
		ArrayList<CommonAdItem> adList = null;
		try {
			adList = new AppAdDataService<CommonAdItem>().getAdData(reqParam, new AdDataService());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return adList;
	}
	
	@Override
	protected void onPostExecute(ArrayList<CommonAdItem> adList) {
		Message message = new Message();
		if (adList == null) {
			System.out.println("没得到可用的广告数据");
		} else {
			System.out.println("已经获取到广告数据 - 数目 - " + adList.size());
		}
		// A null obj tells the receiver that no ad data was obtained.
		message.obj = adList;
		_handler.sendMessage(message);
	}
}
