/*
 * Supplies episode tiles to a list or grid from a list of episode models, which is set later
 * through notifyDataSetChanged(List) rather than by the constructor. getView reuses tiles through
 * a ViewHolder kept in the view tag. It paints a fixed square background and shows the episode
 * number, sizing the font by digit count. Until a list is given, the count is zero.
 */
package com.letv.epg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.component.EpisodesListItemModel;

import java.util.List;

public class PlayEpisodeAdapter extends BaseAdapter {
	private final String TAG = "PlayEpisodeAdapter";
	private LayoutInflater mLayoutInflater;
	/**
	 * Null until the first non-null list is passed to notifyDataSetChanged(List); getCount treats
	 * null as empty.
	 */
	private List<EpisodesListItemModel> mEpisodesList;
	private View parentView;

	public PlayEpisodeAdapter(Context context, LayoutInflater layoutInflater,
			View parentView) {
		this.mLayoutInflater = layoutInflater;
		this.parentView = parentView;
	}

	static class ViewHolder {
		ImageView imageUrl;
		TextView num;
		TextView time;
	}

	@Override
	public int getCount() {
		if (mEpisodesList == null) {
			return 0;
		}
		Log.d(TAG, "getCount,size:" + mEpisodesList.size());
		return mEpisodesList.size();
	}

	@Override
	public Object getItem(int position) {
		return mEpisodesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.c1_play_episode_item_small, null);
			
			holder.imageUrl = (ImageView) convertView
					.findViewById(R.id.play_ep_small_image);
			holder.num = (TextView) convertView
					.findViewById(R.id.play_ep_small_image_num_text);
			holder.time = (TextView) convertView
					.findViewById(R.id.play_ep_small_image_time_text);
			// Hidden once when the tile is created; recycled tiles keep it hidden.
			holder.time.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EpisodesListItemModel epsList = mEpisodesList
				.get(position);
		
		holder.imageUrl.setBackgroundResource(R.drawable.c1_main_squre);
		
		// Digit count decides the size: 999 has three digits and gets 40, while 1000 has four and
		// gets 20.
		int episodeNumber = epsList.getSeriesNum();
		// long numbers get a smaller font so they fit the tile
		if(String.valueOf(episodeNumber).length() <= 3 ) {
			holder.num.setTextSize(40);
		} else {
			holder.num.setTextSize(20);
		}
		// Episode number 0 shows an empty label instead of "0".
		if(episodeNumber == 0)
			holder.num.setText("");
		else
			holder.num.setText(String.valueOf(episodeNumber));
		return convertView;
	}

	public void notifyDataSetChanged(List<EpisodesListItemModel> epsList) {
		// A null list keeps the current data, but the view is still told to refresh.
		if (epsList != null) {
			this.mEpisodesList = epsList;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Formats milliseconds as hours:minutes:seconds; for example, 3725000 ms is 3725 s, or 62 min,
	 * giving 01:02:05. Hours do not wrap, so 100 hours print as three digits.
	 */
	private void switchTime(long videoDuration, TextView textView){
		long second = videoDuration / 1000;
		long minutes = second / 60;
		long hours = minutes / 60;
		long seconds = second % 60;
		long minute = minutes % 60;
		textView.setText(String.format("%02d:%02d:%02d", hours, minute, seconds)); 
	}
}
