/*
 * Shared helpers for the recharge screens. Subclasses bind the step labels, underlines and buttons
 * declared here, then use the helpers to mark the current step, show centred toasts, read
 * key/value pairs from a server Data reply, make a four-digit verify code and poll a pay order in
 * the background. The highlight helpers need first, second, third and underLine1 to underLine3
 * bound before they are called.
 */
package com.letv.epg.activity.ui1.recharge;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.BaseActivity;
import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ListPageData;
import com.letv.epg.pojo.Data;

import java.security.SecureRandom;
import java.util.List;

/**
 * 选择充值 页面基类，处理选择充值页面中公用的方法
 */
public class BaseRechargeActivity extends BaseActivity {

	/**
	 * Step numbers for setUnderlineAttri, matching its case labels 1 to 3.
	 */
	protected static int UNDERLINE_NO_1 = 1;
	protected static int UNDERLINE_NO_2 = 2;
	protected static int UNDERLINE_NO_3 = 3;
	
	/**
	 * Choices for setTopUnderlineView: 1 shows the short top line, 2 the long one.
	 */
	protected static int TOP_UNDERLINE = 1;
	protected static int TOP_UNDERLINE_LONG = 2;
	
	/**
	 * Step-area numbers that subclasses pass to their own area switcher.
	 */
	protected static int RECHARGE_INCLUDE_1 = 1;
	protected static int RECHARGE_INCLUDE_2 = 2;
	protected static int RECHARGE_INCLUDE_3 = 3;
	protected static int RECHARGE_INCLUDE_4 = 4;
	
	protected TextView first;
	protected TextView second;
	protected TextView third;
	protected Button iknowBtn;
	protected TextView info;
	protected Button continueButton;
	protected Button nextButton;
	protected Button exitButton;
	
	protected View underLine1;
	protected View underLine2;
	protected View underLine3;
	
	/**
	 * One SecureRandom shared by every verify code this class makes.
	 */
	private static final SecureRandom VERIFY_CODE_RANDOM = new SecureRandom();
	

	/**
	 * Polls the order status once per second on its own thread until ResultCode is "0" or this
	 * screen closes. The caller (the UI thread) does not wait, so it returns false.
	 */
	protected boolean checkayOrderStatus(String PayOrderNo){
		 final String Url = StaticConst.EpgUrl + "/1/apk/payOrderStatus.shtml?payOrderId="+PayOrderNo;
		 
		 boolean rflag=false;
		 new Thread() {
			 public void run() {
				 boolean flag = true;
				 // 轮询订单状态，直到返回成功
				 while(flag && !isFinishing()){
					 // Each pass makes a request from this worker thread, not the UI thread.
					 Data rData = ListPageData.getDataForRecharge(Url);
					 String ResultCode = getData(rData,"ResultCode");
					 // Checking null first means a reply without ResultCode just keeps the loop
					 // polling.
					 if (null!=ResultCode && ResultCode.equals("0")) {
						 flag = false;
					 }
					 // The one-second sleep also runs after success, before the loop exits.
					 try {
							Thread.sleep(1000);
					 } catch (InterruptedException e) {
							e.printStackTrace();
					 }
				 }
			 }
		 }.start();
		 return rflag;
	}
	
	/**
	 * Each entry of getDatas() is a key/value list; returns item 1 of the first entry whose item 0
	 * equals keycode, or null when none matches. A matching entry must have at least two items.
	 */
	protected String getData(Data data, String keycode){
		List<List<String>> list = data.getDatas();
		for (List<String> listTmp : list) {
			if (listTmp.get(0).equals(keycode)) {
				return listTmp.get(1);
			}
		}
		return null;
	}
	
	protected String getBmsUserId(){
		// Reads the id from the global userInfo, which must already be set.
		return StaticConst.userInfo.getBmsUserId();
	}
	
	/**
	 * 获取验证码（四位，范围为1000~9999）
	 * @return
	 * 		验证码字符串
	 */
	protected String getVerifyCode(){
		
		// nextInt(9000) yields 0 to 8999; adding 1000 gives 1000 to 9999, for example 0 becomes
		// "1000" and 8999 becomes "9999".
		String res = String.valueOf(VERIFY_CODE_RANDOM.nextInt(9000) + 1000);
		return res;
	}
	
	/**
	 * 显示toast
	 * @param context
	 * @param msg
	 */
	public void showTip(Context context,String msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	
	/**
	 * 取消进度条
	 */
	protected void cancelProgressDialog(){
		// pBar must already exist, as set in OnlinePayActivity.callInterface, or this call fails.
		pBar.cancel();
	}
	
	/**
	 * 设置页面中切换的划线（从上到下分三级）
	 * @param underline_no
	 */
	protected void setUnderlineAttri(int underline_no){
		// Resets all three labels to the normal colour and hides every underline, then highlights
		// only the chosen step; any other number leaves all three plain.
		first.setTextColor(Color.parseColor("#416294"));
		second.setTextColor(Color.parseColor("#416294"));
		third.setTextColor(Color.parseColor("#416294"));
		underLine1.setVisibility(View.INVISIBLE);
		underLine2.setVisibility(View.INVISIBLE);
		underLine3.setVisibility(View.INVISIBLE);
		
		switch (underline_no) {
		case 1:
			first.setTextColor(Color.parseColor("#379CFA"));
			underLine1.setVisibility(View.VISIBLE);
			break;
		case 2:
			second.setTextColor(Color.parseColor("#379CFA"));
			underLine2.setVisibility(View.VISIBLE);
			break;
		case 3:
			third.setTextColor(Color.parseColor("#379CFA"));
			underLine3.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 设置页面中各状态中不同的长短（分两种）
	 * @param topUnderline
	 */
	protected void setTopUnderlineView(int topUnderline){
		// Both top lines are hidden first; a value other than 1 or 2 leaves both hidden.
		findViewById(R.id.top_underLine).setVisibility(View.GONE);
		findViewById(R.id.top_underLine_long).setVisibility(View.GONE);
		
		switch (topUnderline) {
		case 1:
			findViewById(R.id.top_underLine).setVisibility(View.VISIBLE);
			break;
			
		case 2:	
			findViewById(R.id.top_underLine_long).setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
}
