/*
 * Dispatches UI command strings of the form "prefix|payload" for an activity. process splits the
 * message on '|' and, by prefix, starts a mapped activity, asks for confirmation before running an
 * OkNo request, forwards a view click, shows a toast, opens a URI, or hands the payload back to
 * the activity's own process. The listeners and data loader are set after construction and are
 * read only by the branches that need them. The static helpers let the started activity read back
 * the parameter string that the intent branch stored under PARA.
 */
package com.letv.epg.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.letv.epg.listener.Intefaces;

import java.util.Map;

/**
 * 位于fragment或者activity中的可以直接处理的事件
 */
public class MsgProcessor implements Intefaces.MsgProcessAble {

	private static final String TAG = "lyz";

	Activity activity;

	Intefaces.MultiViewClickListener multiViewClickListener;

	PageDataLoader.OnDataNeedReloadListener pageClickListener;

	Intefaces.DataLoader dataLoader;

	/**
	 * Must be assigned and must hold the payload's key before an "intent|" message arrives. It is
	 * static, so every processor shares one map.
	 */
	public static Map<String, Class<?>> keyActivityMap;

	/**
	 * Bundle key under which the intent branch stores the activity parameter, and from which
	 * processDetail and getParas read it back.
	 */
	public final static String PARA = "para";

	// activity的标题
	public static int title = android.R.string.untitled;

	// activity的msg
	public static int message = android.R.string.untitled;

	/**
	 * Payload of an "intent|" message, split on "!!". "detail!!42" gives key "detail" and
	 * parameter "42", while "detail" alone leaves the parameter null.
	 */
	public static class ActivityData {
		private String activityKey;
		private String activityPara;

		public String getActivityKey() {
			return activityKey;
		}

		public String getActivityPara() {
			return activityPara;
		}

		public ActivityData(String msg) {
			String[] para = msg.split("!!");
			if (para.length > 0)
				activityKey = para[0];
			if (para.length > 1)
				activityPara = para[1];
		}
	}

	/**
	 * Payload of a "view|" message. It needs three parts: name, view position and data position.
	 * "grid!!2!!5" gives "grid", 2 and 5; fewer parts or a non-number throws.
	 */
	public static class ViewData {
		String viewName;
		Integer viewPosition;
		Integer dataPosition;

		public String getViewName() {
			return viewName;
		}

		public Integer getViewPosition() {
			return viewPosition;
		}

		public Integer getDataPosition() {
			return dataPosition;
		}

		public ViewData(String msg) {
			String[] para = msg.split("!!");
			viewName = para[0];
			viewPosition = Integer.valueOf(para[1]);
			dataPosition = Integer.valueOf(para[2]);
		}
	}

	public MsgProcessor(Activity activity) {
		this.activity = activity;
	}

	/**
	 * A message with no '|', or with nothing after it, is ignored, because split drops trailing
	 * empty parts: "msg|" yields one part. For prefixes other than "intent|", only the text up to
	 * the next '|' is used. "self|" requires the activity to implement MsgProcessAble.
	 */
	public void process(String msg) {
		Log.d(TAG, "process:" + msg);
		final String[] split = msg.split("\\|");
		// 数据错误
		if (split.length < 2)
			return;

		if (msg.startsWith("intent|")) {
			// Any extra '|' in an intent payload rejects the whole message.
			if (split.length != 2) {
				Log.d(TAG, "split.length!=2");
				return;
			}
			ActivityData viewData = new ActivityData(split[1]);

			Intent itemIntent = new Intent();
			// If the target activity is already in the task, the activities above it are finished
			// so that it comes to the top.
			itemIntent
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle myBundel = new Bundle();
			myBundel.putString(PARA, viewData.getActivityPara());
			itemIntent.putExtras(myBundel);
			itemIntent.setClass(activity, keyActivityMap.get(viewData.getActivityKey()));

			activity.startActivity(itemIntent);
			// 关闭切换动画
			activity.overridePendingTransition(0, 0);
		} else if (msg.startsWith("ajax|")) {
			// The dialog text comes from the static title and message resource IDs, which all
			// processors share. Only OK sends the payload URL to a new OkNo task; Cancel just
			// closes the dialog.
			Dialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// pageClickListener and dataLoader are read when OK is pressed, not
							// when the message arrived.
							new OkNo(activity, pageClickListener, dataLoader).execute(split[1]);

						}
					}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
			alertDialog.show();
		} else if (msg.startsWith("view|")) {
			// multiViewClickListener must be set before a "view|" message arrives.
			ViewData viewData = new ViewData(split[1]);
			multiViewClickListener.onClickView(viewData.getViewName(), viewData.getViewPosition(), viewData.getDataPosition());
		} else if (msg.startsWith("msg|")) {
			android.widget.Toast toast = android.widget.Toast.makeText(activity, split[1], android.widget.Toast.LENGTH_SHORT);
			toast.show();
		} else if (msg.startsWith("html|")) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(split[1])));
		} else if (msg.startsWith("self|")) {
			((Intefaces.MsgProcessAble) activity).process(split[1]);
		}

	}

	public void setDataLoader(Intefaces.DataLoader dataLoader) {
		this.dataLoader = dataLoader;
	}

	public void setMultiViewClickListener(Intefaces.MultiViewClickListener multiViewClickListener) {
		this.multiViewClickListener = multiViewClickListener;
	}

	public void setOnDataNeedReloadListener(PageDataLoader.OnDataNeedReloadListener pageClickListener) {
		this.pageClickListener = pageClickListener;
	}

	/**
	 * Reads the PARA string from a started activity's extras as a Long, so "42" gives 42. A
	 * missing or non-numeric value throws.
	 */
	public static Long processDetail(Bundle myBundel) {
		return Long.valueOf(myBundel.getString(PARA));

	}

	public static String[] getParas(Activity activity) {
		return activity.getIntent().getExtras().getString(MsgProcessor.PARA).split("@@");
	}

	/**
	 * Returns def when the slot is out of range, null or blank. For ["a", "", "7"], location 1 and
	 * location 5 give def, and location 2 gives 7. A non-numeric value throws
	 * NumberFormatException.
	 */
	public static int getInt(String[] paras, int location, int def) {
		if (paras.length >= location + 1 && paras[location] != null && paras[location].trim().length() != 0)
			return Integer.valueOf(paras[location]);
		return def;
	}

	/**
	 * Uses the same range and blank checks as getInt, but returns the raw string, untrimmed.
	 */
	public static String getString(String[] paras, int location, String def) {
		if (paras.length >= location + 1 && paras[location] != null && paras[location].trim().length() != 0)
			return paras[location];
		return def;
	}

}
