/*
 * Runs a three-step bank-card recharge page. setBankCardIncludeNo switches between the input form,
 * a waiting step and a result step. Next validates the form, builds a payOrder URL with
 * URL-encoded card fields and starts RechargeDataService, which reports back through this class's
 * handleMessage. Code 0 shows the success text and amount and checks the order status. Any other
 * code shows the description in red. A help panel is toggled by the info link and iknowBtn.
 * setVisibility resets the page to the empty first step. findViewById, handler, pBar, tv and the
 * underline helpers come from BaseRechargePage.
 */
package com.letv.epg.activity.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.service.RechargeDataService;
import com.letv.epg.util.MsgUtil;
import com.letv.epg.util.RegularExprUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 *  功能说明： 银行卡充值界面
 */

public class ReChargePageBankCard extends BaseRechargePage implements Handler.Callback,Intefaces.ViewOnOffAble {

	/**
	 * Field initializers run right after the base constructor returns, so these lookups rely on
	 * whatever that constructor set up.
	 */
	private EditText bankNO = (EditText) findViewById(R.id.bankcard_bankNO);
	private EditText money = (EditText) findViewById(R.id.bankcard_money);
	private EditText name = (EditText) findViewById(R.id.bankcard_name);
	private EditText cartNO = (EditText) findViewById(R.id.bankcard_cartNo);
	private EditText mobile = (EditText) findViewById(R.id.bankcard_mobileNo);
	private Button bankCardNext = (Button) findViewById(R.id.bankRechargeSub);
	private Button bankCardBack = (Button) findViewById(R.id.bankRechargeBack);
	private Button bankCardContinue = (Button) findViewById(R.id.bankcard_rechargeContinue);
	
	public ReChargePageBankCard(Activity parentActivity) {
		super(parentActivity);
		
		exitButton = (Button) findViewById(R.id.bankcard_rechargeExit);
		// 初始化右边区域
		iknowBtn = (Button)findViewById(R.id.bankcardIknow);
		info  = (TextView)findViewById(R.id.bankcart_right_tips_info8);
		// 下划线
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 初始化聚焦Title以及底部的位置
		initTitleAndUnderline();
		
		// The order is only sent when every check passes. The request is started before the view
		// switches to the waiting step.
		bankCardNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkInput()) {
					callInterface();
					setBankCardIncludeNo(RECHARGE_INCLUDE_2);
					setTopUnderlineView(TOP_UNDERLINE_LONG);
					setUnderlineAttri(UNDERLINE_NO_2);
				}
			}
		});

		// Back returns to the form and keeps the typed values. Continue does the same and also
		// clears them.
		bankCardBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setBankCardIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
			}
		});

		bankCardContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setBankCardIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
				reSetBankCard();
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parentActivity.finish();
			}
		});
		
		// 右边“充值帮助”
		info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean focus) {
				if (focus) {
					info.setTextColor(Color.parseColor("#EFA214"));
				} else {
					info.setTextColor(Color.WHITE);
				}
			}
		});
		// Opening help hides the central form, shows the help underline and swaps the info link
		// for iknowBtn. iknowBtn reverses each of these steps.
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//使用帮助页面
				findViewById(R.id.recharge_center).setVisibility(View.GONE);
				findViewById(R.id.bankcard_top_underLine1).setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				iknowBtn.setVisibility(View.VISIBLE);
			}
		});
		iknowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				findViewById(R.id.recharge_center).setVisibility(View.VISIBLE);
				findViewById(R.id.bankcard_top_underLine1).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				iknowBtn.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 *  <p>方法描述：银行卡扣费接口</p>
	 */

	private void callInterface() {
		// payType and payFlag are fixed codes sent as they stand.
		String payType = "26A";
		String payFlag = "27B";
		// Each user value is URL-encoded so spaces or symbols cannot break the query. For example,
		// "A B&C" becomes "A+B%26C".
		String CardNumber = encodeParam(bankNO.getText().toString());
		String CardHolderName = encodeParam(name.getText().toString());
		String CardHolderId = encodeParam(cartNO.getText().toString());
		String Mobile = encodeParam(mobile.getText().toString());
		String Price = encodeParam(money.getText().toString());

		String url = StaticConst.EpgUrl
				+ "/1/apk/payOrder.shtml?subContentId=1031493" + "&payType="
				+ payType + "&payFlag=" + payFlag + "&CardNumber=" + CardNumber
				+ "&CardHolderName=" + CardHolderName + "&price=" + Price
				+ "&CardHolderName=" + CardHolderName
				+ "&CardHolderId=" + CardHolderId + "&Mobile=" + Mobile
				+ "&bmsUserId=" + getBmsUserId() + "&contentId=356833" + "&columnIdContentId=162641";
		// A new handler and progress dialog are made for each request. Handler(this) routes
		// RechargeDataService messages into handleMessage.
		handler = new Handler(this);
		pBar = new MsgUtil(this.parentActivity).createProgressDialog(parentActivity.getString(R.string.msg_rechargining));
		new RechargeDataService(this.handler, pBar, url, tv).start();
	}

	/**
	 * UTF-8 is always available on Java platforms, so the fallback of returning the raw value is
	 * not expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 *  <p>方法描述：输入检查</p>
	 */

	private boolean checkInput() {
		boolean flag = false;
		if (bankNO.getText().toString().length() == 0) {
			showTip(this.parentActivity, "请输入银行卡号");
		} else if (money.getText().toString().length() == 0) {
			showTip(this.parentActivity, "请输入金额");
		} else if (name.getText().toString().length() == 0) {
			showTip(this.parentActivity, "请输入姓名");
		} else if (cartNO.getText().toString().length() == 0) {
			showTip(this.parentActivity, "请输入身份证号");
		} else if (mobile.getText().toString().length() == 0) {
			showTip(this.parentActivity, "请输入手机号码");
		} else if (!RegularExprUtil.isMobileNO(mobile.getText().toString())) {
			showTip(this.parentActivity, "请输入正确的手机号码");
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// 支付成功后检查订单状态
			checkayOrderStatus(msg.getData().get("PayOrderId").toString());
			setBankCardIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			TextView recharge_tip = (TextView) findViewById(R.id.bankcard_tip);
			recharge_tip.setText(msg.getData().get("Description").toString());
			recharge_tip.setTextColor(Color.parseColor("#65d803"));
			TextView onlinepay_sucess_money = (TextView) findViewById(R.id.bankcard_sucess_money);
			onlinepay_sucess_money.setVisibility(View.VISIBLE);
			findViewById(R.id.bankcard_tip1).setVisibility(View.VISIBLE);
			findViewById(R.id.bankcard_unit_yuan).setVisibility(View.VISIBLE);
			onlinepay_sucess_money.setText(money.getText().toString());
			break;

		default:
			setBankCardIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			TextView onlinepay_tip1 = (TextView) findViewById(R.id.bankcard_tip);
			onlinepay_tip1.setText(msg.getData().get("Description").toString());
			onlinepay_tip1.setTextColor(Color.RED);
			findViewById(R.id.bankcard_tip1).setVisibility(View.GONE);
			findViewById(R.id.bankcard_sucess_money).setVisibility(View.GONE);
			findViewById(R.id.bankcard_unit_yuan).setVisibility(View.GONE);
			break;
		}
		return true;
	}

	/**
	 *  <p>方法描述：界面跳转设置</p>
	 */
	private void setBankCardIncludeNo(int recharge_include_no) {
		findViewById(R.id.bankcard_includefirst).setVisibility(View.GONE);
		findViewById(R.id.bankcard_includesecond).setVisibility(View.GONE);
		findViewById(R.id.bankcard_includethird).setVisibility(View.GONE);
		findViewById(R.id.recharge_bankcard1).setVisibility(View.GONE);
		switch (recharge_include_no) {
		case 1:
			findViewById(R.id.bankcard_includefirst).setVisibility(View.VISIBLE);
			findViewById(R.id.recharge_bankcard1).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.bankcard_includesecond).setVisibility(View.VISIBLE);
			break;
		case 3:
			findViewById(R.id.bankcard_includethird).setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void setVisibility(int visible) {
		// Each show or hide returns to the empty first step. performClick on iknowBtn closes the
		// help panel if it was open.
		setBankCardIncludeNo(RECHARGE_INCLUDE_1);
		setTopUnderlineView(TOP_UNDERLINE);
		setUnderlineAttri(UNDERLINE_NO_1);
		reSetBankCard();
		iknowBtn.performClick();
		parentActivity.findViewById(R.id.recharge_bankcard).setVisibility(visible);
		parentActivity.findViewById(R.id.recharge_bankcard1).setVisibility(visible);
	}
	
	/**
	 *  <p>方法描述：清楚原有银行卡内容</p>
	 */

	private void reSetBankCard(){
		this.bankNO.setText(null);
		this.money.setText(null);
		this.name.setText(null);
		this.cartNO.setText(null);
		this.mobile.setText(null);
	}
}
