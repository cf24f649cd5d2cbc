/*
 * Shows the QR code for a pending payment and polls its status. onCreate reads the OrderParam from
 * the intent, along with the RsModel that holds the code and pay order id. It renders the code
 * with CreateORImageTask and posts message 1003, which starts MyRun. MyRun asks for the pay order
 * status every 30 seconds while the reply's code is 1003, storing each reply in
 * payOrderStatusRsModel. Any other code is posted back and leads to the success or fail page,
 * which receives that model. doFinish sets stopThread so the polling loop ends.
 */
package com.letv.epg.activity.personCenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.data.PayData;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.RsModel;
import com.letv.epg.task.CreateORImageTask;

import net.sf.json.JSONObject;

/**
 * 订单二维码确认页面
 */
public class ScanCodeActivity extends PersonBaseActivity implements Handler.Callback{
	private RsModel payOrderStatusRsModel;
	private String payOrderId;
	private OrderParam orderParam;
	private DanDianOrder danDianOrder;
	private CreateORImageTask imgTask;
	private String tag = "###ScanCodeActivity:";
	boolean isFromDetail = false;
	
	/**
	 * This code starts polling, and handleMessage matches it as the literal 1003. The same number
	 * is what MyRun treats as "keep waiting" in a status reply.
	 */
	private int runThread = 1003;
	/**
	 * Set by doFinish. MyRun checks it both before and after each sleep.
	 */
	private boolean stopThread = false; //线程标识
	private boolean isFinished = false; // 标记activity是否已经finish掉
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scan_code);
		
		Bundle bundle = this.getIntent().getExtras();
		orderParam = (OrderParam) bundle.getSerializable("orderParam");
		RsModel payOrderRs = (RsModel) bundle.getSerializable("rsModel");
		String orCode = payOrderRs.getOrCode();
		payOrderId = payOrderRs.getPayOrderId();
		// Only the string "1" marks an order that came from the pay-per-item page. In that case
		// the DanDianOrder is kept so it can be passed on.
		if("1".equals(bundle.getString("isFromDetail"))){
			isFromDetail = true;
			danDianOrder = (DanDianOrder) bundle.getSerializable("danDianOrder");
		}
		
		super.initOrderTopBar(orderParam.getPayInfoTitle());
		TextView v = (TextView) this.findViewById(R.id.pay_type_info);
		// Only the two QR pay types get an info text. Any other type leaves the view's layout text
		// in place.
		if("26H".equals(orderParam.getPayType())){
			v.setText(R.string.pay_ali_info);
		}else  if("26I".equals(orderParam.getPayType())){
			v.setText(R.string.pay_qq_info);
		}
		((TextView)this.findViewById(R.id.pay_ts_title)).setText(R.string.pay_ts_title);
		((TextView)this.findViewById(R.id.pay_ts_info)).setText(R.string.pay_ts_info);
		
		setCodeImg(R.id.orImg, orCode);
		this.pBar.cancel();
		
		
		handler = new Handler(this);
		// Created before polling starts, because MyRun writes into it and both result pages
		// receive it.
		payOrderStatusRsModel = new RsModel();
		Message msg = new Message();
		msg.what = runThread;
		handler.sendMessage(msg); //发送消息
	}
	
	
	public void setCodeImg(int imgViewId,String imgUrl) {
		ImageView img = (ImageView)findViewById(imgViewId);
		imgTask = new CreateORImageTask(this,new ImageView[]{img});
	    imgTask.execute(imgUrl);
    }

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case 1000: //支付成功
				this.toOrderSuccessActivity();
				break;
			case 1003: // 每次服务器轮询
					MyRun myRun = new MyRun();
					Thread myThread = new Thread(myRun);
					myThread.start();
			    break;
			// Any code other than 1000 and 1003, including the -1 that MyRun posts, opens the fail
			// page.
			default:
		    	this.toOrderFailActivity();
		    	break;
		}
		return false;
	}
	
	/**
	 * 跳到支付成功页面
	 */
	private void toOrderSuccessActivity(){
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if(isFromDetail){
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", payOrderStatusRsModel);
		intent.putExtras(myBundel);
		intent.setClass(this, OrderSuccessActivity.class);
		startActivity(intent);
		this.doFinish();
	}
	
	/**
	 * 跳到支付失败页面
	 */
	private void toOrderFailActivity(){
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if(isFromDetail){
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", payOrderStatusRsModel);
		intent.putExtras(myBundel);
		intent.setClass(this, OrderFailActivity.class);
		startActivity(intent);
		this.doFinish();
	}
	
    
    /**
	 * 监听返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// 订单返回提示框
				final AlertDialog dlg = new AlertDialog.Builder(this).create();
				View.OnClickListener okOnclickListenerForBack = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
						// Once back is confirmed, a pay-per-item order only finishes this page.
						// Other orders reopen OrderProductsActivity first.
						if(isFromDetail){
							toDetailActivity();
						}else{
							toOrderProductsActivity();
						}
					}
				};
				showAlertDialog(dlg, getString(R.string.pay_back_ts), okOnclickListenerForBack, null);
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
    
    /**
	 * 活动退出时
	 */
    @Override
	protected void onPause() {
		super.onPause();
		doFinish();
	}
	
	
	private void doFinish(){
		if(!isFinished){
			stopThread = true;
			isFinished = true;
			finish();
		}
	}
	
	/**
	 * 返回详细页面
	 */
	private void toDetailActivity(){
		Log.i(tag, "toDetailActivity");
		this.doFinish();
	}
	
	/**
	 * 返回产品包月订购页面
	 */
	private void toOrderProductsActivity(){
		Log.i(tag,"toOrderProductsActivity");
		Intent itemIntent = new Intent();
		itemIntent.setClass(this, OrderProductsActivity.class);
		startActivity(itemIntent);	
		this.doFinish();
	}
	
	
	/**
	 * 支付结果查询服务器
	 */
    class MyRun implements Runnable {
		@Override
		public void run() {
			while(!stopThread){
				try {
					// The thread sleeps before its first query, so the first status check comes 30
					// seconds after the page opens. An interrupt is only logged, and the loop
					// carries on.
					Thread.sleep(30000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checks again after the sleep, so a page finished during the wait sends no
				// further request.
				if(!stopThread){
					PayData payData = new PayData();
		            String payOrderStatusRs = payData.getPayOrderStatusRs(payOrderId);
		            JSONObject json = JSONObject.fromBean(payOrderStatusRs);
		            Log.i(tag, payOrderStatusRs);
		            String resultCode = json.optString("ResultCode");
		            String description = json.optString("Description");
		            payOrderStatusRsModel.setResultCode(resultCode);
		            payOrderStatusRsModel.setDescription(description);
		            // The order is still pending, so the loop sleeps another 30 seconds and asks
		            // again.
		            if("1003".equals(resultCode)){
		            	continue;
		            }else{
						Message msg = new Message();
						// Only 1000 has a page of its own; any other code, empty or not a number
						// included, opens the fail page.
						msg.what = "1000".equals(resultCode) ? 1000 : -1;
						msg.obj = description;
						handler.sendMessage(msg);
						// Each polling thread posts exactly one result message and then ends.
						break;
		            }
				}else{
					break;
				}
			}
		}
    }
}
