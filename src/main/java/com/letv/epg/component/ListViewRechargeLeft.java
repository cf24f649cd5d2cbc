/*
 * Builds the recharge center's left-hand list and opens a recharge screen for a clicked row. The
 * constructor loads the fixed "recharge/leftlist" data asynchronously. onDataArrived numbers the
 * rows, sets the page title from the preselected row, builds the ListView adapter and fills it. A
 * row click moves the highlight and calls onClickView, which starts one of five recharge
 * activities by row index. No screen is opened when the data first arrives.
 */
package com.letv.epg.component;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.activity.ui1.recharge.LeCartReChargeActivity;
import com.letv.epg.activity.ui1.recharge.OnlinePayActivity;
import com.letv.epg.activity.ui1.recharge.PhoneMsgReChargeActivity;
import com.letv.epg.activity.ui1.recharge.PrepaidCardActivity;
import com.letv.epg.activity.ui1.recharge.ReChargeActivity;
import com.letv.epg.adapter.PageDataAdapter;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;

import java.util.ArrayList;
import java.util.List;

public class ListViewRechargeLeft implements PageDataLoader.OnDataArrivedListener<Data>, Intefaces.MultiViewClickListener {
	private Activity activity;
	private TextView tv;
	List<List<String>> newDatas;
	PageDataAdapter pageDataAdapter;
	/**
	 * Index of the row to preselect; onDataArrived uses it directly as a list index, so it must
	 * lie within the loaded rows.
	 */
	private int initItem = -1;
	private ListView listView;
	
	/**
	 * Highlighted row index; the click handler reads it to clear the old highlight before
	 * replacing it.
	 */
	int viewPosition = -1;
	/**
	 * Holds the preselected row's original second column.
	 */
	int clickPosition = -1;

	public ListViewRechargeLeft(Activity activity, TextView title, int initItem) {
		this.activity = activity;
		this.tv = title;
		this.initItem = initItem;
		ListPageData task = new ListPageData(title.getContext(), this);
		task.execute("recharge/leftlist");
	}

	private void setLeftListAdapter(Activity activity, TextView title) {
		listView = (ListView) this.activity.findViewById(R.id.listRechargeView);
		pageDataAdapter = new PageDataAdapter(new int[] { R.id.Text1 }, R.layout.e_list_left, null, null);
		pageDataAdapter.setSelectItem(viewPosition, R.drawable.p_nav_on);
		listView.setAdapter(pageDataAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e("ddd", "onItemClick");
				View oldView = parent.getChildAt(viewPosition);
				if (null != oldView) {
					Log.e("ddd", "oldView!=null");
					oldView.setBackgroundResource(0);
				}
				if (null != view)
					view.setBackgroundResource(R.drawable.p_nav_on);
				// Reads the third element of the adapter's item, which comes from the unconverted
				// Data given to setData; it is only logged.
				String order = (String) ((List<String>) listView.getAdapter().getItem(position)).get(2);
				Log.e("order and position", order + "- - " + position);
				// Column 1 of a converted row is its own index, so this passes position itself;
				// viewPosition is updated only afterwards, so the old-highlight lookup above still
				// refers to the previous row.
				onClickView("", Integer.valueOf(newDatas.get(position).get(1)), position);
				viewPosition = position;
			}

		});
	}

	@Override
	public void onDataArrived(Data newData) {
		newDatas = convertArrivedData(newData);

		// After conversion, column 1 holds the row index, so viewPosition ends up equal to
		// initItem and clickPosition gets the row's original second column.
		List<String> data = newDatas.get(initItem);
		viewPosition = Integer.valueOf(data.get(1));
		clickPosition = Integer.valueOf(data.get(2));
		String title = newDatas.get(viewPosition).get(0);
		tv.setText("充值中心-->" + title);

		setLeftListAdapter(activity, tv);

		// The adapter receives the original Data, not the numbered copy in newDatas.
		pageDataAdapter.setData(newData);
	}

	/** Inserts the item index as a new second column of each row. */
	private List<List<String>> convertArrivedData(Data data) {
		// Example: row 1 ["Card","7","x"] becomes ["Card","1","7","x"]; a row with a single
		// element gets no index column because i never reaches 1.
		List<List<String>> newDatas = new ArrayList<List<String>>();
		int count = 0;
		for (List<String> oldData : data.getDatas()) {
			List<String> newData = new ArrayList<String>();
			int i = 0;
			for (String o : oldData) {
				if (i == 1)
					newData.add(String.valueOf(count));
				newData.add(o);
				i++;
			}
			count++;
			newDatas.add(newData);
		}
		return newDatas;
	}

	@Override
	public void onClickView(String view, Integer position, Integer dataPosition) {
		Log.e("position is ", position + "");
		Intent itemIntent = new Intent();
		// Row indexes 0 to 4 each start one recharge activity in a new task; any other index does
		// nothing.
		switch (position) {
		case 0:
			itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itemIntent.setClass(activity, ReChargeActivity.class);
			activity.startActivity(itemIntent);
			break;
		case 1:
			itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itemIntent.setClass(activity, OnlinePayActivity.class);
			activity.startActivity(itemIntent);
			break;
		case 2:
			itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itemIntent.setClass(activity, PrepaidCardActivity.class);
			activity.startActivity(itemIntent);
			break;
		case 3:
			itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itemIntent.setClass(activity, LeCartReChargeActivity.class);
			activity.startActivity(itemIntent);
			break;
		case 4:
			itemIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			itemIntent.setClass(activity, PhoneMsgReChargeActivity.class);
			activity.startActivity(itemIntent);
			break;
		default:
			break;
		}
	}

}
