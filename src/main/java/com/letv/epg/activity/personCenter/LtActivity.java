/*
 * Runs a payment authorization screen with a resend countdown. On create it reads the order data
 * from the intent and starts a worker that counts countSecond down from 60 once per second, then
 * enables the resend button when the count reaches zero. Resend runs tvPayOrderRun, which places
 * the order again and replaces rsModel and payOrderId. Next runs payOrderLinkRun, and on success
 * payOrderStatusRun, whose result code selects the success, wait or fail screen. Workers reach the
 * UI thread through handler messages, and the countdown state is guarded by synchronizing on the
 * activity. doFinish sets stopThread, which ends the countdown loop and turns runnables that have
 * not yet started into no-ops.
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

/**
 * 商品支付-用户授权界面
 */
public class LtActivity extends PersonBaseActivity implements Handler.Callback {
	private String tag = "###LtActivity:";
	boolean isFromDetail = false;// 是否是从商品详情页过来的,默认当前不是
	private DanDianOrder danDianOrder;
	private OrderParam orderParam;
	/**
	 * Starts as the rsModel from the intent and is replaced by a fresh one on each resend.
	 */
	private RsModel rsModel;// 用于临时存储返回的rs
	private String payOrderId;

	private RsModel rsModelForPayOrderLink;
	private RsModel payOrderStatusRsModel;

	// 倒计时 60秒
	private int countSecondInit = 60;
	private int countSecond = countSecondInit;
	/**
	 * Message codes must stay equal to the literal labels 9, 0, 1, 10, 11, 20 and 101 in
	 * handleMessage.
	 */
	private int msgUpdateSecond = 9;

	private int msgTvPayorderErr = 0;
	private int msgTvPayOrderSuccess = 1;
	private int msgPayOrderLinkErr = 10;
	private int msgPayOrderLinkSuccess = 11;
	// 订单状态不是1000、1003、1006时
	private int msgTvPayorderStatusErr = 20;

	/**
	 * Posted once from onCreate. The countdown thread is started from the handler, after init has
	 * already shown the starting value.
	 */
	private int msgSecondThreadRun = 101;

	// 下一步可点击状态
	private boolean nextCanClick = true;
	/**
	 * Starts false so resend stays disabled until the countdown runs out. It is read and written
	 * only while holding the lock on LtActivity.this.
	 */
	private boolean sendAgainCanClick = false;
	private boolean stopThread = false;
	private boolean isFinished = false;

	/**
	 * Assigned in onCreate before init, because init and updateSecond both use it.
	 */
	Button sendAgain;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lt);

		// 接收传递过来的值
		Bundle bundle = this.getIntent().getExtras();
		orderParam = (OrderParam) bundle.getSerializable("orderParam");
		if ("1".equals(bundle.getString("isFromDetail"))) {
			isFromDetail = true;
			danDianOrder = (DanDianOrder) bundle.getSerializable("danDianOrder");
		}
		// 获取返回的rsModel对象
		rsModel = (RsModel) bundle.getSerializable("rsModel");
		payOrderId = rsModel.getPayOrderId();
		initOrderTopBar(orderParam.getPayInfoTitle());
		sendAgain = (Button) this.findViewById(R.id.pay_send_again);
		handler = new Handler(this);
		init();
		pBar.cancel();
		// 启动倒计时线程
		Message msg = new Message();
		msg.what = msgSecondThreadRun;
		handler.sendMessage(msg);
	}

	private void init() {

		// 向用户请求授权
		Button next = (Button) this.findViewById(R.id.pay_lt_next);
		TextView ts1 = (TextView) this.findViewById(R.id.pay_lt_ts1);
		TextView ts2 = (TextView) this.findViewById(R.id.pay_lt_ts2);

		// 更新秒数
		updateSecond();
		// 更新UI
		next.setText(R.string.pay_lt_next);
		ts1.setText(R.string.pay_lt_ts1);
		ts2.setText(R.string.pay_lt_ts2);

		sendAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locks against the countdown thread so the flag check, the flag reset and the
				// counter reset happen together. Without the lock, a tick could set the flag again
				// between these steps.
				synchronized (LtActivity.this) {
				if (sendAgainCanClick) {
					sendAgainCanClick = false;
					// 发送验证码
					// 重新开始倒计时

					countSecond = countSecondInit;

					Message msg = new Message();
					msg.what = R.id.pay_send_again;
					handler.sendMessage(msg);
				}
				}
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (nextCanClick) {
					nextCanClick = false;
					Message msg = new Message();
					msg.what = R.id.pay_lt_next;
					handler.sendMessage(msg);
				}
			}
		});

	}

	private void updateSecond() {
		String format = getResources().getString(R.string.pay_send_again);
		// Clamps negative counts to 0. The format string receives countSecond as its only
		// argument.
		if (countSecond < 0) {
			countSecond = 0;
		}
		String sa = String.format(format, countSecond);
		sendAgain.setText(sa);
	}

	public boolean handleMessage(Message m) {
		switch (m.what) {
		case 0:
			// 发送验证码失败
			showToast(rsModel.getDescription());
			break;
		case 1:
			// 发送验证码成功
			showToast(getString(R.string.pay_lt_send_ok));
			break;
		case 9:
			// 每秒钟更新秒数
			updateSecond();
			break;
		case 10:
			// 授权验证码失败
			nextCanClick = true;
			showToast(rsModelForPayOrderLink.getDescription());
			break;
		case 11:
			// 授权验证码成功
			new Thread(payOrderStatusRun).start();
			break;
		case 20:
			// 订单状态异常，转到失败页面
			toOrderFailActivity();
			break;
		case 101:
			// Only message 101, posted once in onCreate, starts this thread, so each screen has
			// exactly one countdown thread.
			new Thread(secondThreadRun).start();
			break;

		case 1000:
			// 订单支付成功
			toOrderSuccessActivity();
			break;
		case 1003:
			toPersonMobileWaitActivity(); // 转到支付结果状态结果未明的界面
			break;
		case 1006:
			toPersonMobileWaitActivity(); // 转到支付结果状态结果未明的界面
			break;
		case R.id.pay_send_again:
			// 点击发送验证码之后
			new Thread(tvPayOrderRun).start();
			break;
		case R.id.pay_lt_next:
			// 点击下一步之后
			new Thread(payOrderLinkRun).start();
			break;
		}
		return false;

	}

	/**
	 * Sends the order data on, with the status result under the key rsModel, then finishes. The
	 * three navigation methods differ only in their target class.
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
		this.startActivity(intent);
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
		this.startActivity(intent);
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
		this.startActivity(intent);
		doFinish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause ends the screen, which also stops the countdown loop.
		this.doFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AlertDialog dlg = new AlertDialog.Builder(this).create();
			View.OnClickListener okOnclickListenerForBack = new View.OnClickListener() {
				@Override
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
	}

	/**
	 * Runs at most once. It sets stopThread before finishing so the workers see the stop.
	 */
	private void doFinish() {
		if (!this.isFinished) {
			this.stopThread = true;
			this.isFinished = true;
			this.finish();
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
		this.startActivity(itemIntent);
		doFinish();
	}

	// ---------------------------------线程-------------------------------------//
	Runnable secondThreadRun = new Runnable() {
		@Override
		public void run() {
			// 每秒更新一次秒数
			while (!stopThread) {
				try {
					// 启动计时器 一秒
					Thread.sleep(1000);
					// Checks again after the sleep so that no tick is applied once the screen
					// finished during the wait.
					if (stopThread) {
						break;
					}
					Log.i(tag, "secondThreadRun*****");
					synchronized (LtActivity.this) {
					if (countSecond > 0) {
						countSecond--;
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

	Runnable tvPayOrderRun = new Runnable() {
		@Override
		public void run() {
				if (!stopThread) {
					// 普通套餐支付接口
					String payOrderRs = new PayData().tvPayOrder(orderParam);
					JSONObject rsJson = JSONObject.fromBean(payOrderRs);
					String resultCode = rsJson.optString("ResultCode");
					// This fresh RsModel replaces the one from the intent, so cases 0 and 1 read
					// this response rather than the original one.
					rsModel = new RsModel();
					if (resultCode.equals("0")) {
						// 发送成功
						Message msg = new Message();
						msg.what = msgTvPayOrderSuccess;
						// The new PayOrderId overwrites the old one, so later link and status
						// calls use the order from the latest resend.
						payOrderId = rsJson.optString("PayOrderId");
						// 如果点点支付，附加command等信息，供客户端提示
						if (StaticConst.PAY_CHANNEL_DX.equals(orderParam.getPaychannel())) {
							String serviceid = rsJson.optString("Serviceid");
							String command = rsJson.optString("Command");
							rsModel.setServiceid(serviceid);
							rsModel.setCommand(command);
						}
						rsModel.setPayOrderId(payOrderId);
						handler.sendMessage(msg);
					} else {
						// 当发送失败时 将Description返回给前台进行提示
						Message msg = new Message();
						msg.what = msgTvPayorderErr;
						String description = rsJson.optString("Description");
						rsModel.setDescription(description);
						handler.sendMessage(msg);
					}
				}
			}
		};

		Runnable payOrderLinkRun = new Runnable() {
		@Override
		public void run() {
				if (!stopThread) {
					// 调用订单授权接口
					String payOrderLinkRs = "";
					// An empty auth code is sent. Only ResultCode "0" counts as linked. Any other
					// value shows the server's Description.
					String authCode = "";// 验证码传空
					payOrderLinkRs = new PayData().payOrderLink(payOrderId, authCode);
					JSONObject rsJson = JSONObject.fromBean(payOrderLinkRs);
					String resultCode = rsJson.optString("ResultCode");
					if (resultCode.equals("0")) {
						// 授权完成
						Message msg = new Message();
						msg.what = msgPayOrderLinkSuccess;
						handler.sendMessage(msg);
					} else {
						// 验证码有误 网络异常
						rsModelForPayOrderLink = new RsModel();
						Message msg = new Message();
						msg.what = msgPayOrderLinkErr;
						String description = rsJson.optString("Description");
						rsModelForPayOrderLink.setDescription(description);
						handler.sendMessage(msg);
					}
				}
			}

		};

		Runnable payOrderStatusRun = new Runnable() {
		@Override
		public void run() {
				if (!stopThread) {
					// 获取订单状态详情
					String payOrderStatusRs = "";
					payOrderStatusRs = new PayData().getPayOrderStatusRs(payOrderId);
					JSONObject payOrderStatusRsJson = JSONObject.fromBean(payOrderStatusRs);
					String resultCode = payOrderStatusRsJson.optString("ResultCode");
					String description = payOrderStatusRsJson.optString("Description");
					// Built before the branch so that every target screen receives the code,
					// description and order id.
					payOrderStatusRsModel = new RsModel();
					payOrderStatusRsModel.setResultCode(resultCode);
					payOrderStatusRsModel.setDescription(description);
					payOrderStatusRsModel.setPayOrderId(payOrderId);
					if ("1000".equals(resultCode) || "1003".equals(resultCode) || "1006".equals(resultCode)) {
						// 状态为1000或1003或1006时，转到相应页面
						Message msg = new Message();
						// The result code becomes the message code. For example, "1000" becomes
						// what=1000, which handleMessage routes to the success screen. Only the
						// three listed codes reach this line, so the parse always succeeds.
						msg.what = Integer.valueOf(resultCode);
						handler.sendMessage(msg);
					} else {
						// 其他状态时，客户端订单失败
						Message msg = new Message();
						msg.what = msgTvPayorderStatusErr;
						handler.sendMessage(msg);
					}
				}
			}
		};
	}
