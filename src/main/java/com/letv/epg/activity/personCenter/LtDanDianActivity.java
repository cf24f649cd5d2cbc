/*
 * Runs the code-entry step of a single-item payment. The user types a code of up to 11 digits on
 * an on-screen keypad. Confirming sends the code with the current pay order id, then queries the
 * order status and moves to a success, waiting or failure screen. Clicks and worker threads never
 * touch views; they post message codes to a Handler built on the UI thread, and handleMessage
 * either updates a view or starts the next worker thread. A counting thread enables the resend
 * button after 60 seconds, and resending places a new order whose id replaces payOrderId. doFinish
 * sets stopThread, which ends the counting loop and makes any runnable that has not yet started
 * skip its request.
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
import android.widget.Button;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.data.PayData;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.RsModel;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class LtDanDianActivity extends PersonBaseActivity implements Handler.Callback {
	private String tag = "###LtDanDianActivity:";
	private OrderParam orderParam;
	/**
	 * Digits typed so far. The digit listeners keep it at 11 characters or fewer, and it is sent
	 * as the auth code on confirm.
	 */
	private String codeStr = "";
	TextView code;
	Button sendAgain;
	boolean isFromDetail = false;

	/**
	 * Seconds the resend button waits. countSecond counts down from this value and is reset to it
	 * on each resend.
	 */
	private int countSecondInit = 60;
	private int countSecond = countSecondInit;
	private RsModel rsModel;
	private RsModel rsModelForPayOrderLink;
	private RsModel payOrderStatusRsModel;
	private String payOrderId;
	private DanDianOrder danDianOrder;
	/**
	 * Message codes posted to handler. handleMessage matches them with literal cases (9, 19, 0, 1,
	 * 10, 11, 20, 101), so a changed value here also needs its case changed.
	 */
	private int msgUpdateSecond = 9;
	private int updatePhone = 19;
	private int msgTvPayorderErr = 0;
	private int msgTvPayOrderSuccess = 1;
	private int msgPayOrderLinkErr = 10;
	private int msgPayOrderLinkSuccess = 11;
	private int msgTvPayorderStatusErr = 20;
	private int msgSecondThreadRun = 101;
	/**
	 * nextCanClick blocks repeated confirms until the code proves empty or the link request fails.
	 * The counting thread sets sendAgainCanClick once the countdown is at 0. doFinish sets
	 * stopThread and isFinished together.
	 */
	private boolean nextCanClick = true;
	private boolean sendAgainCanClick = false;
	private boolean stopThread = false;
	private boolean isFinished = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lt_dandian);
		Bundle bundle = getIntent().getExtras();
		// Extras must carry orderParam and rsModel. danDianOrder is read only when isFromDetail is
		// "1", and is passed on to the next screen.
		orderParam = (OrderParam) bundle.getSerializable("orderParam");
		if ("1".equals(bundle.getString("isFromDetail"))) {
			isFromDetail = true;
			danDianOrder = (DanDianOrder) bundle.getSerializable("danDianOrder");
		}
		rsModel = (RsModel) bundle.getSerializable("rsModel");
		// The order id from the previous screen is used for confirmation until a successful resend
		// returns a new one.
		payOrderId = rsModel.getPayOrderId();
		initOrderTopBar(orderParam.getPayInfoTitle());
		sendAgain = (Button) findViewById(R.id.pay_send_again);
		// Created before init because every listener posts to it. It is bound to the UI thread, so
		// messages from worker threads are handled there.
		handler = new Handler(this);
		init();
		pBar.cancel();
		// The counting thread is started through the handler, not directly.
		Message msg = new Message();
		msg.what = msgSecondThreadRun;
		handler.sendMessage(msg);
	}

	private void init() {
		TextView phoneCode = (TextView) findViewById(R.id.pay_lt_code);
		code = (TextView) findViewById(R.id.pay_lt_code_ts);

		TextView yes = (TextView) findViewById(R.id.num_tv_yes);
		TextView empty = (TextView) findViewById(R.id.num_tv_empty);
		TextView del = (TextView) findViewById(R.id.num_tv_del);

		phoneCode.setText(R.string.pay_lt_code);
		code.setText(R.string.pay_lt_code_ts);
		yes.setText(R.string.num_tv_yes);
		empty.setText(R.string.num_tv_empty);
		del.setText(R.string.num_tv_del);

		TextView ts1 = (TextView) findViewById(R.id.pay_lt_ts1);
		// Shows the starting count of 60 on the resend button before the first tick.
		updateSecond();
		ts1.setText(R.string.pay_lt_ts1);

		sendAgain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Locks on the activity, as the counting thread does, so the reset of countSecond
				// and the flag cannot interleave with a tick.
				synchronized (LtDanDianActivity.this) {
				if (sendAgainCanClick) {
					sendAgainCanClick = false;
					countSecond = countSecondInit;
					Message msg = new Message();
					msg.what = R.id.pay_send_again;
					handler.sendMessage(msg);
				}
				}
			}
		});
		TextView v = null;
		int numId = 0;
		// Wires the ten digit views, looked up by resource name num_tv_0 to num_tv_9. Digit 1
		// takes the initial focus.
		for (int i = 0; i < 10; i++) {
			numId = super.getIntIdByStringId("num_tv_" + i);
			v = (TextView) findViewById(numId);
			if (i == 1) {
				v.requestFocus();
			}
			// Captured per iteration so each listener appends its own digit. For example, "123"
			// plus a tap on 4 becomes "1234"; taps past 11 digits are ignored.
			final String i2s = Integer.valueOf(i).toString();
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (codeStr.length() < 11) {
						codeStr = codeStr + i2s;
						Message msg = new Message();
						msg.what = updatePhone;
						handler.sendMessage(msg);
					}
				}
			});
		}

		empty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				codeStr = "";
				Message msg = new Message();
				msg.what = updatePhone;
				handler.sendMessage(msg);
			}
		});

		del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deleting on an empty code does nothing and posts no update.
				if (codeStr.length() > 0) {
					codeStr = codeStr.substring(0, codeStr.length() - 1);
					Message msg = new Message();
					msg.what = updatePhone;
					handler.sendMessage(msg);
				}
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the first tap posts. Later taps are ignored until an empty code or a link
				// error sets nextCanClick back to true.
				if (nextCanClick) {
					nextCanClick = false;
					Message msg = new Message();
					msg.what = R.id.num_tv_yes;
					handler.sendMessage(msg);
				}
			}
		});
	}

	private void updatePhone() {
		code.setText(codeStr);
	}

	private void updateSecond() {
		String format = getResources().getString(R.string.pay_send_again);
		// Clamps to 0 so the label never shows a negative count.
		if (countSecond < 0) {
			countSecond = 0;
		}

		String sa = String.format(format, countSecond);
		sendAgain.setText(sa);
	}

	/**
	 * Runs on the UI thread. Returning false lets the Handler's own handleMessage run, which does
	 * nothing for a plain Handler.
	 */
	public boolean handleMessage(Message m) {
		switch (m.what) {
		case 101:
			new Thread(secondThreadRun).start();
			break;
		case 9:
			updateSecond();
			break;
		case R.id.pay_send_again:
			new Thread(tvPayOrderRun).start();
			break;
		// An empty code re-enables confirm and shows the hint instead of calling the server.
		case R.id.num_tv_yes:
			if (StringUtils.isNotEmpty(codeStr)) {
				new Thread(payOrderLinkRun).start();
			} else {
				nextCanClick = true;
				showToast(getString(R.string.pay_lt_code_ts));
			}
			break;
		case 10:
			nextCanClick = true;
			showToast(rsModelForPayOrderLink.getDescription());
			break;
		case 20:
			toOrderFailActivity();
			break;
		case 19:
			updatePhone();
			break;
		case 0:
			showToast(rsModel.getDescription());
			break;
		case 1:
			showToast(getString(R.string.pay_lt_send_ok));
			break;
		case 11:
			new Thread(payOrderStatusRun).start();
			break;
		// Status result codes arrive as message codes themselves: 1000 goes to the success screen,
		// and 1003 and 1006 go to the waiting screen.
		case 1000:
			toOrderSuccessActivity();
			break;
		case 1003:
			toPersonMobileWaitActivity();
			break;
		case 1006:
			toPersonMobileWaitActivity();
			break;
		}

		return false;
	}

	/**
	 * Ticks once a second. While countSecond is above 0, each tick decrements it and posts a label
	 * update. Starting from 60, the label reaches 0 after about 60 s, and the next tick, about 61
	 * s in, enables resend. It then keeps setting the flag each second until stopThread is set.
	 */
	Runnable secondThreadRun = new Runnable() {
		public void run() {
			while (!stopThread) {
				try {
					Thread.sleep(1000);
					// Rechecked after sleeping, so a tick that falls after doFinish posts nothing.
					if (stopThread)
						break;
					Log.i(tag, "secondThreadRun*****");
					synchronized (LtDanDianActivity.this) {
					if (countSecond > 0) {
						countSecond = countSecond - 1;

						Message msg = new Message();
						msg.what = msgUpdateSecond;
						handler.sendMessage(msg);
					} else {
						sendAgainCanClick = true;
					}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Places a new order on a worker thread and replaces rsModel either way. ResultCode "0" also
	 * replaces payOrderId and posts the sent-ok toast. Any other code keeps the old id and stores
	 * the server Description for the error toast.
	 */
	Runnable tvPayOrderRun = new Runnable() {
		public void run() {
			if (!stopThread) {
				PayData payData = new PayData();
				String payOrderRs = payData.tvPayOrder(orderParam);
				JSONObject json = JSONObject.fromBean(payOrderRs);

				String resultCode = json.optString("ResultCode");
				rsModel = new RsModel();
				if (resultCode.equals("0")) {
					Message msg = new Message();
					msg.what = msgTvPayOrderSuccess;
					payOrderId = json.optString("PayOrderId");
					// 电信计费为获取新的 serviceId
					if (StaticConst.PAY_CHANNEL_DX.equals(orderParam.getPaychannel())) {
						String serviceid = json.optString("Serviceid");
						String command = json.optString("Command");
						rsModel.setServiceid(serviceid);
						rsModel.setCommand(command);
					}
					rsModel.setPayOrderId(payOrderId);
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = msgTvPayorderErr;
					String description = json.optString("Description");
					rsModel.setDescription(description);
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Sends payOrderId with the typed code. Success moves on to the status query (message 11).
	 * Otherwise the Description is kept in rsModelForPayOrderLink for the toast, and confirm is
	 * enabled again.
	 */
	Runnable payOrderLinkRun = new Runnable() {
		public void run() {
			if (!stopThread) {
				PayData payData = new PayData();
				// codeStr is read once here on the worker thread, so edits made after this point
				// are not sent.
				String authCode = codeStr;
				String rs = payData.payOrderLink(payOrderId, authCode);
				JSONObject json = JSONObject.fromBean(rs);
				if (json.optString("ResultCode").equals("0")) {
					Message msg = new Message();
					msg.what = msgPayOrderLinkSuccess;
					handler.sendMessage(msg);
				} else {
					rsModelForPayOrderLink = new RsModel();
					Message msg = new Message();
					msg.what = msgPayOrderLinkErr;
					String description = json.optString("Description");
					rsModelForPayOrderLink.setDescription(description);
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * Queries the order status and keeps the result in payOrderStatusRsModel, which each following
	 * screen receives as rsModel. Codes 1000, 1003 and 1006 are forwarded as message codes.
	 * Anything else, an empty code included, goes to the failure screen.
	 */
	Runnable payOrderStatusRun = new Runnable() {
		public void run() {
			if (!stopThread) {
				PayData payData = new PayData();
				String payOrderStatusRs = payData.getPayOrderStatusRs(payOrderId);
				JSONObject json = JSONObject.fromBean(payOrderStatusRs);
				String resultCode = json.optString("ResultCode");
				String description = json.optString("Description");
				payOrderStatusRsModel = new RsModel();
				payOrderStatusRsModel.setResultCode(resultCode);
				payOrderStatusRsModel.setDescription(description);
				payOrderStatusRsModel.setPayOrderId(payOrderId);

				if ("1000".equals(resultCode) || "1003".equals(resultCode) || "1006".equals(resultCode)) {
					Message msg = new Message();
					msg.what = Integer.valueOf(resultCode);
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = msgTvPayorderStatusErr;
					handler.sendMessage(msg);
				}
			}
		}
	};

	/**
	 * The three navigation methods pass the same extras: orderParam, the status result and, when
	 * opened from the detail page, the isFromDetail flag and danDianOrder.
	 */
	private void toOrderSuccessActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", payOrderStatusRsModel);
		intent.putExtras(myBundel);
		intent.setClass(this, OrderSuccessActivity.class);
		startActivity(intent);
		doFinish();
	}

	private void toPersonMobileWaitActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", payOrderStatusRsModel);
		intent.putExtras(myBundel);
		intent.setClass(this, PersonMobileWaitActivity.class);
		startActivity(intent);
		doFinish();
	}

	private void toOrderFailActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", payOrderStatusRsModel);
		intent.putExtras(myBundel);
		intent.setClass(this, OrderFailActivity.class);
		startActivity(intent);
		doFinish();
	}

	/**
	 * Leaving the screen in any way finishes it and stops the worker threads.
	 */
	protected void onPause() {
		super.onPause();
		doFinish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back asks for confirmation. On OK, a screen opened from the detail page just
			// finishes; otherwise it starts the order products list.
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
	 * Guarded by isFinished, so several exits, such as a navigation plus the onPause it triggers,
	 * call finish only once.
	 */
	private void doFinish() {
		if (!isFinished) {
			isFinished = true;
			stopThread = true;
			finish();
		}
	}

	private void toDetailActivity() {
		Log.i(tag, "toDetailActivity");
		doFinish();
	}

	private void toOrderProductsActivity() {
		Log.i(tag, "toOrderProductsActivity");
		Intent itemIntent = new Intent();
		itemIntent.setClass(this, OrderProductsActivity.class);
		startActivity(itemIntent);
		doFinish();
	}
}
