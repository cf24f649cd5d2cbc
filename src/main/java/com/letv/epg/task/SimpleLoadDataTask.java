/*
 * Fetches the string body of a URL through HttpUtil on a background thread and hands the result to
 * a callback on the UI thread.
 */
package com.letv.epg.task;

import android.os.AsyncTask;

import com.letv.epg.util.HttpUtil;

public class SimpleLoadDataTask extends AsyncTask<String, Void/* 执行进度单位值的类型 */, Object> {

	public interface DoSomethingCallBack {
		void doSomething(Object obj);
	}

	private DoSomethingCallBack doSomethingCallBack;

	public SimpleLoadDataTask(DoSomethingCallBack doSomethingCallBack) {
		this.doSomethingCallBack = doSomethingCallBack;
	}

	@Override
	protected Object doInBackground(String... params) {
		Object rs = null;
		// Only the first URL is used; with null or no arguments the callback gets null.
		if (params != null && params.length > 0) {
			String url = params[0];
			rs = HttpUtil.httpGetStrData(url.toString());
		}
		return rs;
	}

	@Override
	protected void onPostExecute(Object rs) {
		// The callback must be non-null; it also receives null when nothing was fetched.
		doSomethingCallBack.doSomething(rs);
	}
}
