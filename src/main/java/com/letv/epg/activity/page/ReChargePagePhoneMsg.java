/*
 * Runs the three-step phone-message recharge page: step 1 takes a phone number and an amount, step
 * 2 shows instructions for sending the text message, and step 3 shows the result. Next validates
 * the input, starts a RechargeDataService request and moves to step 2. Results reaching the
 * handler end up in handleMessage, which moves to step 3. Every step change goes through
 * setPhoneMsgIncludeNo. setVisibility returns the page to a clean step 1 each time it is shown or
 * hidden.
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

public class ReChargePagePhoneMsg extends BaseRechargePage implements
        Handler.Callback, Intefaces.ViewOnOffAble {
	/**
	 * Field initializers run after super(parentActivity) returns, so these lookups happen once the
	 * base constructor has run.
	 */
	private EditText mobile = (EditText) findViewById(R.id.phonemsg_mobile);
	private EditText money = (EditText) findViewById(R.id.phonemsg_money);
	private Button phoneMsgNext = (Button) findViewById(R.id.phonemsg_RechargeSub);
	private Button phoneMsgBack = (Button) findViewById(R.id.phonemsg_RechargeBack);
	private Button phoneMsgContinue = (Button) findViewById(R.id.phonemsg_rechargeContinue);
	private Button iknowBtn;
	private TextView msgTip;
	public ReChargePagePhoneMsg(final Activity parentActivity) {
		super(parentActivity);
		this.exitButton =  (Button) findViewById(R.id.phonemsg_rechargeExit);
		iknowBtn = (Button) findViewById(R.id.phoneMsgIknow);
		msgTip = (TextView)findViewById(R.id.phonemsg_str1);
		initTitleAndUnderline();
		info = (TextView) findViewById(R.id.phonemsg_right_tips_info8);
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		phoneMsgNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing changes unless validation passes; the instruction text repeats the
				// amount and phone number exactly as typed.
				if(checkInput()){
					callInterface();
					setPhoneMsgIncludeNo(RECHARGE_INCLUDE_2);
					setTopUnderlineView(TOP_UNDERLINE_LONG);
					setUnderlineAttri(UNDERLINE_NO_2);
					msgTip.setText("付款金额为 "+money.getText()+" 元，请用手机（"+mobile.getText()+"）编辑短信 "+"123456 发送到 "+" 654321 ，并耐心等待.......");
				}
			}

		});
		// Back returns to step 1 but keeps the typed values; Continue below does the same and also
		// clears them.
		phoneMsgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPhoneMsgIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
			}

		});
		phoneMsgContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setPhoneMsgIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
				reSetPhoneMsg();
			}

		});
		
		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				parentActivity.finish();
			}

		});

		// The help link turns orange while focused and white otherwise, so focus is visible
		// without a pointer.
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
		// Opening help hides the centre panel and the link and shows iknowBtn; iknowBtn's handler
		// undoes each of these changes.
		info.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
					findViewById(R.id.recharge_center).setVisibility(View.GONE);
					findViewById(R.id.phonemsg_top_underLine1).setVisibility(View.VISIBLE);
					info.setVisibility(View.GONE);
					iknowBtn.setVisibility(View.VISIBLE);
			}
		});
	
	
		iknowBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				findViewById(R.id.recharge_center).setVisibility(View.VISIBLE);
				findViewById(R.id.phonemsg_top_underLine1).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the button's layout space, so the panel does
				// not shift.
				iknowBtn.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Sends the order request on a RechargeDataService; mobile and price go into the query as
	 * typed, and checkInput has already limited price to a fixed set of values.
	 */
	private void callInterface(){
		String payType = "26A";
		String payFlag = "27B";
		String Mobile = mobile.getText().toString();
		String Price = money.getText().toString();
		
		String url=StaticConst.EpgUrl+ "/1/apk/payOrder.shtml?subContentId=1031493&payType="+payType + "&payFlag="+payFlag+
	    		"&price="+Price+"&Mobile="+Mobile+"&bmsUserId="+getBmsUserId()+"&contentId=356833&columnIdContentId=162641";
		// The handler is created inside a click callback on the UI thread, so handleMessage also
		// runs on the UI thread and may touch views.
		handler=new Handler(this);
		pBar = new MsgUtil(parentActivity).createProgressDialog(parentActivity.getString(R.string.msg_rechargining));
		new RechargeDataService(handler,pBar,url,tv).start();
	}
	
	/**
	 * Checks in order and stops at the first failure, showing one tip: empty phone, invalid phone,
	 * empty amount, then amount not allowed. Returns true only when all checks pass.
	 */
	public boolean checkInput() {
		boolean ok = false;
		String phoneNo = mobile.getText().toString();
		if (phoneNo.length() == 0) {
			showTip(parentActivity, "请输入手机号码");
		} else if (!RegularExprUtil.isMobileNO(phoneNo)) {
			showTip(parentActivity, "请输入正确的手机号码");
		} else if (money.getText().toString().length() == 0) {
			showTip(parentActivity, "请输入金额");
		} else {
			String moneyTextStr = money.getText().toString();
			// Exact string match: "10" passes, while "10.0", "010" or " 10" are rejected.
			if (moneyTextStr.equals("2") || moneyTextStr.equals("3")
					|| moneyTextStr.equals("5") || moneyTextStr.equals("10")
					|| moneyTextStr.equals("20") || moneyTextStr.equals("30")) {
				ok = true;
			} else {
				showTip(parentActivity,"仅支持2、3、5、10、20、30元金额的充值！");
			}

		}
		return ok;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// A what of 0 is success: the order status is checked with PayOrderId and the Description
		// is shown in green along with the paid amount.
		switch (msg.what) {
		case 0://充值成功
			checkayOrderStatus(msg.getData().get("PayOrderId").toString());
			setPhoneMsgIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			TextView phonemsg_tip = (TextView) findViewById(R.id.phonemsg_tip);
			phonemsg_tip.setText(msg.getData().get("Description").toString());
			phonemsg_tip.setTextColor(Color.parseColor("#65d803"));
			TextView phonemsg_sucess_money = (TextView) findViewById(R.id.phonemsg_sucess_money);
			phonemsg_sucess_money.setVisibility(View.VISIBLE);
			findViewById(R.id.phonemsg_tip1).setVisibility(View.VISIBLE);
			findViewById(R.id.phonemsg_unit_yuan).setVisibility(View.VISIBLE);
			phonemsg_sucess_money.setText(money.getText().toString());
			break;
		// Any other what counts as failure: the Description is shown in red and the amount views
		// are hidden.
		default://充值失败
			setPhoneMsgIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			TextView phonemsg_tip1 = (TextView) findViewById(R.id.phonemsg_tip);
			phonemsg_tip1.setText(msg.getData().get("Description").toString());
			phonemsg_tip1.setTextColor(Color.RED);
			findViewById(R.id.phonemsg_tip1).setVisibility(View.GONE);
			findViewById(R.id.phonemsg_sucess_money).setVisibility(View.GONE);
			findViewById(R.id.phonemsg_unit_yuan).setVisibility(View.GONE);
			break;
		}
		// Returning true marks the message as handled by this callback.
		return true;

	}
	
	/**
	 * Hides all steps and the extra panel first, so exactly one step shows. Any value other than
	 * 1, 2 or 3 leaves every step hidden, and the extra panel shows only on step 1.
	 */
	private void setPhoneMsgIncludeNo(int recharge_include_no){
		findViewById(R.id.phonemsg_includefirst).setVisibility(View.GONE);
		findViewById(R.id.phonemsg_includesecond).setVisibility(View.GONE);
		findViewById(R.id.phonemsg_includethird).setVisibility(View.GONE);
		findViewById(R.id.recharge_phonemsg1).setVisibility(View.GONE);
		switch (recharge_include_no) {
		case 1:
			findViewById(R.id.phonemsg_includefirst).setVisibility(View.VISIBLE);
			findViewById(R.id.recharge_phonemsg1).setVisibility(View.VISIBLE);
			break;

		case 2:
			
			findViewById(R.id.phonemsg_includesecond).setVisibility(View.VISIBLE);
			break;
			
		case 3:
			
			findViewById(R.id.phonemsg_includethird).setVisibility(View.VISIBLE);
			break;
		}
	}
	
	
	private void reSetPhoneMsg() {
		mobile.setText("");
		money.setText("");
	}
	
	/**
	 * Resets to step 1 with empty fields before applying the visibility, so reopening the page
	 * never shows a stale step.
	 */
	@Override
	public void setVisibility(int visibility){
		setPhoneMsgIncludeNo(RECHARGE_INCLUDE_1);
		setTopUnderlineView(TOP_UNDERLINE);
		setUnderlineAttri(UNDERLINE_NO_1);
		reSetPhoneMsg();
		// Clicking iknowBtn in code closes the help view, whatever state it was left in.
		iknowBtn.performClick();
		parentActivity.findViewById(R.id.recharge_phonemsg).setVisibility(visibility);
		// This runs after setPhoneMsgIncludeNo made the panel visible, so the requested visibility
		// overrides it.
		parentActivity.findViewById(R.id.recharge_phonemsg1).setVisibility(visibility);
	}
}
