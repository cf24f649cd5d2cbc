/*
 * Shared base for the personal-center screens. It builds the loading dialog, wires the common
 * header and provides toast, dialog and navigation helpers that subclasses call once their layouts
 * are set. It also loads the phone payment settings into StaticConst through getMobileTypeFromEpg,
 * and getMobileType reads those settings to classify a number by prefix, so it sees server values
 * only after the loader has run.
 */
package com.letv.epg.activity.personCenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.BaseActivity;
import com.letv.epg.activity.C1MainActivity;
import com.letv.epg.activity.DetailActivity;
import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.data.PayData;
import com.letv.epg.util.LogReportUtil;
import com.letv.epg.util.MsgUtil;

import net.sf.json.JSONObject;

public class PersonBaseActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subclasses check this dialog and cancel it when their data message arrives.
		pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_data_loading));
	}

	/**
	 * Must run after setContentView, since both views are looked up by id. The home icon opens the
	 * main screen and finishes this one, and resId replaces the header bar image.
	 */
	public void initHead(int resId) {
		LinearLayout mainIcon = (LinearLayout) findViewById(R.id.main_icon);
		mainIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent itemIntent = new Intent();
				itemIntent.setClass(PersonBaseActivity.this, C1MainActivity.class);
				startActivity(itemIntent);
				finish();
			}
		});

		ImageView bar = (ImageView) findViewById(R.id.c_bar);
		bar.setImageResource(resId);
	}

	public void initOrderTopBar(String text) {
		TextView bar = (TextView) findViewById(R.id.top_b_h2_span);
		bar.setText(text);
	}

	/**
	 * Shows a long toast built from the act_toast layout, with val placed in its toastText view.
	 */
	public void showToast(String val) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.act_toast, (ViewGroup) findViewById(R.id.toastLayout));
		TextView text = (TextView) layout.findViewById(R.id.toastText);
		text.setText(val);

		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * A null listener makes its button simply cancel the dialog. A non-null listener replaces that
	 * behaviour entirely, so it must cancel the dialog itself if the dialog should close.
	 */
	public void showAlertDialog(String val, View.OnClickListener okOnclickListener, View.OnClickListener cancelClickListener) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() comes before the layout is set, so the custom layout replaces the window content
		// the dialog installs when shown.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,act_alert_dialog.xml文件中定义view内容
		window.setContentView(R.layout.act_alert_dialog);

		TextView text = (TextView) window.findViewById(R.id.text);
		text.setText(val);

		TextView ok = (TextView) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(okOnclickListener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		} : okOnclickListener);

		TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(cancelClickListener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		} : cancelClickListener);
	}

	/**
	 * Works like the overload above, but on a dialog the caller created, so the caller already
	 * holds the reference its own listeners need.
	 */
	public void showAlertDialog(AlertDialog dlg, String val, View.OnClickListener okOnclickListener, View.OnClickListener cancelClickListener) {
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.act_alert_dialog);

		TextView text = (TextView) window.findViewById(R.id.text);
		text.setText(val);

		TextView ok = (TextView) window.findViewById(R.id.btn_ok);
		ok.setOnClickListener(okOnclickListener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		} : okOnclickListener);

		TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(cancelClickListener == null ? new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		} : cancelClickListener);
	}

	
	/**
	 * On ResultCode "0", the channel list and the three prefix lists come from the response.
	 * Otherwise the channel list becomes empty and each prefix list keeps its current StaticConst
	 * value.
	 */
	public void getMobileTypeFromEpg()
	{
		
		String phonePayChannel = "";
		String phone_num_lt = StaticConst.phoneLt;// 联通;
		String phone_num_dx = StaticConst.phoneDx;// 电信;
		String phone_num_yd = StaticConst.phoneYd;// 移动;

		PayData epgData = new PayData();
		String rs = epgData.getMobileType();
		JSONObject json = JSONObject.fromBean(rs);
		String resultCode = json.optString("ResultCode");
		if ("0".equals(resultCode)) {
			phonePayChannel = json.optString("phonePayChannel");
			phone_num_lt = json.optString("lt");
			phone_num_dx = json.optString("dx");
			phone_num_yd = json.optString("yd");
		}
		StaticConst.setPhonePayChannel(phonePayChannel);
		// All flags are cleared first so that a channel dropped from the list does not stay open.
		// Example: "yd,LT" opens YD and LT, and DX stays closed.
		StaticConst.setPAY_CHANNEL_YD_OPEN(false);
		StaticConst.setPAY_CHANNEL_LT_OPEN(false);
		StaticConst.setPAY_CHANNEL_DX_OPEN(false);
		Log.i("******##phonePayChannel:", StaticConst.phonePayChannel);
		String[] payChannels = StaticConst.phonePayChannel.split(",");
		for (int i = 0; i < payChannels.length; i++) {
			if ("yd".equalsIgnoreCase(payChannels[i])) {
				StaticConst.setPAY_CHANNEL_YD_OPEN(true);
			} else if ("lt".equalsIgnoreCase(payChannels[i])) {
				StaticConst.setPAY_CHANNEL_LT_OPEN(true);
			} else if ("dx".equalsIgnoreCase(payChannels[i])) {
				StaticConst.setPAY_CHANNEL_DX_OPEN(true);
			}
		}

		StaticConst.setPhoneDx(phone_num_dx);
		StaticConst.setPhoneLt(phone_num_lt);
		StaticConst.setPhoneYd(phone_num_yd);

	}
	
	
	
	/**
	 * The first prefix that num starts with wins, checked in the order LT, then DX, then YD.
	 * Example: with phoneLt "130,131", "13112345678" returns PAY_CHANNEL_LT. A number that matches
	 * no prefix gives "err". num must be non-null.
	 */
	public String getMobileType(String num) {

		String[] ltNums = StaticConst.phoneLt.split(",");
		String[] dxNums = StaticConst.phoneDx.split(",");
		String[] ydNums = StaticConst.phoneYd.split(",");
		
	

		for (int i = 0; i < ltNums.length; i++) {
			if (num.indexOf(ltNums[i]) == 0) {
				return StaticConst.PAY_CHANNEL_LT;
			}
		}

		for (int i = 0; i < dxNums.length; i++) {
			if (num.indexOf(dxNums[i]) == 0) {
				return StaticConst.PAY_CHANNEL_DX;
			}
		}

		for (int i = 0; i < ydNums.length; i++) {
			if (num.indexOf(ydNums[i]) == 0) {
				return StaticConst.PAY_CHANNEL_YD;
			}
		}

		return "err";
	}

	public void startActivityAndSendLog(Intent intent){
		startActivity(intent);
		//log上报
		LogReportUtil mLogReport = StaticConst.mLogReport;
		mLogReport.sendLogPo(26000, 0, null);
	}
	/**
	 * Does nothing when the network is unavailable. Otherwise it sends the same log report as
	 * startActivityAndSendLog and opens DetailActivity with columnContentId in the extras.
	 */
	protected void toDetailActivity(long columnContentId) {
		if (isNetworkAvailable()) {
			// 统计点击量
			LogReportUtil mLogReport = StaticConst.mLogReport;
			mLogReport.sendLogPo(26000, 0, null);
			Intent itemIntent = new Intent();
			Bundle myBundel = new Bundle();
			myBundel.putLong("columnContentId", columnContentId);
			itemIntent.putExtras(myBundel);
			itemIntent.setClass(this, DetailActivity.class);
			startActivity(itemIntent);
		}
	}

}
