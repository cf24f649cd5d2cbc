/*
 * Background task that requests a URL through a DataLoader and reads "code" and "desc" from the
 * JSON reply. It shows desc as a centred toast and, when the code equals Msg.okRefresh, asks the
 * page to reload. Any failure in fetching or parsing yields null, which ends the task with only a
 * log line.
 */
package com.letv.epg.component;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.letv.epg.listener.Intefaces;

import org.json.JSONObject;

class OkNo extends AsyncTask<String, Void, Msg> {

	Context packageContext;

	PageDataLoader.OnDataNeedReloadListener onDataRefreshListener;

	Intefaces.DataLoader dataLoader;

	public OkNo(Context packageContext, PageDataLoader.OnDataNeedReloadListener pageClickListener, Intefaces.DataLoader dataLoader) {
		super();
		this.packageContext = packageContext;
		this.onDataRefreshListener = pageClickListener;
		this.dataLoader = dataLoader;
	}

	/**
	 * Only the first parameter, the request URL, is used.
	 */
	protected Msg doInBackground(String... params) {
		return getData(params[0]);
	}

	@Override
	protected void onPostExecute(Msg data) {

		if (data == null) {
			Log.d("lyz", "data == null");
			return;
		} else {
			android.widget.Toast toast = android.widget.Toast.makeText(packageContext, data.getMsg(), android.widget.Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// The reload listener is called only in this case, so it can be left null for requests
			// that never return this code.
			if (data.getCode() == Msg.okRefresh) {
				onDataRefreshListener.onDataNeedReload();
			}
		}

	}

	/**
	 * getData returns a Msg, or null on any failure.
	 */
	private Msg getData(String strUrl) {
		Msg msg = new Msg();
		try {
			String strData = dataLoader.getJsonFromWeb(strUrl);
			// A missing "code" or "desc" key, or a non-integer code, throws here and so gives
			// null.
			JSONObject jsonObject = new JSONObject(strData);
			msg.setCode(jsonObject.getInt("code"));
			msg.setMsg(jsonObject.getString("desc"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return msg;
	}
}
