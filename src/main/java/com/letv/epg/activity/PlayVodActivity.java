/*
 * Plays a single on-demand video full screen with remote-control overlays, reading a play
 * parameter, or an order that wraps one, from the launching intent. A main-thread Handler does the
 * timed UI work: it refreshes both seek bars every second, hides overlays after inactivity,
 * applies debounced seeks and resume positions, and in preview mode pauses at a limit to offer
 * exit or payment. Each key event first passes through dispatchKeyEvent, which records its
 * direction, and then onKeyDown, which picks the simple seek bar, the volume overlay, pause and
 * resume, or the full control bar. Series content gets a paged episode grid of 16 items per page;
 * choosing an item, or reaching the end, runs onCompletion, which fetches the next entry through
 * nextSeries on a background thread and queues its URL. Playback positions are stored in seconds
 * per content or series id, and a Timer starts playback 500 ms after each prepare.
 */
package com.letv.epg.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.letv.epg.adapter.PlayEpisodeAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.EpisodesListItemModel;
import com.letv.epg.linkshelljni.LinkShellJni;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.SubContent;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.LetvAnimationUtils;
import com.letv.epg.util.MsgUtil;
import com.letv.epg.util.PlayRecordsUtil;
import com.letv.epg.util.StringUtils;
import com.letv.epg.widget.LetvVideoView;
import com.letv.epg.widget.MaqueenTextView;
import com.letv.epg.widget.VolumeProgressBar;
import com.letv.epg.widget.VolumeProgressBarVertical;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlayVodActivity extends LinkShellJni implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        SeekBar.OnSeekBarChangeListener {
    private final static String TAG = "PlayVodActivity";
    /**
     * Counts the reloads attempted by onError; onPrepared sets it back to 0, so the limit of 5
     * applies to each run of consecutive failures and not to the whole session.
     */
    private int mCurTryTimes = 0;// onerror时重试的次数
    /** 布局 */
    private RelativeLayout page_layout; // 播放页全屏的页面布局
    private LetvVideoView play_videoview; // 原厂播放器LetvVideoview
    private FrameLayout play_ctrl_all_layout; // 中控控制UI的整体FrameLayout布局
    private ImageView play_ad_ctrl_down; // 中控准备阶段的广告图片显示
    private RelativeLayout play_ctrl_up_search_layout; // 中控搜索按钮+标题 的布局
    private TextView play_ctrl_title; // 中控搜索按钮+标题 的布局中的txt
    private RelativeLayout play_ctrl_center_layout; // 中控搜索框+总时间+剩余时间 的布局
    private SeekBar play_ctrl_seek_bar; // 中控搜索栏的btn
    private FrameLayout play_ctrl_play_btn_layout; // 播放按钮的布局
    private ImageView play_ctrl_play_btn_image; // 播放按钮的图片
    private TextView play_ctrl_now_time; // 中控搜索栏左部的当前播放时间显示
    private TextView play_ctrl_total_time; // 中控搜索栏右部的总播放时间显示
    private ToggleButton play_ctrl_play_btn; // 中控暂停/播放btn
    private ToggleButton play_ctrl_silent_btn; // 中控静音显示/隐藏的btn
    private Button play_ctrl_vol_down_btn; // 中控音量减小的btn
    private Button play_ctrl_vol_up_btn; // 中控音量增加的btn
    private ToggleButton play_ctrl_full_screen_btn; // 中控全屏/小屏显示 的btn
    private Button play_ctrl_choose_stream_radio; // 中控码流选择的radio
    private LinearLayout play_ctrl_choose_stream_group; // 中控整体码流选择的group
    private LinearLayout play_ctrl_vol_layout; // 中控整体音量控制的layout
    private TextView play_ctrl_vol_num; // 中控当前音量的txt
    private VolumeProgressBar play_ctrl_vol_view; // 中控音量图片
    private TextView play_ctrl_down_epi_layout; // 中下方的的向下箭头按钮
    private RelativeLayout play_progress_simple; // 左右键进度条的布局
    private ImageView play_ad_ctrl_seek; // 简单控制界面中广告图片显示
    private SeekBar play_seek_bar; // 左右键进度条
    private TextView play_now_time; // 左右键进度条的当前播放时间显示
    private TextView play_all_time; // 左右键进度条的总时间显示
    private RelativeLayout play_title_layout; // 简单控制界面中心的节目title显示
    private MaqueenTextView play_title; // 简单控制界面中心的节目title显示
    private RelativeLayout play_now_loading; // 缓冲中界面
    private TextView play_loading_title; // 播放页加载界面的提示语句
    private View sound_view; // 音量显示view
    private TextView sound_txt; // 音量数字显示
    private VolumeProgressBarVertical play_volume_view; // 音量显示图片
    private ImageView center_play_btn; // 中止/暂停的btn
    private ImageView center_play_ad; // 中止/暂停界面中间的广告图片
    private ImageView play_mute_volume;// 静音图片
    private FrameLayout play_buffering_loading;// 缓冲loading图片
    private TextView play_buffering_message;
    private RelativeLayout episode_layout;
    private GridView episode_grid;
    private TextView epi_arrow_left;
    private TextView epi_arrow_right;
    private TextView epi_up_ctrl;

    /** 音频 */
    private AudioManager mAudioManager;// 音频
    /**
     * Assigned in onPrepared and used there only to register this activity as the info listener,
     * which raises and clears the buffering overlay.
     */
    private MediaPlayer mMediaPlayer = null;
    private LayoutInflater mLayoutInflater;// 在一个XML布局描述文件中实例化布局元素
    /**
     * Level saved when the silent button mutes, and restored on unmute; 0 means there is nothing
     * to restore, which is the case when the volume reached zero through volume-down or was
     * already zero at start.
     */
    private int mMuteVolum = 0;// 静音前音量值
    private boolean mIsMute = false;// 当前是否在静音状态
    /**
     * Selects the record key (content id when true, series content id when false) and enables the
     * episode grid and its tab when false; three-screen launches force it to true.
     */
    private boolean mMovieType = true;// true 电影 false 电视剧
    /**
     * Filled only for launches that are not three-screen; it is the play-record key for movies.
     */
    private String mContentId = "";
    /**
     * Created by getRecord; addRecords and delRecord write through it inside try blocks that
     * ignore every exception.
     */
    private PlayRecordsUtil records = null;
    /**
     * 1-based order number of the item playing; initEpisodeData uses it to open the right page,
     * and onItemClick compares against it to skip reloading the same item.
     */
    private int mAlbumPos = 0;
    private List<CodeStream> mCodeStreamList; // 码流列表
    private boolean isOpenEpi = false;

    /** 进入剧集选择 **/
    private PlayEpisodeAdapter episodeAdapter;
    /**
     * One model per series item, built once in setEpisodeListData; the grid shows 16-item subList
     * windows of it.
     */
    private ArrayList<EpisodesListItemModel> mEpisodesList;// 分集剧集的model类
    /**
     * Current page window of mEpisodesList as returned by subList, holding at most 16 entries;
     * onClick reads its size to choose where to land after paging right.
     */
    private List<EpisodesListItemModel> mSubEpisodesList;// 分集剧集的model类
    /**
     * 1-based page shown in the grid; onItemClick converts a grid position back to an absolute
     * index with it, 16 items per page.
     */
    private int curPageIndex = 1;

    /** 上下左右键判断 **/
    private boolean isKeyRight = false;
    private boolean isKeyLeft = false;
    private boolean isKeyUp = false;
    private boolean isKeyDown = false;
    private Timer mTimer;// 准备完成后延时启动播放的计时器
    private MyTimerTask mPlayPreparSuccess;// 延时启动播放的任务
    private int totalSize;// 总集数
    private int totalPageNum;// 总页数
    /**
     * Set to true by calculatePage only for 1 to 15 items; exactly 16 items give one page through
     * the general path, which then takes a full 16-item window.
     */
    private boolean onePage;
    /**
     * True for natural completion, where the old record is zeroed; onItemClick clears it so
     * onCompletion keeps the record and resumes the chosen item; the completion thread sets it
     * back to true once a new URL is queued.
     */
    private boolean autoPlayNext = true;

    /**
     * Message codes for mHandler; handleMessage below holds one case for each code it handles.
     */
    private static final int HIDE_ALL_VIEW = 0;
    private static final int UPDATE_SEEKBAR = 1;
    private static final int AUTO_PLAY_FLAG = 2;
    private static final int UPDATE_VOLUMU_CONTROLER = 3;
    private static final int UPDATE_CTRL_SEEKBAR = 4;
    private static final int UPDATE_LAYOUT = 5;
    private static final int GET_RECORD = 6;
    private static final int PRE_WAIT_TO_EXIT = 7;

    /**
     * Inactivity delay in milliseconds after which HIDE_ALL_VIEW closes the control bar and the
     * episode grid.
     */
    private static final int AUTO_HIDE_CONTROLLER_TIME = 10000;

    /**
     * Percentage from 0 to 100 picked on a seek bar while mReset is true; onPrepared turns it into
     * a seek and clears it.
     */
    private int mSeekPro = 0;// 进度百分比
    /**
     * Position in seconds saved by onPause; onResume reloads the URL when it is above 0, and
     * onPrepared seeks to it and clears it.
     */
    private int mPauseTime = 0;// 暂停时间
    /**
     * True from onCompletion until the next onPrepared; while it is set, seek bar syncing and
     * debounced seeks are skipped and most keys are ignored.
     */
    private boolean mReset = false;

    /**
     * Preview-mode views: a banner shown at start and a dialog whose two buttons either start
     * payment or leave the screen.
     */
    private RelativeLayout preVipShowLayout = null;
    private RelativeLayout backDialogLayout = null;
    private TextView backButton = null;
    private TextView payButton = null;

    /**
     * Created in a field initializer on the main thread, so every message below runs on the UI
     * thread and may touch views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case HIDE_ALL_VIEW:
                hideVolumnView();
                hideSeekBarView();
                hideCtrlPlayLayout();
                hideEpisodeLayout();
                if (play_videoview.isPaused()) {
                    center_play_btn.setVisibility(View.VISIBLE);
                    // Keeps the paused state visible: once the overlays close, a paused video
                    // shows the center play icon and its ad again.
                    StaticConst.mAdBase.showAd(center_play_ad, 2);
                }
                break;
            case UPDATE_SEEKBAR:
                // 更新进度条
                if (play_progress_simple.getVisibility() == View.VISIBLE) {
                    showSeekBarView();
                }
                if (play_ctrl_all_layout.getVisibility() == View.VISIBLE) {
                    showCtrlSeekbarView();
                }
                // Removing before re-sending keeps a single pending tick even if onPrepared posts
                // another after a reload.
                removeMessages(UPDATE_SEEKBAR);
                sendEmptyMessageDelayed(UPDATE_SEEKBAR, 1000);
                break;
            case UPDATE_VOLUMU_CONTROLER:
                hideVolumnView();
                hideHorizontalVolumnView();
                break;
            case UPDATE_CTRL_SEEKBAR:
                hideSeekBarView();
                break;
            // 更新播放时间
            case AUTO_PLAY_FLAG:
                // arg1 is the target in seconds from onProgressChanged; if playback completed
                // during the 500 ms delay, the seek is dropped.
                int seektime = msg.arg1;
                Log.d(TAG, "msg,seektime:" + seektime);
                if (!mReset) {
                    play_videoview.seekTo(seektime * 1000);
                }
                break;

            case GET_RECORD:
                int time = msg.arg1;
                // A saved time of 3 seconds or less counts as no resume. Example: 125 seeks to
                // 125000 ms, and showRecord shows 00:02:02 in its toast.
                if (time > 3) {
                    play_videoview.seekTo(time * 1000);
                    showRecord(time);
                }
                break;
            case PRE_WAIT_TO_EXIT:
                // Polls once a second while the preview plays; past 360000 ms (six minutes) it
                // sets overPlay, which lets BACK leave normally, shows the dialog and pauses.
                if (play_videoview.getCurrentPosition() <= 360000) {
                    mHandler.sendEmptyMessageDelayed(PRE_WAIT_TO_EXIT, 1000);
                } else {
                    overPlay = true;
                    AppUtils.debugLog("", "");
                    backDialogLayout.setVisibility(View.VISIBLE);
                    backDialogLayout.requestFocus();
                    play_videoview.pause();
                }
                break;
            default:
                break;
            }
        }
    };

    private boolean overPlay = false;

    /**
     * Called when the player reports buffering has ended; the null check allows the call whether
     * or not the layout holds this view.
     */
    private void dismissBufferLoading() {
        if (play_buffering_loading != null) {
            play_buffering_loading.setVisibility(View.INVISIBLE);
        }
    }

    private void dismissLoading() {
        Log.d(TAG, "dismissLoading");
        play_now_loading.setVisibility(View.INVISIBLE);
    }

    private void hideVolumnView() {
        sound_view.setVisibility(View.INVISIBLE);
    }

    private void hideHorizontalVolumnView() {
        play_ctrl_vol_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * The vertical volume overlay and the simple seek bar share screen space, so the seek bar goes
     * away first.
     */
    private void showVolumnView() {
        hideSeekBarView();
        sound_view.setVisibility(View.VISIBLE);
    }

    private void showHorizontalVolumnView() {
        play_ctrl_vol_layout.setVisibility(View.VISIBLE);
    }

    private PlayParam mPlayParam; // EPG传过来的参数中的playparam是该模块的基础，主要用于获取播放信息
    /**
     * True when the play parameter carries a seek time of 0 or more; these launches skip stream
     * buttons, history, records and the menu bar, and they finish on completion or on stop.
     */
    private boolean isThreeScreen = false;
    private String mTitle = "";
    private String mUrl = "";
    /**
     * Non-null when the launch carried an order; its result code decides preview mode, and toPay
     * hands it to doOrder.
     */
    private DanDianOrder mDanDianOrder = null;
    /**
     * Preview mode: no resume record, BACK toggles the exit and pay dialog, MENU is ignored, and
     * onPause finishes the activity.
     */
    private boolean prePlay = false;
    /**
     * initLayout must run before initData, because initData shows views, sets the video path and
     * may start the preview poll; addStreamBtn needs the code stream list that initData fills. The
     * result is set before anything else so the caller receives it however the screen closes.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("delay!", "onCreate:" + StaticConst.colNm1 + ":" + StaticConst.colNm2);
        setContentView(R.layout.c1_play_vod);
        // Daemon timer used by onPrepared to start playback after 500 ms; onDestroy cancels it.
        mTimer = new Timer(true);
        initLayout();
        initData();
        Intent intent = new Intent();
        setResult(112, intent);
        if (!isThreeScreen) {
            addStreamBtn();
        }
    }

    /**
     * Reads the order or the plain play parameter and rejects a missing URL with a dialog whose
     * button finishes the screen. It then saves history, sets log parameters and the video path,
     * and posts a resume seek. Any exception while reading the parameters finishes the activity at
     * once.
     */
    private void initData() {
        Bundle myBundel = this.getIntent().getExtras();
        int threeScreenTime = -1;
        try {
            mDanDianOrder = (DanDianOrder) myBundel.getSerializable("DanDianOrder");
            if (mDanDianOrder == null) {
                mPlayParam = (PlayParam) myBundel.getSerializable("playParam");
            } else {
                mPlayParam = mDanDianOrder.getPlayParam();
                AppUtils.debugLog("", mDanDianOrder.getRsModel().getResultCode());
                AppUtils.debugLog("", "");
                // A result code of 207 in the order switches on preview mode and starts its banner
                // and exit poll.
                if ("207".equals(mDanDianOrder.getRsModel().getResultCode())) {
                    prePlay = true;
                    preVipShow();
                }
            }
            // Returning here leaves no video path set; the only way on is the dialog, which
            // finishes the screen.
            if (mPlayParam.getPlayUrl() == null) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                };
                new MsgUtil(PlayVodActivity.this).showFailMsg("抱歉影片加载失败", clickListener);
                return;
            }
            // The seek time is in milliseconds, as the later division by 1000 shows; 0 counts as
            // three-screen too, and -1 means a normal launch.
            threeScreenTime = mPlayParam.getSeektime();
            if (threeScreenTime >= 0) {
                isThreeScreen = true;
                mMovieType = true;
            }
            mUrl = mPlayParam.getPlayUrl();
            mTitle = mPlayParam.getContentName();
            if (!isThreeScreen) {
                mContentId = mPlayParam.getContentId().toString();
                mCodeStreamList = mPlayParam.getContent().getCodeStreamList();
                // sharedSP stays in a field because the completion thread saves history for each
                // following entry with it.
                sharedSP = getSharedPreferences(playLogShared, MODE_PRIVATE);
                C1MainActivity.resetHistoryData();
                StaticConst.mHistroyBlock.savePlayLog(mPlayParam, sharedSP);
                // Any video type other than the movie constant is handled as a series with an
                // episode grid.
                mMovieType = mPlayParam.getVideoType().intValue() == StaticConst.VIDEO_TYPE_MOVIE ? true : false;
                // Only series build the episode models, so the grid and paging code rely on
                // mEpisodesList whenever mMovieType is false.
                if (!mMovieType) {
                    mAlbumPos = mPlayParam.getOrderNumber();
                    setEpisodeListData();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "initData,param is null");
            e.printStackTrace();
            finish();
            return;
        }

        // The two calls differ only in the stream name, which is passed as null for three-screen
        // launches.
        if (!isThreeScreen) {
            StaticConst.mLogReport.setLogPlayParam(2, null, mPlayParam.getSubContent().getCodeStream().getName(), mPlayParam.getVrsCategoryId(),
                    mPlayParam.getVrsId(), "" + mPlayParam.getContentId(), "" + mPlayParam.getSeriesContentId(), "" + mPlayParam.getSubContentId());
        } else {
            StaticConst.mLogReport.setLogPlayParam(2, null, null, mPlayParam.getVrsCategoryId(), mPlayParam.getVrsId(), "" + mPlayParam.getContentId(),
                    "" + mPlayParam.getSeriesContentId(), "" + mPlayParam.getSubContentId());

        }
        play_videoview.setVideoPath(mUrl, mPlayParam.getVrsId());
        // Always seconds: the three-screen time is converted from milliseconds, while getRecord
        // returns saved seconds or -1 for none.
        int time = -1;
        if (isThreeScreen) {
            time = threeScreenTime / 1000;
        } else {
            time = getRecord();
        }
        if (time != -1) {
            // Posted to the handler, so the seek and toast run after onCreate returns; GET_RECORD
            // ignores values of 3 or less.
            Message msg = new Message();
            msg.what = GET_RECORD;
            msg.arg1 = time;
            mHandler.sendMessage(msg);
        }

        Log.d(TAG, "initData,title:" + mTitle + ",url:" + mUrl);
        //准备用于显示于loading界面的未加载图片
        mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_logo);

    }

    private SharedPreferences sharedSP;

    /**
     * Shows the preview banner and starts the once-a-second PRE_WAIT_TO_EXIT poll; it runs from
     * initData, after initLayout has bound the views it uses.
     */
    private void preVipShow() {
        AppUtils.debugLog("", "");
        preVipShowLayout.setVisibility(View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(PRE_WAIT_TO_EXIT, 1000);
    }

    /**
     * Binds every view, registers this activity as listener, and aligns the mute state with the
     * system music volume. The info listener is attached later in onPrepared, because it belongs
     * to the MediaPlayer rather than the view.
     */
    private void initLayout() {
        page_layout = (RelativeLayout) findViewById(R.id.play_vod_fullScreen);

        // video view
        play_videoview = (LetvVideoView) findViewById(R.id.play_letv_videoView);
        // 设置点播
        play_videoview.setIsLive(false);
        play_videoview.setOnPreparedListener(this);
        play_videoview.setOnErrorListener(this);
        play_videoview.setOnVideoSizeChangedListener(this);
        play_videoview.setOnCompletionListener(this);

        play_ctrl_title = (TextView) findViewById(R.id.play_title_text);
        play_ctrl_all_layout = (FrameLayout) findViewById(R.id.play_control_layout);
        play_ad_ctrl_down = (ImageView) findViewById(R.id.ad_ctrl_down);
        play_ctrl_up_search_layout = (RelativeLayout) findViewById(R.id.play_up_search_layout);
        play_ctrl_center_layout = (RelativeLayout) findViewById(R.id.play_ctr_layout);

        play_ctrl_seek_bar = (SeekBar) findViewById(R.id.play_ctl_seek_bar);
        // Both seek bars work in whole percent from 0 to 100, one step per key press;
        // onProgressChanged and the sync methods convert between percent and seconds.
        play_ctrl_seek_bar.setMax(100);
        play_ctrl_seek_bar.setKeyProgressIncrement(1);
        play_ctrl_seek_bar.setOnSeekBarChangeListener(this);
        play_ctrl_seek_bar.setOnClickListener(this);

        play_ctrl_now_time = (TextView) findViewById(R.id.play_ctl_now_time);
        play_ctrl_total_time = (TextView) findViewById(R.id.play_ctl_total_time);

        play_ctrl_play_btn_layout = (FrameLayout) findViewById(R.id.play_ctl_play_btn_layout);
        play_ctrl_play_btn_image = (ImageView) findViewById(R.id.play_ctl_play_image);
        play_ctrl_play_btn = (ToggleButton) findViewById(R.id.play_ctl_play_btn);
        play_ctrl_play_btn.setOnClickListener(this);
        play_ctrl_play_btn.setOnFocusChangeListener(this);

        play_ctrl_silent_btn = (ToggleButton) findViewById(R.id.play_ctl_silent_btn);
        play_ctrl_silent_btn.setOnClickListener(this);

        play_ctrl_vol_down_btn = (Button) findViewById(R.id.play_ctl_vol_down_btn);
        play_ctrl_vol_down_btn.setOnClickListener(this);

        play_ctrl_vol_up_btn = (Button) findViewById(R.id.play_ctl_vol_up_btn);
        play_ctrl_vol_up_btn.setOnClickListener(this);

        play_ctrl_full_screen_btn = (ToggleButton) findViewById(R.id.play_ctl_full_screen_btn);
        play_ctrl_full_screen_btn.setOnClickListener(this);

        play_ctrl_choose_stream_radio = (Button) findViewById(R.id.play_ctl_choose_stream_radio);
        play_ctrl_choose_stream_radio.setOnClickListener(this);
        play_ctrl_choose_stream_radio.setOnFocusChangeListener(this);
        play_ctrl_choose_stream_radio.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio_check), null, null, null);

        play_ctrl_choose_stream_group = (LinearLayout) findViewById(R.id.play_ctl_choose_stream_group);
        play_ctrl_choose_stream_group.setVisibility(View.VISIBLE);
        // 水平音量控制layout
        play_ctrl_vol_layout = (LinearLayout) findViewById(R.id.play_vol_layout);
        // 水平当前音量txt
        play_ctrl_vol_num = (TextView) findViewById(R.id.play_vol_num_textview);
        play_ctrl_vol_view = (VolumeProgressBar) findViewById(R.id.play_vol_view);

        play_ctrl_down_epi_layout = (TextView) findViewById(R.id.play_down_epi_layout);

        // Explicit links let D-pad down from the seek bar reach the play button, and up from the
        // episode tab come back to it.
        play_ctrl_seek_bar.setNextFocusDownId(R.id.play_ctl_play_btn);
        play_ctrl_down_epi_layout.setNextFocusUpId(R.id.play_ctl_play_btn);

        play_progress_simple = (RelativeLayout) findViewById(R.id.play_progress_simple);
        play_progress_simple.setVisibility(View.INVISIBLE);

        play_ad_ctrl_seek = (ImageView) findViewById(R.id.ad_ctrl_seek);

        play_seek_bar = (SeekBar) findViewById(R.id.play_seek_bar_simple);
        play_seek_bar.setMax(100);
        play_seek_bar.setKeyProgressIncrement(1);
        play_seek_bar.setOnSeekBarChangeListener(this);

        play_now_time = (TextView) findViewById(R.id.now_play_txt_simple);
        play_all_time = (TextView) findViewById(R.id.all_play_txt_simple);

        play_title_layout = (RelativeLayout) findViewById(R.id.simple_title_layout);
        play_title = (MaqueenTextView) findViewById(R.id.simple_title);

        play_now_loading = (RelativeLayout) findViewById(R.id.play_now_loading);
        play_loading_title = (TextView) findViewById(R.id.play_loading_title);
        // The loading screen stays up until onPrepared hides it; onResume raises it again when it
        // reloads.
        play_now_loading.setVisibility(View.VISIBLE);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        sound_view = (View) findViewById(R.id.sound_view);
        sound_txt = (TextView) findViewById(R.id.sound_txt);

        play_volume_view = (VolumeProgressBarVertical) findViewById(R.id.play_volume_view);
        play_volume_view.setVolumeColor(255, 209, 210, 210);
        play_volume_view.setVolumeBgColor(255, 68, 68, 68);

        center_play_btn = (ImageView) findViewById(R.id.center_play_btn);
        center_play_ad = (ImageView) findViewById(R.id.ad_pause);

        play_mute_volume = (ImageView) findViewById(R.id.play_mute_volume);

        play_buffering_loading = (FrameLayout) findViewById(R.id.play_buffering_loading);
        play_buffering_message = (TextView) findViewById(R.id.play_buffering_loading_message);

        episode_layout = (RelativeLayout) findViewById(R.id.episode_layout);
        episode_grid = (GridView) findViewById(R.id.episode_grid);
        // The adapter receives each page window through notifyDataSetChanged(list) instead of
        // holding the full list.
        episodeAdapter = new PlayEpisodeAdapter(getBaseContext(), getLayoutInflater(), episode_grid);
        episode_grid.setAdapter(episodeAdapter);
        episode_grid.setOnItemClickListener(this);
        episode_grid.setOnItemSelectedListener(this);

        epi_arrow_left = (TextView) findViewById(R.id.epi_arrow_left);
        epi_arrow_left.setOnFocusChangeListener(this);
        epi_arrow_left.setOnClickListener(this);

        epi_arrow_right = (TextView) findViewById(R.id.epi_arrow_right);
        epi_arrow_right.setOnFocusChangeListener(this);
        epi_arrow_right.setOnClickListener(this);

        epi_up_ctrl = (TextView) findViewById(R.id.epi_up_ctrl);
        epi_up_ctrl.setOnClickListener(this);
        epi_up_ctrl.setOnFocusChangeListener(this);

        mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        preVipShowLayout = (RelativeLayout) findViewById(R.id.vip_show);
        backDialogLayout = (RelativeLayout) findViewById(R.id.back_dialog);
        backButton = (TextView) findViewById(R.id.dialog_ok_btn);
        payButton = (TextView) findViewById(R.id.dialog_pay_btn);
        backButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // Starts in mute when the system volume is already zero; mMuteVolum 0 records that
        // unmuting has no level to restore.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            mIsMute = true;
            mMuteVolum = 0;
            play_ctrl_silent_btn.setChecked(true);
            play_mute_volume.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the left-to-right focus chain of the control bar, and links down from play to the grid
     * only for series with at least one episode. It reruns when the fullscreen toggle is clicked
     * and when the control bar opens for a series.
     */
    private void initFocus() {
        play_ctrl_play_btn.setNextFocusLeftId(R.id.play_ctl_play_btn);
        play_ctrl_play_btn.setNextFocusRightId(R.id.play_ctl_silent_btn);
        play_ctrl_silent_btn.setNextFocusRightId(R.id.play_ctl_vol_down_btn);
        play_ctrl_vol_down_btn.setNextFocusRightId(R.id.play_ctl_vol_up_btn);
        if (play_ctrl_choose_stream_group.getVisibility() == View.VISIBLE) {
            play_ctrl_choose_stream_radio.setNextFocusRightId(R.id.play_ctl_choose_stream_group);
        }

        if (!mMovieType) {
            if (mEpisodesList != null && mEpisodesList.size() > 0) {
                play_ctrl_play_btn.setNextFocusDownId(R.id.episode_grid);
            }
        }
    }

    private Bitmap mLoadingBitmap;
    /**
     * Used both for player buffering, from onInfo, and while an order is placed, from toPay.
     */
    private void showBufferLoading(String text) {
        if (play_buffering_loading != null) {
            play_buffering_loading.setVisibility(View.VISIBLE);
            play_buffering_message.setText(text);
        }
    }

    /**
     * Restarts the inactivity timer: any pending hide is dropped, so only the latest delay counts;
     * a delay of 0 hides on the next pass of the message loop.
     */
    public void autoHideAllView(int delayTime) {
        mHandler.removeMessages(HIDE_ALL_VIEW);
        mHandler.sendEmptyMessageDelayed(HIDE_ALL_VIEW, delayTime);
    }

    /**
     * Unlike HIDE_ALL_VIEW, it also hides the center play icon and the ad whatever the pause state
     * is, which onPrepared and the menu key rely on.
     */
    private void hideAllViewNow() {
        hideVolumnView();
        hideSeekBarView();
        hideCtrlPlayLayout();
        hideEpisodeLayout();
        center_play_btn.setVisibility(View.INVISIBLE);
        StaticConst.mAdBase.hiddenAd();
    }

    public void increaseVolume() { // 若当前音量为满，不进行操作
        int volum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Moves in steps of one tenth of the maximum after snapping to the nearest step. Example
        // with maximum 15 and volume 7: 7 / 1.5 = 4.67 rounds to 5, the next step is 6, and 1.5 *
        // 6 gives 9.
        double middle_volum = maxVolume / 10.0 * ( (int) Math.rint(volum / (maxVolume / 10.0)) + 1);

        volum = (int) Math.rint(middle_volum);
        Log.e(TAG, "increaseVolume， maxVolume : " + maxVolume + " middle_volum : " + middle_volum + " volum : " + volum);
        // At the top, maximum 15 gives 16.5, which rint rounds to 16 (ties go to even), so the
        // clamp brings it back to 15.
        if (volum > maxVolume) {
            volum = maxVolume;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volum, 0);
    }

    public void decreaseVolume() {
        int volum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Mirror of increaseVolume: with maximum 15 and volume 7 the step 5 drops to 4, giving 6.
        double middle_volum = maxVolume / 10.0 * ( (int) Math.rint(volum / (maxVolume / 10.0)) - 1);
        volum = (int) Math.rint(middle_volum);
        // At volume 0 the step -1 gives -1.5, which rint rounds to -2, so the clamp sets 0.
        if (volum < 0) {
            volum = 0;
        }

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volum, 0);
    }
    public int getVolumScale() {
        float currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume on a 0 to 10 scale, which the overlays multiply by 10 to show a percentage.
        // Example: 9 of 15 gives round(6.0) = 6, shown as 60.
        return Math.round(10 * currentVolume / maxVolume);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            showBufferLoading(this.getResources().getString(R.string.msg_now_loading));
            break;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            dismissBufferLoading();
            break;
        }
        // Returns false for every code, buffering included, reporting the info as not handled.
        return false;
    }

    @Override
    public void onClick(View view) {
        autoHideAllView(AUTO_HIDE_CONTROLLER_TIME);

        // Every click has already restarted the inactivity timer; the actions themselves run only
        // while the view reports a playback state.
        if (play_videoview.isInPlaybackState()) {
            switch (view.getId()) {
            case R.id.play_ctl_seek_bar:
                // 点击进度条

                break;
            case R.id.play_ctl_play_btn:
                if (play_videoview.isPlaying()) {
                    play_videoview.pause();
                    play_ctrl_play_btn_image.setVisibility(View.VISIBLE);
                    // The rotating image marks pause on the focused play button; 36000 degrees
                    // over 70000 ms keeps it turning for a long time.
                    play_ctrl_play_btn_image.startAnimation(LetvAnimationUtils.rotateAnimation(0, 360 * 100, 700 * 100));
                } else if (play_videoview.isPaused()) {
                    play_videoview.start();
                    play_ctrl_play_btn_image.setVisibility(View.INVISIBLE);
                    play_ctrl_play_btn_image.clearAnimation();
                }
                break;
            case R.id.play_ctl_silent_btn:
                // Unmute restores the saved level; with nothing saved (muted by reaching zero) the
                // button stays checked and the mute icon stays up. Both branches show the
                // horizontal volume bar for 3 s.
                if (mIsMute) {
                    if (mMuteVolum > 0) {
                        mIsMute = false;
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMuteVolum, 0);
                        play_mute_volume.setVisibility(View.GONE);
                    } else {// 声音是0，则将静音图标选中
                        mIsMute = true;
                        play_ctrl_silent_btn.setChecked(true);
                        play_mute_volume.setVisibility(View.VISIBLE);
                    }
                    showHorizontalVolumnView();
                    setHorizontalVolumView();
                    if (mHandler.hasMessages(UPDATE_VOLUMU_CONTROLER)) {
                        mHandler.removeMessages(UPDATE_VOLUMU_CONTROLER);
                    }
                    mHandler.sendEmptyMessageDelayed(UPDATE_VOLUMU_CONTROLER, 3000);
                    // 3s后隐藏音量控制
                } else {
                    // Mute saves the current level first so the next unmute can restore it.
                    if (!mIsMute) {
                        mIsMute = true;
                        mMuteVolum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                        play_mute_volume.setVisibility(View.VISIBLE);
                        showHorizontalVolumnView();
                        setHorizontalVolumView();
                        if (mHandler.hasMessages(UPDATE_VOLUMU_CONTROLER)) {
                            mHandler.removeMessages(UPDATE_VOLUMU_CONTROLER);
                        }
                        mHandler.sendEmptyMessageDelayed(UPDATE_VOLUMU_CONTROLER, 3000);
                    }
                }
                break;
            case R.id.play_ctl_vol_down_btn:
                // Restores the saved level before stepping down, so the step starts from where the
                // user was rather than from zero.
                if (mIsMute) {
                    if (mMuteVolum > 0) {
                        mIsMute = false;
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMuteVolum, 0);
                        play_mute_volume.setVisibility(View.GONE);
                    }
                }
                decreaseVolume();
                showHorizontalVolumnView();
                setHorizontalVolumView();
                // Reaching zero enters mute with nothing to restore, the same rule as the D-pad
                // path in setVolumeColumn.
                if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                    mIsMute = true;
                    mMuteVolum = 0;
                    play_ctrl_silent_btn.setChecked(true);
                    play_mute_volume.setVisibility(View.VISIBLE);
                }
                if (mHandler.hasMessages(UPDATE_VOLUMU_CONTROLER)) {
                    mHandler.removeMessages(UPDATE_VOLUMU_CONTROLER);
                }
                mHandler.sendEmptyMessageDelayed(UPDATE_VOLUMU_CONTROLER, 3000);
                // 3s后隐藏音量控制
                break;
            case R.id.play_ctl_vol_up_btn:
                // Volume-up always leaves mute, restores the saved level when there is one, and
                // then steps up one tenth.
                if (mIsMute) {
                    mIsMute = false;
                    if (mMuteVolum > 0) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMuteVolum, 0);
                    }
                    play_ctrl_silent_btn.setChecked(false);
                    play_mute_volume.setVisibility(View.GONE);
                }
                increaseVolume();
                showHorizontalVolumnView();
                setHorizontalVolumView();
                if (mHandler.hasMessages(UPDATE_VOLUMU_CONTROLER)) {
                    mHandler.removeMessages(UPDATE_VOLUMU_CONTROLER);
                }
                mHandler.sendEmptyMessageDelayed(UPDATE_VOLUMU_CONTROLER, 3000);
                // 3s后隐藏音量控制
                break;
            case R.id.play_ctl_full_screen_btn:
                // Checked gives the full display size; unchecked gives the largest 4:3 box, as
                // computed in setSmallFull.
                setFullScreen(play_ctrl_full_screen_btn.isChecked());
                initFocus();
                break;
            case R.id.play_down_epi_layout:
                // 进入视频文字textView
                openEpisode();
                break;
            case R.id.epi_up_ctrl:
                hideEpisodeLayout();
                showCtrlPlayLayout();

                break;
            case R.id.epi_arrow_left:
                Log.d(TAG, "onClick,epi_arrow_left");
                // Paging left keeps the half the selection was in: a selection past index 7 lands
                // on index 15 of the new page, otherwise on index 7; on the first page it only
                // refocuses the grid.
                int index = episode_grid.getSelectedItemPosition();
                if (curPageIndex > 1) {
                    turnPageLeft();
                    episode_grid.requestFocus();
                    // Pages before the current one are always full, so indexes 7 and 15 always
                    // exist after turnPageLeft.
                    episode_grid.setSelection(index > 7 ? 7 * 2 + 1 : 7);
                } else {
                    episode_grid.requestFocus();
                    episode_grid.setSelection(index);
                }
                break;
            case R.id.epi_arrow_right:
                Log.d(TAG, "onClick,epi_arrow_right");
                int index2 = episode_grid.getSelectedItemPosition();
                if (curPageIndex < totalPageNum) {
                    turnPageRight();
                    episode_grid.requestFocus();
                    // After paging right, index 8 is used only when the selection was past 7 and
                    // the new page holds more than 8 items; otherwise index 0. On the last page it
                    // only refocuses.
                    if (mSubEpisodesList.size() > 8 && index2 > 7) {
                        episode_grid.setSelection(8);
                    } else {
                        episode_grid.setSelection(0);
                    }
                } else {
                    episode_grid.requestFocus();
                    episode_grid.setSelection(index2);
                }
                break;
            case R.id.dialog_pay_btn:
                toPay();
                break;
            case R.id.dialog_ok_btn:
                finish();
                break;
            default:
                // 当前码流数据列表长度
                int cnt = play_ctrl_choose_stream_group.getChildCount();
                // Stream buttons built by addStreamBtn get ids (i + 1) * 117 and carry their
                // stream id as tag; the tag is matched against mCodeStreamList to find the stream
                // index j.
                for (int i = 0; i < cnt; i++) {
                    // 选中的码流btn
                    if (view.getId() == play_ctrl_choose_stream_group.getChildAt(i).getId()) {
                        View localView = play_ctrl_choose_stream_group.getChildAt(i);
                        for (int j = 0; j < mCodeStreamList.size(); j++) {
                            Long viewtag;
                            viewtag = (Long) localView.getTag();
                            if (viewtag.equals(mCodeStreamList.get(j).getId())) {
                                isPlaying = true;
                                // 需要保存播放记录并播放当前
                                if (mMovieType) {
                                    Log.d(TAG, "onClick,select index:" + j);
                                    addRecords();
                                    doPlayMovie(0, mPlayParam.getContent(), mPlayParam.getContent().getSubContentList().get(j), j);
                                    mHandler.sendEmptyMessageDelayed(UPDATE_LAYOUT, 2000);
                                } else {
                                    Content tmp = mPlayParam.getContent().getSeriesContentList().get(mPlayParam.getCurrIndex()); // 当前播放综艺
                                    SubContent subContent = tmp.getSubContent(mCodeStreamList.get(j).getId());
                                    mPlayParam.getContent().setOrderNumber(tmp.getOrderNumber());
                                    Log.d(TAG, "onClick,getCurrIndex:" + mPlayParam.getCurrIndex());
                                    addRecords();
                                    doPlayTv(mPlayParam.getCurrIndex(), mPlayParam.getContent(), tmp, subContent, j);
                                    mHandler.sendEmptyMessageDelayed(UPDATE_LAYOUT, 2000);
                                }
                            }
                        }

                    }
                }
                break;
            }
        }
    }

    private void toPay(){
        showBufferLoading("数据加载中！");
        doOrder(mDanDianOrder);
    }

    @Override
    public void onItemClick(AdapterView<?> view, View arg1, int position, long arg3) {
        if (play_videoview.isInPlaybackState()) {
            // Grid positions are relative to the page. Example: position 3 on page 2 gives pos 19,
            // and pos + 1 = 20 is compared with mAlbumPos.
            int pos = position + (curPageIndex - 1) * 16;
            Log.d(TAG, "onItemClick,pos:" + pos + ",paramInt:" + position);
            autoHideAllView(AUTO_HIDE_CONTROLLER_TIME);
            if (pos + 1 != mAlbumPos) {
                autoPlayNext = false;
                addRecords();
                // The index is set to pos - 1 and onCompletion is called directly, which loads the
                // chosen item through nextSeries; with autoPlayNext false the old record is kept
                // and the new item resumes from its own record.
                mPlayParam.setCurrIndex(pos - 1);
                this.onCompletion(null); // 模拟播放完成正常流程
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        autoHideAllView(AUTO_HIDE_CONTROLLER_TIME);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        boolean ret = true;
        // Between completion and the next prepare, every key except BACK is swallowed while the
        // view is out of playback state.
        if (mReset && KeyCode != KeyEvent.KEYCODE_BACK && !play_videoview.isInPlaybackState()) {
            return ret;
        }
        switch (KeyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Until the preview limit is hit, BACK toggles the exit and pay dialog, pausing while
            // it shows and resuming when it is dismissed.
            if (prePlay && !overPlay) {
                if (backDialogLayout.getVisibility() == View.VISIBLE) {
                    play_videoview.start();
                    center_play_btn.setVisibility(View.GONE);
                    backDialogLayout.setVisibility(View.GONE);
                    AppUtils.debugLog("", "");
                } else {
                    backDialogLayout.setVisibility(View.VISIBLE);
                    backDialogLayout.requestFocus();
                    play_videoview.pause();
                    AppUtils.debugLog("", "");
                }
                return ret;
            }
            // BACK with any overlay open closes them all at once instead of leaving.
            if (play_ctrl_all_layout.getVisibility() == View.VISIBLE || episode_layout.getVisibility() == View.VISIBLE || play_progress_simple.getVisibility() == View.VISIBLE) {
                autoHideAllView(0);// 隐藏
                return ret;
            }
            // A normal exit saves the position, except for three-screen launches, which never keep
            // records.
            if (!isThreeScreen) {
                addRecords();
            }
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // 左右键显示进度条
            if (play_ctrl_all_layout.getVisibility() == View.INVISIBLE && episode_layout.getVisibility() == View.INVISIBLE
                    && backDialogLayout.getVisibility() != View.VISIBLE) {
                // Left or right with no control bar, grid or dialog showing focuses the simple
                // seek bar so the presses move it; either way the 5 s hide restarts.
                play_seek_bar.setFocusable(true);
                play_seek_bar.requestFocus();
                showSeekBarView();
            }
            autoHideAllView(5000);
            break;
        case KeyEvent.KEYCODE_DPAD_UP:
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if(backDialogLayout.getVisibility() == View.VISIBLE){
                return ret;
            }
            // With nothing open, up and down change the volume; with the bar or grid open, down
            // (isKeyDown from dispatchKeyEvent) outside the seek bar opens the episode grid for
            // series.
            if (play_ctrl_all_layout.getVisibility() != View.VISIBLE && episode_layout.getVisibility() != View.VISIBLE) {
                // 控制栏隐藏时上下键调节音量
                setVolumeColumn(KeyCode);
                autoHideAllView(3000);
            } else {
                if (!play_ctrl_seek_bar.hasFocus() && isKeyDown && !mMovieType) {
                    Log.d(TAG, "onKeyDown,openEpisode");
                    openEpisode();
                }
                autoHideAllView(AUTO_HIDE_CONTROLLER_TIME);
            }
            break;
        case KeyEvent.KEYCODE_DPAD_CENTER:
            // Center toggles pause only when the control bar and grid are hidden, and it keeps the
            // control bar's toggle in the same state.
            if (play_ctrl_all_layout.getVisibility() != View.VISIBLE && episode_layout.getVisibility() != View.VISIBLE) {
                // 到这里说明控制器的确隐藏了,这时候点击需要操作暂停或者继续
                if (play_videoview.isPlaying()) {
                    play_videoview.pause();
                    center_play_btn.setVisibility(View.VISIBLE);
                    StaticConst.mAdBase.showAd(center_play_ad, 2);
                    play_ctrl_play_btn.setChecked(true);
                } else if (play_videoview.isPaused()) {
                    play_videoview.start();
                    center_play_btn.setVisibility(View.INVISIBLE);
                    StaticConst.mAdBase.hiddenAd();
                    play_ctrl_play_btn.setChecked(false);
                }
            }
            break;
        case KeyEvent.KEYCODE_MENU:
            // The menu key opens the control bar, except for three-screen and preview playback.
            if (!isThreeScreen && !prePlay) {
                // 隐藏中心点的播放重播按钮
                hideAllViewNow();
                showCtrlPlayLayout();
                autoHideAllView(AUTO_HIDE_CONTROLLER_TIME);
            }

            break;
        }
        Log.d(TAG, "onKeyDown,KEYCODE:" + KeyCode);
        return super.onKeyDown(KeyCode, event);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Drops every pending message so no delayed seek, tick or hide touches views after
        // destroy, then stops the timer thread.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            if (mPlayPreparSuccess != null) {
                mPlayPreparSuccess.cancel();
            }
            mTimer.cancel();
        }
    }

    /**
     * Reloads the same URL up to 5 times after each successful prepare. Returning true marks the error handled, so
     * MediaPlayer does not go on to call onCompletion.
     */
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "onError, what:" + what + ", extra:" + extra);
        if (mCurTryTimes < 5) {
            Log.d(TAG, "play error ,try times  " + mCurTryTimes);
            mCurTryTimes++; // 重试次数加一
            StaticConst.mLogReport.setLogPlayParam(2, null, mPlayParam.getSubContent().getCodeStream().getName(), mPlayParam.getVrsCategoryId(), mPlayParam.getVrsId(),
                    "" + mPlayParam.getContentId(), "" + mPlayParam.getSeriesContentId(), "" + mPlayParam.getSubContentId());
            // Each retry sends the log parameters again and reloads the same URL; after 5 tries
            // nothing is reloaded, but the error is still reported as handled.
            play_videoview.setVideoPath(mUrl);
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Runs for every key event, down and up alike, so the flags always describe only the
        // latest event's key.
        isKeyRight = false;
        isKeyLeft = false;
        isKeyUp = false;
        isKeyDown = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            isKeyUp = true;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            isKeyDown = true;
            break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            isKeyRight = true;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
            isKeyLeft = true;
            break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
        case R.id.play_ctl_play_btn:
            // Focus on the play button starts the spinning image only while paused; losing focus
            // always hides it.
            if (hasFocus) {
                if (play_videoview.isPaused()) {
                    play_ctrl_play_btn_image.setVisibility(View.VISIBLE);
                    play_ctrl_play_btn_image.startAnimation(LetvAnimationUtils.rotateAnimation(0, 360 * 100, 700 * 100));
                } else {
                    play_ctrl_play_btn_image.clearAnimation();
                }
            } else {
                play_ctrl_play_btn_image.setVisibility(View.INVISIBLE);
                play_ctrl_play_btn_image.clearAnimation();
            }
            break;
        case R.id.play_ctl_choose_stream_radio:
            if (hasFocus) {
                play_ctrl_choose_stream_radio.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio_check_focus), null, null, null);
            } else {
                play_ctrl_choose_stream_radio.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio_check), null, null, null);
            }
            break;
        case R.id.play_down_epi_layout:
            Log.e(TAG, "onFocusChange:play_down_epi_layout");
            if (hasFocus) {
                // Reaching the episode tab by focus opens the grid at once, so a D-pad down is
                // enough without a click.
                hideCtrlPlayLayout();
                play_ctrl_down_epi_layout.performClick();
            }
            break;
        case R.id.epi_up_ctrl:
            Log.e(TAG, "onFocusChange:epi_up_ctrl");
            if (hasFocus) {
                epi_up_ctrl.performClick();
            }
            break;
        case R.id.epi_arrow_left:
            Log.e(TAG, "onFocusChange:epi_arrow_left");
            // The arrows page only when reached by the matching left or right press; any other
            // focus change bounces focus back into the grid.
            if (hasFocus && isKeyLeft) {
                epi_arrow_left.performClick();
            } else {
                Log.e(TAG, "onFocusChange:set focus episode grid");
                episode_grid.requestFocus();
            }
            break;
        case R.id.epi_arrow_right:
            Log.e(TAG, "onFocusChange:epi_arrow_right");
            if (hasFocus && isKeyRight) {
                epi_arrow_right.performClick();
            } else {
                Log.e(TAG, "onFocusChange:set focus episode grid");
                episode_grid.requestFocus();
            }
            break;
        // stream btns
        default:
            // 当前码流数据列表长度
            int cnt = play_ctrl_choose_stream_group.getChildCount();
            for (int i = 0; i < cnt; i++) {
                View localView = play_ctrl_choose_stream_group.getChildAt(i);
                if (localView != null) {
                    setStreamBtnStyle((TextView) localView);
                }
            }
            break;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d(TAG, "onPrepared");
        play_now_loading.setVisibility(View.INVISIBLE);
        mMediaPlayer = mp;
        // Resets the retry count so a later failure gets a fresh 5 reloads.
        mCurTryTimes = 0;
        mMediaPlayer.setOnInfoListener(this);
        // Starts the one-second seek bar tick, which then reschedules itself.
        mHandler.sendEmptyMessageDelayed(UPDATE_SEEKBAR, 1000);// 更新进度条
        /** 获取结束时间 **/
        int duration = play_videoview.getDuration() / 1000;
        play_all_time.setText(formatNumberToDate(duration));
        play_ctrl_total_time.setText(formatNumberToDate(duration));
        // 获取当前开始的百分比(播放器初始化完成并跳转)
        if (mSeekPro > 0) {
            // Applies a percent picked during the reload. Example: mSeekPro 50 with a 3600 s
            // duration gives 50 * 3600 / 100 = 1800 s.
            int val = mSeekPro * (play_videoview.getDuration() / 1000) / play_seek_bar.getMax();
            play_videoview.seekTo(val * 1000); // 偏移到之前拖动的进度百分比
            mSeekPro = 0;
        }
        // 从暂停位置继续播放
        if (mPauseTime > 0) {
            // A pause position saved by onPause is applied after any percent seek, so it wins when
            // both are set.
            play_videoview.seekTo(mPauseTime * 1000);
            mPauseTime = 0;
        }
        // 重新创建延时启动播放的任务
        if (mTimer != null) {
            // Cancels any earlier start task so two prepares in quick succession start playback
            // only once.
            if (mPlayPreparSuccess != null) {
                mPlayPreparSuccess.cancel();// 取消现在的计时任务
            }
        }
        mPlayPreparSuccess = new MyTimerTask();
        mTimer.schedule(mPlayPreparSuccess, 500);
        // Clearing mReset only now keeps seek bar syncing off until the new video's duration is
        // known.
        mReset = false;

        hideAllViewNow();
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        // Also called directly by onItemClick with a null player. It resets both bars, sets mReset
        // to block seeks and, for three-screen, simply finishes.
        play_seek_bar.setProgress(0);
        play_ctrl_seek_bar.setProgress(0);
        play_now_time.setText("00:00:00");
        mReset = true;
        hideSeekBarView();
        AppUtils.debugLog(isThreeScreen);
        if (isThreeScreen) {
            finish();
            return;
        }
        // On natural completion the record is zeroed so the item starts from the beginning next
        // time.
        if (autoPlayNext) {
            delRecord();
        }
        // nextSeries runs off the main thread; mPlayParam, mUrl, mTitle and mAlbumPos are replaced
        // from this thread, and the resume seek goes through mHandler. With no next entry or no
        // URL, playback stops and the activity finishes.
        new Thread() {
            public void run() {
                mPlayParam = nextSeries(mPlayParam);
                if (mPlayParam != null) {
                    StaticConst.mHistroyBlock.savePlayLog(mPlayParam, sharedSP);
                    mUrl = mPlayParam.getPlayUrl();
                    mTitle = mPlayParam.getContentName();
                    mAlbumPos = mPlayParam.getOrderNumber();
                    if (mUrl != null) {
                        StaticConst.mLogReport.setLogPlayParam(2, null, mPlayParam.getSubContent().getCodeStream().getName(), mPlayParam.getVrsCategoryId(),
                                mPlayParam.getVrsId(), "" + mPlayParam.getContentId(), "" + mPlayParam.getSeriesContentId(), "" + mPlayParam.getSubContentId());
                        play_videoview.setNextVideoPath(mUrl);
                        int time = getRecord();
                        // Only an item picked in the grid resumes its saved position; automatic
                        // next starts from the beginning.
                        if (time != -1 && !autoPlayNext) {
                            Message msg = new Message();
                            msg.what = GET_RECORD;
                            msg.arg1 = time;
                            mHandler.sendMessage(msg);
                        }
                        autoPlayNext = true;
                    } else {
                        play_videoview.stopPlayback();
                        finish();
                    }
                } else {
                    play_videoview.stopPlayback();
                    finish();
                }
            }
        }.start();

    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        AppUtils.debugLog("onResume");
        super.onResume();
        // Coming back after onPause saved a position, the URL is reloaded and the loading screen
        // shown; onPrepared then seeks to mPauseTime. On first resume mPauseTime is 0 and nothing
        // reloads.
        if (mPauseTime > 0) {
            StaticConst.mLogReport.setLogPlayParam(2, null, mPlayParam.getSubContent().getCodeStream().getName(), mPlayParam.getVrsCategoryId(), mPlayParam.getVrsId(),
                    "" + mPlayParam.getContentId(), "" + mPlayParam.getSeriesContentId(), "" + mPlayParam.getSubContentId());
            play_videoview.setVideoPath(mUrl);
            play_now_loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        AppUtils.debugLog("onStart");
        play_loading_title.setText(String.format(getResources().getString(R.string.play_loading_txt), mTitle));
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        AppUtils.debugLog("onPause");
        super.onPause();
        StaticConst.mAdBase.hiddenAd();
        // Saves the position in seconds for onResume and onPrepared; preview playback finishes
        // here instead of waiting to resume.
        mPauseTime = play_videoview.getCurrentPosition() / 1000;
        play_videoview.pause();
        if(prePlay){
            finish();
        }
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop");
        AppUtils.debugLog("onStop:");
        // Three-screen sessions do not survive going into the background.
        play_videoview.stopStream();
        if (!isOpenEpi) {
            AppUtils.debugLog("onStop:");
        }
        if (isThreeScreen) {
            finish();
        }
        super.onStop();
    }

    private void setVolumView() {
        int volum = getVolumScale();
        Log.d(TAG, " setVolumView,volum:" + volum);
        // The text shows 0 to 100 in tens, while the bar takes the 0 to 10 scale directly.
        sound_txt.setText(String.valueOf(volum * 10));
        play_volume_view.setProgress(volum);
    }

    private void setHorizontalVolumView() {
        int volum = getVolumScale();
        Log.e(TAG, " setHorizontalVolumView,volum:" + volum);
        play_ctrl_vol_num.setText(String.valueOf(volum * 10));
        play_ctrl_vol_view.setProgress(volum);
    }

    private void setVolumeColumn(int KeyCode) {
        // Up always leaves mute without restoring mMuteVolum; down to zero enters mute with
        // nothing to restore.
        if (KeyCode == KeyEvent.KEYCODE_DPAD_UP) {
            increaseVolume();
            showVolumnView();
            setVolumView();
            if (mIsMute) { // 仅对静音按钮做操作 ，未对静音window操作
                mIsMute = false;
                play_ctrl_silent_btn.setChecked(false);
                play_mute_volume.setVisibility(View.GONE);
            }
        }
        if (KeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            decreaseVolume();
            showVolumnView();
            setVolumView();

            if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                mIsMute = true;
                mMuteVolum = 0;
                play_ctrl_silent_btn.setChecked(true);
                play_mute_volume.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void hideSeekBarView() {
        play_progress_simple.setVisibility(View.GONE);
        play_title_layout.setVisibility(View.GONE);

        StaticConst.mAdBase.hiddenAd();

    }

    @SuppressWarnings("deprecation")
    private void showSeekBarView() {
        hideVolumnView();
        StaticConst.mAdBase.showAd(play_ad_ctrl_seek, 7);
        play_progress_simple.setVisibility(View.VISIBLE);
        play_title_layout.setVisibility(View.VISIBLE);
        // After completion only the bar and the title are shown; the progress keeps the 0 that
        // onCompletion set.
        if (mReset) {
            return;
        }
        try {
            int duration = play_videoview.getDuration() / 1000;
            if (!StringUtils.equalsNull(mTitle)) {
                // Collections of more than one item show order and total after the title, for
                // example 4/20.
                if (mPlayParam.getColectionCount() > 1) {
                    play_title.setText(String.format("%s   %d/%d", mTitle, mPlayParam.getOrderNumber(), mPlayParam.getTotal()));
                } else {
                    play_title.setText(mTitle);
                }
            }
            // While a debounced seek is pending, the thumb is not synced, so it does not snap back
            // to the old position.
            if (mHandler.hasMessages(AUTO_PLAY_FLAG)) {
                return;
            }
            if (play_videoview.isPlaying()) {
                int cur = (play_videoview.getCurrentPosition() / 1000);
                play_now_time.setText(formatNumberToDate(cur));
                // Percent of the duration. Example: 600 s into 3600 s gives 100 * 600 / 3600 = 16.
                // A thumb 1 or 2 ahead is kept, so progress 17 stays at 17, while 20 is reset to
                // 16.
                int val = (play_seek_bar.getMax() * cur / duration);

                Log.d(TAG, "showSeekBarView,dur:" + duration + ",val:" + val + ",cur:" + cur);

                // 转换百分比值,因读取的时间值会有误差,需要校验以下
                if ( (play_seek_bar.getProgress() - val) > 0 && (play_seek_bar.getProgress() - val) < 3) {
                    val = play_seek_bar.getProgress();
                }
                // 设置进度条的百分比与播放进度一致
                play_seek_bar.setProgress(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 拖动 **/
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        // Only user moves act; both bars are set to the same percent so they stay in step
        // whichever one moved.
        if (fromUser) {
            Log.d(TAG, "onProgressChanged,progress:" + progress);
            // During completion the percent is kept for onPrepared instead of seeking a player
            // that is reloading.
            if (mReset) {
                Log.e(TAG, "onProgressChanged");
                mSeekPro = progress;
                return;
            }
            // Seeking while paused resumes playback and clears the pause indicators.
            if (play_videoview.isPaused()) { // 如果已经暂停
                play_videoview.start();
                center_play_btn.setVisibility(View.INVISIBLE);
                play_ctrl_play_btn.setChecked(false);
            }
            Log.d(TAG, "media cur:" + play_videoview.getCurrentPosition() + ",dur:" + play_videoview.getDuration());
            Message msg = new Message();
            msg.what = AUTO_PLAY_FLAG;// 自动播放标识
            // 拖动至100时偏移到结束前10的时间点
            if (progress == 100) {
                // At 100 the seek target is the duration minus 10 s; for 3600 s that is 3590 s.
                int cur = play_videoview.getDuration() / 1000 - 10;
                play_now_time.setText(formatNumberToDate(cur));
                play_ctrl_now_time.setText(formatNumberToDate(cur));
                play_seek_bar.setProgress(progress);
                play_ctrl_seek_bar.setProgress(progress);
                msg.arg1 = cur;
                Log.d(TAG, "onProgressChanged,duration:" + play_videoview.getDuration() + ",cur:" + cur);
            } else {
                // Example: a 3600 s duration with progress 25 gives 3600 * 25 / 100 = 900 s.
                int cur = play_videoview.getDuration() / 1000 * progress / play_seek_bar.getMax();
                play_now_time.setText(formatNumberToDate(cur));
                play_ctrl_now_time.setText(formatNumberToDate(cur));
                Log.d(TAG, "onProgressChanged,duration:" + play_videoview.getDuration() + ",cur:" + cur);
                play_seek_bar.setProgress(progress);
                play_ctrl_seek_bar.setProgress(progress);
                msg.arg1 = cur;
            }
            // 每次拖动都要重新计算结束时间
            autoHideAllView(5000);
            // Replacing any pending seek means holding a key seeks only once, 500 ms after the
            // last change.
            if (mHandler.hasMessages(AUTO_PLAY_FLAG)) {
                mHandler.removeMessages(AUTO_PLAY_FLAG);
            }
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        Log.d(TAG, "onStartTrackingTouch()");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        Log.d(TAG, "onStopTrackingTouch()");
    }

    public String formatNumberToDate(long ns) {
        // Seconds to HH:MM:SS, with hours not wrapped at 24. Example: 3725 gives 01:02:05.
        long hour = ns / (60 * 60);
        long minut = (ns % (60 * 60) / 60);
        long second = (ns % (60 * 60) % 60);
        return String.format("%02d:%02d:%02d", hour, minut, second);
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Log.d(TAG, "onVideoSizeChanged,w:" + width + ",h:" + height);
        Log.d(TAG, "onVideoSizeChanged,getvideo,w:" + mp.getVideoWidth() + ",h:" + mp.getVideoHeight());
        // A zero size would divide by zero below, so it is ignored.
        if (width == 0 || height == 0) {
            return;
        }
        // 显示窗口宽高
        int displayWith = page_layout.getWidth();
        int displayHeight = page_layout.getHeight();
        // 获取显示原始宽高
        int mVideoWidth = width;
        int mVideoHeight = height;
        Log.d(TAG, "onVideoSizeChanged,view display width:" + displayWith + ",height:" + displayHeight);
        // Fits the video in the page layout, keeping its aspect ratio. Cross-multiplying compares
        // ratios without dividing. Example: 1280x720 on 1920x1200 has 1280*1200 > 1920*720, so
        // height = 1920 * 720 / 1280 = 1080.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(displayWith, displayHeight);
        // 若视频高度等比于显示高度压缩，宽度分以下三种情况比较处理（大于、小于、等于）
        if (mVideoWidth * displayHeight > displayWith * mVideoHeight) {
            // 等比缩小
            lp.height = displayWith * mVideoHeight / mVideoWidth;
            // 基本接近全屏值直接赋值全屏
            if (lp.height >= (displayHeight - 50)) {
                // Within 50 px of full height (80 px for width, below) the size snaps to full;
                // 1080 against 1200 stays at 1080, since the threshold is 1150.
                lp.height = displayHeight;
            }
        } else if (mVideoWidth * displayHeight < displayWith * mVideoHeight) {
            // 等比缩小
            lp.width = displayHeight * mVideoWidth / mVideoHeight;
            // 基本接近全屏值直接赋值全屏
            if (lp.width >= (displayWith - 80)) {
                lp.width = displayWith;
            }
        } else {
            lp.width = displayWith;
            lp.height = displayHeight;
        }
        Log.d(TAG, "onVideoSizeChanged,corrent width:" + lp.width + "height:" + lp.height);
        // Centering makes the shrunk side leave equal bars on both edges.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        play_videoview.setLayoutParams(lp);
    }

    private void showCtrlTitle() {
        // Shows the title only when it is non-empty and not blank; the count suffix works as in
        // showSeekBarView.
        if (!StringUtils.equalsNull(mTitle) && !StringUtils.isBlank(mTitle)) {
            play_ctrl_title.setVisibility(View.VISIBLE);
            if (!StringUtils.equalsNull(mTitle)) {
                if (mPlayParam != null && mPlayParam.getColectionCount() > 1) {
                    play_ctrl_title.setText(String.format("%s   %d/%d", mTitle, mPlayParam.getOrderNumber(), mPlayParam.getTotal()));
                } else {
                    play_ctrl_title.setText(mTitle);
                }
            }
        }

    }

    private void hideCtrlTitle() {
        play_ctrl_title.setVisibility(View.INVISIBLE);
    }

    /**
     * Same percent sync as showSeekBarView, applied to the control bar's seek bar and time label.
     */
    private void showCtrlSeekbarView() {
        if (mReset) {
            return;
        }
        try {
            int duration = play_videoview.getDuration() / 1000;
            if (mHandler.hasMessages(AUTO_PLAY_FLAG)) {
                return;
            }
            if (play_videoview.isPlaying()) {
                int cur = (play_videoview.getCurrentPosition() / 1000);
                play_ctrl_now_time.setText(formatNumberToDate(cur));
                int val = (play_ctrl_seek_bar.getMax() * cur / duration);
                // 转换百分比值,因读取的时间值会有误差,需要校验以下
                if ( (play_ctrl_seek_bar.getProgress() - val) > 0 && (play_ctrl_seek_bar.getProgress() - val) < 3) {
                    val = play_ctrl_seek_bar.getProgress();
                }
                // 设置进度条的百分比与播放进度一致
                play_ctrl_seek_bar.setProgress(val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放控制栏显示
    private void showCtrlPlayLayout() {
        showCtrlTitle();
        play_ctrl_all_layout.setVisibility(View.VISIBLE);
        StaticConst.mAdBase.showAd(play_ad_ctrl_down, 3);
        // 播放控制栏显示时自动选择播放按钮
        play_ctrl_all_layout.setFocusable(true);
        // The play button takes focus each time the bar opens; series also show the episode tab
        // and get their focus links refreshed.
        play_ctrl_play_btn.requestFocus();
        if (!mMovieType) {
            play_ctrl_down_epi_layout.setVisibility(View.VISIBLE);
            initFocus();// 刷新焦点
        } else {
            play_ctrl_down_epi_layout.setVisibility(View.INVISIBLE);
        }

    }

    // 播放控制栏消失
    private void hideCtrlPlayLayout() {
        hideCtrlTitle();
        play_ctrl_all_layout.setVisibility(View.INVISIBLE);
        play_ctrl_vol_layout.setVisibility(View.GONE);
        StaticConst.mAdBase.hiddenAd();
    }

    private void setVideoViewScale(int width, int height) {
        Log.d(TAG, "setVideoViewScale," + width + "/" + height);
        // Edits the existing layout params in place and keeps centering, so it can follow
        // onVideoSizeChanged.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) play_videoview.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.width = width;
        layoutParams.height = height;
        play_videoview.setLayoutParams(layoutParams);
    }
    public void setFullDisplay() {
        Log.d(TAG, "setFullDisplay");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        setVideoViewScale(dm.widthPixels, dm.heightPixels);
    }
    public void setSmallFull() {
        Log.d(TAG, "setSmallFull");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int i = dm.widthPixels;
        int j = dm.heightPixels;
        // Largest 4:3 box that fits the screen. Example: 1920x1080 gives 1920*3 > 1080*4, so the
        // box is 1440x1080.
        if (i * 3 > j * 4) {
            setVideoViewScale((j * 4) / 3, j);
        } else {
            setVideoViewScale(i, (i * 3) / 4);
        }
    }
    public void setFullScreen(boolean checked) {
        if (checked) {
            setFullDisplay();
        } else {
            setSmallFull();
        }
    }
    /**
     * 码流按钮的背景图片选择更换
     * */
    private void setStreamBtnStyle(TextView v) {
        // Picks the focused or plain stream icon; called on creation and again from onFocusChange
        // for every button.
        if (v.hasFocus()) {
            v.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio_focus), null, null, null);
        } else {
            v.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio), null, null, null);
        }
    }

    /**
     * 创建码流按钮 添加至控制控制栏stream layout
     * */
    private void addStreamBtn() {
        play_ctrl_choose_stream_group.removeAllViews();
        if (mCodeStreamList != null) {
            int cnt = mCodeStreamList.size();
            // With one stream only its name goes on the radio label and no buttons are made. With
            // several, the current stream's name goes on the label and each other stream gets a
            // button.
            if (cnt == 1) {
                Log.d(TAG, "addStreamBtn,one code stream");
                CodeStream stream = mCodeStreamList.get(0);
                play_ctrl_choose_stream_radio.setText(stream.getName());
            } else {
                for (int i = 0; i < cnt; i++) {
                    CodeStream stream = mCodeStreamList.get(i);
                    if (stream.getId().equals(mPlayParam.getCodeStreamId())) {
                        play_ctrl_choose_stream_radio.setText(stream.getName());
                    } else {
                        Button btn = (Button) mLayoutInflater.inflate(R.layout.c1_stream_btn, null);
                        btn.setText(stream.getName());
                        btn.setTag(stream.getId());
                        // The id only needs to be distinct from other views; onClick's default
                        // branch finds the button by comparing ids and then reads its tag.
                        btn.setId((i + 1) * 117);
                        setStreamBtnStyle(btn);
                        btn.setOnClickListener(this);
                        btn.setOnFocusChangeListener(this);
                        btn.setVisibility(View.VISIBLE);
                        play_ctrl_choose_stream_group.addView(btn);
                    }
                }
            }
        }

    }

    /**
     * Makes each stream button and the group visible again.
     */
    private void showStreamBtn() {
        int cnt = play_ctrl_choose_stream_group.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View childView = play_ctrl_choose_stream_group.getChildAt(i);
            if (childView != null) {
                childView.setVisibility(View.VISIBLE);
            }
        }
        play_ctrl_choose_stream_group.setVisibility(View.VISIBLE);
    }

    private void chooseStreamBtn(View v) {
        int cnt = play_ctrl_choose_stream_group.getChildCount();
        for (int i = 0; i < cnt; i++) {
        }

    }

    /** 进入剧集选择 **/
    private void showEpisodeLayout() {
        episode_layout.setVisibility(View.VISIBLE);
        initEpisodeData();
    }

    private void hideEpisodeLayout() {
        episode_layout.setVisibility(View.INVISIBLE);
    }

    private void openEpisode() {
        hideCtrlPlayLayout();
        showEpisodeLayout();
    }

    /** 获取综艺节目的分集Model数据 */
    private void setEpisodeListData() {
        int count = mPlayParam.getTotal();
        // Builds one model per item counted by getTotal, taking order numbers from the series
        // content list, which must hold at least that many entries; a total of 0 or less leaves
        // mEpisodesList null.
        if (count <= 0)
            return;
        mEpisodesList = new ArrayList<EpisodesListItemModel>();
        for (int i = 0; i < count; i++) {
            EpisodesListItemModel model = new EpisodesListItemModel();
            List<Content> contentList = mPlayParam.getContent().getSeriesContentList();
            model.setSeriesNum(contentList.get(i).getOrderNumber());
            mEpisodesList.add(model);
        }
    }

    private void calculatePage() {
        totalSize = mEpisodesList.size();
        // Example: 35 items give 35 / 16 + 1 = 3 pages, 32 give 2, and 10 give 1 with onePage set.
        if (totalSize % 16 == 0) {
            totalPageNum = totalSize / 16;
        } else {
            if (totalSize <= 16) {
                totalPageNum = 1;
                onePage = true;
            } else {
                totalPageNum = totalSize / 16 + 1;
                Log.d(TAG, "calculatePage,total size:" + totalSize + ",page num:" + totalPageNum);
            }
        }
    }

    /**
     * 初始化界面数据
     */

    private void initEpisodeData() {
        // Recomputes pages and opens on the page that holds mAlbumPos, selecting it there.
        calculatePage();
        if (onePage) {
            Log.d(TAG, "initData,onePage data");
            mSubEpisodesList = mEpisodesList.subList(0, mEpisodesList.size());
            episodeAdapter.notifyDataSetChanged(mSubEpisodesList);
            episode_grid.requestFocus();
            episode_grid.setSelection(mAlbumPos - 1);
        } else {
            if (mAlbumPos >= 16) {
                int albumPos = mAlbumPos;
                // Example: item 20 gives page 2, window 16 to 32 (capped at the size) and
                // selection 3. Item 32 is a multiple of 16, so page 2 with selection 15; item 16
                // gives page 1 with selection 15.
                if (albumPos % 16 == 0) {
                    curPageIndex = albumPos / 16 + 1 - 1; // 若剧集位置是第16的倍数，取前一页
                } else {
                    curPageIndex = albumPos / 16 + 1;
                }
                albumPos = albumPos - (curPageIndex - 1) * 16;
                int i = (curPageIndex - 1) * 16;
                int j = i + 16;
                if (j > totalSize) {
                    j = totalSize;
                }
                Log.d(TAG, "initData,cur page index:" + curPageIndex + ",album pos:" + albumPos);
                mSubEpisodesList = mEpisodesList.subList(i, j);
                episodeAdapter.notifyDataSetChanged(mSubEpisodesList);
                episode_grid.requestFocus();
                episode_grid.setSelection(albumPos - 1);
            } else {
                curPageIndex = 1;
                Log.d(TAG, "initData,cur page index:" + curPageIndex + ",cur album pos:" + mAlbumPos);
                // Reached only without onePage, so at least 16 items exist and the first full
                // window fits.
                mSubEpisodesList = mEpisodesList.subList(0, 16);
                episodeAdapter.notifyDataSetChanged(mSubEpisodesList);
                episode_grid.requestFocus();
                episode_grid.setSelection(mAlbumPos - 1);
            }
        }

    }

    private void turnPageLeft() {
        curPageIndex--;
        // Pages before the current one are always full, so the window is exactly 16 items.
        int j = curPageIndex * 16;
        int i = j - 16;
        mSubEpisodesList = mEpisodesList.subList(i, j);
        episodeAdapter.notifyDataSetChanged(mSubEpisodesList);
    }

    private void turnPageRight() {
        int i = curPageIndex * 16;
        int j = i + 16;
        // Account for leftover results due to total size divided by page size
        if (j > totalSize) {
            // Example: 35 items viewed from page 2 give i = 32 and j = 48, capped to 35, so 3
            // items show.
            j = totalSize;
        }
        Log.d(TAG, "turnPageRight,i:" + i + ",j:" + j);
        mSubEpisodesList = mEpisodesList.subList(i, j);
        episodeAdapter.notifyDataSetChanged(mSubEpisodesList);
        curPageIndex++; // 当前自增
        Log.d(TAG, "turnPageRight,cur page index:" + curPageIndex);
    }

    private void addRecords() {
        try {
            // Saves only after 5 s of playback, in seconds, keyed by content id for movies and
            // series content id otherwise.
            if (play_videoview.getCurrentPosition() > 5 * 1000) {
                if (mMovieType) {
                    records.put(mContentId, play_videoview.getCurrentPosition() / 1000);
                } else {
                    records.put(mPlayParam.getSeriesContentId().toString(), play_videoview.getCurrentPosition() / 1000);
                }
            }

        } catch (Exception e) {
        }
        Log.d(TAG, "put a movie record,time:" + play_videoview.getCurrentPosition() / 1000);
    }

    private void delRecord() {
        try {
            if (mMovieType) {
                // Writes 0, which GET_RECORD treats as no resume because it is 3 or less.
                records.put(mContentId, 0);
            } else {
                records.put(mPlayParam.getSeriesContentId().toString(), 0);
            }
        } catch (Exception e) {
        }
        Log.d(TAG, "delRecord");
    }

    private int getRecord() {
        int ret = -1;
        // Preview mode never resumes; -1 means no record and is also returned when the lookup
        // throws.
        if (prePlay) {
            return ret;
        }
        if (mMovieType) {
            try {
                records = new PlayRecordsUtil();
                ret = records.get(mContentId);
            } catch (Exception e) {
            }
        } else {
            try {
                records = new PlayRecordsUtil();
                ret = records.get(mPlayParam.getSeriesContentId().toString());
            } catch (Exception e) {
            }
        }

        return ret;
    }

    private void showRecord(int time) {
        if (time != -1) {
            // Only values above 3 arrive from GET_RECORD; the toast shows the saved time minus 3
            // s, floored at 0.
            if (time <= 3) {
                time = 3;
            }
            Log.d(TAG, "get a movie record time:" + time);
            time = time - 3;
            Log.d(TAG, "play start time:" + time);
            String text = String.format(this.getResources().getString(R.string.will_play_time), formatNumberToDate(time));
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }
    class MyTimerTask extends TimerTask {
        public void run() {
            // Runs on the Timer's thread, not the UI thread, and calls start on the video view
            // from there.
            play_videoview.start();
        }
    };

}
