/*
 * Drives a prepaid card recharge screen in three steps: a form for card number, password and
 * amount with a choice of three types, a waiting step, and a result step. The Next button
 * validates the form, builds a pay-order URL and hands it, with a Handler and a progress dialog,
 * to RechargeDataService, then switches to the second step. The reply arrives in handleMessage,
 * which moves to the result step and shows the reply's description. Step panels are swapped by
 * setPrepaidCardIncludeNo, and the Continue button returns to the form and clears it.
 */
package com.letv.epg.activity.ui1.recharge;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ListViewRechargeLeft;
import com.letv.epg.pojo.Footer;
import com.letv.epg.service.RechargeDataService;
import com.letv.epg.util.MsgUtil;

/**
 * Also acts as the Handler callback, so replies posted by RechargeDataService are handled by this
 * activity's handleMessage.
 */
public class PrepaidCardActivity extends BaseRechargeActivity implements Handler.Callback{
	/**
	 * Form fields whose text is checked by checkInput, URL-encoded into the request by
	 * callInterface, and cleared by the Continue button; a successful result also shows the amount
	 * entered here.
	 */
	private EditText prepaidcardNo;
	private EditText prepaidcardPwd;
	private EditText prepaidcardMoney;
	
	/**
	 * The three options map to BossType 1, 2 and 3 in getBossType; option 1 starts checked.
	 */
	private RadioGroup radiogroupRecharge;
	private RadioButton radiobutton_1;
	private RadioButton radiobutton_2;
	private RadioButton radiobutton_3;
	
	/**
	 * Navigation bar value view, shared with the left menu and passed on to RechargeDataService.
	 */
	private TextView tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before anything looks up views, because the left menu, the footer and
		// every findViewById below depend on it.
		setContentView(R.layout.activity_recharge_prepaidcard);
		
		tv = (TextView) findViewById(R.id.nav_bar_value);
		new ListViewRechargeLeft(this, tv,2);
		
		super.createFooter(new Footer().init(), this, null);
		super.onCreate(savedInstanceState);
		
		prepaidcardNo = (EditText)findViewById(R.id.prepaidcardNo);
		prepaidcardPwd = (EditText)findViewById(R.id.prepaidcardPwd);
		prepaidcardMoney = (EditText)findViewById(R.id.prepaidcardMoney);
		nextButton = (Button)findViewById(R.id.prepaidcardNext);
		exitButton = (Button)findViewById(R.id.rechargeExit);
		continueButton = (Button)findViewById(R.id.rechargeContinue);
		
		iknowBtn = (Button)findViewById(R.id.prepaidcardIknow);
		
		first = (TextView)findViewById(R.id.prepaidcard_first);
		second = (TextView)findViewById(R.id.prepaidcard_second);
		third = (TextView)findViewById(R.id.prepaidcard_third);
		
		underLine1 = (View)findViewById(R.id.prepaid_top_underLineBlock1);
		underLine2 = (View)findViewById(R.id.prepaid_top_underLineBlock2);
		underLine3 = (View)findViewById(R.id.prepaid_top_underLineBlock3);
				
		
		info = (TextView) findViewById(R.id.right_tips_info8);
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		info.setTextColor(Color.WHITE);
		
		
		/*添加radiogroup*/
		radiogroupRecharge = (RadioGroup)findViewById(R.id.radiogroup_recharge);
		radiobutton_1 = (RadioButton)findViewById(R.id.radiobutton_1);
		radiobutton_2 = (RadioButton)findViewById(R.id.radiobutton_2);
		radiobutton_3 = (RadioButton)findViewById(R.id.radiobutton_3);
		radiobutton_1.setChecked(true);
		
		// Moving focus onto an option also checks it and unchecks the other two, so remote
		// navigation alone picks the type without a click.
		radiobutton_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					radiobutton_1.setChecked(true);
					radiobutton_1.setBackgroundResource(R.drawable.iconb);
					radiobutton_2.setChecked(false);
					radiobutton_3.setChecked(false);
				}
			}
		});
		
		radiobutton_2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					radiobutton_2.setChecked(true);
					radiobutton_2.setBackgroundResource(R.drawable.iconb);
					radiobutton_1.setChecked(false);
					radiobutton_3.setChecked(false);
				}
			}
		});
		
		radiobutton_3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					radiobutton_3.setChecked(true);
					radiobutton_3.setBackgroundResource(R.drawable.iconb);
					radiobutton_1.setChecked(false);
					radiobutton_2.setChecked(false);
				}
			}
		});
		
		// Styles the checked option white on the iconb background and the other two black on
		// iconb1; an id that matches none of the three changes nothing.
		radiogroupRecharge.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if(radiobutton_1.getId() == checkedId){
                	radiobutton_1.setTextColor(Color.WHITE);
                	radiobutton_1.setBackgroundResource(R.drawable.iconb);
                	radiobutton_2.setTextColor(Color.BLACK);
                	radiobutton_2.setBackgroundResource(R.drawable.iconb1);
                	radiobutton_3.setTextColor(Color.BLACK);
                	radiobutton_3.setBackgroundResource(R.drawable.iconb1);
                }else if(radiobutton_2.getId() == checkedId){
                	radiobutton_2.setTextColor(Color.WHITE);
                	radiobutton_2.setBackgroundResource(R.drawable.iconb);
                	radiobutton_1.setTextColor(Color.BLACK);
                	radiobutton_1.setBackgroundResource(R.drawable.iconb1);
                	radiobutton_3.setTextColor(Color.BLACK);
                	radiobutton_3.setBackgroundResource(R.drawable.iconb1);
                }else if(radiobutton_3.getId() == checkedId){
                	radiobutton_3.setTextColor(Color.WHITE);
                	radiobutton_3.setBackgroundResource(R.drawable.iconb);
                	radiobutton_1.setTextColor(Color.BLACK);
                	radiobutton_1.setBackgroundResource(R.drawable.iconb1);
                	radiobutton_2.setTextColor(Color.BLACK);
                	radiobutton_2.setBackgroundResource(R.drawable.iconb1);
                }
		}});
		
		
		
		nextButton.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				// The request is sent only when all three fields are non-empty. The second step is
				// shown straight after sending, while the reply is awaited, and handleMessage
				// later moves on to the result step.
				if(checkInput()){
					callInterface();
					setPrepaidCardIncludeNo(RECHARGE_INCLUDE_2);
					setTopUnderlineView(TOP_UNDERLINE_LONG);
					setUnderlineAttri(UNDERLINE_NO_2);
				}
			}
		});

		continueButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to the form step and empties the three fields so a new card can be
				// entered.
				setPrepaidCardIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
				prepaidcardNo.setText(null);
				prepaidcardPwd.setText(null);
				prepaidcardMoney.setText(null);
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		/*点击帮助*/
		info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					// Highlights the help link while it has focus and turns it back to white when
					// focus leaves.
					info.setTextColor(Color.parseColor("#EFA214"));
				}else{
					info.setTextColor(Color.WHITE);
				}
			}
		});

		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Swaps the form area for the help view, and iknowBtn undoes this. iknowBtn is
				// made INVISIBLE rather than GONE, so it keeps its place in the layout.
				findViewById(R.id.prepaidcard_recharge_center).setVisibility(View.GONE);
				findViewById(R.id.prepaidcard_top_underLine1).setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				iknowBtn.setVisibility(View.VISIBLE);
			}
		});

		iknowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.prepaidcard_recharge_center).setVisibility(View.VISIBLE);
				findViewById(R.id.prepaidcard_top_underLine1).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				iknowBtn.setVisibility(View.INVISIBLE);
			}
		});
		
		
	}

	/**
	 * Checks the fields in order and shows a tip for the first empty one only. Text made only of
	 * spaces has a length above zero, so it passes. Returns true only when all three fields hold
	 * text.
	 */
	public boolean checkInput() {
		boolean result = false;
		if(prepaidcardNo.getText().toString().length() == 0){
			showTip(this, "请输入充值卡号号码");
		}else if(prepaidcardPwd.getText().toString().length() == 0){
			showTip(this, "充值卡密码");
		}else if(prepaidcardMoney.getText().toString().length() == 0){
			showTip(this, "请输入金额");
		}else{
			result = true;
		}		
		return result;
	}

	private void callInterface(){
		System.out.println("System.out--点击了【下一步】-调用接口-PrepaidCardActivity........................................");
		String payType = "26C";
		String payFlag = "27B";
		
		String CardNumber = prepaidcardNo.getText().toString();
		String CardPwd = prepaidcardPwd.getText().toString();
		String price = prepaidcardMoney.getText().toString();
		
		// Each user-entered value is URL-encoded so that characters such as '&' or spaces cannot
		// break the query; BossType comes from the checked option.
		String url = StaticConst.EpgUrl+"/1/apk/payOrder.shtml?subContentId=1031493&payType="+payType+"&payFlag="+payFlag
				+"&CardNumber="+encodeParam(CardNumber)+"&CardPwd="+encodeParam(CardPwd)
				+"&price="+encodeParam(price)
				+"&BossType="+getBossType()
				+"&code=9234&bmsUserId="+getBmsUserId()				
				+"&contentId=356833&columnIdContentId=162641";
				
		// A new Handler and a new progress dialog are made for each request. The Handler takes
		// this activity as its callback, so the reply comes to handleMessage.
		handler = new Handler(this);
		pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_rechargining));
		new RechargeDataService(handler, pBar, url,tv).start();
	}

	/**
	 * Encodes with URLEncoder, which turns a space into '+' and '&' into '%26', so "a b&c" becomes
	 * "a+b%26c". Every Java platform must support UTF-8, so the wrapped exception is not expected
	 * in practice.
	 */
	private static String encodeParam(String value){
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns the code of the checked option, testing 1, then 2, then 3. With none checked it
	 * returns null, which string concatenation writes as the text "null".
	 */
	private String getBossType(){
		return radiobutton_1.isChecked() ? "1"
					: radiobutton_2.isChecked() ? "2"
							: radiobutton_3.isChecked() ? "3" : null;
	}
	
	/**
	 * Any what value other than 0 is treated as failure. Both paths show the result step and the
	 * Description from the message bundle, so the bundle must carry that key. Success also needs
	 * PayOrderId, which is passed to checkayOrderStatus, and it shows the entered amount.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			System.out.println("System.out--[调用接口成功]");
			checkayOrderStatus(msg.getData().get("PayOrderId").toString());			
			
			setPrepaidCardIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			
			/*交易结果描述*/
			TextView prepaidcard_prepaid_tip = (TextView)findViewById(R.id.prepaidcard_prepaid_tip);
			prepaidcard_prepaid_tip.setText(msg.getData().get("Description").toString());
			TextView onlinepay_sucess_mone = (TextView)findViewById(R.id.onlinepay_sucess_money);
			onlinepay_sucess_mone.setVisibility(View.VISIBLE);
			findViewById(R.id.prepaidcard_prepaid_tip1).setVisibility(View.VISIBLE);
			findViewById(R.id.recharge_unit_yuan).setVisibility(View.VISIBLE);
			// The amount shown is taken from the form field, not from the reply.
			onlinepay_sucess_mone.setText(prepaidcardMoney.getText().toString());
			
			break;

		default:
			System.out.println("System.out--[调用接口失败！]");
			setPrepaidCardIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			
			/*显示交易结果描述*/
			TextView prepaidcardPrepaidTip = (TextView)findViewById(R.id.prepaidcard_prepaid_tip);
			prepaidcardPrepaidTip.setText(msg.getData().get("Description").toString());
			
			/*隐藏金额*/
			findViewById(R.id.prepaidcard_prepaid_tip1).setVisibility(View.GONE);
			findViewById(R.id.onlinepay_sucess_money).setVisibility(View.GONE);
			findViewById(R.id.recharge_unit_yuan).setVisibility(View.GONE);
			break;
		}
		// Returning true tells the Handler that the message is fully handled.
		return true;
	}
	
	/**
	 * Hides all four step panels first, so only the ones matched below are shown. Value 1 shows
	 * both the first and the fourth panels, and a value outside 1 to 4 leaves every panel hidden.
	 */
	private void setPrepaidCardIncludeNo(int recharge_include_no){
		findViewById(R.id.prepaidcard_includefirst).setVisibility(View.GONE);
		findViewById(R.id.prepaidcard_includesecond).setVisibility(View.GONE);
		findViewById(R.id.prepaidcard_includethird).setVisibility(View.GONE);
		findViewById(R.id.prepaidcard_includefour).setVisibility(View.GONE);
		
		switch (recharge_include_no) {
		case 1:
			findViewById(R.id.prepaidcard_includefirst).setVisibility(View.VISIBLE);
			findViewById(R.id.prepaidcard_includefour).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.prepaidcard_includesecond).setVisibility(View.VISIBLE);
			break;
		case 3:
			findViewById(R.id.prepaidcard_includethird).setVisibility(View.VISIBLE);
			break;
		case 4:
			findViewById(R.id.prepaidcard_includefour).setVisibility(View.VISIBLE);
			break;
		}
	}
}
