/*
 * Turns one report parameter object into an HTTP GET that runs on its own background thread, then
 * reports the outcome to a caller's Handler. send picks the report kind by mark: 0 builds an env
 * URL, 1 an op URL and 2 a pl URL. Each URL uses the scheme and authority fields, with query
 * values read from the parameter object. The worker passes the URL string to
 * LogReportHttp.logReportGet, then posts a Message whose obj is "1" when a body came back or "0"
 * when the request threw. send stores the mParm and mHandler fields before the thread starts, and
 * the thread reads them when it runs.
 */
package com.letv.epg.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.letv.epg.model.LogReportParam;

public class LogReport {

	public static String sessionId = "0";
	public static String upgradeSN = "0";
	public static String playId = "0";
	/**
	 * Scheme and host shared by all three URL builders; the path segment (env, op or pl) picks the
	 * report kind.
	 */
	final String scheme = "http";
	final String authority = "report.example";
	/**
	 * Set by env, op and pl just before their thread starts; the running thread reads this field,
	 * not the method argument.
	 */
	private LogReportParam mParm;
	/**
	 * Stored by send and used by each worker thread to post its result.
	 */
	private Handler mHandler;

	public LogReport() {

	}

	/**
	 * Mark 0 is a set-top box environment record, 1 an operation record and 2 a playback action
	 * record.
	 */
	public void send(LogReportParam mParm, Handler mHandler) {
		this.mHandler = mHandler;
		int mark = mParm.getMark();
		Log.i("LogReportSer  mark=", mark + "uuid" + mParm.getUuid()
				+ "acode" + mParm.getAcode());
		mParm.showAll("send");
		switch (mark) {
		case 0:
			env(mParm);
			break;
		case 1:
			op(mParm);
			break;
		case 2:
			pl(mParm);
			break;
		// Any other mark starts no thread and posts no message for this parameter.
		default:
			break;
		}

	}

	/**
	 * 播放动作记录
	 */
	private void pl(LogReportParam mParm) {
		this.mParm = mParm;
		new Thread() {
			public void run() {
				String ret = null;
				Uri t;
				// ac selects the URL layout: "time" reports add colNm1 and colNm2 and leave out
				// cnm and url, while other actions such as init, play, pause or end include cnm
				// and url instead.
				String ac = LogReport.this.mParm.getAc();
				Log.i("tx", "ac:" + ac);
				if (ac.equals("time")) {
					Log.i("tx", "ac1:" + ac);

					// Numeric fields become strings by concatenation with "", so a p1 of 2 is sent
					// as "2"; Uri.Builder encodes each value into the query.
					t = new Uri.Builder()
							.scheme(scheme)
							.authority(authority)
							.path("pl")
							.appendQueryParameter("ver",
									LogReport.this.mParm.getVer())
							.appendQueryParameter("p1",
									"" + LogReport.this.mParm.getP1())
							.appendQueryParameter("p2",
									"" + LogReport.this.mParm.getP2())
							.appendQueryParameter("p3",
									"" + LogReport.this.mParm.getP3())
							.appendQueryParameter("ac",
									LogReport.this.mParm.getAc())
							.appendQueryParameter("stp",
									LogReport.this.mParm.getStp())
							.appendQueryParameter("ty",
									LogReport.this.mParm.getTy())
							.appendQueryParameter("uuid",
									LogReport.this.mParm.getUuid())
							.appendQueryParameter("ctime",
									"" + LogReport.this.mParm.getCtime())
							.appendQueryParameter("ptime",
									"" + LogReport.this.mParm.getPtime())
							.appendQueryParameter("mac",
									LogReport.this.mParm.getMac())
							.appendQueryParameter("cds",
									LogReport.this.mParm.getCds())
							.appendQueryParameter("cid",
									LogReport.this.mParm.getCid())
							.appendQueryParameter("vid",
									LogReport.this.mParm.getVid())
							.appendQueryParameter("ry",
									"" + LogReport.this.mParm.getRy())
							.appendQueryParameter("ref",
									LogReport.this.mParm.getRef())
							.appendQueryParameter("r",
									LogReport.this.mParm.getR())
							.appendQueryParameter("ctid",
									LogReport.this.mParm.getCtid())
							.appendQueryParameter("sctid",
									LogReport.this.mParm.getSctid())
							.appendQueryParameter("ectid",
									LogReport.this.mParm.getEctid())
							.appendQueryParameter("r",
									LogReport.this.mParm.getR())
							.appendQueryParameter("colNm1",
									LogReport.this.mParm.getColNm1())
							.appendQueryParameter("colNm2",
									LogReport.this.mParm.getColNm2()).build();

				} else {

					t = new Uri.Builder()
							.scheme(scheme)
							.authority(authority)
							.path("pl")
							.appendQueryParameter("ver",
									LogReport.this.mParm.getVer())
							.appendQueryParameter("p1",
									"" + LogReport.this.mParm.getP1())
							.appendQueryParameter("p2",
									"" + LogReport.this.mParm.getP2())
							.appendQueryParameter("p3",
									"" + LogReport.this.mParm.getP3())
							.appendQueryParameter("ac",
									LogReport.this.mParm.getAc())
							.appendQueryParameter("stp",
									LogReport.this.mParm.getStp())
							.appendQueryParameter("ty",
									LogReport.this.mParm.getTy())
							.appendQueryParameter("uuid",
									LogReport.this.mParm.getUuid())
							.appendQueryParameter("ctime",
									"" + LogReport.this.mParm.getCtime())
							.appendQueryParameter("ptime",
									"" + LogReport.this.mParm.getPtime())
							.appendQueryParameter("mac",
									LogReport.this.mParm.getMac())
							.appendQueryParameter("cnm",
									LogReport.this.mParm.getCnm())
							.appendQueryParameter("cds",
									LogReport.this.mParm.getCds())
							.appendQueryParameter("cid",
									LogReport.this.mParm.getCid())
							.appendQueryParameter("vid",
									LogReport.this.mParm.getVid())
							.appendQueryParameter("ry",
									"" + LogReport.this.mParm.getRy())
							.appendQueryParameter("url",
									LogReport.this.mParm.getUrl())
							.appendQueryParameter("ref",
									LogReport.this.mParm.getRef())
							.appendQueryParameter("r",
									LogReport.this.mParm.getR())
							.appendQueryParameter("ctid",
									LogReport.this.mParm.getCtid())
							.appendQueryParameter("sctid",
									LogReport.this.mParm.getSctid())
							.appendQueryParameter("ectid",
									LogReport.this.mParm.getEctid()).build();
				}

				// Each report uses a fresh LogReportHttp, whose logReportGet throws on any
				// failure, including a non-200 status.
				LogReportHttp httpGet = new LogReportHttp();
				try {
					ret = httpGet.logReportGet(t.toString());
				} catch (Exception e) {

					e.printStackTrace();
					// On failure ret stays null, so only this "0" message is posted and the
					// success branch below is skipped.
					Message msg = mHandler.obtainMessage();
					msg.obj = "0";
					mHandler.sendMessage(msg);
				}
				// ret is non-null only when the request returned a body; a 200 reply with no body
				// leaves ret null, and then no message is posted at all.
				if (ret != null) {
					Message msg = mHandler.obtainMessage();
					msg.obj = "1";
					mHandler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * 操作行为记录
	 */
	private void op(LogReportParam mParm) {
		// Same flow as pl with one URL layout; acode, cur_url and ilu are the fields specific to
		// operation records.
		this.mParm = mParm;
		new Thread() {
			public void run() {
				String ret = null;
				Uri t = new Uri.Builder()
						.scheme(scheme)
						.authority(authority)
						.path("op")
						.appendQueryParameter("ver",
								LogReport.this.mParm.getVer())
						.appendQueryParameter("p1",
								"" + LogReport.this.mParm.getP1())
						.appendQueryParameter("p2",
								"" + LogReport.this.mParm.getP2())
						.appendQueryParameter("p3",
								"" + LogReport.this.mParm.getP3())
						.appendQueryParameter("acode",
								"" + LogReport.this.mParm.getAcode())
						.appendQueryParameter("stp",
								LogReport.this.mParm.getStp())
						.appendQueryParameter("uuid",
								LogReport.this.mParm.getUuid())
						.appendQueryParameter("ctime",
								"" + LogReport.this.mParm.getCtime())
						.appendQueryParameter("mac",
								LogReport.this.mParm.getMac())
						.appendQueryParameter("cur_url",
								LogReport.this.mParm.getCurUrl())
						.appendQueryParameter("ilu",
								"" + LogReport.this.mParm.getIlu())
						.appendQueryParameter("r", LogReport.this.mParm.getR())
						.build();
				LogReportHttp httpGet = new LogReportHttp();
				try {
					ret = httpGet.logReportGet(t.toString());
				} catch (Exception e) {

					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					msg.obj = "0";
					mHandler.sendMessage(msg);
				}
				if (ret != null) {
					Message msg = mHandler.obtainMessage();
					msg.obj = "1";
					mHandler.sendMessage(msg);
				}

			}
		}.start();
	}

	/**
	 * 机顶盒环境记录
	 */
	private void env(LogReportParam mParm) {
		// Environment record: carries network type nt and app version app alongside the common
		// device fields.
		this.mParm = mParm;
		new Thread() {
			public void run() {
				String ret = null;
				Uri t = new Uri.Builder()
						.scheme(scheme)
						.authority(authority)
						.path("env")
						.appendQueryParameter("ver",
								LogReport.this.mParm.getVer())
						.appendQueryParameter("p1",
								"" + LogReport.this.mParm.getP1())
						.appendQueryParameter("p2",
								"" + LogReport.this.mParm.getP2())
						.appendQueryParameter("stp",
								LogReport.this.mParm.getStp())
						.appendQueryParameter("uuid",
								LogReport.this.mParm.getUuid())
						.appendQueryParameter("ctime",
								"" + LogReport.this.mParm.getCtime())
						.appendQueryParameter("nt",
								"" + LogReport.this.mParm.getNt())
						.appendQueryParameter("mac",
								LogReport.this.mParm.getMac())
						.appendQueryParameter("app",
								LogReport.this.mParm.getApp())
						.appendQueryParameter("r", LogReport.this.mParm.getR())
						.build();
				LogReportHttp httpGet = new LogReportHttp();
				try {
					ret = httpGet.logReportGet(t.toString());
				} catch (Exception e) {

					e.printStackTrace();
					Message msg = mHandler.obtainMessage();
					msg.obj = "0";
					mHandler.sendMessage(msg);
				}
				if (ret != null) {
					Message msg = mHandler.obtainMessage();
					msg.obj = "1";
					mHandler.sendMessage(msg);
				}
			}
		}.start();
	}

}
