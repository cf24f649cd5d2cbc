/*
 * Collects an eleven-digit phone number from an on-screen keypad and submits a TV pay order for
 * it. onCreate posts a message that starts a background thread for getMobileTypeFromEpg, and only
 * when that thread posts msgInit is the keypad wired up and the pBar cancelled. Display updates,
 * the confirm press and both pay-order results are handled by handleMessage on the main thread,
 * while rsModel is written by the worker thread before its message is posted. Once checkPhone
 * accepts the number, tvPayOrderRun places the order and, on success, orderParam and rsModel are
 * forwarded to a channel-specific activity and this one finishes.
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

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.data.PayData;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.RsModel;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class PersonMobileActivity extends PersonBaseActivity implements Handler.Callback {
	String tag = "**********PersonMobileActivity";
	private DanDianOrder danDianOrder;
	boolean isFromDetail = false;
	private TextView phone;
	private OrderParam orderParam;
	private RsModel rsModel;

	private String phoneStr = "";
	/**
	 * Message codes for the handler; handleMessage matches them with literal case labels (9, 110,
	 * 1949, 0, 1), so changing a value here needs the matching label changed too.
	 */
	private int updatePhone = 9;
	private int msgGetMobileTypeFromEpg = 110;
	private int msgInit = 1949;
	private int msgTvPayOrderErr = 0;
	private int msgTvPayOrderSuccess = 1;
	/**
	 * Lets only one confirm press be in progress; it is set back to true on each path that stays
	 * on this screen (rejected number, the YD channel, an order error).
	 */
	private boolean nextCanClick = true;
	/**
	 * Makes doFinish run finish() at most once, since onPause and the navigation methods both call
	 * it.
	 */
	private boolean isFinished = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_mobile);
		// getExtras returns null when the intent carries no extras, and orderParam is dereferenced
		// at once by initOrderTopBar, so callers must always supply it.
		Bundle bundle = getIntent().getExtras();
		this.orderParam = (OrderParam) bundle.getSerializable("orderParam");
		if ("1".equals(bundle.getString("isFromDetail"))) {
			isFromDetail = true;
			danDianOrder = (DanDianOrder) bundle.getSerializable("danDianOrder");
		}
		initOrderTopBar(this.orderParam.getPayInfoTitle());

		// sendMessage only queues the message, so the background fetch starts after onCreate
		// returns, and the handler must exist before anything posts to it.
		handler = new Handler(this);
		Message msg = new Message();
		msg.what = msgGetMobileTypeFromEpg;
		handler.sendMessage(msg);
	}

	private void init() {

		TextView phoneCode = (TextView) findViewById(R.id.pay_phone_code);
		phone = (TextView) findViewById(R.id.pay_phone_input_info);
		TextView yes = (TextView) findViewById(R.id.num_tv_yes);
		TextView empty = (TextView) findViewById(R.id.num_tv_empty);
		TextView del = (TextView) findViewById(R.id.num_tv_del);

		TextView tsTitle = (TextView) findViewById(R.id.pay_ts_title);
		TextView tsInfoPhone2 = (TextView) findViewById(R.id.pay_ts_info_phone2);

		phoneCode.setText(R.string.pay_phone_code);
		phone.setText(R.string.pay_phone_input_info);

		yes.setText(R.string.num_tv_yes);
		empty.setText(R.string.num_tv_empty);
		del.setText(R.string.num_tv_del);

		tsTitle.setText(R.string.pay_ts_title);
		setPayChannelTsInfo();
		tsInfoPhone2.setText(R.string.pay_ts_info_phone2);

		// Digit keys are looked up by resource name "num_tv_0" to "num_tv_9"; key 1 takes the
		// initial focus.
		for (int i = 0; i < 10; i++) {
			int num_id = super.getIntIdByStringId("num_tv_" + i);
			TextView v = (TextView) findViewById(num_id);
			if (i == 1) {
				v.requestFocus();
			}
			// A final copy of the digit is needed so the anonymous listener can capture it.
			final String i2s = Integer.valueOf(i).toString();
			v.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Input is capped at eleven digits: a twelfth press changes nothing and posts
					// no update.
					if (phoneStr.length() < 11) {
						phoneStr = phoneStr + i2s;
						Message msg = new Message();
						msg.what = updatePhone;
						handler.sendMessage(msg);
					}
				}
			});
		}

		empty.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phoneStr = "";
				Message msg = new Message();
				msg.what = updatePhone;
				handler.sendMessage(msg);
			}
		});
		del.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Delete on an empty entry does nothing and posts no update.
				if (phoneStr.length() > 0) {
					phoneStr = phoneStr.substring(0, phoneStr.length() - 1);
					Message msg = new Message();
					msg.what = updatePhone;
					handler.sendMessage(msg);
				}
			}
		});

		yes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (nextCanClick == true) {
					nextCanClick = false;
					Message msg = new Message();
					msg.what = R.id.num_tv_yes;
					handler.sendMessage(msg);
				}

			}
		});
	}

	private void updatePhone() {
		phone.setText(phoneStr);
	}

	/**
	 * Lists the open channels between two string resources, with a separator between neighbours;
	 * for example, with only LT and DX open the text is phone1, the LT label, the separator, the
	 * DX label, then phone12. When no channel is open, a separate resource is shown instead.
	 */
	private void setPayChannelTsInfo() {
		TextView tsInfoPhone1 = (TextView) findViewById(R.id.pay_ts_info_phone1);
		if (!StaticConst.PAY_CHANNEL_YD_OPEN
				&& !StaticConst.PAY_CHANNEL_LT_OPEN
				&& !StaticConst.PAY_CHANNEL_DX_OPEN) {
			tsInfoPhone1.setText(getString(R.string.pay_ts_info_phone13));
		} else {
			StringBuffer payChannelTs = new StringBuffer();
			payChannelTs.append(getString(R.string.pay_ts_info_phone1));
			if (StaticConst.PAY_CHANNEL_YD_OPEN) {
				payChannelTs.append("移动");
			}
			if (StaticConst.PAY_CHANNEL_LT_OPEN) {
				if (StaticConst.PAY_CHANNEL_YD_OPEN) {
					payChannelTs.append("、");
				}
				payChannelTs.append("联通");
			}
			if (StaticConst.PAY_CHANNEL_DX_OPEN) {
				if (StaticConst.PAY_CHANNEL_YD_OPEN
						|| StaticConst.PAY_CHANNEL_LT_OPEN) {
					payChannelTs.append("、");
				}
				payChannelTs.append("电信");
			}
			payChannelTs.append(getString(R.string.pay_ts_info_phone12));
			tsInfoPhone1.setText(payChannelTs.toString());
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 110:// msgGetMobileTypeFromEpg
			// 从EPG获取支付通道
			new Thread(getMobileTypeFromEpgRun).start();
			break;
		case 1949:// msgInit
			init();
			pBar.cancel();
			break;
		case 0:// msgTvPayOrderErr
			nextCanClick = true;
			// rsModel was filled by tvPayOrderRun before it posted this message, so the
			// description is current.
			showToast(rsModel.getDescription());
			break;
		case R.id.num_tv_yes:
			boolean isok = checkPhone();
			if (isok) {
				// checkPhone has just written the detected channel into orderParam, so this
				// compares the number's own channel; YD numbers get a toast and no order.
				if (StaticConst.PAY_CHANNEL_YD.equals(orderParam
						.getPaychannel())) {
					showToast(getString(R.string.pay_check_phone5));
					nextCanClick = true;
				} else {
					new Thread(tvPayOrderRun).start();
				}
			} else {
				nextCanClick = true;
			}
			break;
		case 1:// msgTvPayOrderSuccess
			if (StaticConst.PAY_CHANNEL_DX.equals(orderParam.getPaychannel())) {
				toDxActivity();
			} else if (StaticConst.PAY_CHANNEL_LT.equals(orderParam
					.getPaychannel())) {
				// Only the product type "57F" selects LtDanDianActivity; every other LT product
				// goes to LtActivity.
				if ("57F".equals(orderParam.getProductType())) {
					toLtDandianActivity();
				} else {
					toLtActivity();
				}
			}
			break;
		case 9:// updatePhone
			updatePhone();
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Checks run in order: empty, length not 11, detected type "err", then whether the detected
	 * channel is closed. Each failure shows one toast. For example, a ten-digit entry stops at the
	 * length check. Only a number that passes every check is written into orderParam with its
	 * channel, so a rejected entry leaves the earlier values unchanged.
	 */
	private boolean checkPhone() {
		boolean isok = true;
		String num = phoneStr;
		if (StringUtils.isEmpty(num)) {
			isok = false;
			showToast(getString(R.string.pay_check_phone1));
		} else if (num.length() != 11) {
			isok = false;
			showToast(getString(R.string.pay_check_phone2));
		} else {
			String type = getMobileType(num);
			if ("err".equals(type)) {
				isok = false;
				showToast(getString(R.string.pay_check_phone3));
			} else if (StaticConst.PAY_CHANNEL_YD.equals(type)
					&& !StaticConst.PAY_CHANNEL_YD_OPEN) {
				isok = false;
				showToast(getString(R.string.pay_check_phone4_yd));
			} else if (StaticConst.PAY_CHANNEL_LT.equals(type)
					&& !StaticConst.PAY_CHANNEL_LT_OPEN) {
				isok = false;
				showToast(getString(R.string.pay_check_phone4_lt));
			} else if (StaticConst.PAY_CHANNEL_DX.equals(type)
					&& !StaticConst.PAY_CHANNEL_DX_OPEN) {
				isok = false;
				showToast(getString(R.string.pay_check_phone4_dx));
			} else {
				orderParam.setPaychannel(type);
				orderParam.setPhone(num);
			}
		}
		return isok;
	}

	/**
	 * Each navigation method forwards the isFromDetail flag and danDianOrder only when set, plus
	 * orderParam and rsModel, using the same keys onCreate reads.
	 */
	private void toLtActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", rsModel);
		intent.putExtras(myBundel);
		intent.setClass(PersonMobileActivity.this, LtActivity.class);
		startActivity(intent);
		doFinish();
	}
	private void toLtDandianActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", rsModel);
		intent.putExtras(myBundel);
		intent.setClass(PersonMobileActivity.this, LtDanDianActivity.class);
		startActivity(intent);
		doFinish();
	}

	private void toDxActivity() {
		Intent intent = new Intent();
		Bundle myBundel = new Bundle();
		if (isFromDetail) {
			myBundel.putString("isFromDetail", "1");
			myBundel.putSerializable("danDianOrder", danDianOrder);
		}
		myBundel.putSerializable("orderParam", orderParam);
		myBundel.putSerializable("rsModel", rsModel);
		intent.putExtras(myBundel);
		intent.setClass(PersonMobileActivity.this, DxActivity.class);
		startActivity(intent);
		doFinish();
	}

	Runnable getMobileTypeFromEpgRun = new Runnable() {
		@Override
		public void run() {
			Log.i(tag, "getMobileTypeFromEpg*******");
			getMobileTypeFromEpg();
			Message msg = new Message();
			msg.what = msgInit;
			handler.sendMessage(msg);
		}
	};
	/**
	 * The screen finishes whenever it leaves the foreground; the isFinished guard keeps this from
	 * repeating a finish already made by a navigation method.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		doFinish();
	}

	Runnable tvPayOrderRun = new Runnable() {
		@Override
		public void run() {
			PayData pay = new PayData();
			String payOrderRs = pay.tvPayOrder(orderParam);
			JSONObject json = JSONObject.fromBean(payOrderRs);
			String resultCode = json.optString("ResultCode");
			// A fresh RsModel replaces the old one before a message is posted, so the handler
			// never reads a stale result.
			rsModel = new RsModel();
			// optString gives an empty string for a missing key, so a reply without ResultCode
			// takes the error branch.
			if (resultCode.equals("0")) {
				Message msg = new Message();
				msg.what = msgTvPayOrderSuccess;
				String payOrderId = json.optString("PayOrderId");

				// Serviceid and Command are copied only for the DX channel, where rsModel is
				// handed to DxActivity.
				if (StaticConst.PAY_CHANNEL_DX.equals(orderParam
						.getPaychannel())) {
					String serviceid = json.optString("Serviceid");
					String command = json.optString("Command");
					rsModel.setServiceid(serviceid);
					rsModel.setCommand(command);
				}

				rsModel.setPayOrderId(payOrderId);
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = msgTvPayOrderErr;
				String description = json.optString("Description");
				rsModel.setDescription(description);
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back asks for confirmation; confirming leaves for the detail flow (by finishing) or
			// for OrderProductsActivity.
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

	private void doFinish() {
		if (!isFinished) {
			isFinished = true;
			finish();
		}
	}

	/**
	 * Only finishes this screen, returning to whatever activity is below it.
	 */
	private void toDetailActivity() {
		Log.i(tag, "toDetailActivity");
		doFinish();
	}

	private void toOrderProductsActivity() {
		Log.i(tag, "toOrderProductsActivity");
		Intent itemIntent = new Intent();
		itemIntent.setClass(PersonMobileActivity.this,
				OrderProductsActivity.class);
		startActivity(itemIntent);
		doFinish();
	}
}
