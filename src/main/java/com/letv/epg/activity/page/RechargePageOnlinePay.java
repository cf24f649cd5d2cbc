/*
 * Runs a three-step online recharge flow: step one takes a phone number and an amount, step two
 * shows a confirmation while the order is submitted, and step three shows the result. The
 * constructor binds the views, including fields inherited from BaseRechargePage, and attaches all
 * click and focus listeners. A valid Next click calls callInterface, which starts
 * RechargeDataService with a Handler whose callback is this object, so the outcome comes back
 * later through handleMessage. setOnlineIncludeNo hides all three step panels and then shows only
 * the requested one. setVisibility first returns the page to step one with empty input, then
 * applies the requested visibility.
 */
package com.letv.epg.activity.page;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import com.letv.epg.util.RegularExprUtil;

public class RechargePageOnlinePay extends BaseRechargePage implements Handler.Callback, Intefaces.ViewOnOffAble{
	
	/**
	 * Phone and amount inputs for step one; their text is read again when the order is built and
	 * when step three shows the amount.
	 */
	private EditText onlinepayNo, onlinepayMoney;
	private TextView onlinepayVerifyCode;
	private Button onlinepayBack;
	
	/* 构造函数(初始化Child页面控件) */
	public RechargePageOnlinePay(Activity activity) {
		super(activity);
		
		onlinepayNo=(EditText)findViewById(R.id.onlinepayNo);
		onlinepayMoney=(EditText)findViewById(R.id.onlinepayMoney);
		onlinepayVerifyCode=(TextView)findViewById(R.id.onlinepayVerifyCode);
		
		// The code label is filled here and refilled by reSetOnlinePay, and its current text is
		// what callInterface sends.
		onlinepayVerifyCode.setText(getVerifyCode());
		  
	    // These inherited fields must be assigned before the listeners below are attached, or
	    // setOnClickListener would run on null.
	    nextButton=(Button)findViewById(R.id.onlinepayNext);
	    onlinepayBack=(Button)findViewById(R.id.onlinepayBack);
	      
	    exitButton=(Button)findViewById(R.id.onlinepay_rechargeExit);
	    continueButton=(Button)findViewById(R.id.onlinepay_rechargeContinue);
	   iknowBtn=(Button)findViewById(R.id.onlinepayIknow);
	    
	   	initTitleAndUnderline();
	    
	    info=(TextView)findViewById(R.id.onlinepay_right_tips_info8);
		// setFlags replaces every flag on the paint with the underline flag alone.
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		info.setTextColor(0xffffffff);
	   
	    /*==========================================================================================*/
	    // 添加点击事件 -[下一步]-
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// callInterface only starts the request, so step two is shown at once and step
				// three follows when handleMessage runs.
				if(checkInput()){
					/* 输入检测正确，跳转到下一页面，并且需要调用接口 */
					callInterface();
					
					setOnlineIncludeNo(RECHARGE_INCLUDE_2);
					setTopUnderlineView(TOP_UNDERLINE_LONG);
					setUnderlineAttri(UNDERLINE_NO_2);
					
					/* 设置支付确认信息 */
					TextView showPhoneNo=(TextView)findViewById(R.id.showOnlinepayPhoneNo);
					// The confirmation copies the step-one values as they are at click time.
					showPhoneNo.setText(onlinepayNo.getText().toString());
					TextView showVerifyCode=(TextView)findViewById(R.id.showOnlinepayVerifyCode);
					showVerifyCode.setText(onlinepayVerifyCode.getText().toString());
				}
			}
	    });
		
		// 添加点击事件 -[返回]-
		onlinepayBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back returns to step one but keeps what was typed; Continue below also clears
				// it.
				setOnlineIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
			}
		});
		
		// 添加点击事件 -[继续充值]-
		continueButton.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				setOnlineIncludeNo(RECHARGE_INCLUDE_1);
				setTopUnderlineView(TOP_UNDERLINE);
				setUnderlineAttri(UNDERLINE_NO_1);
				
				reSetOnlinePay();
			}
		});
		
		
		// 添加点击事件 -[退出充值]-
	    exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit finishes the whole hosting activity, not only this page.
				parentActivity.finish();  
			}
		});
		
	    info.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					info.setTextColor(Color.parseColor("#EFA214"));
				}else{
					info.setTextColor(0xffffffff);
				}
			}
		});
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This handler and the iknowBtn handler below are exact inverses: one hides the
				// centre area and shows the tips underline and button, the other undoes it.
				findViewById(R.id.recharge_center).setVisibility(View.GONE);
				findViewById(R.id.onlinepay_top_underLine1).setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				iknowBtn.setVisibility(View.VISIBLE);
			}
		});
		iknowBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.recharge_center).setVisibility(View.VISIBLE);
				findViewById(R.id.onlinepay_top_underLine1).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				iknowBtn.setVisibility(Button.INVISIBLE);
			}
		});
	}
	
	/** 
	 * @category 检测输入是否有效
	 * */ 
	public boolean checkInput(){
		// Checks stop at the first failure, which shows one tip and returns false. For example, an
		// empty phone gives the first tip even if the amount is also empty. The amount is only
		// checked for being non-empty.
		boolean res=false;
		String phoneNo=onlinepayNo.getText().toString();
		if(phoneNo.length()==0){
			showTip(parentActivity, "请输入手机号码");
		}else if(!RegularExprUtil.isMobileNO(phoneNo)){
			showTip(parentActivity, "请输入正确的手机号码");
		}else if(onlinepayMoney.getText().toString().length()==0){
			showTip(parentActivity, "请输入金额");
		}else{
			res=true;
		}
		return res;
	}
	
	/** 
	 * @category 检测输入有效后，通过调用接口，查询订单结果(此处只对手机号码和充值金额有效性验证)
	 * */ 
	private void callInterface(){
		System.out.println("System.out--点击了【下一步】-调用接口........................................");
		String payType="26B";
		String payFlag="27A";
		
		String phone=onlinepayNo.getText().toString();//充值手机号
		String price=onlinepayMoney.getText().toString();//金额
		String code=onlinepayVerifyCode.getText().toString();//验证码
		String contentId="356833";
		String columnIdContentId="162641";
		
		String url_l=StaticConst.EpgUrl+"/1/apk/payOrder.shtml?subContentId=1031493";
		
		// Only the user-entered values go through encodeParam; the fixed values and getBmsUserId
		// are appended as they are. A phone typed as "138 0000" is sent as "138+0000".
		String url=url_l+"&payType="+payType+"&payFlag="+payFlag+"&phone="+encodeParam(phone)+"&price="+encodeParam(price)
				+"&code="+encodeParam(code)+"&bmsUserId="+getBmsUserId()+"&contentId="+contentId+"&columnIdContentId="+columnIdContentId;
		// Handler(Callback) binds to the calling thread's Looper. Because this runs from a click,
		// handleMessage runs on the UI thread. Each call replaces the shared handler and pBar
		// fields.
		handler=new Handler(this);
		pBar=new MsgUtil(parentActivity).createProgressDialog(parentActivity.getString(R.string.msg_rechargining));
		// start returns immediately; the result arrives later as a Message.
		new RechargeDataService(handler, pBar,url,tv).start();
	}

	private static String encodeParam(String value) {
		try {
			// Every Java platform must support UTF-8, so the catch only turns the checked
			// exception into an unchecked one.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A what of 0 means success, and any other value is treated as failure. Both paths read
		// the "Description" entry from the message bundle.
		switch (msg.what) {
		/* 充值成功 */
		case 0:
			checkayOrderStatus(msg.getData().get("PayOrderId").toString());
			setOnlineIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			
			TextView recharge_tip=(TextView)findViewById(R.id.onlinepay_tip);
			recharge_tip.setText(msg.getData().get("Description").toString());
			recharge_tip.setTextColor(Color.parseColor("#65d803"));
	
			TextView onlinepay_sucess_money=(TextView)findViewById(R.id.onlinepay_sucess_money);
			onlinepay_sucess_money.setVisibility(TextView.VISIBLE);
			findViewById(R.id.onlinepay_tip1).setVisibility(View.VISIBLE);
			findViewById(R.id.onlinepay_unit_yuan).setVisibility(View.VISIBLE);
			// The amount shown on success is taken from the input field, not from the reply.
			onlinepay_sucess_money.setText(onlinepayMoney.getText().toString());
			break;
		/* 调用接口失败!!! */
		default:
			System.out.println("System.out--[调用接口失败！]");
			setOnlineIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			
			TextView onlinepay_tip=(TextView)findViewById(R.id.onlinepay_tip);
			onlinepay_tip.setText(msg.getData().get("Description").toString());
			onlinepay_tip.setTextColor(0xffff0000);
			
			// 隐藏虚线和金额单位
			findViewById(R.id.onlinepay_tip1).setVisibility(View.GONE);
			// Hiding the money row on failure keeps the amount from an earlier success off the
			// screen.
			findViewById(R.id.onlinepay_sucess_money).setVisibility(View.GONE);
			findViewById(R.id.onlinepay_unit_yuan).setVisibility(View.GONE);
			break;
		}
		// Returning true marks the message as handled, so the Handler does not pass it on to its
		// own handleMessage.
		return true;
	}
	
	/**
	 * @category 当用户点击【下一页】或【充值返回】时，进行页面加载控制
	 * @param recharge_include_no 需要显示的页面
	 * */
	private void setOnlineIncludeNo(int recharge_include_no){
		// 置空全部
		findViewById(R.id.onlinepay_includefirst).setVisibility(View.GONE);
		findViewById(R.id.onlinepay_includesecond).setVisibility(View.GONE);
		findViewById(R.id.onlinepay_includethird).setVisibility(View.GONE);
		findViewById(R.id.recharge_onlinepay1).setVisibility(View.GONE);
		
		// A value other than 1, 2 or 3 leaves every panel hidden. recharge_onlinepay1 is shown
		// only together with step one.
		switch (recharge_include_no) {
		case 1:
			findViewById(R.id.onlinepay_includefirst).setVisibility(View.VISIBLE);
			findViewById(R.id.recharge_onlinepay1).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.onlinepay_includesecond).setVisibility(View.VISIBLE);
			break;
		case 3:
			findViewById(R.id.onlinepay_includethird).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The reset happens whatever visibility is passed, so the page is always at step one with
		// empty input whether it is being shown or hidden.
		setOnlineIncludeNo(RECHARGE_INCLUDE_1);
		setTopUnderlineView(TOP_UNDERLINE);
		setUnderlineAttri(UNDERLINE_NO_1);
		//重新初始化在线充值值
		reSetOnlinePay();
		//将按钮恢复到初始状态
		iknowBtn.performClick();
		// performClick runs the iknowBtn listener above, which puts the tips area back before the
		// containers take the new visibility.
		parentActivity.findViewById(R.id.recharge_onlinepay).setVisibility(visibility);
		parentActivity.findViewById(R.id.recharge_onlinepay1).setVisibility(visibility);
	}
	
	/*****重新请求时初始化输入内容******/
	private void reSetOnlinePay() {
		// setText(null) leaves the fields empty. A new code is put in the label so the next
		// attempt starts from a fresh form.
		onlinepayNo.setText(null);
		onlinepayMoney.setText(null);
		onlinepayVerifyCode.setText(getVerifyCode());
	}
}
