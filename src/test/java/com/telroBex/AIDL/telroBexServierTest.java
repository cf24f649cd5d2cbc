/*
 * Checks the AIDL service that another app binds by its action, calling it the way that app would,
 * through the Proxy. Authentication answers a JSON string whose STBMAC comes from
 * StaticConst.userInfo's MAC and whose USERID comes from UserInfo.mShandongAuth's user name. It is
 * called first with neither set, then with both set. The After step resets those statics, so later
 * tests start with a fresh UserInfo and no Shandong auth.
 */
package com.telroBex.AIDL;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.ShanDongUnicomAuthModel;
import com.letv.epg.pojo.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class telroBexServierTest {

	@Before
	public void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@After
	public void clear() {
		System.clearProperty("robolectric.bindRealServices");
		UserInfo.mShandongAuth = null;
		StaticConst.userInfo = new UserInfo();
	}

	@Test
	public void anotherAppReadsTheBoxMacAndShandongUser() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final IBinder[] bound = new IBinder[1];
		// Bound by its action, as the other app does.
		Intent intent = new Intent("com.telroBex.AIDL.telroBexServier").setPackage(app.getPackageName());
		app.bindService(intent, new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound[0] = service;
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		shadowOf(Looper.getMainLooper()).idle();
		// The other app holds no local interface, so its calls go through the Proxy and the transaction codes.
		telroBexInterface remote = telroBexInterface.Stub.asInterface(new Binder() {
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return bound[0].transact(code, data, reply, flags);
			}
		});

		// With no MAC and no Shandong auth set, the answer carries STBMAC "#" and the literal text
		// "null" as USERID.
		assertEquals("{\"RESULT\":0,\"STBMAC\":\"#\",\"USERID\":\"null\"}", remote.Authentication(""));

		StaticConst.userInfo.setMac("C80E7745CE2F");
		UserInfo.mShandongAuth = new ShanDongUnicomAuthModel(app);
		UserInfo.mShandongAuth.setUserName("sd0531");
		// The 12-hex-digit MAC comes back in colon-separated pairs, C80E7745CE2F as
		// C8:0E:77:45:CE:2F, and USERID is the stored user name.
		assertEquals("{\"RESULT\":0,\"STBMAC\":\"C8:0E:77:45:CE:2F\",\"USERID\":\"sd0531\"}", remote.Authentication(""));
	}
}
