/*
 * Checks whether the launcher activity of one fixed package resolves on the device. If it does
 * not, the code looks for that package's APK under external storage and calls installApk only when
 * the file's MD5 matches a fixed digest. dianshijiaApk downloads the same APK on a background
 * thread from StaticConst.UpgradeServer, which Auth.getData fills in, and applies the same digest
 * check. The download path and file name set in the constructor are shared by the check and the
 * download.
 */
package com.letv.epg.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.util.Log;

import com.letv.epg.cache.StaticConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AutoInstallApk {
	private Context context;

	String downloadPath;
	String downloadFileName;
	
	public AutoInstallApk(Context context) throws Exception {
		this.context = context;
		downloadPath = Environment.getExternalStorageDirectory().getPath()
				+ "/";
		downloadFileName = "dianshijia_2_4_3.apk";

		Intent mIntent = new Intent();
		ComponentName comp = new ComponentName("com.elinkway.tvlive2",
				"com.elinkway.tvlive2.activity.SplashActivity");
		mIntent.setComponent(comp);
		// The intent names an explicit component. Any matching activity returned by PackageManager
		// counts as installed.
		boolean status = this.hasApplication(mIntent);
		if (!status) {

			File file = new File(downloadPath + downloadFileName);
			
			if (file.exists()) {
				String MD5 = MD5Util.getFileMD5String(file);
				AppUtils.debugLog(MD5);
				// The file is handed to installApk only when its digest equals the fixed value. A
				// partial or different file is ignored.
				if (MD5.equals("2e7c6b46b9fb23bd6cd45c7f08af86bf")) {
					installApk();
				}

			}
		}
	}

	public boolean hasApplication(Intent intent) {
		PackageManager manager = context.getPackageManager();

		List<ResolveInfo> apps = manager.queryIntentActivities(intent, 0);
		if (apps.size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	private void installApk() {
	}

	public void dianshijiaApk() throws Exception {

		// The download runs on a new thread, so the method returns at once. Failures are only
		// logged, and nothing is reported to the caller.
		new Thread() {
			public void run() {
				HttpGet request = null;
				FileOutputStream fos = null;
				InputStream is = null;
				// The URL is valid only after UpgradeServer holds a base that includes the scheme,
				// as Auth.getData stores it.
				String url = StaticConst.UpgradeServer
						+ "/UpgradeC1APK/live/tvlive2.4.3-dianshijia-release.apk";
				File file = new File(downloadPath);
				if (!file.exists()) {
					file.mkdir();
				}
				request = new HttpGet(url);
				DefaultHttpClient client = new DefaultHttpClient();
				try {

					HttpResponse httpResp = client.execute(request);
					int code = httpResp.getStatusLine().getStatusCode();
					// Any status other than 200 throws, which skips writing the file. The catch
					// below logs it.
					if (code != 200) {
						throw new Exception("downloaderr");
					}

					is = httpResp.getEntity().getContent();
					fos = new FileOutputStream(downloadPath + downloadFileName);
					byte[] buf = new byte[8192];
					int count = 0;
					while ((count = is.read(buf)) != -1) {
						fos.write(buf, 0, count);
					}
					// The stream is closed before hashing so the whole file is on disk. Setting it
					// to null stops the finally block from closing it a second time.
					fos.close();
					fos = null;
					String MD5 = MD5Util.getFileMD5String(new File(downloadPath + downloadFileName));
					if ("2e7c6b46b9fb23bd6cd45c7f08af86bf".equals(MD5)) {
						installApk();
					}
				} catch (Exception e) {
					Log.e("autoApk", e.getMessage(), e);
				} finally {
					if (fos != null)
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					if (is != null)
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					// The connection manager is shut down on every path, including failed ones.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}

	public boolean copyApkFromAssets(String fileName, String path) {
		boolean copyIsFinish = false;
		try {
			InputStream is = context.getAssets().open(fileName);
			File file = new File(path);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] temp = new byte[1024];
			int i = 0;
			// Copies in 1 KB chunks until read returns 0 or -1. The method returns true only when
			// the copy completes, and installApk runs only in that case. An IOException returns
			// false.
			while ((i = is.read(temp)) > 0) {
				fos.write(temp, 0, i);
			}
			fos.close();
			is.close();
			copyIsFinish = true;
			installApk();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}
}
