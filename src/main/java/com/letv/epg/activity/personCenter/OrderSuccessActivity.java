/*
 * Confirms a completed order and decides what happens next. Opened from a detail page, it counts
 * down from 5 seconds on a worker thread and then plays the purchased content; otherwise its
 * button returns to the main screen. The worker thread and the buttons communicate only through
 * Handler messages whose literal values are kept in the msg* fields. Every exit goes through
 * doFinish, which also stops the countdown thread.
 */
package com.letv.epg.activity.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.C1MainActivity;
import com.letv.epg.activity.R;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.util.MsgUtil;

import org.apache.commons.lang.StringUtils;

public class OrderSuccessActivity extends PersonBaseActivity implements Handler.Callback {

	private String tag="###OrderSuccessActivity:";
    private boolean isFromDetail = false;
    private DanDianOrder danDianOrder;
    private int msgToGoIndex=2;
    TextView payGoIndex;
    /**
     * Countdown value shown on the button. For example, it shows 5 at start, then 4, 3, 2, 1 and 0
     * one second apart, and one second later play is requested.
     */
    private int countSecond=5;//倒计时时间，秒为单位
    private int msgToStratPlay=666;
    private int msgSecondThreadRun=101;//秒线程启动
    private int msgUpdateSecond=9;//修改秒
    private int msgNoPlayUrl=404;//播放地址空
    /** 线程控制参数*/
    private boolean stopThread = false;
    private boolean isFinished = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_order_success);
        Bundle b = getIntent().getExtras();
        OrderParam orderParam = (OrderParam)b.getSerializable("orderParam");
        if ("1".equals(b.getString("isFromDetail"))) {
            isFromDetail = true;
        }
        if (isFromDetail) {
            danDianOrder = (DanDianOrder) b.getSerializable("danDianOrder");
        }

        // "26G" is the phone-payment type, which gets an extra notice on this screen.
        if("26G".equals(orderParam.getPayType())){
            LinearLayout ts =(LinearLayout)findViewById(R.id.pay_success_ts);
            ts.setVisibility(View.VISIBLE);
        }

        handler = new Handler(this);

        payGoIndex = ((TextView) findViewById(R.id.pay_go_index));

        ((TextView) findViewById(R.id.pay_ts_title)).setText(R.string.pay_ts_title);
        ((TextView) findViewById(R.id.pay_ts_info)).setText(R.string.pay_ts_info_1);
        initOrderTopBar(orderParam.getPayInfoTitle());

        initData();
        pBar.cancel();

        // The countdown thread is started through a message so the thread starts only after
        // onCreate has set up the label.
        if (isFromDetail) {
            Message msg1 = new Message();
            msg1.what = msgSecondThreadRun;
            handler.sendMessage(msg1);
        }
    }
    private void initData(){
        if (isFromDetail) {
            initStartPlay();
        }else{
            initGoIndex();
        }
    }
    private void initStartPlay() {
        updateSecond();
        payGoIndex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = msgToStratPlay;
                handler.sendMessage(msg);
            }
        });
    }

    Runnable secondThreadRun = new Runnable() {
        @Override
        public void run() {
            // The stop flag is checked again after each sleep, so a screen finished during the
            // sleep sends nothing more. At zero the thread keeps posting a play message once per
            // second until stopThread is set.
            while (!stopThread) {
                try {
                    Thread.sleep(1000);
                    if (!stopThread) {
                        Log.i(tag, "secondThreadRun*****");
                        if (countSecond>0) {
                            countSecond--;
                            Message msg = new Message();
                            msg.what = msgUpdateSecond;
                            handler.sendMessage(msg);
                        }else{
                            Message msg = new Message();
                            msg.what = msgToStratPlay;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void updateSecond(){
        String format =getResources().getString(R.string.pay_start_play);
        // Clamps below zero so the formatted text never shows a negative count.
        if (countSecond<0) {
            countSecond=0;
        }
        String startPlayStr = String.format(format, countSecond);
        payGoIndex.setText(startPlayStr);
    }

	private void initGoIndex() {
		payGoIndex.setText(R.string.pay_go_index);
		payGoIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = msgToGoIndex;
				handler.sendMessage(msg);
			}
		});
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			toGoIndex();
			break;
		case 9:
			updateSecond();
			break;
		case 101:
			new Thread(secondThreadRun).start();
			break;
		case 404:
			MsgUtil msgUtil=new MsgUtil(this);
			msgUtil.showTipsMsg(getString(R.string.msg_get_playurl_fail));
			break;
		case 666:
			// Skips play once the screen is finishing, so a manual click and the countdown cannot
			// both start playback.
			if (!stopThread) {
				play();
			}
			break;
		}
		return false;
	}

	private void toGoIndex() {
        Intent itemIntent = new Intent();
        itemIntent.setClass(this, C1MainActivity.class);
        startActivity(itemIntent);
        doFinish();
	}
	private void play() {
		// With no play URL a tip is shown and the screen stays open; with one, playback starts and
		// the screen finishes.
		if (StringUtils.isEmpty(danDianOrder.getPlayParam().getPlayUrl())) {		
			Message msg1 = new Message();
			msg1.what = msgNoPlayUrl;
			handler.sendMessage(msg1);
		}else{				    
			doPlayActivity(danDianOrder.getPlayParam(),this);
			doFinish();
		}
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        doFinish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Back is consumed and ignored; this screen can only be left through its button, the
            // countdown or onPause.
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void doFinish(){
        if (isFinished==true){}
        else {
            // Stops the countdown thread before finishing, so no further play messages are sent.
            stopThread = true;
            isFinished=true;
            finish();
        }
    }

	/**
	 * 去详情页
	 */
	private void toDetailActivity() {
		
		Log.i(tag, "toDetailActivity");
		doFinish();
	}
	/**
	 * 去订购产品界面
	 *
	 */
	private void toOrderProductsActivity() {
		Log.i(tag, "toOrderProductsActivity");

        Intent itemIntent = new Intent();
        itemIntent.setClass(this, OrderProductsActivity.class);
        startActivity(itemIntent);
        doFinish();
	}
}
