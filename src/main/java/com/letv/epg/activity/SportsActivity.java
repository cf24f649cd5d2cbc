/*
 * Shows a TV sports screen: a top menu of categories, a program list on the right and a small
 * embedded player that starts a live or replay program by itself. onCreate asks SportsDataService
 * for category data, and every reply comes back as a message on mHandler whose what code picks the
 * step: 1 then 0 build the menu, 2, 3 and 6 load program lists, 4 is a two-minute refresh timer,
 * and 5 carries a stream URL resolved on a worker thread. mSportsCategory, mSportsProgram,
 * mPlayUrl and mListSelectIndex hold the current choice and are shared by the handler, the list
 * callbacks and the player callbacks. Clicking the player opens a full-screen activity with
 * request code 18, and its result restarts the embedded player at the returned URL and position.
 */
package com.letv.epg.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.epg.adapter.SportsAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.linkshelljni.LinkShellJni;
import com.letv.epg.model.SportsCategory;
import com.letv.epg.model.SportsLiveProgramModel;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Streams;
import com.letv.epg.service.SportsDataService;
import com.letv.epg.task.DownloadImageTask2;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.LogReportUtil;
import com.letv.epg.util.StringUtils;
import com.letv.epg.util.TimeUtils;
import com.letv.epg.widget.LetvVideoView;
import com.letv.epg.widget.VolumeProgressBarVertical;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SportsActivity extends LinkShellJni implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private final String TAG = "SportsActivity";
	/**
	 * Must stay equal to the values getPlayMode returns (1, 2, 3), which several branches also
	 * compare against as bare literals.
	 */
	private final int PROGRAM_NOTICE = 1;
	private final int PROGRAM_LIVE = 2;
	private final int PROGRAM_PLAYBACK = 3;
	/**
	 * Delay of message 4, 2 * 60 * 1000 = 120000 ms.
	 */
	private final int UPDATE_PROGRAM_INTERVAL = 2 * 60 * 1000; // 2 minutes
	private ImageView sports_right_arrow_down;
	private ImageView sports_right_arrow_up;
	private TextView sports_right_no_data;
	private TextView sports_right_title;
	private ImageView sports_video_focus;
	private ImageView sports_video_background;
	private ProgressDialog mProgressDialog;
	private LinearLayout sports_top;  //top menu tab layout
	private LinearLayout sports_top_balls; //top menu ball layout
	private LayoutInflater mLayoutInflater;
	private FrameLayout play_buffering_loading;
	private TextView play_buffering_message;
	private ImageView sports_play_logo;
	private FrameLayout sports_video_frame;
	private MediaPlayer mMediaPlayer = null;
	private LetvVideoView mMiddlePlayVideo;
	private ListView mProgramListview;
	private SportsAdapter sportsAdapter;
	private VolumeProgressBarVertical play_volume_view;
	private String mPlayUrl;
	private AudioManager mAudioManager;
	private View sound_view;
	private TextView sound_txt;
	private TextView sports_focus_txt;
	private TextView sports_focus_control;
	/**
	 * Zero until onPrepared reads the size the video view actually shows; onCreate and onDestroy
	 * reset them to zero.
	 */
	private int surface_show_width;
	private int surface_show_height;

	private int raw_width; //设备原始宽度
	private int raw_height; //设备原始高度
	
	/**
	 * Default player margins and size copied from the layout in initLayout; onPrepared offsets
	 * from these when the shown video is smaller than the view.
	 */
	private int surface_top_margin;
	private int surface_right_margin;
	private int surface_width;
	private int surface_height;

	/**
	 * Defaults for the buffering overlay, the play logo and the video background, copied from the
	 * layout in initLayout.
	 */
	private int buffering_left_margin;
	private int buffering_top_margin;
	private int buffering_width;
	private int buffering_height;

	private int logo_left_margin;
	private int logo_top_margin;
	private int logo_width;
	private int logo_height;

	private int video_background_left_margin;
	private int video_background_top_margin;
	private int video_background_width;
	private int video_background_height;

	private int rightListItemHight = 120; 
	private long curSystemTime = 0;
	private int playTime;

	private int playingPos = -1; // 正在播放节目 的下标位置
	private int willPlayPos = -1; // 即麼要播放节目的下标位置

	private ArrayList<SportsCategory> mSportsCategoryList = null; // 一级和二级分类数据
	private ArrayList<SportsLiveProgramModel> mSportsProgramList = null; // 二级分类节目列表
	private SportsDataService mSportsDataService = null; // 服务
	/**
	 * Category whose programs are listed; set by getDefaultSportsProgramData or a top menu click
	 * and passed to every reload and refresh.
	 */
	private SportsCategory mSportsCategory; // 二级分类节目
	/**
	 * Program last started or being resolved; message 5, onError, onActivityResult and
	 * startPlayFullActivity dereference it, so each path that plays something sets it first.
	 */
	private SportsLiveProgramModel mSportsProgram; // 参赛节目信息
	
	/**
	 * Icon names for categories whose level is not 1, taken in menu order; the sixth such category
	 * would index past this array.
	 */
	private String[] ballNames ={"basketball","football","tennis","baseball","mass"};
	/**
	 * 改进fouse机制，需要记录选择的item下标
	 * */
	private int mListSelectIndex = 0;
	
	/**
	 * First visible row, kept up to date by onScroll.
	 */
	private int mListFirstIndex = 0;
	protected int mIndex;
	
	/**
	 * True while the program list has focus; onScroll changes the arrows only when it is false.
	 */
	private boolean isSelected = false;
	private int mSeekTime = 0;
	/**
	 * Retries since the last successful prepare; onPrepared resets it and onError stops retrying
	 * at 5.
	 */
	private int mCurTryTimes = 0;
	/**
	 * onScroll hides both arrows when no more than this many rows are visible.
	 */
	private int mlistVisibleCount = 5;
	
	private long mLiveEndTime = 0;
	
	private int currentSelectedTag;
	private List<CodeStream> mCodeStreamList;
	
	/**
	 * Created during activity construction, so it runs on the main thread and every reply from
	 * SportsDataService and getStreamUrl touches views safely here; the what code says which step
	 * produced the message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:{
				// 一级分类
				String strLevel0 = (String) msg.obj;
				// Added after the level-1 list parsed in case 1; the top menu and the default
				// category are built from both.
				mSportsCategoryList.addAll(mSportsDataService.getSportsCategory(strLevel0, 0));
				// An empty category reply shows a dialog whose OK button closes the activity.
				if (mSportsCategoryList.size() == 0) {
					errorShow();
				} else {
					// The menu must be built first, because getDefaultSportsProgramData reads
					// child 0 of the menu layouts to highlight it.
					initTopMenu();  //初始化顶部分类
					getDefaultSportsProgramData(); //获取列表数据
				}
			}
				break;
			case 1:{
				// 二级分类
				String strLevel1 = (String) msg.obj;
				// Replaces the list rather than appending, so this reply has to arrive before
				// message 0 adds to it.
				mSportsCategoryList = mSportsDataService.getSportsCategory(strLevel1, 1);
				if (mSportsCategoryList.size() == 0) {
					errorShow();
				} else {
					// The second request goes out only when the first returned categories; its
					// reply arrives as message 0.
					mSportsDataService.requestSportsCategory(0);
				}
			}
				break;
			case 2:{
				// 请求频道列表
				String strPrograms = (String) msg.obj;
				// First program load for the default category; unlike message 3 it also moves
				// focus into the list.
				mSportsProgramList = mSportsDataService.getSportsProgramsList(strPrograms);
				initListView();
				// Notice items are skipped. The first live item is started and ends the scan. The first
				// replay item with a vid is started and ends the scan. An unknown status (-1) is
				// handled as a replay.
				for (int i=0;i< mSportsProgramList.size();i++) {
					SportsLiveProgramModel program = mSportsProgramList.get(i);
					if (1 == getPlayMode(program)) {
						continue;
					} else  if (2==getPlayMode(program)){
						mListSelectIndex = i;
						sportsAdapter.setSelectedPos(i);
						playLiveProgram(i);
						// Puts row i 140 pixels below the top of the list.
						mProgramListview.setSelectionFromTop(i, 140); 
						mProgramListview.requestFocus();
						break;
						
					} else {
						// 重播
						// 第一次播放一个重播
						if (StringUtils.equalsNull(program.getVid())) {
							continue;
						} else {
							mListSelectIndex = i;
							sportsAdapter.setSelectedPos(i);
							mSportsProgram = program;
							// Integer.valueOf throws on a vid that is not a number; playback
							// begins only when the worker thread's message 5 arrives.
							getStreamUrl(Integer.valueOf(program.getVid()));
							mProgramListview.setSelectionFromTop(i, 140);  
							mProgramListview.requestFocus();
							
							break;
						}
					}
				}
				// Dropping any pending refresh before posting a new one keeps a single two-minute
				// timer running.
				if (hasMessages(4)){
					removeMessages(4);
				}
				sendEmptyMessageDelayed(4, UPDATE_PROGRAM_INTERVAL);
			}
				break;
			// Full reload after a category change, an ended live program or the end of a replay
			// list. A live item whose URL equals mPlayUrl is already playing and is not restarted.
			case 3:{
				// 请求频道列表
				String strList = (String) msg.obj;
				mSportsProgramList = mSportsDataService.getSportsProgramsList(strList);
				initListView();

				for (int i=0;i< mSportsProgramList.size();i++) {
					SportsLiveProgramModel program = mSportsProgramList.get(i);

					if (1 == getPlayMode(program)) {
						continue;
					} else  if (2==getPlayMode(program)) {
						// 直播
						if (!StringUtils.equalsNull(mPlayUrl)&& mPlayUrl.equals(program.getLiveUrl())) {
							Log.d(TAG, "playing live program");
							// 直播在播放不需要再次播放
							break;
						} else {
							Log.d(TAG, "play live, index:" + i);
							mListSelectIndex = i;
							sportsAdapter.setSelectedPos(i);
							// postAtTime takes an absolute uptime, so 200 is already past and the
							// runnable runs on the next turn of the queue; it reads
							// mListSelectIndex at that time rather than i.
							mHandler.postAtTime(new Runnable() {
								@Override
								public void run() {
									playLiveProgram(mListSelectIndex);
								}
							}, 200);
						}
						// No requestFocus here, so focus stays where it was when the reload
						// arrived.
						mProgramListview.setSelectionFromTop(i, 140);
						break;
					} else {
						// 重播
						// 第一次播放一个重播
						if (StringUtils.equalsNull(program.getVid())) {
							Log.d(TAG, "continue,Vid NULL");
							continue;
						} else {
							Log.d(TAG, "play playback, index:" + i);
							mListSelectIndex = i;
							sportsAdapter.setSelectedPos(i);
							mSportsProgram = program;
							getStreamUrl(Integer.valueOf(program.getVid()));
							mProgramListview.setSelectionFromTop(i, 140);
							break;
						}
					}
				}
				if (hasMessages(4)){
					removeMessages(4);
				}
				sendEmptyMessageDelayed(4, UPDATE_PROGRAM_INTERVAL);
			}
				break;
			// Re-posting first keeps the timer going even when one of the breaks below leaves this
			// case early.
			case 4:{
				//定时更新节目数据
				sendEmptyMessageDelayed(4, UPDATE_PROGRAM_INTERVAL);
				// getPlayMode is only called once a program has been set. If
				// the playing live program is past its end time, the whole list is reloaded.
				if (mSportsProgram != null && PROGRAM_LIVE == getPlayMode(mSportsProgram) && isAfterProgramEndTime(mSportsProgram)) {
					//更新全部的数据
					updateSportsProgramData(mSportsCategory,3);
					break;
				}
				// Scans from the end; any live item, or any notice whose begin time has passed,
				// triggers a partial refresh with code 6, so a list holding a live program
				// refreshes every two minutes.
				for (int i=mSportsProgramList.size() -1;i>= 0;i--) {
					SportsLiveProgramModel program = mSportsProgramList.get(i);
					if ((PROGRAM_NOTICE == getPlayMode(program) && !isBeforProgramBeginTime(program)) || PROGRAM_LIVE == getPlayMode(program)) {
						//有预告到直播节目变化，更新部分列表数据
						updateSportsProgramData(mSportsCategory,6);
						break;
					} 
				}
			}
				break;
			// Stream URL resolved by getStreamUrl; an empty result leaves the player as it was.
			case 5:
				Bundle data = msg.getData();
				String strJson = data.getString("strJson");
				if (!StringUtils.equalsNull(strJson)) {
					mPlayUrl = strJson;
					
					if (2 == getPlayMode(mSportsProgram)) {
						mMiddlePlayVideo.setIsLive(true);
					} else {
						mMiddlePlayVideo.setIsLive(false);
					}
					// Log label built as title/teams/match/time, the same format
					// startPlayFullActivity sends as "Logreport".
					StaticConst.mLogReport.setLogPlayParam(1,mSportsProgram.getTitle()+"/"+mSportsProgram.getSportsVsTeam()
							+"/"+mSportsProgram.getSportMatch()+"/"+mSportsProgram.switchTime(), null, null,
							null, null, null, null);
					mMiddlePlayVideo.setVideoPath(mPlayUrl); 
				}
				break;
			// Partial refresh: only rebinds the list and restores the highlight at
			// mListSelectIndex, without touching playback; an empty reply keeps the old list.
			case 6:{
				// 请求频道列表
				String strList = (String) msg.obj;
				if (!StringUtils.equalsNull(strList)) {
					mSportsProgramList = mSportsDataService.getSportsProgramsList(strList);
					initListView();
					sportsAdapter.setSelectedPos(mListSelectIndex);
				}
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * initLayout must run before initFocus, which uses the list and video views it looks up. The
	 * service gets mHandler so its replies come back as messages, and the request with 1 starts
	 * the message 1 then 0 chain.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sports_page);
		mLayoutInflater = getLayoutInflater();
		
		initLayout();
		initFocus();
		//indicate surface haven't layout
		surface_show_width = 0;
		surface_show_height = 0;
		raw_width = getWindowManager().getDefaultDisplay().getWidth();
		raw_height = getWindowManager().getDefaultDisplay().getHeight();
		// Created after the views exist, because replies touch the list and the menu layouts.
		mSportsDataService = new SportsDataService(mHandler);
		mSportsDataService.requestSportsCategory(1);
	}

	private void initData() throws JSONException {
		initListView();
	}

	/**
	 * Passes the current program list to the adapter's own notifyDataSetChanged overload, which
	 * takes the list as an argument.
	 */
	private void initListView() {
		sportsAdapter.notifyDataSetChanged(mSportsProgramList);
	}
	
	/**
	 * Categories of level 1 go into sports_top with an icon downloaded from getIcon; all others go
	 * into sports_top_balls with a local drawable taken from ballNames in order. Each item's down
	 * focus goes to the player.
	 */
	private void initTopMenu(){
		Resources myres = getApplicationContext().getResources();
		int index = 0;
		for (int i = 0; i < mSportsCategoryList.size(); i++) {
			LinearLayout localItemView = (LinearLayout) mLayoutInflater
					.inflate(R.layout.sports_top_item, null);
			localItemView.setOnClickListener(topMenuClickListener);
			localItemView.setNextFocusDownId(R.id.middle_play_videoview);
			// Each item gets a distinct id from its position so the player's up focus can point at
			// it; the first and last items send left and right focus to themselves so focus stays
			// in the row.
			localItemView.setId((i + 1) * 8778);
			if (i == 0) {
				localItemView.setNextFocusLeftId(localItemView.getId());
			}
			if (i == mSportsCategoryList.size() - 1) {
				localItemView.setNextFocusRightId(localItemView.getId());
			}

			ImageView localImageView = (ImageView) localItemView
					.findViewById(R.id.sports_top_imageview);
			TextView localTextView = (TextView) localItemView
					.findViewById(R.id.sports_top_textview);

			SportsCategory localSportsCategory = mSportsCategoryList.get(i);
			localTextView.setText(localSportsCategory.getTitle());
			if (localSportsCategory.getLevel() == 1) {
				DownloadImageTask2 tk = new DownloadImageTask2(this, new ImageView[] { localImageView });
				tk.execute(new String[] { localSportsCategory.getIcon() });
				LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				Lp.leftMargin = 15;
				localItemView.setLayoutParams(Lp);
				sports_top.addView(localItemView);
			} else {
				// Looks up the drawable by name at runtime; getIdentifier returns 0 when no such
				// resource exists.
				int alp = myres.getIdentifier(getPackageName()+":drawable/"+ballNames[index], null, null);
				localImageView.setImageResource(alp);
				localTextView.setTextSize(18);
				LinearLayout.LayoutParams Lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				Lp.rightMargin = 20;
				localItemView.setLayoutParams(Lp);
				sports_top_balls.addView(localItemView);
				index ++;
			}
			// The text view tag is what clearColor, giveMeColor and getDefaultSportsProgramData
			// recolor; the category tag is what the click listener loads.
			localItemView.setTag(R.id.sports_top_textview,localTextView);
			localItemView.setTag(localSportsCategory);
		}
	}

	
	/**
	 * The OK button logs event 26001 and finishes the activity; the dialog keeps the Builder's
	 * default cancelable setting, so Back only closes the dialog.
	 */
	protected void errorShow() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(SportsActivity.this);
		dialog.setTitle(R.string.msg_title_tips);
		dialog.setMessage("信息获取失败！");
		dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						LogReportUtil.sendLogPo(26001, 0, null);
						SportsActivity.this.finish();
					}
				});
		dialog.create();
		dialog.show();
	}
	/**
	 * Overrides the superclass handler, which still gets every view this switch does not handle.
	 */
	@Override
	public void onFocusChange(View v,boolean hasFucus){
		Log.d("diego", "key value"+ v.getId() +hasFucus);
		switch (v.getId()) {
		case R.id.sports_right_listview:
			if (hasFucus) {	
				isSelected = true;
				AppUtils.debugLog("");
				// Runs ahead of other queued messages so the list moves back to the last chosen
				// row, 140 pixels from the top, as soon as it regains focus.
				mHandler.postAtFrontOfQueue(new Runnable() {
					@Override
					public void run() {
						AppUtils.debugLog(mListSelectIndex);
						AppUtils.debugLog(mListFirstIndex);
						if (mListSelectIndex > mListFirstIndex && mListSelectIndex < mListFirstIndex + 5) {
							int offset = mListSelectIndex - mListFirstIndex;
						}
						mProgramListview.setSelectionFromTop(mListSelectIndex, 140);  
					}
				});
				
			} else {
				isSelected = false;
			}
			break;
			// The focus frame overlay follows the player's focus.
			case R.id.middle_play_videoview:				
				if (hasFucus) {
					sports_video_focus.setVisibility(View.VISIBLE);
				} else {
					sports_video_focus.setVisibility(View.GONE);
				}
				break;
		default:
			super.onFocusChange(v,hasFucus);
			break;
		}
	}
	
	protected void showRightListviewLayout() {
	};

	protected void showRightNoDataLayout() {
	};

	protected void hideVolumnView() {
		sound_view.setVisibility(View.INVISIBLE);
	}
	
	protected void liveFullScreen(){
		
	}

	private void showProgressDialog(){
		mHandler.sendEmptyMessage(-1);		
	}
	/**
	 * Up, down and left focus stay on the list and right goes to the player; the inherited menuBar
	 * is linked to the player in both directions.
	 */
	private void initFocus() {
		mProgramListview.setNextFocusUpId(mProgramListview.getId());
		mProgramListview.setNextFocusDownId(mProgramListview.getId());
		mProgramListview.setNextFocusLeftId(mProgramListview.getId());
		mProgramListview.setNextFocusRightId(mMiddlePlayVideo.getId());

		menuBar.setDownFocusToMenubar(new int[]{R.id.middle_play_videoview});
		menuBar.setUpFocusFromMenubar(R.id.middle_play_videoview);
	}

	/**
	 * super.initMenuBar runs first, presumably because initFocus later uses the inherited menuBar.
	 * All views, listeners and default layout values are set up here, before any data arrives.
	 */
	private void initLayout() {
		super.initMenuBar();
		sports_right_arrow_down = (ImageView) findViewById(R.id.sports_right_arrow_down);
		sports_right_arrow_up = (ImageView) findViewById(R.id.sports_right_arrow_up);
		sports_right_no_data = (TextView) findViewById(R.id.sports_right_no_data);
		sports_right_title = (TextView) findViewById(R.id.sports_right_title);
		sports_right_title.setOnFocusChangeListener(this);
		sports_top = (LinearLayout) findViewById(R.id.sports_top);
		sports_top_balls = (LinearLayout) findViewById(R.id.sports_top_balls);

		play_buffering_loading = (FrameLayout) findViewById(R.id.play_buffering_loading);
		play_buffering_message = (TextView) findViewById(R.id.play_buffering_loading_message);
		play_buffering_loading.setVisibility(View.INVISIBLE);

		mProgramListview = (ListView) findViewById(R.id.sports_right_listview);
		sportsAdapter = new SportsAdapter(SportsActivity.this, mLayoutInflater);
		mProgramListview.setAdapter(sportsAdapter);
		mProgramListview.setOnItemClickListener(this);
		mProgramListview.setOnItemSelectedListener(this);
		mProgramListview.setOnFocusChangeListener(this);
		
		mProgramListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, 
					int totalItemCount) {

				Log.d("diego1", isSelected+",onScroll,firstItem:"
						+ firstVisibleItem + ",visibel:"
						+ visibleItemCount + ",total:" + totalItemCount
						+ ",mListSelectIndex:" + mListSelectIndex);
				
				// Read by the focus runnable in onFocusChange.
				mListFirstIndex = firstVisibleItem;
				
				if (!isSelected) {
					if (visibleItemCount <= mlistVisibleCount) {
						sports_right_arrow_up.setVisibility(View.INVISIBLE);
						sports_right_arrow_down.setVisibility(View.INVISIBLE);
					} else {
						// Example: with 10 rows in total and mListSelectIndex 8, the up arrow
						// shows (8 > 2) and the down arrow hides (8 is not below 7).
						if (mListSelectIndex > 2) {
							sports_right_arrow_up.setVisibility(View.VISIBLE);
						} else {
							sports_right_arrow_up.setVisibility(View.INVISIBLE);
						}
						if (mListSelectIndex < totalItemCount - 3) {
							sports_right_arrow_down.setVisibility(View.VISIBLE);
						} else {
							sports_right_arrow_down.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		});

		sportsAdapter.setFocusedPos(-1);
		mMiddlePlayVideo = (LetvVideoView) findViewById(R.id.middle_play_videoview);
		mMiddlePlayVideo.setNextFocusLeftId(R.id.sports_right_listview);
		mMiddlePlayVideo.setOnErrorListener(this);
		mMiddlePlayVideo.setOnPreparedListener(this);
		mMiddlePlayVideo.setOnCompletionListener(this);
		mMiddlePlayVideo.setOnVideoSizeChangedListener(this);
		mMiddlePlayVideo.setOnFocusChangeListener(this);
		// A click on the player reaches this activity's onClick, which opens full screen.
		mMiddlePlayVideo.setOnClickListener(this);

		//控制中间播放器焦点状态
		sports_video_frame = (FrameLayout) findViewById(R.id.sports_video_frame);
		sports_video_focus = (ImageView) findViewById(R.id.sports_video_focus);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getResources().getString(R.string.msg_please_waiting));

		sports_play_logo = (ImageView) findViewById(R.id.sports_play_logo);
		sports_play_logo.setOnClickListener(this);
		sports_play_logo.setOnFocusChangeListener(this);
		
		// get surface default margin
		FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) mMiddlePlayVideo.getLayoutParams();
		surface_right_margin = mParams.rightMargin;
		surface_top_margin = mParams.topMargin;
		surface_width = mParams.width;
		surface_height = mParams.height;

		// get buffering default margin
		FrameLayout.LayoutParams bufferingParams = (FrameLayout.LayoutParams) play_buffering_loading
				.getLayoutParams();
		buffering_left_margin = bufferingParams.leftMargin;
		buffering_top_margin = bufferingParams.topMargin;
		buffering_width = bufferingParams.width;
		buffering_height = bufferingParams.height;

		// get play logo default margin
		FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) sports_play_logo
				.getLayoutParams();
		logo_left_margin = logoParams.leftMargin;
		logo_top_margin = logoParams.topMargin;
		logo_width = logoParams.width;
		logo_height = logoParams.height;

		// get background default margin
		sports_video_background = (ImageView) findViewById(R.id.sports_video_background);
		FrameLayout.LayoutParams backgroundParams = (FrameLayout.LayoutParams) sports_video_background
				.getLayoutParams();
		video_background_left_margin = backgroundParams.leftMargin;
		video_background_top_margin = backgroundParams.topMargin;
		video_background_width = backgroundParams.width;
		video_background_height = backgroundParams.height;

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	}

	/**
	 * Clicking the row already playing does nothing. A notice row is ignored apart from updating
	 * mListSelectIndex, a live row plays its URL directly, and a replay row needs a vid to resolve
	 * a stream.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		Log.d(TAG, "onItemClick,arg2:" + position + ",arg3:" + id);
		mListSelectIndex = position;
		if (position == sportsAdapter.getSelectedPos()) {
			//点击当前的正在播放的item,不响应
		} else {
			LogReportUtil.sendLogPo(26001, 0, null);
			SportsLiveProgramModel program = mSportsProgramList.get(position);
			if (PROGRAM_NOTICE == getPlayMode(program)) {
				return;
			} else if (PROGRAM_LIVE == getPlayMode(program)) {
				mSportsProgram = program;
				sportsAdapter.setSelectedPos(position);
				playLiveProgram(position);
			} else {
				// 重播
				// 第一次播放一个重播
				if (StringUtils.equalsNull(program.getVid())) {
					Log.e(TAG, "onItemClick,program vid is null");
					return;
				} else {
					mSportsProgram = program;
					sportsAdapter.setSelectedPos(position);
					getStreamUrl(Integer.valueOf(program.getVid()));
				}
			}
		}
	}

	/**
	 * With five rows or fewer both arrows hide. Otherwise, for a list of 12: id 3 leaves the up
	 * arrow as it was and shows the down arrow (3 < 7), while id 11 hides the down arrow and shows
	 * the up arrow.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
		Log.d(TAG, "onItemSelected,arg2:" + position + ",arg3:" + id);
		final int listLength = mSportsProgramList.size();
		//显示箭头
		if (listLength <= 5) {
			sports_right_arrow_up.setVisibility(View.INVISIBLE);
			sports_right_arrow_down.setVisibility(View.INVISIBLE);
			return;
		}else {
			// id is the row id from the adapter, compared here as a position. Rows between the
			// two limits keep whatever arrow state they had.
			if (id == 0) {
				sports_right_arrow_up.setVisibility(View.INVISIBLE);
			}
			if (id > 4) {
				sports_right_arrow_up.setVisibility(View.VISIBLE);
			} 
			if (id == listLength-1) {
				sports_right_arrow_down.setVisibility(View.INVISIBLE);
			}
			if (id < listLength-5) {
				sports_right_arrow_down.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	/**
	 * A click reloads the clicked category with code 3, grays every item in both menu rows, colors
	 * the clicked one, and makes it the player's up-focus target; items must carry the tags set in
	 * initTopMenu.
	 */
	View.OnClickListener topMenuClickListener = new View.OnClickListener() {
		private void clearColor(){
			Log.d("diego","in clearColor");
			for (int i=0;i<sports_top.getChildCount();i++) {
					LinearLayout  ll = (LinearLayout) sports_top.getChildAt(i);
					TextView mTextView = (TextView)ll.getTag(R.id.sports_top_textview);
					mTextView.setTextColor(getResources().getColor(R.color.sports_gray_text));
			}
			for (int i=0;i<sports_top_balls.getChildCount();i++) {
				LinearLayout  ll = (LinearLayout) sports_top_balls.getChildAt(i);
				TextView mTextView = (TextView)ll.getTag(R.id.sports_top_textview);
				mTextView.setTextColor(getResources().getColor(R.color.sports_gray_text));
			}
			
		}
		private void giveMeColor(View view){ 
			Log.d("diego","in give me color");
			LinearLayout  ll = (LinearLayout) view;
			TextView mTextView = (TextView)ll.getTag(R.id.sports_top_textview);
			mTextView.setTextColor(getResources().getColor(R.color.menu_text_blue));
		}
		@Override
		public void onClick(View v) {

			LogReportUtil.sendLogPo(26001, 0, null);
			mSportsCategory = (SportsCategory) v.getTag();
			updateSportsProgramData(mSportsCategory,3);
			clearColor();
			giveMeColor(v);
			mMiddlePlayVideo.setNextFocusUpId(v.getId());
		}
	};

	/**
	 * Opening full screen needs a program, so a click before anything has been chosen is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.middle_play_videoview:
				if (mSportsProgram != null) {
					startPlayFullActivity();
				}
				break;
			default:
				break;
		}

		Log.i(TAG, "onClick,id:" + v.getId());

	}
	
	/**
	 * Clears the retry count and hides the logo, then after 500 ms, once the view can report its
	 * shown size, shrinks the player to that size and starts it.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared");
		mMediaPlayer = mp;
		mCurTryTimes = 0;
		mMediaPlayer.setOnInfoListener(this);
		sports_play_logo.setVisibility(View.GONE);

		//reset surfaceview and background size
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					surface_show_height = mMiddlePlayVideo.getShowHeight();
					surface_show_width = mMiddlePlayVideo.getShowWidth();
					Log.d(TAG, "video show width:" + surface_show_width
							+ ",show height:" + surface_show_height);
					// Example: with a 640x360 view showing 640x270, the top margin grows by (360 -
					// 270) / 2 = 45 and the right margin by 0.
					int newTop = surface_top_margin;
					int newRight = surface_right_margin;
					boolean center = false;
					if(surface_show_height < surface_height || surface_show_width < surface_width) {
						//show size is smaller than surfaceview
						newTop = surface_top_margin + (surface_height - surface_show_height)/2;
						newRight = surface_right_margin + (surface_width - surface_show_width)/2;
						Log.d(TAG, "reLayoutView video surfaceview");
						reLayoutView(mMiddlePlayVideo,newRight,newTop,surface_show_width,surface_show_height,center);
					}
				mMiddlePlayVideo.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	/**
	 * Moves forward from the highlighted row to the next row with a vid and plays it; only the vid
	 * is checked, not the status. Reaching the end reloads the list with code 3. Example: 6 rows,
	 * row 4 done, row 5 has no vid, so position 6 equals the count and the reload is sent.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion");
		int playingPos = sportsAdapter.getSelectedPos();
		Log.d(TAG, "onCompletion,playingPos:"+playingPos);

		while(true) {
			//播放下一个回看节目
			++playingPos;
			if (playingPos>sportsAdapter.getCount()) {
				//finish
				break;
			}
			if (playingPos == sportsAdapter.getCount()) {
				//update all playback list
				updateSportsProgramData(mSportsCategory,3);
				break;
			}
			Log.d(TAG, "onCompletion,will play pos:"+playingPos);

			SportsLiveProgramModel program = mSportsProgramList.get(playingPos);
			if (!StringUtils.equalsNull(program.getVid())) {
				mSportsProgram = program;
				mListSelectIndex = playingPos;
				sportsAdapter.setSelectedPos(playingPos);
				getStreamUrl(Integer.valueOf(mSportsProgram.getVid()));
				break;
			} else {
				//not valid program
				Log.e(TAG, "onCompletion,program vid is null");
			}
		}
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "onError, what:" + what + ", extra:" + extra);
		// At most five retries after each successful prepare, each one resolving the stream URL again.
		if (mCurTryTimes < 5) {
			Log.d(TAG, "play error ,try times  "+ mCurTryTimes);
			mCurTryTimes++;
			if (StringUtils.equalsNull(mSportsProgram.getVid())) {
				Log.e(TAG, "onError,program vid is null");
			} else {
				getStreamUrl(Integer.valueOf(mSportsProgram.getVid()));
			}
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
				showBufferLoading(getResources().getString(R.string.msg_now_loading));
				break;
			}
			case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
				dismissBufferLoading();
				break;
			}
		}
		// Returning false lets other info listeners see the event too.
		return false;
	}

	private void showBufferLoading(String msg) {
		if (play_buffering_loading != null) {
			play_buffering_loading.setVisibility(View.VISIBLE);
			play_buffering_message.setText(msg);

		}
	}

	private void dismissBufferLoading() {
		if (play_buffering_loading != null) {
			play_buffering_loading.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Log.d(TAG, "onVideoSizeChanged,param,w:" + width + ",h:" + height);
		Log.d(TAG, "onVideoSizeChanged,video,w:" + mp.getVideoWidth() + ",h:"+ mp.getVideoHeight());

	}

	/*----------------------------activity lifecycle related------------------------------*/	
	@Override
	protected void onResume() {
		// onActivityResult runs before onResume, so a URL returned from full screen is the one
		// loaded here; on the first resume mPlayUrl is still unset.
		Log.d(TAG, "onResume");
		mMiddlePlayVideo.setVideoPath(mPlayUrl);
		super.onResume();
	}

	@Override  
	protected void onPause() {
		Log.d(TAG, "onPause");
		// Pauses only the embedded player; onResume sets the path again instead of resuming.
		mMiddlePlayVideo.pause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}
	
	/**
	 * Clearing the handler stops the refresh timer and the delayed runnables after the activity is
	 * gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		mHandler.removeCallbacksAndMessages(null);
		surface_show_height = 0;
		surface_show_width = 0;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 18 is the request code used by startPlayFullActivity; only result 99 carries a URL and a
		// position to restore.
		case 18:
			if (resultCode==99) {
				Log.d(TAG, "onActivityResult,99");
				mPlayUrl = data.getStringExtra("program_url");
				mSeekTime = data.getIntExtra("program_seekTime", 0);
				if (2 == getPlayMode(mSportsProgram)) {
					StaticConst.mLogReport.setLogPlayParam(1,mSportsProgram.getTitle()+"/"+mSportsProgram.getSportsVsTeam()
							+"/"+mSportsProgram.getSportMatch()+"/"+mSportsProgram.switchTime(), null, null,
							null, null, null, null);
					mMiddlePlayVideo.setIsLive(true);
					StaticConst.mLogReport.setLogPlayParam(1,mSportsProgram.getTitle()+"/"+mSportsProgram.getSportsVsTeam()
							+"/"+mSportsProgram.getSportMatch()+"/"+mSportsProgram.switchTime(), null, null,
							null, null, null, null);
				} else {
					mMiddlePlayVideo.setIsLive(false);
					StaticConst.mLogReport.setLogPlayParam(1,mSportsProgram.getTitle()+"/"+mSportsProgram.getSportsVsTeam()
							+"/"+mSportsProgram.getSportMatch()+"/"+mSportsProgram.switchTime(), null, null,
							null, null, null, null);
				}
				mMiddlePlayVideo.setVideoPath(mPlayUrl);
				if (mSeekTime > 0) {
					// The position comes back in seconds, so 75 becomes seekTo(75000).
					mMiddlePlayVideo.seekTo(mSeekTime * 1000);
				}
			}
			break;

		default:
			break;
		}
		
	}
	//第一次进入页面，获取最新数据
	private void getDefaultSportsProgramData(){
		// Takes the first category and requests its programs with code 2. The title goes in the
		// second argument for level 1 and in the first for level 0, and child 0 of the matching
		// menu row is highlighted; any other level requests nothing.
		mSportsCategory = mSportsCategoryList.get(0);
		String title = mSportsCategory.getTitle();
		int level = mSportsCategory.getLevel();
		if (1 == level) {
			mSportsDataService.requestSportsPrograms(null, title, 2);
			LinearLayout  ll = (LinearLayout) sports_top.getChildAt(0);
			TextView mTextView = (TextView)ll.getTag(R.id.sports_top_textview);
			mTextView.setTextColor(getResources().getColor(R.color.menu_text_blue));
			mMiddlePlayVideo.setNextFocusUpId(ll.getId());
		}
		if (level == 0) {
			mSportsDataService.requestSportsPrograms(title, null, 2);
			LinearLayout  ll = (LinearLayout) sports_top_balls.getChildAt(0);
			TextView mTextView = (TextView)ll.getTag(R.id.sports_top_textview);
			mTextView.setTextColor(getResources().getColor(R.color.menu_text_blue));
			mMiddlePlayVideo.setNextFocusUpId(ll.getId());
		}
	}

	//切换类别后更新列表数据
	//3，更新全部列表数据 6，更新可能有节目状态变化的数据
	private void updateSportsProgramData(SportsCategory category,int code){
		// code becomes the what of the reply: 3 reloads the list and starts playback, 6 only
		// rebinds the list. The level picks the argument slot as in getDefaultSportsProgramData.
		String title = category.getTitle();
		int level = category.getLevel();
		
		Log.d(TAG, "updateSportsProgramData,code = "+code );
		if (1 == level) {
			mSportsDataService.requestSportsPrograms(null, title,code);
		}
		if (level == 0) {
			mSportsDataService.requestSportsPrograms(title, null,code);
		}
	}

	/**
	 * Out-of-range positions are ignored. An empty live URL leaves the player alone even though
	 * mSportsProgram has already changed.
	 */
	private void playLiveProgram(int postion){
		if (postion <0 || postion >=mSportsProgramList.size()) {
			return;
		}
		mSportsProgram = mSportsProgramList.get(postion);
		mPlayUrl = mSportsProgram.getLiveUrl();
		if (!StringUtils.equalsNull(mPlayUrl)) {
			if (2 == getPlayMode(mSportsProgram)) {
				mMiddlePlayVideo.setIsLive(true);
			} else {
				mMiddlePlayVideo.setIsLive(false);
			}
			StaticConst.mLogReport.setLogPlayParam(1,mSportsProgram.getTitle()+"/"+mSportsProgram.getSportsVsTeam()
					+"/"+mSportsProgram.getSportMatch()+"/"+mSportsProgram.switchTime(), null, null,
					null, null, null, null);
			mMiddlePlayVideo.setVideoPath(mPlayUrl);
		}
	}

	private void reLayoutView(View mView,int right,int top,int width,int height,boolean centerMode){
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView
				.getLayoutParams();
		Log.d(TAG, "reLayoutView.right:" + right + ",top:" + top + ",w:" + width + ",h:" + height + ",isCenter:" +centerMode);
		// Right and top margins are used because the gravity set below anchors the view at the
		// top-right.
		params.rightMargin = right;
		params.topMargin = top;
		params.width = width;
		params.height = height;

		if(centerMode) {
			params.gravity = Gravity.CENTER;
		}else {
			//right top
			params.gravity = 0x35;
		}
		mView.setLayoutParams(params);
	}

	/**
	 * Passes the title, URL, position in seconds, live flag and code streams to the full-screen
	 * activity; its result comes back through onActivityResult with code 18.
	 */
	private void startPlayFullActivity(){
		Intent itemIntent = new Intent();
		Bundle myBundel = new Bundle();

		// getCurrentPosition is in milliseconds, so 83500 becomes 83 seconds.
		mSeekTime = mMiddlePlayVideo.getCurrentPosition()/1000;
		LogReportUtil.sendLogPo(26001, 0, null);

		Log.d(TAG, "onClick,title:"+mSportsProgram.getTitle()+",url:"+mPlayUrl);
		itemIntent.putExtra("sport_program_title", mSportsProgram.getTitle());
		itemIntent.putExtra("Logreport", mSportsProgram.getTitle()+"/"+mSportsProgram.getSportsVsTeam()
				+"/"+mSportsProgram.getSportMatch()+"/"+mSportsProgram.switchTime());
		itemIntent.putExtra("sport_program_url", mPlayUrl);
		itemIntent.putExtra("sport_program_seekTime", mSeekTime);
		if (2 == getPlayMode(mSportsProgram)) {
			itemIntent.putExtra("sport_live_mode", true);
		} else {
			itemIntent.putExtra("sport_live_mode", false);
		}
		
		// The code stream list is wrapped in Streams so it can travel in the Bundle as a
		// Serializable.
		Streams list = new Streams();
		list.setCodeStreams(mSportsProgram.getCodeStreamList());
		
		myBundel.putSerializable("codeStream", list);
		itemIntent.putExtras(myBundel);
		itemIntent.setClass(this, SportsLivePlayActivity.class);
		startActivityForResult(itemIntent, 18);
	}
	
	// 直播、回看、预告
	private int getPlayMode(SportsLiveProgramModel mProgram) {
		// Maps the program's status text to 1 (not started), 2 (playing) or 3 (ended) by comparing
		// it with localized resource strings; any other text gives -1, and the status must not be
		// null.
		int liveMode = -1;
		String statusString = mProgram.getStatus();
		String notBegintString = getResources().getString(R.string.sport_program_not_start);
		String liveString = getResources().getString(R.string.sport_program_playing);
		String hasEndString = getResources().getString(R.string.sport_program_end);
		if (statusString.equals(notBegintString)) {
			liveMode = 1;
		}
		if (statusString.equals(liveString)) {
			liveMode = 2;
		}
		if (statusString.equals(hasEndString)) {
			liveMode = 3;
		}
		return liveMode;
	}

	/**
	 * getNewDownloadURL runs off the main thread and the result is handed back as message 5 under
	 * "strJson". Several calls in a row each post their own result, and the last to arrive wins.
	 */
	private void getStreamUrl(int vid) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				String strJson = getNewDownloadURL(vid);
				Message msg = new Message();
				Bundle mBundle = new Bundle();
				AppUtils.debugLog(strJson);
				mBundle.putString("strJson", strJson);

				msg.what = 5;
				msg.setData(mBundle);
				mHandler.sendMessage(msg);
			}

		}.start();
	}
 
	// 判断系统时间是否节目开始
	private Boolean isBeforProgramBeginTime(SportsLiveProgramModel program){
		// True while now is not later than the begin time; when the two times are equal it still
		// returns true.
		String nowTimeString = TimeUtils.getCurrentTime();
		// The API time uses a 'T' separator, replaced with a space so both strings are parsed by
		// the same TimeUtils.strToTime.
		String beginTimeString = program.getBeginTime().replace('T', ' ');
		Log.d(TAG, "isBeforProgramBeginTime,nowtime:"+nowTimeString+",begin:"+beginTimeString);

		Long nowTimeLong = TimeUtils.timeToLong(TimeUtils.strToTime(nowTimeString));
		Long beginTimeLong = TimeUtils.timeToLong(TimeUtils.strToTime(beginTimeString));
		if (1 == TimeUtils.compareTime(nowTimeLong, beginTimeLong)) {
			return false;// 时间已过
		} else {
			return true;// 在节目开始前
		}
	}
	
	/**
	 * True only when compareTime returns 1, meaning now is later than the end time; at the exact
	 * end time the program still counts as running.
	 */
	private Boolean isAfterProgramEndTime(SportsLiveProgramModel program){
		String nowTimeString = TimeUtils.getCurrentTime();
		String endTimeString = program.getEndTime().replace('T', ' ');
		Log.d(TAG, "isAfterProgramEndTime,nowtime:"+nowTimeString+",end:"+endTimeString);

		Long nowTimeLong = TimeUtils.timeToLong(TimeUtils.strToTime(nowTimeString));
		Long endTimeLong = TimeUtils.timeToLong(TimeUtils.strToTime(endTimeString));
		if (1 == TimeUtils.compareTime(nowTimeLong, endTimeLong)) {
			return true;// 节目已结束
		} else {
			return false;// 节目未结束
		}
	}
}
