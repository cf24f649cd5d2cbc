/*
 * Checks that CdeHelper.start brings up the CDE service with the given parameter string, seen from
 * two sides. The helper's connection listener must fire exactly once. A separate bind to
 * CdeService must then show the engine open on port 6990 through ICdeBinder. The system property
 * robolectric.bindRealServices is set before the test and cleared after it, so it does not carry
 * over to other tests in the same JVM.
 */
package com.letv.pp.func;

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

import com.letv.pp.listener.OnServiceConnectionListener;
import com.letv.pp.service.CdeService;
import com.letv.pp.service.ICdeBinder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CdeHelperTest {

	@Before
	public void bindRealServices() {
		System.setProperty("robolectric.bindRealServices", "true");
	}

	@After
	public void clear() {
		System.clearProperty("robolectric.bindRealServices");
	}

	@Test
	public void startBindsTheCdeServiceWithTheParams() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		final int[] connected = {0};
		// The ampersand-separated key=value pairs are what the service parses; the port=6990 pair
		// is the value getServicePort must report later.
		CdeHelper helper = CdeHelper.getInstance(app, "port=6990&app_id=2001&log_type=4&log_file=/tmp/cde.log", false);
		helper.setOnServiceConnectionListener(new OnServiceConnectionListener() {
			public void onServiceConnected() {
				connected[0]++;
			}

			public void onServiceDisconnected() {
			}
		});
		helper.start();
		// The connection callback runs only when the main looper idles, so the count is checked
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, connected[0]);

		// The engine answers with the port it was started with.
		final ICdeBinder[] cde = new ICdeBinder[1];
		app.bindService(new Intent(app, CdeService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				// For a binder from the same process, asInterface returns the local stub, so these
				// calls reach the service object directly.
				cde[0] = ICdeBinder.Stub.asInterface(service);
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, Context.BIND_AUTO_CREATE);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cde[0].isOpen());
		assertEquals(6990, cde[0].getServicePort());
		helper.stop();
	}
}
