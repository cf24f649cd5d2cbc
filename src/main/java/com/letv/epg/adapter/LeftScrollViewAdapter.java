/*
 * Binds a list of live channels into rows showing a 1-based index, the channel name and the
 * programme that is on now. getView stores the row's LiveModel in mLiveModel before calling
 * getPlayingTitle, because getDateFromTime builds full timestamps from that model's date.
 * getPlayingTitle compares the device clock with each schedule entry's start time to pick the
 * current title. The row at livePosition is drawn in the focus colour, all others in the normal
 * title colour. notifyDataSetChanged(list) swaps in a new channel list.
 */
package com.letv.epg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.pojo.LiveChannelStream;
import com.letv.epg.pojo.LiveContentModel;
import com.letv.epg.pojo.LiveModel;
import com.letv.epg.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * LeftList ListView ListAdapter
 * 
 */
public class LeftScrollViewAdapter extends BaseAdapter {

	private final String TAG = "LeftScrollViewAdapter";
	private Context context = null;
	private ArrayList<LiveChannelStream> liveChannelStreamList = null;// list
																		// data
	private LayoutInflater layoutInflater = null;
	/**
	 * Model of the row being bound; getPlayingTitle and getDateFromTime both read it, so they only
	 * make sense after getView has set it.
	 */
	private LiveModel mLiveModel;
	// live的pos
	private int livePosition = 0;

	/**
	 * set livePosition
	 * 
	 * @param livePosition
	 */
	public void setLivePosition(int livePosition) {
		this.livePosition = livePosition;
	}

	/**
	 * get livePosition
	 * 
	 * @return livePosition
	 */
	public int getLivePosition() {
		return livePosition;
	}

	/**
	 * LeftScrollViewAdapter Constructor
	 * 
	 * @param context
	 * @param list
	 */
	public LeftScrollViewAdapter(Context context,
			ArrayList<LiveChannelStream> list) {
		this.context = context;
		this.liveChannelStreamList = list;
		layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return liveChannelStreamList == null ? 0 : liveChannelStreamList.size();
	}

	@Override
	public Object getItem(int position) {
		return liveChannelStreamList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.left_scroll_convert_view, null);
			viewHolder.view_index_id = (TextView) convertView
					.findViewById(R.id.view_index_id);
			viewHolder.tv_channel_text = (TextView) convertView
					.findViewById(R.id.tv_channel_text);
			viewHolder.tv_channel_detail_text = (TextView) convertView
					.findViewById(R.id.tv_channel_detail_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LiveChannelStream liveChannelStream = liveChannelStreamList
				.get(position);
		// Position 0 is shown as "1 . ", position 4 as "5 . ".
		viewHolder.view_index_id.setText((position + 1) + " . ");
		viewHolder.tv_channel_text.setText(liveChannelStream.getChannelName());
		mLiveModel = liveChannelStream.getLiveContent();
		String playingTitle = getPlayingTitle(mLiveModel);
		// A null title comes from a row with no LiveModel or no content list.
		if (playingTitle == null) {
			playingTitle = "暂无节目单信息";
		}
		viewHolder.tv_channel_detail_text.setText(playingTitle);
		// Colours are set in both branches because recycled views keep the colour of the row they
		// last showed.
		if (livePosition == position) {
			viewHolder.view_index_id.setTextColor(this.context.getResources()
					.getColor(R.color.home_right_live_focus));
			viewHolder.tv_channel_text.setTextColor(this.context.getResources()
					.getColor(R.color.home_right_live_focus));
			viewHolder.tv_channel_detail_text
					.setTextColor(this.context.getResources().getColor(
							R.color.home_right_live_focus));
		} else {
			viewHolder.view_index_id.setTextColor(this.context.getResources()
					.getColor(R.color.live_title));
			viewHolder.tv_channel_text.setTextColor(this.context.getResources()
					.getColor(R.color.live_title));
			viewHolder.tv_channel_detail_text.setTextColor(this.context
					.getResources().getColor(R.color.live_title));
		}
		return convertView;
	}

	/**
	 * replace the channel list and refresh
	 * 
	 * @param list
	 */
	public void notifyDataSetChanged(ArrayList<LiveChannelStream> list) {
		this.liveChannelStreamList = list;
		this.notifyDataSetChanged();
	}

	public static class ViewHolder {// 自定义控件集合
		private TextView tv_channel_text;// 频道名称
		private TextView view_index_id;// 序号
		private TextView tv_channel_detail_text;// 当前播放节目
	}

	/**
	 * True only when afterDate is strictly later; equal dates or a null beforeDate give false.
	 */
	private boolean nowIsAferBoolean(Date beforeDate, Date afterDate) { // 日期在之前
		if (beforeDate == null) {
			return false;
		}
		return afterDate.after(beforeDate);
	}

	/**
	 * get current time
	 * 
	 * @return
	 */
	public Date getCurDate() {
		// Formatting to seconds and parsing back through TimeUtils.strToTime drops the
		// milliseconds, so comparisons work on whole seconds.
		Date now = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dataStr = formatter.format(now);
		Log.d(TAG, "getCurDate:" + dataStr);
		return TimeUtils.strToTime(dataStr);
	}

	/**
	 * get Date from start time
	 * 
	 * @param time HH:mm or yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public Date getDateFromTime(String time) {
		Date curDate = null;
		try {
			SimpleDateFormat formatter;
			formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dataStr = "";
			// A full timestamp (longer than 15 chars) is used as is. A short time under 10 chars
			// is used only when the live model has a date of at least 10 chars. Any other input
			// leaves the result null.
			if (time.length() > 15
					|| (mLiveModel.getDate() != null
							&& mLiveModel.getDate().length() >= 10 && time != null && time
							.length() < 10)) {
				// For example "20:30" has no '-' and is 5 chars long, so it becomes the live date
				// followed by " 20:30:00". Anything with '-' or 6 or more chars is parsed
				// unchanged.
				if (time.lastIndexOf("-") != -1 || time.length() >= 6) {
					dataStr = time;
				} else {
					String liveDate = mLiveModel.getDate().trim();
					dataStr = liveDate + " " + time.trim() + ":00";
				}
				curDate = formatter.parse(dataStr);
			}
		} catch (ParseException e) {
			// If parsing fails, "HH:mm" is applied to today's calendar. Seconds and milliseconds
			// stay from the current moment, and a result that cannot be built stays null.
			try {
				Calendar calendar = Calendar.getInstance();
				String dataStr[] = time.split(":");
				calendar.set(Calendar.HOUR_OF_DAY,
						Integer.valueOf(dataStr[0]).intValue());
				calendar.set(Calendar.MINUTE,
						Integer.valueOf(dataStr[1]).intValue());
				curDate = calendar.getTime();
			} catch (Exception e1) {
				e1.printStackTrace();
				e.printStackTrace();
			}
		}
		return curDate;
	}

	/**
	 * get playing title by server time
	 * 
	 * @return
	 */
	public String getPlayingTitle(LiveModel liveModel) {
		if (liveModel == null) {
			return null;
		}
		// Empty rather than null when the schedule exists but no entry matches.
		String title = "";
		// get current time
		Date curDate = getCurDate();

		ArrayList<LiveContentModel> liveContentModelList;
		// get live content model list
		liveContentModelList = liveModel.getLiveContentList();
		if (liveContentModelList == null) {
			Log.e(TAG, "getPlayingTitle, live content model list is null");
			return null;
		}
		// is 23:59
		if (!nowIsAferBoolean(getDateFromTime("23:59"), curDate)) {
			// Reached only while now is not later than 23:59 on the live date. An entry matches
			// when it has started and the next one has not, and the last matching entry wins.
			for (int i = 0; i < liveContentModelList.size(); i++) {
				LiveContentModel liveContentModel = liveContentModelList.get(i);
				if (this.nowIsAferBoolean(getDateFromTime(liveContentModel
						.getPlaytime()), curDate)) {
					// If the final entry has started, it is on until the end of the schedule.
					if ((i + 1) >= liveContentModelList.size()) {
						return liveContentModelList.get(i).getTitle();
					}
					if (!nowIsAferBoolean(getDateFromTime(liveContentModelList
							.get(i + 1).getPlaytime()), curDate)) {
						title = liveContentModel.getTitle();
					}
				}
			}
			Log.d(TAG, "getPlayingTitle, title:" + title);
		} else { // 从新获取节目单
			// After 23:59 of the live date, a fixed message asking to fetch the schedule again is
			// returned.
			return title = "需要从新获取节目,请稍后。";
		}
		return title;
	}

}
