package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.KeyEvent;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;
import standin.EpgStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	@After
	public void noNewerVersion() {
		EpgStandIn.newerVersion = null;
	}

	/** Job 10: a newer version.json gives the dialog and the download; only a package of this program with its signature reaches the installer. */
	@Test
	public void newerVersionIsDownloadedAndInstalledOnlyWhenSigned() throws Exception {
		StandInServer.start();
		EpgStandIn.newerVersion = new JSONObject().put("verCode", "16").put("updateType", "0").put("verName", "1.6")
				.put("apkName", "epg-1.6.apk").put("info", "修复播放问题");
		AndroidHost host = new AndroidHost();
		host.launch();
		host.settle(6000);
		assertTrue(host.describe(), host.texts().toString().contains("1.6"));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.settle(3000);
		assertTrue(StandInServer.requests.toString().contains("/UpgradeC1APK/epg-1.6.apk"));
		File apk = new File(Environment.getExternalStorageDirectory(), "updateapksamples.apk");
		assertTrue(apk.length() > 0);
		assertTrue(host.unanswered.isEmpty()); // the stand-in file is no package of this program

		// the same file, read by the device as this program signed with the installed certificate
		PackageManager pm = host.front().getPackageManager();
		PackageInfo signed = new PackageInfo();
		signed.packageName = "com.letv.epg.activity";
		signed.signatures = pm.getPackageInfo("com.letv.epg.activity", PackageManager.GET_SIGNATURES).signatures;
		shadowOf(pm).setPackageArchiveInfo(apk.getPath(), signed);
		host.launch();
		host.settle(6000);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.settle(3000);
		assertEquals(1, host.unanswered.size());
		Intent install = host.unanswered.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
	}
}
