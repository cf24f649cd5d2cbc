/*
 * Shows the purchasable products and their billing periods, and starts an order for the one the
 * user picks. A background task loads the product list and fills numbered item slots; each visible
 * slot gets a click handler that stores its OrderParam in the shared orderParam field. Slots for
 * pay-way tag "1" expand a QR-pay panel whose Alipay/QQ buttons set a pay type and call the order
 * service on a worker thread. Results come back as Handler messages (0 error, 1 QR code, 2 phone
 * pay), and handleMessage opens the matching next activity and finishes this one. A product must
 * be clicked before a pay button, because the pay buttons read orderParam.
 */
package com.letv.epg.activity.personCenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.data.PayData;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.Period;
import com.letv.epg.pojo.Product;
import com.letv.epg.pojo.RsModel;
import com.letv.epg.util.AppUtils;

import java.util.List;

import net.sf.json.JSONObject;

/**
 * 产品列表界面
 */
public class OrderProductsActivity extends PersonBaseActivity implements
		Handler.Callback {

	String tag = "**********OrderProductsActivity";

	/**
	 * Currently highlighted product slot; it is enlarged and given the selected background until
	 * another slot is clicked.
	 */
	private View selectedView = null;
	private OrderParam orderParam;
	private RsModel rsModel;
	/**
	 * The values of these three fields are what handleMessage switches on as the literals 0, 1 and
	 * 2, so both must change together.
	 */
	private int msgErr = 0;
	private int msgAliOrQQPay = 1;
	private int msgPhonePay = 2;

	/**
	 * Set only when the extras carry isFromDetail "1"; danDianOrder is read only in that case, so
	 * it is non-null whenever this is true.
	 */
	private boolean isFromDetail = false;
	DanDianOrder danDianOrder;
    /**
     * Guards doFinish so finish() runs once even though onPause, the navigation methods and the
     * back dialog can all call it.
     */
    private boolean isFinished = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		AppUtils.debugLog("OrderProdectsActivity", "0");
		if (bundle != null) {
			if ("1".equals(bundle.getString("isFromDetail"))) {
				isFromDetail = true;
				danDianOrder = (DanDianOrder) bundle
						.getSerializable("danDianOrder");

			}
		}
		setContentView(R.layout.act_person_order);
		initHead(R.drawable.title_2);
		handler = new Handler(this);
		// 回调
		setResult(998);
		// Product loading runs off the UI thread; the views are filled in onPostExecute.
		new LoadDataTask().execute("");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The progress bar from the base activity is cancelled here too, in case the screen stops
		// before loading finishes.
		if (pBar != null && pBar.isShowing()) {
			pBar.cancel();
		}
		super.onStop();
	}

	protected class LoadDataTask extends
			AsyncTask<Object, Void, List<Product>> {

		@Override
		protected List<Product> doInBackground(Object... params) {
			PayData payData = new PayData();
			return payData.getOrderProducts();
		}

		@Override
		protected void onPostExecute(List<Product> list) {
			// initPay runs only after the product slots are wired, so the pay buttons become
			// active once data has arrived.
			initProduct(list);
			initPay();
			pBar.cancel();
		}
	}

	/**
	 * 初始化产品
	 */
	private void initProduct(List<Product> list) {
		// Counts the slots used by tag "1" periods, so a tag "2" product takes the next free
		// index. For example, 3 periods fill slots 0–2 and the phone product lands in slot 3; 6
		// periods are capped at 4 slots, so it lands in slot 4. A tag "2" product that comes
		// before any tag "1" product in the list uses slot 0.
		int payWayTypeOneSize = 0;
		for (Product product : list) {
			if ("1".equals(product.getPaywayTypeTag())) {
				List<Period> periodList = product.getPeriodList();
				payWayTypeOneSize = 4;
				if (periodList.size() < 4) {
					payWayTypeOneSize = periodList.size();
				}
				for (int i = 0; i < payWayTypeOneSize; i++) {
					// 资费期
					Period period = periodList.get(i);
					// 控件id
					int nameViewId = super.getIntIdByStringId("item_name_" + i);
					// The view names are built from the slot index, so slot i must exist in the
					// layout as item_name_i, item_price_new_i, item_price_old_i and
					// item_content_s_i.
					int priceViewId = super.getIntIdByStringId("item_price_new_"+ i);
					int priviceOldViewId = super.getIntIdByStringId("item_price_old_" + i);
					// view 显示
					TextView name_view = (TextView) findViewById(nameViewId);
					TextView price_view = (TextView) findViewById(priceViewId);
					TextView price_old_view = (TextView) findViewById(priviceOldViewId);
					// 赋值
					name_view.setText(period.getPeriodName());
					price_view.setText(period.getPeriodFee());
					price_old_view.setText("原价"+period.getPeriodSrcFee() + "元");
					// Adds a strike-through to the original price so it reads as the crossed-out
					// price next to the new fee.
					price_old_view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                  		//添加事件
					OrderParam p = new OrderParam();
					p.setProductId(product.getProductId());
					p.setPayFlag("27A");
					p.setPeriodId(period.getPeriodId());
                    String payInfoTitle=product.getProductName() + "【"+period.getPeriodName()+"】";
					p.setPayInfoTitle(payInfoTitle);
					productAddOnlick(i, "1",p);
				}
			} else if ("2".equals(product.getPaywayTypeTag())) {
				// 只取第一个
				Period period = product.getPeriodList().get(0);
				// 控件id
				int nameViewId = super.getIntIdByStringId("item_name_"+ payWayTypeOneSize);
				int priceViewId = super.getIntIdByStringId("item_price_new_"+ payWayTypeOneSize);
				int priviceOldViewId = super.getIntIdByStringId("item_price_old_"+ payWayTypeOneSize);
				// view 显示
				TextView name_view = (TextView) findViewById(nameViewId);
				TextView price_view = (TextView) findViewById(priceViewId);
				TextView price_old_view = (TextView) findViewById(priviceOldViewId);
				// 赋值
				name_view.setText(period.getPeriodName());
				price_view.setText(period.getPeriodFee());
				// The phone-pay slot shows a fixed description instead of an original price.
				price_old_view.setText(R.string.pay_phone_des);
				 //添加事件
				OrderParam p = new OrderParam();
				p.setProductId(product.getProductId());
				p.setPayFlag("27A");
				p.setPeriodId(period.getPeriodId());
                String payInfoTitle=product.getProductName() + "【"+period.getPeriodName()+"】";
				p.setPayInfoTitle(payInfoTitle);
				// The tag "2" passed here makes the click send msgPhonePay instead of opening the
				// QR panel.
				productAddOnlick(payWayTypeOneSize, "2",p);
			}

		}
	}
	/**
	 * 初始化支付宝，qq Pay 点击事件
	 */
	private void initPay() {
		LinearLayout alipay = (LinearLayout) findViewById(R.id.alipay);
		LinearLayout qqpay = (LinearLayout) findViewById(R.id.qqpay);
		alipay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				orderParam.setPayType("26H");
				MyRun myRun = new MyRun();
				new Thread(myRun).start();
			}
		});
		qqpay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				orderParam.setPayType("26I");
				MyRun myRun = new MyRun();
				new Thread(myRun).start();
			}
		});
	}
	/**
	 * 产品点击事件
	 * @param i 第几个
	 * @param paywayTypeTag 1：支付宝或者QQpay，2：短信支付
	 */
	private void productAddOnlick(final int i, final String paywayTypeTag,final OrderParam p) {
		int lId = super.getIntIdByStringId("item_content_s_"+ i);
		LinearLayout llyout =(LinearLayout)findViewById(lId);
		// Slots stay hidden until a product is bound to them; 0 is View.VISIBLE.
		llyout.setVisibility(0);
		if (i == 0) {
			// Only the first slot takes focus, so remote-control navigation starts on the first
			// product.
			llyout.requestFocus();
		}
		llyout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each click replaces the shared order parameters; the pay buttons and the later
				// activities read whatever product was clicked last.
				orderParam = p;
				// Opened from a detail page, the order also carries the column, content and
				// sub-content ids of the item to play; null ids are skipped.
				if (isFromDetail) {	
					if (danDianOrder.getPlayParam().getColumnId()!=null) {
						orderParam.setColumnId(danDianOrder.getPlayParam().getColumnId().toString());
					}
					if (danDianOrder.getPlayParam().getContentId()!=null) {
						orderParam.setContentId(danDianOrder.getPlayParam().getContentId().toString());
					}
					if (danDianOrder.getPlayParam().getSubContentId()!=null) {
						orderParam.setSubContentId(danDianOrder.getPlayParam().getSubContentId().toString());
					}
				}
				if("2".equals(paywayTypeTag)){				
					Message msg = new Message();
					msg.what = msgPhonePay;
					handler.sendMessage(msg);
				}else{
					LinearLayout c_box = (LinearLayout) findViewById(R.id.item_below);// 内容
					LinearLayout d_box = (LinearLayout) findViewById(R.id.item_below_pay);// 内容二维码生成
					c_box.setVisibility(View.GONE);
					d_box.setVisibility(View.VISIBLE);
					// Clicking the already selected slot changes nothing. Otherwise the old slot
					// shrinks by 36 and loses its highlight, and the new one grows by 36, so only
					// one slot is ever enlarged.
					if (!v.equals(selectedView)) {
						int n = 36;
						if (selectedView != null){
							selectedView.findViewById(R.id.item_content).setBackgroundResource(R.drawable.b_bg);
							ViewGroup.LayoutParams params = selectedView.getLayoutParams();
							params.height -= n;
						}
						selectedView = v;
						ViewGroup.LayoutParams params = selectedView.getLayoutParams();
						params.height += n;
						v.findViewById(R.id.item_content).setBackgroundResource(R.drawable.b_in);
					}
				}
				
			}
		});
	}
	
	
	/*
	 * 支付功能实现
	 */
	class MyRun implements Runnable {
		/**
		 * Runs on a plain thread, so it only writes rsModel and posts a message; all UI work
		 * happens in handleMessage on the main thread.
		 */
		public void run() {
			PayData payData = new PayData();
			String payOrderRs = payData.tvPayOrder(orderParam);
			JSONObject json = JSONObject.fromBean(payOrderRs);
			String resultCode = json.optString("ResultCode");

			rsModel = new RsModel();
			// ResultCode "0" means the response carries a QR code and pay order id. Any other
			// code, including a missing one, which optString returns as an empty string, takes the
			// error branch with the Description text.
			if (resultCode.equals("0")) {// 能获取二维码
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

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_info_more:
			showDialog(R.id.detail_info_more);break;
		case R.id.detail_info_dialog__close: removeDialog(R.id.detail_info_more); break;
		}
	}

	/**
	 * Returning false reports the message as unhandled, but every case has already run its action.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String des = rsModel.getDescription();
			showToast(des);
			break;
		case 1:
			toScanCodeActivity();
			break;
		case 2:
			toPersonMobileActivity();
			break;
		}
		return false;
	}

	/**
	 * 去二维码扫描界面
	 */
	private void toScanCodeActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		// The detail ids are copied onto orderParam again and danDianOrder is passed along, so the
		// scan screen can continue with the same content.
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
				if (danDianOrder.getPlayParam().getColumnId()!=null) {
					orderParam.setColumnId(danDianOrder.getPlayParam().getColumnId().toString());
				}
				if (danDianOrder.getPlayParam().getContentId()!=null) {
					orderParam.setContentId(danDianOrder.getPlayParam().getContentId().toString());
				}
				if (danDianOrder.getPlayParam().getSubContentId()!=null) {
					orderParam.setSubContentId(danDianOrder.getPlayParam().getSubContentId().toString());
				}
		}else{
			myBundel.putString("isFromDetail","0");
		}
		myBundel.putSerializable("orderParam", orderParam);	
		myBundel.putSerializable("rsModel", rsModel);
		intent.putExtras(myBundel);
		intent.setClass(this, ScanCodeActivity.class);
		startActivity(intent);
        doFinish();
	}

	/**
	 * 手机支付界面
	 */
	private void toPersonMobileActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		// Pay type "26G" marks the order as phone payment; OrderSuccessActivity checks this value
		// to show its extra tip.
		orderParam.setPayType("26G");				
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
				if (danDianOrder.getPlayParam().getColumnId()!=null) {
					orderParam.setColumnId(danDianOrder.getPlayParam().getColumnId().toString());
				}
				if (danDianOrder.getPlayParam().getContentId()!=null) {
					orderParam.setContentId(danDianOrder.getPlayParam().getContentId().toString());
				}
				if (danDianOrder.getPlayParam().getSubContentId()!=null) {
					orderParam.setSubContentId(danDianOrder.getPlayParam().getSubContentId().toString());
				}
		}else{
			myBundel.putString("isFromDetail","0");
		}
		myBundel.putSerializable("orderParam", orderParam);
		intent.putExtras(myBundel);
		intent.setClass(this, PersonMobileActivity.class);
		startActivity(intent);
        doFinish();
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Leaving the screen in any way, including starting the next activity, finishes it.
        doFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back does not close the screen directly; it asks for confirmation first. Both
			// answers only finish this activity, returning to whatever screen opened it.
			AlertDialog dlg =new AlertDialog.Builder(OrderProductsActivity.this).create();
			View.OnClickListener okOnclickListenerForBack = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 关闭AlertDialog
					dlg.cancel();
					//判断有没有从详情页
					if (isFromDetail) {
						toDetailActivity();
					} else {
						toOrderProductsActivity();
					}
				}
			};
			showAlertDialog(dlg, getString(R.string.pay_back_ts), okOnclickListenerForBack, null);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 结束Activity
	 */
    private void doFinish(){
        if (isFinished==true){}
        else {
            isFinished=true;
            finish();
        }
    }

	/**
	 * 去详情页
	 */
	private void toDetailActivity() {
		
		Log.i(tag, "toDetailActivity");
		this.doFinish();
	}
	/**
	 * 去订购产品界面
	 *
	 */
	private void toOrderProductsActivity() {
		this.doFinish();
	}
}
