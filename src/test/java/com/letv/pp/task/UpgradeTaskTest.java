/*
 * Runs one pass of UpgradeTask's timer against StandInServer and checks the outcome in three
 * places. The listener must report success. An upgrade report with act=1&result=0 must reach the
 * server, carrying the device MAC and serVer=1.1.0. The cde preferences must hold soVersion 1.1.0,
 * and a non-empty libcde.so.upgrade file must exist in the app's datas directory. The Wi-Fi MAC is
 * set through Robolectric shadows because the report carries it.
 */
package com.letv.pp.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.letv.pp.listener.OnUpgradeListener;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeTaskTest {

	@Test
	public void oneRunDownloadsTheNewerEngineAndReportsIt() throws Exception {
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		// Set in lowercase with colons; the report is expected to carry it as C80E77000001, in
		// uppercase with the colons removed.
		shadowOf(wifi).setMacAddress("c8:0e:77:00:00:01");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		SharedPreferences prefs = app.getSharedPreferences("cde", Context.MODE_PRIVATE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("app_id", "2001");

		// The latch lets the test block up to 30 s for completed; if await returns false the test
		// fails instead of waiting forever.
		final CountDownLatch done = new CountDownLatch(1);
		final boolean[] success = new boolean[1];
		UpgradeTask task = UpgradeTask.getInstance();
		task.init(app, prefs, params);
		task.setChangeParams(2);
		task.setOnUpgradeListener(new OnUpgradeListener() {
			public void completed(boolean ok) {
				success[0] = ok;
				done.countDown();
			}

			public void progress(int percent) {
			}
		});
		task.startTimerTask();
		assertTrue(done.await(30, TimeUnit.SECONDS));
		task.stopTimerTask();
		assertTrue(success[0]);

		String report = null;
		// The report and the stored version can land after completed. The loop therefore polls up
		// to 200 rounds, 50 ms apart. Each round idles the main looper and scans a copy of the
		// recorded requests, and the loop stops once both have been seen.
		for (int i = 0; i < 200 && (report == null || prefs.getString("soVersion", null) == null); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String r : StandInServer.requests.toArray(new String[0]))
				if (r.startsWith("s.webp2p.vendor.example /upgrade?") && r.contains("&act=1&result=0"))
					report = r;
			Thread.sleep(50);
		}
		// The report is the assertion message, so a failure shows the request that matched, or
		// null when none did.
		assertTrue(report, report != null && report.contains("&mac=C80E77000001&") && report.contains("serVer=1.1.0"));
		assertEquals("1.1.0", prefs.getString("soVersion", null));
		assertTrue(new File(app.getDir("datas", Context.MODE_PRIVATE), "libcde.so.upgrade").length() > 0);
	}
}
