/*
 * Shows the payment-failure screen with two choices. Pay again returns to the single-order page
 * when the flow came from the detail page, and to the order products list otherwise; the other
 * choice goes to the main screen. Clicks post message codes to a UI-thread Handler whose
 * handleMessage starts the chosen activity, and each path ends with doFinish.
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
import android.widget.TextView;

import com.letv.epg.activity.C1MainActivity;
import com.letv.epg.activity.R;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;

public class OrderFailActivity extends PersonBaseActivity implements Handler.Callback {
	private String tag = "###OrderFailActivity:";
	private DanDianOrder danDianOrder;
	private boolean isFromDetail = false;

	/**
	 * Message codes that handleMessage matches by the literal cases 0, 1 and 2, so a value and its
	 * case must change together.
	 */
	private int msgToPersonSingleOrderActivity = 0;
	private int msgToOrderProductsActivity = 1;
	private int msgToGoIndex = 2;
	private boolean isFinished = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_order_fail);
		Bundle bundle = getIntent().getExtras();
		OrderParam orderParam = (OrderParam) bundle.getSerializable("orderParam");
		if ("1".equals(bundle.getString("isFromDetail"))) {
			isFromDetail = true;
		}
		// 只有从详情页进入时才带有 danDianOrder
		if (isFromDetail) {
			danDianOrder = (DanDianOrder) bundle.getSerializable("danDianOrder");
		}
		// Set before initData, because its listeners post to it.
		handler = new Handler(this);
		initOrderTopBar(orderParam.getPayInfoTitle());
		initData();
		pBar.cancel();
	}

	private void initData() {
		TextView payAgain = (TextView) findViewById(R.id.payAgain);
		TextView payGoIndex = (TextView) findViewById(R.id.pay_go_index);

		payAgain.setText(R.string.pay_again);
		payGoIndex.setText(R.string.pay_go_index);

		payAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				// The target is chosen at click time from isFromDetail, which onCreate set from
				// the extras.
				if (isFromDetail) {
					msg.what = msgToPersonSingleOrderActivity;
				} else {
					msg.what = msgToOrderProductsActivity;
				}
				handler.sendMessage(msg);
			}
		});

		payGoIndex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = msgToGoIndex;
				handler.sendMessage(msg);
			}
		});
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			toPersonSingleOrderActivity();
			break;
		case 1:
			toOrderProductsActivity();
			break;
		case 2:
			toGoIndex();
			break;
		}

		return false;
	}

	/**
	 * Reached only when isFromDetail is true. It passes isFromDetail as "1" with the danDianOrder
	 * read in onCreate.
	 */
	private void toPersonSingleOrderActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		myBundel.putString("isFromDetail", "1");
		myBundel.putSerializable("danDianOrder", danDianOrder);
		intent.putExtras(myBundel);
		intent.setClass(this, PersonSingleOrderActivity.class);
		startActivity(intent);
		doFinish();
	}

	private void toOrderProductsActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		// Marks the target as not entered from the detail page and passes no order.
		myBundel.putString("isFromDetail", "0");
		intent.putExtras(myBundel);
		intent.setClass(this, OrderProductsActivity.class);
		startActivity(intent);
		doFinish();
	}

	private void toGoIndex() {
		Intent itemIntent = new Intent();
		itemIntent.setClass(this, C1MainActivity.class);
		startActivity(itemIntent);
		doFinish();
	}

	/**
	 * Any departure, including starting another screen, finishes this one.
	 */
	protected void onPause() {
		super.onPause();
		doFinish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back asks for confirmation. On OK, the detail flow just finishes; otherwise it opens
			// the order products list.
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			View.OnClickListener okOnclickListenerForBack = new View.OnClickListener() {
				public void onClick(View v) {
					dlg.cancel();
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
	} // end onKeyDown

	/**
	 * isFinished makes repeated calls, such as a navigation followed by its onPause, call finish
	 * only once.
	 */
	private void doFinish() {
		if (!isFinished) {
			isFinished = true;
			finish();
		}
	}

	/**
	 * Only logs and finishes; it starts no activity.
	 */
	private void toDetailActivity() {
		Log.i(tag, "toDetailActivity");
		doFinish();
	}
}
