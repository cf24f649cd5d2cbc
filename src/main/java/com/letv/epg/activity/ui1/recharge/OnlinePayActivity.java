/*
 * Runs a three-step online payment on one screen: step one takes a phone number and amount beside
 * a generated verify code, step two shows the details, and step three shows the result. Next
 * validates input, starts a RechargeDataService thread that reports back through this
 * Handler.Callback, and switches to step two. handleMessage then moves to step three and, on
 * success, starts order-status polling. Each step switch calls setOnlineIncludeNo with the shared
 * underline helpers so the visible area, top line and highlighted label stay together.
 */
package com.letv.epg.activity.ui1.recharge;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.letv.epg.util.RegularExprUtil;

/**
 * Online pay页面
 * 
 */
public class OnlinePayActivity extends BaseRechargeActivity implements Handler.Callback {

	private Button onlinepayBack;
	private EditText onlinepayNo;
	private EditText onlinepayMoney;
	private TextView onlinepayVerifyCode;
	
	/**
	 * Kept so callInterface can pass the nav bar view to the service thread.
	 */
	private TextView tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge_onlinepay);
		// This local hides the field; the next line copies it into the field.
		TextView tv = (TextView) this.findViewById(R.id.nav_bar_value);
		this.tv = tv;
		new ListViewRechargeLeft(this, tv, 1);
		// 绘制底部操作指示栏
		super.createFooter(new Footer().init(), this, null);
		super.onCreate(savedInstanceState);

		// 初始化页面控件
		initEditText();
		initButton();
		initTextView();

		// 点击下一步，跳转明细
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(checkInput()){
					// Starts the request and moves to step two at once; the outcome arrives later
					// in handleMessage.
					callInterface();
					setOnlineIncludeNo(RECHARGE_INCLUDE_2);
					setTopUnderlineView(TOP_UNDERLINE_LONG);
					setUnderlineAttri(UNDERLINE_NO_2);
					// Copies the entered phone number and verify code into step two's summary.
					TextView bank = (TextView)findViewById(R.id.showOnlinepayPhoneNo);
					bank.setText(onlinepayNo.getText().toString());
					TextView je = (TextView)findViewById(R.id.showOnlinepayVerifyCode);
					je.setText(onlinepayVerifyCode.getText().toString());
				}
			}});
		
		// 点击上一步，跳转信息输入
		onlinepayBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back returns to step one and keeps what was typed.
				setOnlineIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
			}
		});
		
		// 点击继续充值，清空，跳转到第一步
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setOnlineIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
				// Continue clears both inputs and draws a new code, so every attempt shows a fresh
				// one.
				onlinepayNo.setText(null);
				onlinepayMoney.setText(null);
				onlinepayVerifyCode.setText(getVerifyCode());
			}
		});;
		
		// 直接退出
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});;
		
		info.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				if (hasFocus) {
					// The info link turns orange while focused and white otherwise.
					info.setTextColor(Color.parseColor("#EFA214"));
				}else{
					info.setTextColor(Color.WHITE);
				}
			}
		});
		
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Info and the I-know button switch between the recharge area and the tips area,
				// each hiding itself and showing the other.
				findViewById(R.id.onlinepay_recharge_center).setVisibility(View.GONE);
				findViewById(R.id.onlinepay_top_underLine1).setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				iknowBtn.setVisibility(View.VISIBLE);
			}
		});
		
		iknowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.onlinepay_recharge_center).setVisibility(View.VISIBLE);
				findViewById(R.id.onlinepay_top_underLine1).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				iknowBtn.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Checks in order that the phone is not empty, that it passes isMobileNO, and that the amount
	 * is not empty; the first failure shows a toast and returns false.
	 */
	public boolean checkInput(){
		boolean flag = false;
		String phoneNo = onlinepayNo.getText().toString();
		//非空捡验
		if (phoneNo.length()==0) {
			showTip(OnlinePayActivity.this, "请输入手机号码");
			return false;
		}
		//手机号码号验
		if (!RegularExprUtil.isMobileNO(phoneNo)) {
			showTip(OnlinePayActivity.this, "请输入正确的手机号码");
			return false;
		}
		//金额非空捡验
		if (onlinepayMoney.getText().toString().length() == 0) {
			showTip(OnlinePayActivity.this, "请输入金额");
			return false;
		}
		flag = true;
		return flag;
	}
	
	//调用接口方法
	private void callInterface(){
		System.out.println("System.out--点击了【下一步】-调用接口........................................");
		//calling api
		String payType = "26B";
		String payFlag = "27A";
		String phone = onlinepayNo.getText().toString();
		String price = onlinepayMoney.getText().toString();
		String code = onlinepayVerifyCode.getText().toString();
		
		// The request carries the fixed content ids, the entered phone, amount and code, and the
		// user id.
		String URL = StaticConst.EpgUrl+"/1/apk/payOrder.shtml?subContentId=1031493"+"&payType="+payType+"&payFlag="+payFlag+"&phone="+phone+"&price="+price+"&code="
		+code+"&bmsUserId="+getBmsUserId()+"&contentId=356833&columnIdContentId=162641";
		
		// A new Handler made on the UI thread for each request, so handleMessage runs on the UI
		// thread.
		handler = new Handler(this);
		//进度条相关
		MsgUtil msgUtil = new MsgUtil(this);
		// Stored in the base-class field so cancelProgressDialog can reach the same dialog.
		pBar = msgUtil
				.createProgressDialog(getString(R.string.msg_rechargining));
		//启动线程调用充值接口
		new RechargeDataService(handler, pBar, URL,tv).start();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// what 0 means success and any other value means failure; both read Description from the
		// bundle, and success also reads PayOrderId.
		switch(msg.what)
		{
		  // 线程调用接口结果（成功）
		  case 0:
			  System.out.println("System.out--[调用接口成功]");
			  Toast.makeText(OnlinePayActivity.this, msg.getData().get("Description").toString(), Toast.LENGTH_SHORT).show();	
			  // Polling runs on its own thread; its return value is ignored here.
			  checkayOrderStatus(msg.getData().get("PayOrderId").toString());
			  setOnlineIncludeNo(RECHARGE_INCLUDE_3);
			  setUnderlineAttri(UNDERLINE_NO_3);
			  
			  TextView recharge_tip = (TextView)findViewById(R.id.prepaidcard_prepaid_tip);
			  recharge_tip.setText(msg.getData().get("Description").toString());
			  
			  TextView onlinepay_sucess_mone = (TextView)findViewById(R.id.onlinepay_sucess_money);
			  onlinepay_sucess_mone.setVisibility(View.VISIBLE);
			  findViewById(R.id.prepaidcard_prepaid_tip1).setVisibility(View.VISIBLE);
			  findViewById(R.id.recharge_unit_yuan).setVisibility(View.VISIBLE);
			  // Shows the amount as typed in step one.
			  onlinepay_sucess_mone.setText(onlinepayMoney.getText().toString());
			  
			  break;
			  
			  // 线程调用接口结果（失败）
			  default:
				  System.out.println("System.out--[调用接口失败！]");
				  Toast.makeText(OnlinePayActivity.this, msg.getData().get("Description").toString(), Toast.LENGTH_SHORT).show();	
				  
				  // Failure also lands on step three, with the amount and success lines hidden.
				  setOnlineIncludeNo(RECHARGE_INCLUDE_3);
				  setUnderlineAttri(UNDERLINE_NO_3);
				  TextView re_tip = (TextView)findViewById(R.id.prepaidcard_prepaid_tip);
				  re_tip.setText("充值接口调用失败！");
				  findViewById(R.id.prepaidcard_prepaid_tip1).setVisibility(View.GONE);
				  findViewById(R.id.onlinepay_sucess_money).setVisibility(View.GONE);
				  findViewById(R.id.recharge_unit_yuan).setVisibility(View.GONE);
		}
		// Returning true marks the message as handled.
		return true;
	}
	

	/**
	 * 初始化页面button控件
	 */
	private void initButton() {
		nextButton = (Button) findViewById(R.id.onlinepayNext);
		onlinepayBack = (Button) findViewById(R.id.onlinepayBack);
		exitButton = (Button) findViewById(R.id.rechargeExit);
		continueButton = (Button) findViewById(R.id.rechargeContinue);
		iknowBtn = (Button) findViewById(R.id.onlinepayIknow);
	}

	/**
	 * 初始化页面edittext控件
	 */
	private void initEditText() {
		onlinepayNo = (EditText) findViewById(R.id.onlinepayNo);
		onlinepayMoney = (EditText) findViewById(R.id.onlinepayMoney);
		onlinepayVerifyCode = (TextView) findViewById(R.id.onlinepayVerifyCode);
		// A new code is filled in when the screen opens.
		onlinepayVerifyCode.setText(getVerifyCode());
	}

	/**
	 * 初始化所有textview控件
	 */
	private void initTextView() {
		first = (TextView) findViewById(R.id.onlinepay_first);
		second = (TextView) findViewById(R.id.onlinepay_second);
		third = (TextView) findViewById(R.id.onlinepay_third);
		underLine1 = findViewById(R.id.online_top_underLineBlock1);
		underLine2 = findViewById(R.id.online_top_underLineBlock2);
		underLine3 = findViewById(R.id.online_top_underLineBlock3);
		info = (TextView)findViewById(R.id.right_tips_info8);
		// setFlags replaces all the paint's flags with just the underline flag.
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		info.setTextColor(Color.WHITE);
	}
	
	/**
	 * 切换显示充值各步骤的区域
	 * @param recharge_include_no
	 */
	private void setOnlineIncludeNo(int recharge_include_no){
		// Hides all four areas, then shows the chosen one; step 1 also shows area four, and other
		// values leave all four hidden.
		findViewById(R.id.onlinepay_includefirst).setVisibility(View.GONE);
		findViewById(R.id.onlinepay_includesecond).setVisibility(View.GONE);
		findViewById(R.id.onlinepay_includethird).setVisibility(View.GONE);
		findViewById(R.id.onlinepay_includefour).setVisibility(View.GONE);
		
		switch (recharge_include_no) {
		case 1:
			findViewById(R.id.onlinepay_includefirst).setVisibility(View.VISIBLE);
			findViewById(R.id.onlinepay_includefour).setVisibility(View.VISIBLE);
			break;
			
		case 2:
			findViewById(R.id.onlinepay_includesecond).setVisibility(View.VISIBLE);
			break;
			
		case 3:
			findViewById(R.id.onlinepay_includethird).setVisibility(View.VISIBLE);
			break;
			
		case 4:
			findViewById(R.id.onlinepay_includefour).setVisibility(View.VISIBLE);
			break;
			
		default:
			break;
		}
		
	}
	
}
