/*
 * Binds a list of row maps to inflated rows for a list widget, and reuses each row's child views
 * through a ViewHolder kept as the view's tag. A subclass can pass its own layout and text view
 * ids. The image view is always looked up as R.id.img, so every layout used here needs a view with
 * that id.
 */
package com.letv.epg.adapter.personCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the person centre: each map holds "title" (the text click routing reads back), "info"
 * and "img" (a drawable id; a row without one shows no image).
 */
public class PersonCenterAdapter extends BaseAdapter {
	/**
	 * Child views are found once per inflated row, so a recycled row skips the findViewById calls.
	 */
	class ViewHolder {
		TextView title;
		TextView info;
		ImageView img;
	}

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;
	private final int mLayout, mTitleId, mInfoId;

	public PersonCenterAdapter(Context context, List<Map<String, Object>> data) {
		this(context, data, R.layout.act_person_center_list, R.id.title, R.id.info);
	}

	protected PersonCenterAdapter(Context context, List<Map<String, Object>> data, int layout, int titleId, int infoId) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		this.mLayout = layout;
		this.mTitleId = titleId;
		this.mInfoId = infoId;
	}

	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Passing the parent gives the row the right layout params, and false leaves it to the
			// list widget to add the row.
			convertView = mInflater.inflate(mLayout, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(mTitleId);
			holder.info = (TextView) convertView.findViewById(mInfoId);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> row = mData.get(position);
		// The values are cast, so a "title" or "info" value that is not a String throws
		// ClassCastException.
		holder.title.setText((String) row.get("title"));
		holder.info.setText((String) row.get("info"));
		Integer img = (Integer) row.get("img");
		// INVISIBLE keeps the row's layout the same with or without an image. The else branch must
		// set VISIBLE again because a recycled row may have been hidden by an earlier one.
		if (img == null) {
			holder.img.setVisibility(View.INVISIBLE);
		} else {
			holder.img.setImageResource(img);
			holder.img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
