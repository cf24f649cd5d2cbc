/*
 * Plays one sports program full screen. The starting intent supplies the URL, title, start offset
 * and stream list. Over the video it can show a simple seek bar, a vertical volume column, a full
 * control panel, and a pause button with an ad. onCreate builds the views, reads the intent and
 * fills the stream buttons; the player then calls onPrepared, which applies any pending seek and
 * starts playback through a timer task. Overlay timeouts, the periodic seek-bar refresh, delayed
 * seeks and the close after switching streams all go through numbered messages on mHandler, while
 * keys, clicks and seek-bar moves share the mute, reset and pending-seek fields.
 */
package com.letv.epg.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.linkshelljni.LinkShellJni;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Streams;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.LetvAnimationUtils;
import com.letv.epg.util.MsgUtil;
import com.letv.epg.util.StringUtils;
import com.letv.epg.widget.LetvVideoView;
import com.letv.epg.widget.MaqueenTextView;
import com.letv.epg.widget.VolumeProgressBar;
import com.letv.epg.widget.VolumeProgressBarVertical;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as every listener it needs, so the player, the control buttons, the stream
 * buttons and both seek bars all call back into the methods below.
 */
public class SportsLivePlayActivity extends LinkShellJni implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener,
		View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		SeekBar.OnSeekBarChangeListener {

	private static final String TAG = "SportsLivePlayActivity";

	private FrameLayout play_buffering_loading;
	private TextView play_buffering_message;

	private RelativeLayout play_now_loading;
	private TextView play_loading_title;

	private RelativeLayout play_progress_simple;
	private SeekBar play_seek_bar;
	private TextView play_now_time;
	private TextView play_all_time;

	private RelativeLayout play_title_layout;
	private MaqueenTextView play_title;

	/******************************************************************************
	 * 音量调节
	 ******************************************************************************/
	private View sound_view;
	private TextView sound_txt;

	/**
	 * Number of reloads already made by onError; it stops growing at five.
	 */
	private int mCurTryTimes=0;
	private ImageView center_play_btn;
	private ImageView center_play_ad;

	private String mContentId="";

	private LetvVideoView play_videoview;
	/**
	 * Player handed over in onPrepared; null until the first prepare.
	 */
	private MediaPlayer mMediaPlayer=null;

	private RelativeLayout page_layout;

	private AudioManager mAudioManager;

	private ImageView play_mute_volume;
	/**
	 * mIsMute is the shown mute state. mMuteVolum keeps the stream volume from before muting, and
	 * 0 means there is nothing to restore, as when the volume was stepped down to zero.
	 */
	private boolean mIsMute = false;
	private int mMuteVolum=0 ;
	/**
	 * Live mode turns off seeking with left/right keys and pausing with the center key.
	 */
	private boolean mIsLive = false;

	/**
	 * Timer created in onCreate whose task starts playback shortly after prepare. The task field
	 * lets a newer prepare or onDestroy cancel a start still waiting.
	 */
	private Timer mTimer;
	private MyTimerTask mPlayPreparSuccess;
	private LayoutInflater mLayoutInflater;

	private FrameLayout play_ctrl_all_layout;
	private RelativeLayout play_ctrl_center_layout;
	private TextView play_ctrl_title;
	private TextView play_ctrl_total_time;
	private TextView play_ctrl_now_time;
	private ImageView play_ctrl_play_btn_image;
	private SeekBar play_ctrl_seek_bar;
	private LinearLayout play_ctrl_vol_layout;
	private TextView play_ctrl_vol_num;
	private VolumeProgressBar play_ctrl_vol_view;
	private RelativeLayout play_ctrl_up_search_layout;
	private TextView play_ctrl_down_epi_layout;
	private FrameLayout play_ctrl_play_btn_layout;
	private ToggleButton play_ctrl_play_btn;
	private ToggleButton play_ctrl_silent_btn;
	private Button play_ctrl_vol_down_btn;
	private Button play_ctrl_vol_up_btn;
	private ToggleButton play_ctrl_full_screen_btn;
	private Button play_ctrl_choose_stream_radio;
	private LinearLayout play_ctrl_choose_stream_group;

	private VolumeProgressBarVertical play_volume_view;

	private int mAlbumPos=0;

	/**
	 * Set by dispatchKeyEvent to the direction of the latest key event only.
	 */
	private boolean isKeyRight = false;
	private boolean isKeyLeft = false;
	private boolean isKeyUp = false;
	private boolean isKeyDown = false;

	/**
	 * Alternative streams from the intent; each entry gives a name, a code used as a button tag
	 * and a URL.
	 */
	private List<CodeStream> mCodeStreamList = null;

	private boolean autoPlayNext = true;
	/**
	 * Seek-bar progress (0 to 100) chosen while mReset is true; applied on the next prepare and
	 * then cleared.
	 */
	private int mSeekPro=0;

	/**
	 * Playback position in whole seconds. It starts as the intent's seek time, is saved in onPause
	 * and returnForResult, and is consumed by onPrepared.
	 */
	private int mPauseTime = 0 ;

	/**
	 * True from playback completion until the next prepare; while set, seeks are stored instead of
	 * sent and the seek bars are not refreshed.
	 */
	private boolean mReset = false;
	private Bitmap mLoadingBitmap;

	/**
	 * Message codes: 0 hides all overlays, 1 refreshes the visible seek bars every second, 2 seeks
	 * to arg1 seconds, 3 hides both volume views, 4 hides the simple seek bar, 5 closes the
	 * activity, 6 seeks to arg1 seconds when it is over 3.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				hideVolumnView();
				hideSeekBarView();
				hideCtrlPlayLayout();
				// A paused video keeps the center play button and pause ad visible after the other
				// overlays go away.
				if (play_videoview.isPaused()) {
					center_play_btn.setVisibility(View.VISIBLE);
					StaticConst.mAdBase.showAd(center_play_ad, 2);
				}

				break;
			case 1:
				if(play_progress_simple.getVisibility()==View.VISIBLE){
					showSeekBarView();
				}
				if(play_ctrl_all_layout.getVisibility()==View.VISIBLE){
					showCtrlSeekbarView();
				}

				// Removing before re-sending keeps at most one refresh pending, so the one-second
				// loop started in onPrepared does not multiply.
				this.removeMessages(1);
				this.sendEmptyMessageDelayed(1, 1000);
				break;
			case 2:
				int seekTime = msg.arg1;
				Log.d(TAG, "msg,seektime:"+seekTime);
				// After completion the seek is not sent; onProgressChanged keeps the value in
				// mSeekPro instead.
				if(!mReset){
					play_videoview.seekTo(seekTime*1000);
				}

				break;
			case 3:
				hideVolumnView();
				hideHorizontalVolumnView();
				break;
			case 4:
				hideSeekBarView();
				break;
			case 5:
				// the player started on the other stream has taken over
				finish();
				break;

			case 6:
				int time = msg.arg1;
				// Offsets of three seconds or less are skipped and playback starts from the
				// beginning.
				if(time>3){
					play_videoview.seekTo(time*1000);
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * When set, no stream buttons are built and the activity closes on stop.
	 */
	private boolean isThreeScreen = false;

	private String mTitle = "";
	private String mLogReport = "";
	private String mUrl="";

	/**
	 * Runs on the timer's own thread 500 ms after onPrepared schedules it.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			play_videoview.start();
		}
	}

	/**
	 * loading消失
	 */
	private void dismissBufferLoading() {
		// The buffering overlay is looked up in initLayout; the null check covers calls before
		// that.
		if (play_buffering_loading != null) {
			play_buffering_loading.setVisibility(View.INVISIBLE);
		}

	}

	private void dismissLoading() {
		Log.d(TAG, "dismissLoading");
		play_now_loading.setVisibility(View.INVISIBLE);
	}

	/**
	 * 隐藏音轨
	 */
	private void hideVolumnView() {
		sound_view.setVisibility(View.INVISIBLE);
	}

	private void hideHorizontalVolumnView() {
		play_ctrl_vol_layout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 显示音轨
	 */
	private void showVolumnView() {
		hideSeekBarView();
		sound_view.setVisibility(View.VISIBLE);
	}

	private void showHorizontalVolumnView() {
		play_ctrl_vol_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化默认视频相关数据
	 */
	private void initData() {
		// isThreeScreen is set below only when this is zero or more, and the seek time is derived
		// from it by dividing milliseconds by 1000.
		int threeScreenTime = -1;

		mTitle = this.getIntent().getStringExtra("sport_program_title");
		mLogReport = this.getIntent().getStringExtra("Logreport");
		mUrl = this.getIntent().getStringExtra("sport_program_url");
		// Seconds, not milliseconds: onPrepared multiplies by 1000 before seeking.
		mPauseTime = this.getIntent().getIntExtra("sport_program_seekTime", 0);
		mIsLive = this.getIntent().getBooleanExtra("sport_live_mode", false);

		Bundle bundle = getIntent().getExtras();  		
		try {
			// A missing bundle or missing "codeStream" entry throws here and lands in the catch,
			// which closes the activity.
			Streams streams = (Streams)bundle.getSerializable("codeStream");
			mCodeStreamList = streams.getCodeStreams();

			// With no URL the failure dialog is shown and the method returns before the player
			// gets a path; dismissing the dialog ends the activity.
			if(mUrl==null) {

				DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int whichButton) {
						SportsLivePlayActivity.this.finish();
					}
				};
				MsgUtil msgUtil = new MsgUtil(SportsLivePlayActivity.this);
				msgUtil.showFailMsg("抱歉影片加载失败", ok_listener);
				return;
			}

			if (threeScreenTime >= 0) {
				isThreeScreen = true;
			}

		} catch (Exception e) {
			Log.e(TAG, "initData,param is null");
			e.printStackTrace();
			// finish() only schedules the close, so the player setup after the catch still runs.
			finish();
		}

		play_videoview.setIsLive(mIsLive);
		StaticConst.mLogReport.setLogPlayParam(1, mLogReport, null, null, null, null, null, null);
		play_videoview.setVideoPath(mUrl);

		int time = -1;
		if (isThreeScreen) {
			time = threeScreenTime / 1000;
		}else{
			time = -1;
		}

		// For example, threeScreenTime 125000 gives time 125, and message 6 then seeks to 125 s.
		if(time!=-1){
			Message msg = new Message(); 
			msg.what = 6; 
			msg.arg1 = time;
			mHandler.sendMessage(msg);
		}

		Log.d(TAG, "initData,title:"+mTitle+",url:"+mUrl+",mode:"+mIsLive);

		mLoadingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading_logo);
	}

	/**
	 * Looks up every view and wires listeners; onCreate calls it before initData, which needs
	 * play_videoview.
	 */
	private void initLayout() {

		page_layout = (RelativeLayout) findViewById(R.id.play_vod_fullScreen);	

		play_videoview = (LetvVideoView) findViewById(R.id.play_letv_videoView);
		play_videoview.setOnPreparedListener(this);
		play_videoview.setOnErrorListener(this);
		play_videoview.setOnVideoSizeChangedListener(this);
		play_videoview.setOnCompletionListener(this);

		play_ctrl_title = (TextView) findViewById(R.id.play_title_text);

		play_ctrl_all_layout = (FrameLayout) findViewById(R.id.play_control_layout);

		play_ctrl_up_search_layout = (RelativeLayout) findViewById(R.id.play_up_search_layout);	
		play_ctrl_center_layout = (RelativeLayout) findViewById(R.id.play_ctr_layout);	

		play_ctrl_seek_bar = (SeekBar) findViewById(R.id.play_ctl_seek_bar);
		// Both seek bars run from 0 to 100, so progress is a percentage of the duration and each
		// key press moves one percent.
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


		play_ctrl_vol_layout = (LinearLayout) findViewById(R.id.play_vol_layout);	
		play_ctrl_vol_num = (TextView) findViewById(R.id.play_vol_num_textview);	
		play_ctrl_vol_view = (VolumeProgressBar) findViewById(R.id.play_vol_view);	

		play_ctrl_down_epi_layout = (TextView) findViewById(R.id.play_down_epi_layout);	
		play_ctrl_down_epi_layout.setVisibility(View.GONE);


		// Pressing down from the control seek bar lands on the play button.
		play_ctrl_seek_bar.setNextFocusDownId(R.id.play_ctl_play_btn);

		play_progress_simple = (RelativeLayout) findViewById(R.id.play_progress_simple);
		play_progress_simple.setVisibility(View.INVISIBLE);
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
		// The loading panel stays up until onPrepared hides it.
		play_now_loading.setVisibility(View.VISIBLE);

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		sound_view = (View) findViewById(R.id.sound_view);
		sound_txt = (TextView) findViewById(R.id.sound_txt);

		play_volume_view = (VolumeProgressBarVertical)findViewById(R.id.play_volume_view);
		play_volume_view.setVolumeColor(255, 209, 210, 210);
		play_volume_view.setVolumeBgColor(255, 68, 68, 68);

		center_play_btn = (ImageView) findViewById(R.id.center_play_btn);
		center_play_ad = (ImageView) findViewById(R.id.ad_pause);

		play_mute_volume=(ImageView) findViewById(R.id.play_mute_volume);

		play_buffering_loading = (FrameLayout) findViewById(R.id.play_buffering_loading);
		play_buffering_message = (TextView) findViewById(R.id.play_buffering_loading_message);

		mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A stream already silent at start counts as muted with no volume to restore, so the mute
		// icon shows at once.
		if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
			mIsMute = true;
			mMuteVolum = 0 ;
			play_ctrl_silent_btn.setChecked(true);
			play_mute_volume.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Links D-pad neighbours along the control row; the play button is its own left neighbour, so
	 * moving left stops there. The stream group is reachable to the right only while it is
	 * visible.
	 */
	private void initFocus(){
		play_ctrl_play_btn.setNextFocusLeftId(R.id.play_ctl_play_btn);
		play_ctrl_play_btn.setNextFocusRightId(R.id.play_ctl_silent_btn);
		play_ctrl_silent_btn.setNextFocusRightId(R.id.play_ctl_vol_down_btn);
		play_ctrl_vol_down_btn.setNextFocusRightId(R.id.play_ctl_vol_up_btn);

		if(play_ctrl_choose_stream_group.getVisibility()==View.VISIBLE){
			play_ctrl_choose_stream_radio.setNextFocusRightId(R.id.play_ctl_choose_stream_group);
		}

	}

	private void showBufferLoading(String msg) {
		if (play_buffering_loading != null) {
			play_buffering_loading.setVisibility(View.VISIBLE);
			play_buffering_message.setText(msg);
		}
	}

	/**
	 * Restarts the countdown: any earlier pending hide is dropped, so each user action gives the
	 * overlays the full time again.
	 */
	public void autoHideAllView(int time) {
		mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, time);
	}

	/**
	 * Unlike message 0, this also hides the center play button and ad whatever the pause state.
	 */
	private void hideAllViewNow() {		
		hideVolumnView();
		hideSeekBarView();
		hideCtrlPlayLayout();
		center_play_btn.setVisibility(View.INVISIBLE);
		StaticConst.mAdBase.hiddenAd();
	}

	/**
	 * Moves the music volume up one tenth of its maximum, snapped to the nearest tenth. With a
	 * maximum of 15 and volume 7, a step is 1.5, 7 / 1.5 rounds to step 5, step 6 is 9.0, so the
	 * volume becomes 9. The result is clamped to the maximum.
	 */
	public void increaseVolume() {
		int volum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolum = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		double perVolum = maxVolum / 10.0;
		double middle_volum = perVolum * (((int) Math.rint(volum / perVolum)) + 1);
		int v = (int) Math.rint(middle_volum);

		Log.e(TAG, "increaseVolume， maxVolume : "+maxVolum+" middle_volum : "+ middle_volum + " volum : "+v);
		if (v > maxVolum)
			v = maxVolum;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
	}

	/**
	 * Same tenth-step scale downward: with a maximum of 15 and volume 9, 9 / 1.5 is step 6, step 5
	 * is 7.5, which Math.rint rounds to 8. Results below zero are clamped to 0.
	 */
	public void decreaseVolume() {
		int volum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		int maxVolum = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		double perVolum = maxVolum / 10.0;
		int v = (int) Math.rint(((int) Math.rint(volum / perVolum) - 1) * perVolum);

		if (v < 0)
			v = 0;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
	}

	/**
	 * Volume as 0 to 10 tenths of the maximum, e.g. 9 of 15 gives round(6.0) = 6; callers display
	 * it multiplied by 10 as a percentage.
	 */
	public int getVolumScale() {
		float volum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolum = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		int scale = 10;
		return Math.round(scale * volum / maxVolum);
	}

	/**
	 * Shows the buffering overlay between buffering start and end; this listener is attached to
	 * the MediaPlayer only in onPrepared.
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {

		switch (what) {

		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			showBufferLoading(getResources().getString(R.string.msg_now_loading));
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			dismissBufferLoading();
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// Every click, even one ignored below, pushes the overlay hide back to 10 seconds.
		autoHideAllView(10000);

		// Clicks do nothing until the player is in a playback state.
		if (!play_videoview.isInPlaybackState()) {
			return;
		}
		switch (v.getId()) {

		case R.id.play_ctl_seek_bar:
			break;
		case R.id.play_ctl_play_btn:
			if (play_videoview.isPlaying()) {
				play_videoview.pause();

				play_ctrl_play_btn_image.setVisibility(View.VISIBLE);
				// Spins the pause indicator 100 turns over 70 seconds, so it keeps turning for a
				// long pause.
				play_ctrl_play_btn_image.startAnimation(LetvAnimationUtils.rotateAnimation(0, 360*100, 70000));		

			} else if (play_videoview.isPaused()) {
				play_videoview.start();

				play_ctrl_play_btn_image.setVisibility(View.INVISIBLE);
				play_ctrl_play_btn_image.clearAnimation();	
			}
			break;
		case R.id.play_ctl_silent_btn:
			// If a volume was saved before muting, it is restored. If none was saved, as when the
			// volume was stepped down to 0, the player stays muted and the button stays checked.
			if (mIsMute) {

				if(mMuteVolum>0){
					mIsMute = false;
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMuteVolum, 0);
					play_mute_volume.setVisibility(View.GONE);
				}
				else{
					mIsMute = true;
					play_ctrl_silent_btn.setChecked(true);
					play_mute_volume.setVisibility(View.VISIBLE);
				}
				showHorizontalVolumnView();
				setHorizontalVolumView();
				// Each volume action restarts the 3-second timer that hides the volume bar.
				if (mHandler.hasMessages(3)) {
					mHandler.removeMessages(3);
				}
				mHandler.sendEmptyMessageDelayed(3, 3000);

			} else if (!mIsMute) {
				mIsMute = true;
				// Saves the current volume before zeroing it so the next unmute can restore it.
				mMuteVolum = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				play_mute_volume.setVisibility(View.VISIBLE);
				showHorizontalVolumnView();
				setHorizontalVolumView();

				if (mHandler.hasMessages(3)) {
					mHandler.removeMessages(3);
				}
				mHandler.sendEmptyMessageDelayed(3, 3000);

			}

			break;
		case R.id.play_ctl_vol_down_btn:
			// When muted with a saved volume, that volume is restored first and the step down
			// starts from it; e.g. a saved 9 of 15 ends at 8.
			if (mIsMute) {
				if(mMuteVolum>0){
					mIsMute = false;
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMuteVolum, 0);
					play_mute_volume.setVisibility(View.GONE);
				}

			}
			decreaseVolume();
			showHorizontalVolumnView();
			setHorizontalVolumView();
			// Reaching zero by stepping counts as muted with no saved volume.
			if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
				mIsMute = true;
				mMuteVolum = 0;
				play_ctrl_silent_btn.setChecked(true);
				play_mute_volume.setVisibility(View.VISIBLE);				
			}


			if (mHandler.hasMessages(3)) {
				mHandler.removeMessages(3);
			}
			mHandler.sendEmptyMessageDelayed(3, 3000);
			break;
		case R.id.play_ctl_vol_up_btn:
			// Always unmutes; the saved volume is restored only if there is one, then stepped up.
			if (mIsMute) {
				{
					mIsMute = false;
					if(mMuteVolum>0)
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mMuteVolum, 0);
					play_ctrl_silent_btn.setChecked(false);
					play_mute_volume.setVisibility(View.GONE);	
				}

			}
			increaseVolume();
			showHorizontalVolumnView();
			setHorizontalVolumView();

			if (mHandler.hasMessages(3)) {
				mHandler.removeMessages(3);
			}
			mHandler.sendEmptyMessageDelayed(3, 3000);

			break;
		case R.id.play_ctl_full_screen_btn:
			// The toggle's checked state picks a screen-sized or a 4:3 video box; focus links are
			// set again afterwards.
			setFullScreen(play_ctrl_full_screen_btn.isChecked());

			initFocus();
			break;

		default:
			// Any other clicked view is looked for among the stream buttons, and its tag is
			// matched against each stream's code. A match opens a new instance of this activity on
			// that stream's URL, not in live mode, with the full stream list. Message 5 closes
			// this instance 2 seconds later.
			int childCount = play_ctrl_choose_stream_group.getChildCount();
			for(int i=0;i<childCount;i++){
				if(v.getId() == play_ctrl_choose_stream_group.getChildAt(i).getId()){
					View child = play_ctrl_choose_stream_group.getChildAt(i);
					for(int j=0;j<mCodeStreamList.size();j++){
						String code = mCodeStreamList.get(j).getCode();
						if(((String) child.getTag()).equals(code)){
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							intent.putExtra("sport_program_title", mTitle);
							intent.putExtra("sport_program_url", (String)mCodeStreamList.get(j).getUrl());
							intent.putExtra("sport_live_mode", false);
							Streams streams = new Streams();
							streams.setCodeStreams(mCodeStreamList);
							bundle.putSerializable("codeStream", streams);
							intent.putExtras(bundle); 
							intent.setClass(this, SportsLivePlayActivity.class);
							startActivity(intent);
							mHandler.sendEmptyMessageDelayed(5, 2000);
						}
					}
				}
			}
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (!play_videoview.isInPlaybackState()) {
			return;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Moving through a list selection keeps the overlays up for another 10 seconds.
		autoHideAllView(10000);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After completion and before a new prepare, every key but Back is swallowed.
		if (mReset && keyCode != KeyEvent.KEYCODE_BACK
				&& !play_videoview.isInPlaybackState()) {
			return true;
		}
		switch (keyCode) {

		case KeyEvent.KEYCODE_VOLUME_UP:

			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:

			break;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			// With the control panel open, up/down only move focus and keep the panel open;
			// otherwise they step the volume and show the column for 3 seconds.
			if(play_ctrl_all_layout.getVisibility() == View.VISIBLE){
				autoHideAllView(10000);
			}
			else{

				setVolumeColumn(keyCode);
				autoHideAllView(3000);
			}

			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (!mIsLive) {
				// Only while the control panel is hidden does focus move to the simple seek bar,
				// so later left/right presses move it and onProgressChanged turns that into a
				// seek.
				if(play_ctrl_all_layout.getVisibility()==View.INVISIBLE){
					play_seek_bar.setFocusable(true);
					play_seek_bar.requestFocus();

					showSeekBarView();
				}

				autoHideAllView(5000);
			}
			break;

		case KeyEvent.KEYCODE_BACK:
			// Back first closes whichever overlay is open; only with none open does it leave,
			// returning the position as result 99.
			if(play_ctrl_all_layout.getVisibility() == View.VISIBLE||play_progress_simple.getVisibility() == View.VISIBLE||sound_view.getVisibility() == View.VISIBLE){
				autoHideAllView(0);
				return true;
			}else{
				returnForResult(99);
				return true;
			}
		case KeyEvent.KEYCODE_DPAD_CENTER:
			if (!mIsLive) {
				// The inner if/else is the body of this check, so the center key toggles pause
				// only while the control panel is hidden, and keeps the panel's play toggle in
				// step.
				if(play_ctrl_all_layout.getVisibility() != View.VISIBLE)							
					if (play_videoview.isPlaying()){
						play_videoview.pause();
						center_play_btn.setVisibility(View.VISIBLE);
						StaticConst.mAdBase.showAd(center_play_ad, 2);
						play_ctrl_play_btn.setChecked(true);
					}
					else if (play_videoview.isPaused()){
						play_videoview.start();
						center_play_btn.setVisibility(View.INVISIBLE);
						StaticConst.mAdBase.hiddenAd();
						play_ctrl_play_btn.setChecked(false);
					}
			}
			break;
		case KeyEvent.KEYCODE_MENU:
			showCtrlPlayLayout();
			autoHideAllView(10000);
			break;
		default:
			break;
		}

		// Keys not returned above, handled or not, still go on to the default handling.
		Log.d(TAG, "onKeyDown,KEYCODE:"+keyCode);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		setContentView(R.layout.c1_play_vod);
		// The timer runs its tasks on a daemon thread.
		mTimer = new Timer(true);

		// Views first, then data: initData uses play_videoview, and addStreamBtn needs the stream
		// list and URL that initData reads.
		initLayout();
		initData();

		if(!isThreeScreen)
			addStreamBtn();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Drops every pending message, so a delayed seek, a refresh or the close after a stream
		// switch cannot run after destroy.
		mHandler.removeCallbacksAndMessages(null);
		if(mTimer!=null){
			if(mPlayPreparSuccess!=null)
				mPlayPreparSuccess.cancel();
			mTimer.cancel();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "onError, what:"+what+", extra:"+extra);
		// Reloads the same URL up to five times; from the sixth error on, nothing more is tried.
		if (mCurTryTimes < 5) {
			Log.d(TAG, "play error ,try times  " + mCurTryTimes);
			mCurTryTimes++;


			StaticConst.mLogReport.setLogPlayParam(1, mTitle, null, null, null, null, null, null);
			play_videoview.setVideoPath(mUrl);
		}else{


			return true;	
		}

		// Both branches return true, reporting the error as handled.
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) { 

		switch (v.getId()) {
		case R.id.play_ctl_play_btn:

			// Gaining focus while paused shows the spinning indicator; losing focus always hides
			// it.
			if (hasFocus) {
				if (play_videoview.isPaused()){
					play_ctrl_play_btn_image.setVisibility(View.VISIBLE);
					play_ctrl_play_btn_image.startAnimation(LetvAnimationUtils.rotateAnimation(0, 360*100, 70000));		
				}
				else{
					play_ctrl_play_btn_image.clearAnimation();
				}
			}
			else {
				play_ctrl_play_btn_image.setVisibility(View.INVISIBLE);
				play_ctrl_play_btn_image.clearAnimation();
			}
			break;
		case R.id.play_ctl_choose_stream_radio:
			if(hasFocus){
				play_ctrl_choose_stream_radio.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio_check_focus), null, null, null);	
			}
			else{
				play_ctrl_choose_stream_radio.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio_check), null, null, null);	
			}
			break;
		default:
			// Any other view, meaning a stream button, restyles every stream button by its own
			// current focus, not just the one that changed.
			int childCount = play_ctrl_choose_stream_group.getChildCount();
			for(int i=0;i<childCount;i++){
				View child = play_ctrl_choose_stream_group.getChildAt(i);
				if(child != null){					
					setStreamBtnStyle((TextView)child);
				}
			}
			break;

		}

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.d(TAG, "onPrepared");
		play_now_loading.setVisibility(View.INVISIBLE);
		mMediaPlayer=mp;
		mMediaPlayer.setOnInfoListener(this);
		// Starts the one-second seek-bar refresh loop.
		mHandler.sendEmptyMessageDelayed(1, 1000);

		int playDuration = (int) (play_videoview.getDuration() / 1000);
		play_all_time.setText(formatNumberToDate(playDuration));
		play_ctrl_total_time.setText(formatNumberToDate(playDuration));
		// Applies a position picked after completion: progress 40 of a 5400-second video gives
		// 40*5400/100 = 2160 s.
		if(mSeekPro>0){
			int sec = (int) (mSeekPro*(play_videoview.getDuration()/1000)/play_seek_bar.getMax());
			play_videoview.seekTo(sec*1000);
			mSeekPro =0;
		}

		// Resumes at the saved or intent-given position, then clears it so a later prepare starts
		// fresh.
		if(mPauseTime>0){
			play_videoview.seekTo(mPauseTime*1000);

			mPauseTime = 0;
		}

		// Cancels a start task still waiting from an earlier prepare before scheduling the new
		// one, so only one start runs.
		if(mTimer!=null){
			if(mPlayPreparSuccess!=null)
				mPlayPreparSuccess.cancel();
		}
		mPlayPreparSuccess = new MyTimerTask();
		// Starts playback 500 ms later, after the seeks above have been issued.
		mTimer.schedule(mPlayPreparSuccess, 500);

		// Clears the completed state so seeks and seek-bar refresh work again.
		mReset = false;
		hideAllViewNow();

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Resets both bars and the time label and marks completion, so later seek-bar moves are
		// stored rather than sent.
		play_seek_bar.setProgress(0);
		play_ctrl_seek_bar.setProgress(0);
		play_now_time.setText("00:00:00");

		mReset = true;

		hideSeekBarView();
		AppUtils.debugLog(isThreeScreen);
		if(isThreeScreen){

			finish();
		}
		finish();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		AppUtils.debugLog("onResume");
		super.onResume();
		// A saved position triggers the reload. It means playback was paused earlier or a start
		// offset came with the intent. The URL is loaded again, the loading panel shown, and
		// onPrepared seeks back to the position.
		if (mPauseTime > 0) {
			StaticConst.mLogReport.setLogPlayParam(1, mLogReport, null, null, null, null, null, null);
			play_videoview.setVideoPath(mUrl);
			play_now_loading.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
		AppUtils.debugLog("onStart");
		// Fills the loading panel title from mTitle, which onCreate has already read.
		play_loading_title.setText(String.format(getResources().getString(R.string.play_loading_txt), mTitle));
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		AppUtils.debugLog("onPause");
		super.onPause();
		// Saves the position in whole seconds for onResume to restore.
		mPauseTime = play_videoview.getCurrentPosition() / 1000;
		play_videoview.pause();
	}

	@Override
	protected void onStop() {

		Log.d(TAG, "onStop");
		AppUtils.debugLog("onStop:");
		// Three-screen playback ends when the activity goes to the background.
		if (isThreeScreen) {

			finish();
		}
		super.onStop();
	}



	/**
	 * Fills the vertical column with 0 to 10 and its label with the matching percentage.
	 */
	private void setVolumView() {

		int volum = getVolumScale();

		Log.d(TAG, " setVolumView,volum:"+volum);
		sound_txt.setText(String.valueOf(volum * 10));
		play_volume_view.setProgress(volum);
	}

	/**
	 * Same for the horizontal bar in the control panel.
	 */
	private void setHorizontalVolumView(){

		int volum = getVolumScale();

		Log.e(TAG, " setHorizontalVolumView,volum:"+volum);
		play_ctrl_vol_num.setText(String.valueOf(volum * 10));

		play_ctrl_vol_view.setProgress(volum);
	}

	/**
	 * Up raises the volume and clears mute without restoring any saved volume; down lowers it and
	 * marks mute once it reaches zero.
	 */
	private void setVolumeColumn(int keyCode) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			increaseVolume();			
			showVolumnView();
			setVolumView();
			if(mIsMute){
				mIsMute = false;
				play_ctrl_silent_btn.setChecked(false);
				play_mute_volume.setVisibility(View.GONE);
			}
		}
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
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

	/**
	 * Hides the simple seek bar together with the title above it.
	 */
	private void hideSeekBarView() {
		play_progress_simple.setVisibility(View.GONE);
		play_title_layout.setVisibility(View.GONE);
	}

	/**
	 * Shows the simple bar and, unless playback has completed, syncs it to the player. The sync is
	 * skipped while a seek (message 2) is pending, so the bar does not jump back before the seek
	 * lands.
	 */
	private void showSeekBarView() {
		hideVolumnView();
		play_progress_simple.setVisibility(View.VISIBLE);
		play_title_layout.setVisibility(View.VISIBLE);
		if(!mReset){
			try {
				int duration = 0;

				duration = (int) (play_videoview.getDuration() / 1000);
				if (!StringUtils.equalsNull(mTitle)) {
					play_title.setText(mTitle);

				}
				if (!mHandler.hasMessages(2)
						&& play_videoview.isPlaying()) {

					int curTime = play_videoview.getCurrentPosition() / 1000;

					play_now_time.setText(formatNumberToDate(curTime));
					// At 2160 s of 5400 s, val = 100*2160/5400 = 40. The math is integer, and a
					// duration of 0 throws, which the catch below absorbs.
					int val = (int) (play_seek_bar.getMax() * curTime / duration);
					Log.d(TAG,"showSeekBarView,dur:"+duration+",val:"+val+",cur:"+curTime);
					// If the bar is 1 or 2 points ahead of the player, as right after a forward
					// seek, it keeps its value rather than being pulled back.
					if((play_seek_bar.getProgress()-val >0) &&(play_seek_bar.getProgress()-val < 3)){
						val = play_seek_bar.getProgress();
					}
					play_seek_bar.setProgress(val);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}


	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only user moves seek; the setProgress calls here and in the refresh methods arrive with
		// fromUser false.
		if (fromUser) {

			Log.d(TAG, "onProgressChanged,progress:"+progress);

			// After completion the value is kept for the next prepare instead.
			if(mReset){
				Log.e(TAG, "onProgressChanged");
				mSeekPro = progress;
			}else{

				Log.d(TAG, "media cur:"+play_videoview.getCurrentPosition()+",dur:"+play_videoview.getDuration());
				Message msg = new Message();
				msg.what = 2;
				// Progress 100 maps to 10 seconds before the end, so 5400 s gives 5390 s, rather
				// than the very end.
				if(progress == 100){
					int sec = (int) (play_videoview.getDuration()/1000 -10);

					play_now_time.setText(formatNumberToDate(sec));
					play_ctrl_now_time.setText(formatNumberToDate(sec));
					play_seek_bar.setProgress(progress);
					play_ctrl_seek_bar.setProgress(progress);
					msg.arg1 = sec;
					Log.d(TAG,"onProgressChanged,duration:"+play_videoview.getDuration()+",cur:"+sec);
				}
				else{
					// Converts percent to seconds: progress 25 of a 3600-second video gives
					// 25*3600/100 = 900 s.
					int sec = (int) (progress*(play_videoview.getDuration()/1000)/play_seek_bar.getMax());

					play_now_time.setText(formatNumberToDate(sec));
					play_ctrl_now_time.setText(formatNumberToDate(sec));
					Log.d(TAG,"onProgressChanged,duration:"+play_videoview.getDuration()+",cur:"+sec);

					// Both bars and both labels are kept in step whichever bar was moved.
					play_seek_bar.setProgress(progress);
					play_ctrl_seek_bar.setProgress(progress);		

					msg.arg1 = sec;
				}
				autoHideAllView(5000);
				// Replacing any pending seek and waiting 500 ms merges a run of key presses into
				// one seek to the last position.
				if(mHandler.hasMessages(2)) {
					mHandler.removeMessages(2) ;
				}
				mHandler.sendMessageDelayed(msg,500) ;
			}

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

	/**
	 * Seconds to hh:mm:ss with at least two digits each, e.g. 3725 gives 01:02:05; hours are not
	 * wrapped at 24.
	 */
	public String formatNumberToDate(long number) {
		long hour = number / 3600;
		long minut = (number % 3600) / 60;
		long second = (number % 3600) % 60 ;
		String defaultFormat = "%02d:%02d:%02d";

		return String.format(defaultFormat, hour, minut , second);

	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		int mVideoWidth,mVideoHeight; 
		Log.d(TAG, "onVideoSizeChanged,w:"+width+",h:"+height);
		Log.d(TAG, "onVideoSizeChanged,getvideo,w:"+mp.getVideoWidth()+",h:"+mp.getVideoHeight());
		// Zero sizes are skipped; they would divide by zero below.
		if(width==0||height==0){
			return; 
		}
		mVideoWidth=width;
		mVideoHeight=height;

		int displayW=page_layout.getWidth();
		int displayH=page_layout.getHeight();

		Log.d(TAG, "onVideoSizeChanged,view display width:"+displayW+",height:"+displayH);

		RelativeLayout.LayoutParams pframe=new RelativeLayout.LayoutParams(displayW,displayH);

		// Fits the video inside the page keeping its aspect ratio: a wider video gets a reduced
		// height, a taller one a reduced width. On 1920x1080, a 640x480 video gets width
		// 1080*640/480 = 1440, and a 1920x800 video gets height 800.
		if(mVideoWidth*displayH>displayW*mVideoHeight){
			pframe.height=displayW*mVideoHeight/mVideoWidth;
			// Within 50 pixels of full height (80 for width), the video is stretched to fill
			// instead of leaving a thin band.
			if(pframe.height>=displayH-50){
				pframe.height=displayH;
			}
		}else if(mVideoWidth*displayH<displayW*mVideoHeight){
			pframe.width=displayH*mVideoWidth/mVideoHeight;
			if(pframe.width>=displayW-80){
				pframe.width=displayW;
			}
		}else{
			pframe.width=displayW;
			pframe.height=displayH;
		}

		Log.d(TAG, "onVideoSizeChanged,corrent width:"+pframe.width+"height:"+pframe.height);
		pframe.addRule(RelativeLayout.CENTER_IN_PARENT);
		play_videoview.setLayoutParams(pframe);
	}


	/**
	 * Shows the panel title only for a non-null, non-blank title; otherwise the title keeps its
	 * previous visibility.
	 */
	private void showCtrlTitle(){
		if(!StringUtils.equalsNull(mTitle) && !StringUtils.isBlank(mTitle)){
			play_ctrl_title.setVisibility(View.VISIBLE);
			if (!StringUtils.equalsNull(mTitle)) {
				play_ctrl_title.setText(mTitle);
			}
		}

	}

	private void hideCtrlTitle(){
		play_ctrl_title.setVisibility(View.INVISIBLE);
	}


	/**
	 * Panel version of showSeekBarView, with the same skip while a seek is pending and the same
	 * 1-2 point hold.
	 */
	private void showCtrlSeekbarView() {
		if(!mReset){
			try {
				int duration = 0;

				duration = (int) (play_videoview.getDuration() / 1000);

				if (!mHandler.hasMessages(2)
						&& play_videoview.isPlaying()) {

					int curTime = play_videoview.getCurrentPosition() / 1000;

					play_ctrl_now_time.setText(formatNumberToDate(curTime));
					int val = (int) (play_ctrl_seek_bar.getMax() * curTime / duration);
					if((play_ctrl_seek_bar.getProgress()-val >0) &&(play_ctrl_seek_bar.getProgress()-val < 3)){
						val = play_ctrl_seek_bar.getProgress();
					}
					play_ctrl_seek_bar.setProgress(val);

				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}


	}

	/**
	 * Opens the control panel with focus on the play button and sets the focus chain again.
	 */
	private void showCtrlPlayLayout(){

		showCtrlTitle();

		play_ctrl_all_layout.setVisibility(View.VISIBLE);
		play_ctrl_all_layout.setFocusable(true);

		play_ctrl_play_btn.requestFocus();

		initFocus();

	}

	/**
	 * Also removes the horizontal volume bar, which lives in the panel.
	 */
	private void hideCtrlPlayLayout(){
		hideCtrlTitle();
		play_ctrl_all_layout.setVisibility(View.INVISIBLE);
		play_ctrl_vol_layout.setVisibility(View.GONE);
	}

	/**
	 * Changes the view's existing layout params in place and centers it.
	 */
	private void setVideoViewScale(int width, int height) {
		Log.d(TAG, "setVideoViewScale,"+width+"/"+height);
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

	/**
	 * Largest 4:3 box on the screen: 1920x1080 gives 1440x1080 since 5760 > 4320, and a 1080x1920
	 * screen gives 1080x810.
	 */
	public void setSmallFull() {
		Log.d(TAG, "setSmallFull");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		if (w * 3 > h * 4) {// 水平方向有多余区域
			setVideoViewScale(h * 4 / 3, h);
		} else {// 垂直方向有多余区域
			setVideoViewScale(w, w * 3 / 4);
		}
	}


	public void setFullScreen(boolean isFullScreen) {
		if (isFullScreen) {
			setFullDisplay();

		} else {
			setSmallFull();

		}
	}

	private void setStreamBtnStyle(TextView view){
		if(view.hasFocus()){
			view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio_focus), null, null, null);
		}
		else{
			view.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.play_ctl_stream_radio), null, null, null);
		}

	}

	private void addStreamBtn(){
		// Rebuilt from scratch on each call, so no buttons remain from an earlier list.
		play_ctrl_choose_stream_group.removeAllViews();

		// With no stream list, or no URL (initData then shows the failure dialog), the group is
		// left empty.
		if(mCodeStreamList==null || mUrl==null)
			return;
		int size = mCodeStreamList.size();
		// A single stream just names the radio button; no buttons are added.
		if(size==1){
			Log.d(TAG, "addStreamBtn,one code stream");
			CodeStream code = mCodeStreamList.get(0);
			play_ctrl_choose_stream_radio.setText(code.getName());
		}else{
			for(int i=0;i<size;i++){
				CodeStream code = mCodeStreamList.get(i);
				// The stream now playing is matched by URL and only names the radio button. Each
				// other stream gets a button tagged with its code, which onClick uses to find it
				// again.
				if(mUrl.equals(code.getUrl())){
					play_ctrl_choose_stream_radio.setText(code.getName());
				}
				else{
					Button bt = (Button) mLayoutInflater.inflate(R.layout.c1_stream_btn, null);
					bt.setText(code.getName());
					bt.setTag(code.getCode());
					// Ids run 117, 234, 351 and so on by list position; onClick matches clicks
					// against these ids.
					bt.setId(117*(i+1));
					setStreamBtnStyle(bt);
					bt.setOnClickListener(this);
					bt.setOnFocusChangeListener(this);
					bt.setVisibility(View.VISIBLE);
					play_ctrl_choose_stream_group.addView(bt);							
				}
			}
		}

	}

	/**
	 * Makes the group and every button in it visible.
	 */
	private void showStreamBtn(){
		int childCount = play_ctrl_choose_stream_group.getChildCount();
		for(int i=0;i<childCount;i++){
			View child = play_ctrl_choose_stream_group.getChildAt(i);
			if(child != null){					
				child.setVisibility(View.VISIBLE);
			}
		}

		play_ctrl_choose_stream_group.setVisibility(View.VISIBLE);
	}


	private void chooseStreamBtn(View view){
		int childCount = play_ctrl_choose_stream_group.getChildCount();
		for(int i=0;i<childCount;i++){
		}

	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int keyCode = event.getKeyCode();

		// All four flags are cleared on every key event, so at most one is set, matching the
		// latest D-pad key.
		isKeyRight = false;
		isKeyLeft = false;
		isKeyUp = false;
		isKeyDown = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			isKeyRight = true;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			isKeyUp = true;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			isKeyDown = true;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			isKeyLeft = true;
			break;
		default:
			break;
		}

		// Dispatch continues normally; setting the flags does not consume the event.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hands the current URL and position in seconds back to the caller, then closes.
	 */
	private void returnForResult(int resultCode) {

		Intent intent = new Intent();
		mPauseTime = play_videoview.getCurrentPosition() / 1000;
		intent.putExtra("program_url", mUrl);
		intent.putExtra("program_seekTime", mPauseTime);
		this.setResult(resultCode, intent);
		SportsLivePlayActivity.this.finish();
	}
}
