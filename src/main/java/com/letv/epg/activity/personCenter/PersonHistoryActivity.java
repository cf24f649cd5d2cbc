/*
 * Shows play history as rows of poster cards in today, yesterday and older sections. A background
 * task loads the grouped lists, and handleMessage either prompts and closes or builds all cards.
 * Each card's poster download is registered under a sequential key. The first 20 are submitted to
 * the shared thread pool at build time, and each scroll event submits the next two. onDestroy
 * closes every registered download.
 */
package com.letv.epg.activity.personCenter;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ObservableScrollView;
import com.letv.epg.data.PlayLogData;
import com.letv.epg.listener.ScrollViewListener;
import com.letv.epg.pojo.Playlog;
import com.letv.epg.task.DownLoadImageFromNetwork;
import com.letv.epg.util.DensityUtil;
import com.letv.epg.util.MsgUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PersonHistoryActivity extends PersonBaseActivity implements Handler.Callback, ScrollViewListener {
	private Map<String, List<Playlog>> data = null;

	// 显示时间提示图片标志;
	private boolean isShowTodayTimeImg = false;
	private boolean isShowYesterdarTimeImg = false;
	private boolean isShowHistoryTimeImg = false;

	// 下载海报;
	private int downloadTaskCount = 0;
	/**
	 * Exclusive end of the task-index range submitted last; the next scroll starts from here.
	 */
	private int lastDownloadPosterIndex = 0;
	/**
	 * Ids given to each card's child views so the focus listener can find them. They repeat across
	 * cards, but each lookup is scoped to one card.
	 */
	private int posterNameId = 1;
	private int focusImgId = 2;
	private int focusTextId = 3;

	/**
	 * Receives the initial focus once the cards are built.
	 */
	View focusView = null;

	/**
	 * Keys are "task" plus the creation index, so index order follows card creation order across
	 * all sections.
	 */
	private Map<String, DownLoadImageFromNetwork> downImgTaskMap = new HashMap<String, DownLoadImageFromNetwork>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler(this);

		// 加载数据;
		new LoadDataTask().execute("");
	}

	@Override
	public void onDestroy() {
		closeDownloadPoster();

		super.onDestroy();
	}

	/**
	 * Calls closeHttp on every registered task, whether or not it was ever submitted.
	 */
	private void closeDownloadPoster() {
		Iterator<String> it = downImgTaskMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			downImgTaskMap.get(key).closeHttp();
		}
	}

	private void init() {
		fillContent();
		if (focusView != null) {
			focusView.requestFocus();
		}

		ObservableScrollView v = (ObservableScrollView) findViewById(R.id.ScrollView);
		v.setScrollViewListener(this);
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Example: after fillContent, lastDownloadPosterIndex is 20, so the first scroll submits
		// task20 and task21 and moves the index to 22.
		startDownloadPoster(lastDownloadPosterIndex, lastDownloadPosterIndex + 2);
	}

	private void fillContent() {
		// All three keys must map to non-null lists, because addItem calls size() without a check.
		List<Playlog> todayList = data.get("todayList");
		List<Playlog> yesterdayList = data.get("yesterdayList");
		List<Playlog> historyList = data.get("historyList");

		addItem(todayList, "todayList");
		addItem(yesterdayList, "yesterdayList");
		addItem(historyList, "historyList");
		// Only the first 20 posters start loading now; the rest wait for scrolling.
		startDownloadPoster(0, 20);
	}

	/**
	 * Cards go in rows of five. At each multiple of five a row, a card strip and a left label are
	 * created, and the row is attached right after its first card. Later cards join the strip that
	 * is already attached. Example: 7 entries give two rows holding 5 and 2 cards.
	 */
	private void addItem(List<Playlog> list, String timeKey) {
		LinearLayout center = (LinearLayout) findViewById(R.id.center);

		LinearLayout layout = null;
		TextView left = null;
		LinearLayout line = null;
		for (int j = 0; j < list.size(); j++) {
			final Playlog p = list.get(j);
			final long columnContentId = p.getColumnContentId();

			if (j % 5 == 0) {
				layout = createLinerLayout();

				line = createLineLinerLayout();

				// Only a section's first row gets that section's label image, and each image is
				// used at most once per screen. Other rows get p_item.
				int resId = R.drawable.p_item;
				if (j == 0) {
					if (!isShowTodayTimeImg && timeKey.equals("todayList")) {
						resId = R.drawable.p_item_1;
						isShowTodayTimeImg = true;
					} else if (!isShowYesterdarTimeImg && timeKey.equals("yesterdayList")) {
						resId = R.drawable.p_item_2;
						isShowYesterdarTimeImg = true;
					} else if (!isShowHistoryTimeImg && timeKey.equals("historyList")) {
						resId = R.drawable.p_item_3;
						isShowHistoryTimeImg = true;
					}
				}

				left = createLeftTextView(resId);
			}

			final LinearLayout content = createContentLinerLayout();

			ImageView poster = createPosterImageView();
			fillPoster(poster, p.getPoster());

			TextView posterName = createPosterTextView(p.getContentName());
			ImageView focusImg = createFocusImageView();
			TextView focusText = createFocusTextView();

			// On focus, the overlay frame appears and the poster name is copied into the large
			// focus text. Losing focus hides the frame and clears the text.
			content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// 焦点显示;
						((ImageView) v.findViewById(focusImgId)).setVisibility(View.VISIBLE);
						((TextView) v.findViewById(focusTextId)).setText(((TextView) v.findViewById(posterNameId)).getText());
					} else {
						// 焦点隐藏;
						((ImageView) v.findViewById(focusImgId)).setVisibility(View.GONE);
						((TextView) v.findViewById(focusTextId)).setText("");
					}
				}
			});

			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toDetailActivity(columnContentId);
				}
			});

			// Set only once, so it holds the first card of the first non-empty section.
			if (j == 0 && focusView == null) {
				focusView = content;
			}

			// This order matters because the later views use negative top margins to overlap the
			// poster. The name sits over its bottom edge, and the frame and the focus text sit
			// higher up on it.
			content.addView(poster);
			content.addView(posterName);
			content.addView(focusImg);
			content.addView(focusText);

			line.addView(content);

			if (j % 5 == 0) {
				layout.addView(left);
				layout.addView(line);
				center.addView(layout);
			}
		}
	}

	/**
	 * Nothing downloads here; the task is only registered under the next index, for
	 * startDownloadPoster.
	 */
	private void fillPoster(ImageView img, String poster) {
		DownLoadImageFromNetwork downImgTask = new DownLoadImageFromNetwork(poster, img);
		downImgTaskMap.put(getDownloadPosterTaskKey(downloadTaskCount++), downImgTask);
	}

	private String getDownloadPosterTaskKey(int n) {
		return "task" + n;
	}

	/**
	 * Submits indexes from start up to, but not including, the smaller of stop and
	 * downloadTaskCount, and skips missing keys. The stored index becomes stop even past the task
	 * count, and from then on scrolls submit nothing.
	 */
	private void startDownloadPoster(int start, int stop) {
		DownLoadImageFromNetwork downImgTask;
		for (int i = start; i < downloadTaskCount && i < stop; i++) {
			downImgTask = downImgTaskMap.get(getDownloadPosterTaskKey(i));

			if (downImgTask != null) {
				StaticConst.mThreadPool.submit(downImgTask);
			}
		}

		lastDownloadPosterIndex = stop;
	}

	private LinearLayout createLinerLayout() {
		LinearLayout layout = new LinearLayout(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);

		layout.setGravity(Gravity.CENTER);
		layout.setHorizontalGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);

		layout.setPadding(DensityUtil.px2dip(this, 40), 0, 0, 0);

		return layout;
	}

	private TextView createLeftTextView(int resId) {
		TextView v = new TextView(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(params);

		v.setBackgroundResource(resId);

		return v;
	}

	private LinearLayout createLineLinerLayout() {
		LinearLayout layout = new LinearLayout(this);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		params.setMargins(0, 0, 0, DensityUtil.px2dip(this, 20));

		layout.setLayoutParams(params);

		layout.setOrientation(LinearLayout.HORIZONTAL);

		return layout;
	}

	private LinearLayout createContentLinerLayout() {
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.px2dip(this, 180), DensityUtil.px2dip(this, 236));

		params.setMargins(DensityUtil.px2dip(this, 30), 0, 0, 0);
		layout.setLayoutParams(params);

		layout.setOrientation(LinearLayout.VERTICAL);

		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);

		layout.setClickable(true);

		return layout;
	}

	private ImageView createPosterImageView() {
		ImageView v = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(params);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		v.setImageResource(R.drawable.default_bg);

		return v;
	}
	private TextView createPosterTextView(String text) {
		TextView v = new TextView(this);
		v.setId(posterNameId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.px2dip(this, 35));
		// The negative top margin equals the strip's height, which lays the strip over the
		// poster's bottom edge.
		params.setMargins(0, DensityUtil.px2dip(this, -35), 0, 0);
		v.setLayoutParams(params);

		v.setGravity(Gravity.CENTER);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		v.setBackgroundResource(R.drawable.p_pro);
		v.setText(text);
		v.setSingleLine(true);

		return v;
	}

	private ImageView createFocusImageView() {
		ImageView v = new ImageView(this);
		v.setId(focusImgId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.px2dip(this, 195), DensityUtil.px2dip(this, 240));
		params.setMargins(DensityUtil.px2dip(this, -8), DensityUtil.px2dip(this, -235), 0, 0);
		v.setLayoutParams(params);
		v.setScaleType(ImageView.ScaleType.FIT_XY);
		v.setImageResource(R.drawable.on_p);
		v.setVisibility(View.GONE);

		return v;
	}

	private TextView createFocusTextView() {
		TextView v = new TextView(this);
		v.setId(focusTextId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, DensityUtil.px2dip(this, -165), 0, 0);
		v.setLayoutParams(params);
		v.setGravity(Gravity.CENTER);
		v.setTextColor(Color.WHITE);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		v.setText("");

		return v;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (pBar != null && pBar.isShowing()) {
			pBar.cancel();
		}

		// 没有播放历史数据时，提示并关闭页面;
		if (msg.what == -1) {
			String title = getString(R.string.msg_title_tips);
			String value = getString(R.string.center_msg_no_playlog);
			new MsgUtil(this).showPromptMsg(title, value, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					finish();
				}
			});
		} else {
			setContentView(R.layout.act_person_history);
			initHead(R.drawable.title_5);

			init();
		}

		return false;
	}

	/**
	 * load data;
	 * 
	 */
	protected class LoadDataTask extends AsyncTask<Object, Void, List<Map<String, Object>>> {
		@Override
		protected List<Map<String, Object>> doInBackground(Object... params) {
			Message msgObj = new Message();

			// Only a null map counts as no history. Empty lists still build the page, just with no
			// cards.
			data = new PlayLogData().getData();
			if (data == null) {
				msgObj.what = -1;
			} else {
				msgObj.what = 0;
			}
			handler.sendMessage(msgObj);

			// The return value is unused; the data travels through the field and the handler
			// message.
			return null;
		}
	}
}
