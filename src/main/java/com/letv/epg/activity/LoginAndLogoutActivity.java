/*
 * Runs the login splash screen. It starts the CDE helper, binds the MyLeService (UTP),
 * telroBexServier and ThreeScreenService services, and runs a Login thread that authenticates the
 * MAC, or typed Shandong credentials, against StaticConst.EpgUrl. Background threads never touch
 * views: they post Message codes to the shared handler, and handleMessage turns each code into
 * status text, a failure dialog, the second-login screen, the credential form or the home-data
 * load. When home data arrives (code 1021), the jump to the next screen is delayed so the splash
 * stays up at least 3000 ms, and isLoginSuccessPending keeps that jump alive across pause and
 * resume. The static isGoMain flag, set through setIsGoMain, makes the next onResume unbind
 * services and finish.
 */
package com.letv.epg.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.AdBaseModel;
import com.letv.epg.model.ShanDongUnicomAuthModel;
import com.letv.epg.pojo.UserInfo;
import com.letv.epg.service.AuthDataService;
import com.letv.epg.service.MyLeService;
import com.letv.epg.service.ThreeScreenService;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.Auth;
import com.letv.epg.util.GetData;
import com.letv.epg.util.HttpUtil;
import com.letv.epg.util.LocalRequest;
import com.letv.epg.util.LogReportUtil;
import com.letv.epg.util.LogcatHelper;
import com.letv.epg.util.MsgUtil;
import com.letv.epg.util.SystemUtil;
import com.letv.pp.func.CdeHelper;
import com.letv.pp.listener.OnServiceConnectionListener;
import com.telroBex.AIDL.telroBexInterface;
import com.telroBex.AIDL.telroBexServier;

import org.json.JSONException;

public class LoginAndLogoutActivity extends BaseActivity implements Handler.Callback {

	
	/**
	 * AIDL proxy set when the telroBexServier binding connects; null before that and after a
	 * disconnect.
	 */
	telroBexInterface mService;
	
	private LogcatHelper mlogcat;
	
	/**
	 * Set in onCreate only when the extras check passes; Login fails with the no-MAC message while
	 * it is null or empty.
	 */
	private String mac = null;//mac地址
	private String adslName = null;
	private String type = null;
	private String recommendId = null;
	/**
	 * Static, so it can be changed while this activity is in the background; onCreate resets it,
	 * onResume acts on it, and while it is true Back is swallowed.
	 */
	private  static boolean isGoMain = false;
	private Bundle  myBundel = null;
	/**
	 * True while onDestroy still has to unbind the P2P and telroBex connections; onResume clears
	 * it after unbinding them itself, so they are not unbound twice.
	 */
	private boolean isFlag = true;
	/**
	 * Set when the delayed jump is scheduled and cleared when it runs, so onResume can repost a
	 * jump that onPause removed.
	 */
	private boolean isLoginSuccessPending = false;
	/**
	 * Creation time of this screen, used by code 1021 to keep the splash visible for at least 3000
	 * ms.
	 */
	private Long loginTime = (long) 0;
	private SharedPreferences sharedSP;
	private Context context = null;
	/**
	 * Once true, each later Login sends the stored Shandong username and password instead of empty
	 * strings.
	 */
	private boolean isSecondLogin = false;
	private RelativeLayout c1Layout = null;
	private RelativeLayout secondLoginLayout = null;
	EditText loginPass = null;
	EditText loginName = null;
	TextView okBtn = null;
	TextView cancelBtn = null;
	TextView loginInfo = null;
	/**
	 * Both fields must be non-empty; they are stored on UserInfo.mShandongAuth before a new Login
	 * thread starts, because that thread reads them from there.
	 */
	View.OnClickListener loginClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String name = loginName.getText().toString();
			String pass = loginPass.getText().toString();
			if(name.length() > 0 && pass.length() > 0) {
				UserInfo.mShandongAuth.setUserName(name);
				UserInfo.mShandongAuth.setPassWord(pass);
				secondLoginLayout.setVisibility(View.GONE);
				c1Layout.setVisibility(View.VISIBLE);
				new Login(context).start();
			} else loginInfo.setText("状态：账号或密码不能为空！");
		}
	};
	
	
	/**
	 * UTP step codes share handleMessage's switch with the login codes 0-3, 1020, 1021, 10101 and
	 * 10102, so their values must stay distinct from those.
	 */
	protected static final int BIND_UTP_SERVICE = 20130905;
	protected static final int GET_UTP_STATE = 20130906;
	protected static final int START_UTP_SERVER = 20130907;
	
	private static CdeHelper mCdeHelper;
	private static boolean mIsLoadutpSucc = true;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isGoMain = false;
		context = this;
		setContentView(R.layout.activity_login_logout1);
		// Runs callbacks on the main thread; it must exist before the BIND_UTP_SERVICE post and
		// the Login thread, which both use it.
		handler = new Handler(this);
		
		
		startCde();
		
		loginTime = System.currentTimeMillis();
		
		if(mIsLoadutpSucc){
			handler.sendEmptyMessageDelayed(BIND_UTP_SERVICE, 0);
		}
	
		sharedSP = getSharedPreferences(playLogShared, MODE_PRIVATE);
		Bitmap imageBack = new LocalRequest(false).getBitmapFromfile();
		if (imageBack != null) {
			((ImageView) findViewById(R.id.home_ad_image))
					.setImageBitmap(imageBack);
			((ImageView) findViewById(R.id.home_ad_image)).setVisibility(View.VISIBLE);
		}

		// The OK button ends the activity, but the rest of onCreate still runs, so services are
		// bound and Login starts anyway.
		if (!SystemUtil.isNetworkAvailable(this)) {
			findViewById(R.id.c1_layout).setBackgroundResource(0);
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(R.string.msg_title_tips);
			dialog.setMessage(getString(R.string.network_unavailable));
			dialog.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					});
			dialog.create();
			dialog.show();
		}
		c1Layout = (RelativeLayout)findViewById(R.id.c1_layout);
		secondLoginLayout = (RelativeLayout)findViewById(R.id.second_login_layout);
		loginPass = (EditText)findViewById(R.id.password_textView);
		loginName = (EditText)findViewById(R.id.username_textView);
		loginInfo = (TextView)findViewById(R.id.login_info);
		okBtn = (TextView)findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(loginClick);
		cancelBtn = (TextView)findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		myBundel = getIntent().getExtras();
		// Passes with no extras, an adslName extra or a type extra. Because of short-circuiting,
		// type is read only when adslName is null, so with both present type stays null. Extras
		// with neither finish the activity, yet the Login below still starts.
		if (myBundel == null || (adslName = myBundel.getString("adslName")) != null || (type = myBundel.getString("type")) != null) {
			String str = super.getVersionName(true);
			TextView appNameView = (TextView)findViewById(R.id.c1_app_name);
			appNameView.setText (getString(R.string.app_name) + " "+ str);
			appNameView.setVisibility(View.VISIBLE);
			findViewById(R.id.c1_info).setVisibility(View.VISIBLE);
			findViewById(R.id.c1_progress).setVisibility(View.VISIBLE);
			mac = super.getMac();
		}else {
			finish();
		}
		
		// 登录前添加鉴权信息上报
		StaticConst.mLogReport = new LogReportUtil(15, getMac(), getVersionName(true));
		
		//初始化底层播放服务
		initService();
		
		// Started last because the thread reads mac and StaticConst.mLogReport, which are set
		// above.
		Login login = new Login(this);
		login.start();

	}// onCreate
	
	/**
	 * Handles code 3: it hides the progress layout, switches later logins to credentials and loads
	 * a fresh ShanDongUnicomAuthModel. Result code "4000" with a stored name and password retries
	 * at once; "4000" without them shows the empty form; any other code shows the form with an
	 * invalid-account message.
	 */
	private void ShandongSecondLogin (String msgStr) {
		c1Layout.setVisibility(View.GONE);
		AppUtils.debugLog("shandong", msgStr);
		isSecondLogin = true;
		UserInfo.mShandongAuth = new ShanDongUnicomAuthModel(this);
		if ("4000".equals(msgStr)) {
			if (UserInfo.mShandongAuth.getUserName().length() > 0 && UserInfo.mShandongAuth.getPassWord().length() > 0) {
				loginName.setText(UserInfo.mShandongAuth.getUserName());
				loginPass.setText(UserInfo.mShandongAuth.getPassWord());
				secondLoginLayout.setVisibility(View.GONE);
				c1Layout.setVisibility(View.VISIBLE);
				new Login(context).start();
			} else {
				secondLoginLayout.setVisibility(View.VISIBLE);
				cancelBtn.requestFocus();
			}
		} else {
			secondLoginLayout.setVisibility(View.VISIBLE);
			cancelBtn.requestFocus();
			loginInfo.setText("状态：账号非法，请重新输入！");
		}
	}
	
	/**
	 * Cancels the inherited pBar only when it exists and is showing.
	 */
	private void cancelProgressDialog(){
		if (pBar != null && pBar.isShowing()) {
			pBar.cancel();
        }
	}
	
	/**
	 * The telroBex binding uses this activity's context, so onResume and onDestroy must unbind
	 * mottSDTVConnection.
	 */
	private void initService() {
		Intent intent = new Intent(this,telroBexServier.class);
		this.bindService(intent, mottSDTVConnection, Context.BIND_AUTO_CREATE);
		// 多屏互动服务：绑定在应用上，登录页关闭后仍在
		getApplicationContext().bindService(new Intent(this, ThreeScreenService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder service) {
				StaticConst.ThreeScreenBinder = (ThreeScreenService.SerBinder) service;
			}

			public void onServiceDisconnected(ComponentName className) {
				StaticConst.ThreeScreenBinder = null;
			}
		}, Context.BIND_AUTO_CREATE);
	}
	
	// 处理消息
	@Override
	public boolean handleMessage(Message msg) {
		// Every message first closes the progress dialog. Only Login puts "msgStr" in the data;
		// for other codes getString returns null.
		cancelProgressDialog();
		String msgStr = msg.getData().getString("msgStr");
		switch (msg.what) {
		// Auth succeeded: the ad and home data load runs off the main thread.
		case 0:
			new Thread(myRunnable).start();
			// After a credential login succeeds, the credentials are handed to setInfo.
			if (isSecondLogin) UserInfo.mShandongAuth.setInfo();
			break;
		case 1:
			loginFail(msgStr);
			break;
	    // Posted by myRunnable when home data parsing throws a JSONException.
	    case 1020:		    	
	    	loginFail(getText(R.string.msg_home_request_data_fail)
						.toString());
			break;
		case 2:
			loginSecond(msgStr);
			break;
		case 3:
			ShandongSecondLogin(msgStr);
			break;
		case 10101:
            setLoginText(1);
			break;
		case 10102:
            setLoginText(2);
			break;
		case 1021:

			AppUtils.debugLog("update","=====================================================================================================");
			Long currTime = System.currentTimeMillis();
			Long delay = currTime - this.loginTime;
			// Pads the splash to 3000 ms. For example, 1200 ms since onCreate gives a delay of
			// 1800; 4500 ms gives 0.
			delay = (delay < 3000) ? 3000 - delay : 0;
			AppUtils.debugLog(""+delay);
			// Reports only when a UrlParam other than the "#" default is stored and the ad model
			// exists.
			if (!sharedSP.getString("UrlParam", "#").equals("#") && StaticConst.mAdBase != null ) {
				StaticConst.mAdBase.adReport(sharedSP.getString("UrlParam", "#"), delay);
			}
			
			isLoginSuccessPending = true;
			handler.postDelayed(myLoginSuccess, delay);
			
			break;
		case BIND_UTP_SERVICE:
			bindP2pService();	
			break;
			
		case GET_UTP_STATE:
			new Thread(mUtpState).start();
			break;
			
		// Rebinds when the service reference was cleared; otherwise retries the start directly.
		case START_UTP_SERVER:
			if(mP2PService == null){
				bindP2pService();
			}else{
				startUtpServer();
			}
			break;
			
		default:
			break;
		}
		
		// Returning false lets the plain Handler run its own handleMessage too, which does nothing
		// here.
		return false;
	}
	
	/**
	 * Tag 1 shows the dispatch-server step and tag 2 the auth step; any other tag changes nothing.
	 */
	public void setLoginText (int tag) {
		if(tag == 1) {
			TextView c1_info = (TextView) findViewById(R.id.c1_info);
			c1_info.setVisibility(View.VISIBLE);
			c1_info.setText("，连接调度服务器...");
		}
		if(tag == 2) {
			TextView c1_info = (TextView) findViewById(R.id.c1_info);
			c1_info.setVisibility(View.VISIBLE);
			c1_info.setText("，正在鉴权...");
		}
	} 

	private Runnable myRunnable = new Runnable() {
		public void run() {

			try {

				GetData getdata = new GetData(handler);

				// Created before getHomeDate so StaticConst.mAdBase is already set when the 1021
				// result is handled.
				StaticConst.mAdBase = new AdBaseModel(100, StaticConst.SeriesCode, "", StaticConst.userInfo.getMac(), getVersionName(false));
				StaticConst.mAdBase.getDetail(0);
				getdata.getHomeDate(); // its 1021 reports the splash ad through mAdBase
				StaticConst.adService = new CommonAdDataService();
				StaticConst.adService.initAd(context, null, true, true);

			} catch (JSONException e) {
				// Routed as 1020, which shows the request-data failure dialog.
				e.printStackTrace();
				handler.sendEmptyMessage(1020);
			}
		}

	};
	/**
	 * Clears the pending flag before jumping, so a later onResume does not start the next screen a
	 * second time.
	 */
	private Runnable myLoginSuccess = new Runnable() {
		@Override
		public void run() {
			isLoginSuccessPending = false;
			loginSuccess();	
		}
	};
	

	/**
	 * 生成鉴权线程
	 */
	class Login extends Thread {
		LoginAndLogoutActivity loginAndLogoutActivity;

		public Login(LoginAndLogoutActivity loginAndLogoutActivity) {
			this.loginAndLogoutActivity = loginAndLogoutActivity;
		}

		/**
		 * Casts the context, so only this activity may be passed.
		 */
		public Login(Context context) {
			loginAndLogoutActivity = (LoginAndLogoutActivity) context;
		}

		@Override
		public void run() {
			// Starts as a failure (1). Only an authorized, page-allowed result sets 0, while 2 and
			// 3 choose the activation path and the Shandong path.
			Message msgObj = new Message();
			Bundle data = new Bundle();
			msgObj.what = 1;
			
			Auth auth = new Auth();
			// 10101 and 10102 only update the status line; the result always arrives later in one
			// final message.
			handler.sendEmptyMessage(10101);
			boolean makeAuthz = auth.makeAuthz(loginAndLogoutActivity); // 生成鉴权文件
			
			StringBuffer msgStr = new StringBuffer();

			// The auth file check comes first, then the MAC; the server is asked only when both
			// pass.
			if (!makeAuthz) {
                msgStr.append(getString(R.string.BMS_accreditation_error));
			} else if(mac == null || mac.equals("")){
				msgStr.append(getString(R.string.msg_login_fail_nomac));
			} else {
				// 统计日志上报
				LogReportUtil mLogReport = StaticConst.mLogReport;
				mLogReport.sendLogPo(26000, -1, null);
                handler.sendEmptyMessage(10102);
				final AuthDataService dataService = new AuthDataService();
				UserInfo userInfo;
				if (!isSecondLogin)
					userInfo = dataService.userAuth(StaticConst.EpgUrl, "", "", mac, "1", adslName);
				else userInfo = dataService.userAuth(StaticConst.EpgUrl, UserInfo.mShandongAuth.getUserName(), UserInfo.mShandongAuth.getPassWord(), mac, "1", adslName);
				if (userInfo != null) {
					if (userInfo.isAuthSuccess()) {
						msgObj.what = 0;
						// 用户是否有权观看当前页面判断
						if (!userInfo.allowShowPage()) { // 不允许观看当前页面
							msgObj.what = 1;
							msgStr.append(getString(R.string.msg_leave_network_no_show));
						}
					} else {
						if (userInfo.isNotActivate()) {
							msgObj.what = 2;
							msgStr.append(userInfo.getDescription());
						} else if (userInfo.isShandongAuth()) {
							msgObj.what = 3;
							msgStr.append(userInfo.getResultCode());
						}
						else msgStr.append(userInfo.getDescription());
					}
				} else {
                    msgStr.append(getString(R.string.EPG_accreditation_error));
				}
			}

			// msgStr is empty on success and carries the failure text or result code otherwise.
			data.putString("msgStr", msgStr.toString());
			msgObj.setData(data);
			handler.sendMessage(msgObj);
		}
	}
	
	
	
	// 登录成功
	private void loginSuccess() {
		// Chooses the target screen and starts it without finishing itself; this activity is
		// finished later in onResume, once isGoMain is true.
		AppUtils.debugLog("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		Intent itemIntent = new Intent();
		Class toActivity = C1MainActivity.class;
		Bundle bundel = new Bundle();
		// With type "AVC" and recommendId "123", columnContentId 123 is passed to DetailActivity.
		// A missing or non-numeric id throws before the target changes, so C1MainActivity opens
		// with an empty bundle.
		if ("AVC".equals(type)) {
			try {
				recommendId = myBundel.getString("recommendId");
				bundel.putLong("columnContentId", Long.valueOf(recommendId));
				toActivity =  DetailActivity.class;
				
			}catch (Exception e) {
				Log.e("", e.getMessage(), e);
			}
		}
		AppUtils.debugLog("update","1111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111111");
		itemIntent.putExtras(bundel);
		itemIntent.setClass(this, toActivity);//跳转到是由toActivity来决定的
		AppUtils.debugLog("update","000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000000");
		startActivity(itemIntent);
		AppUtils.overridePendingTransition(this);

	}
	
	/**
	 * 登录失败
	 */
	private void loginFail(String msg) {
		// An empty message becomes the unknown-error text; whatever is shown, confirming the
		// dialog ends the activity.
		String s = msg.equals("") ? "未知错误" : msg;
		DialogInterface.OnClickListener onClickListener1 = new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog, int which) {
				finish();
			}
		};
		MsgUtil msgUtil = new MsgUtil(this);
		msgUtil.showFailMsg(s, onClickListener1);
	}
	
	/**
	 * Hands the not-activated description to SecondLoginActivity and closes this screen.
	 */
	private void loginSecond(String desc) {
		Intent itemIntent = new Intent();
		Bundle data = new Bundle();
		data.putString("desc", desc);
		itemIntent.putExtras(data);
		itemIntent.setClass(this, SecondLoginActivity.class);
		startActivity(itemIntent);
		finish();
	}


	public boolean onKeyDown(int keyCode,KeyEvent event){	  
	   AppUtils.debugLog("keyCode:" + keyCode + " isGoMain:" + isGoMain);
	   // Once the jump to the main screen is under way, Back is ignored.
	   if (keyCode == KeyEvent.KEYCODE_BACK && isGoMain) return true;
	   else return super.onKeyDown(keyCode, event);       
    }
    
	protected void onPause(){
		super.onPause();
		AppUtils.debugLog(String.valueOf(isGoMain));
		// Leaving the screen before the delayed jump runs cancels it. onResume posts it
		// again.
		if(!isGoMain){
			handler.removeCallbacks(myLoginSuccess);
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppUtils.debugLog(""+isGoMain);
		// Unbinds both activity-context connections here and clears isFlag, so onDestroy does not
		// unbind them again.
		if(isGoMain){
			AppUtils.debugLog("");
			isFlag = false;
			unbindService(P2PServiceConnection);
			unbindService(mottSDTVConnection);
			finish();
		} else if (isLoginSuccessPending) {
			// Reposts at once, because the 3000 ms minimum already passed before onPause removed
			// it.
			handler.post(myLoginSuccess);
		}
	}
	
	/**
	 * Static, so another screen can mark the jump as done; the next onResume here then finishes
	 * this activity.
	 */
	public static void setIsGoMain(boolean flag) {
		AppUtils.debugLog(""+isGoMain);
		AppUtils.debugLog(""+flag);
		isGoMain = flag;
	}	
	
	@Override
	protected void onDestroy() {
		 AppUtils.debugLog("");
		super.onDestroy();
		if( mlogcat != null){
			mlogcat.stop();
		}
		 AppUtils.debugLog("");
		if (isFlag) {
			// The P2P binding may never have happened or may have been dropped after a null
			// service, so a not-bound error is caught here.
			try {
				unbindService(P2PServiceConnection);
			} catch (IllegalArgumentException e) {
				AppUtils.debugLog("UtpService not bound");
			}
			unbindService(mottSDTVConnection);
		}
		isFlag = false;
	}
	
	
	
	private void startCde() {
		/**
		 * 参数含义：
		 * 		port 代表所启动的cde底层使用的端口
		 *  	app_id 代表调度服务器验证使用的id
		 *  	log_type 代表底层日志开关
		 *  	log_file 代表底层日志存放位置
		 */
		String appId = "2001";
		long port = 6990;
		String logPath = getDir("datas", Context.MODE_PRIVATE).getAbsolutePath()+ "/cde.log";

		// With the values above the result is "port=6990&app_id=2001&log_type=4&log_file=<app
		// datas dir>/cde.log".
		String params = "port=" + port + "&app_id=" + appId
				+ "&log_type=4&log_file=" + logPath;

		// Kept static so other screens can reach the same instance through getCdeHelper.
		mCdeHelper = CdeHelper.getInstance(this, params, false);
		mCdeHelper.setOnServiceConnectionListener(new OnServiceConnectionListener() {
					@Override
					public void onServiceDisconnected() {
						AppUtils.debugLog("cdeService 连接不成功");
					}

					@Override
					public void onServiceConnected() {
						AppUtils.debugLog("cdeService 连接成功");
					}
				});
		mCdeHelper.start();
	}

	private void stopCde() {
		mCdeHelper.stop();
	}
	
	public static CdeHelper getCdeHelper(){
		return mCdeHelper;
	}
	
	private MyLeService mP2PService = null;
	private SharedPreferences sp = null;

	/**
	 * Binds with BIND_AUTO_CREATE; the connection callbacks below start UTP or retry the bind.
	 */
	private void bindP2pService(){
		AppUtils.debugLog("UtpService bind ");
		Intent intent = new Intent(this, MyLeService.class);
		bindService(intent, P2PServiceConnection, Context.BIND_AUTO_CREATE);
	}

	private final ServiceConnection P2PServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName className,
					IBinder service) {
				AppUtils.debugLog("UtpService 连接成功");
				MyLeService.MyBinder binder = (MyLeService.MyBinder) service;
				mP2PService = binder.getService();
				// A null service is unbound and the bind is retried after 3000 ms through
				// BIND_UTP_SERVICE.
				if(mP2PService != null){
					startUtpServer();
				}else{
					AppUtils.debugLog("UtpService 底层服务启动失败重新启动。");
					unbindService(P2PServiceConnection);
					handler.sendEmptyMessageDelayed(BIND_UTP_SERVICE, 3000);
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName className) {
				AppUtils.debugLog("UtpService 连接失败，重新连接。");	
				// Clears the reference and rebinds at once, so START_UTP_SERVER also knows it must
				// rebind.
				mP2PService = null;
				handler.sendEmptyMessage(BIND_UTP_SERVICE);
			}
	};
	
	/**
	 * Needs a non-null mP2PService; both callers check this before calling.
	 */
	protected void startUtpServer() {

		mP2PService.startUtp(context);

		if (mP2PService.isRemoteSerRunning()) {
			
			long utpPort = mP2PService.getUtpPort();
			// Stored as a string for building local URLs such as the state check in mUtpState.
			StaticConst.UtpPort = utpPort+"";
			handler.sendEmptyMessageDelayed(GET_UTP_STATE, 0);
			AppUtils.debugLog("UTPPORT", "utpPort:" + utpPort);
			AppUtils.debugLog("UTPPORT", "" + mP2PService.getUtpPort());
			AppUtils.debugLog("UTPPORT", "" + mP2PService.getUtpVersion());
			AppUtils.debugLog("UtpServer 启动成功。");
		} else {
			AppUtils.debugLog("UtpServer 启动失败，重启服务。");
			// On failure this goes back through START_UTP_SERVER after 3000 ms, as a failed bind
			// does, which rebinds first if the service reference was cleared.
			handler.sendEmptyMessageDelayed(START_UTP_SERVER, 3000);
		}

	}
	
	/**
	 * Sends one GET to the local UTP state URL on StaticConst.UtpPort and only logs whether the
	 * reply equals "OK"; isLongutpStartService is set to true whatever the reply.
	 */
	private Runnable mUtpState = new Runnable(){
		public void run() {
			boolean gotUtpState = false;
			int i = 0;
			if (i < 3) {
				String utpState = HttpUtil.httpGetStrData("http://127.0.0.1:"+StaticConst.UtpPort+"/state/ok");
				AppUtils.debugLog(utpState);
				if (utpState.equals("OK")) {
					gotUtpState = true;
				}
			}
			
			AppUtils.debugLog(gotUtpState);
			StaticConst.isLongutpStartService = true;
		}
	};
	
	
	/**
	 * Keeps mService in step with the telroBex binding: set to the Stub proxy on connect and
	 * cleared on disconnect.
	 */
	private ServiceConnection mottSDTVConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			AppUtils.debugLog("connect service");
			mService = telroBexInterface.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			AppUtils.debugLog("disconnect service");
			mService = null;
		}
	};
	
	
}// end activity
