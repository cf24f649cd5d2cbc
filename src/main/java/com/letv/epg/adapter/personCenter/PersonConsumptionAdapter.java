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
 * Rows of my consumption: "title" (product name), "info" (validity) and "img" (in use or expired
 * mark). A row without "img", whose expiry is unknown, shows no mark.
 */
public class PersonConsumptionAdapter extends BaseAdapter {
	class ViewHolder {
		TextView title;
		TextView info;
		ImageView img;
	}

	private LayoutInflater mInflater;
	private List<Map<String, Object>> mData;

	public PersonConsumptionAdapter(Context context, List<Map<String, Object>> data) {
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
			convertView = mInflater.inflate(R.layout.act_person_consumption_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.m_title);
			holder.info = (TextView) convertView.findViewById(R.id.m_info);
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> row = mData.get(position);
		holder.title.setText((String) row.get("title"));
		holder.info.setText((String) row.get("info"));
		Integer img = (Integer) row.get("img");
		if (img == null) {
			holder.img.setVisibility(View.INVISIBLE);
		} else {
			holder.img.setImageResource(img);
			holder.img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
