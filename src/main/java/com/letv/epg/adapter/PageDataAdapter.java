/*
 * A general row adapter that inflates a given layout and fills it from a list of string rows. Each
 * row puts its first strings into the TextViews named by textViewIds, in order. The strings after
 * those become tags on the Buttons named by buttonIds, which all share one click listener.
 * setSelectItem marks one row to draw with a chosen background, and setData swaps in a new page of
 * rows.
 */
package com.letv.epg.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.letv.epg.listener.ButtonClickListener;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * @param onImgId
 *            selected bg img by pos
 */
public class PageDataAdapter extends BaseAdapter implements Intefaces.PageAdapter {

	/**
	 * Shared empty list, so getCount is 0 before the first setData.
	 */
	static List<List<String>> emptyData = new ArrayList<List<String>>();
	int layoutId = 1;
	private int[] buttonIds;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selectItem = -1;
	int onImgId = 0;
	private int[] textViewIds;
	private List<List<String>> data = emptyData;
	ButtonClickListener buttonClickListener;

	public PageDataAdapter(int[] textViewIds, int layoutId, int[] buttonIds,
			ButtonClickListener buttonClickListener) {
		this.textViewIds = textViewIds;
		this.buttonIds = buttonIds;
		this.layoutId = layoutId;
		this.buttonClickListener = buttonClickListener;
	}

	public void setSelectItem(int selectItem, int onImgId) {
		this.selectItem = selectItem;
		this.onImgId = onImgId;
	}

	class ViewHolder {
		/**
		 * Fixed at 10 slots, so textViewIds and buttonIds may each hold at most 10 ids.
		 */
		TextView[] Texts = new TextView[10];
		Button[] Buttons = new Button[10];
	}

	@Override
	public void setData(Data data) {
		// The row list is taken from the Data object by reference and the view is refreshed.
		this.data = data.getDatas();
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(parent.getContext(), layoutId, null);
			for (int i = 0; i < textViewIds.length; i++) {
				viewHolder.Texts[i] = (TextView) convertView
						.findViewById(textViewIds[i]);
			}
			if (buttonIds != null) {
				for (int i = 0; i < buttonIds.length; i++) {
					viewHolder.Buttons[i] = (Button) convertView
							.findViewById(buttonIds[i]);
					// Every button shares the one listener, and the row value stored in its tag
					// tells the clicks apart.
					viewHolder.Buttons[i].setOnClickListener(buttonClickListener);
				}
			}

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == selectItem) {
			Log.d("PageDataAdapter", "selectItem:" + selectItem);
			convertView.setBackgroundResource(onImgId);
		} else {
			// Resetting to 0 clears a highlight that a recycled view kept from an earlier row.
			convertView.setBackgroundResource(0);
		}
		for (int i = 0; i < textViewIds.length; i++) {
			viewHolder.Texts[i].setText(data.get(position).get(i));
		}
		if(buttonIds!=null){
			for (int i = 0; i < buttonIds.length; i++) {
				// Each row must hold textViewIds.length + buttonIds.length strings. For example,
				// with 2 text ids and 1 button id, row ["a","b","c"] shows a and b and tags the
				// button with c.
				viewHolder.Buttons[i].setTag(data.get(position).get(textViewIds.length+i));
			}
		}

		return convertView;
	}


}
