/*
 * Checks a server for a newer build of this app, asks the user about it, downloads the package and
 * passes it to the system installer. initUpdate saves the installed version in static Version
 * fields and fetches the server's version.json on a worker thread. The result comes back through
 * the Handler as message 9999, and handleMessage stores it in newVersion and runs checkUpdate.
 * Choosing the update button starts downFile, whose worker thread writes the package to external
 * storage. down then returns to the UI thread, where update checks the package name and signatures
 * before it starts the installer. updateType is set while the server data is parsed; it decides
 * whether the dialog can be declined and whether activities are cleared before installing.
 */
package com.letv.epg.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.epg.linkshelljni.LinkShellJni;
import com.letv.epg.pojo.Version;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateActivity extends LinkShellJni implements DialogInterface.OnClickListener, Handler.Callback {
	
	private static final String TAG = "appdebug";
	protected Version newVersion;
	
	private Handler handler;
	private ProgressDialog pBar;
	/** 更新的相应级别值 */
	private int updateType = 0;
	
	private String updateDomain;
	private String updatePath = "/UpgradeC1APK/";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Handler is bound to the looper of the thread running onCreate, which is the UI
		// thread, so worker threads can pass results back to it; initUpdate and downFile both need
		// it to exist.
		handler = new Handler(this);
	}

	/**
	 * 实现版本的动态更新
	 */
	public void initUpdate(String upDomain) {
		
		// This must run before the server check so that checkUpdate and the dialog compare against
		// the installed version code and name.
		initCurrVersion(this);
		updateDomain = upDomain;

		/**
		 * 开线程去获取服务器上的版本号
		 */
		new Thread() {

			@Override
			public void run() {
				super.run();
				Version version = new Version();
				version = getServerVersion();
				Message msg = new Message();
				msg.what = 9999;
				msg.obj = version;
				// checkUpdate may show a dialog, which needs the UI thread, so the Version is
				// passed over as message 9999.
				handler.sendMessage(msg);
				AppUtils.debugLog("");
			}
		}.start();
	}

	
	/**
	 * 检测更新
	 */
	public void checkUpdate() {
		AppUtils.debugLog(updateType);
		AppUtils.debugLog(Version.currVersionCode);
		AppUtils.debugLog(newVersion.getNewVersionCode());
		AppUtils.debugLog(newVersion.getNewVersionName());
		// 不是最新版本，或者强制更新
		if (!newVersion.isLatestVersion() || 
				((updateType == 1 && newVersion.getNewVersionCode() != Version.currVersionCode) && newVersion.getBugInfo() != null)) {
			// This is reached when the server version is not the latest. It is also reached when
			// the server marks the update as forced (updateType 1) with a version code different
			// from the installed one and non-null bug text. Otherwise nothing is shown.
			updateDialog();
		}
	}

	/**
	 * 初始化当前的版本，保存当前代码版本号和版本名称
	 */
	private void initCurrVersion(Context context) {

		try {
			// The package name is fixed here rather than read from the context. If that package is
			// not found, the static fields keep their previous values and only an error is logged.
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					"com.letv.epg.activity", 0);
			Version.currVersionCode = pi.versionCode;
			Version.currVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			Log.e("获取当前版本数据出错", ex.getMessage(), ex);
		}
	}

	/**
	 * 获得服务器版本数据
	 */
	private Version getServerVersion() {

		Version version = new Version();
		try {
			// Only the first element of the returned JSON array is read. An empty array, or a
			// network or JSON failure caught below, returns a Version with default fields and
			// leaves updateType unchanged.
			String verjson = HttpUtil.httpGetStrData(updateDomain + updatePath + "version.json");
			AppUtils.debugLog(TAG,  verjson);
			// 服务器端版本数据信息
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					version.setNewVersionCode(Integer.parseInt(obj
							.getString("verCode")));
					// updateType is set here as a side effect of the fetch, on the worker thread,
					// before the message reaches checkUpdate.
					updateType = Integer.parseInt(obj.getString("updateType"));
					version.setNewVersionName(obj.getString("verName"));
					version.setNewApkName(obj.getString("apkName"));
					version.setBugInfo(obj.getString("info"));
				} catch (Exception e) {
					// Any missing or non-numeric field resets every value, giving version code -1
					// and updateType -1. With -1, the dialog sets neither the optional nor the
					// forced title.
					version.setNewVersionCode(-1);
					updateType = -1;
					version.setNewVersionName("");
					version.setNewApkName("");
					version.setBugInfo("");
					Log.d(TAG, "error!!!");
				}
			}
		} catch (Exception e) {
			Log.e("update", e.toString());
		}

		return version;
	}

	/**
	 * 更新数据提示框
	 */
	private void updateDialog() {
		AppUtils.debugLog("");
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		StringBuffer sb = new StringBuffer();
		String bugInfo = newVersion.getBugInfo();
		sb.append(getText(R.string.msg_curr_version)).append(Version.currVersionName).append("\n");
		sb.append(getText(R.string.msg_new_version))
				.append(newVersion.getNewVersionName()).append("\n");
		sb.append(getText(R.string.msg_debug_info)).append("\n");
		sb.append(bugInfo);
		// Only types 0 and 1 get a title. The decline button below is added only for type 0, so a
		// forced update offers the update button alone, and setCancelable(false) stops the back
		// key from closing the dialog.
		if (updateType == 0) {
			dialog.setTitle(R.string.msg_title_update);
		} else if (updateType == 1) {
			dialog.setTitle(R.string.msg_title_auto_update);
		}
		dialog.setMessage(sb);
		// 更新
		dialog.setPositiveButton(R.string.msg_button_update, this);
		// 稍后更新
		if (updateType == 0) {
			dialog.setNegativeButton(R.string.msg_button_not_update, this);
		}
		dialog.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The progress dialog is only configured here; downFile finds pBar non-null and shows
			// it.
			pBar = new ProgressDialog(this);
			pBar.setTitle(R.string.msg_title_downloading);
			pBar.setMessage(getString(R.string.msg_please_waiting));
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			
			downFile(updateDomain + updatePath + newVersion.getNewApkName(), false);
			
		}
	}

	/**
	 * Passing force true resets updateType to 0, so update will not clear other activities before
	 * installing. An existing progress dialog is reused; otherwise a new one is built.
	 */
	public void downFile(final String url, boolean force) {
		
		if (force) {
			// 手动更新时恢复为普通升级方式
			updateType = 0;
		}
		
		if (pBar != null) {
			pBar.show();
		} else {
			pBar = new ProgressDialog(this);
			pBar.setTitle(R.string.msg_title_downloading);
			pBar.setMessage(getString(R.string.msg_please_waiting));
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.show();
		}
		AppUtils.debugLog(url);
		new Thread() {

			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					try {
						if (is != null) {

							// The package always goes to the same file at the root of external
							// storage, overwriting any earlier download. It is copied in 1024-byte
							// chunks until read returns -1.
							File file = new File(Environment.getExternalStorageDirectory(), "updateapksamples.apk");
							Log.d("TAG", file.getPath());
							fileOutputStream = new FileOutputStream(file);

							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
							}
						}
						if (fileOutputStream != null) {
							fileOutputStream.flush();
						}
					} finally {
						// The nested finally blocks close the output stream first, and still close
						// the input stream if that close throws.
						try {
							if (fileOutputStream != null) {
								fileOutputStream.close();
							}
						} finally {
							if (is != null) {
								is.close();
							}
						}
					}

					// This runs only after both streams are closed, so the installer sees the
					// whole file. A protocol or I/O error calls downFailed instead, which only
					// dismisses the progress dialog.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				} finally {
					client.getConnectionManager().shutdown();
				}

			}
		}.start();
	}

	void down() {
		// pBar belongs to the UI, so dismissing it and starting the install are posted to the UI
		// thread.
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
				update();
			}
		});
	}

	private void downFailed() {
		handler.post(new Runnable() {
			public void run() {
				pBar.cancel();
			}
		});
	}

	void update() {
		File apkFile = new File(Environment.getExternalStorageDirectory(), "updateapksamples.apk");
		// The install is refused when the archive cannot be parsed, has no signatures, declares
		// another package name, or is signed differently from the installed app.
		if (!matchesInstalledPackage(apkFile)) {
			Log.e(TAG, "downloaded package does not match installed package");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		AppUtils.debugLog("" + updateType);
		if (updateType == 1) {
			clearAllActivity();
		}
		startActivity(intent);
	}

	private boolean matchesInstalledPackage(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| !"com.letv.epg.activity".equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo("com.letv.epg.activity", PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element and in order.
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			Log.e("update", e.toString());
			return false;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		AppUtils.debugLog(msg.what);
		if (msg.what == 9999) {
			newVersion = (Version) msg.obj;
			checkUpdate();
		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing for
		// a plain Handler.
		return false;
	}
}
