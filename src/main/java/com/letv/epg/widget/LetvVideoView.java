package com.letv.epg.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Video view of the players and of the home and sports screens. It plays one path through a
 * MediaPlayer on this surface and hands the real MediaPlayer to the listeners, so callers can set
 * more listeners on it (OnInfoListener). The player is opened at once; the surface is attached
 * whenever it exists. start, pause, seekTo, setNextVideoPath and stopPlayback may be called from
 * worker threads.
 */
public class LetvVideoView extends SurfaceView implements SurfaceHolder.Callback,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnVideoSizeChangedListener {
	private static final String TAG = "LetvVideoView";

	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	/** State of the player now, and the state asked for before it was prepared. */
	private int mCurrentState = STATE_IDLE;
	private int mTargetState = STATE_IDLE;

	private MediaPlayer mMediaPlayer;
	private SurfaceHolder mSurfaceHolder;
	private String mPath;
	/** A live stream has no duration and cannot seek. */
	private boolean mIsLive = false;
	private int mVideoWidth = 0;
	private int mVideoHeight = 0;
	/** Position in ms to seek to once prepared. */
	private int mSeekWhenPrepared = 0;

	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	public LetvVideoView(Context context) {
		super(context);
		init();
	}

	public LetvVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LetvVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		getHolder().addCallback(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setIsLive(boolean isLive) {
		mIsLive = isLive;
	}

	/**
	 * Opens path in a new player and prepares it; start() plays it. A null path only stops what
	 * plays.
	 */
	public synchronized void setVideoPath(String path) {
		mPath = path;
		mSeekWhenPrepared = 0;
		openVideo();
	}

	/** videoId is the id (vrsId) of the video the path plays; it is only logged. */
	public synchronized void setVideoPath(String path, String videoId) {
		Log.d(TAG, "setVideoPath " + path + ", video " + videoId);
		setVideoPath(path);
	}

	/**
	 * Switches the same player to the next path (after a completion), keeping its listeners, and
	 * prepares it.
	 */
	public synchronized void setNextVideoPath(String path) {
		if (mMediaPlayer == null) {
			setVideoPath(path);
			return;
		}
		mPath = path;
		mSeekWhenPrepared = 0;
		mVideoWidth = 0;
		mVideoHeight = 0;
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
		} catch (Exception e) {
			failOpen(e);
		}
	}

	private void openVideo() {
		release();
		if (mPath == null) {
			return;
		}
		try {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setOnPreparedListener(this);
			mMediaPlayer.setOnErrorListener(this);
			mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setOnVideoSizeChangedListener(this);
			mMediaPlayer.setDataSource(mPath);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
		} catch (Exception e) {
			failOpen(e);
		}
	}

	private void failOpen(Exception e) {
		Log.w(TAG, "Unable to open " + mPath, e);
		mCurrentState = STATE_ERROR;
		mTargetState = STATE_ERROR;
		onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
	}

	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mCurrentState = STATE_IDLE;
		mVideoWidth = 0;
		mVideoHeight = 0;
	}

	public synchronized void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		}
		mTargetState = STATE_PLAYING;
	}

	public synchronized void pause() {
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
		mTargetState = STATE_PAUSED;
	}

	/** Seeks to msec; before preparing it is kept for later. A live stream ignores it. */
	public synchronized void seekTo(int msec) {
		if (mIsLive) {
			return;
		}
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
			mSeekWhenPrepared = 0;
		} else {
			mSeekWhenPrepared = msec;
		}
	}

	/** Stops and releases the player; setVideoPath opens a path again. */
	public synchronized void stopPlayback() {
		release();
		mTargetState = STATE_IDLE;
	}

	/** Releases the stream when the screen stops; the caller opens it again with setVideoPath. */
	public void stopStream() {
		stopPlayback();
	}

	public synchronized boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public boolean isPaused() {
		return mCurrentState == STATE_PAUSED;
	}

	public boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING;
	}

	/** Duration in ms: 0 for a live stream, -1 before the player is prepared. */
	public synchronized int getDuration() {
		if (mIsLive) {
			return 0;
		}
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	public synchronized int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * Width in px of the picture fitted into this view at the video's aspect ratio; the view's
	 * width while the video size is unknown. A 4:3 video in a 640x360 view shows 480x360.
	 */
	public int getShowWidth() {
		if (mVideoWidth <= 0 || mVideoHeight <= 0) {
			return getWidth();
		}
		if (mVideoWidth * getHeight() < getWidth() * mVideoHeight) {
			return getHeight() * mVideoWidth / mVideoHeight;
		}
		return getWidth();
	}

	public int getShowHeight() {
		if (mVideoWidth <= 0 || mVideoHeight <= 0) {
			return getHeight();
		}
		if (mVideoWidth * getHeight() > getWidth() * mVideoHeight) {
			return getWidth() * mVideoHeight / mVideoWidth;
		}
		return getHeight();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
		mOnVideoSizeChangedListener = l;
	}

	@Override
	public synchronized void onPrepared(MediaPlayer mp) {
		if (mp != mMediaPlayer || mCurrentState != STATE_PREPARING) {
			return;
		}
		mCurrentState = STATE_PREPARED;
		mVideoWidth = mp.getVideoWidth();
		mVideoHeight = mp.getVideoHeight();
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(mp);
		}
		if (mSeekWhenPrepared != 0) {
			seekTo(mSeekWhenPrepared);
		}
		if (mTargetState == STATE_PLAYING) {
			start();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.d(TAG, "Error: " + what + "," + extra);
		mCurrentState = STATE_ERROR;
		mTargetState = STATE_ERROR;
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(mp, what, extra);
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mCurrentState = STATE_PLAYBACK_COMPLETED;
		mTargetState = STATE_PLAYBACK_COMPLETED;
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mp);
		}
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		mVideoWidth = width;
		mVideoHeight = height;
		if (mOnVideoSizeChangedListener != null) {
			mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
		}
	}

	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(null);
		}
	}
}
