/*
 * Runs ListPageData.getDataForRecharge on this thread, then turns the returned name/value rows
 * into a Bundle. It also copies ResultCode into Message.what, closes the progress dialog and sends
 * the message to the handler. Start it with start() so the network call stays off the caller's
 * thread.
 */
package com.letv.epg.service;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.letv.epg.component.ListPageData;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.pojo.Data;

import java.util.List;

/**
 * Thread that fetches url with ListPageData.getDataForRecharge and passes the parsed result to
 * handler as a Message.
 */
public class RechargeDataService extends Thread implements PageDataLoader.OnDataArrivedListener<Data>  {

	private Handler handler = null;
	private TextView tv;
	private String url;
	private ProgressDialog pBar = null;
	
	public RechargeDataService(Handler mhandler, ProgressDialog pBar, String url, TextView tv){
		this.handler = mhandler;
		this.pBar    = pBar;
		this.url     = url;
		this.tv      = tv;		
	}
	
	
	@Override
	public void run() {		
		super.run();
		onDataArrived(ListPageData.getDataForRecharge(url));
	}

	
	@Override
	public void onDataArrived(Data data) {
		Log.v("onDataArrived","onDataArrived");
		Message msgObj = new Message();
		Bundle bundle  = new Bundle();
		
		// Stays 0 when no ResultCode row arrives. A non-numeric code makes Integer.valueOf throw
		// before the dialog is closed.
		msgObj.what = 0;
		List<List<String>> listDatas = data.getDatas();
		for(List<String> listTmp : listDatas){
			
			// Each row must hold the name at index 0 and the value at index 1. Unknown names are
			// ignored, and a repeated name overwrites the earlier value.
			if(listTmp.get(0).equals("ResultCode")){
				msgObj.what = Integer.valueOf(listTmp.get(1));
				bundle.putString("ResultCode", listTmp.get(1));
			}else if(listTmp.get(0).equals("Description")){
				bundle.putString("Description", listTmp.get(1));
			}else if(listTmp.get(0).equals("PayOrderId")){
				bundle.putString("PayOrderId", listTmp.get(1));
			}else if(listTmp.get(0).equals("Serviceid")){
				bundle.putString("Serviceid", listTmp.get(1));
			}else if(listTmp.get(0).equals("Command")){
				bundle.putString("Command", listTmp.get(1));
			}
		}
		// The dialog is closed before the message is sent, and only on the success path of the
		// loop above.
		pBar.cancel();

		msgObj.setData(bundle);
		handler.sendMessage(msgObj);		
	}
}
