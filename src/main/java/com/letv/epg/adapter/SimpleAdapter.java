/*
 * Binds a list of Simple rows to a caller-supplied layout. The constructor fixes which TextView
 * and Button ids to look up, setData swaps the rows, and setSelectItem picks one row to draw with
 * a given background. Each new row view caches its widgets in a ViewHolder tag and wires the
 * shared click listener once. Every bind then rewrites text, background and button tags, so a
 * click handler can read the row's Simple from the clicked view's tag.
 */
package com.letv.epg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.letv.epg.pojo.Simple;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic list adapter: fills up to five TextViews of the given layout with
 * the columns of a {@link Simple} row, attaches the click listener to the
 * given buttons and tags each button with the row's item.
 */

public class SimpleAdapter extends BaseAdapter {
	class ViewHolder {
		/**
		 * Ten slots each, so the id arrays may hold at most ten entries; only the first five
		 * TextViews receive text.
		 */
		TextView[] Texts = new TextView[10];
		Button[] Buttons = new Button[10];
	}

	/**
	 * Shared empty default, so getCount returns 0 before setData is called.
	 */
	static List<Simple> emptyList = new ArrayList<Simple>();
	int layoutId = 1;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	int onImgId = 0;

	private List<Simple> data = emptyList;
	private int[] textViewIds;
	private int[] buttonIds;
	View.OnClickListener buttonClickListener;
	Object param;

	public SimpleAdapter(int[] textViewIds, int layoutId, int[] buttonIds,
			Object param, View.OnClickListener buttonClickListener) {
		this.textViewIds = textViewIds;
		this.buttonIds = buttonIds;
		this.layoutId = layoutId;
		this.buttonClickListener = buttonClickListener;
		this.param = param;
	}

	/**
	 * Takes effect on the next bind; it does not trigger a refresh itself.
	 */
	public void setSelectItem(int selectItem, int onImgId) {
		this.selectItem = selectItem;
		this.onImgId = onImgId;
	}

	public void setData(List<Simple> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public Simple getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		SimpleAdapter.ViewHolder holder = null;

		if (convertView == null) {

			holder = new SimpleAdapter.ViewHolder();
			convertView = View.inflate(parent.getContext(), layoutId, null);
			
			for (int i = 0; i < textViewIds.length; i++){
				holder.Texts[i] = (TextView) convertView.findViewById(textViewIds[i]);
			}

			if (buttonIds != null) {
				for (int j = 0; j < buttonIds.length; j++) {
					holder.Buttons[j] = (Button) convertView.findViewById(buttonIds[j]);
					// The listener is attached once per created view; reuse keeps it, and only the
					// tag changes per position.
					holder.Buttons[j].setOnClickListener(buttonClickListener);
				}
			}
			
			convertView.setTag(holder);
		} else {
			holder = (SimpleAdapter.ViewHolder) convertView.getTag();
		}
		// Every bind resets the background, since a recycled view may have been the selected row;
		// resource 0 clears it.
		if (position == selectItem) {
			convertView.setBackgroundResource(onImgId);
		} else {
			convertView.setBackgroundResource(0);
		}

		for (int i = 0; i < textViewIds.length; i++){
			if (i == 0){
				holder.Texts[i].setText(data.get(position).getColumn1());
			}else if (i == 1){
				holder.Texts[i].setText(data.get(position).getColumn2());
			}else if (i == 2){
				holder.Texts[i].setText(data.get(position).getColumn3());
			}else if (i == 3){
				holder.Texts[i].setText(data.get(position).getColumn4());
			}else if (i == 4){
				holder.Texts[i].setText(data.get(position).getColumn5());
			}
		}

		if (buttonIds != null) {
			for (int i = 0; i < buttonIds.length; i++) {
				// With a non-null param, each bound row's Simple receives it, so the listener can
				// reach it through the button tag.
				if (param != null)
					data.get(position).setParam(param);
				holder.Buttons[i].setTag(data.get(position));
			}
		}

		return convertView;
	}
}
