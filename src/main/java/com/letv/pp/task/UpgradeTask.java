/*
 * Periodically asks an upgrade service whether a newer native library build exists and, if so,
 * downloads it as gzip data, checks its MD5 sums, decompresses it and leaves it in the app's
 * private "datas" directory as "libcde.so.upgrade". The single instance must get init before
 * startTimerTask, because init builds the request URL, the local version, the storage path and the
 * report buffer. A Timer thread runs startUpgradeEngine, and every outcome posts a MSG_DATA_REPORT
 * message whose arg1/arg2 pair is an action/result code. The handler sends that pair as a report
 * and switches polling between one-minute retries and the three-hour period. The listener gets
 * completed and progress callbacks on the timer thread.
 */
package com.letv.pp.task;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.letv.pp.func.Func;
import com.letv.pp.func.LogTool;
import com.letv.pp.listener.OnUpgradeListener;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Fields are read and written by the timer thread, the handler's thread, report threads and
 * callers of the public setters without locking; only getDataReportUrl is synchronized, which
 * guards the reused mStringBuilder.
 */
@SuppressLint("HandlerLeak")
public class UpgradeTask{

	protected static final String TAG = "cdeapi";
	private static final int MSG_DATA_REPORT = 1;
	private Context mContext;
	private JSONObject mJsonObject;
	private SharedPreferences mSharedPreferences;
	private String mUpgradeUrl = "http://api.platform.vendor.example/upgrade?appkey=";
	private String mDataReportUrl = "http://s.webp2p.vendor.example/upgrade?";
	private StringBuilder mStringBuilder;
	private String mUrl;
	private String mDownloadFileStoragePath;
	private OnUpgradeListener mListener;
	/**
	 * Any other "code" value in the response ends the cycle as a check failure, reported as
	 * (0,-1).
	 */
	private final String mStatusCodeSuccess = "A000000";
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * 10800000 ms is three hours, the regular polling period; 60000 ms (one minute) is used while
	 * retrying after network errors.
	 */
	private long mUpgradePeriodTime = 10800000L;
	/**
	 * Zero means the first check runs as soon as startTimerTask schedules the task.
	 */
	private long mUpgradeDelayTime = 0L;
	private long mUpgradeVersionNumber;
	private boolean mTaskEnabled = true;
	private boolean mCibnEnabled = false;
	private boolean mVmotersEnabled = false;
	/**
	 * Cleared at the start of each check and set only when the JSON fetch returns nothing or the
	 * package download fails; the handler reads it to choose the next schedule.
	 */
	private boolean mNetworkError = false;
	private long mLocalVersionNumber;
	/**
	 * 1 takes the MAC from Func.getLocalMacAddress, 2 from the Wi-Fi adapter; any other value
	 * keeps the previous MAC, which starts as "".
	 */
	private int mNetworkType;
	private String mAppId = "10";
	private String mTermId = "1";
	private String mUpgradeVersionString = "";
	private String mLocalVersionString = "";
	private String mDeviceMac = "";
	private String mDeviceUuid = "";
	private static volatile UpgradeTask sInstance = null;
	/**
	 * Maps an app id to the appkey placed in the upgrade URL; several ids share one key, and ids
	 * not in the map fall back to the "default" entry in init.
	 */
	private static HashMap<String, String> sAppkeyMap = new HashMap<String, String>();
	static {
		sAppkeyMap.put("default", "YOUR_APPKEY_01");
		sAppkeyMap.put("1000",    "YOUR_APPKEY_02");
		sAppkeyMap.put("10",      "YOUR_APPKEY_03");
		sAppkeyMap.put("0",       "YOUR_APPKEY_04");
		sAppkeyMap.put("1",       "YOUR_APPKEY_04");
		sAppkeyMap.put("2",       "YOUR_APPKEY_05");
		sAppkeyMap.put("3",       "YOUR_APPKEY_06");
		sAppkeyMap.put("9",       "YOUR_APPKEY_07");
		sAppkeyMap.put("11",      "YOUR_APPKEY_08");
		sAppkeyMap.put("12",      "YOUR_APPKEY_09");
		sAppkeyMap.put("19",      "YOUR_APPKEY_10");
		sAppkeyMap.put("600",     "YOUR_APPKEY_11");
		sAppkeyMap.put("2000",    "YOUR_APPKEY_12");
		sAppkeyMap.put("2001",    "YOUR_APPKEY_12");
		sAppkeyMap.put("2002",    "YOUR_APPKEY_12");
		sAppkeyMap.put("2004",    "YOUR_APPKEY_12");
		sAppkeyMap.put("2005",    "YOUR_APPKEY_12");
		sAppkeyMap.put("2006",    "YOUR_APPKEY_12");
		sAppkeyMap.put("2003",    "YOUR_APPKEY_13");
		sAppkeyMap.put("3000",    "YOUR_APPKEY_14");
		sAppkeyMap.put("3001",    "YOUR_APPKEY_14");
		sAppkeyMap.put("3002",    "YOUR_APPKEY_15");
		sAppkeyMap.put("3004",    "YOUR_APPKEY_16");
		sAppkeyMap.put("3008",    "YOUR_APPKEY_17");
		sAppkeyMap.put("3009",    "YOUR_APPKEY_18");
		sAppkeyMap.put("3010",    "YOUR_APPKEY_19");
		sAppkeyMap.put("710",     "YOUR_APPKEY_20");
		sAppkeyMap.put("711",     "YOUR_APPKEY_20");
	}
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DATA_REPORT:
				// A report is sent for every message; only the rescheduling below depends on the
				// codes.
				dataReport(msg.arg1, msg.arg2);
				// Retry every minute after a network error, otherwise return to the regular period
				if ((0 != msg.arg1 || 0 != msg.arg2) && mTaskEnabled) {
					if(mNetworkError){
						networkErrorHandle();
					}else{
						networkNormalHandle();
					}
				}
				break;
			}
		}
	};

	private UpgradeTask() {

	}

	/**
	 * stopTimerTask nulls both the Timer and the TimerTask, so startTimerTask builds new ones with
	 * the one-minute delay and period.
	 */
	private void networkErrorHandle(){
		stopTimerTask();
		mUpgradeDelayTime = 60000L;
		mUpgradePeriodTime = 60000L;
		startTimerTask();
	}

	protected void networkNormalHandle(){
		// A one-minute period is the sign of retry mode; in normal mode the running three-hour
		// timer is left alone instead of being restarted after every success. The new delay is
		// also three hours, so no check runs right after recovering.
		if(mUpgradePeriodTime == 60000L){
			stopTimerTask();
			mUpgradeDelayTime = 10800000L;
			mUpgradePeriodTime = 10800000L;
			startTimerTask();
		}
	}

	/**
	 * Building and sending the report on its own thread keeps network I/O off the handler's
	 * thread; each report starts one new thread.
	 */
	private void dataReport(final int action, final int result){
		new Thread(new Runnable() {

			@Override
			public void run() {
				Func.dataReport(getDataReportUrl(action, result));
			}
		}).start();
	}

	/**
	 * Double-checked locking; sInstance is volatile so other threads see a fully built instance.
	 */
	public static UpgradeTask getInstance() {
		if (sInstance == null) {
			synchronized (UpgradeTask.class) {
				if (sInstance == null) {
					sInstance = new UpgradeTask();
				}
			}
		}
		return sInstance;
	}

	/**
	 * context must be non-null, because getDir is called on it. When params is given, app_id and
	 * term_id overwrite the defaults even if they are null, and the cibn flag switches both
	 * endpoints before mUrl is built.
	 */
	public void init(Context context, SharedPreferences sharedPreferences, HashMap<String, String> params){
		mContext = context;
		mSharedPreferences = sharedPreferences;
		mCibnEnabled = false;
		if(null != params){
			mAppId = params.get("app_id");
			mTermId = params.get("term_id");
			mCibnEnabled = Func.isCibnEnabled(params);
			mVmotersEnabled = false;
			if(mCibnEnabled){
				mUpgradeUrl = "http://api.platform.cp21.ott.partner-one.example/upgrade?appkey=";
				mDataReportUrl = "http://s.webp2p.cp21.ott.partner-one.example/upgrade?";
			}
			if(mVmotersEnabled){
				mUpgradeUrl = "http://api.platform.partner-two.example/upgrade?appkey=";
				mDataReportUrl = "http://s.webp2p.partner-two.example/upgrade?";
			}
		}
		// For example, "2004" resolves to the same key as "2000", while an id not in the map, or a
		// null id, gets the "default" key because TextUtils.isEmpty treats null as empty.
		String upgradeKey = sAppkeyMap.get(mAppId);
		if(TextUtils.isEmpty(upgradeKey)){
			upgradeKey = sAppkeyMap.get("default");
		}
		// mUrl ends with "&appversion=" so that getUrl can append the current local version
		// string.
		mUrl = mUpgradeUrl + upgradeKey + "&appversion=";
		mLocalVersionString = Func.getSoVersionName(mSharedPreferences, mContext);
		mLocalVersionNumber = Func.getVersionNum(mLocalVersionString);
		mDeviceUuid = Func.getUuidString(mSharedPreferences);
		mDownloadFileStoragePath = mContext.getDir("datas", Context.MODE_PRIVATE).getAbsolutePath();
		// Reused by every getDataReportUrl call instead of allocating a new builder per report.
		mStringBuilder = new StringBuilder();
	}

	/**
	 * A TimerTask can be scheduled only once, so startTimerTask creates a fresh one whenever the
	 * previous one was cancelled and nulled.
	 */
	private void newTimerTask() {
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				startUpgradeEngine();
			}
		};
	}

	/**
	 * Runs on the Timer thread. A null or empty response counts as a network error and posts
	 * (0,-1); otherwise the JSON goes to cdeUpgradeHandle.
	 */
	private void startUpgradeEngine(){
		String upgradeJsonData;
		LogTool.i(TAG, "[UpgradeTask.startUpgradeEngine] start cde upgrade request get json data,url: " + getUrl().trim());
		mNetworkError = false;
		upgradeJsonData = Func.doHttpGet(getUrl().trim());
		if (TextUtils.isEmpty(upgradeJsonData)) {
			LogTool.i(TAG, "[UpgradeTask.startUpgradeEngine] end cde upgrade request get json is null");
			if (null != mListener) {
				mListener.completed(false);
			}
			mNetworkError = true;
			mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 0, -1));
			return;
		}
		LogTool.i(TAG, "[UpgradeTask.startUpgradeEngine] end cde upgrade request get json data success,json content: " + upgradeJsonData);

		cdeUpgradeHandle(upgradeJsonData);
	}

	/**
	 * Rebuilt on each call so the current local version and the MAC set by setChangeParams are
	 * sent; devmodel is "CDEID" followed by the encoded app id.
	 */
	private String getUrl(){
		return mUrl + mLocalVersionString
				+ "&macaddr="  + mDeviceMac
				+ "&devmodel=" + "CDEID" + URLEncoder.encode(mAppId)
				+ "&appid="    + URLEncoder.encode(mAppId)
				+ "&devmodel2="+ URLEncoder.encode(android.os.Build.MODEL);
	}

	/**
	 * Synchronized because reports are built on separate threads that share mStringBuilder, which
	 * is cleared first. act is 0 for the check phase and 1 for the download phase; result 0 means
	 * success, 1 means no upgrade needed, and negative values mark the failing step.
	 */
	private synchronized String getDataReportUrl(int action, int result){
		mStringBuilder.delete(0, mStringBuilder.length());
		mStringBuilder.append("locVer=" + mLocalVersionString);
		mStringBuilder.append("&serVer=" + mUpgradeVersionString);
		mStringBuilder.append("&mac=" + mDeviceMac);
		mStringBuilder.append("&model=" + URLEncoder.encode(android.os.Build.MODEL));
		mStringBuilder.append("&vendor=" + URLEncoder.encode(android.os.Build.MANUFACTURER));
		mStringBuilder.append("&romVer=" + URLEncoder.encode(android.os.Build.VERSION.RELEASE));
		mStringBuilder.append("&netType=" + mNetworkType);
		mStringBuilder.append("&uuid=" + mDeviceUuid);
		mStringBuilder.append("&appid=" + mAppId);
		mStringBuilder.append("&termid=" + mTermId);
		mStringBuilder.append("&so=CDE");
		mStringBuilder.append("&type=jar");
		mStringBuilder.append("&act=" + action);
		mStringBuilder.append("&result=" + result);
		return (mDataReportUrl + mStringBuilder.toString()).trim();
	}

	/**
	 * Posts exactly one final report per call: (0,-1) bad code, (0,1) nothing newer, (1,-2)
	 * download, (1,-3) no MD5, (1,-5) gzip MD5 mismatch, (1,-4) decompress, (1,-6) library MD5
	 * mismatch, (1,-7) save, (1,0) installed, (1,-1) exception.
	 */
	private void cdeUpgradeHandle(String jsonData){
		byte[] gzData;
		byte[] soData;
		String fileMd5Value;
		String somd5Value;
		String urlValue;
		String soStorePath;
		long requestJsonDataTime = 0;
		long httpTime = 0;
		long gzDecompressTime = 0;
		long saveFileTime = 0;

		try {
			mJsonObject = new JSONObject(jsonData);
			String code = mJsonObject.getString("code");
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] detected cde upgrade response json data,code value: " + code);

			if (!mStatusCodeSuccess.equals(code)) {
				if (null != mListener) {
					mListener.completed(false);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 0, -1));
				return;
			}
			mJsonObject = mJsonObject.getJSONObject("data");
			int upgradeValue = mJsonObject.getInt("upgrade");
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] detected cde upgrade response json data,upgrade value: " + upgradeValue);

			// Any "upgrade" value other than 1 is treated as "no upgrade needed" and counts as a
			// success.
			if (!(1 == upgradeValue)) {
				if (null != mListener) {
					mListener.completed(true);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 0, 1));
				return;
			}
			mUpgradeVersionString = mJsonObject.getString("version");
			mUpgradeVersionNumber = Func.getVersionNum(mUpgradeVersionString);
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] detected cde upgrade response json data,upgrade version: " + mUpgradeVersionNumber + ",local version: " + mLocalVersionNumber);

			// Equal versions are skipped as well; for example, a server version equal to the local
			// one ends as (0,1) without a download.
			if(mUpgradeVersionNumber <= mLocalVersionNumber){
				if (null != mListener) {
					mListener.completed(true);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 0, 1));
				return;
			}
			// Marks the start of the download phase; the handler does not reschedule on (0,0).
			mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 0, 0));

			// getString throws JSONException when a key is missing, which the catch below reports
			// as (1,-1).
			fileMd5Value = "" + mJsonObject.getString("filemd5");
			somd5Value = "" + mJsonObject.getString("somd5");
			urlValue = "" + mJsonObject.getString("upurl");
			// For the cibn endpoint, the two known download hosts in the URL are rewritten to that
			// endpoint's hosts.
			if(mCibnEnabled){
				urlValue = urlValue.replace("g3.vendor-cn.example", "g3cn.cp21.ott.partner-one.example").replace("g3.vendor.example", "g3com.cp21.ott.partner-one.example");
			}
			if(mVmotersEnabled){
				urlValue = urlValue.replace("g3.vendor-cn.example", "g3cn.partner-two.example").replace("g3.vendor.example", "g3com.partner-two.example");
			}
			LogTool.i(TAG, "[UpgradeTask.cdeUpgradeHandle] start download gz file request,url: " + urlValue);

			requestJsonDataTime = System.currentTimeMillis();
			gzData = downloadFile(urlValue);
			if (null == gzData) {
				LogTool.i(TAG, "[UpgradeTask.cdeUpgradeHandle] end download gz file failed");
				if (null != mListener) {
					mListener.completed(false);
				}
				// Only this failure and an empty JSON response set the network error flag; MD5,
				// decompress and save failures leave it false, so polling stays on the normal
				// period.
				mNetworkError = true;
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, -2));
				return;
			}
			httpTime = System.currentTimeMillis() - requestJsonDataTime;
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] end download gz file success,time consuming: " + httpTime);

			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] start gz file md5 checkout...");
			String downloadedFileMd5Value = Func.getFileMD5(gzData);
			if (null == downloadedFileMd5Value) {
				LogTool.i(TAG, "[UpgradeTask.cdeUpgradeHandle] download gz data not find");
				if (null != mListener) {
					mListener.completed(false);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, -3));
				return;
			}
			if (!fileMd5Value.equalsIgnoreCase(downloadedFileMd5Value)) {
				LogTool.i(TAG, "[UpgradeTask.cdeUpgradeHandle] end gz file md5 error,gzFileMd5Value: " + fileMd5Value + ",gzDownloadMd5Value: " + downloadedFileMd5Value);
				if (null != mListener) {
					mListener.completed(false);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, -5));
				return;
			}
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] end gz file md5 checkout success");

			gzDecompressTime = System.currentTimeMillis();
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] start decompress gz file...");
			soData = Func.decompressGz(gzData);
			if (null == soData) {
				LogTool.i(TAG, "[UpgradeTask.cdeUpgradeHandle] end decompress gz file failed");
				if (null != mListener) {
					mListener.completed(false);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, -4));
				return;
			}
			gzDecompressTime = System.currentTimeMillis() - gzDecompressTime;
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] end decompress gz file success,time consuming: " + gzDecompressTime);

			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] start so file md5 checkout...");
			String SoMd5Value = Func.getFileMD5(soData);
			// The library MD5 is skipped when the server sends an empty "somd5", while the gzip
			// MD5 above is always checked.
			if (!TextUtils.isEmpty(somd5Value) && !somd5Value.equalsIgnoreCase(SoMd5Value)) {
				LogTool.i(TAG, "[UpgradeTask.cdeUpgradeHandle] end so file md5 error,soFileMd5Value: " + somd5Value + ",soDownloadMd5Value: " + SoMd5Value);
				if (null != mListener) {
					mListener.completed(false);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, -6));
				return;
			}
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] end so file md5 checkout success");

			// The data is written under a temporary name and renamed afterwards, so
			// "libcde.so.upgrade" appears only after a complete write.
			soStorePath = mDownloadFileStoragePath + File.separator + "libcde.so.temp";
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] start save the so file to local,storePath: " + soStorePath);

			saveFileTime = System.currentTimeMillis();
			if (!Func.saveFileToLocal(soStorePath, soData)) {
				LogTool.i(TAG, "[UpgradeTask.cdeUpgradeHandle] end sava the so file to local failed");
				if (null != mListener) {
					mListener.completed(false);
				}
				mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, -7));
				return;
			}
			saveFileTime = System.currentTimeMillis() - saveFileTime;
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] end sava the so file to local success,time consuming: " + saveFileTime);

			String soStorePath2 = mDownloadFileStoragePath + File.separator + "libcde.so.upgrade";
			File soFile2 = new File(soStorePath);
			File soFile3 = new File(soStorePath2);
			// An existing target is deleted first because File.renameTo may fail when the
			// destination already exists.
			if (soFile3.exists()){
				soFile3.delete();
			}
			soFile2.renameTo(soFile3);
			LogTool.d(TAG, "[UpgradeTask.cdeUpgradeHandle] file rename: " + soStorePath + " => " + soStorePath2);

			if (null != mListener) {
				mListener.completed(true);
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, 0));
			// The local version advances only after success, so the next URL and version
			// comparison use the installed version; it is also saved under "soVersion".
			mLocalVersionString = mUpgradeVersionString;
			mLocalVersionNumber = mUpgradeVersionNumber;
			mSharedPreferences.edit().putString("soVersion", mLocalVersionString).commit();
		} catch (Exception e) {
			LogTool.e(TAG, "[UpgradeTask.cdeUpgradeHandle] " + e.toString());
			if (null != mListener) {
				mListener.completed(false);
			}
			mHandler.sendMessage(mHandler.obtainMessage(MSG_DATA_REPORT, 1, -1));
		}
	}

	/**
	 * Call this before checks start so the MAC reaches both URLs; an unknown network type keeps
	 * the last MAC.
	 */
	public void setChangeParams(int networkType){
		mNetworkType = networkType;
		if(mNetworkType == 1){
			mDeviceMac = Func.getLocalMacAddress();
		}else if(mNetworkType == 2){
			mDeviceMac = Func.getWifiMacAddress(mContext);
		}
	}

	/**
	 * Only controls rescheduling in the handler; an already scheduled timer keeps running until
	 * stopTimerTask.
	 */
	public void enableTask(boolean enabled){
		mTaskEnabled = enabled;
	}

	/**
	 * Does nothing when both Timer and task exist, so repeated calls do not schedule twice.
	 * Scheduling uses the current delay and period fields, which the retry handlers change before
	 * calling this.
	 */
	public void startTimerTask(){
		if(null == mTimer || null == mTimerTask){
			try {
				if(null == mTimer)
					mTimer = new Timer();
				if(null == mTimerTask)
					newTimerTask();
				mTimer.schedule(mTimerTask, mUpgradeDelayTime, mUpgradePeriodTime);
			} catch (Exception e) {
				LogTool.e(TAG, "[UpgradeTask.startTimerTask] failed: " + e.toString());
			}
			LogTool.i(TAG, "[UpgradeTask.startTimerTask]");
		}
	}

	/**
	 * Both are nulled because a cancelled Timer or TimerTask cannot be scheduled again; purge
	 * drops cancelled tasks from the timer's queue.
	 */
	public void stopTimerTask(){
		try {
			if (null != mTimerTask) {
				mTimerTask.cancel();
				mTimerTask = null;
			}
			if(null != mTimer){
				mTimer.cancel();
				mTimer.purge();
				mTimer = null;
			}
		} catch (Exception e) {
			LogTool.e(TAG, "[UpgradeTask.stopTimerTask] failed: " + e.toString());
		}
		LogTool.i(TAG, "[UpgradeTask.stopTimerTask]");
	}

	/**
	 * Holds the whole body in memory and returns it, or returns null when no connection is made,
	 * the status is not 200, or an exception occurs.
	 */
	private byte[] downloadFile(String urlValue){
		HttpURLConnection urlConnection = null;
		BufferedOutputStream out = null;
		InputStream in = null;
		ByteArrayOutputStream message = null;
		float downloadSize = 0f;
		try {
			urlConnection = Func.getHttpURLConnection(urlValue);
			if (null == urlConnection) {
				return null;
			}
			// 120000 ms is a two-minute limit for each blocking read.
			urlConnection.setReadTimeout(120000);
			int responseCode = urlConnection.getResponseCode();

			LogTool.d(TAG, "[UpgradeTask.downloadFile] gz file download request responseCode value: " + responseCode);

			if (200 != responseCode) {
				return null;
			}
			// getContentLength returns -1 when the length is unknown; the totalSize > 0 check then
			// suppresses progress callbacks.
			float totalSize = urlConnection.getContentLength();
			in = urlConnection.getInputStream();
			message = new ByteArrayOutputStream();
			out = new BufferedOutputStream(message);

			byte[] buf = new byte[10240];
			int size = 0;

			while (-1 != (size = in.read(buf))) {
				out.write(buf, 0, size);
				downloadSize += size;
				// Progress is sent only when the percentage is a multiple of 10. For a 100000-byte
				// body read in 10240-byte chunks, 10240 gives 10 and 20480 gives 20, but uneven
				// read sizes can repeat or skip steps.
				int percent = Double.valueOf(downloadSize / totalSize * 100f).intValue();
				if(null != mListener && totalSize > 0 && 0 == percent % 10){
					mListener.progress(percent);
				}
			}
			// Pushes bytes still held by the buffered stream into the ByteArrayOutputStream before
			// toByteArray copies them.
			out.flush();

			byte[] bytes = message.toByteArray();
			return bytes;
		} catch (Exception e) {
			LogTool.e(TAG, "[UpgradeTask.downloadFile] " + e.toString());
		} finally {
			if (null != message) {
				try {
					message.close();
				} catch (IOException e) {
					LogTool.e(TAG,"[UpgradeTask.downloadFile] " + e.toString());
				}
			}
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					LogTool.e(TAG,"[UpgradeTask.downloadFile] " + e.toString());
				}
			}
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					LogTool.e(TAG,"[UpgradeTask.downloadFile] " + e.toString());
				}
			}
			if (null != urlConnection) {
				urlConnection.disconnect();
			}
		}
		// Reached only after an exception was caught and logged.
		return null;
	}
	/**
	 * The listener is called from the timer thread, not the caller's thread.
	 */
	public void setOnUpgradeListener(OnUpgradeListener listener){
		mListener = listener;
	}

	public OnUpgradeListener getOnUpgradeListener(){
		return mListener;
	}
}
