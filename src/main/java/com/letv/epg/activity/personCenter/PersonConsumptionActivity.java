/*
 * Lists the user's consumption records. A background task loads them into mData and always posts a
 * message. handleMessage sets the layout and header before checking the data, so the page stays
 * visible behind the prompt shown for a null or empty list, and confirming that prompt closes the
 * screen.
 */
package com.letv.epg.activity.personCenter;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.personCenter.PersonConsumptionAdapter;
import com.letv.epg.data.PersonConsumptionData;
import com.letv.epg.util.MsgUtil;

import java.util.List;
import java.util.Map;

public class PersonConsumptionActivity extends PersonBaseActivity implements Handler.Callback {
	private PersonConsumptionActivity currInstance = this;
	private List<Map<String, Object>> mData = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler(this);

		// 加载数据;
		new LoadDataTask().execute("");
	}

	private void init(List<Map<String, Object>> mData) {
		ListView listView = (ListView) findViewById(R.id.m_box_list_1);

		listView.setAdapter(new PersonConsumptionAdapter(this, mData));
		listView.requestFocus();
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (pBar != null && pBar.isShowing()) {
			pBar.cancel();
		}

		setContentView(R.layout.act_person_consumption);
		initHead(R.drawable.title_4);

		// A null list and an empty list are both treated as having no records.
		if (mData == null || mData.isEmpty()) {
			String title = getString(R.string.msg_title_tips);
			String value = getString(R.string.center_msg_no_consumption);
			new MsgUtil(this).showPromptMsg(title, value, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
		} else {
			init(mData);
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
			mData = new PersonConsumptionData(currInstance).getData();

			Message msgObj = new Message();
			// Always 0, so emptiness is judged from mData in handleMessage and not from this code.
			msgObj.what = 0;
			handler.sendMessage(msgObj);

			return mData;
		}
	}
}
