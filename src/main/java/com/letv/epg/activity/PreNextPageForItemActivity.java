/*
 * Loads the JSON for one item page on a worker thread and returns it to the calling activity. The
 * thread posts the string to handler, and handleMessage, on the UI thread, puts it under "data"
 * with RESULT_OK and closes the screen.
 */
package com.letv.epg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.service.ItemDataService;

public class PreNextPageForItemActivity extends BaseActivity  implements Handler.Callback{
	Handler handler = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item);
		handler = new Handler(this);
        Bundle bundle = getIntent().getExtras();
		// Bundle.getLong and getInt return 0 when a key is missing, so missing extras reach the
		// request as zeros.
		final Long pid = bundle.getLong("pid");
		final Long cid = bundle.getLong("cid");
		final Integer page = bundle.getInt("page");
		new Thread(){
			public void run(){
				String jsonStr = new ItemDataService().requestJsonStr(StaticConst.EpgUrl, pid, cid, page);
				Message msgObj = new Message();
				Bundle data = new Bundle();
				data.putString("jsonStr",jsonStr);
				msgObj.setData(data);
				handler.sendMessage(msgObj);
			}
		}.start();
        
    }
    
    @Override
	public boolean handleMessage(Message msg) {
    	// The JSON string may be null if the request gave no result; it is passed back as it is.
    	String jsonStr = msg.getData().getString("jsonStr");
    	
		Intent backIntent= new Intent();  
        Bundle stringBundle = new Bundle(); 
        stringBundle.putString("data", jsonStr);
        backIntent.putExtras(stringBundle);  
        setResult(Activity.RESULT_OK, backIntent);
        this.finish();
		return false;
	}
    
}
