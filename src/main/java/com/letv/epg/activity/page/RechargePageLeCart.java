/*
 * Runs the recharge page for a card number and password, which has two steps: input (step 1) and
 * result (step 3). Next validates the two fields and sends the order request on a
 * RechargeDataService. handleMessage receives the result on the UI thread and shows step 3,
 * coloured by outcome. Continue and setVisibility both return to step 1 with empty fields. The
 * help link and iknowBtn toggle the help panel in the same way on both pages.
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.service.RechargeDataService;
import com.letv.epg.util.MsgUtil;

public class RechargePageLeCart extends BaseRechargePage implements
        Handler.Callback, Intefaces.ViewOnOffAble {
	/**
	 * These lookups run after the superclass constructor returns, as field initializers always do.
	 */
	private EditText lecartNO = (EditText) findViewById(R.id.lecartNO);
	private EditText lecartPwd = (EditText) findViewById(R.id.lecartPwd);
	private Button lecartNext = (Button) findViewById(R.id.lecartRechargeSub);
	private Button lecartContinue = (Button) findViewById(R.id.lecart_rechargeContinue);
	public RechargePageLeCart(final Activity parentActivity) {
		super(parentActivity);
		this.exitButton = (Button) findViewById(R.id.lecart_rechargeExit);
		this.iknowBtn = (Button)findViewById(R.id.lecartIknow);
		this.initTitleAndUnderline();
		// second and underLine2 are assigned here, after initTitleAndUnderline has already run.
		second = (TextView) findViewById(R.id.recharge_third);
		underLine2 = findViewById(R.id.top_underLineBlock3);
		info = (TextView) findViewById(R.id.lecart_right_tips_info8);
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		lecartNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkInput()){
					callInterface();
				}
			}

		});
		// Unlike setVisibility, Continue leaves the top underline view as it is.
		lecartContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setLeCartIncludeNo(RECHARGE_INCLUDE_1);
				setUnderlineAttri(UNDERLINE_NO_1);
				reSetLeCart();
			}

		});
		
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parentActivity.finish();
			}

		});
		info.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					info.setTextColor(Color.parseColor("#EFA214"));
				}else{
					info.setTextColor(Color.WHITE);
				}
			}
			
		});
		// Opening help hides the centre panel and the link; iknowBtn below restores both and
		// becomes INVISIBLE, keeping its space.
		info.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
					findViewById(R.id.recharge_center).setVisibility(View.GONE);
					findViewById(R.id.lecart_top_underLine1).setVisibility(View.VISIBLE);
					info.setVisibility(View.GONE);
					iknowBtn.setVisibility(View.VISIBLE);
			}
		});
		iknowBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				findViewById(R.id.recharge_center).setVisibility(View.VISIBLE);
				findViewById(R.id.lecart_top_underLine1).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				iknowBtn.setVisibility(View.INVISIBLE);
	}
			
		});
	}

	/**
	 * Only the card number and password are URL-encoded, because the user can type characters such
	 * as & or = that would otherwise split the query.
	 */
	private void callInterface(){
		String payType = "26D";
		String payFlag = "27B";
		String CardNumber = lecartNO.getText().toString();
		String CardPwd = lecartPwd.getText().toString();
		
		String url=StaticConst.EpgUrl+ "/1/apk/payOrder.shtml?subContentId=1031493&payType="+payType + "&payFlag="+payFlag+
	    		"&CardNumber="+encodeParam(CardNumber)+"&CardPwd="+encodeParam(CardPwd)+"&bmsUserId="+getBmsUserId()+"&contentId=356833&columnIdContentId=162641";
		handler=new Handler(this);
		pBar = new MsgUtil(parentActivity).createProgressDialog(parentActivity.getString(R.string.msg_rechargining));
		new RechargeDataService(handler,pBar,url,tv).start();
	}

	/**
	 * Encodes with UTF-8, so "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8, so
	 * the exception branch exists only because the signature declares it.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Checks only that both fields are non-empty, in order, and shows one tip for the first empty
	 * field.
	 */
	public boolean checkInput() {
		boolean ok = false;
		if (lecartNO.getText().toString().length() == 0) {
			showTip(parentActivity, "请输入乐卡卡号");
		} else if (lecartPwd.getText().toString().length() == 0) {
			showTip(parentActivity, "请输入乐卡密码");
		}else {
			ok = true;
		}
		return ok;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// Both outcomes hide the amount views; success differs by the order status check and the
		// green text.
		switch (msg.what) {
		case 0://充值成功
			checkayOrderStatus(msg.getData().get("PayOrderId").toString());
			setLeCartIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			TextView lecart_tip = (TextView) findViewById(R.id.lecart_tip);
			lecart_tip.setText(msg.getData().get("Description").toString());
			lecart_tip.setTextColor(Color.parseColor("#65d803"));
			findViewById(R.id.lecart_tip1).setVisibility(View.GONE);
			findViewById(R.id.lecart_sucess_money).setVisibility(View.GONE);
			findViewById(R.id.lecart_unit_yuan).setVisibility(View.GONE);
			break;
		default://充值失败
			setLeCartIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			TextView lecart_tip1 = (TextView) findViewById(R.id.lecart_tip);
			lecart_tip1.setText(msg.getData().get("Description").toString());
			lecart_tip1.setTextColor(Color.RED);
			findViewById(R.id.lecart_tip1).setVisibility(View.GONE);
			findViewById(R.id.lecart_sucess_money).setVisibility(View.GONE);
			findViewById(R.id.lecart_unit_yuan).setVisibility(View.GONE);
			break;
		}
		return true;
	}

	/**
	 * Passing null to setText shows an empty field.
	 */
	private void reSetLeCart() {
		lecartNO.setText(null);
		lecartPwd.setText(null);
	}
	/**
	 * This page has only steps 1 and 3, so a value of 2 or any other number leaves every step
	 * hidden.
	 */
	private void setLeCartIncludeNo(int recharge_include_no){
		findViewById(R.id.lecart_includefirst).setVisibility(View.GONE);
		findViewById(R.id.lecart_includethird).setVisibility(View.GONE);
		findViewById(R.id.recharge_lecart1).setVisibility(View.GONE);
		switch (recharge_include_no) {
		case 1:
			findViewById(R.id.lecart_includefirst).setVisibility(View.VISIBLE);
			findViewById(R.id.recharge_lecart1).setVisibility(View.VISIBLE);
			break;
		
		case 3:
			
			findViewById(R.id.lecart_includethird).setVisibility(View.VISIBLE);
			break;
		}
	}
	@Override
	public void setVisibility(int visibility){
		setLeCartIncludeNo(RECHARGE_INCLUDE_1);
		setTopUnderlineView(TOP_UNDERLINE);
		setUnderlineAttri(UNDERLINE_NO_1);
		reSetLeCart();
		// Closes the help view before the page's visibility is changed.
		iknowBtn.performClick();
		parentActivity.findViewById(R.id.recharge_lecart).setVisibility(visibility);
		// Applied last, so it overrides the visibility that setLeCartIncludeNo(1) gave this panel.
		parentActivity.findViewById(R.id.recharge_lecart1).setVisibility(visibility);
		
	}
}
