/*
 * Runs a network speed test from a start/stop button. A click while idle resets the labels, starts
 * the test through speedTest and launches a worker thread that posts the current rate to mHandler
 * once a second as message 0. When the test stops, the thread posts message 1 with an average,
 * which mHandler turns into a final rate and a suggested video quality. isFlag is shared by the
 * button, the worker loop and setVisibility: it is false while a test runs and true when idle or
 * when a stop is requested.
 */
package com.letv.epg.activity.page;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.speedTest;

public class PersonSpeedTest implements Intefaces.ViewOnOffAble {

	Activity activity2 = null;
	LinearLayout speedTestLayout = null;
	TextView speedTestRate = null;
	TextView speedTestButton = null;
	TextView speedTestInfo = null;
	public boolean isFlag = true;
	
	public PersonSpeedTest(Activity activity) {
		activity2 = activity;
		speedTestLayout = (LinearLayout)activity.findViewById(R.id.speedtest_layout);
		speedTestRate = (TextView)activity.findViewById(R.id.speedtestrate);
		String str = String.format(activity2.getString(R.string.speedtest_rate), "0");
		speedTestRate.setText(str);
		
		speedTestButton = (TextView)activity.findViewById(R.id.speedtestbutton);
		speedTestInfo = (TextView)activity.findViewById(R.id.speedtestinfo);
		speedTestInfo.setVisibility(View.INVISIBLE);
		speedTestButton.setOnClickListener(loginClick);
		speedTestButton.setText(R.string.speedtest_start);
	}

	/**
	 * This Handler is created with no explicit Looper, so it binds to the thread that constructs
	 * this page; that must be the UI thread, because its messages update labels.
	 */
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	AppUtils.debugLog(msg.what);
        	if(msg.what==0){
        		int rate = msg.getData().getInt("rate");
        		String str = String.format(activity2.getString(R.string.speedtest_rate), ""+rate);
        		
        		speedTestRate.setText(str);
        	}else if(msg.what==1){
        		float rate = msg.getData().getFloat("rate");
        		String msgStr = "0";
        		// The average is multiplied by 8 and compared with fixed thresholds. For example,
        		// an average of 300 gives 2400, which is above 2048, so the third tier is shown. A
        		// value of 512 or less falls through to the unstable-network message.
        		int newRate = (int)(8*rate);
        		AppUtils.debugLog(rate+"");
        		if(newRate>10240){
        			msgStr = "超高清影片";
        		}else if(newRate>4096){
        			msgStr = "超清影片";
        		}else if(newRate>2048){
        			msgStr = "高清影片";
        		}else if(newRate>1024){
        			msgStr = "标清影片";
        		}else if(newRate>512){
        			msgStr = "流畅影片";
        		}
        		AppUtils.debugLog(newRate+"");
        		((TextView) activity2.findViewById(R.id.speedtestbutton)).setText(R.string.speedtest_start);
        		if(!msgStr.equals("0")){
        			String str = String.format(activity2.getString(R.string.speedtest_info), msgStr);
            		((TextView) activity2.findViewById(R.id.speedtestinfo)).setText(str);
        		}else{
        			((TextView) activity2.findViewById(R.id.speedtestinfo)).setText("您的网速不稳定，请检查网络设置！");
        		}
        		String str = String.format(activity2.getString(R.string.speedtest_rate_c), rate);
        		speedTestRate.setText(str);
        		speedTestInfo.setVisibility(View.VISIBLE);
        		// Marks the test idle again and re-enables the button that a stop click disabled.
        		isFlag = true;
        		speedTestButton.setEnabled(true);
        	}
        }
	};
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it.
	 */
	View.OnClickListener loginClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			AppUtils.debugLog(isFlag);
			// A second click sets isFlag and disables the button until the final result; the loop
			// sees it after its next sleep and then posts the final result.
			if(isFlag){
				isFlag = false;
				speedTestButton.setText(R.string.speedtest_end);
				String str = String.format(activity2.getString(R.string.speedtest_rate), "0");
				speedTestRate.setText(str);
				speedTest.initSpeedTest();
				speedTestInfo.setVisibility(View.INVISIBLE);
				getRate();
			}else{
				isFlag = true;
				speedTestButton.setEnabled(false);
			}
		}
	};
	
	private void getRate() {
		new Thread() {
			public void run() {
				try {
					Thread.sleep(1*1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// A negative rate from speedTest ends the loop in the same way as a stop.
				int Rate = speedTest.getSpeed();
				int mTick = 1;
				while (!isFlag&&Rate>=0) {
					mTick++;
					AppUtils.debugLog(Rate);
					Message msg = new Message();
					Bundle b = new Bundle();
					b.putInt("rate", Rate);
					msg.what = 0;
					msg.setData(b);
					mHandler.sendMessage(msg);
					try {
						Thread.sleep(1*1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Rate = speedTest.getSpeed();
					AppUtils.debugLog(speedTest.getFileSize()+":"+mTick);
				}
				AppUtils.debugLog("");
				Message msg = new Message();
				Bundle b = new Bundle();
				// mTick counts the one-second sleeps: the first wait plus one per loop pass. For
				// example, a total of 6000 after five passes is divided by 6, giving 1000.
				b.putFloat("rate", speedTest.getFileSize()/mTick);
				msg.what = 1;
				msg.setData(b);
				mHandler.sendMessage(msg);
				speedTest.stopDownload();
			}
		}.start();
	}
	
	public void setIsFlag(boolean arg) {
		isFlag = arg;
	}

	@Override
	public void setVisibility(int visibility) {
		AppUtils.debugLog(visibility);
		speedTestLayout.setVisibility(visibility);
		// Hiding the panel sets isFlag, so a running test stops after its current sleep and still
		// posts its final result.
		if(visibility==View.GONE){
			isFlag = true;
		}else{
			if(activity2==null){
				return;
			}
			((TextView) activity2.findViewById(R.id.speedtestbutton)).setText(R.string.speedtest_start);
			String str = String.format(activity2.getString(R.string.speedtest_rate), "0");
    		((TextView) activity2.findViewById(R.id.speedtestrate)).setText(str);
    		activity2.findViewById(R.id.speedtestinfo).setVisibility(View.GONE);
		}
	}
}
