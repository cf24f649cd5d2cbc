/*
 * Binds one day's live schedule entries into rows with start time, title and a status: upcoming,
 * playing or finished. The status comes from comparing each entry's start time, and the next
 * entry's, with the current time in getView. Start times are turned into full dates with
 * serverLiveDate, set through setServerLiveDate. getPlayingPos and getPlayingTitle find the
 * current entry by the same comparison. The constructor starts a background server-time fetch that
 * writes curDate and mCurDate when it completes.
 */
package com.letv.epg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.component.ServerTime;
import com.letv.epg.pojo.LiveContentModel;
import com.letv.epg.util.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 直播item adapter
 * 
 */
public class LiveAdapter extends BaseAdapter {

	private final String TAG = "LiveAdapter";
	private LayoutInflater mLayoutInflater = null;
	private List<LiveContentModel> mLiveContentList = null;
	private Context mContext = null;
	private ArrayList<Integer> PosArray = new ArrayList<Integer>();
	private Date curDate = null;
	private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Written by playing() while rows are bound, so it reflects the last playing row drawn.
	 */
	private int playingPos = 0;
	private String playingTitle = "";
	/**
	 * Date prefix that getDateFromTime joins to "HH:mm" start times.
	 */
	private String serverLiveDate = "1970-01-01";
	private Date mCurDate;
	/**
	 * Cached by getCount and read by getView for the last-row check, so it holds the count from
	 * the most recent getCount call.
	 */
	private int size = 0;

	public LiveAdapter(LayoutInflater inflater, Context mConetext) {
		this.mLayoutInflater = inflater;
		// Returns curDate as it is right now, which is null on construction. The fetched value
		// arrives later on another thread.
		this.mCurDate = getServerDate();
		this.mContext = mConetext;
		mLiveContentList = new ArrayList<LiveContentModel>();
	}

	/**
	 * get server date
	 * 
	 * @return
	 */
	private Date getServerDate() {
		if (curDate == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// Server time is parsed, converted to a long and back to a string, and parsed
					// again with getDateFromTime. Any exception leaves both date fields unchanged.
					ServerTime mServerTime = new ServerTime();
					try {
						long serverTime = TimeUtils.timeToLong(TimeUtils
								.strToTime(mServerTime.getServerTime()
										.getDatetime()));
						Date date = getDateFromTime(TimeUtils
								.longToStr(serverTime));
						curDate = date;
						mCurDate = date;
					} catch (Exception e) {
					}
				}
			}).start();
		}
		return curDate;
	}

	/**
	 * 是否在之前
	 * 
	 * @param beforeDate
	 * @param afterDate
	 * @return
	 */
	public boolean nowIsAferBoolean(Date beforeDate, Date afterDate) {
		// True only when afterDate is strictly later; equal times give false, and a null
		// beforeDate (an unparsable start time) also gives false.
		if (beforeDate == null) {
			return false;
		}
		return afterDate.after(beforeDate);
	}

	/**
	 * 播放结束
	 * 
	 * @param holder
	 */
	private void playOver(ViewHolder holder) {
		holder.text_status.setText("播放结束");
		holder.text_status.setTextColor(mContext.getResources().getColor(
				R.color.gray_text));
		holder.text_time.setTextColor(mContext.getResources().getColor(
				R.color.gray_text));
		holder.text_content.setTextColor(mContext.getResources().getColor(
				R.color.gray_text));
	}

	/**
	 * 正在播放
	 * 
	 * @param holder
	 * @param position
	 */
	private void playing(ViewHolder holder, int position) {
		// Records the title and position of the playing row as a side effect of drawing it.
		playingTitle = mLiveContentList.get(position).getTitle();
		holder.text_status.setText("正在播放");
		holder.text_status.setTextColor(mContext.getResources().getColor(
				R.color.live_gray_text));
		holder.text_time.setTextColor(Color.YELLOW);
		holder.text_content.setTextColor(Color.YELLOW);
		playingPos = position;
	}

	/**
	 * 敬请期待
	 * 
	 * @param holder
	 */
	private void willPlay(ViewHolder holder) {
		holder.text_status.setText("敬请期待");
		holder.text_status.setTextColor(mContext.getResources().getColor(
				R.color.live_gray_text));
		holder.text_time.setTextColor(mContext.getResources().getColor(
				R.color.live_gray_text));
		holder.text_content.setTextColor(Color.WHITE);
	}

	@Override
	public int getCount() {
		if (mLiveContentList != null) {
			// A null list keeps the previous size instead of resetting it to 0.
			size = mLiveContentList.size();
		}
		return size;
	}

	/**
	 * 获取现在时间
	 * 
	 * @return
	 */
	public Date getCurDate() {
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
			// A timestamp longer than 15 chars is used as is. A time under 10 chars needs a
			// serverLiveDate of at least 10 chars. Other input yields null.
			if (time.length() > 15
					|| (serverLiveDate != null && serverLiveDate.length() >= 10
							&& time != null && time.length() < 10)) {
				// For example "08:00" becomes serverLiveDate + " 08:00:00", while "08:00:00" (8
				// chars) is parsed unchanged.
				if (time.lastIndexOf("-") != -1 || time.length() >= 6) {
					dataStr = time;
				} else {
					String liveDate = serverLiveDate.trim();
					dataStr = liveDate + " " + time.trim() + ":00";
				}
				curDate = formatter.parse(dataStr);
			}
		} catch (ParseException e) {
			try {
				// Fallback after a parse error: "HH:mm" is set on today's calendar, keeping the
				// current seconds; if that fails too the result is null.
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

	@Override
	public Object getItem(int position) {
		Log.d(TAG, "getItem,param:" + position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		Log.d(TAG, "getItemId,param:" + position);
		return 0;
	}

	/**
	 * 获取直播当前节目的pos
	 * 
	 * @return
	 */
	public int getPlayingPos() {
		// Scans for the first entry that has started whose next entry has not. If the last entry
		// has started, the scan stops there. With no match the loop ends at size and the index
		// resets to 0.
		Date nowDate = getCurDate();
		int index = 0;
		if (mLiveContentList != null && mLiveContentList.size() > 0) {
			for (index = 0; index < mLiveContentList.size(); index++) {
				if (nowIsAferBoolean(getDateFromTime(mLiveContentList
						.get(index).getPlaytime()), nowDate)) {
					if ((index + 1) == mLiveContentList.size()) {
						break;
					} else if ((index + 1) < mLiveContentList.size()) {
						if (!nowIsAferBoolean(getDateFromTime(mLiveContentList
								.get(index + 1).getPlaytime()), nowDate)) {
							break;
						}
					} else {
						index = mLiveContentList.size() - 1;
					}
				}
			}
			if (index >= mLiveContentList.size()) {
				index = 0;
			}
			Log.d(TAG, "getLivePlayingPos,pos:" + index);
			return index;
		}
		return 0;
	}

	/**
	 * 获取当前播放节目名称
	 * 
	 * @return
	 */
	public String getPlayingTitle() {
		// With an empty list getPlayingPos returns 0, so this needs at least one entry.
		playingTitle = mLiveContentList.get(getPlayingPos()).getTitle();
		return playingTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// 判断现在时间
		mCurDate = getCurDate();
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.c1_main_item_text_new, null);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.main_text_time);
			holder.text_status = (TextView) convertView
					.findViewById(R.id.main_text_status);
			holder.text_content = (TextView) convertView
					.findViewById(R.id.main_text_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 当前bean的值
		LiveContentModel mLiveContent = mLiveContentList.get(position);
		String currentTime = mLiveContent.getPlaytime();
		holder.text_time.setText(currentTime);
		holder.text_content.setText(mLiveContent.getTitle());

		// 现在时间在当前时间之前
		if (!nowIsAferBoolean(getDateFromTime(currentTime), mCurDate)) {
			willPlay(holder);
		} else {
			if (nowIsAferBoolean(getDateFromTime(currentTime), mCurDate)) {
				// 判断正在播放
				if ((position + 1) >= size) {
					// 正在播放
					playing(holder, position);
				} else {
					// 下一结目早与现在的，本节目都结束了
					if (!nowIsAferBoolean(getDateFromTime(mLiveContentList.get(
							position + 1).getPlaytime()), mCurDate)) {
						// 正在播放
						playing(holder, position);
					} else {
						// 已经播放完毕
						playOver(holder);
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * 通知数据从新加载
	 * 
	 * @param list
	 */
	public void notifyDataSetChanged(ArrayList<LiveContentModel> list) {
		Log.d(TAG, "notifyDataSetChanged");
		// The list is replaced by reference. mCurDate is filled from the device clock only if no
		// time was set yet.
		mLiveContentList = list;
		Log.d(TAG, "mLiveContentList:\t " + mLiveContentList.size());
		if (mCurDate == null) {
			mCurDate = getCurDate();
			Log.d(TAG, "notifyDataSetChanged,mCurDate:" + mCurDate);
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置当前的时间
	 * 
	 * @param date
	 */
	public void setCurDate(Date date) {
		// Sets both fields, so a later getServerDate call skips the background fetch.
		mCurDate = date;
		curDate = date;
	}

	/**
	 * set server live date
	 * 
	 * @param serverLiveDate
	 */
	public void setServerLiveDate(String serverLiveDate) {
		this.serverLiveDate = serverLiveDate;
	}

	static class ViewHolder { // 自定义控件集合
		TextView text_time, text_status, text_content;
	}
}
