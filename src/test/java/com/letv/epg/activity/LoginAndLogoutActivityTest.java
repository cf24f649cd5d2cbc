package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.LogReportParam;
import com.letv.epg.util.LogReport;
import com.letv.pp.service.CdeService;
import com.letv.pp.service.ICdeBinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;
import standin.AuthStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginAndLogoutActivityTest {
	private AndroidHost host;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		StandInServer.requests.clear();
		host = new AndroidHost();
	}

	@After
	public void accept() {
		AuthStandIn.userAuthCode = "0";
	}

	private boolean asked(String part) {
		synchronized (StandInServer.requests) {
			for (String r : StandInServer.requests)
				if (r.contains(part))
					return true;
		}
		return false;
	}

	private String text(int id) {
		return ((TextView) host.front().findViewById(id)).getText().toString();
	}

	/** Job 1 and 12: terminal auth, user auth and home data lead to home; another app's AVC link opens the detail. */
	@Test
	public void logsInToHomeAndOpensADeepLink() throws Exception {
		host.launch();
		assertEquals(LoginAndLogoutActivity.class, host.front().getClass());
		host.settle(6000);
		assertEquals(C1MainActivity.class, host.front().getClass());
		assertTrue(asked("auth.ott.example /epg/TV/getAddressInfo.shtml?AuthInfo="));
		assertTrue(asked("/1/android/userAuth.shtml?userName=&password=&mac="));
		assertTrue(asked("/apk/data/index.shtml"));
		assertTrue(host.texts().contains("体育直播"));
		// the start runs the CDE with its params (the binder the helper holds is open on their port) and the utp server,
		// which answers its state check
		final ICdeBinder[] cde = new ICdeBinder[1];
		host.front().bindService(new Intent(host.front(), CdeService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				cde[0] = ICdeBinder.Stub.asInterface(service);
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		host.settle(100);
		assertTrue(cde[0].isOpen());
		assertEquals(6990, cde[0].getServicePort());
		assertTrue(StaticConst.isLongutpStartService);
		assertEquals("OK", com.letv.epg.util.HttpUtil.httpGetStrData("http://127.0.0.1:" + StaticConst.UtpPort + "/state/ok"));

		Intent link = new Intent().setClassName("com.letv.epg.activity", LoginAndLogoutActivity.class.getName())
				.putExtra("type", "AVC").putExtra("recommendId", "167931");
		host.start(link, null, -1);
		host.settle(6000);
		assertEquals(DetailActivity.class, host.front().getClass());
		assertEquals(167931L, host.front().getIntent().getLongExtra("columnContentId", 0));
	}

	/** Job 2: the user auth refusing shows its description in the error dialog; OK closes the program. */
	@Test
	public void refusedLoginShowsTheErrorDialog() {
		AuthStandIn.userAuthCode = "1";
		host.launch();
		host.settle(6000);
		assertTrue(host.describe(), host.texts().contains("用户鉴权失败"));
		host.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
		assertNull(host.front());
	}

	/** Jobs 3 and 4: 119 asks for the ADSL account on SecondLoginActivity; 4000 asks for name and password on the login screen. */
	@Test
	public void activationAndSecondAccountLogIn() {
		AuthStandIn.userAuthCode = "119";
		host.launch();
		host.settle(6000);
		assertEquals(SecondLoginActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("账号未激活，请输入宽带账号激活"));
		((EditText) host.front().findViewById(R.id.second_login_num)).setText("adsl0001");
		host.front().findViewById(R.id.second_login_activate).performClick();
		host.settle(6000);
		assertTrue(asked("&adslName=adsl0001"));
		assertEquals(C1MainActivity.class, host.front().getClass());

		AuthStandIn.userAuthCode = "4000";
		host.launch();
		host.settle(6000);
		assertTrue(host.front().findViewById(R.id.second_login_layout).isShown());
		host.front().findViewById(R.id.ok_btn).performClick();
		assertEquals("状态：账号或密码不能为空！", text(R.id.login_info));
		((EditText) host.front().findViewById(R.id.username_textView)).setText("sd0001");
		((EditText) host.front().findViewById(R.id.password_textView)).setText("secret");
		host.front().findViewById(R.id.ok_btn).performClick();
		host.settle(6000);
		assertTrue(asked("userName=sd0001&password=secret"));
		assertEquals(C1MainActivity.class, host.front().getClass());
	}

	/** Job 11: home keeps the ad API's picture for the splash; the next start shows it and reports the ad. */
	@Test
	public void nextStartShowsAndReportsTheSplashAd() {
		host.launch();
		host.settle(9000);
		assertEquals(C1MainActivity.class, host.front().getClass());
		StaticConst.mAdBase = null; // the next start is a new process
		StandInServer.requests.clear();
		host.launch();
		assertTrue(host.front().findViewById(R.id.home_ad_image).isShown());
		host.settle(6000);
		assertTrue(asked("ad-api.example /api/ott/ad/log/report.shtml?") && asked("&adid=11&stime="));
	}

	/** A report the network drops still answers its sender, so the report queue goes on to the next one. */
	@Test
	public void droppedReportStillAnswers() {
		StandInServer.route("report.example", "/env", ex -> ex.close());
		final List<Object> answers = new ArrayList<Object>();
		new LogReport().send(new LogReportParam(), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				answers.add(msg.obj);
			}
		});
		for (int i = 0; i < 50 && answers.isEmpty(); i++)
			host.settle(100);
		StandInServer.route("report.example", "/env", ex -> StandInServer.json(ex, "{\"code\":0}"));
		assertEquals(Arrays.asList("0"), answers);
	}
}
