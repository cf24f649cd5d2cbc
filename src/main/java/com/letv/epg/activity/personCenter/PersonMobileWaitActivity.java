/*
 * Waits for a pay order to settle, then routes to a success screen, a failure screen or a fresh
 * copy of itself. It receives orderParam and rsModel from the previous screen; when the result
 * code is "1003" it starts MyRun, which polls the order status every 30 seconds on a worker thread
 * and posts the final code to handleMessage. The poller and the handler share
 * payOrderStatusRsModel, which the poller updates before each message and which is forwarded to
 * the next screen. doFinish sets stopThread, so the poller exits once the screen finishes,
 * including when onPause finishes it.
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

import com.ant.liao.GifView;
import com.letv.epg.activity.C1MainActivity;
import com.letv.epg.activity.R;
import com.letv.epg.data.PayData;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.RsModel;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class PersonMobileWaitActivity extends PersonBaseActivity implements
		Handler.Callback {
	private String tag = "###PersonMobileWaitActivity:";
	private boolean isFromDetail = false;
	private DanDianOrder danDianOrder;
	/**
	 * handleMessage matches these codes with literal labels (2, 666, 404, 20), and the poller also
	 * posts the raw result codes 1000 and 1006, so these must not collide.
	 */
	private int msgToGoIndex = 2;
	TextView payGoIndex;
	private int msgToStratPlay = 666;
	private int msgNoPlayUrl = 404;
	/**
	 * Set only by doFinish; the poller checks it before and after each sleep.
	 */
	private boolean stopThread = false;
	private boolean isFinished = false;
	OrderParam orderParam;
	RsModel payOrderStatusRsModel;
	private int msgTvPayorderStatusErr = 20;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_mobile_wait);
		Bundle bundle = getIntent().getExtras();
		this.orderParam = (OrderParam) bundle.getSerializable("orderParam");
		payOrderStatusRsModel = (RsModel) bundle.getSerializable("rsModel");
		if ("1".equals(bundle.getString("isFromDetail"))) {
			isFromDetail = true;
		}
		if (isFromDetail) {
			// danDianOrder is read only when coming from detail, which is also the only case where
			// the play button is wired, so play() always has it.
			danDianOrder = (DanDianOrder) bundle
					.getSerializable("danDianOrder");
		}
		handler = new Handler(this);
		initOrderTopBar(this.orderParam.getPayInfoTitle());

		init();
		pBar.cancel();
		// start polling the order status
		if ("1003".equals(payOrderStatusRsModel.getResultCode())) {
			Message msg = new Message();
			msg.what = 1003;
			handler.sendMessage(msg);
		}
	}

	private void init() {
		initGif();
		TextView ts1 = (TextView) findViewById(R.id.pay_phone_wait_ts1);
		TextView ts2 = (TextView) findViewById(R.id.pay_phone_wait_ts2);
		// The view is cast to Button but kept in a TextView field; only text and a click listener
		// are used.
		payGoIndex = (Button) findViewById(R.id.pay_go_index);
		// Code "1006" shows a third hint line and, when coming from detail, turns the button into
		// a play action.
		if ("1006".equals(payOrderStatusRsModel.getResultCode())) {
			TextView ts3 = (TextView) findViewById(R.id.pay_phone_wait_ts3);
			ts3.setText(R.string.pay_phone_wait_ts3);
		}
		if (isFromDetail) {
			ts1.setText(R.string.pay_phone_wait_ts1_dandian);
			ts2.setText(R.string.pay_phone_wait_ts2);

			if ("1006".equals(payOrderStatusRsModel.getResultCode())) {
				payGoIndex.setText(R.string.pay_phone_wait_look);
				initStartPlay();
			} else {
				payGoIndex.setText(R.string.pay_go_index);
				initGoIndex();
			}
		} else {
			ts1.setText(R.string.pay_phone_wait_ts1);
			ts2.setText(R.string.pay_phone_wait_ts2);
			payGoIndex.setText(R.string.pay_go_index);
			initGoIndex();
		}
	}

	private void initStartPlay() {
		payGoIndex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = msgToStratPlay;
				handler.sendMessage(msg);
			}
		});
	}

	private void initGoIndex() {

		payGoIndex.setText(R.string.pay_go_index);
		payGoIndex.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = new Message();
				msg.what = msgToGoIndex;
				handler.sendMessage(msg);
			}
		});
	}

	private void initGif() {

		GifView gf1 = (GifView) findViewById(R.id.img_wait);
		gf1.setGifImage(R.drawable.g_wait);
		gf1.setOnClickListener(this);

		gf1.setShowDimension(145, 145);
		gf1.setGifImageType(GifView.GifImageType.COVER);
	}

	/**
	 * 1000 and 1006 come straight from the poller's result code; any unknown code falls to default
	 * and is treated as a failure. Case 1006 restarts this activity with the updated model, so the
	 * new instance shows the 1006 layout and, not seeing "1003", does not poll.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			toOrderSuccessActivity();
			break;
		case 1003:
			MyRun myRun = new MyRun();
			new Thread(myRun).start();
			break;
		case 1006:
			toPersonMobileWaitActivity();
			break;
		case 20:// msgTvPayorderStatusErr
			toOrderFailActivity();
			break;
		case 666:// msgToStratPlay
			play();
			break;
		case 2:// msgToGoIndex
			toGoIndex();
			break;
		case 404:// msgNoPlayUrl
			showToast(getString(R.string.msg_get_playurl_fail));
			break;
		default:
			toOrderFailActivity();
			break;
		}
		return false;
	}

	private void toGoIndex() {
		Intent itemIntent = new Intent();
		itemIntent.setClass(PersonMobileWaitActivity.this, C1MainActivity.class);
		startActivity(itemIntent);
		doFinish();
	}

	private void play() {
		// An empty play URL posts msgNoPlayUrl and keeps the screen open; otherwise playback
		// starts and this screen finishes.
		if (StringUtils.isEmpty(danDianOrder.getPlayParam().getPlayUrl())) {
			Message msg = new Message();
			msg.what = msgNoPlayUrl;
			handler.sendMessage(msg);
		} else {
			doPlayActivity(danDianOrder.getPlayParam(),
					PersonMobileWaitActivity.this);
			doFinish();
		}
	}

	/** Polls the order status every 30 seconds until it leaves 1003. */
	class MyRun implements Runnable {
		public void run() {
			while (!stopThread) {
				try {
					Thread.sleep(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checking again after the sleep keeps a finished screen from querying the order
				// status.
				if (stopThread)
					return;
				PayData pay = new PayData();
				String statusRs = pay
						.getPayOrderStatusRs(payOrderStatusRsModel
								.getPayOrderId());
				JSONObject json = JSONObject.fromBean(statusRs);
				String resultCode = json.optString("ResultCode");
				String description = json.optString("Description");
				// The model is updated before any message is posted, so the next screen receives
				// the latest code and description.
				payOrderStatusRsModel.setResultCode(resultCode);
				payOrderStatusRsModel.setDescription(description);
				// "1003" means keep waiting; every other code ends the loop after exactly one
				// message.
				if ("1003".equals(resultCode)) {
					continue;
				}
				if ("1000".equals(resultCode)
						|| "1006".equals(resultCode)) {
					Message msg = new Message();
					// Integer.valueOf turns "1000" or "1006" into the matching handleMessage case.
					msg.what = Integer.valueOf(resultCode);
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = msgTvPayorderStatusErr;
					msg.obj = description;
					handler.sendMessage(msg);
				}
				break;
			}
		}
	}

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
		intent.setClass(PersonMobileWaitActivity.this,
				OrderSuccessActivity.class);
		startActivity(intent);
		doFinish();
	}

	/**
	 * Restarts this activity with the updated model so init can rebuild the screen for the new
	 * result code.
	 */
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
		intent.setClass(PersonMobileWaitActivity.this,
				PersonMobileWaitActivity.class);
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
		intent.setClass(PersonMobileWaitActivity.this, OrderFailActivity.class);
		startActivity(intent);
		doFinish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		doFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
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
			this.showAlertDialog(dlg, this.getString(R.string.pay_back_ts),
					okOnclickListenerForBack, null);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Besides finishing, this stops the poller, so no status query or message follows once the
	 * screen is gone.
	 */
	private void doFinish() {
		if (!isFinished) {
			isFinished = true;
			stopThread = true;
			finish();
		}
	}

	/**
	 * Only finishes, returning to the activity below in the stack.
	 */
	private void toDetailActivity() {
		Log.i(tag, "toDetailActivity");
		doFinish();
	}

	private void toOrderProductsActivity() {
		Log.i(tag, "toOrderProductsActivity");
		Intent itemIntent = new Intent();
		itemIntent.setClass(PersonMobileWaitActivity.this,
				OrderProductsActivity.class);
		startActivity(itemIntent);
		doFinish();
	}
}
