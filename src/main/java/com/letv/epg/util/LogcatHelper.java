/*
 * Keeps one app-wide logcat child process writing to logcat.txt in the app's files directory.
 * start launches it at most once and stop kills it.
 */
package com.letv.epg.util;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * 把 logcat 输出保存到应用目录下的 logcat.txt
 */
public class LogcatHelper {

	private static LogcatHelper instance;
	private final File logFile;
	private Process process;

	private LogcatHelper(Context context) {
		logFile = new File(context.getFilesDir(), "logcat.txt");
	}

	public static synchronized LogcatHelper getInstance(Context context) {
		if (instance == null) {
			// Keeping only the application context stops the singleton from holding an activity.
			instance = new LogcatHelper(context.getApplicationContext());
		}
		return instance;
	}

	public synchronized void start() {
		if (process != null) {
			return;
		}
		try {
			// A failed exec leaves process null, so a later start tries again.
			process = Runtime.getRuntime().exec(new String[] { "logcat", "-f", logFile.getAbsolutePath() });
		} catch (Exception e) {
			Log.e("LogcatHelper", "start logcat error", e);
		}
	}

	public synchronized void stop() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}
}
