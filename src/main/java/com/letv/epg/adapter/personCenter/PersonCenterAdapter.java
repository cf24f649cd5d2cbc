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
 * and "img" (a drawable id).
 */
public class PersonCenterAdapter extends BaseAdapter {
	class ViewHolder {
		TextView title;
		TextView info;
		ImageView img;
	}

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;

	public PersonCenterAdapter(Context context, List<Map<String, Object>> data) {
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
	}

	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.act_person_center_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.info = (TextView) convertView.findViewById(R.id.info);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> row = mData.get(position);
		holder.title.setText((String) row.get("title"));
		holder.info.setText((String) row.get("info"));
		holder.img.setImageResource((Integer) row.get("img"));
		return convertView;
	}
}
