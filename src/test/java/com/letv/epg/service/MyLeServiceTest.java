/*
 * Binds MyLeService through the application with Robolectric's real service binding switched on.
 * The test starts utp through the bound instance, then checks that the loopback HTTP port it
 * reports answers OK on /state/ok. Finally it unbinds and idles the looper so the teardown runs.
 */
package com.letv.epg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLeServiceTest {

	@Before
	public void bindRealServices() {
		// Set before the test binds, and cleared again in clear so other tests keep the default
		// binding behaviour.
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@After
	public void clear() {
		System.clearProperty("robolectric.bindRealServices");
	}

	@Test
	public void boundServiceStartsTheUtpServerWhichAnswersOk() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A one-element array lets the anonymous connection hand the service back to the test
		// method.
		final MyLeService[] bound = new MyLeService[1];
		ServiceConnection connection = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				bound[0] = ((MyLeService.MyBinder) service).getService();
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		};
		app.bindService(new Intent(app, MyLeService.class), connection, Context.BIND_AUTO_CREATE);
		// The connection callback is delivered on the main looper, so it must be idled before
		// bound[0] is read.
		shadowOf(Looper.getMainLooper()).idle();

		bound[0].startUtp(app);
		assertTrue(bound[0].isRemoteSerRunning());
		// A real HTTP request to loopback on the port utp reports; the whole body is read and
		// decoded as UTF-8.
		try (InputStream in = new URL("http://127.0.0.1:" + bound[0].getUtpPort() + "/state/ok").openStream()) {
			assertEquals("OK", new String(in.readAllBytes(), "UTF-8"));
		}
		// Unbinding destroys the service, which stops utp.
		app.unbindService(connection);
		// Idling again lets the unbind and the service's destruction run before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
