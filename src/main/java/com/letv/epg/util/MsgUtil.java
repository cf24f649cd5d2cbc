/*
 * Shows modal dialogs on the given Context: one-button prompts titled with the tips or error
 * string resource, a two-button confirm dialog, and a spinner progress dialog returned to the
 * caller. Both alert variants are built with AlertDialog.Builder and shown at once.
 */
package com.letv.epg.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.letv.epg.activity.R;

public class MsgUtil {
	private Context context;

	public MsgUtil(Context context) {
		this.context = context;
	}

	public void showTipsMsg(String msg) {
		showPromptMsg(context.getString(R.string.msg_title_tips), msg, null);
	}

	public void showFailMsg(String msg) {
		showPromptMsg(context.getString(R.string.msg_title_error), msg, null);
	}

	public void showTipsMsg(String msg,
			DialogInterface.OnClickListener onClickListener) {
		showPromptMsg(context.getString(R.string.msg_title_tips), msg,
				onClickListener);
	}

	public void showFailMsg(String msg,
			DialogInterface.OnClickListener onClickListener) {
		showPromptMsg(context.getString(R.string.msg_title_error), msg,
				onClickListener);
	}

	public void showPromptMsg(String title, String msg,
			DialogInterface.OnClickListener onClickListener) {
		// A null listener is replaced by one that does nothing, so the submit button just closes
		// the dialog.
		if (onClickListener == null) {
			onClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			};
		}

		AlertDialog.Builder myDialog = new AlertDialog.Builder(context);

		myDialog.setTitle(title);
		myDialog.setMessage(msg);
		myDialog.setPositiveButton(
				context.getString(R.string.msg_button_submit), onClickListener);
		myDialog.create();
		myDialog.show();
	}

	/**
	 * Only the back listener gets a no-op default; clickListenerForSubmit is passed through as
	 * given.
	 */
	public void showAlertDialog(String title, String msg,
			DialogInterface.OnClickListener clickListenerForSubmit,
			DialogInterface.OnClickListener clickListenerForBack) {
		if (clickListenerForBack == null) {
			clickListenerForBack = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			};
		}

		AlertDialog.Builder myDialog = new AlertDialog.Builder(context);

		myDialog.setTitle(title);
		myDialog.setMessage(msg);
		myDialog.setPositiveButton(
				context.getString(R.string.msg_button_submit),
				clickListenerForSubmit);
		// The cancel action goes in the neutral button slot.
		myDialog.setNeutralButton(
				context.getString(R.string.msg_button_cancle),
				clickListenerForBack);
		myDialog.create();
		myDialog.show();
	}

	/**
	 * The dialog is already showing when returned; the caller keeps the reference to dismiss it
	 * later.
	 */
	public ProgressDialog createProgressDialog(String msg) {
		ProgressDialog pBar = new ProgressDialog(context);
		pBar.setMessage(msg);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();

		return pBar;
	}
}
