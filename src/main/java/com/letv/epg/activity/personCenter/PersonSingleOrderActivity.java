/*
 * Confirms a pay-per-item order. onCreate takes the DanDianOrder from the intent. When it has a
 * column id, message 4 fetches the column data on a worker thread, and that thread always posts
 * message 5, so init runs on both paths. init fills the OrderParam and the product labels, then
 * initPay wires the pay buttons. The alipay and qqpay buttons set a pay type and call the
 * pay-order service on a worker thread. That thread stores the result in rsModel and posts message
 * 1 (open ScanCodeActivity) or message 0 (toast). Every navigation method here ends in doFinish.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.data.PayData;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.Period;
import com.letv.epg.pojo.RsModel;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

/**
 * 单点支付确认页面
 */
public class PersonSingleOrderActivity extends PersonBaseActivity implements Handler.Callback{
	private OrderParam orderParam;
	private DanDianOrder danDianOrder;
	private RsModel rsModel;
	private Long columnId;
	private String columnType;
	private String columnName;
	private String tag = "###PersonSingleOrderActivity:";
	/**
	 * These fields hold the message codes, but handleMessage switches on the same numbers written
	 * as literals. A change to one side must be matched on the other.
	 */
	private int msgErr = 0;
	private int msgAliOrQQPay = 1;
	private int msgPhonePay = 2;
	private int msgToOrderProductsActivity = 3;
	private int msgGetColumnFromEpg = 4;
	private int msgInit = 5;
	
	/**
	 * Guards finish, so that onPause after a navigation, or a second navigation, does not call
	 * finish again.
	 */
	private boolean isFinished = false; // 标记activity是否已经finish掉
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_singleorder);

		//有专辑id时先去查询专辑信息
		danDianOrder = (DanDianOrder) getIntent().getExtras().getSerializable("danDianOrder");
		orderParam = new OrderParam();
		handler = new Handler(this);
		// The launching intent must carry the "danDianOrder" extra with a play param. With a
		// column id, the fetch is started through message 4 rather than directly.
		if(danDianOrder.getPlayParam().getColumnId() != null){
			columnId = danDianOrder.getPlayParam().getColumnId();
			Message msg = new Message();
            msg.what = msgGetColumnFromEpg;
            handler.sendMessage(msg);
		}else{
			this.init();
		}
		
	}
	
	private void init(){
		String payInfoTitle = danDianOrder.getPlayParam().getContentName();
		// columnType and columnName are set only by getColumnFromEpgRun, and only on a "1" result;
		// otherwise they stay null and the content name is used. For example, columnType "AME"
		// with columnName "X" gives the page the title "X".
		if(StringUtils.isNotBlank(columnType) && "AME".equals(columnType)){
			payInfoTitle = columnName;
		}
		orderParam.setPayInfoTitle(payInfoTitle);
		
		if(danDianOrder.getPlayParam().getColumnId()!=null){
			orderParam.setColumnId(danDianOrder.getPlayParam().getColumnId().toString());
		}
		if(danDianOrder.getPlayParam().getContentId()!=null){
			orderParam.setContentId(danDianOrder.getPlayParam().getContentId().toString());
		}
		if(danDianOrder.getPlayParam().getSubContentId()!=null){
			orderParam.setSubContentId(danDianOrder.getPlayParam().getSubContentId().toString());
		}
		// The pay flag is the same fixed code for every order built here.
		orderParam.setPayFlag("27A");
		
		if (danDianOrder.getProduct() != null) {
			orderParam.setProductId(danDianOrder.getProduct().getProductId());
			TextView productName = (TextView) findViewById(R.id.danDianProductName);
			TextView productPrice = (TextView) findViewById(R.id.danDianProductPrice);
			TextView productDes = (TextView) findViewById(R.id.danDianProductDes);
			// Only the first period is used: its id goes into the order, and its name and fee are
			// shown. With an empty list, the product's own name and fee are shown and no period id
			// is set.
			if (danDianOrder.getProduct().getPeriodList().size() > 0) {
				Log.i(tag,"has peired");
				orderParam.setPeriodId(((Period) danDianOrder.getProduct().getPeriodList().get(0)).getPeriodId());
				productName.setText(((Period) danDianOrder.getProduct().getPeriodList().get(0)).getPeriodName());
				productPrice.setText(((Period) danDianOrder.getProduct().getPeriodList().get(0)).getPeriodFee());
			} else {
				Log.i(tag,"no peired");
				productName.setText(danDianOrder.getProduct().getProductName());
				productPrice.setText(danDianOrder.getProduct().getProductFee());
			}
			productDes.setText(R.string.pay_dandian_phone_des);
		}


		initOrderTopBar(payInfoTitle);
		this.initPay();
		// The progress bar inherited from the base class is dismissed only once the page is
		// filled.
		pBar.cancel();
	}
	
	private void initPay() {
		LinearLayout alipay = (LinearLayout) findViewById(R.id.alipay);
		LinearLayout qqpay = (LinearLayout) findViewById(R.id.qqpay);
		LinearLayout phonepay = (LinearLayout) findViewById(R.id.phonepay);
		LinearLayout vippay = (LinearLayout) findViewById(R.id.vippay);
		//添加vip支付功能，支付点击之后跳到订购产品界面
		vippay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = msgToOrderProductsActivity; // 跳转到OrderProductsActivity
				handler.sendMessage(msg);
			}
		});
		// Without a product, only the VIP button does anything. The other three are hidden but
		// keep their space, because INVISIBLE is used rather than GONE.
		if (danDianOrder.getProduct() == null) {
			alipay.setVisibility(View.INVISIBLE);
			qqpay.setVisibility(View.INVISIBLE);
			phonepay.setVisibility(View.INVISIBLE);
		} else {
			alipay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderParam.setPayType("26H"); // 支付宝支付方式
					
					// Each click starts its own thread. That thread posts its result back through
					// handler instead of touching views.
					MyRun myRun = new MyRun();
					Thread myThread = new Thread(myRun);
					myThread.start();
				}
			});
			
			qqpay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderParam.setPayType("26I"); // qq钱包支付方式
					MyRun myRun = new MyRun();
					Thread myThread = new Thread(myRun);
					myThread.start();
				}
			});
			// Phone pay is offered only when paywayTypeTag is exactly "2". Null or any other value
			// hides the button.
			if(!"2".equals(danDianOrder.getProduct().getPaywayTypeTag())){
				phonepay.setVisibility(View.INVISIBLE);
			}else{
				phonepay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = msgPhonePay;
						handler.sendMessage(msg);
					}
				});
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
			case 0: //失败
					// MyRun assigns rsModel and fills in its description before it posts message
					// 0.
					String des = rsModel.getDescription();
					super.showToast(des);
					break;
			case 1:
					toScanCodeActivity();
					break;
			case 2:
					toPersonMobileActivity();
					break;
			case 3:
					toOrderProductsActivity();
					break;
			case 4:
				// The column request runs on a worker thread. Only its follow-up message 5 comes
				// back here.
				new Thread(getColumnFromEpgRun).start();
				break;
			case 5:
				this.init();
				break;
		}
		return false;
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
						toDetailActivity();		
					}
				};
				// The dialog is shown, and the key is still passed to the base class afterwards.
				showAlertDialog(dlg, getString(R.string.pay_back_ts), okOnclickListenerForBack, null);
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 跳到订购产品页面
	 */
	private void toOrderProductsActivity(){
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		myBundel.putString("isFromDetail", "1");
		myBundel.putSerializable("danDianOrder", danDianOrder);
		intent.putExtras(myBundel);
		intent.setClass(this, OrderProductsActivity.class);
		startActivity(intent);
		this.doFinish();
	}
	
	/**
	 * 跳到二维码支付页面
	 */
	private void toScanCodeActivity(){
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		myBundel.putString("isFromDetail", "1");
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", rsModel);
		myBundel.putSerializable("danDianOrder", danDianOrder);
		intent.putExtras(myBundel);
		intent.setClass(this, ScanCodeActivity.class);
		startActivity(intent);
		this.doFinish();
	}
	
	/**
	 * 跳到手机支付页面
	 */
	private void toPersonMobileActivity(){
		// The phone path sets its pay type and product type here, while the QR paths set their pay
		// type in their click handlers.
		orderParam.setPayType("26G"); // 手机支付
		orderParam.setProductType("57F");
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		myBundel.putString("isFromDetail", "1");
		myBundel.putSerializable("danDianOrder", danDianOrder);
		myBundel.putSerializable("orderParam", orderParam);
		intent.putExtras(myBundel);
		intent.setClass(this, PersonMobileActivity.class);
		startActivity(intent);
		this.doFinish();
	}
	
	
    @Override
	protected void onPause() {
		super.onPause();
		// Leaving the screen for any reason, including opening the next page, finishes it.
		// doFinish limits this to one finish call.
		doFinish();
	}
	
	
	private void doFinish(){
		if(!isFinished){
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
	
	
	 //获取支付二维码
    class MyRun implements Runnable {
		@Override
		public void run() {
			PayData payData = new PayData();
            String payOrderRs = payData.tvPayOrder(orderParam);
            // optString returns "" for a missing key, so resultCode is never null and a reply with
            // no code takes the error branch.
            JSONObject json = JSONObject.fromBean(payOrderRs);
            String resultCode = json.optString("ResultCode");
            
            // A fresh RsModel is built for each request and filled before the message is posted.
            // handleMessage and ScanCodeActivity therefore read a completed model.
            rsModel = new RsModel();
            if (resultCode.equals("0")) {
            	Message msg = new Message();
            	msg.what = msgAliOrQQPay;
        		String orCode = json.optString("QRCode");
            	String payOrderId = json.optString("PayOrderId");
            	rsModel.setOrCode(orCode);
            	rsModel.setPayOrderId(payOrderId);
            	handler.sendMessage(msg);
            } else {
            	Message msg = new Message();
            	msg.what = msgErr;
            	String description = json.optString("Description");
            	rsModel.setDescription(description);
            	handler.sendMessage(msg);
            }
		}
    }
	    
    // 获取专辑信息
  	Runnable getColumnFromEpgRun = new Runnable() {
  		@Override
  		public void run() {
  			try {
  				Log.i(tag, "getColumnFromEpg*******");
  				PayData payData = new PayData();
  				String rs = payData.getColumn(columnId);
  				Log.i(tag, "getColumnFromEpg*******rs:" + rs);
  				JSONObject json = JSONObject.fromBean(rs);
  				String resultCode = json.optString("result");
  				// Only result "1" supplies the type and name used for the title in init.
  				if ("1".equals(resultCode)) {//查询成功
  					columnType = json.optString("columnType");
  					columnName = json.optString("columnName");
  				}
  				//不论查询成功还是失败都执行init
  				Message msg = new Message();
 				msg.what = msgInit;
 				handler.sendMessage(msg);
  			} catch (Exception e) {
  				Message msg = new Message();
  				msg.what = msgInit;
  				handler.sendMessage(msg);
  			}
  		}
  	};
}
