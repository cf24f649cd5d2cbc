/*
 * Runs a three-step bank-card recharge flow. In step one the user enters card number, amount,
 * holder name, ID number and mobile. Step two is shown while the request is in flight, and step
 * three shows the server's reply. The submit button checks the fields with checkInput, and
 * callInterface then builds the request URL and starts a RechargeDataService with a Handler whose
 * callback is this activity, so handleMessage switches to step three. Each handler shows and hides
 * the step panels, step titles and underline blocks itself, so every transition must set all of
 * them together.
 */
package com.letv.epg.activity.ui1.recharge;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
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

public class ReChargeActivity extends BaseRechargeActivity implements
		Callback {

	private TextView tv;
	private EditText bankNO, name, cartNO, mobile,money;
	private Button subBtn, backBtn, iknowBtn,finishBtn,secondBtn;
	private TextView first,second,third;
	private View  underLine1, underLine2,underLine3;
	private TextView info,successMsg;
	/**
	 * Holds the text colors successMsg had at start, so that a success reply can restore them
	 * after a failed reply has painted the message red.
	 */
	private ColorStateList successMsgColors;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must be set before any findViewById call, since those lookups search the
		// content view.
		setContentView(R.layout.activity_recharge);

		tv = (TextView) findViewById(R.id.nav_bar_value);

		new ListViewRechargeLeft(this, tv, 0);

		super.createFooter(new Footer().init(), this, null);
		super.onCreate(savedInstanceState);

		bankNO = (EditText) this.findViewById(R.id.bankcard_bankNO);
		money = (EditText) this.findViewById(R.id.bankcard_money);	
		name = (EditText) this.findViewById(R.id.bankcard_name);
		cartNO = (EditText) this.findViewById(R.id.bankcard_cartNo);
		mobile = (EditText) this.findViewById(R.id.bankcard_mobileNo);
		
		subBtn = (Button) this.findViewById(R.id.bankRechargeSub);
		backBtn = (Button) this.findViewById(R.id.bankRechargeBack);
		finishBtn = (Button) this.findViewById(R.id.bankRechargefinish);
		iknowBtn = (Button) this.findViewById(R.id.lecartIknow);
		
		first = (TextView) findViewById(R.id.bank_first);
		second = (TextView) findViewById(R.id.bank_second);
		third = (TextView) findViewById(R.id.bank_third);		
		successMsg = (TextView) findViewById(R.id.bank_subMsg);
		successMsgColors = successMsg.getTextColors();
				
		underLine1 = (View) findViewById(R.id.top_underLineBlock1);
		underLine2 = (View) findViewById(R.id.top_underLineBlock2);
		underLine3 = (View) findViewById(R.id.top_underLineBlock3);
		
		
		info = (TextView) findViewById(R.id.right_tips_info8);
		// setFlags replaces the paint's whole flag set with just the underline flag, which draws
		// the tips link underlined.
		info.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		info.setTextColor(Color.WHITE);

		subBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only a fully valid form sends the request and leaves step one, and handleMessage
				// later replaces this step-two view with step three.
				if(checkInput()){				
					callInterface();
					findViewById(R.id.includefirst).setVisibility(View.GONE);
					findViewById(R.id.include_right).setVisibility(View.GONE);
					findViewById(R.id.includesecond).setVisibility(View.VISIBLE);
					findViewById(R.id.top_underLine).setVisibility(View.GONE);
					findViewById(R.id.top_underLine_long).setVisibility(View.VISIBLE);
					// #416294 is the color of an inactive step title and #379CFA marks the current
					// step, and every transition in this class uses the same pair.
					first.setTextColor(Color.parseColor("#416294"));
					second.setTextColor(Color.parseColor("#379CFA"));
					underLine1.setVisibility(View.INVISIBLE);
					underLine2.setVisibility(View.VISIBLE);
					
				}

			}
		});
		
		// Goes from step two back to step one but keeps the typed fields, so the user can correct
		// them and submit again.
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				findViewById(R.id.includefirst).setVisibility(View.VISIBLE);
				findViewById(R.id.include_right).setVisibility(View.VISIBLE);
				findViewById(R.id.includesecond).setVisibility(View.GONE);
				findViewById(R.id.top_underLine_long).setVisibility(View.GONE);
				findViewById(R.id.top_underLine).setVisibility(View.VISIBLE);				
				first.setTextColor(Color.parseColor("#379CFA"));
				second.setTextColor(Color.parseColor("#416294"));
				underLine1.setVisibility(View.VISIBLE);
				underLine2.setVisibility(View.INVISIBLE);
				
			}
		});
		
		// Resets the flow from the result page to step one: it hides steps two and three, restores
		// the step-one styling and empties all five inputs so the next recharge starts blank.
		finishBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
								
				findViewById(R.id.includefirst).setVisibility(View.VISIBLE);
				findViewById(R.id.includesecond).setVisibility(View.GONE);
				findViewById(R.id.includethird).setVisibility(View.GONE);				
				findViewById(R.id.include_right).setVisibility(View.VISIBLE);
				findViewById(R.id.top_underLine).setVisibility(View.VISIBLE);
				findViewById(R.id.top_underLine_long).setVisibility(View.GONE);
				first.setTextColor(Color.parseColor("#379CFA"));
				second.setTextColor(Color.parseColor("#416294"));
				third.setTextColor(Color.parseColor("#416294"));
				underLine1.setVisibility(View.VISIBLE);
				underLine2.setVisibility(View.INVISIBLE);
				underLine3.setVisibility(View.INVISIBLE);
					
				bankNO.setText(null);
				money.setText(null);
				name.setText(null);
				cartNO.setText(null);
				mobile.setText(null);

			}
		});
		
		// Highlights the tips link while it has focus and sets it back to the white set in
		// onCreate when focus leaves.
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
		
		// Swaps the recharge area for the tips view, and iknowBtn reverses this, hiding itself
		// with INVISIBLE so it keeps its layout space.
		info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				findViewById(R.id.recharge_center).setVisibility(View.GONE);
				findViewById(R.id.lecart_top_underLine1).setVisibility(View.VISIBLE);
				info.setVisibility(View.GONE);
				iknowBtn.setVisibility(View.VISIBLE);
			}
		});
		
		iknowBtn.setOnClickListener(new OnClickListener() {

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
	 * Builds the recharge URL from the five inputs and hands it to RechargeDataService together
	 * with a new Handler and a progress dialog; the reply arrives later through handleMessage.
	 */
	private void callInterface(){
		System.out.println("System.out--\u70b9\u51fb\u4e86\u3010\u4e0b\u4e00\u6b65\u3011-........................................");
		String payType="26A";
		String payFlag="27B";
		String CardNumber = bankNO.getText().toString();
		String CardHolderName=name.getText().toString();
		String CardHolderId=cartNO.getText().toString();
		String Mobile=mobile.getText().toString();
		String Price=money.getText().toString();

		StringBuilder url = new StringBuilder();

			// User-typed values go through Uri.encode so characters such as spaces or & cannot
			// break the query, e.g. a name "A B" is sent as "A%20B". The fixed ids and
			// getBmsUserId() are appended without encoding.
			url.append(StaticConst.EpgUrl)
			.append("/1/apk/payOrder.shtml?")
			.append("subContentId=")
			.append("1031493")
			.append("&payType=")
			.append(payType)
			.append("&payFlag=")
			.append(payFlag)
			.append("&CardNumber=")
			.append(Uri.encode(CardNumber))
			.append("&CardHolderName=")
			.append(Uri.encode(CardHolderName))
			.append("&price=")
			.append(Uri.encode(Price))
			.append("&CardHolderName=")
			.append(Uri.encode(CardHolderName))
			.append("&CardHolderId=")
			.append(Uri.encode(CardHolderId))
			.append("&Mobile=")
			.append(Uri.encode(Mobile))
			.append("&bmsUserId=")
			.append(getBmsUserId())
			.append("&")
			.append("contentId=")
			.append("356833")
			.append("&")
			.append("columnIdContentId=")
			.append("162641")
			;
		// Handler(Callback) binds to the current thread's looper, which is the UI thread inside
		// onClick, so handleMessage can update views directly.
		handler = new Handler(ReChargeActivity.this);
		pBar = new MsgUtil(ReChargeActivity.this).createProgressDialog(getString(R.string.msg_rechargining));	
		new RechargeDataService(handler, pBar, url.toString(), tv).start();
		
	}

	/**
	 * Checks the fields in screen order and stops at the first empty one, showing a tip for it and
	 * returning false. Only when all five are non-empty is the mobile number tested, and true is
	 * returned only if it matches. Length is measured on the raw text, so a field holding only
	 * spaces counts as filled.
	 */
	private boolean checkInput(){
		// Three branches for 11-digit numbers: 13 plus any digit, 15 plus one of 0,1,2,5,6,8,9, or
		// the 18 branch, each followed by eight digits; e.g. 13812345678 matches as "13", "8",
		// "12345678".
		String regex = "^13[0-9]{1}[0-9]{8}$|15[0125689]{1}[0-9]{8}$|18[0-3,5-9]{1}[0-9]{8}$";		
		boolean flag=false;
		if (bankNO.getText().toString().length() == 0) {
			showTip("\u8bf7\u8f93\u5165\u94f6\u884c\u5361\u53f7");
		} else if(money.getText().toString().length() == 0){
			showTip("\u8bf7\u8f93\u5165\u91d1\u989d");
		}else if (name.getText().toString().length() == 0) {
			showTip("\u8bf7\u8f93\u5165\u59d3\u540d");
		} else if (cartNO.getText().toString().length() == 0) {
			showTip("\u8bf7\u8f93\u5165\u8eab\u4efd\u8bc1\u53f7");
		} else if (mobile.getText().toString().length() == 0) {
			showTip("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801");
		}else{
			Pattern p = Pattern.compile(regex);
			// matches() needs the whole input to match, so a number with extra characters before
			// or after fails.
			Matcher ms = p.matcher(mobile.getText().toString());
			Log.e("phone..........", ""+ms.matches());
			if (!ms.matches()) { 
				showTip("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801\uff01");
			}else{
				flag = true;
			}
		}

		return flag;
	}
	/**
	 * Shows msg as a short toast centred on the screen.
	 */
	private void showTip(String msg){
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Gets the service reply: what 0 is the success path and any other value the failure path.
	 * Both paths show step three with the reply's Description. Success also passes PayOrderId to
	 * checkayOrderStatus and restores the normal message color, while failure paints the message
	 * red and blanks the amount line. Both keys must be in the data bundle, because toString is
	 * called on them directly. Returning true marks the message as handled.
	 */
	@Override
    public boolean handleMessage(Message msg) {
		
		switch(msg.what){
		case 0:
			System.out.println("System.out--[\u8c03\u7528\u63a5\u53e3\u6210\u529f]");
			checkayOrderStatus(msg.getData().get("PayOrderId").toString());
			showThird(msg);
			successMsg.setTextColor(successMsgColors);
			TextView onlinepay_sucess_mone = (TextView) findViewById(R.id.bank_msg0);
			// The amount is read from the input field when the reply arrives; only finishBtn
			// clears that field.
			onlinepay_sucess_mone.setText("\u672c\u6b21\u6210\u529f\u5145\u503c" + money.getText().toString());
			finishBtn.setText("\u7ee7\u7eed\u5145\u503c");
			break;
		default:
			System.out.println("System.out--[\u8c03\u7528\u63a5\u53e3\u5931\u8d25\uff01]");
			showThird(msg);
			successMsg.setTextColor(Color.RED);
			((TextView) findViewById(R.id.bank_msg0)).setText("");
			finishBtn.setText("\u91cd\u65b0\u5145\u503c");
			break;
		}
		
        return true;
    }	
	
	/**
	 * Shows the step-three result panel with the third title and underline active, and puts the
	 * reply's Description into successMsg. Each caller then sets the message color itself.
	 */
	private void showThird(Message msg){
		
		findViewById(R.id.includefirst).setVisibility(View.GONE);
		findViewById(R.id.includesecond).setVisibility(View.GONE);
		findViewById(R.id.includethird).setVisibility(View.VISIBLE);
		first.setTextColor(Color.parseColor("#416294"));
		second.setTextColor(Color.parseColor("#416294"));
		third.setTextColor(Color.parseColor("#379CFA"));
		underLine1.setVisibility(View.INVISIBLE);
		underLine2.setVisibility(View.INVISIBLE);
		underLine3.setVisibility(View.VISIBLE);
		
		successMsg.setText(msg.getData().get("Description").toString());

	}

}
