/*
 * Shows code streams as grid cells, each labelled with the stream's name, with one selected index
 * drawn with a focus background behind its image. setData replaces the list and refreshes. Widgets
 * are cached per cell in a ViewHolder tag.
 */
package com.letv.epg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.pojo.CodeStream;

import java.util.List;

public class StreamAdapter extends BaseAdapter {
	class ViewHolder {
		  TextView detail_variety_grid_txt;
		  ImageView detail_stream_grid_image;
		  ImageView detail_stream_grid_mark;
	}
	
	private List<CodeStream> data;	
	/**
	 * Starts at 0, so the first stream is highlighted by default.
	 */
	private int selectedIndex = 0;
	
	public int getCount() {
		return data == null ? 0 : data.size();
	}
	
	public void setData(List<CodeStream> data) {
		this.data = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Does not refresh by itself; the highlight moves when the grid next binds its cells, for
	 * example after setData.
	 */
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
	}

	public CodeStream getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(parent.getContext(), R.layout.activity_detail_page_stream_grid, null);
				holder.detail_stream_grid_image = (ImageView)convertView.findViewById(R.id.detail_stream_grid_image);
				holder.detail_variety_grid_txt = (TextView)convertView.findViewById(R.id.stream_txt);
				holder.detail_stream_grid_mark = (ImageView)convertView.findViewById(R.id.detail_stream_grid_mark);
				convertView.setTag(holder);
				
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			holder.detail_variety_grid_txt.setText(data.get(position).getName());
			if(selectedIndex == position){
				holder.detail_stream_grid_image.setBackgroundResource(R.drawable.play_btn_focus);
			} else {
				// Resource 0 clears the background a recycled cell may still carry from being
				// selected.
				holder.detail_stream_grid_image.setBackgroundResource(0);
			}
			return convertView;
	}
	
}
