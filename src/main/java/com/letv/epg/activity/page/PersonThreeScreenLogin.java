/*
 * Runs the login panel for the multi-screen link. A click either closes the shared binder's socket
 * to log out, or runs SSO.Login on a worker thread and passes the returned username to the
 * binder's connectServer. The server's reply comes back as an "android.intent.action.ThreeScreen"
 * broadcast carrying JSON. On a successful "r_init" reply, the typed account, password and
 * nickname are saved to preferences and StaticConst, the heartbeat is set up and the panel
 * switches to its logged-in view. mHandler carries worker results back to the thread that built
 * this object, using codes 0 (SSO reply), 1 (logout done) and 5 (service failure).
 */
package com.letv.epg.activity.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.MsgUtil;
import com.letv.epg.util.SSO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  功能说明： 多屏互动登陆
 */

public class PersonThreeScreenLogin implements Intefaces.ViewOnOffAble{

	private final static String TAG = "PersonThreeScreenLogin";
	/**
	 * Owning activity, used for view lookups, the broadcast receiver registration and the
	 * preferences file.
	 */
	Activity activity2 = null;
	String username = null;
	String deviceName = null;
	EditText userId = null;
	String deviceId = null;
	EditText loginPass = null;
	EditText nickName = null;
	TextView loginButton = null;
	TextView markInfo = null;
	TextView loginTitle = null;
	LinearLayout passLayout = null;
	LinearLayout nickNameLayout = null;
	TextView loginName = null;
	TextView loginNickName = null;
	
	MsgUtil msgUtil = null;
	/**
	 * Created lazily on the first click and then reused for both the login and logout messages. It
	 * stays shown until the handler or the broadcast path hides it.
	 */
	ProgressDialog msgBar = null;

	/**
	 * Preferences file holding the USERID, LOGINPASS and NICKNAME keys, which josnToString writes
	 * and setVisibility reads back.
	 */
	private static final String SHAREDFILE = "threeScreen";
	SharedPreferences sharedSP = null;
	MyReceiver receiver = null;
	
	/**
	 * Registers the receiver before reading preferences. If the shared binder is already connected
	 * and alive, the logged-in view is shown at once, using the names already held in StaticConst
	 * from an earlier login.
	 */
	public PersonThreeScreenLogin(Activity activity) {
		this.activity2 = activity;
		this.msgUtil = new MsgUtil(this.activity2);
		this.passLayout  = (LinearLayout)activity.findViewById(R.id.passwordlayout);
		this.nickNameLayout = (LinearLayout)activity.findViewById(R.id.nicknamelayout);
		this.loginName = (TextView)activity.findViewById(R.id.loginName);
		this.loginNickName = (TextView)activity.findViewById(R.id.loginNickName);
		userId = (EditText)activity.findViewById(R.id.user_name_textView);
		loginPass = (EditText)activity.findViewById(R.id.password_textView);
		nickName = (EditText)activity.findViewById(R.id.nickname_textView);
		loginButton = (TextView)activity.findViewById(R.id.login_button);
		markInfo = (TextView)activity.findViewById(R.id.login_info);  // 登录状态显示
		loginButton.setOnClickListener(loginClick);
		this.loginTitle  = (TextView)activity.findViewById(R.id.login_title);
		ReceiverInit();
		this.sharedSP = activity2.getSharedPreferences(SHAREDFILE, Activity.MODE_PRIVATE);
		if (StaticConst.ThreeScreenBinder.isConnected() && StaticConst.ThreeScreenBinder.isBinderAlive()) {
			loginSuccess();
		}
	}
	
	protected void ReceiverInit(){
		receiver = new MyReceiver();
		//创建IntentFilter   
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("android.intent.action.ThreeScreen");
		//注册Receiver   
		activity2.registerReceiver(receiver, filter1);
	}

	/**
	 * Refills the three input fields from stored values each time the panel is shown or hidden, so
	 * a logout followed by reopening the panel presents the last saved account.
	 */
	@Override
	public void setVisibility(int visible){
		// 初始化获取用户名和密码
		if (sharedSP.getString("USERID", "none") != "none") {
			userId.setText(sharedSP.getString("USERID", ""));
		}
		if (sharedSP.getString("LOGINPASS", "none") != "none") {
			loginPass.setText(sharedSP.getString("LOGINPASS", "*"));
		}
		if (sharedSP.getString("NICKNAME", "none") != "none") {
			nickName.setText(sharedSP.getString("NICKNAME", ""));
		}
		activity2.findViewById(R.id.login_layout).setVisibility(visible);
	}
	/**
	 *  <p>方法描述：登陆按钮触发事件</p>
	 */

	View.OnClickListener loginClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Nothing happens when the shared binder has not been created. The binder's connection
			// state decides whether this button means logout or login.
			if (StaticConst.ThreeScreenBinder != null) {
				AppUtils.debugLog(StaticConst.ThreeScreenBinder.isConnected() + ":" + StaticConst.ThreeScreenBinder.isBinderAlive());
				if (StaticConst.ThreeScreenBinder.isConnected()) { // 退出
					if (msgBar==null) {
						msgBar = msgUtil.createProgressDialog("正在退出...");
					} else {
						msgBar.setMessage("正在退出...");
					}
					msgBar.show(); //显示滚动条
					// closeSocket runs off the calling thread. Message code 1 then lets the
					// handler restore the login form on the handler's own thread.
					new Thread() {
						public void run() {
							super.run();
							StaticConst.ThreeScreenBinder.closeSocket();  // 断开socket
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg); // 进行退出登陆操作
						}
					}.start();
				} else {
					// 检测用户输入的昵称
					deviceName = nickName.getText().toString();
					// getText().toString() does not return null here, so the length check is the
					// real test. The nickname becomes the device name passed to connectServer.
					if (deviceName == null || deviceName.length() <= 0) {
						msgUtil.showFailMsg("昵称不能为空！");
						return ;
					}
					if (msgBar == null) {
						msgBar = msgUtil.createProgressDialog("登录中...");
					} else {
						msgBar.setMessage("登录中...");
					}
					msgBar.show(); //显示滚动条
					// The dialog is left showing. It is hidden later, either by the handler on
					// failure or by josnToString once the server answers.
					getUserNameFormSSO(); // 从SSO获得用户名
				}
			}
		}
	};
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Code 0 means the SSO reply parsed and errorCode was read. On "0" the dialog stays up
			// because the outcome arrives later as a broadcast. Any other code shows a failure and
			// re-enables input.
			if (msg.what==0) {
				if (msg.getData().getString("errorCode").equals("0")) {
					username = msg.getData().getString("username");
					StaticConst.ThreeScreenBinder.connectServer(username , deviceName, "letv-ott",
							StaticConst.SeriesCode.toUpperCase(), StaticConst.userInfo.getMac());  // 进行多屏登陆操作
				} else { //登陆失败
					if (msgBar != null) {
						msgBar.hide();
					}
					markInfo.setText("状态：登录失败，请重新输入");
				}
			} else if (msg.what == 1) { // 退出多屏登陆
				logoutThreeScreen();
			} else if (msg.what == 5) { // 服务异常
				if (msgBar != null) {
					msgBar.hide();
				}
				markInfo.setText("状态：服务异常，登陆失败");
			}
		}
	};
	
	public class MyReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
				Log.d(TAG,"OnReceiver");
				Bundle bundle = intent.getExtras();  
				String json = bundle.getString("ThreeScreen");
				
				josnToString(json);
		}
		
		public MyReceiver() {
			Log.d(TAG,"MyReceiver");
		}

	}
	/**
	 *  <p>方法描述：从SSO获得用户ID</p>
	 */

	private void getUserNameFormSSO(){
		new Thread() {
			public void run() {
				super.run(); 
				Message msg = new Message();
				String retStr = null;
				String errorCode = null;
				msg.what = 5;
				String strJson = SSO.Login(userId.getText().toString(), loginPass.getText().toString(), StaticConst.userInfo.getMac());
				try {
					msg.what = 0;
					JSONObject obj = new JSONObject(strJson);
					errorCode = obj.getString("errorCode");
					if (errorCode.equals("0")) {
						JSONObject objBean = new JSONObject(obj.getString("bean"));
						retStr = objBean.getString("username");
					}
				} catch (JSONException e) {
					msg.what = 5;
				}
				Bundle bundle = new Bundle();
				bundle.putString("username", retStr);
				bundle.putString("errorCode", errorCode);
				bundle.putString("json", strJson);
				msg.setData(bundle); // 存入数据
				mHandler.sendMessage(msg);
			};
		}.start();
	}
	
	/**
	 * Only act "r_init" is handled, and other acts are ignored. Any exception, including malformed
	 * JSON, is logged and dropped, which leaves the dialog showing. The StaticConst names must be
	 * assigned before loginSuccess because it displays them.
	 */
	public void josnToString(String json){
			Log.d(TAG, "json2String"+json);
			try {
				JSONObject obj = new JSONObject(json);
				if (obj.getString("act").equals("r_init")) {  //r_init
					if (obj.getString("msg").equals("success")) { //success
						try {
							SharedPreferences.Editor editor = sharedSP.edit();//获取编辑器
							// 存入数据
							editor.putString("USERID", userId.getText().toString());
							editor.putString("LOGINPASS", loginPass.getText().toString());
							editor.putString("NICKNAME", nickName.getText().toString());
							StaticConst.ThreeScreenUserId = userId.getText().toString();
							StaticConst.ThreeScreenLoginPass = loginPass.getText().toString();
							StaticConst.ThreeScreenNickName = nickName.getText().toString();
							StaticConst.ThreeScreenDeviceId = obj.getString("deviceId");
							editor.commit();// 提交修改
							// heartTime must be an int in the reply, and deviceId is taken from
							// the same reply that was stored just above.
							StaticConst.ThreeScreenBinder.setService(obj.getInt("heartTime"), obj.getString("deviceId"));
							if (msgBar != null) {
								msgBar.hide();
							}
							loginSuccess(); // 设置登陆成功信息
						} catch (Exception e) {
							Log.d(TAG, "sharedSP put error!");
							Log.e(TAG, "error : ", e);
						}
					}else {
						if(msgBar != null){
							msgBar.hide();
						}
						markInfo.setText("状态：登录失败，请重新输入");
					}
				}
					
			} catch (Exception e) {
				Log.d(TAG, "josn2String error!!!");
			}
	}
	
	/**
	 *  <p>方法描述：登陆成功设置状态</p>
	 */

	public void loginSuccess(){
		markInfo.setText("状态：已登录");
		loginButton.setText("退出");
		this.passLayout.setVisibility(View.GONE);
		this.userId.setVisibility(View.GONE);
		this.nickName.setVisibility(View.GONE);
		this.loginName.setText(StaticConst.ThreeScreenUserId);
		this.loginName.setVisibility(View.VISIBLE);
		this.loginNickName.setText(StaticConst.ThreeScreenNickName);
		this.loginNickName.setVisibility(View.VISIBLE);
		this.loginTitle.setText("多屏登录信息：");
	}
	
	/**
	 *  <p>方法描述：退出界面</p>
	 */

	public void logoutThreeScreen(){
		markInfo.setText("状态：未登录");
		loginButton.setText("登录");
		this.loginName.setVisibility(View.GONE);
		this.loginNickName.setVisibility(View.GONE);
		this.passLayout.setVisibility(View.VISIBLE);
		this.userId.setVisibility(View.VISIBLE);
		this.nickName.setVisibility(View.VISIBLE);
		this.loginTitle.setText("请输入帐号和密码：");
		if (msgBar != null) { //收到反馈隐藏滚动条
			msgBar.hide();
		}
	}
}
