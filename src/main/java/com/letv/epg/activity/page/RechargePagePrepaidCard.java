/*
 * Runs a three-step prepaid-card recharge flow: step one takes a card number, password and amount
 * plus one of three radio choices, step two is shown while the order is submitted, and step three
 * shows the result. initComponentView binds the views and inherited fields before the constructor
 * attaches listeners. Focus on a radio button selects it, and the group listener restyles the
 * three buttons through onRadioChecked. callInterface builds the order URL with the selected
 * choice from getBossType and starts RechargeDataService. Its reply reaches handleMessage through
 * a Handler whose callback is this object. setPrepaidCardIncludeNo shows exactly one step panel,
 * and setVisibility resets the page to step one with empty fields.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.service.RechargeDataService;
import com.letv.epg.util.MsgUtil;

/**
 * @category 充值卡支付页面
 * */
public class RechargePagePrepaidCard extends BaseRechargePage implements Handler.Callback, Intefaces.ViewOnOffAble{

	// 声明控件
	private EditText prepaidcardNo,prepaidcardPwd,prepaidcardMoney;
	/**
	 * The group and its three buttons hold the payment choice that getBossType turns into "1", "2"
	 * or "3".
	 */
	private RadioGroup radiogroupRecharge;  
	private RadioButton radiobutton_1,radiobutton_2,radiobutton_3;
	
	public RechargePagePrepaidCard(Activity parent){
		super(parent);
		
		// 初始化控件
		initComponentView();

		
		// Moving focus onto a button checks it and unchecks the other two, so the selection
		// follows focus. The background set here is set again by onRadioChecked when the group
		// reports the change.
		radiobutton_1.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					radiobutton_1.setChecked(true);
					radiobutton_1.setBackgroundResource(R.drawable.iconb);
					radiobutton_2.setChecked(false);
					radiobutton_3.setChecked(false);
				}
			}
		});
		radiobutton_2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					radiobutton_2.setChecked(true);
					radiobutton_2.setBackgroundResource(R.drawable.iconb);
					radiobutton_1.setChecked(false);
					radiobutton_3.setChecked(false);
				}
			}
		});
		radiobutton_3.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					radiobutton_3.setChecked(true);
					radiobutton_3.setBackgroundResource(R.drawable.iconb);
					radiobutton_1.setChecked(false);
					radiobutton_2.setChecked(false);
				}
			}
		});
		// Maps the checked view id to 1, 2 or 3 for onRadioChecked. An id that matches none of the
		// three buttons changes nothing.
		radiogroupRecharge.setOnCheckedChangeListener(new OnCheckedChangeListener(){  
			public void onCheckedChanged(RadioGroup group, int checkedId){   
				if(radiobutton_1.getId()==checkedId){
					onRadioChecked(RADIO_CHECKED_NO_1);
				}else if (radiobutton_2.getId()==checkedId) {
					onRadioChecked(RADIO_CHECKED_NO_2);
				}else if (radiobutton_3.getId()==checkedId) {
					onRadioChecked(RADIO_CHECKED_NO_3);
				}
		    }  
		});  
		
						
		// [1] 添加点击事件 -[下一步]-
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// As on the online page, the request is asynchronous: step two shows now and step
				// three follows in handleMessage.
				if(checkInput()){
					/* 输入检测正确，跳转到下一页面，并且需要调用接口 */
					callInterface();
					// [2] 设置显示页面
					setPrepaidCardIncludeNo(RECHARGE_INCLUDE_2);
					
					// [3] 设置页面数字标号
					setTopUnderlineView(TOP_UNDERLINE_LONG);
					setUnderlineAttri(UNDERLINE_NO_2);
				}
			}
	    });
		
		// [2] 添加点击事件 -[继续充值]-
		continueButton.setOnClickListener(new OnClickListener() {
			@Override 
			public void onClick(View v) {
				// [1] 设置显示页面
				setPrepaidCardIncludeNo(RECHARGE_INCLUDE_1);
				
				// [2] 设置页面数字标号
				setTopUnderlineView(TOP_UNDERLINE);
				// Continue clears the text fields but leaves the radio selection as it was.
				setUnderlineAttri(UNDERLINE_NO_1);
				//重新初始化充值卡默认值
				reSetPrepaidCard();
			}
		});
		
		// [4] 添加点击事件 -[退出充值]-
	    exitButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit finishes the whole hosting activity.
				parentActivity.finish();
			}
		});
	    // The underlined tips link turns orange while focused and white otherwise.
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
		// This handler and the iknowBtn handler below undo each other, swapping the centre area
		// with the tips underline and button.
		info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.recharge_center).setVisibility(View.GONE);
				findViewById(R.id.prepaidcard_top_underLine1).setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				iknowBtn.setVisibility(View.VISIBLE);
			}
		});
		iknowBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				findViewById(R.id.recharge_center).setVisibility(View.VISIBLE);
				findViewById(R.id.prepaidcard_top_underLine1).setVisibility(View.GONE);
				info.setVisibility(View.VISIBLE);
				iknowBtn.setVisibility(Button.INVISIBLE);
			}
		});
	}

	/**
	 * These match the case labels 1 to 3 in onRadioChecked.
	 */
	private static int RADIO_CHECKED_NO_1=1;
	private static int RADIO_CHECKED_NO_2=2;
	private static int RADIO_CHECKED_NO_3=3;
	
	/* 初始化控件 */
	private void initComponentView(){
		// Must run before the constructor's listeners, since it assigns every view those listeners
		// use, including inherited fields.
		prepaidcardNo=(EditText)findViewById(R.id.prepaidcardNo);
		prepaidcardPwd=(EditText)findViewById(R.id.prepaidcardPwd);
		prepaidcardMoney=(EditText)findViewById(R.id.prepaidcardMoney);
		
		nextButton=(Button)findViewById(R.id.prepaidcardNext);
		exitButton=(Button)findViewById(R.id.prepaidcard_rechargeExit);
		continueButton=(Button)findViewById(R.id.prepaidcard_rechargeContinue);
		iknowBtn=(Button)findViewById(R.id.prepaidcardIknow);
		initTitleAndUnderline();
	    
	    info=(TextView)findViewById(R.id.prepaidcard_right_tips_info8);
	    info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		info.setTextColor(0xffffffff);
		
		radiogroupRecharge=(RadioGroup)findViewById(R.id.radiogroup_recharge);
		radiobutton_1=(RadioButton)findViewById(R.id.radiobutton_1);
		radiobutton_2=(RadioButton)findViewById(R.id.radiobutton_2);
		radiobutton_3=(RadioButton)findViewById(R.id.radiobutton_3);
		// The group listener is not attached yet at this point, so this default selection does not
		// run onRadioChecked; the buttons keep their layout styling until the selection changes.
		radiobutton_1.setChecked(true);
	}
	
	/** 
	 * @category 检测输入是否有效
	 * */ 
	public boolean checkInput(){
		// Each field is only checked for being non-empty. The first empty one, in the order
		// number, password, amount, gets a tip and the method returns false.
		boolean res=false;
		String cardNo=prepaidcardNo.getText().toString();//充值卡号号码
		if(cardNo.length()==0){
			showTip(parentActivity, "请输入充值卡号号码");
		}else if(prepaidcardPwd.getText().toString().length()==0){
			showTip(parentActivity, "充值卡密码");
		}else if (prepaidcardMoney.getText().toString().length()==0) {
			showTip(parentActivity, "请输入金额");
		}else{
			res=true;
		}
		return res;
	}
	
	/** 
	 * @category 检测输入有效后，通过调用接口，查询订单结果
	 * */ 
	private void callInterface(){
		System.out.println("System.out--点击了【下一步】-调用接口-PrepaidCardActivity........................................");
		String payType="26C";
		String payFlag="27B";
		
		String CardNumber=prepaidcardNo.getText().toString();//充值卡卡号
		String CardPwd=prepaidcardPwd.getText().toString();//充值卡密码
		String price=prepaidcardMoney.getText().toString();//金额
		// Taken from whichever radio button is checked at click time.
		String BossType=getBossType();//支付网关
		String code="9234";//验证码
		String contentId="356833";
		String columnIdContentId="162641";
		
		String url_l=StaticConst.EpgUrl+"/1/apk/payOrder.shtml?subContentId=1031493";
		
		// Card number, password and amount are URL-encoded. BossType, code and the fixed values
		// are appended as they are. A card number with a space, such as "12 34", is sent as
		// "12+34".
		String url=url_l+"&payType="+payType+"&payFlag="+payFlag+"&CardNumber="+encodeParam(CardNumber)
				+"&CardPwd="+encodeParam(CardPwd)+"&price="+encodeParam(price)+"&BossType="+BossType+"&code="+code+"&bmsUserId="+getBmsUserId()
				+"&contentId="+contentId+"&columnIdContentId="+columnIdContentId;
		// Handler(Callback) binds to the UI thread's Looper because this runs from a click. Each
		// call replaces the shared handler and pBar fields.
		handler=new Handler(this);
		pBar=new MsgUtil(parentActivity).createProgressDialog(parentActivity.getString(R.string.msg_rechargining));
		new RechargeDataService(handler, pBar,url,tv).start();
	}

	private static String encodeParam(String value) {
		try {
			// UTF-8 is always supported, so the catch only wraps the checked exception.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
	
	// 获取支付网关
	private String getBossType() {
		// Buttons are tested in the order 1, 2, 3 and the first checked one wins. If none is
		// checked the result is null.
		String _res = null;
		if (radiobutton_1.isChecked()) {
			_res = "1";
		} else if (radiobutton_2.isChecked()) {
			_res = "2";
		} else if (radiobutton_3.isChecked()) {
			_res = "3";
		}
		return _res;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// A what of 0 means success; every other value goes to the failure branch. Both read
		// "Description" from the message bundle.
		switch (msg.what) {
		/* 充值成功 */
		case 0: {
			checkayOrderStatus(msg.getData().get("PayOrderId").toString());
			setPrepaidCardIncludeNo(RECHARGE_INCLUDE_3);
			setUnderlineAttri(UNDERLINE_NO_3);
			
			TextView prepaidcard_tip=(TextView)findViewById(R.id.prepaidcard_tip);
			prepaidcard_tip.setText(msg.getData().get("Description").toString());
			prepaidcard_tip.setTextColor(Color.parseColor("#65d803"));
			
			TextView prepaidcard_sucess_money=(TextView)findViewById(R.id.prepaidcard_sucess_money);
			prepaidcard_sucess_money.setVisibility(TextView.VISIBLE);
			findViewById(R.id.prepaidcard_tip1).setVisibility(View.VISIBLE);
			findViewById(R.id.prepaidcard_unit_yuan).setVisibility(View.VISIBLE);
			// The amount shown comes from the input field, not from the reply.
			prepaidcard_sucess_money.setText(prepaidcardMoney.getText().toString());
			break;
		}
		/* 充值失败 */
		default:
			// 显示充值失败页面
			setPrepaidCardIncludeNo(RECHARGE_INCLUDE_3);
			
			// 页面标号显示前3个
			setUnderlineAttri(UNDERLINE_NO_3);
			
			// 显示错误提示
			TextView prepaidcard_tip=(TextView)findViewById(R.id.prepaidcard_tip);
			prepaidcard_tip.setText(msg.getData().get("Description").toString());
			prepaidcard_tip.setTextColor(0xffff0000);
			
			// 隐藏虚线和金额单位
			findViewById(R.id.prepaidcard_tip1).setVisibility(View.GONE);
			findViewById(R.id.prepaidcard_sucess_money).setVisibility(View.GONE);
			findViewById(R.id.prepaidcard_unit_yuan).setVisibility(View.GONE);
			break;
		}
		// Returning true stops the Handler from calling its own handleMessage.
		return true;
	}

	/* 控制页面 */
	private void setPrepaidCardIncludeNo(int recharge_include_no){
		// 置空全部
		findViewById(R.id.prepaidcard_includefirst).setVisibility(View.GONE);
		// Every panel is hidden first, so at most one is visible afterwards. Values other than 1
		// to 3 leave them all hidden, and recharge_prepaidcard1 is shown only with step one.
		findViewById(R.id.prepaidcard_includesecond).setVisibility(View.GONE);
		findViewById(R.id.prepaidcard_includethird).setVisibility(View.GONE);
		findViewById(R.id.recharge_prepaidcard1).setVisibility(View.GONE);
		
		switch (recharge_include_no) {
		case 1:
			findViewById(R.id.prepaidcard_includefirst).setVisibility(View.VISIBLE);
			findViewById(R.id.recharge_prepaidcard1).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.prepaidcard_includesecond).setVisibility(View.VISIBLE);
			break;
		case 3:
			findViewById(R.id.prepaidcard_includethird).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/* RadioButton动态显示 */
	private void onRadioChecked(int radio_checked_id){
		// All three buttons are first reset to black text and the iconb1 background, then one is
		// highlighted. For example, checking radiobutton_2 gives 2, so only that button gets white
		// text and iconb. A value outside 1 to 3 leaves all three unhighlighted.
		radiobutton_1.setTextColor(0xFF000000);
		radiobutton_1.setBackgroundResource(R.drawable.iconb1);
		radiobutton_2.setTextColor(0xFF000000);
		radiobutton_2.setBackgroundResource(R.drawable.iconb1);
		radiobutton_3.setTextColor(0xFF000000);
		radiobutton_3.setBackgroundResource(R.drawable.iconb1);

		switch (radio_checked_id) {
		case 1:
			radiobutton_1.setTextColor(0xFFFFFFFF);
			radiobutton_1.setBackgroundResource(R.drawable.iconb);
			break;
		case 2:
			radiobutton_2.setTextColor(0xFFFFFFFF);
			radiobutton_2.setBackgroundResource(R.drawable.iconb);
			break;
		case 3:
			radiobutton_3.setTextColor(0xFFFFFFFF);
			radiobutton_3.setBackgroundResource(R.drawable.iconb);
			break;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// The reset to step one with empty fields happens for any visibility value passed in.
		setPrepaidCardIncludeNo(RECHARGE_INCLUDE_1);
		setTopUnderlineView(TOP_UNDERLINE);
		setUnderlineAttri(UNDERLINE_NO_1);
		//重新初始化充值卡默认值
		reSetPrepaidCard();
		//将按钮恢复到初始状态
		iknowBtn.performClick();
		// performClick runs the iknowBtn listener, which restores the tips area before both
		// containers take the new visibility.
		parentActivity.findViewById(R.id.recharge_prepaidcard).setVisibility(visibility);
		parentActivity.findViewById(R.id.recharge_prepaidcard1).setVisibility(visibility);
	}
	
	/*****重新请求时初始化输入内容******/
	private void reSetPrepaidCard() {
		// setText(null) leaves each field empty. The radio choice and its styling are left
		// unchanged.
		prepaidcardNo.setText(null);
		prepaidcardPwd.setText(null);
		prepaidcardMoney.setText(null);
	}	
}
