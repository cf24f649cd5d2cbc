/*
 * Collects report parameters into a bounded queue that a LogReportSer thread drains, and tracks
 * playback so that play, pause, end and periodic time reports go out in step. mLogEnv is the
 * shared template for environment (mark 0) and operation (mark 1) records, and mLogPlay is the
 * template for playback records (mark 2). mLogPlayPr is a snapshot taken at the first play, and
 * later pause, end and after-pause time reports are built from it. Every enqueue goes through
 * offer, which copies the template so that later edits leave queued items unchanged. The
 * constructor creates the queue, starts the consumer and queues the login records.
 */
package com.letv.epg.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.LogReportParam;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class LogReportUtil {

	public final static int MSG_WHAT_END = 0x6002;
	public final static int MSG_WHAT_PAUSE = 0x6001;
	public final static int MSG_WHAT_START = 0x6000;
	public final static int MSG_WHAT_TIME = 0x6000;

	private static BlockingQueue<LogReportParam> mLogQueue = null;
	private static LogReportParam mLogEnv = new LogReportParam();
	public static LogReportParam mLogPlay = new LogReportParam();
	private static LogReportParam mLogPlayPr = null;
	private static int mTimePreAct = -1;
	private static long mStartTime = 0;
	private static long mEndTime = 0;
	private static LogReportSer mLrs = null;
	private String mac = null;
	/**
	 * Two minutes, or 120000 ms: both the heartbeat period and the cap on a reported ptime.
	 */
	private final long DELAY_TIME = 2 * 60 * 1000;

	public LogReportUtil(int Max, String macAddress, String Version) {
		AppUtils.debugLog("logdev", "init");
		// The queue holds at most Max items; when it is full, offer drops the new record instead
		// of blocking.
		mLogQueue = new ArrayBlockingQueue<LogReportParam>(Max);
		mac = macAddress;
		mLrs = new LogReportSer();
		mLrs.run();
		initLog(Version);
		loginEnv();

	}

	public void release() {
		// With the queue gone, offer skips silently and take returns null.
		mLogQueue = null;
		mLrs.stop();
	}

	private static void offer(LogReportParam lptr) {
		if (mLogQueue != null) {
			LogReportParam tmplrp = new LogReportParam(lptr);
			lptr.showAll("offer:");
			mLogQueue.offer(tmplrp);
		}
	}

	public LogReportParam poll() {
		return mLogQueue.poll();
	}

	public LogReportParam take() throws InterruptedException {
		if (mLogQueue != null)
			return mLogQueue.take();
		else
			return null;
	}

	public static int getNum() {
		return mLogQueue.size();
	}

	private void initLog(String Version) {
		mLogEnv.setVer("1.0");
		mLogEnv.setP1(2);
		mLogEnv.setP2(26);
		mLogEnv.setStp(SystemProperties.get("ubootenv.var.letv_persist9",
				"def"));
		mLogEnv.setMac(mac);
		mLogEnv.setCtime();
		mLogEnv.setAutoUuid();
		mLogEnv.setEnvUuid();
		mLogEnv.setNt("wifi");
		mLogEnv.setR();
		mLogEnv.setApp(Version);
	}

	private void loginEnv() {
		AppUtils.debugLog("logdev", "loginEnv");
		mLogEnv.setMark(0);
		offer(mLogEnv);

		// Login also queues an operation record with p3 26000 and acode -2.
		sendLogPo(26000, -2, null);
	}

	public static void sendLogPo(int p3, int acode, String curUrl) {
		String tmpUuid = mLogEnv.getUuid();
		mLogEnv.setMark(1);
		mLogEnv.setP3(p3);
		mLogEnv.setAcode(acode);
		mLogEnv.setIlu(0);
		mLogEnv.setCurUrl(curUrl);
		mLogEnv.setR();
		// Operation records carry the environment uuid; the current uuid, which initLogPlay may
		// have set to a play uuid, is put back after the copy is queued.
		mLogEnv.setUuid(mLogEnv.getEnvUuid());
		mLogEnv.setCtime();
		offer(mLogEnv);
		mLogEnv.setUuid(tmpUuid);
	}

	public static void sendLogEnv(String uuid) {
		mLogEnv.setMark(0);
		mLogEnv.setR();
		mLogEnv.setCtime();
		mLogEnv.setUuid(uuid);
		mLogEnv.setNt("wifi");
		offer(mLogEnv);
	}

	public void setLogPlayParam(int type, String cnm, String cds, String cid,
			String vid, String ctid, String ectid, String sctid) {

		AppUtils.debugLog("logdevP", ctid + "/" + ectid + "/" + sctid);

		mLogPlay.setCnm(cnm);
		mLogPlay.setCds(cds);
		mLogPlay.setCid(cid);
		mLogPlay.setVid(vid);
		mLogPlay.setCtid(ctid);
		mLogPlay.setEctid(ectid);
		mLogPlay.setSctid(sctid);
		mLogPlay.setColNm1(StaticConst.colNm1);
		mLogPlay.setColNm2(StaticConst.colNm2);

		// Type 2 maps to p3 26000 and ty "0", type 0 to 26002 and "2", and any other value to
		// 26001 and "1".
		if (type == 2) {
			mLogPlay.setP3(26000);
			mLogPlay.setTy("0");
		} else if (type == 0) {
			mLogPlay.setP3(26002);
			mLogPlay.setTy("2");
		} else {
			mLogPlay.setP3(26001);
			mLogPlay.setTy("1");
		}
	}

	public void initLogPlay(String mUrl) {

		AppUtils.debugLog("initLogPlay");

		mLogPlay.setMark(2);
		mLogPlay.setVer(mLogEnv.getVer());
		mLogPlay.setP1(mLogEnv.getP1());
		mLogPlay.setP2(mLogEnv.getP2());

		mLogPlay.setStp(mLogEnv.getStp());
		mLogPlay.setMac(mLogEnv.getMac());
		mLogPlay.setCtime();
		mLogPlay.setAutoUuid();
		mLogPlay.setRef(null);

		mLogPlay.setR();
		mLogPlay.setAc("init");

		mLogPlay.setUrl(mUrl);
		// An environment record tagged with the new play uuid is queued before the init play
		// record, and mLogEnv keeps that uuid until setActEndParam restores the environment uuid.
		sendLogEnv(mLogPlay.getUuid());
		offer(mLogPlay);
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AppUtils.debugLog("logdevP", "MSG_WHAT_TIME");
			switch (msg.what) {
			case MSG_WHAT_START:
				setActTimeParam(true);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Returns the time since the last mark, resets the mark to now and caps the result at
	 * DELAY_TIME. A start of 1000000 and a now of 1090000 gives 90000, while a gap of 200000 gives
	 * 120000.
	 */
	public long getPtime() {
		long endTime = System.currentTimeMillis();
		long startTime = mStartTime;
		mStartTime = endTime;
		AppUtils.debugLog("logdevP", "startTime:" + startTime + ","
				+ "endTime:" + endTime);
		return (endTime - startTime <= DELAY_TIME) ? (endTime - startTime)
				: DELAY_TIME;
	}

	public void sendLogPlay(String ac,long ptime) {

		AppUtils.debugLog(ac);

		// Any other ac value queues nothing.
		if (ac.equals("play")) {
			setActPlayParam();
		} else if (ac.equals("pause")) {
			setActPauseParam();
		} else if (ac.equals("end")) {
			setActEndParam();
		}
	}

	private void setActPlayParam() {

		AppUtils.debugLog("play");
		mTimePreAct = 0;
		mStartTime = System.currentTimeMillis();
		mHandler.removeMessages(MSG_WHAT_START);
		// Arms the heartbeat. Each firing runs setActTimeParam(true), which queues a time record
		// and rearms the timer, so one time record goes out every two minutes while playing.
		mHandler.sendEmptyMessageDelayed(MSG_WHAT_START, DELAY_TIME);
		// The snapshot is taken only at the first play after init or end, so later pause and end
		// records reuse those fields.
		if (mLogPlayPr == null) {
			mLogPlayPr = new LogReportParam(mLogPlay);
		}
		mLogPlay.setMark(2);
		mLogPlay.setCtime();
		mLogPlay.setAc("play");
		mLogPlay.setR();
		offer(mLogPlay);
	}

	private void setActPauseParam() {
		AppUtils.debugLog("logdevP", mTimePreAct + "");
		if (mHandler.hasMessages(MSG_WHAT_START)) {
			mHandler.removeMessages(MSG_WHAT_START);
		}
		if (mLogPlayPr != null) {
			// A final time record with the elapsed play time precedes the pause. A second pause in
			// a row takes the mTimePreAct 1 branch and sends a time record with ptime 0.
			setActTimeParam(false);
			mTimePreAct = 1;
			mLogPlayPr.setMark(2);
			mLogPlayPr.setCtime();
			mLogPlayPr.setAc("pause");
			mLogPlayPr.setR();
			offer(mLogPlayPr);
		}
	}

	private void setActEndParam() {
		if (mHandler.hasMessages(MSG_WHAT_START)) {
			mHandler.removeMessages(MSG_WHAT_START);
		}
		if (mLogPlayPr != null) {
			setActTimeParam(false);
			mTimePreAct = 2;
			mLogPlayPr.setMark(2);
			mLogPlayPr.setCtime();
			mLogPlayPr.setPtime(0);
			mLogPlayPr.setAc("end");
			mLogPlayPr.setR();
			offer(mLogPlayPr);
			mLogEnv.setUuid(mLogEnv.getEnvUuid());
			// Clearing the snapshot and the state makes a further pause or end do nothing until
			// the next play.
			mLogPlayPr = null;
			mTimePreAct = -1;
		}
	}

	private void setActTimeParam(boolean flag) {
		AppUtils.debugLog("logdevP", "mTimePreAct:" + mTimePreAct + " "
				+ "flag:" + flag);
		if (mTimePreAct == 0) {
			mLogPlay.setMark(2);
			mLogPlay.setCtime();
			mLogPlay.setAc("time");
			mLogPlay.setR();
			mLogPlay.setPtime(getPtime());
			offer(mLogPlay);
			if (mTimePreAct == 0 && flag) {
				mHandler.sendEmptyMessageDelayed(MSG_WHAT_START, DELAY_TIME);
			}
		} else if (mTimePreAct == 1) {
			mLogPlayPr.setPtime(0);
			mLogPlayPr.setMark(2);
			mLogPlayPr.setCtime();
			mLogPlayPr.setAc("time");
			mLogPlayPr.setR();
			offer(mLogPlayPr);
		}
	}

}
