/*
 * Checks the update server for a newer build of this app and, with the user's consent, downloads
 * and installs it. The constructor records the installed version code and name in Version's static
 * fields and loads the update domain. checkUpdate then fetches the server's version JSON and
 * either offers the update dialog or shows a latest-version tip. Choosing update sends control
 * through onClick to downFile, whose worker thread saves the APK to external storage, checks it
 * with hasCurrentSignature, and posts either the installer launch or the failure message back
 * through handler. pBar and newVersion are shared between these steps, so checkUpdate must succeed
 * before onClick runs.
 */
package com.letv.epg.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.letv.epg.activity.R;
import com.letv.epg.pojo.Version;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import net.sf.json.JSONException;
import net.sf.json.JSONObject;

public class UpdateApk implements DialogInterface.OnClickListener
{
	private MsgUtil msgUtil;
	private Version newVersion;
	private Context context;
	private ProgressDialog pBar;
	/**
	 * Created with the object, so it posts to the constructing thread's Looper; constructing on
	 * the UI thread lets the posted Runnables touch the dialogs.
	 */
	private Handler handler = new Handler();
	/**
	 * Static, so every instance sees the value loaded by the most recent constructor.
	 */
	private static String updateDomain;

	/**
	 * 构造函数
	 */
	public UpdateApk(Context context)
	{
		this.context = context;
		msgUtil = new MsgUtil(context);
		
		initCurrVersion(context);			//初始化，获取当前版本数据
		
		updateDomain = context.getString(R.string.update_domain);
	}
	
	/**
	 * 执行检查更新操作
	 */
	public void checkUpdate()
	{
		// 获取服务器最新版本数据
		try
		{
			newVersion = this.getServerVersion();
		}
		catch (JSONException e)
		{
			// A failed or unreadable version request is a failed check, not an update.
			Log.e("获取服务器版本数据出错", e.getMessage(), e);
			msgUtil.showFailMsg(context.getString(R.string.msg_update_fail));
			return;
		}
		// 如果本地版本与服务器版本不一致，显示是否更新对话框
		if(!newVersion.isLatestVersion())
		{
			updateDialog();
		} 
		else
		{
			msgUtil.showTipsMsg(context.getString(R.string.msg_laster_version));
		}
	}

	// 用PackageManager获取当前版本数据
	private void initCurrVersion(Context context)
	{
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					"com.letv.epg.activity", 0);
			Version.currVersionCode = packageInfo.versionCode;
			Version.currVersionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// When the lookup fails, the static version fields keep their earlier values and the
			// error is only logged.
			Log.e("获取当前版本数据出错", e.getMessage(), e);
		}
	}

	//获取服务器版本数据
	private Version getServerVersion()
	{
		Version version = new Version();
		String verjson = HttpUtil.httpGetStrData(updateDomain+"/1/update_data.shtml");
		// Expects an object with verCode (int), verName and apkName; an unparseable body or a
		// missing key throws JSONException, which checkUpdate reports as a failed check.
		JSONObject obj = JSONObject.fromString(verjson);
		version.setNewVersionCode(obj.getInt("verCode"));
		version.setNewVersionName(obj.getString("verName"));
		version.setNewApkName(obj.getString("apkName"));
		return version;
	}

	// 显示更新对话框
	private void updateDialog()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.msg_title_update);
		dialog.setMessage(R.string.msg_discover_newapk);
		dialog.setPositiveButton(R.string.msg_button_update, this);
		dialog.setNegativeButton(R.string.msg_button_not_update, this);
		dialog.create();
		dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Only the positive button acts; the negative button just lets the dialog close.
		if(which == DialogInterface.BUTTON_POSITIVE)
		{
			pBar = new ProgressDialog(context);
			pBar.setTitle(R.string.msg_title_downloading);
			pBar.setMessage(context.getString(R.string.msg_please_waiting));
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The APK URL is updateDomain joined with the server-supplied file name, and downFile
			// saves it under that same name.
			downFile(updateDomain+"/"+newVersion.getNewApkName());
		}
	}
	
	// The download runs on its own thread; the dialogs and the installer go back to the UI thread
	// through handler.
	private void downFile(final String url)
	{
		pBar.show();
		new Thread()
		{
			public void run()
			{
				try
				{
					File file = new File(Environment.getExternalStorageDirectory(), newVersion.getNewApkName());
					HttpUtil.urlDataToFile(url, file);
					// An APK that fails the package or signature check is deleted and reported as
					// a failed update, never handed to the installer.
					if(!hasCurrentSignature(file))
					{
						file.delete();
						downFailed();
						return;
					}
					down();
				}
				catch (IOException e)
				{
					Log.e("升级APK错误", e.getMessage(), e);
					downFailed();
				}
			}
		}.start();
	}

	private void downFailed()
	{
		// Posting to handler moves the dialog and message work off the download thread onto the
		// handler's thread.
		handler.post(new Runnable()
		{
			public void run()
			{
				pBar.cancel();
				msgUtil.showFailMsg(context.getString(R.string.msg_update_fail));
			}
		});
	}

	// 校验下载的APK与当前应用包名及签名一致
	private boolean hasCurrentSignature(File apk)
	{
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects archives the package manager cannot parse, that carry no signatures, or that
		// declare a different package name.
		if(archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !"com.letv.epg.activity".equals(archive.packageName))
		{
			return false;
		}
		try
		{
			PackageInfo installed = pm.getPackageInfo("com.letv.epg.activity", PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the signature lists element by element, order included, so an
			// APK signed with any other key fails.
			return Arrays.equals(installed.signatures, archive.signatures);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Log.e("获取当前版本数据出错", e.getMessage(), e);
			return false;
		}
	}

	private void down()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				// The spinner closes before the system package installer is started through an
				// ACTION_VIEW intent on the saved file.
				pBar.cancel();
				update();
			}
		});
	}

	// 安装新版本应用
	private void update()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				newVersion.getNewApkName())), "application/vnd.android.package-archive");
		context.startActivity(intent);
		msgUtil.showFailMsg(context.getString(R.string.msg_update_success));
	}
}
