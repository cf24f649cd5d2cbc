/*
 * Shows the detail page for one content item. onCreate reads a columnContentId from the intent and
 * starts LoadDataTask, which fetches a DetailPage off the UI thread. On the UI thread the task
 * then classifies the content as movie, tv or sport, inflates the matching layout and fills the
 * text, poster and a paged grid. The grid holds recommendations for movies and the series list
 * otherwise. stream_selected_index is shared by the play button, the grid clicks and the stream
 * picker, whose result comes back through onActivityResult. Handler messages 0, 1 and 119 close
 * the progress dialog, show a tip or warn that no stream exists.
 */
package com.letv.epg.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.adapter.DetailDownMovieAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.MsgProcessor;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.DetailPage;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.Streams;
import com.letv.epg.pojo.SubContent;
import com.letv.epg.service.DetailDataService;
import com.letv.epg.task.DownloadImageTask;
import com.letv.epg.util.LogReportUtil;
import com.letv.epg.util.MsgUtil;

import java.util.List;

public class DetailActivity extends BaseActivity implements Handler.Callback {
	/**
	 * Stays null until onCreate reads it; LoadDataTask sends it to the service with the EPG url.
	 */
	private Long columnContentId = null;

	private TextView detail_info_more;// 查看全部按钮
	private TextView detail_movie_stream;
	private TextView detail_play_button;// 播放按钮

	private DetailDownMovieAdapter adapter;
	// 更多选集
	private GridView detail_down_movie_grid_view;

	String tag = "**********DetailActivity";

	private LayoutInflater inflater;
	private RelativeLayout movie_include, down_include;

	/**
	 * Stays null until onPostExecute sets "movie", "tv" or "sport", so initLayout and initData,
	 * which branch on it, must run after that.
	 */
	String deatilType = null;

	ImageView left, right;

	/**
	 * Assigned in initData from the loaded page; the click, focus and result handlers all read it.
	 */
	Content content = null;

	/**
	 * Index into content's code stream list. It defaults to 0, is moved by setDefaultStreamIndex
	 * and by the StreamActivity result, and is also used to index subContentList for movies.
	 */
	private int stream_selected_index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_page);
		movie_include = (RelativeLayout) findViewById(R.id.movie_include);
		down_include = (RelativeLayout) findViewById(R.id.down_include);
		pBar = new MsgUtil(DetailActivity.this).createProgressDialog(getString(R.string.msg_data_loading));
		Bundle myBundel = getIntent().getExtras();
		// getLong returns 0 when the key is absent, so the raw get below decides whether to fall
		// back to MsgProcessor.processDetail.
		columnContentId = myBundel.getLong("columnContentId");
		if (myBundel.get("columnContentId") == null) {
			columnContentId = MsgProcessor.processDetail(myBundel);
		}
		// Routes messages sent to handler into handleMessage on the main thread.
		handler = new Handler(this);
		inflater = getLayoutInflater();
		// The "" argument is ignored by doInBackground.
		new LoadDataTask().execute("");
	}

	@Override
	protected void onResume() {
		// When the EPG url equals "#", clearAllActivity is called before anything else is resumed.
		if (StaticConst.EpgUrl.equals("#")) {
			clearAllActivity();
		}
		// Play parameters are cleared on every return to this page.
		PlayParam.clearAllPlayParam();
		if (pBar != null && pBar.isShowing()) {
			pBar.cancel();
		}
		super.onResume();
	}

	private DownloadImageTask downImgTask = null;

	@Override
	protected void onPause() {
		// Stops the poster download and the grid's image loads so they do not keep running while
		// paused.
		if (downImgTask != null) {
			downImgTask.cancel(true);
		}
		if (adapter != null)
			adapter.imgCancel();
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (pBar != null && pBar.isShowing()) {
			pBar.cancel();
		}
		super.onStop();
	}

	private void initLayout() {
		View movieInfoView;
		// Only movies add a separate grid layout into down_include; tv and sport inflate just
		// their info layout here.
		if ("movie".equals(deatilType)) {
			movieInfoView = inflater.inflate(R.layout.activity_detail_page_movie, null);
			// 电影的列表与电视剧的列表不同
			View downView = inflater.inflate(R.layout.activity_detail_page_down_movie, null);
			down_include.addView(downView);
		} else if ("tv".equals(deatilType)) {
			movieInfoView = inflater.inflate(R.layout.activity_detail_page_tv, null);
		} else {
			movieInfoView = inflater.inflate(R.layout.activity_detail_page_sport, null);
		}
		Log.v(tag, deatilType);
		movie_include.addView(movieInfoView);
		// These lookups must follow addView, because the views exist only once the inflated layout
		// is attached.
		detail_movie_stream = (TextView) findViewById(R.id.detail_movie_stream);
		detail_movie_stream.setOnClickListener(this);
		detail_play_button = (TextView) findViewById(R.id.detail_play_button);
		// Pointing left focus at itself keeps the D-pad from leaving the play button to the left.
		detail_play_button.setNextFocusLeftId(detail_play_button.getId());
		detail_play_button.setOnClickListener(this);
	}

	// 设置电影列表
	private void initDownMovieData(DetailPage detailPage) {
		initLeftAndRight();

		// Six recommendations per page for movies.
		int pageSize = 6;
		adapter = new DetailDownMovieAdapter(pageSize, left, right, deatilType);
		detail_down_movie_grid_view.setAdapter(adapter);
		adapter.setDatas(detailPage.getLikeList());

		// The stream label shows the name at stream_selected_index, or the no_stream_data text
		// when the list is null or empty.
		if (content.getCodeStreamList() != null && content.getCodeStreamList().size() > 0) {
			CodeStream codeStream = content.getCodeStreamList().get(stream_selected_index);
			detail_movie_stream.setText(codeStream.getName());
		} else {
			detail_movie_stream.setText(getResources().getString(R.string.no_stream_data));
		}

		// A recommended item opens a fresh DetailActivity with that item's id and finishes this
		// one, so the back stack does not grow.
		detail_down_movie_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent itemIntent = new Intent();
				Bundle myBundel = new Bundle();
				LogReportUtil mLogReport = StaticConst.mLogReport;// 单例获取
				mLogReport.sendLogPo(26000, 0, null);
				myBundel.putLong("columnContentId", adapter.getItem(position).getColumnContentId());
				itemIntent.putExtras(myBundel);
				itemIntent.setClass(DetailActivity.this, DetailActivity.class);
				startActivity(itemIntent);
				finish();
			}

		});
		detail_down_movie_grid_view.setNextFocusRightId(R.id.detail_arrow_right);
	}

	// 设置电视剧/综艺/少儿/体育/记录片/教育列表
	private void initDownTvData(DetailPage detailPage) {
		initLeftAndRight();

		// Episode pages hold 24 items, or 10 for sport.
		int pageSize = 24;
		if ("sport".equals(deatilType))
			pageSize = 10;
		adapter = new DetailDownMovieAdapter(pageSize, left, right, deatilType);
		detail_down_movie_grid_view.setAdapter(adapter);
		// Data is set only when the series list is non-empty.
		if (detailPage.getContent().getSeriesContentList() != null && detailPage.getContent().getSeriesContentList().size() > 0) {
			adapter.setDatas(detailPage.getContent().getSeriesContentList());
		}

		if (content.getCodeStreamList() != null && content.getCodeStreamList().size() > 0) {
			CodeStream codeStream = content.getCodeStreamList().get(stream_selected_index);
			detail_movie_stream.setText(codeStream.getName());
		} else {
			detail_movie_stream.setText(getResources().getString(R.string.no_stream_data));
		}

		detail_down_movie_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogReportUtil mLogReport = StaticConst.mLogReport;// 单例获取
				mLogReport.sendLogPo(26000, 0, null);
				// With no streams, message 119 shows the no-stream prompt instead of playing.
				if (content.getCodeStreamList() == null || content.getCodeStreamList().size() < 1) {
					handler.sendEmptyMessage(119);
					return;
				}
				CodeStream codeStream = content.getCodeStreamList().get(stream_selected_index);
				Content series = adapter.getItem(position);
				// Picks the episode's sub content that matches the selected stream's id.
				SubContent subContent = series.getSubContent(codeStream.getId());
				// playParamContent is the same object as content, so setOrderNumber changes the
				// page's content too.
				Content playParamContent = content;
				playParamContent.setOrderNumber(series.getOrderNumber());
				// Turns the on-page position into an absolute one; with getStart() 24 and position
				// 3, doPlayTv gets index 27.
				int index = adapter.getStart() + position;
				doPlayTv(index, playParamContent, series, subContent, stream_selected_index);
			}
		});
		detail_down_movie_grid_view.setNextFocusRightId(R.id.detail_arrow_right);
	}

	/**
	 * Both arrows report focus to onFocusChange, which uses focus arrival to turn pages.
	 */
	private void initLeftAndRight() {
		detail_down_movie_grid_view = (GridView) findViewById(R.id.detail_down_movie_grid);
		// 左右按钮
		left = (ImageView) findViewById(R.id.detail_arrow_left);
		left.setOnFocusChangeListener(this);
		right = (ImageView) findViewById(R.id.detail_arrow_right);
		right.setOnFocusChangeListener(this);
	}

	// 初始化播放按钮焦点
	private void initPlayFocus() {
		detail_play_button.requestFocus();
	}

	private void initDetailMore() {
		detail_info_more = (TextView) findViewById(R.id.detail_info_more);
		// Right focus stays on the button, and left focus goes to the play button, so initLayout
		// must run first.
		detail_info_more.setNextFocusRightId(detail_info_more.getId());
		detail_info_more.setNextFocusLeftId(detail_play_button.getId());
		detail_info_more.setOnClickListener(this);
	}

	private void initData(DetailPage detailPage) {
		content = detailPage.getContent();
		// Needs content to be assigned already, since it reads its code stream list.
		setDefaultStreamIndex();
		Log.v(tag, "actors:" + content.getName());
		setImgViewDetail(R.id.detail_content_poster, content.getImgUrl());
		// Sport pages have no actor or director fields to fill.
		if (!"sport".equals(deatilType)) {
			setTextView(R.id.detail_content_actor, list2str(content.getActors()));
			setTextView(R.id.detail_content_director, list2str(content.getDirectors()));
		}
		setTextView(R.id.detail_content_name, content.getName());
		setTextView(R.id.detail_content_type, content.getCategoryNames());
		setTextView(R.id.detail_content_year, content.getReleaseDate());
		setTextView(R.id.detail_content_area, content.getArea());
		setTextView(R.id.detail_content_info, content.getDescription());

		if ("movie".equals(deatilType)) {
			Log.v(tag, new StringBuilder(String.valueOf(detailPage.getLikeList().size())).toString());
			initDownMovieData(detailPage);
		} else if ("tv".equals(deatilType)) {
			initDownTvData(detailPage);
			// Compares collectionCount with the order number of the last series entry. For
			// example, 40 total with a last entry of 32 shows the detail_total text; max stays 0
			// when the list is empty.
			Integer total = content.getCollectionCount();
			Integer max = 0;
			if (content.getSeriesContentList() != null && content.getSeriesContentList().size() > 0) {
				max = content.getSeriesContentList().get(content.getSeriesContentList().size() - 1).getOrderNumber();
			}
			if (total > max) {
				setTextView(R.id.detail_total, getString(R.string.detail_total, content.getCollectionCount(), max));
			}

		} else {
			initDownTvData(detailPage);
		}

	}

	public void setImgViewDetail(int imgViewId, String imgUrl) {
		ImageView img = (ImageView) findViewById(imgViewId);
		// Kept in a field so onPause can cancel it.
		downImgTask = new DownloadImageTask(this, new ImageView[] { img });
		downImgTask.execute(imgUrl);
	}

	/**
	 * Joins the items with single spaces, so ["A","B"] gives "A B"; a null or empty list gives "".
	 */
	private String list2str(List<String> list) {
		StringBuffer str = new StringBuffer("");
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (i > 0) {
					str.append(" ");
				}
				str.append(list.get(i));
			}
		}
		return str.toString();
	}

	private void showStream(List<CodeStream> streams) {
		Streams data = new Streams();
		data.setCodeStreams(streams);
		// The current index is passed along so the picker can mark it. The request code
		// R.id.detail_movie_stream is matched again in onActivityResult.
		Intent intent = new Intent(DetailActivity.this, StreamActivity.class);
		Bundle myBundel = new Bundle();
		myBundel.putSerializable("data", data);
		myBundel.putInt("stream_selected_index", stream_selected_index);
		intent.putExtras(myBundel);
		startActivityForResult(intent, R.id.detail_movie_stream);
		try {
			// Any exception from the transition override is caught and printed, so the picker
			// still opens.
			overridePendingTransition(R.anim.login_pop_anim, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case R.id.detail_info_more:
			dialog = new Dialog(this, R.style.LoginDialog);
			dialog.setContentView(R.layout.activity_detail_page_info_dialog);
			dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
			setTextDialog(dialog, R.id.detail_info_dialog_content, content.getDescription());
			View close = dialog.findViewById(R.id.detail_info_dialog__close);
			close.setOnClickListener(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// 所有点击事件
		LogReportUtil mLogReport = StaticConst.mLogReport;// 单例获取
		// Every click reports log event 26000 before dispatching on the view id.
		mLogReport.sendLogPo(26000, 0, null);
		switch (v.getId()) {
		case R.id.detail_info_more:
			showDialog(R.id.detail_info_more);
			break;
		case R.id.detail_info_dialog__close:
			removeDialog(R.id.detail_info_more);
			break;
		case R.id.detail_play_button:
			Log.v(tag, "stream_selected_index:" + stream_selected_index);
			if (content.getCodeStreamList() == null || content.getCodeStreamList().size() < 1) {
				Message msgObj = new Message();
				msgObj.what = 119;
				handler.sendMessage(msgObj);
			} else if ("movie".equals(deatilType)) {
				// 点击播放按钮
				doPlayMovie(0, content, content.getSubContentList().get(stream_selected_index), stream_selected_index);
			} else if (content.getSeriesContentList() != null && content.getSeriesContentList().size() > 0) {

				// Other types start from the first series entry at index 0; nothing plays when the
				// series list is empty.
				CodeStream codeStream = content.getCodeStreamList().get(stream_selected_index);
				Content series = content.getSeriesContentList().get(0);
				SubContent subContent = series.getSubContent(codeStream.getId());
				Content playParamContent = content;
				playParamContent.setOrderNumber(series.getOrderNumber());
				doPlayTv(0, playParamContent, series, subContent, stream_selected_index);

			}
			break;
		case R.id.detail_movie_stream:
			// With no streams, the stream button does nothing.
			if (content.getCodeStreamList() == null || content.getCodeStreamList().size() < 1) { // 无任何码流

			} else {
				showStream(content.getCodeStreamList());
			}
			break;
		}

	}

	/**
	 * Walks the priority ids in order and takes the first stream that matches any of them. For
	 * example, priority [3,2] with stream ids [2,3] gives index 1. If nothing matches, the index
	 * is left unchanged.
	 */
	private void setDefaultStreamIndex() {
		List<CodeStream> codeStreamList = content.getCodeStreamList();
		if (codeStreamList == null) {
			return;
		}
		// 按优先级排列的码流ID
		List<Integer> idsByFocusSort = StaticConst.getInstance().getCodeStreamIdsFocousSort();
		for (Integer idByFocusSort : idsByFocusSort) {
			boolean isFind = false;// 首先未找到
			for (int i = 0; i < codeStreamList.size(); i++) {
				CodeStream codeStream = codeStreamList.get(i);
				Long id = codeStream.getId();
				// The ids are compared as ints because a Long id is matched against an Integer.
				if (id.intValue() == idByFocusSort.intValue()) {
					isFind = true;
					this.stream_selected_index = i;
					break;// 找到即退出循环
				}
			}
			if (isFind) {
				return;// 已经找到了优先级最高的就是返回
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.detail_arrow_left:
			// 当能够上一页的时候调用
			if (left.isFocused() && adapter.getCanPre()) {
				adapter.setPage(adapter.getPrePage());
				// After going back a page, the selection is set to getPageSize(); going forward
				// selects 0.
				detail_down_movie_grid_view.setSelection(adapter.getPageSize());
			}
			detail_down_movie_grid_view.requestFocus();
			break;
		case R.id.detail_arrow_right:
			if (right.isFocused() && adapter.getCanNext()) {
				adapter.setPage(adapter.getNextPage());
				detail_down_movie_grid_view.setSelection(0);
			}
			detail_down_movie_grid_view.requestFocus();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (pBar.isShowing()) {
				pBar.cancel();
			}
			new MsgUtil(DetailActivity.this).showTipsMsg(msg.getData().getString("msgStr"));
			break;
		case 1:
			if (pBar.isShowing()) {
				pBar.cancel();
			}
			break;
		case 119:
			MsgUtil msgUtil = new MsgUtil(DetailActivity.this);
			msgUtil.showPromptMsg(getString(R.string.msg_no_stream_title), getString(R.string.msg_no_stream), null);
		default:
			break;
		}

		return false;
	}

	protected class LoadDataTask extends AsyncTask<Object, Void, DetailPage> {

		@Override
		protected DetailPage doInBackground(Object... params) {
			return new DetailDataService().requestDataBean(StaticConst.EpgUrl, columnContentId);
		}

		protected void onPostExecute(DetailPage detail) {
			pBar.cancel();
			if (detail != null) {
				int categoryId = detail.getContent().getCategoryId();
				// VIDEO_TYPE_MOVIE becomes "movie". VIDEO_TYPE_TV with category 4, 5, 6 or 202
				// becomes "tv", and everything else becomes "sport".
				if (StaticConst.VIDEO_TYPE_MOVIE == detail.getContent().getVideoType()) {
					deatilType = "movie";
				} else if (StaticConst.VIDEO_TYPE_TV == detail.getContent().getVideoType()
						&& (Integer.valueOf(4).equals(Integer.valueOf(categoryId)) || Integer.valueOf(5).equals(Integer.valueOf(categoryId))
								|| Integer.valueOf(6).equals(Integer.valueOf(categoryId)) || Integer.valueOf(202).equals(Integer.valueOf(categoryId)))) {
					deatilType = "tv";
				} else {// 体育
					deatilType = "sport";
				}
				// Layout comes first so the views exist, data second, then focus and the more
				// button, which needs the play button's id.
				initLayout();
				initData(detail);
				initPlayFocus();
				initDetailMore();
			} else {
				// With no detail loaded, the tip's button logs the event and closes the page.
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogReportUtil mLogReport = StaticConst.mLogReport;// 单例获取
						mLogReport.sendLogPo(26000, 0, null);
						finish();
					}
				};
				new MsgUtil(DetailActivity.this).showTipsMsg(getString(R.string.msg_video_not_exist), onClickListener);

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case R.id.detail_movie_stream:
			if (resultCode == R.id.detail_movie_stream) {
				stream_selected_index = data.getIntExtra("stream_index", 0);
				if (content.getCodeStreamList() != null && content.getCodeStreamList().size() > 0) {
					CodeStream codeStream = content.getCodeStreamList().get(stream_selected_index);
					detail_movie_stream.setText(codeStream.getName());
				}
				// 设置播放按钮得焦点
			}
			initPlayFocus();
			break;
		default:
			break;
		}
	}
}
