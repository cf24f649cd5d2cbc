/*
 * Shows a list of sports live programs, one row per program with a status label, start time,
 * teams, match and category. The list arrives through notifyDataSetChanged(ArrayList). getView
 * maps the program's status, compared with localized resource strings, to a label and colour:
 * preview is white, live is red and playback is green. It colours the other four fields blue for
 * the selected position and white otherwise. setSelectedPos moves that selection and redraws, and
 * row widgets are cached in a ViewHolder kept in each view's tag.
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
import com.letv.epg.model.SportsLiveProgramModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SportsAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private ArrayList<SportsLiveProgramModel> sportsLiveProgramList;
	private Context mContext;
	private int focusedPos = -1;
	private ArrayList<Integer> mBlueList = new ArrayList<Integer>();
	/**
	 * Position drawn with blue text; it starts at 0, so the first row is highlighted until
	 * changed.
	 */
	private int selectedPos = 0;
	
	SimpleDateFormat sdf = new SimpleDateFormat("HH:mm  MM月dd日");

	public SportsAdapter(Context context, LayoutInflater layoutInflater) {
		mLayoutInflater = layoutInflater;
		mContext = context;

	}

	/**
	 * Casts the view to TextView, so it may only be attached to TextViews; the text is white while
	 * focused and blue otherwise.
	 */
	View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

		public void onFocusChange(View v, boolean hasFocus) {
			TextView textView = (TextView) v;
			if (hasFocus) {
				changeColorWhite(new TextView[] { textView });
			} else {
				changeColorBlue(new TextView[] { textView });
			}
		}
	};

	/**
	 * The array overloads let one call recolour several fields; each colour is read from resources
	 * on every call.
	 */
	private void changeColorWhite(TextView[] textViews) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setTextColor(mContext.getResources().getColor(
					R.color.white_text));
		}

	}

	private void changeColorWhite(TextView textView) {
		textView.setTextColor(mContext.getResources().getColor(
				R.color.white_text));
	}

	private void changeColorGreen(TextView[] textViews) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setTextColor(mContext.getResources().getColor(
					R.color.green_text));
		}

	}

	private void changeColorGreen(TextView textView) {
		textView.setTextColor(mContext.getResources().getColor(
				R.color.green_text));
	}

	private void changeColorRed(TextView[] textViews) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setTextColor(mContext.getResources().getColor(
					R.color.red_text));
		}

	}

	private void changeColorRed(TextView textView) {
		textView.setTextColor(mContext.getResources().getColor(R.color.red_text));
	}

	private void changeColorGrey(TextView[] textViews) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setTextColor(mContext.getResources().getColor(
					R.color.gray_text));
		}

	}

	private void changeColorBlue(TextView[] textViews) {
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setTextColor(mContext.getResources().getColor(
					R.color.label_blue));
		}

	}

	/**
	 * Guest comes first, then home, joined by "——"; String.valueOf and append render a null name
	 * as "null".
	 */
	private String getSportsVsTeam(SportsLiveProgramModel sportsProgram) {

		StringBuilder sportsVsTeam = new StringBuilder(
				String.valueOf(sportsProgram.getGuest())).append("——")
				.append(sportsProgram.getHome());
		return sportsVsTeam.toString();
	}

	/**
	 * Builds "[level2]  match", with two spaces after the bracket.
	 */
	private String getSportMatch(SportsLiveProgramModel sportsProgram) {
		String sportsMatch = new StringBuilder("[")
				.append(sportsProgram.getLevel2())
				.append("]  ").append(sportsProgram.getMatch())
				.toString();
		return sportsMatch;
	}

	// turns a begin time like "yyyy-MM-ddTHH:mm:ss" into "HH:mm  MM月dd日"
	private String switchTime(ViewHolder holder,
			SportsLiveProgramModel sportsProgram) {
		String background = "";
		try {

			String beginTime = sportsProgram.getBeginTime();
			// Seconds and year are dropped. A string without "T", with too few "-" or ":" parts,
			// or a null begin time throws; the catch returns the empty string, so the time field
			// goes blank.
			String[] beginTimeSplit = beginTime.split("T");
			String[] dataSplit = beginTimeSplit[0].split("-");
			String[] timeSplit = beginTimeSplit[1].split(":");
			background = timeSplit[0] + ":" + timeSplit[1] + "  "
					+ dataSplit[1] + "月" + dataSplit[2] + "日";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return background;
	}

	public int getCount() {
		// A null or an empty list both give 0.
		if (sportsLiveProgramList != null && sportsLiveProgramList.size() > 0) {
			return sportsLiveProgramList.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		return sportsLiveProgramList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Integer tag = -1;
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater
					.inflate(R.layout.sports_listview_item, null);
			holder.sports_brand = (TextView) convertView
					.findViewById(R.id.sports_brand_text);
			holder.sports_time = (TextView) convertView
					.findViewById(R.id.sports_time_text);
			holder.sports_team = (TextView) convertView
					.findViewById(R.id.sports_team_text);
			holder.sports_type = (TextView) convertView
					.findViewById(R.id.sports_type_text);
			holder.sports_detail = (TextView) convertView
					.findViewById(R.id.sports_detail_text);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SportsLiveProgramModel mSportsLiveProgram = sportsLiveProgramList
				.get(position);
		// Status is matched against the localized not-started, playing and ended strings, so
		// matching works only when the program's text equals those resources.
		String status = mSportsLiveProgram.getStatus();
		String notPlayStr = mContext.getResources().getString(
				R.string.sport_program_not_start);
		String playingStr = mContext.getResources().getString(
				R.string.sport_program_playing);
		String stopStr = mContext.getResources().getString(
				R.string.sport_program_end);
		// The three checks are independent; a status matching none leaves the label's text and
		// colour from the view's previous use.
		if (status.equals(notPlayStr)) {
			holder.sports_brand.setText(mContext.getResources().getString(
					R.string.sport_preview));
			changeColorWhite(holder.sports_brand);
		}
		if (status.equals(playingStr)) {
			holder.sports_brand.setText(mContext.getResources().getString(
					R.string.sport_live));
			changeColorRed(holder.sports_brand);
		}
		if (status.equals(stopStr)) {
			holder.sports_brand.setText(mContext.getResources().getString(
					R.string.sport_playback));
			changeColorGreen(holder.sports_brand);
		}
		// These four fields are rewritten on each bind, so recycled rows show the current
		// program's values.
		holder.sports_time.setText(switchTime(holder, mSportsLiveProgram));
		holder.sports_team.setText(getSportsVsTeam(mSportsLiveProgram));
		holder.sports_detail.setText(getSportMatch(mSportsLiveProgram));
		holder.sports_type.setText(mSportsLiveProgram.getLevel1());

		// Only these four fields follow the selection; the status label keeps its status colour.
		if (selectedPos == position) {
			TextView[] colorBlueArray = new TextView[] { holder.sports_time,
					holder.sports_team, holder.sports_type, holder.sports_detail };
			changeColorBlue(colorBlueArray);
		} else {
			TextView[] colorBlueArray = new TextView[] { holder.sports_time,
					holder.sports_team, holder.sports_type, holder.sports_detail };
			changeColorWhite(colorBlueArray);
		}

		return convertView;
	}

	/**
	 * Null clears the list, so the count drops to 0; either way, observers are notified through
	 * BaseAdapter's refresh.
	 */
	public void notifyDataSetChanged(
			ArrayList<SportsLiveProgramModel> sportsList) {
		Log.d("diego", "notifyDatasetchanged");
		if (sportsList != null) {

			this.sportsLiveProgramList = sportsList;
			super.notifyDataSetChanged();
		} else {
			sportsLiveProgramList = null;
			super.notifyDataSetChanged();
			Log.d("diego", "notifyDatasetchanged end");
		}
	}

	static class ViewHolder {
		TextView sports_brand;
		TextView sports_time;
		TextView sports_team;
		TextView sports_type;
		TextView sports_detail;
	}

	public void setFocusedPos(int position) {
		focusedPos = position;
		super.notifyDataSetChanged();
	}

	public void setLiveColorBlueWhenNotSelected(int position) {
		mBlueList.add(position);
	}

	/**
	 * Redraws so the previously selected row turns white and the new one turns blue.
	 */
	public void setSelectedPos(int position) {
		selectedPos = position;
		super.notifyDataSetChanged();
	}

	public int getSelectedPos() {
		Log.d("SportsAdapter", "getSelectedPos:" + selectedPos);
		return selectedPos;
	}

}
