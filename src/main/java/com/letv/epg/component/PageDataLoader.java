/*
 * Base AsyncTask for loading one page of data. doInBackground reads the URL, page and page size
 * from its string parameters, a subclass's getJsonFromServer fetches the JSON, and the Convertor
 * turns it into a bean. Failures are stored as an error message on the bean rather than thrown.
 * onPostExecute either toasts that message or passes the bean to the arrival listener. An optional
 * progress dialog, set before execute, is shown before the work and dismissed or cancelled
 * afterwards.
 */
package com.letv.epg.component;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.letv.epg.pojo.ReturnBean;
import com.letv.epg.pojo.convertor.Convertor;

import org.json.JSONException;

public abstract class PageDataLoader<Bean extends ReturnBean> extends AsyncTask<String, Void, Bean> {

	protected abstract String getJsonFromServer(String strUrl, Integer page, Integer pageSize);
	
	static final String TAG = PageDataLoader.class.getName();

	/**
	 * Error text for failures other than JSON errors ("code:1"); DescJsonException ("code:2")
	 * marks JSON failures.
	 */
	public static final String DescException = "获取数据失败(code:1)，请稍后重试";

	public static final String DescJsonException = "获取数据失败(code:2)，请稍后重试";

	ProgressDialog progressDialog;

	Context packageContext;

	OnDataArrivedListener<Bean> onDataArrivedListener;

	Convertor<Bean> convertor;

	/**
	 * OkNo calls this after a reply that asks for a reload.
	 */
	public interface OnDataNeedReloadListener {

		public void onDataNeedReload();
	}

	public interface OnDataArrivedListener<Data> {

		public void onDataArrived(Data data);
	}

	public PageDataLoader(Convertor<Bean> convertor, Context packageContext, OnDataArrivedListener<Bean> onDataArrivedListener) {
		super();
		this.onDataArrivedListener = onDataArrivedListener;
		this.packageContext = packageContext;
		this.convertor = convertor;
	}

	/**
	 * Leaves convertor and onDataArrivedListener null, so the inherited getData and onPostExecute
	 * need the other constructor.
	 */
	public PageDataLoader(Context packageContext) {
		this.packageContext = packageContext;
	}

	@Override
	protected void onPreExecute() {
		Log.i("lyz", "onPreExecute");

		// Shows only a dialog that was set through setProgressDialog before execute; a dialog
		// already showing is left as it is.
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.show();
			Log.i("lyz", "show");
		}
	}

	@Override
	protected Bean doInBackground(String... params) {
		// Parameters are the URL, then an optional page and page size as decimal strings, each
		// defaulting to 1. ("u", "3") loads page 3 with a page size of 1.
		Integer page = 1;
		Integer pageSize = 1;
		if (params.length > 1)
			page = Integer.valueOf(params[1]);
		if (params.length > 2)
			pageSize = Integer.valueOf(params[2]);
		return getData(params[0], page, pageSize);
	}

	@Override
	protected void onPostExecute(Bean data) {

		if (progressDialog != null)
			progressDialog.dismiss();
		// A bean that carries an error message never reaches the listener.
		if (data.getErrorMsg() != null) {
			android.widget.Toast toast = android.widget.Toast.makeText(packageContext, data.getErrorMsg(), android.widget.Toast.LENGTH_SHORT);
			toast.show();
		} else {
			onDataArrivedListener.onDataArrived(data);
		}

	}

	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	protected Bean getData(String strUrl, Integer page, Integer pageSize) {
		Log.v(TAG, strUrl);
		// The bean from getOne is returned even on failure, carrying the error message. getOne
		// itself is called outside the try, so its own failures are not caught.
		Bean data = convertor.getOne();
		try {
			String retString = getJsonFromServer(strUrl,page,pageSize);
			data = convertor.convert2Data(data, retString);
		} catch (JSONException e) {
			data.setErrorMsg(DescJsonException);
			e.printStackTrace();
		} catch (Exception e) {
			data.setErrorMsg(DescException);
			e.printStackTrace();
		}
		return data;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.progressDialog = progressDialog;
	}
	

}
