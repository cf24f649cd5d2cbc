/*
 * Shows the payment screen for a pay order created before this screen opened, reading orderParam,
 * rsModel and, when present, danDianOrder from the launching intent, and showing the command,
 * service id and phone number to the user. Pressing next posts a message to handler, which starts
 * payOrderLinkRun on a worker thread. When that call returns ResultCode "0", the handler starts
 * payOrderStatusRun, and its result code picks the success, wait or fail screen. Workers pass
 * results back only through fields such as payOrderStatusRsModel and through handler messages, so
 * every screen change runs on the UI thread.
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
import com.letv.epg.data.PayData;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.RsModel;

import net.sf.json.JSONObject;

/**
 * 商品支付-diandian 界面
 */
public class DxActivity extends PersonBaseActivity implements Handler.Callback {
	private String tag = "###DxActivity:";
	boolean isFromDetail = false;// 是否是从商品详情页过来的,默认当前不是
    private DanDianOrder danDianOrder;
    private OrderParam orderParam;
    private RsModel rsModel;
    private String payOrderId;

    private RsModel rsModelForPayOrderLink;
    private RsModel payOrderStatusRsModel;


    /**
     * Message codes posted by the workers. Their values must stay equal to the literal case labels
     * 10, 11 and 20 in handleMessage, which do not refer to these fields.
     */
    private int msgPayOrderLinkErr = 10;
    private int msgPayOrderLinkSuccess = 11;
    // 订单状态不是1000、1003、1006时
    private int msgTvPayorderStatusErr = 20;

    // 下一步可点击状态
    private boolean nextCanClick = true;
    /**
     * Set by doFinish. Each runnable checks it only once, before its request, so a request already
     * in flight still posts its message.
     */
    private boolean stopThread = false;
    /**
     * Guard that makes doFinish run its body at most once, although success, fail, back and
     * onPause can all call it.
     */
    private boolean isFinished = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.act_dx);

	// 获取点电支付订单的参数信息
	Bundle bundle = this.getIntent().getExtras();
	orderParam = (OrderParam) bundle.getSerializable("orderParam");
	// The flag arrives as the string "1". Any other value, or a missing one, leaves isFromDetail
	// false and danDianOrder null.
	if ("1".equals(bundle.getString("isFromDetail"))) {
	    isFromDetail = true;
	    danDianOrder = (DanDianOrder) bundle.getSerializable("danDianOrder");
	}
	// 获取返回的rsModel对象
	rsModel = (RsModel) bundle.getSerializable("rsModel");
	// This id from the incoming rsModel is the only order id used by both the link call and the
	// status call. A missing rsModel extra throws a NullPointerException here.
	payOrderId = rsModel.getPayOrderId();
	initOrderTopBar(orderParam.getPayInfoTitle());
	handler = new Handler(this);
	init();
	pBar.cancel();
    }

    private void init() {
	// 向用户请求授权
	Button next = (Button) this.findViewById(R.id.pay_lt_next);
	TextView ts1 = (TextView) this.findViewById(R.id.pay_dx_ts1);
	TextView ts2 = (TextView) this.findViewById(R.id.pay_lt_ts2);
	TextView info1 = (TextView) this.findViewById(R.id.pay_dx_iofo_1);
	TextView info2 = (TextView) this.findViewById(R.id.pay_dx_iofo_2);
	TextView info3 = (TextView) this.findViewById(R.id.pay_dx_iofo_3);
	TextView command = (TextView) this.findViewById(R.id.pay_dx_command);
	TextView serviceid = (TextView) this.findViewById(R.id.pay_dx_serivceid);
	TextView phone = (TextView) this.findViewById(R.id.pay_dx_phone);

	// 更新UI
	next.setText(R.string.pay_lt_next);
	ts1.setText(R.string.pay_dx_ts1);
	ts2.setText(R.string.pay_lt_ts2);
	info1.setText(R.string.pay_dx_iofo_1);
	info2.setText(R.string.pay_dx_iofo_2);
	info3.setText(R.string.pay_dx_iofo_3);
	command.setText(rsModel.getCommand());
	serviceid.setText(rsModel.getServiceid());
	phone.setText(orderParam.getPhone());

	next.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// Blocks repeated taps while the link request runs. Only the link failure case 10 sets it
		// back to true, so after a success the button stays disabled.
		if (nextCanClick) {
		    nextCanClick = false;
		    Message msg = new Message();
		    msg.what = R.id.pay_lt_next;
		    handler.sendMessage(msg);
		}
	    }
	});
    }

    public boolean handleMessage(Message m) {
	switch (m.what) {
	case 0:
	    showToast(rsModel.getDescription());
	    break;
	case 10:
	    // 点电授权验证码失败
	    nextCanClick = true;
	    showToast(rsModelForPayOrderLink.getDescription());
	    break;
	case 11:
	    // 点电授权验证码成功
	    new Thread(payOrderStatusRun).start();
	    break;
	case 20:
	    // 订单状态异常，转到失败页面
	    toOrderFailActivity();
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
	// A generated resource id is used as a message code, so it must differ from every numeric
	// label above.
	case R.id.pay_lt_next:
	    // 点击下一步之后
	    new Thread(payOrderLinkRun).start();
	    break;

	}
	// Returning false lets Handler also call its own handleMessage, which does nothing because the
	// Handler was built from this callback.
	return false;

    }

    /**
     * Sends the order data on, with the status result under the key rsModel, then finishes this
     * screen. The three navigation methods differ only in their target class.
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
	// Any pause ends this screen and stops pending worker runs, so the user must reopen payment to
	// try again.
	this.doFinish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK:
	    // Back asks for confirmation first. Confirming goes to the detail or product list path,
	    // depending on isFromDetail.
	    AlertDialog dlg = new AlertDialog.Builder(this).create();
	    android.view.View.OnClickListener okOnclickListenerForBack = new android.view.View.OnClickListener() {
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

    private void doFinish() {
	if (!this.isFinished) {
	    this.isFinished = true;
	    this.stopThread = true;
	    this.finish();
	}
    }

    /**
     * No activity is started here. Finishing reveals whatever activity launched this one.
     */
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

    Runnable payOrderLinkRun = new Runnable() {
	@Override
	public void run() {
	    if (!stopThread) {
		// 调用订单授权接口
		String payOrderLinkRs = "";
		String authCode = "";// 验证码传空
		// An empty auth code is sent. Only ResultCode "0" counts as linked. Any other value,
		// including a missing one, shows the server's Description.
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
		// Built before the branch so that the fail screen also receives the code and description.
		payOrderStatusRsModel = new RsModel();
		payOrderStatusRsModel.setResultCode(resultCode);
		payOrderStatusRsModel.setDescription(description);
		payOrderStatusRsModel.setPayOrderId(payOrderId);
		if ("1000".equals(resultCode) || "1003".equals(resultCode) || "1006".equals(resultCode)) {
		    // 状态为1000或1003或1006时，转到相应页面
		    Message msg = new Message();
		    // The result code becomes the message code directly. For example, "1003" becomes
		    // what=1003, which handleMessage routes to the wait screen. Only the three listed
		    // codes reach this line, so the parse always succeeds.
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
