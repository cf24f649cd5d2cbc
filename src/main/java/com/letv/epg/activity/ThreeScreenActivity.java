/*
 * Handles a video pushed from another screen. The push arrives as JSON naming a video id, a start
 * time and a title, either in the StreamInfo extra of the launching intent or later through the
 * android.intent.action.ThreeScreen broadcast. initInfo stores the time and title and starts a
 * thread that resolves a playable URL; when that thread posts to mHandler, ShowStreamInfo fills
 * the confirm panel on the main thread. The OK button starts PlayVodActivity with the URL, seek
 * time and title. Either button, or the screen being stopped, closes the activity.
 */
package com.letv.epg.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.MsgUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreeScreenActivity extends BaseActivity {
	
	MsgUtil msgUtil = null;
	/**
	 * Seek position from the push; it is shown in the panel and passed to PlayVodActivity as the
	 * seek time.
	 */
	int mTime = 0;
	String mTitle = null;
	String mVideoId = null;
	/**
	 * Set from the worker thread's result when the panel is shown, and read by onClick.
	 */
	String playUrl = null;
	
	private   TextView titleTextView;
	private   TextView timeTextView;
	private   TextView okButton;
	private   TextView cancelButton;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c1_threescreen_dialog_layout);
		// The receiver is registered before the launch extras are parsed, so later pushes reach
		// this same screen and run initInfo again.
		ReceiverInit();

		Bundle myBundel = this.getIntent().getExtras(); // 获取data
		String strJson = null;
		if (null != myBundel) {
			// StreamInfo is expected to hold the pushed JSON text.
			strJson = (String) myBundel.get("StreamInfo");
		}
		AppUtils.debugLog(strJson);
		try {
			initInfo(strJson);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Does nothing when videoId is missing or JSON null. Otherwise, videoId must be a decimal
	 * integer string: for videoId 42, the URL lookup starts for 42. Parse errors propagate to the
	 * caller; onCreate catches JSONException and NumberFormatException.
	 */
	protected void initInfo(String strJson) throws UnsupportedEncodingException,
			JSONException {
		
		AppUtils.debugLog("threeScreenHandleMsg:" + strJson);
		JSONObject obj = new JSONObject(strJson);

		if (!obj.isNull("videoId")) {
			videoId = Integer.parseInt(obj.optString("videoId"));
			
			// The lookup starts before mTime and mTitle are assigned. Its result is handled on the
			// main thread only after this method returns, so both fields are already set by then.
			getStreamUrl(videoId, "18");
			
			// A missing or non-numeric time starts from the beginning.
			mTime = obj.optInt("time");
			mTitle = obj.optString("title");
			mVideoId = obj.optString("videoId");
			
		}
	}
	
	/**
	 * 显示视频推送的参数信息
	 */
	protected void ShowStreamInfo(String strJson, int er) { // 视频推送的参数信息显示

		// Dialog form of the push prompt, listing the title and formatted time. The positive
		// button starts PlayVodActivity with the playParam extra set to null and finishes this
		// screen; the negative button cancels the dialog and finishes it too.
		StringBuffer sb = new StringBuffer();

	      sb.append("视频推送：");
	      sb.append("\b\n");
	      sb.append("影片名字:");
	      sb.append(mTitle);
	      sb.append("\n");
	      sb.append("时间:");
	      sb.append(formateNumberToDate(mTime));
	      sb.append("\n");
	      new AlertDialog.Builder(ThreeScreenActivity.this).setTitle("三屏视频")
	                .setMessage(sb).setPositiveButton("确定播放",new DialogInterface.OnClickListener() {

	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        Intent itemIntent = new Intent();
	                        Bundle myBundel = new Bundle();
	                        myBundel.putSerializable("playParam", null);
	                        itemIntent.putExtras(myBundel);
	                        itemIntent.setClass(getApplicationContext(),
	                                PlayVodActivity.class);
	                        startActivity(itemIntent);
	                        finish();
	                    }
	                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int i) {

	                        dialog.cancel();
	                        finish();
	                    }
	                }).create().show();
	}
	
	/**
	 * Called by mHandler with the resolved URL. It stores the URL for onClick, fills the title and
	 * time labels, wires both buttons to this activity and makes the info layout visible.
	 */
	protected void ShowStreamInfo(String strJson) { // 视频推送的参数信息显示

		AppUtils.debugLog(strJson);
		playUrl=strJson;

	      titleTextView=(TextView)findViewById(R.id.title);
	      timeTextView=(TextView)findViewById(R.id.time);
	      
	      // stringCut keeps at most seven characters: a ten-character title such as ABCDEFGHIJ
	      // shows as ABCDEFG..., and a title of exactly seven characters also gets the ellipsis
	      // appended.
	      titleTextView.setText("影片名称：" + stringCut(mTitle));
	      timeTextView.setText("时间：" + formateNumberToDate(mTime));
	      okButton=(TextView)findViewById(R.id.ok_btn);
	      cancelButton=(TextView)findViewById(R.id.cancel_btn);
	      // OK gets initial focus, so confirming the push takes a single select press.
	      okButton.requestFocus();
	      okButton.setOnClickListener(this);
	      cancelButton.setOnClickListener(this); 
	
	      RelativeLayout layoutinfo= (RelativeLayout) findViewById(R.id.layoutinfo);
	      layoutinfo.setVisibility(View.VISIBLE);
	}


	@Override
    public void onClick(View v) {
	  // Cancel only falls through to finish. Any other clicked view, such as the OK button (the
	  // only other view given this listener here), builds a PlayParam from the stored URL, time
	  // and title and starts PlayVodActivity first.
	  switch (v.getId()) {
        case R.id.cancel_btn: {
            break;
        }
        default:

        Bundle myBundel = new Bundle();
        Intent itemIntent = new Intent();
        PlayParam playParam = new PlayParam();
        playParam.setPlayUrl(playUrl);
        playParam.setSeektime(mTime);
        playParam.setContentName(mTitle);
        myBundel.putSerializable("playParam", playParam);
        itemIntent.putExtras(myBundel);
        itemIntent.setClass(getApplicationContext(), PlayVodActivity.class);
        startActivity(itemIntent);
      }
      finish();
        
    }
	/**
	 * Requires a non-null str; mTitle comes from optString, which never returns null.
	 */
	public String stringCut(String str){
		if(str.length()>=7){
			return str.substring(0, 7)+"...";
		}else{
			return str;
		}
	}
	
/**
 * Resolves the play URL for vid on a background thread and posts it to mHandler as a message with
 * what set to 0.
 */
private void getStreamUrl(final int vid, final String vType) {
        
        new Thread() {
            @Override
            public void run() {
                super.run();
                String strJson = getNewDownloadURL(vid);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                AppUtils.debugLog(strJson);
                bundle.putString("strJson", strJson);
                msg.what = 0;
                msg.setData(bundle);
                mHandler.sendMessage(msg);         
            }
        }.start();
    }

/**
 * Created while the activity is constructed on the main thread, so its messages are handled there;
 * each message with what 0 refreshes the panel with the latest URL.
 */
private Handler mHandler = new Handler() {
    
    public void handleMessage(Message msg) {
       if (msg.what == 0) {
           String strJson = msg.getData().getString("strJson");
           ShowStreamInfo(strJson);
           
       }
    }
};
	/**
	 * Registers MyReceiver for ThreeScreen broadcasts; each delivery carries the pushed JSON in
	 * its ThreeScreen extra.
	 */
	protected void ReceiverInit() {
		// 注册广播接收
		receiver = new MyReceiver();
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.intent.action.ThreeScreen");
		ThreeScreenActivity.this.registerReceiver(receiver, filter1);
	}

	MyReceiver receiver = null;

	/**
	 * Stays -1 until a push with a videoId is parsed.
	 */
	private int videoId = -1;

	/**
	 * Runs initInfo for each later push, so a new push while this screen is open replaces the
	 * stored title and time at once. It also starts a fresh URL lookup, which refreshes the panel
	 * when it returns.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			String a = intent.getExtras().getString("ThreeScreen");
			try {
				
				initInfo(a);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onStop() {
		// Finishing on stop means the prompt does not stay in the back stack once another screen
		// covers it.
		finish();
		super.onStop();
	}
}
