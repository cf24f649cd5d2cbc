/*
 * Shows the personal-center menu if PersonCenterData allows it. onCreate starts a background load,
 * which stores the menu data and expiry text in fields and posts a message. handleMessage then
 * either prompts and closes, or sets the layout and builds the list, so init's view lookups rely
 * on this order.
 */
package com.letv.epg.activity.personCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.personCenter.PersonCenterAdapter;
import com.letv.epg.data.PersonCenterData;
import com.letv.epg.util.MsgUtil;

import java.util.List;
import java.util.Map;

public class PersonCenterActivity extends PersonBaseActivity implements Handler.Callback {
	private PersonCenterActivity currInstance = this;
	private List<Map<String, Object>> mData = null;
	private String expiredTimeInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created in onCreate on the main thread, so handleMessage runs on the UI thread even
		// though the task posts from a worker thread.
		handler = new Handler(this);

		// 加载数据;
		new LoadDataTask().execute("");
	}

	private void init() {
		ListView listView = (ListView) findViewById(R.id.list_1);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				// Items are matched by their title text against string resources, not by position.
				// The network-test entry starts nothing.
				String title = (String) ((TextView) view.findViewById(R.id.title)).getText();
				Intent intent = null;
				if (getString(R.string.my_account).equals(title)) {
					intent = new Intent(PersonCenterActivity.this, PersonMyAccountActivity.class);
					// Passes on the expiry text that was loaded with the menu data.
					intent.putExtra("expiredTimeInfo", expiredTimeInfo);
				} else if (getString(R.string.order).equals(title)) {
					intent = new Intent(PersonCenterActivity.this, OrderProductsActivity.class);
				} else if (getString(R.string.play_log).equals(title)) {
					intent = new Intent(PersonCenterActivity.this, PersonHistoryActivity.class);
				} else if (getString(R.string.network_test).equals(title)) {
				}

				if (intent != null) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivityAndSendLog(intent);
				}
			}
		});

		listView.setAdapter(new PersonCenterAdapter(this, mData));
		listView.requestFocus();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (pBar != null && pBar.isShowing()) {
			pBar.cancel();
		}

		// -1 means the center must not be shown, and the prompt's button closes the screen.
		if (msg.what == -1) {
			String title = getString(R.string.msg_title_tips);
			String value = getString(R.string.center_msg_no_show);
			new MsgUtil(this).showPromptMsg(title, value, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
		} else {
			setContentView(R.layout.act_person_center);
			initHead(R.drawable.title_1);
			init();
		}

		return false;
	}

	/**
	 * load data;
	 *
	 */
	protected class LoadDataTask extends AsyncTask<Object, Void, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(Object... params) {
			Message msgObj = new Message();

			PersonCenterData pcd = new PersonCenterData(currInstance);

			// These fields are written on the worker thread and read only after the message
			// reaches handleMessage.
			if (pcd.isShowPersionCenter()) {
				mData = pcd.getData();
				expiredTimeInfo = pcd.getExpiredTimeInfo();
				msgObj.what = 0;
			} else {
				msgObj.what = -1;
			}

			handler.sendMessage(msgObj);

			return mData;
		}
	}
}
