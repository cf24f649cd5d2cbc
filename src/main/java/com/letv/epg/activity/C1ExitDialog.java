/*
 * Shows a titleless dialog that asks the user to confirm leaving the app, with the exit_message
 * string formatted with the app name. Clicking any view except the cancel button releases the
 * shared log reporter, closes and clears the shared three-screen binder, and then calls the OnExit
 * listener to clear all activities. Cancel does none of this, and both buttons dismiss the dialog.
 */
package com.letv.epg.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.letv.epg.cache.StaticConst;

/*
 * 退出窗口的提示框
 */
public class C1ExitDialog extends Dialog implements android.view.View.OnClickListener {

    // 消息提示框的text
    private TextView exitMessage;
    // 提示框的OK键
    private TextView okButton;
    // 提示框的CANCEL键
    private TextView cancelButton;

    private OnExit listener;

    private Context context;

    /*
     * constructor
     * @param context 窗口使用的context
     * @param theme 提示框的style
     */
    public C1ExitDialog(final Context context, final int theme, final OnExit l) {
        super(context, theme);
        this.context = context;
        listener = l;
    }

    /*
     * 初始化提示框 获取控键对象,设置text,设置每个按键的单击事件,设置焦点在“确定”键上
     */
    private void initLayout() {
        exitMessage = (TextView) findViewById(R.id.exit_dialog_message);
        // 初始化信息
        String message = context.getResources().getString(R.string.exit_message);
        String appName = context.getResources().getString(R.string.app_name);
        // appName fills the format specifier in exit_message; arguments with no matching specifier
        // are ignored.
        String expMessage = String.format(message, appName);
        exitMessage.setText(expMessage);

        okButton = (TextView) findViewById(R.id.exit_dialog_ok_btn);
        cancelButton = (TextView) findViewById(R.id.exit_dialog_cancel_btn);
        // Focus starts on the OK button, so a plain confirm key press exits.
        okButton.requestFocus();
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /*
     * 点击用户按键的响应方法
     * 
     * @param v view
     */
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.exit_dialog_ok_btn:
        // The default case shares the OK branch, so any clicked view other than cancel exits.
        default:
            if(StaticConst.mLogReport!=null){
                StaticConst.mLogReport.release();
            }
            if(StaticConst.ThreeScreenBinder!=null){
                StaticConst.ThreeScreenBinder.closeSocket();
                // Clearing the reference stops a later exit from closing the same socket again.
                StaticConst.ThreeScreenBinder = null;
            }
            // The listener is stored unchecked by the constructor and must be non-null here.
            listener.clearAllActivity();
            break;
        case R.id.exit_dialog_cancel_btn:
            break;
        }
        this.dismiss();
    }

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c1_exit_dialog_layout);
        // initLayout looks views up by id, so it must run after setContentView.
        initLayout();
    }

    public interface OnExit {
        /**
         * 退出该模块.
         */
        void clearAllActivity();
    }
}
