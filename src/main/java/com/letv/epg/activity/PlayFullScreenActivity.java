/*
 * Plays one video URL full screen, taking the title, URL and mode flags from the launching Intent,
 * and in live mode offers a slide-in programme list for a single channel. onCreate reads the
 * extras, binds the views, starts a worker thread that loads the channel schedule, and hands the
 * URL to the video view. The worker posts UPDATE_LIVE_CONTENT so the list is filled on the main
 * thread, and onPrepared starts playback and a once-a-second refresh loop. Key presses do the
 * rest: up/down change the music volume in tenths, left/right show the seek bar or toggle the
 * list, and center pauses or resumes. The handler's delayed messages hide overlays after a timeout
 * and apply a seek two seconds after the last drag.
 */
package com.letv.epg.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.letv.epg.adapter.LiveAdapter;
import com.letv.epg.component.LiveChannel;
import com.letv.epg.linkshelljni.LinkShellJni;
import com.letv.epg.pojo.LiveContentModel;
import com.letv.epg.pojo.LiveModel;
import com.letv.epg.util.StringUtils;
import com.letv.epg.util.SystemUtil;
import com.letv.epg.util.TimeUtils;
import com.letv.epg.widget.LetvVideoView;
import com.letv.epg.widget.MaqueenTextView;
import com.letv.epg.widget.ScrollListView;
import com.letv.epg.widget.VolumeProgressBarVertical;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PlayFullScreenActivity extends LinkShellJni implements
	OnErrorListener, OnInfoListener, OnPreparedListener,
	OnVideoSizeChangedListener, OnClickListener, OnFocusChangeListener,
	OnItemSelectedListener, OnSeekBarChangeListener {

    private static final String TAG = "PlayFullScreenActivity";
    /**
     * Stays true until the programme list first gains focus; onFocusChange uses it to scroll at
     * once that first time instead of posting the scroll.
     */
    private boolean firstEnter = true;
   
    long firstTime = 0;
    private boolean isHomePressed = false;
    private RelativeLayout home_page_layout;
    private boolean fromMainPage;
    private boolean isLeftViewShown = false;// 判断之前是否显示过左边目录
    private LayoutInflater mLayoutInflater;
    private RelativeLayout left_blank;
    private RelativeLayout live_left_framelayout;// 左边目录
    private ScrollListView live_left_listview;
    private TextView live_left_no_data;
    private ImageView live_left_imageview;
    /**
     * Inflated when the list's enter animation ends and added to home_page_layout; it is hidden
     * and dropped when the exit animation starts, so it is non-null only while the list is open.
     */
    private View main_back;
    /**
     * The initial true is overwritten in initData by the "play_live_mode" extra, which defaults to
     * false.
     */
    private boolean liveMode = true;
    /**
     * Counts reloads after playback errors; onError reloads only while it is below 5, and no shown
     * code resets it.
     */
    private int mCurTryTimes = 0;
    private LetvVideoView play_videoview;
    // 直播内容添加
    private LiveModel mLiveModel = null;// 直播频道
    /**
     * Filled by the loader thread from the channel model and read on the main thread; it stays
     * null until a load succeeds.
     */
    private ArrayList<LiveContentModel> mLiveContentList = null;
    private LiveAdapter mLiveAdapter;
    /**
     * Trimmed date string from the channel model; getDateFromTime puts it in front of short times
     * such as "20:30" to build full timestamps.
     */
    private String serverLiveDate;
    private Date mCurDate;
    private RelativeLayout play_now_loading;
    private TextView play_loading_title;
    private AudioManager mAudioManager;
    private View sound_view;
    private TextView sound_txt;
    private VolumeProgressBarVertical play_volume_view;// 垂直音量seek
    private ImageView middle_play_loading;// 中间播放加载图
    private ImageView center_play_btn;
    private RelativeLayout play_progress_simple;// 底部播放进度条布局
    private SeekBar play_seek_bar;// 底部播放进度条
    private TextView play_now_time;// 底部播放当前时间
    private TextView play_all_time;// 底部播放总时长
    private RelativeLayout play_title_layout;// 底部title
    /**
     * Captured in onPrepared only so the buffering info listener can be attached to it.
     */
    private MediaPlayer mMediaPlayer = null;
    
    // 缓冲图标
    private FrameLayout play_buffering_loading;
    private TextView play_buffering_message;

    private MaqueenTextView play_title;
    /**
     * Message codes for mHandler; the hide codes are sent with delays and removed before
     * resending, so each timer restarts instead of stacking.
     */
    private static final int HIDE = 0;
    private static final int UPDATE_LIVE_TIME = 1;
    private static final int SEEK_NOTIFY = 2;
    private static final int VOLUM_HIDE = 3;
    private static final int SEEK_HIDE = 4;
    
    /**
     * Posted by the loader thread so that adapter and list changes happen on the main thread.
     */
    private static final int UPDATE_LIVE_CONTENT=99;

    private TextView middle_play_title_textview;// 中间标题
    private Bitmap mLoadingBitmap;
    private Animation mLiveEnterAnim;
    private Animation mLiveExitAnim;
    private Animation mLetvEnterAnim;
    private Animation mLetvExitAnim;

    // 由Intent传入
    private String title = "";
    private String url = "";

    /**
     * Created while the activity is being constructed, so it runs on the main thread and may touch
     * views.
     */
    private Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    switch (msg.what) {
	    case HIDE://自动隐藏音量和进度
		hideVolumnView();
		hideSeekBarView();
		break;

	    case SEEK_HIDE:
		hideSeekBarView();
		break;
	    case VOLUM_HIDE:
		hideVolumnView();
		break;

	    // Reschedules itself every second once onPrepared starts it, refreshing the seek bar only
	    // while that bar is visible. Removing any pending copy first collapses duplicate chains
	    // into one, and the loop ends only when onDestroy clears the queue.
	    case UPDATE_LIVE_TIME:
		if (play_progress_simple.getVisibility() == View.VISIBLE) {
		    showSeekBarView();
		}
		removeMessages(UPDATE_LIVE_TIME);
		sendEmptyMessageDelayed(UPDATE_LIVE_TIME, 1000);
		break;
	    case UPDATE_LIVE_CONTENT:
		// The server date is handed over before the adapter is bound and refreshed. The arrow that
		// opens the list is shown only in live mode, after data exists.
		mLiveAdapter.setServerLiveDate(serverLiveDate);
		live_left_listview.setAdapter(mLiveAdapter);
		mLiveAdapter.notifyDataSetChanged(mLiveContentList);
                live_left_listview.setOnFocusChangeListener(PlayFullScreenActivity.this);
                live_left_listview.setOnItemSelectedListener(PlayFullScreenActivity.this);
                if (liveMode) {
                    live_left_imageview.setVisibility(View.VISIBLE);
                }
                break;
              
	    case SEEK_NOTIFY:
		// Maps progress (0..max) onto milliseconds. For example, a duration of 3,600,000 ms with
		// progress 25 of 100 seeks to 900,000 ms, and the bar then hides five seconds later.
		int curProgress = play_seek_bar.getProgress();
		int duration = play_videoview.getDuration();
		int cur = duration * curProgress / play_seek_bar.getMax();
		play_videoview.seekTo(cur);
		if (hasMessages(SEEK_HIDE))
		    removeMessages(SEEK_HIDE);
		sendEmptyMessageDelayed(SEEK_HIDE, 5000);
		break;

	    default:
		break;
	    }
	}
    };

    /**
     * Index of the programme airing now; it keeps its last value when getPlayingPos finds no
     * match, starting at 0.
     */
    private int playingPos = 0;

    /**
     * Runs on a worker thread and loads the fixed channel "channel_1". Any exception is swallowed,
     * so a failed load just leaves the list empty and the arrow hidden.
     */
    private Runnable getLiveChannelRunnable = new Runnable() {
	@Override
	public void run() {
	    try {
		Log.d(TAG, "get live channel");
	        mLiveModel = new LiveChannel()
	                .getLiveChannelContent("channel_1");
	        if (mLiveModel != null) {
	            Log.d(TAG, "set live channel content");
	            mLiveContentList = mLiveModel.getLiveContentList();
	            serverLiveDate = mLiveModel.getDate().trim();
	            mHandler.sendEmptyMessage(UPDATE_LIVE_CONTENT);
	        }
	    } catch (Exception e) {
	    }
	}
    };

    /**
     * The order of steps matters: initData must set liveMode before initLayout reads it, and the
     * views and adapter must exist before the handler processes UPDATE_LIVE_CONTENT. onResume also
     * sets the same path, so on first launch the path is set twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Log.d(TAG, "onCreate");
	setContentView(R.layout.c1_live_play_full);
	initData();//1，取出数据
	initLayout();//2,初始化布局，
	new Thread(getLiveChannelRunnable).start();//3,取出数据来显示左面
	play_videoview.setVideoPath(url);
    }

    /**
     * Missing title or URL extras leave these fields null. fromMainPage defaults to true and
     * liveMode to false. The four list/arrow animations and the loading bitmap are loaded once
     * here.
     */
    private void initData() {
	title = getIntent().getStringExtra("com.letv.play_letv_title");
	url = getIntent().getStringExtra("com.letv.play_letv_url");
	fromMainPage = getIntent()
		.getBooleanExtra("play_letv_from_mainpage", true);
	liveMode = getIntent().getBooleanExtra("play_live_mode", false);
	Log.d(TAG, "initData,title:" + title + ",url:" + url + ",fromMainPage"
		+ fromMainPage + ",liveMode:" + liveMode);
	mLiveEnterAnim = AnimationUtils.loadAnimation(this,
		R.anim.live_list_enter);
	mLiveExitAnim = AnimationUtils.loadAnimation(this, R.anim.live_list_exit);
	mLetvEnterAnim = AnimationUtils.loadAnimation(this, R.anim.letv_enter);
	mLetvExitAnim = AnimationUtils.loadAnimation(this, R.anim.letv_exit);
	mLoadingBitmap = BitmapFactory.decodeResource(getResources(),
		R.drawable.loading_logo);
    }

    /**
     * Binds the views and registers this activity as the listener for video, seek-bar and click
     * events. Because the schedule loader has not started yet, the list is still null at the end,
     * so the arrow and the list panel always start hidden until UPDATE_LIVE_CONTENT reveals the
     * arrow.
     */
    private void initLayout() {
	home_page_layout = (RelativeLayout) findViewById(R.id.sub_home_page_layout);
	mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	play_videoview = (LetvVideoView) findViewById(R.id.play_videoview);
	play_videoview.setOnPreparedListener(this);
	play_videoview.setOnErrorListener(this);
	play_videoview.setOnVideoSizeChangedListener(this);
	// 进度条
	play_progress_simple = (RelativeLayout) findViewById(R.id.play_progress_simple);
	play_progress_simple.setVisibility(View.INVISIBLE);
	
	play_seek_bar = (SeekBar) findViewById(R.id.play_seek_bar_simple);
	// A maximum of 100 makes progress a percentage of the duration, and each key press moves it by
	// one percent.
	play_seek_bar.setMax(100);
	play_seek_bar.setKeyProgressIncrement(1);
	play_seek_bar.setOnSeekBarChangeListener(this);

	play_now_time = (TextView) findViewById(R.id.now_play_txt_simple);
	play_all_time = (TextView) findViewById(R.id.all_play_txt_simple);
	play_title_layout = (RelativeLayout) findViewById(R.id.simple_title_layout);
	play_title = (MaqueenTextView) findViewById(R.id.simple_title);

	play_now_loading = (RelativeLayout) findViewById(R.id.play_now_loading);
	play_loading_title = (TextView) findViewById(R.id.play_loading_title);
	mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	// 音量
	sound_view = findViewById(R.id.sound_view);
	sound_txt = (TextView) findViewById(R.id.sound_txt);
	play_volume_view = (VolumeProgressBarVertical) findViewById(R.id.play_volume_view);
	play_volume_view.setVolumeColor(255, 209, 210, 210);
	play_volume_view.setVolumeBgColor(255, 68, 68, 68);

	// 中间播放按钮
	center_play_btn = (ImageView) findViewById(R.id.center_play_btn);
	// 那个箭头图标
	live_left_imageview = (ImageView) findViewById(R.id.live_left_imageview);
	live_left_imageview.setOnClickListener(this);// 点击箭头显示左侧
	if (!liveMode) {
	    live_left_imageview.setVisibility(View.INVISIBLE);
	}
	live_left_listview = (ScrollListView) findViewById(R.id.live_left_listview);
	// This id is the value that onFocusChange and onItemSelected match. Pointing next-focus-up at
	// itself keeps the up key from moving focus out of the list.
	live_left_listview.setListViewId(78878);
	live_left_listview.setNextFocusUpId(live_left_listview.getOwnId());
	live_left_no_data = (TextView) findViewById(R.id.live_left_no_data);
	left_blank = (RelativeLayout) findViewById(R.id.left_blank);
	live_left_framelayout = (RelativeLayout) findViewById(R.id.live_left_framelayout);
	
	// 缓冲条
	play_buffering_loading = (FrameLayout) findViewById(R.id.play_buffering_loading);
	play_buffering_message = (TextView) findViewById(R.id.play_buffering_loading_message);
	mLiveAdapter = new LiveAdapter(mLayoutInflater, getBaseContext());
	if (mLiveContentList == null || mLiveContentList.size() == 0) {
	    Log.e(TAG, "initLayout,mLiveContentList is null");
	    live_left_imageview.setVisibility(View.INVISIBLE);
	    live_left_framelayout.setVisibility(View.INVISIBLE);
	}

    }
    
    // 显示缓冲条
    private void showBufferLoading(String txt){
	// The null check keeps the call harmless if buffering info arrives before initLayout has bound
	// the views.
	if(play_buffering_loading != null){
	    play_buffering_loading.setVisibility(View.VISIBLE);
	    play_buffering_message.setText(txt);
	}
    }
    
    // 隐藏缓冲条
    private void dismissBufferLoading(){
	if(play_buffering_loading != null){
	    play_buffering_loading.setVisibility(View.INVISIBLE);
	}
    }
    
    /**
     * Hides the full-screen loading panel; onPrepared hides the same panel directly.
     */
    private void dismissLoading() {
	Log.d(TAG, "dismissLoading");
	play_now_loading.setVisibility(View.INVISIBLE);

    }

    /**
     * Fills the loading caption by inserting the Intent title into the play_loading_txt format
     * string.
     */
    @Override
    protected void onStart() {
	super.onStart();
	Log.d(TAG, "onStart");
	play_loading_title.setText(String.format(
		getResources().getString(R.string.play_loading_txt), title));
    }

    /**
     * Sets the path again on every resume, so playback reloads from the URL after the activity
     * returns to the foreground.
     */
    @Override
    protected void onResume() {
	Log.d(TAG, "onResume");
	super.onResume();
	play_videoview.setVideoPath(url);
	if (isHomePressed) {
	    isHomePressed = false;
	}
    }

    @Override
    protected void onStop() {
	Log.d(TAG, "onStop");
	super.onStop();
    }

    // 按键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Handled cases break out and still reach super.onKeyDown. Only back with the list open
	// returns early without it, and back with the list closed finishes the activity and then
	// passes the key on as well.
	boolean handled = true;
	switch (keyCode) {
	case KeyEvent.KEYCODE_BACK: {
	    if (isLeftViewShown) {// 如果显示了左侧，则返回隐藏左侧
		setLeftINVisibility();
		isLeftViewShown = false;
		return handled;
	    } else {
		backToMainPage();
	    }
	}
	    break;
	case KeyEvent.KEYCODE_DPAD_UP: // 手机的方向键点起来
	case KeyEvent.KEYCODE_DPAD_DOWN: // 手机的方向键往下点
	{
	    if (!isLeftViewShown)//如果列表没有显示，则上下键调整音量
		setVolumeColumn(keyCode);
	}
	    break;

	case KeyEvent.KEYCODE_DPAD_LEFT:
	// When not in live mode, left/right give focus to the seek bar, show it and hide it after five
	// seconds. In live mode they toggle the list, but only once schedule data has been loaded.
	case KeyEvent.KEYCODE_DPAD_RIGHT: {
	    if (!liveMode) {
		play_seek_bar.setFocusable(true);
		play_seek_bar.requestFocus();
		showSeekBarView();
		mHandler.sendEmptyMessageDelayed(SEEK_HIDE, 5000);
		break;
	    }
	    if (mLiveContentList == null || mLiveContentList.size() == 0) {
		break;
	    }
	    if (!isLeftViewShown) {//如果列表没有显示，则显示列表
		isLeftViewShown = true;// 做个标记
		showLeftView();
	    } else if (isLeftViewShown) {//显示了左侧，按左右键隐藏左侧
		isLeftViewShown = false;
		setLeftINVisibility();
		//返回后更新一下节目单
		if (mLiveContentList != null && mLiveContentList.size() > 0) {
		    updateLiveContent();
		}
	    }
	}
	    break;

	case KeyEvent.KEYCODE_DPAD_CENTER:// 播放或者暂停 直播时这个功能屏蔽
	{
	    if (!liveMode) {
		if (play_videoview.isPlaying()) {
		    play_videoview.pause();
		    center_play_btn.setVisibility(View.VISIBLE);
		} else if (play_videoview.isPaused()) {
		    play_videoview.start();
		    center_play_btn.setVisibility(View.INVISIBLE);
		}
	    }
	}
	    break;
	default:
	    break;
	}

	handled = super.onKeyDown(keyCode, event);
	return handled;
    }

    /**
     * Result code 8 is what the caller receives when playback is left with back.
     */
    private void backToMainPage() {
	setResult(8);
	finish();
    }

   

    /**
     * Refreshes the adapter and then runs the arrow-out, list-in animation chain. With no data,
     * the "no data" text is shown and takes focus in place of the list; this branch can be reached
     * through the arrow click, which does not check the list first.
     */
    private void showLeftView() {
	mLiveAdapter.notifyDataSetChanged(mLiveContentList);
	setLeftVisibility();
	if (mLiveContentList == null || mLiveContentList.size() == 0) {
	    live_left_listview.setVisibility(View.INVISIBLE);
	    live_left_no_data.setVisibility(View.VISIBLE);
	    live_left_no_data.setFocusable(true);
	    live_left_no_data.requestFocus();
	} else {
	    live_left_imageview.setVisibility(View.GONE);
	    live_left_no_data.setVisibility(View.INVISIBLE);
	    live_left_listview.setVisibility(View.VISIBLE);
	    live_left_no_data.setFocusable(false);
	    live_left_listview.requestFocus();
	}
    }

    /**
     * 隐藏菜单界面
     * 
     */
    private void setLeftINVisibility() {
	// The panel is hidden at once and then animated out. The listener is replaced on each call: at
	// start it removes the back view, and at end it brings the arrow back with its enter
	// animation.
	live_left_framelayout.setVisibility(View.GONE);
	mLiveExitAnim.setAnimationListener(new AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {
		if (main_back != null && main_back.getVisibility() == View.VISIBLE) {
		    main_back.setVisibility(View.GONE);
		    main_back = null;
		}
	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {

	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		live_left_imageview.setVisibility(View.VISIBLE);
		live_left_imageview.startAnimation(mLetvEnterAnim);
	    }
	});
	live_left_framelayout.startAnimation(mLiveExitAnim);
    }

    /**
     * Chains two animations: the arrow's exit ends by showing the panel and starting its enter
     * animation, and that ends by inflating a back view right of left_blank, centred vertically.
     * Each opening adds a new back view to home_page_layout.
     */
    private void setLeftVisibility() {
	mLiveEnterAnim.setAnimationListener(new AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {

	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {

	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		main_back = mLayoutInflater.inflate(R.layout.c1_main_back, null);
		main_back.setOnClickListener(PlayFullScreenActivity.this);
		LayoutParams lParam = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParam.addRule(RelativeLayout.RIGHT_OF, left_blank.getId());
		lParam.addRule(RelativeLayout.CENTER_VERTICAL);
		main_back.setLayoutParams(lParam);
		home_page_layout.addView(main_back, lParam);
	    }
	});
	mLetvExitAnim.setAnimationListener(new AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {

	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {

	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		live_left_framelayout.setVisibility(View.VISIBLE);
		live_left_framelayout.startAnimation(mLiveEnterAnim);
	    }
	});
	live_left_imageview.startAnimation(mLetvExitAnim);
	live_left_imageview.setVisibility(View.GONE);

    }

    /**
     * Reloads the same URL up to five times. Returning true marks the error as handled, so
     * MediaPlayer does not go on to call a completion listener.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
	Log.e(TAG, "onError, what:" + what + ", extra:" + extra);
	if (mCurTryTimes < 5) {
	    Log.d(TAG, "play error ,try times  " + mCurTryTimes);
	    mCurTryTimes++;
	    play_videoview.setVideoPath(url);
	}
	return true;
    }

    /**
     * Hides the loading panel, starts playback and starts the one-second seek-bar refresh loop.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
	Log.d(TAG, "onPrepared");
	mMediaPlayer = mp;
	mMediaPlayer.setOnInfoListener(this);
	play_now_loading.setVisibility(View.INVISIBLE);
	play_videoview.start();
	mHandler.sendEmptyMessageDelayed(UPDATE_LIVE_TIME, 1000);
    }

    // 功能：该接口是实现对事件的监听
    @Override
    public void onClick(View v) {
	// Opening the list from the arrow first checks the network and shows a warning instead when it
	// is unavailable.
	switch (v.getId()) {
	case R.id.live_left_imageview://点击左边的箭头显示左侧
	    if (!SystemUtil.isNetworkAvailable(getBaseContext())) {
		SystemUtil.warnNetworkUnvailable(getBaseContext(),
			R.string.network_unavailable);
		break;
	    }
	    isLeftViewShown = true;
	    showLeftView();
	    break;
	default: 
	    super.onClick(v);
	}
    }

    // 功能：左侧列表焦点变化时定位到正在播放的节目
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
	// The first time the list gains focus, it is scrolled straight to the playing programme 150
	// pixels from the top. Later focus gains and losses post the same scroll at the front of the
	// queue, so it runs after the current focus change completes.
	switch (v.getId()) {
	case 78878:
	    if (hasFocus) {
		if (firstEnter) {
		    Log.d(TAG, "onFocusChange,first enter");
		    live_left_listview.getListView().setSelectionFromTop(
			    getPlayingPos(), 150);
		    firstEnter = false;
		    break;
		}
		Log.d(TAG, "onFocusChange,other enter");
	    }
	    Log.d(TAG, "onFocusChange,not focus");
	    mHandler.postAtFrontOfQueue(new Runnable() {
		public void run() {
		    live_left_listview
			    .getListView()
			    .setSelectionFromTop(getPlayingPos(), 150);
		}
	    });
	    break;
	default:
	}
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
	    long id) {
	// Selection in the list triggers no action; the case only matches the list's id.
	switch (parent.getId()) {
	case 78878:
	    break;
	}
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
	// Shows the buffering overlay between buffering start and end. Returning false leaves other
	// info events unhandled.
	switch (what) {
	case MediaPlayer.MEDIA_INFO_BUFFERING_START:
	    showBufferLoading("正在加载...");
	    break;

	case MediaPlayer.MEDIA_INFO_BUFFERING_END:
	    dismissBufferLoading();
	    break;
	}
	return false;
    }

    /**
     * Restarts the HIDE timer, which hides both the volume and the seek overlays after the given
     * number of milliseconds.
     */
    public void autoHideAllView(int time) {
	mHandler.removeMessages(HIDE);
	mHandler.sendEmptyMessageDelayed(HIDE, time);
    }

    // 功能：增加音量
    public void increaseVolume() {
	// Steps the volume in tenths of the maximum: snap the current level to the nearest tenth, move
	// up one, round. With a maximum of 15 (step 1.5) and a current level of 7: 7/1.5=4.67 rounds
	// to 5, and 1.5*6=9, so the volume becomes 9. The result is clamped to the maximum, and rint
	// rounds halves to even.
	int now_vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	int maxVolume = mAudioManager
		.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	double middle_volum = (double) maxVolume / 10;
	int index_volu = (int) Math.rint((double) now_vol / middle_volum);
	double volu = middle_volum * (index_volu + 1);
	int volum = (int) Math.rint(volu);

	Log.e(TAG, "increaseVolume， maxVolume : " + maxVolume + " middle_volum : " + volu + " volum : " + volum);
	if (volum > maxVolume) {
	    volum = maxVolume;

	}
	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volum, 0);

    }

    // 功能：减少音量
    public void decreaseVolume() {
	// The same tenth-step as increaseVolume, moving down. With a maximum of 15 and a current level
	// of 9: index 6, 1.5*5=7.5, and rint gives 8 (half to even). Results below zero are clamped to
	// 0.
	int now_vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	int maxVolume = mAudioManager
		.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	double middle_volum = (double) maxVolume / 10;
	int index_volu = (int) Math.rint((double) now_vol / middle_volum );
	double volu = middle_volum *(index_volu - 1) ;
	int volum = (int) Math.rint(volu);
	if (volum < 0) {
	    volum = 0;
	}
	mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volum, 0);

    }

    // 功能：返回当前音量与最大音量之比的10倍
    public int getVolumScale() {
	// With a maximum of 15 and a current level of 9: round(10*9/15)=6.
	float now_vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	float maxVolume = mAudioManager
		.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	int scale = Math.round(10 * now_vol / maxVolume);
	return scale;
    }

    private void setVolumView() {
	// The text shows the scale times ten as a percent (scale 6 shows "60"), while the vertical bar
	// takes the raw 0..10 scale.
	int volum = getVolumScale();
	Log.e(TAG, " setVolumView,volum:" + volum);
	sound_txt.setText(String.valueOf(volum*10));
	play_volume_view.setProgress(volum);
    }

    // 功能：传入keycode，判断该键值是上下，设置音量的大小
    private void setVolumeColumn(int keyCode) {
	// Each press changes the volume, shows and updates the overlay, and restarts a three-second
	// hide timer.
	if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
	    increaseVolume();
	    showVolumnView();
	    setVolumView();
	    if (mHandler.hasMessages(VOLUM_HIDE))
		mHandler.removeMessages(VOLUM_HIDE);
	    mHandler.sendEmptyMessageDelayed(VOLUM_HIDE, 3000);
	}
	if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

	    decreaseVolume();
	    showVolumnView();
	    setVolumView();
	    if (mHandler.hasMessages(VOLUM_HIDE))
		mHandler.removeMessages(VOLUM_HIDE);
	    mHandler.sendEmptyMessageDelayed(VOLUM_HIDE, 3000);
	}
    }

    // 功能：隐藏音量View
    private void hideVolumnView() {
	sound_view.setVisibility(View.INVISIBLE);
    }

    // 功能：显示音量View
    private void showVolumnView() {
	// Hides the seek overlay first, so the volume and seek overlays are never visible together;
	// showSeekBarView does the reverse.
	hideSeekBarView();
	sound_view.setVisibility(View.VISIBLE);
    }

    
    // 功能：隐藏进度View
    private void hideSeekBarView() {
        play_progress_simple.setVisibility(View.INVISIBLE);
        play_title_layout.setVisibility(View.INVISIBLE);

    }

    
    // 功能：显示进度View
    private void showSeekBarView() {
        // If a drag's SEEK_NOTIFY is pending, it returns before updating the position, so the
        // periodic refresh cannot overwrite the dragged value. Progress never moves backwards:
        // with 900 s played of 3600 s, the value is 25 unless the bar is already higher. A
        // duration under one second makes the division throw, and the catch skips the rest.
        hideVolumnView();
        play_progress_simple.setVisibility(View.VISIBLE);
        play_title_layout.setVisibility(View.VISIBLE);
        try {
            int dur = play_videoview.getDuration() / 1000;
            play_all_time.setText(formatNumberToDate(dur));

            if (!StringUtils.equalsNull(title)) {
                play_title.setText(title);
            }

            if (mHandler.hasMessages(SEEK_NOTIFY))
                return;
            int cur = play_videoview.getCurrentPosition() / 1000;
            play_now_time.setText(formatNumberToDate(cur));
            int val = play_seek_bar.getMax() * cur / dur;
            Log.d(TAG, "showSeekBarView，dur:" + dur + ",val:" + val + ",cur:"
                    + cur);
            if (play_seek_bar.getProgress() > val) {
                val = play_seek_bar.getProgress();
            }

            play_seek_bar.setProgress(val);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    
    // 功能：拖动进度条后延迟跳转播放位置
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
	    boolean fromUser) {
	// Only user changes act here: the current-time label is recomputed from the new progress, for
	// example 3600 s * 25 / 100 = 900 s shows "00:15:00". The hide timer is cancelled, and the
	// seek is applied two seconds after the last change.
	if (fromUser) {
	    Log.d(TAG, "onProgressChanged,progress:" + progress);

	    Log.d(TAG, "media cur:" + play_videoview.getCurrentPosition()
		    + ",dur:" + play_videoview.getDuration());
	    int cur = play_videoview.getDuration() / 1000 * progress
		    / play_seek_bar.getMax();
	    play_now_time.setText(formatNumberToDate(cur));
	    Log.d(TAG, "onProgressChanged,duration:"
		    + play_videoview.getDuration() + ",cur:" + cur);
	    play_seek_bar.setProgress(progress);
	    if (mHandler.hasMessages(SEEK_HIDE))
		mHandler.removeMessages(SEEK_HIDE);
	    if (mHandler.hasMessages(SEEK_NOTIFY))
		mHandler.removeMessages(SEEK_NOTIFY);
	    mHandler.sendEmptyMessageDelayed(SEEK_NOTIFY, 2000);
	}

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	Log.d(TAG, "onStartTrackingTouch()");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	Log.d(TAG, "onStopTrackingTouch()");
    }

    public String formatNumberToDate(long longTime) {
	// Converts a count of seconds to HH:mm:ss, for example 3725 becomes "01:02:05". Hours are not
	// wrapped at 24.
	long hour = longTime / 3600;
	long minut = (longTime % 3600) / 60;
	long second = (longTime % 3600) % 60;
	return String.format("%02d:%02d:%02d", hour, minut, second);
    }

    // 功能：获取当前系统时间
    private Date getCurDate() {
	// The current time, used as "now" in the schedule comparisons.
	return new Date();
    }

    // 功能：比较curDate和getDateFromTime()的时间大小
    private boolean nowIsAferBoolean(Date date, Date curDate) {
	// A null date returns false, so entries whose time cannot be parsed never count as started.
	if (date == null) {
	    return false;
	}
	return curDate.after(date);
    }

    // 功能：转换时间格式
    public Date getDateFromTime(String str) {
	// Parses a timestamp when the string is longer than 15 characters, or shorter than 10
	// characters when a server date is known. In the second case, a short time without a '-' such
	// as "20:30" becomes serverLiveDate + " 20:30:00". Strings of 10 to 15 characters return null.
	// On a parse failure, the hour and minute are read from "HH:mm" and set on today's calendar.
	Date date = null;
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
	try {
	    if (str.length() > 15
		    || (serverLiveDate != null && serverLiveDate.length() >= 10
			    && str != null && str.length() < 10)) {
		if (str.lastIndexOf("-") == -1 && str.length() < 6) {
		    str = serverLiveDate.trim() + " " + str.trim() + ":00";
		    Log.d(TAG, "getDateFromTime,按格式yyyy-MM-dd HH:mm:ss拼接：" + str);
		}
		date = simpleDateFormat.parse(str);
	    }
	} catch (ParseException e) {
	    try {
		Calendar mCalendar = Calendar.getInstance();
		String[] strings = str.split(":");
		mCalendar.set(Calendar.HOUR_OF_DAY,
			Integer.valueOf(strings[0]));
		mCalendar.set(Calendar.MINUTE, Integer.valueOf(strings[1]));
		date = mCalendar.getTime();
	    } catch (Exception e2) {
		e2.printStackTrace();
		e.printStackTrace();
	    }
	}
	return date;
    }

    public int getPlayingPos() {
	// Returns the first index whose start is before now while the next start is not. For starts of
	// 08:00, 09:00 and 10:00 with now at 09:30: index 0 has started but so has the next, so the
	// search moves on; index 1 has started and 10:00 has not, so it returns 1. If the last entry
	// is reached and has started, it is chosen. With no match the previous value is kept, and the
	// logged index then equals the list size.
	mCurDate = getCurDate();
	if (mLiveContentList != null && mLiveContentList.size() > 0) {
	    int i;
	    for (i = 0; i < mLiveContentList.size(); i++) {
		if (nowIsAferBoolean(
			getDateFromTime(mLiveContentList.get(i).getPlaytime()),
			mCurDate)) {// 当前时间晚于此节目的时间
		    if (i + 1 == mLiveContentList.size()) {
			playingPos = mLiveContentList.size() - 1;
			break;
		    } else if (i + 1 < mLiveContentList.size()
			    && !nowIsAferBoolean(
				    getDateFromTime(mLiveContentList.get(i + 1)
					    .getPlaytime()), mCurDate)) {
			playingPos = i;
			break;
		    }
		}
	    }
	    Log.d(TAG, "getPlayingPos,pos:" + i);
	}
	return playingPos;
    }

    public void updateLiveContent() {
	// Reloads the schedule on a worker thread when the last programme is playing and the current
	// time is past 23:59:59 of the model's date, that is, after the listed day has ended.
	// Exceptions such as an unloaded list are only printed.
	try {
	    if ((getPlayingPos() == mLiveContentList.size() - 1)
		    && nowIsAferBoolean(
			    TimeUtils.strToTime(mLiveModel.getDate()
				    + " 23:59:59"), getCurDate())) {
		Log.w(TAG, "updateLiveContent");
		new Thread(getLiveChannelRunnable).start();
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    // 功能：按视频比例调整播放区域大小
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
	// Fits the video inside the layout while keeping its aspect ratio. For a 1920x1080 area:
	// 1280x720 matches exactly and fills it; 1440x1080 gives a width of 1080*1440/1080=1440, which
	// is below 1920-80, so it stays 1440 wide and centred. A result within 80 px of the full width
	// or 50 px of the full height snaps to full size, and a zero dimension is ignored.
	Log.d(TAG, "onVideoSizeChanged,w:" + width + ",h:" + height);
	Log.d(TAG, "onVideoSizeChanged,getvideo,w:" + mp.getVideoWidth()
		+ ",h:" + mp.getVideoHeight());
	if (width == 0 || height == 0)
	    return;
	int mVideoWidth = width;
	int mVideoHeight = height;

	int display_w = home_page_layout.getWidth();
	int display_h = home_page_layout.getHeight();
	Log.d(TAG, "onVideoSizeChanged,view display width:" + display_w
		+ ",height:" + display_h);

	LayoutParams lParams = new LayoutParams(display_w, display_h);
	if (mVideoWidth * display_h > display_w * mVideoHeight) {

	    lParams.height = display_w * mVideoHeight / mVideoWidth;
	    if (lParams.height >= display_h - 50)
		lParams.height = display_h;
	} else if (mVideoWidth * display_h < display_w * mVideoHeight) {

	    lParams.width = display_h * mVideoWidth / mVideoHeight;
	    if (lParams.width >= display_w - 80)
		lParams.width = display_w;
	} else {
	    lParams.width = display_w;
	    lParams.height = display_h;
	}
	Log.d(TAG, "onVideoSizeChanged,corrent width:" + lParams.width
		+ "height:" + lParams.height);
	
	lParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	play_videoview.setLayoutParams(lParams);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	Log.d(TAG, "onDestroy");
	// Stops playback and removes every pending message and callback, so the one-second loop and
	// pending hide timers do not run against the destroyed views.
	play_videoview.stopPlayback();
	mHandler.removeCallbacksAndMessages(null);
    }

}
