/*
 * Runs a three-step recharge-by-SMS screen. Step one collects a mobile number and an amount. The
 * Next button checks them with checkInput, starts a payment request through callInterface, and
 * switches to step two, which shows SMS instructions. A RechargeDataService sends its reply to a
 * Handler bound to this activity, and handleMessage moves to step three through showThird to show
 * success or failure. Steps change only by toggling included layouts, underline blocks and step
 * label colors, so each button handler sets all of them to keep the step indicator consistent.
 */
package com.letv.epg.activity.ui1.recharge;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ListViewRechargeLeft;
import com.letv.epg.pojo.Footer;
import com.letv.epg.service.RechargeDataService;
import com.letv.epg.util.MsgUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own Handler.Callback, so replies from the recharge service arrive in handleMessage.
 */
public class PhoneMsgReChargeActivity extends BaseRechargeActivity implements
		Handler.Callback {
	private TextView tv;
	private Button subBtn;// 【下一步】按钮对象 
	private Button backBtn;// 【返回】按钮对象 
	private Button finishBtn;// 【继续充值】按钮对象 
	private Button iknowBtn;// 【我知道了】按钮对象 
	private TextView first;// 第一步文本对象 
	private TextView second;
	private TextView third;// 第三步文本对象 
	private TextView successMsg;// 调用接口成功失败后显示的文本 
	/**
	 * Holds successMsg's original colors, read once in onCreate. A success reply restores them
	 * after a failure has painted the text red.
	 */
	private ColorStateList successMsgColors;
	private TextView msgTip;// 发送的短信信息提示 
	private View underLine1;// 第一张图下的下划线 
	private View underLine2;
	private View underLine3;
	private TextView info;// 区vip与普通会员的正确填写信息的文本 

	private EditText mobile;// 手机号输入框 
	private EditText money;// 金额输入框 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views looked up below come from this layout, so it is set before any findViewById
		// call.
		setContentView(R.layout.activity_recharge_phonemsg);
		tv = (TextView) findViewById(R.id.nav_bar_value);
		new ListViewRechargeLeft(PhoneMsgReChargeActivity.this, tv, 4);
		Footer footer = new Footer().init();
		super.createFooter(footer, this, null);
		super.onCreate(savedInstanceState);
		mobile = (EditText) findViewById(R.id.phonemsg_mobile);
		money = (EditText) findViewById(R.id.phonemsg_money);
		subBtn = (Button) findViewById(R.id.phonemsg_RechargeSub);
		backBtn = (Button) findViewById(R.id.phonemsg_RechargeBack);
		finishBtn = (Button) findViewById(R.id.bankRechargefinish);
		iknowBtn = (Button) findViewById(R.id.lecartIknow);
		first = (TextView) findViewById(R.id.phonemsg_first);
		second = (TextView) findViewById(R.id.phonemsg_second);
		third = (TextView) findViewById(R.id.phonemsg_third);
		successMsg = (TextView) findViewById(R.id.bank_subMsg);
		successMsgColors = successMsg.getTextColors();
		msgTip = (TextView) findViewById(R.id.phonemsg_str1);
		underLine1 = (View) findViewById(R.id.phonemsg_top_underLineBlock1);
		underLine2 = (View) findViewById(R.id.phonemsg_top_underLineBlock2);
		underLine3 = (View) findViewById(R.id.phonemsg_top_underLineBlock3);
		info = (TextView) findViewById(R.id.right_tips_info8);
		// The tip text is underlined and starts white; the focus listener below turns it orange
		// while focused.
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		info.setTextColor(Color.WHITE);
		// 点击【下一步】按钮事件 
		subBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Invalid input only shows a toast from checkInput and stays on step one. Valid
				// input first starts the request, then shows step two; the reply later replaces
				// step two with step three.
				if (checkInput()) {
					callInterface();
					findViewById(R.id.phonemsg_includefirst).setVisibility(
							View.GONE);
					findViewById(R.id.phonemsg_include_right).setVisibility(
							View.GONE);
					
					findViewById(R.id.phonemsg_includesecond).setVisibility(
							View.VISIBLE);
					findViewById(R.id.phonemsg_top_underLine).setVisibility(
							View.GONE);
					findViewById(R.id.phonemsg_top_underLine_long)
							.setVisibility(View.VISIBLE);
					first.setTextColor(Color.parseColor("#416294"));
					second.setTextColor(Color.parseColor("#379CFA"));
					underLine1.setVisibility(View.INVISIBLE);
					underLine2.setVisibility(View.VISIBLE);
					// Built from the fields' current text. For example, amount 10 and number
					// 13812345678 quote both values in the instruction.
					msgTip.setText("付款金额为 " + money.getText() + " 元，请用手机（"
							+ mobile.getText() + "）编辑短信 123456 发送到  654321 ，并耐心等待.......");
				}
			}
		});
		// 点击【返回】按钮事件 
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
					// Returns to step one without clearing the fields, so the user can correct
					// them. It does not stop a request already started.
					findViewById(R.id.phonemsg_includefirst).setVisibility(
							View.VISIBLE);
					findViewById(R.id.phonemsg_include_right).setVisibility(
							View.VISIBLE);
					findViewById(R.id.phonemsg_includesecond).setVisibility(
							View.GONE);
					findViewById(R.id.phonemsg_top_underLine).setVisibility(
							View.VISIBLE);
					findViewById(R.id.phonemsg_top_underLine_long)
							.setVisibility(View.GONE);
					first.setTextColor(Color.parseColor("#379CFA"));
					second.setTextColor(Color.parseColor("#416294"));
					underLine1.setVisibility(View.VISIBLE);
					underLine2.setVisibility(View.INVISIBLE);
			}
		});
		// 点击【继续充值】按钮事件 
		finishBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the step indicator to step one and clears both inputs. handleMessage has
				// already labelled this button for either a success or a failure.
				findViewById(R.id.phonemsg_includefirst).setVisibility(
						View.VISIBLE);
				findViewById(R.id.phonemsg_includesecond).setVisibility(
						View.GONE);
				findViewById(R.id.phonemsg_includethird).setVisibility(
						View.GONE);
				findViewById(R.id.phonemsg_include_right).setVisibility(
						View.VISIBLE);
				findViewById(R.id.phonemsg_top_underLine).setVisibility(
						View.VISIBLE);
				findViewById(R.id.phonemsg_top_underLine_long).setVisibility(
						View.GONE);
				first.setTextColor(Color.parseColor("#379CFA"));
				second.setTextColor(Color.parseColor("#416294"));
				third.setTextColor(Color.parseColor("#416294"));
				underLine1.setVisibility(View.VISIBLE);
				underLine2.setVisibility(View.INVISIBLE);
				underLine3.setVisibility(View.INVISIBLE);
				mobile.setText("");
				money.setText("");
			}
		});

		info.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					info.setTextColor(Color.parseColor("#EFA214"));
				} else {
					info.setTextColor(Color.WHITE);
				}
			}
		});

		info.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Swaps the recharge panel for the details view; iknowBtn reverses exactly these
				// four changes.
				findViewById(R.id.phonemsg_recharge_center).setVisibility(
						View.GONE);
				findViewById(R.id.lecart_top_underLine1).setVisibility(
						View.VISIBLE);
				info.setVisibility(View.GONE);
				iknowBtn.setVisibility(View.VISIBLE);
			}
		});

		// 点击【我知道了】按钮事件 
		iknowBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.phonemsg_recharge_center).setVisibility(
						View.VISIBLE);
				findViewById(R.id.lecart_top_underLine1).setVisibility(
						View.GONE);
				info.setVisibility(View.VISIBLE);
				// 4 is View.INVISIBLE, so the button keeps its layout space while hidden.
				iknowBtn.setVisibility(4);
			}
		});

	}

	private void callInterface() {
		System.out.println("System.out--\u70b9\u51fb\u4e86\u3010\u4e0b\u4e00\u6b65\u3011-........................................");
		// payType, payFlag and the content IDs in the URL are fixed literals; only price, Mobile
		// and bmsUserId change per request.
		String payType = "26A";
		String payFlag = "27B";

		String Mobile = mobile.getText().toString();
		String Price = money.getText().toString();
		String url = StaticConst.EpgUrl + "/1/apk/payOrder.shtml?subContentId="+"1031493"+"&payType="+payType+"&payFlag=" + payFlag
				+ "&price=" + Price + "&Mobile=" + Mobile + "&bmsUserId="
				+ getBmsUserId()+"&contentId="+"356833"+"&columnIdContentId="+"162641"; 
		// A new Handler is created on each request. This runs from a click on the UI thread, so
		// handleMessage also runs there and may update views. The service receives the handler,
		// the progress dialog and tv.
		handler = new Handler(this);
		pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_rechargining));
		new RechargeDataService(handler, pBar, url, tv).start(); 
	}

	/**
	 * 校验手机号码和充值金额
	 */
	public boolean checkInput() {
		// Checks run in order and stop at the first failure, each showing one toast; the result is
		// true only when all pass. For example, "13812345678" matches the first pattern
		// alternative, while "14012345678" matches none and is rejected.
		boolean valid = false;
		if (mobile.getText().toString().length() == 0) {
			showTip("请输入手机号码");
		} else {
			// -----手机匹配
			Pattern p = Pattern
					.compile("^13[0-9]{1}[0-9]{8}$|15[0125689]{1}[0-9]{8}$|18[0-3,5-9]{1}[0-9]{8}$");

			Matcher m = p.matcher(mobile.getText().toString());
			Log.e("phone..........", m.matches() + "");
			if (!m.matches()) {
				showTip("请输入正确的手机号码！");
			} else {
				if (money.getText().toString().length() == 0) {
					showTip("请输入金额");
				} else {
					String amount = money.getText().toString();
					// Compares exact strings, so "10" passes but "10.0", "05" or " 5" are
					// rejected.
					if (!(amount.equals("2") || amount.equals("3")
							|| amount.equals("5") || amount.equals("10")
							|| amount.equals("20") || amount.equals("30"))) {
						showTip("仅支持2、3、5、10、20、30元金额的充值！");
					} else {
						valid = true;
					}
				}
			}

		}
		return valid;
	}

	/**
	 * 错误信息提示
	 * 
	 * @param msg
	 */
	public void showTip(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		// Centers the short toast on screen instead of the default position.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A what of 0 means success and any other value means failure. Both paths read
		// "Description" from the message bundle, and success also reads "PayOrderId". Calling
		// toString on a key absent from the bundle throws.
		switch (msg.what) {
		case 0:
			System.out.println("System.out--[调用接口成功]");
			// The order id from the reply is passed on before the view switches to step three.
			checkayOrderStatus(msg.getData().get("PayOrderId").toString()); 
			showThird(msg);
			// Restores the colors saved in onCreate, undoing the red set by an earlier failure.
			successMsg.setTextColor(successMsgColors);
			finishBtn.setText("继续充值");
			TextView onlinepay_sucess_mone = (TextView) findViewById(R.id.bank_msg0);
			// The money field still holds the submitted amount, because only finishBtn clears it.
			onlinepay_sucess_mone.setText("本次成功充值" + money.getText().toString());
			break;
		default:
			System.out.println("System.out--[调用接口失败！]");
			showThird(msg);
			successMsg.setTextColor(Color.RED);
			((TextView) findViewById(R.id.bank_msg0)).setText("");
			finishBtn.setText("重新充值");
			break;
		}
		// Returning true tells the Handler the message is fully handled.
		return true;

	}

	private void showThird(Message msg) {
		// Does not touch phonemsg_include_right or the top underline views; subBtn already set
		// those when leaving step one.
		findViewById(R.id.phonemsg_includefirst).setVisibility(View.GONE);
		findViewById(R.id.phonemsg_includesecond).setVisibility(View.GONE);
		findViewById(R.id.phonemsg_includethird).setVisibility(View.VISIBLE);
		first.setTextColor(Color.parseColor("#416294"));
		second.setTextColor(Color.parseColor("#416294"));
		third.setTextColor(Color.parseColor("#379CFA"));
		underLine1.setVisibility(View.INVISIBLE);
		underLine2.setVisibility(View.INVISIBLE);
		underLine3.setVisibility(View.VISIBLE);

		// The service's description text is shown for both success and failure.
		successMsg.setText(msg.getData().get("Description").toString());
	}
}
