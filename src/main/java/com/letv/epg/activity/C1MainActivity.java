/*
 * Drives a TV home screen: it fills a large banner and a grid of small tiles from cached home
 * pictures, shows a play-history card, and shows a featured slot that is either a clickable
 * picture or a live video stream. Setup runs from onResume through inithome. When a tile image is
 * in place, handler message 50 for block1_img_6 closes the progress dialog and starts the featured
 * slot through videoType. The home has two pages in a horizontal scroll: dispatchKeyEvent records
 * left or right presses, and focus-loss callbacks on edge tiles use them to turn the page, with
 * the silent flag muting or pausing video while the second page shows. Clicking the video enlarges
 * it inside the same layout, where the D-pad changes volume or opens a channel list and a
 * programme list, and delayed handler messages hide these overlays again.
 */
package com.letv.epg.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.adapter.LeftScrollViewAdapter;
import com.letv.epg.adapter.LiveAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ListPageData;
import com.letv.epg.component.MsgProcessor;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.data.PersonCenterData;
import com.letv.epg.model.HistoryModel;
import com.letv.epg.model.HomePicModel;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.DetailPage;
import com.letv.epg.pojo.LiveChannelStream;
import com.letv.epg.pojo.LiveContentModel;
import com.letv.epg.pojo.LiveModel;
import com.letv.epg.pojo.LiveStream;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.SubContent;
import com.letv.epg.pojo.Version;
import com.letv.epg.task.CacheTask;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.GetData;
import com.letv.epg.util.LocalRequest;
import com.letv.epg.util.MsgUtil;
import com.letv.epg.util.StringUtils;
import com.letv.epg.widget.ImageLayer;
import com.letv.epg.widget.LeftScrollView;
import com.letv.epg.widget.LetvVideoView;
import com.letv.epg.widget.ScrollListView;
import com.letv.epg.widget.VolumeProgressBarVertical;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;

/**
 * 首页
 */
public class C1MainActivity extends UpdateActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnVideoSizeChangedListener, Handler.Callback,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		C1ExitDialog.OnExit,
		PageDataLoader.OnDataArrivedListener<com.letv.epg.pojo.Data> {

	private static final String TAG = "C1MainActivity";

	/**
	 * View ids of the 18 small tiles, three blocks of six. Tile [i][j] shows home picture i*6+j+1
	 * because picture 0 is the large banner; for example block2_img_3 is [1][2] and shows picture
	 * 1*6+2+1 = 9.
	 */
	public static final int[][] block_data = {
			{ R.id.block1_img_1, R.id.block1_img_2, R.id.block1_img_3,
					R.id.block1_img_4, R.id.block1_img_5, R.id.block1_img_6 },
			{ R.id.block2_img_1, R.id.block2_img_2, R.id.block2_img_3,
					R.id.block2_img_4, R.id.block2_img_5, R.id.block2_img_6 },
			{ R.id.block3_img_1, R.id.block3_img_2, R.id.block3_img_3,
					R.id.block3_img_4, R.id.block3_img_5, R.id.block3_img_6 } };

	/**
	 * Row 0 holds the five image views filled by initTopImage; row 1 holds four companion views
	 * hidden when the matching top image has no bitmap. Only the first four entries have a
	 * companion, so the welcome logo at index 4 is never hidden.
	 */
	public static final int[][] top_data = {
			{ R.id.top_0, R.id.top_1, R.id.top_2, R.id.top_3,
					R.id.c1_main_welcome_logo },
			{ R.id.top_0_0, R.id.top_1_0, R.id.top_2_0, R.id.top_3_0, } };
	private static final String ImageView = null;

	private HorizontalScrollView main_scroll;
	private ImageView main_right_arrow;
	private ImageView main_left_arrow;

	/**
	 * Static so the static resetHistoryData can reach the history card views; they must have been
	 * assigned by initView before that method runs.
	 */
	public static ImageLayer main_history_img;
	private static TextView main_history_title_txt;
	private TextView main_history_top_txt;
	private TextView main_history_continue_txt;
	private static TextView main_history_time_txt;
	private RelativeLayout c1_main_history;
	private TextView c1_tv_version;
	private ImageLayer imageLayer;

	private ImageView block1_img_1;
	private ImageView block1_img_2;

	/**
	 * The featured slot has two faces, c1_main_video_pic for a picture recommendation and
	 * mSurfaceView inside video_frame for live video; hiddenVideo and hiddenVideoPic switch
	 * between them.
	 */
	private ImageView c1_main_video_pic;
	private ImageView c1_main_video_pic_focus;
	private ImageView c1_main_video_background;
	private ImageView c1_main_video_img;
	private LetvVideoView mSurfaceView;
	private ImageView c1_main_video_focus;

	private Bitmap horiBitmap;
	private Bitmap verBitmap;
	private Bitmap squBitmap;

	/**
	 * Programme list of the channel matched to mUrl, filled by setLiveRightEvent for the
	 * right-hand list; it is set to null when the matched channel has no programmes.
	 */
	private ArrayList<LiveContentModel> mLiveContentModel = new ArrayList<LiveContentModel>();
	/**
	 * Channel list for the left-hand list, taken from StaticConst; it stays null until live data
	 * exists, and showLiveLeftListView checks for that.
	 */
	private ArrayList<LiveChannelStream> mLiveChannelStreamList = null;

	private Context mContext;
	private Handler mHandler;

	/*******************************************************
	 * Live Current Info
	 ***********************************************************/
	private LeftScrollViewAdapter leftScrollViewAdapter = null;

	/**
	 * Counts stream reloads after playback errors; onResume resets it to 0 and onError stops
	 * retrying once it passes 10.
	 */
	private int mCurTryTimes = 0;
	/**
	 * True while the video fills home_page_layout; it changes what the D-pad keys do in onKeyDown
	 * and which box setScaleZoom fits into.
	 */
	private boolean isFull = false;
	private long curSystemTime = 0;
	private String serverLiveDate = "";
	private Date curDate = null;
	/**
	 * Size of home_page_layout captured by playFull and used as the full-screen target box.
	 */
	private int raw_width = 0;
	private int raw_height = 0;
	/**
	 * Native video size from onVideoSizeChanged, used by setScaleZoom for the aspect ratio; it
	 * stays 0 until the first size report.
	 */
	private int video_width = 0;
	private int video_height = 0;

	// 图片视频所共用的推荐id
	private String videoPicRecommendId = "";
	/**
	 * Set by dispatchKeyEvent for the key being dispatched and read by onFocusChange when an edge
	 * tile loses focus. Both are cleared on every event and set only outside full screen, so only
	 * a left or right press on the normal home turns the page.
	 */
	private boolean keyRight;
	private boolean keyLeft;

	private boolean bNextSurfaceView = false;
	// 是否静默
	private boolean silent = false;
	/**
	 * True when the featured slot shows a picture, in which case mUrl is empty; page turns use it
	 * to decide whether to restore the picture or the video.
	 */
	private boolean isPic = false;
	/**
	 * URL of the live stream loaded in the player; an empty string means no video, and callers
	 * test for that before reloading.
	 */
	private String mUrl = "";

	private Long historyRecommendId = (long) 0;
	private RelativeLayout live_left_framelayout;
	private RelativeLayout live_right_framelayout;
	private ImageView live_right_imageview, live_left_imageview;
	private ScrollListView live_right_listview;
	private LeftScrollView live_left_listview;
	private TextView live_left_no_data, live_right_no_data;
	private TextView sound_txt;
	/**
	 * 加载播放时缓冲页面相关信息
	 */
	private FrameLayout play_buffering_loading;
	private TextView play_buffering_message;
	private FrameLayout video_frame;
	/**
	 * The margin and size fields below are copied from layout params in initView so resetMiniVideo
	 * can put each view back after full screen.
	 */
	private int video_background_left_margin;
	private int video_background_top_margin;
	private int video_background_width;
	private int video_background_height;

	private int buffering_left_margin;
	private int buffering_top_margin;
	private int buffering_width;
	private int buffering_height;
	/**
	 * for view porp
	 */
	private int surface_left_margin;
	private int surface_top_margin;
	private int surface_width;
	private int surface_height;
	/**
	 * Displayed video size read from the player view in onPrepared; onCreate sets both to 0.
	 */
	private int surface_show_width;
	private int surface_show_height;
	/**
	 * Size of the small video window, used as the target box when not in full screen.
	 */
	private int surface_mini_width;
	private int surface_mini_height;
	private int logo_left_margin;
	private int logo_top_margin;
	private int logo_width;
	private int logo_height;
	private int mVolume;
	private RelativeLayout home_page_layout, left_blank, right_blank;
	private LayoutInflater mLayoutInflater;
	private TextView letv_textview;
	private LiveAdapter mLiveAdapter;
	private ProgressDialog pBar;
	protected DetailPage historyDetailData = null;
	private SharedPreferences sharedSP;
	private VolumeProgressBarVertical play_volume_view;
	private AudioManager mAudioManager;
	private View sound_view;
	private ImageView muteVolume;

	/**
	 * 加载完最新的播放记录数据
	 * 
	 * @param data
	 */
	@Override
	public void onDataArrived(com.letv.epg.pojo.Data data) {

		// Each row of data.getDatas() is read as title, image URL, play time and an action string;
		// only row 0 is used. The action string is kept for the click handler, which passes it to
		// MsgProcessor.
		final MsgProcessor msg = new MsgProcessor(this);
		if (data.getDatas().size() > 0) {

			// 获取播放记录图片
			CacheTask imgTask = new CacheTask(this, main_history_img, false);
			imgTask.execute(data.getDatas().get(0).get(1));

			// 获取播放记录跳转要用到的数据
			final String processData = data.getDatas().get(0).get(3);
			c1_main_history.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StaticConst.mLogReport.sendLogPo(26002, 0, null);
					msg.process(processData);
				}
			});
			main_history_time_txt.setText(data.getDatas().get(0).get(2));
			main_history_title_txt.setText(data.getDatas().get(0).get(0));
		} else {
			main_history_time_txt.setText("");
			main_history_title_txt.setText("暂无播放记录");
		}
		// Publishes whatever title is on screen, the no-record text included, to the personal
		// centre data.
		PersonCenterData.lastPlayedContentName = (String) main_history_title_txt
				.getText();
	}

	/* 点击播放记录图片的事件 */
	public void setHistoryData(PlayParam playRecord) {
		// A positive recommend id means a local record is loaded in StaticConst.mHistroyBlock and
		// the card is filled from it; otherwise the latest record is fetched and onDataArrived
		// fills the card.
		if (StaticConst.mHistroyBlock.getRecommendId() > 0) {
			main_history_time_txt.setText(StaticConst.mHistroyBlock
					.getPlayTime());
			if (StaticConst.mHistroyBlock.getVoidType() == StaticConst.VIDEO_TYPE_TV) {
				// Series add the episode number, one-based and zero-padded: a current index of 4
				// shows the name followed by 05.
				main_history_title_txt
						.setText(String.format("%s %02d",
								StaticConst.mHistroyBlock.getContentName(),
								StaticConst.mHistroyBlock.getCurrIndex() + 1));
			} else {
				main_history_title_txt.setText(StaticConst.mHistroyBlock
						.getContentName());
			}
			main_history_img.setImageBitmap(StaticConst.mHistroyBlock
					.getImage().getBitmap());

			c1_main_history.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StaticConst.colNm2 = "播放记录";
					Content content = StaticConst.mHistroyBlock.getContent();

					StaticConst.mLogReport.sendLogPo(26002, 0, null);

					// A record with no content attached does nothing on click.
					if (content != null) {
						int streamSelectedIndex = StaticConst.mHistroyBlock
								.getStreamSelectedIndex();
						int index = StaticConst.mHistroyBlock.getCurrIndex();
						// Movies take the sub-content at the saved stream index directly; series
						// first take the episode at the saved index, then look up that episode's
						// sub-content by the id of the code stream at the saved stream index.
						if (StaticConst.mHistroyBlock.getVoidType() == StaticConst.VIDEO_TYPE_MOVIE) {

							SubContent subContent = content
									.getSubContentList().get(
											streamSelectedIndex);
							doPlayMovie(0, content, subContent,
									streamSelectedIndex);

						} else {
							CodeStream codeStream = content
									.getCodeStreamList()
									.get(streamSelectedIndex);
							Content series = content
									.getSeriesContentList().get(index);
							SubContent subContent = series
									.getSubContent(codeStream.getId());
							content.setOrderNumber(series.getOrderNumber());
							doPlayTv(index, content, series, subContent,
									streamSelectedIndex);

						}
					}
				}
			});
		} else {
			// 获取最近播放的图片、时间、名称
			ListPageData longTimeTask = new ListPageData(
					getApplicationContext(), this);
			// Runs asynchronously; this activity is passed as listener, so the result arrives in
			// onDataArrived.
			longTimeTask.execute("playlog2");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LoginAndLogoutActivity.setIsGoMain(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c1_main);
		mHandler = new Handler(this);
		// The history record is rebuilt from the shared preferences file before initView; onResume
		// later reads it through inithome and setHistoryData.
		sharedSP = getSharedPreferences(playLogShared, MODE_PRIVATE);
		StaticConst.mHistroyBlock = new HistoryModel(sharedSP);
		initView();
		pBar = new MsgUtil(this).createProgressDialog(C1MainActivity.this
				.getString(R.string.msg_data_loading));
		// Zero until onPrepared reads the real displayed size.
		surface_show_height = 0;
		surface_show_width = 0;
		mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);

	}

	private void initStaticConst() {
		// A '#' EPG URL ends the activity; finish only schedules the close, so onResume still goes
		// on to inithome.
		if (StaticConst.EpgUrl.equals("#")) {
			finish();
		}

	}

	private void inithome() {
		// Called from onResume and from handler message 1021, so it can run many times over the
		// life of the activity.
		StaticConst.mChannelIndex = 3;
		historyDetailData = null;
		super.initMenuBar();
		menuBar.requestFocus();
		// On the second page the menu bar is linked to tiles on that page with up focus to
		// block2_img_6; on the first page the history card and banner are included and up focus
		// goes to the banner.
		if (silent) {
			resetMenuFocus(new int[] { R.id.block2_img_4, R.id.block2_img_6,
					R.id.block3_img_4, R.id.block3_img_6 }, R.id.block2_img_6);
		} else {
			resetMenuFocus(new int[] { R.id.c1_main_history,
					R.id.c1_main_recom_special, R.id.block1_img_4,
					R.id.block1_img_6, R.id.block2_img_4, R.id.block2_img_6,
					R.id.block3_img_4, R.id.block3_img_6 },
					R.id.c1_main_recom_special);
		}
		// initHomePic posts message 50 for each loaded tile; since this runs on the main thread,
		// the handler sees those messages only after this method returns.
		initTopImage();
		initHomePic();
		initUpdate(StaticConst.UpgradeServer);

		// 提前下载主页背景图
		downLoadHomeBackImage();
		setHistoryData(null);
	}

	/**
	 * 加载首页背景
	 */
	private void downLoadHomeBackImage() {
		// The background image work runs on a new plain thread and any exception is only printed.
		// With no ad item at slot 1 a default image is written to file; otherwise the ad image is
		// requested from its URL and the ad info is saved to preferences.
		new Thread() {
			public void run() {
				super.run();
				try {

					if (StaticConst.mAdBase.getAdItem(1) == null) {
						new LocalRequest(true).imageToFile();
					} else if (StaticConst.mAdBase.getAdItem(1).getAdUrl() != null) {
						AppUtils.debugLog("AdImage", "download");
						new LocalRequest(StaticConst.mAdBase.getAdItem(1)
								.getAdUrl());
						StaticConst.mAdBase.saveAdinfo(sharedSP);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}.start();
	}

	/**
	 * 显示视频区块（图片与视频）
	 */
	private void videoType() {
		// Nothing is set up while the second page is showing.
		if (!silent) {
			StaticConst.getHomeVideoModel().getUrl();
			videoPicRecommendId = StaticConst.getHomeVideoModel()
					.getColumnContentId();

			// A non-live model turns the slot into a picture with mUrl cleared; a live model shows
			// the video frame, loads the stream and binds the channel lists if channel data is
			// already cached.
			if (!StaticConst.getHomeVideoModel().getIsLive()) {
				mUrl = "";
				isPic = true;
				hiddenVideo();
				c1_main_video_pic.setVisibility(View.VISIBLE);
				if (StaticConst.getHomeVideoModel().getImageModel().getBitmap() != null) {
					c1_main_video_pic.setImageBitmap(StaticConst
							.getHomeVideoModel().getImageModel().getBitmap());
				}
			} else {

				isPic = false;
				hiddenVideoPic();
				video_frame.setVisibility(View.VISIBLE);
				c1_main_video_background.setVisibility(View.VISIBLE);
				c1_main_video_img.setVisibility(View.VISIBLE);
				mUrl = StaticConst.getHomeVideoModel().getUrl();
				StaticConst.mLogReport.setLogPlayParam(0, "乐视综合", null, null,
						null, null, null, null);
				// Loading the path starts preparation; onPrepared then centres the picture and
				// starts or pauses it.
				mSurfaceView.setVideoPath(mUrl);

				if (StaticConst.getLiveChannelStreamList() != null) {
					mLiveChannelStreamList = StaticConst
							.getLiveChannelStreamList();
					this.setLiveLeftEvent();
					this.setLiveRightEvent();
				}

			}
			if (silent) {
				hiddenVideo();
				hiddenVideoPic();
				mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			}
		}
	}

	private void initTopImage() {
		if (StaticConst.getTopImage().size() != 0) {
			// Walks at most five top images: a null entry ends the walk, and an entry without a
			// bitmap hides its companion view (first four only) and keeps its old image.
			for (int i = 0; i < 5; i++) {

				if (StaticConst.getTopImage().get(i) == null) {
					break;
				}
				if (StaticConst.getTopImage().get(i).getBitmap() == null) {
					if (i < 4) {
						findViewById(top_data[1][i]).setVisibility(View.GONE);
					}
					continue;
				}
				// 设置首页图标图片
				((ImageView) findViewById(top_data[0][i])).setImageBitmap(StaticConst
						.getTopImage().get(i).getBitmap());

				// 设置版本信息
				c1_tv_version.setText(super.getVersionName(true));
				c1_tv_version.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 显示加载对话框
	 */
	private void LoadDialog() {
		// Asks whether to reload the home data; confirming calls gethomeData, and both buttons
		// send the same log event.
		String message = String.format(
				getString(R.string.page_load_dialog), "首页");

		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(
						getResources().getString(R.string.page_load_dialog_ok),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StaticConst.mLogReport.sendLogPo(26002, 0,
										null);
								gethomeData();
							}
						})
				.setNegativeButton(
						getResources().getString(
								R.string.page_load_dialog_cancel),
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								StaticConst.mLogReport.sendLogPo(26002, 0,
										null);
							}
						}).setCancelable(true).show();
	}

	/**
	 * 获取获取首页数据
	 */
	private void gethomeData() {
		// The progress dialog is shown on the calling thread, then the fetch runs on the shared
		// thread pool and GetData reports through mHandler. On a JSON error the dialog is closed
		// and the reload prompt reopened, posted back through mHandler because dialogs must be
		// handled on the main thread.
		pBar.show();
		StaticConst.mThreadPool.submit(new Runnable() {
			GetData mGetData;

			@Override
			public void run() {
				Log.e("当前线程：", Thread.currentThread().getName() + "");
				try {
					mGetData = new GetData(mHandler);
					mGetData.getHomeDate();
				} catch (JSONException e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							pBar.cancel();
							LoadDialog();
						}
					});
				}

			}
		});
	}

	private void initHomePic() {
		// An empty picture list with a dialog present closes the dialog and offers the reload
		// prompt instead of filling the page.
		if (StaticConst.getHomePicModelModels().size() == 0 && pBar != null) {
			pBar.cancel();
			LoadDialog();
			return;
		}

		// 加载大图片
		if (StaticConst.getHomePicModelModels().get(0).getImageModel()
				.getBitmap() != null) {
			imageLayer.setImageBitmap(StaticConst.getHomePicModelModels()
					.get(0).getImageModel().getBitmap());
		}

		imageLayer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toDetailActivity(0);

			}
		});
		// 加载小图片
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 6; j++) {
				// Tiles fill in reading order until pictures run out. With 10 pictures the loop
				// stops at i=1, j=3 because 1*6+3+1 = 10, closing the dialog; tiles from there on
				// get no image or listener here.
				if ((i * 6 + j + 1) >= StaticConst.getHomePicModelModels()
						.size()) {
					if (pBar != null) {
						pBar.cancel();
					}
					return;
				}

				AppUtils.debugLog((i * 6 + j + 1));
				if (StaticConst.getHomePicModelModels().get((i * 6 + j + 1))
						.getImageModel().getBitmap() != null) {
					((ImageLayer) findViewById(block_data[i][j]))
							.setImageBitmap(StaticConst.getHomePicModelModels()
									.get((i * 6 + j + 1)).getImageModel()
									.getBitmap());
					// Each tile with a bitmap posts message 50 with its view id; handleMessage
					// reacts only to block1_img_6, so the dialog closes and the featured slot
					// starts once picture 6 has a bitmap.
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("viewId", block_data[i][j]);
					msg.what = 50;
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}

				((ImageLayer) findViewById(block_data[i][j]))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The listener finds the tile position by searching block_data for
								// the clicked id; ids in block_data are distinct, so at most one
								// match calls toDetailActivity.
								for (int i = 0; i < 3; i++) {
									for (int j = 0; j < 6; j++) {
										if (block_data[i][j] == v.getId()) {
											toDetailActivity(i * 6 + j + 1);
											break;
										}
									}
								}

							}
						});
			}
		}
	}

	@SuppressWarnings("static-access")
	protected void toDetailActivity(int position) {
		// Callers pass -1 for the featured picture and a picture index otherwise; the position is
		// also stored in colNm2 for the log report.
		if (isNetworkAvailable()) {
			AppUtils.debugLog("delay!", StaticConst.colNm2 + ":" + position);
			StaticConst.colNm2 = position + "";
			StaticConst.mLogReport.sendLogPo(26000, 0, null);
			Intent itemIntent = new Intent();
			Bundle myBundel = new Bundle();

			if (position == -1) {
				// Any ottLiveGroup other than '0' opens an external app instead; if openThirdAPK
				// fails, group '1' or '2' downloads its installer from the upgrade server and
				// other groups do nothing.
				if (!StaticConst.ottLiveGroup.equals("0")) {
					if (!openThirdAPK()) {
						if (StaticConst.ottLiveGroup.equals("1")) {
							downFile(StaticConst.UpgradeServer + "/UpgradeC1APK/CQIPTV/Iptv.apk",
							true);
							return;
						} else if (StaticConst.ottLiveGroup.equals("2")) {
							downFile(StaticConst.UpgradeServer + "/UpgradeC1APK/SDGD/LT_live.apk",
							true);
							return;
						}
					}
					return;
				}
				// The recommend id must parse as an int, or parseInt throws.
				myBundel.putLong("columnContentId",
						Integer.parseInt(videoPicRecommendId));
				itemIntent.setClass(this, DetailActivity.class);

			} else if (position == -2) {
				Integer.parseInt(String.valueOf(historyRecommendId));
			} else {
				AppUtils.debugLog("", "");
				HomePicModel homePic = StaticConst.getHomePicModelModels().get(
						position);
				if (homePic == null) {
					return;
				}
				// A picture acts only if it has a recommend id or an http(s) URL. Web URLs open a
				// web view; URLs starting '5#' or '7#' open a special-column page with the text
				// after the two-character prefix as column id, so '7#123' gives column '123';
				// anything else opens details by recommend id.
				if (!homePic.getRecommendId().equals("")
						|| homePic.getUrl().startsWith("http://")
						|| homePic.getUrl().startsWith("https://")) {
					if (homePic.getUrl().startsWith("http://")
							|| homePic.getUrl().startsWith("https://")) {
						myBundel.putString("WebUrl", homePic.getUrl());
						itemIntent.setClass(this, MyWebView.class);
					} else if (homePic.getUrl().startsWith("5#")|| homePic.getUrl().startsWith("7#")) {
						String cid = homePic.getUrl().substring(2);
						String type = homePic.getUrl().substring(0,1);
						Log.i("tag", "cid="+cid+"type="+type);
						if (type.equals("5")){
							Log.i("tag", "5");
							myBundel.putString("columnId", cid);
							itemIntent.setClass(this, Specail2Activity.class);	
						}
						if (type.equals("7")){
							Log.i("tag", "7");
							myBundel.putString("columnId", cid);
							itemIntent.setClass(this, SpecailActivity.class);
						}
							
							
					} else {
						myBundel.putLong("columnContentId",
								Integer.parseInt(homePic.getRecommendId()));
						itemIntent.setClass(this, DetailActivity.class);
					}

				} else {
					return;
				}
			}

			// REORDER_TO_FRONT brings an existing instance of the target activity forward instead
			// of stacking a new one.
			itemIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			itemIntent.putExtras(myBundel);
			startActivity(itemIntent);
		}
	}

	private void turnToNextPage() {
		// Scrolls 2560 px right to the second page, marks it silent, hides the featured slot and
		// sends menu-bar up focus to block2_img_6. A playing stream is only muted, while a stopped
		// one is released with stopPlayback.
		silent = true;
		hiddenVideo();
		hiddenVideoPic();
		main_scroll.smoothScrollBy(2560, 0);
		main_right_arrow.setVisibility(View.GONE);
		main_left_arrow.setVisibility(View.VISIBLE);
		resetMenuFocus(new int[] { R.id.c1_main_history,
				R.id.c1_main_recom_special, R.id.block1_img_4,
				R.id.block1_img_6, R.id.block2_img_4, R.id.block2_img_6,
				R.id.block3_img_4, R.id.block3_img_6 }, R.id.block2_img_6);

		if (!isPic) {
			if (mSurfaceView.isPlaying()) {
				mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
			} else {
				mSurfaceView.stopPlayback();
			}
		}
	}

	private void turnToPrePage() {
		// Reverse of turnToNextPage: shows the picture or video face according to isPic, unmutes,
		// and reloads mUrl when the player is not playing, which covers the stopPlayback case.
		silent = false;
		main_scroll.smoothScrollBy(-2560, 0);
		main_left_arrow.setVisibility(View.GONE);
		main_right_arrow.setVisibility(View.VISIBLE);

		if (isPic) {
			hiddenVideo();
			c1_main_video_pic.setVisibility(View.VISIBLE);
		} else {
			hiddenVideoPic();
			video_frame.setVisibility(View.VISIBLE);
			c1_main_video_background.setVisibility(View.VISIBLE);
			mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		}
		resetMenuFocus(new int[] { R.id.c1_main_history,
				R.id.c1_main_recom_special, R.id.block1_img_4,
				R.id.block1_img_6, R.id.block2_img_4, R.id.block2_img_6,
				R.id.block3_img_4, R.id.block3_img_6 },
				R.id.c1_main_recom_special);
		if (!mSurfaceView.isPlaying() && !mUrl.equals("")) {
			mSurfaceView.setVideoPath(mUrl);
		}
	}

	private void resetMenuFocus(int[] downIds, int upId) {
		menuBar.setDownFocusToMenubar(downIds);
		menuBar.setUpFocusFromMenubar(upId);
	}

	public static void resetHistoryData() {
		// Puts the history card into its loading state; it uses the static views, so initView must
		// have run in some instance first.
		main_history_time_txt.setText("");
		main_history_title_txt.setText("正在读取记录...");
		main_history_img.setImageResource(R.drawable.c1_main_squre);
	}

	private void openChannel(int channel) {
		onClickInTwoSides(null, channel);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Focus links are set on every start, after onCreate has bound the views.
		initFocus();
	}

	protected void hiddenVideoPic() {
		c1_main_video_pic.setVisibility(View.GONE);
		c1_main_video_pic_focus.setVisibility(View.GONE);
	}

	protected void hiddenVideo() {
		video_frame.setVisibility(View.GONE);
		c1_main_video_focus.setVisibility(View.GONE);
		c1_main_video_img.setVisibility(View.GONE);
		c1_main_video_background.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		AppUtils.debugLog("onResume");
		// Each resume resets the retry count and rebuilds the home from cached data.
		mCurTryTimes = 0;
		initStaticConst();
		inithome();
		StaticConst.colNm1 = "首页";
		StaticConst.colNm2 = null;
		// Returning while full screen puts focus back on the video without the small-window
		// highlight.
		if (isFull) {
			hideVideoFocus();
		}
		// Mute follows the page: the second page mutes music output and the first unmutes it.
		if (silent)
			mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		else
			mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		super.onResume();
	}

	@Override
	protected void onStop() {
		AppUtils.debugLog("onStop");
		// Music output is unmuted here and in onDestroy, so the mute set for the second page ends
		// when this screen goes away.
		mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
		super.onStop();
	}

	@Override
	protected void onPause() {
		AppUtils.debugLog("onPause");
		// onItemClick sets this channel name when a channel is picked; it is cleared whenever the
		// screen pauses.
		StaticConst.currChannelEname=null;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
	}

	private void initView() {
		Log.d(TAG, "initView()");

		mContext = getBaseContext();
		main_scroll = (HorizontalScrollView) findViewById(R.id.main_scroll);
		main_right_arrow = (ImageView) findViewById(R.id.main_right_arrow);
		main_left_arrow = (ImageView) findViewById(R.id.main_left_arrow);

		main_history_img = (ImageLayer) findViewById(R.id.main_history_img);
		main_history_title_txt = (TextView) findViewById(R.id.main_history_title_txt);
		main_history_top_txt = (TextView) findViewById(R.id.main_history_top_txt);
		main_history_continue_txt = (TextView) findViewById(R.id.main_history_continue_txt);
		main_history_time_txt = (TextView) findViewById(R.id.main_history_time_txt);
		c1_main_history = (RelativeLayout) findViewById(R.id.c1_main_history);

		c1_tv_version = (TextView) findViewById(R.id.c1_tv_version);

		imageLayer = (ImageLayer) findViewById(R.id.c1_main_recom_special);

		horiBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.c1_main_hori);
		verBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.c1_main_ver);
		squBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.c1_main_squre);

		mSurfaceView = (LetvVideoView) findViewById(R.id.c1_main_video);
		// The video view is marked live and this activity gets its click, focus and player
		// callbacks; onInfo is attached later in onPrepared.
		mSurfaceView.setIsLive(true);
		mSurfaceView.setOnClickListener(this);
		mSurfaceView.setOnFocusChangeListener(this);
		mSurfaceView.setOnPreparedListener(this);
		mSurfaceView.setOnCompletionListener(this);
		mSurfaceView.setOnErrorListener(this);
		mSurfaceView.setOnVideoSizeChangedListener(this);

		c1_main_video_focus = (ImageView) findViewById(R.id.c1_main_video_focus);
		c1_main_video_pic_focus = (ImageView) findViewById(R.id.c1_main_video_pic_focus);
		c1_main_video_pic_focus.setVisibility(View.GONE);
		c1_main_video_background = (ImageView) findViewById(R.id.c1_main_video_background);
		c1_main_video_img = (ImageView) findViewById(R.id.c1_main_video_img);
		c1_main_video_img.setVisibility(View.GONE);

		c1_main_video_pic = (ImageView) findViewById(R.id.c1_main_video_pic);
		c1_main_video_pic.setOnClickListener(this);
		c1_main_video_pic.setOnFocusChangeListener(this);

		play_buffering_loading = (android.widget.FrameLayout) findViewById(R.id.main_buffering_loading);
		play_buffering_message = (TextView) findViewById(R.id.main_buffering_message);

		video_frame = (FrameLayout) findViewById(R.id.video_frame);

		// Snapshot of the layout positions and sizes from the XML; full screen overwrites the
		// params, and resetMiniVideo and setScaleZoom use these copies to go back.
		FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams) mSurfaceView
				.getLayoutParams();
		surface_left_margin = layoutparams.leftMargin;
		surface_top_margin = layoutparams.topMargin;
		surface_width = layoutparams.width;
		surface_height = layoutparams.height;
		surface_mini_width = layoutparams.width;
		surface_mini_height = layoutparams.height;

		layoutparams = (FrameLayout.LayoutParams) play_buffering_loading.getLayoutParams();
		buffering_left_margin = layoutparams.leftMargin;
		buffering_top_margin = layoutparams.topMargin;
		buffering_width = layoutparams.width;
		buffering_height = layoutparams.height;

		layoutparams = (FrameLayout.LayoutParams) c1_main_video_img.getLayoutParams();
		logo_left_margin = layoutparams.leftMargin;
		logo_top_margin = layoutparams.topMargin;
		logo_width = layoutparams.width;
		logo_height = layoutparams.height;

		layoutparams = (FrameLayout.LayoutParams) c1_main_video_background
				.getLayoutParams();
		video_background_left_margin = layoutparams.leftMargin;
		video_background_top_margin = layoutparams.topMargin;
		video_background_width = layoutparams.width;
		video_background_height = layoutparams.height;
		
		sound_view = findViewById(R.id.sound_view);
		sound_view.setVisibility(View.GONE);
		home_page_layout = (RelativeLayout) findViewById(R.id.home_page_layout);
		live_right_imageview = (ImageView) findViewById(R.id.live_right_imageview);
		live_left_imageview = (ImageView) findViewById(R.id.live_left_imageview);

		live_right_framelayout = (RelativeLayout) findViewById(R.id.live_right_framelayout);
		live_left_framelayout = (RelativeLayout) findViewById(R.id.live_left_framelayout);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 用于绑定XML中的Layout
		sound_txt = (TextView) findViewById(R.id.sound_txt);
		play_volume_view = (VolumeProgressBarVertical) findViewById(R.id.play_volume_view);
		play_volume_view.setVolumeColor(0xff, 209, 210, 210);
		play_volume_view.setVolumeBgColor(0xff, 68, 68, 68);

		live_right_imageview.setOnClickListener(this);
		live_left_imageview.setOnClickListener(this);
		// The arrow hints stay hidden until playFull shows them.
		live_right_imageview.setVisibility(View.INVISIBLE);
		live_left_imageview.setVisibility(View.INVISIBLE);

		live_right_listview = (ScrollListView) findViewById(R.id.live_right_listview);
		live_left_listview = (LeftScrollView) findViewById(R.id.live_left_listview);
		live_right_listview.setListViewId(78878);
		live_left_listview.setListViewId(20130406);

		// Up focus from each list points to the list's own id, so the up key does not leave it.
		live_right_listview.setNextFocusUpId(live_right_listview.getOwnId());
		live_left_listview.setNextFocusUpId(live_left_listview.getOwnId());

		live_right_no_data = (TextView) findViewById(R.id.live_right_no_data);
		live_left_no_data = (TextView) findViewById(R.id.live_left_no_data);
		left_blank = (RelativeLayout) findViewById(R.id.left_blank);
		right_blank = (RelativeLayout) findViewById(R.id.right_blank);
		letv_textview = (TextView) findViewById(R.id.letv_textview);
		muteVolume = (ImageView) findViewById(R.id.mute_volume);

	}

	public void setLiveLeftEvent() {
		// The adapter is built once from the channel list at that time; later lists are pushed in
		// with notifyDataSetChanged. Selections restart the auto-hide timer and clicks switch
		// channel.
		if (leftScrollViewAdapter == null) {
			leftScrollViewAdapter = new LeftScrollViewAdapter(this,
					mLiveChannelStreamList);
		}
		live_left_listview.setOnItemSelectedListener(this);
		live_left_listview.setAdapter(leftScrollViewAdapter);
		live_left_listview.setOnItemClickListener(this);
	}

	private void initFocus() {
		// Left from the history card stays on it.
		c1_main_history.setNextFocusLeftId(c1_main_history.getId());

		block1_img_1 = (ImageView) findViewById(R.id.block1_img_1);
		block1_img_2 = (ImageView) findViewById(R.id.block1_img_2);
		ImageView block1_img_5 = (ImageView) findViewById(R.id.block1_img_5);
		ImageView block1_img_6 = (ImageView) findViewById(R.id.block1_img_6);

		ImageView block2_img_1 = (ImageView) findViewById(R.id.block2_img_1);
		ImageView block2_img_2 = (ImageView) findViewById(R.id.block2_img_2);
		ImageView block2_img_4 = (ImageView) findViewById(R.id.block2_img_4);
		ImageView block2_img_5 = (ImageView) findViewById(R.id.block2_img_5);
		ImageView block2_img_6 = (ImageView) findViewById(R.id.block2_img_6);

		ImageView block1_img_4 = (ImageView) findViewById(R.id.block1_img_4);

		((ImageView) findViewById(R.id.block3_img_1))
				.setNextFocusDownId(R.id.block3_img_2);
		// Explicit links bridge blocks, so block1_img_5 right goes to block2_img_1 and
		// block2_img_5 right to block3_img_1. Focus listeners cover the edge tiles whose focus
		// loss can turn the page, plus tiles onFocusChange ignores.
		block2_img_5.setNextFocusRightId(R.id.block3_img_1);
		block1_img_1.setNextFocusDownId(R.id.block1_img_2);
		block1_img_5.setNextFocusRightId(R.id.block2_img_1);
		block2_img_1.setNextFocusDownId(R.id.block2_img_2);

		block1_img_5.setOnFocusChangeListener(this);
		block1_img_6.setOnFocusChangeListener(this);
		block2_img_1.setOnFocusChangeListener(this);
		block2_img_2.setOnFocusChangeListener(this);
		block2_img_4.setOnFocusChangeListener(this);
		block2_img_5.setOnFocusChangeListener(this);
		block2_img_6.setOnFocusChangeListener(this);
		block1_img_4.setOnFocusChangeListener(this);

		// Both faces of the featured slot lead right to block1_img_1, and up from either stays
		// where it is.
		mSurfaceView.setNextFocusRightId(block1_img_1.getId());
		block1_img_1.setNextFocusLeftId(mSurfaceView.getId());
		block1_img_2.setNextFocusLeftId(mSurfaceView.getId());

		mSurfaceView.setNextFocusUpId(mSurfaceView.getId());

		c1_main_video_pic.setNextFocusRightId(block1_img_1.getId());
		c1_main_video_pic.setNextFocusUpId(c1_main_video_pic.getId());

	}

	@Override
	public void onPrepared(MediaPlayer mp) {

		Log.d(TAG, "onPrepared");
		// The info listener is attached here to get buffering start and end events.
		mp.setOnInfoListener(this);

		c1_main_video_img.setVisibility(View.INVISIBLE);

		// After 500 ms the displayed size is read from the view and, if smaller on either axis,
		// the video is centred in its slot. Example: a 400x300 slot showing 400x225 gets a top
		// offset of (300-225)/2 = 37 by integer division.
		mHandler.postDelayed(new Runnable() {
			public void run() {

				try {
					surface_show_height = mSurfaceView.getShowHeight();
					surface_show_width = mSurfaceView.getShowWidth();
					Log.d(TAG, "视频宽度："+surface_show_width+",视频高度:"+surface_show_height);
					int top = surface_top_margin, left = surface_left_margin;

					// 如果没有超出控件的范围
					if (surface_show_height < surface_height
							|| surface_show_width < surface_width) {
						// 居中偏移
						top += (surface_height - surface_show_height) / 2;
						left += (surface_width - surface_show_width) / 2;
						Log.d(TAG, "reLayoutView video surfaceview");
						reLayoutView(mSurfaceView, left, top,
								surface_show_width, surface_show_height, false);
					}
					// On the second page the stream is paused behind the logo image; otherwise it
					// is unmuted and started. Exceptions are only printed.
					if (silent) {
						c1_main_video_img.setVisibility(View.VISIBLE);
						mSurfaceView.pause();
						Log.d(TAG, "silent mp.pause() ");
					} else {
						c1_main_video_img.setVisibility(View.INVISIBLE);
						mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC,false);
						mSurfaceView.start();
						Log.d(TAG, "not silent mp.start();");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d(TAG, "onCompletion,stop mediaplayer");

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "onError, what:" + what + ", extra:" + extra);
		// Each error below the limit reloads mUrl. The tenth retry brings the count to 10, which
		// shows the failure message and moves the count to 11, so later errors neither retry nor
		// repeat the message. Returning true marks the error handled, so onCompletion is not
		// called.
		if (mCurTryTimes < 10) {
			Log.d(TAG, "play error ,try times  " + mCurTryTimes);

			mCurTryTimes++;
			mSurfaceView.setVideoPath(mUrl);
		}
		if (mCurTryTimes == 10) {
			mCurTryTimes = 11;
			new MsgUtil(this).showFailMsg(getResources().getString(
					R.string.media_play_error));
		}

		return true;

	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// 缓冲开始时显示加载提示，缓冲结束时隐藏
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			showBufferLoading(getResources().getString(
					R.string.msg_now_loading));
			break;

		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			dismissBufferLoading();
			break;
		}

		return false;
	}

	/**
	 * 显示正在加载效果
	 * 
	 * @param text
	 */
	private void showBufferLoading(String text) {
		if (play_buffering_loading != null) {
			play_buffering_loading.setVisibility(View.VISIBLE);
			play_buffering_message.setText(text);
		}
	}

	/**
	 * 缓冲完成,隐藏加载中提示
	 */
	private void dismissBufferLoading() {
		if (play_buffering_loading != null) {
			play_buffering_loading.setVisibility(View.INVISIBLE);
		}
	}

	private void livePlay(String title, String mUrl) {
		// Blank URLs start nothing. Request code 18 returns through onActivityResult, which
		// reloads mUrl on result 8.
		if (!StringUtils.isBlank(mUrl)) {
			Intent it = new Intent(this, PlayFullScreenActivity.class);
			it.putExtra("com.letv.play_letv_title", title);
			it.putExtra("com.letv.play_letv_url", mUrl);
			it.putExtra("play_letv_from_mainpage", true);
			it.putExtra("play_live_mode", true);
			startActivityForResult(it, 18);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.d(TAG, "onKeyDown,code:" + keyCode);
		AppUtils.debugLog("onKeyDown:" + keyCode);
		// Starts true so keys consumed here report as handled; only the pass-through paths ask the
		// base class.
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Outside full screen Back shows the exit dialog and still passes the key on. In full
			// screen it first closes any visible overlay, and only with none showing returns the
			// video to the small window.
			if (!isFull) {

				new C1ExitDialog(C1MainActivity.this, R.style.custom_dialog_style,
						this).show();
				handled = super.onKeyDown(keyCode, event);
			} else if (live_left_framelayout.getVisibility() == View.VISIBLE
					|| live_right_framelayout.getVisibility() == View.VISIBLE
					|| sound_view.getVisibility() == View.VISIBLE
					|| live_right_imageview.getVisibility() == View.VISIBLE
					|| live_left_imageview.getVisibility() == View.VISIBLE) {
				hiddenPlayFullView();
				mSurfaceView.requestFocus();
				hideVideoFocus();
				muteShow();
			} else {
				resetMiniVideo(true);
			}
			break;

		case KeyEvent.KEYCODE_DPAD_UP:
			// 如果处于全屏播放时，增加音量
			if (isFull
					&& live_left_framelayout.getVisibility() != View.VISIBLE
					&& live_right_framelayout.getVisibility() != View.VISIBLE) {
				live_right_imageview.setVisibility(View.GONE);
				live_left_imageview.setVisibility(View.GONE);
				increaseVolume();
				sound_view.setVisibility(View.VISIBLE);
				autoHideAllView(8000);
				setVolumView();
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			// 如果处于全屏播放时，降低音量
			if (isFull
					&& live_left_framelayout.getVisibility() != View.VISIBLE
					&& live_right_framelayout.getVisibility() != View.VISIBLE) {

				live_right_imageview.setVisibility(View.GONE);
				live_left_imageview.setVisibility(View.GONE);
				decreaseVolume();
				sound_view.setVisibility(View.VISIBLE);
				muteShow();
				autoHideAllView(8000);
				setVolumView();
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;

		case KeyEvent.KEYCODE_DPAD_LEFT:
			AppUtils.debugLog("");
			// In full screen left toggles the channel list and right the programme list, each
			// closing the other one first.
			if (isFull) {
				AppUtils.debugLog("");
				if (live_left_framelayout.getVisibility() != View.VISIBLE) {
					AppUtils.debugLog("");

					hideLiveRightListView();
					showLiveLeftListView();
				} else {
					AppUtils.debugLog("");
					hideLiveLeftListView();
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			AppUtils.debugLog("");
			if (isFull) {
				AppUtils.debugLog("");

				if (live_right_framelayout.getVisibility() != View.VISIBLE) {
					AppUtils.debugLog("");

					hideLiveLeftListView();
					showLiveRightListView();
				} else {
					AppUtils.debugLog("");
					hideLiveRightListView();
				}
			} else {
				handled = super.onKeyDown(keyCode, event);
			}

			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * 隐藏全屏播放下相关视图
	 */
	private void hiddenPlayFullView() {
		// Clears every full-screen overlay and rechecks the mute icon.
		live_left_framelayout.setVisibility(View.GONE);
		live_right_framelayout.setVisibility(View.GONE);
		sound_view.setVisibility(View.GONE);
		live_right_imageview.setVisibility(View.GONE);
		live_left_imageview.setVisibility(View.GONE);
		muteShow();
	}

	private void resetMiniVideo(boolean flag) {
		AppUtils.debugLog("");
		// Leaves full screen: cancels the pending list-hide message, fits the video back into the
		// small slot, and puts the buffering indicator, logo and background back at the positions
		// saved in initView.
		isFull = false;
		muteShow();
		removeHandlerMassage();
		int w_sh = surface_mini_width;
		int h_sh = surface_mini_height;

		if (flag) {
			int full_width = raw_width;
			int full_height = raw_height;
		}
		mSurfaceView.requestFocus();
		setScaleZoom(w_sh, h_sh);

		home_page_layout.setPadding(0, 15, 0, 0);

		int left = buffering_left_margin, top = buffering_top_margin;
		reLayoutViewPos(play_buffering_loading, left, top);
		// c1_main_video_img
		left = logo_left_margin;
		top = logo_top_margin;
		reLayoutViewPos(c1_main_video_img, left, top);
		// c1_main_video_background
		reLayoutView(c1_main_video_background, video_background_left_margin,
				video_background_top_margin + 8, video_background_width,
				video_background_height, false);
		c1_main_video_focus.setVisibility(View.VISIBLE);
	}

	/**
	 * 移除自动隐藏直播列表的消息
	 */
	private void removeHandlerMassage() {
		mHandler.removeMessages(20130410);
	}

	private void setScaleZoom(int width, int height) {
		int corrent_width = width;
		int corrent_height = height;
		int curr_left_margin = surface_left_margin, curr_top_margin = surface_top_margin;
		// In full screen the box starts at 0,0; otherwise at the small slot's saved margins.
		if (isFull) {
			curr_left_margin = 0;
			curr_top_margin = 0;
		}
		// The aspect ratios are compared by cross-multiplying: a video relatively taller than the
		// box narrows the width, a wider one lowers the height. Example: box 1280x720, video
		// 640x480; 480*1280 > 640*720, so width becomes 640*720/480 = 960 and height stays 720.
		// While both video sizes are 0, both products are 0 and the box is kept.
		if (video_height * width > video_width * height) {
			// 视频长，两侧留空
			corrent_width = video_width * height / video_height;
		} else if (video_height * width < video_width * height) {
			// 视频宽 上下留空
			corrent_height = video_height * width / video_width;
		}

		Log.d(TAG, "onVideoSizeChanged,org surface w:" + width + ",h:" + height
				+ ",corrent w:" + corrent_width + ",h:" + corrent_height);
		AppUtils.debugLog("onVideoSizeChanged,org surface w:" + width + ",h:"
				+ height + ",corrent w:" + corrent_width + ",h:"
				+ corrent_height);
		if (corrent_width <= height || corrent_height <= width) {
			// The fitted picture is centred in the box; in the example the left offset is
			// (1280-960)/2 = 160. In full screen it is then shifted 10 px left and 15 px up.
			int left = curr_left_margin, top = curr_top_margin;
			top += (height - corrent_height) / 2;
			left += (width - corrent_width) / 2;
			Log.d(TAG, "reLayoutView video surfaceview");

			if (isFull) {
				top -= 15;
				left -= 10;
			}
			reLayoutView(mSurfaceView, left, top, corrent_width,
					corrent_height, false);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Both flags are cleared on every key event, down or up, so they only describe the key
		// being dispatched when a focus change happens during it.
		keyRight = false;
		keyLeft = false;
		AppUtils.debugLog("dispatchKeyEvent:" + event.getKeyCode());

		// 非全屏时记录左右键，用于焦点离开时翻页
		if (!isFull) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				keyLeft = true;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				keyRight = true;
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 获取当前声音的级别值
	 * 
	 * @return
	 */
	public int getVolumScale() {
		// Volume on a 0 to 10 scale, rounded: level 9 of 15 gives round(6.0) = 6.
		float currVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		return Math.round(10.0F * currVolume / maxVolume);
	}

	/**
	 * 重新获取音量并显示在视图上
	 */
	public void setVolumView() {
		// Shows the 0 to 10 scale as percent text, so 6 shows 60, and sets the bar to 6.
		int volScale = this.getVolumScale();
		sound_txt.setText((volScale * 10) + "");
		play_volume_view.setProgress(volScale);

	}

	public void autoHideAllView(int delayTime) {

		// Posts message 20130411, which hides the volume panel after eight seconds.
		mHandler.sendEmptyMessageDelayed(20130411, 8*1000);

	}
	
	/**
	 * 增加音量
	 */
	public void increaseVolume() {
		int currVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume moves in tenths of the maximum: the level is snapped to the nearest tenth, one
		// step is added, and the result is turned back into a level and clamped. With max 15 the
		// step is 1.5, so level 7 gives rint(4.67) = 5, then 6 steps, 6*1.5 = 9.
		double leaval = (maxVolume / 10d);

		currVolume = (int) Math.rint(((int) Math.rint(currVolume / leaval) + 1)
				* leaval);
		muteVolume.setVisibility(View.GONE);
		if (currVolume > maxVolume) {
			currVolume = maxVolume;
		}
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
	}

	/**
	 * 降低音量
	 */
	public void decreaseVolume() {
		int currVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		double leaval = (maxVolume / 10d);
		// Same snapping one step down, clamped at 0, and reaching 0 shows the mute icon. With max
		// 15, level 7 gives rint(4.67) = 5, then 4 steps, 4*1.5 = 6.
		currVolume = (int) Math.rint(((int) Math.rint(currVolume / leaval) - 1)
				* leaval);
		if (currVolume < 0) {
			currVolume = 0;
		}
		if (currVolume == 0) {
			muteVolume.setVisibility(View.VISIBLE);
		}
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currVolume, 0);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		Log.d(TAG, "focus view Id:" + v.getId());
		AppUtils.debugLog("onFocusChange");
		int id;
		id = v.getId();
		// Page turns happen when an edge tile loses focus during a left or right press: leaving
		// block1_img_5 or block1_img_6 with right goes forward, and leaving block2_img_1,
		// block2_img_2 or block2_img_4 with left goes back.
		switch (id) {
		case R.id.block1_img_5:
			if (!hasFocus) {
				if (keyRight) {
					turnToNextPage();
				}
			}
			break;
		case R.id.block1_img_6:
			if (!hasFocus) {
				if (keyRight) {
					turnToNextPage();
				}
			}
			break;
		case R.id.block2_img_1:
			if (!hasFocus) {
				if (keyLeft) {
					turnToPrePage();
				}
			}
			break;
		case R.id.c1_main_video_pic:
			Log.d(TAG, "focus c1_main_video_pic:" + String.valueOf(hasFocus));
			// Focus shows the frame around the picture and posts message 100 after 15 s through
			// refreashLiveTitle; the video frame reacts only when a stream URL is set.
			if (hasFocus) {
				c1_main_video_pic_focus.setVisibility(View.VISIBLE);
				refreashLiveTitle();
			} else {

				c1_main_video_pic_focus.setVisibility(View.GONE);
			}

			break;
		case R.id.c1_main_video:
			Log.d(TAG, "focus view:c1_main_video");
			if (!mUrl.equals("")) {

				if (hasFocus) {
					c1_main_video_focus.setVisibility(View.VISIBLE);
					refreashLiveTitle();
				} else {

					c1_main_video_focus.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.block2_img_2:
			if (!hasFocus) {
				if (keyLeft) {
					turnToPrePage();
				}
			}
			break;
		case R.id.block2_img_4:
			if (!hasFocus) {
				if (keyLeft) {
					turnToPrePage();
				}
			}
			break;
		case R.id.block2_img_5:
			break;
		case R.id.block2_img_6:
			break;
		case R.id.block1_img_4:
			break;
		case R.id.block1_img_1:
			break;
		case R.id.block1_img_2:
			break;
		case R.id.block2_img_3:
			break;
		default:
			Log.d(TAG, "not find view id");
			break;
		}
	}

	@Override
	public void onClick(View view) {
		// With no network no click does anything. The first video click goes full screen in place;
		// a click while full screen opens the separate full-screen player.
		if (!isNetworkAvailable()) {
			return;
		}
		switch (view.getId()) {
		case R.id.c1_main_video_pic:
			toDetailActivity(-1);
			break;
		case R.id.c1_main_video:
			if (!isFull) {
				playFull();
			} else {
				livePlay(StaticConst.getHomeVideoModel().getNamecn(), mUrl);
			}
			break;

		case R.id.main_history_img:
			toDetailActivity(0);
			break;
		default:
			break;
		}

	}

	public void playFull() {
		StaticConst.mLogReport.sendLogPo(26002, 0, null);
		AppUtils.debugLog("");
		// Full screen happens inside this layout: the home layout size becomes the target, the
		// video is fitted into it, the buffering indicator and logo are centred (a 200 px wide
		// indicator in 1280 gives left 540), the background fills it and the arrows show until
		// message 20130409 hides them after 8 s.
		isFull = true;
		if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0)
			muteVolume.setVisibility(View.VISIBLE);
		raw_width = home_page_layout.getWidth();
		raw_height = home_page_layout.getHeight();
		setScaleZoom(raw_width, raw_height);

		int left = (raw_width - buffering_width) / 2, top = (raw_height - buffering_height) / 2;
		reLayoutViewPos(play_buffering_loading, left, top);
		// c1_main_video_img
		left = (raw_width - logo_width) / 2;
		top = (raw_height - logo_height) / 2;
		reLayoutViewPos(c1_main_video_img, left, top);
		// c1_main_video_background
		reLayoutView(c1_main_video_background, 0, 0, raw_width, raw_height,
				true);
		live_right_imageview.setVisibility(View.VISIBLE);
		live_left_imageview.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessageDelayed(20130409,8 * 1000);
		hideVideoFocus();
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

		Log.d(TAG, "onVideoSizeChanged,w:" + width + ",h:" + height);
		Log.d(TAG,
				"onVideoSizeChanged,getvideo,w:" + mp.getVideoWidth()
						+ ",h:" + mp.getVideoHeight());

		// The size is stored first so setScaleZoom fits it to the current box; a zero width or
		// height is stored but not applied.
		video_width = width;
		video_height = height;

		int w_sh, h_sh, left = surface_left_margin, top = surface_top_margin;

		if (isFull) {
			w_sh = raw_width;
			h_sh = raw_height;
		} else {
			w_sh = surface_mini_width;
			h_sh = surface_mini_height;
		}
		if (width != 0 && height != 0) {
			setScaleZoom(w_sh, h_sh);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 全屏播放返回
		case 18:
			// Result 8 from the full-screen player reloads the home stream when one is set;
			// request 998 with RESULT_OK sets StaticConst.IptvAuthState.
			if (resultCode == 8 && !"".equals(mUrl)) {
				mSurfaceView.setVideoPath(mUrl);
			}
			break;
		case 998:
			if (resultCode == RESULT_OK) {
				StaticConst.IptvAuthState = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.d(TAG, "handleMessage: " + msg.what);
		switch (msg.what) {

		// Only the message for block1_img_6 counts, whatever order the tile messages arrive in.
		case 50:
			if (msg.getData().getInt("viewId") == R.id.block1_img_6) {
				if (pBar != null) {
					pBar.cancel();
				}
				videoType();
			}
			break;
		// Message 99 reloads the stream when one is set.
		case 99:
			if (!"".equals(mUrl))
				mSurfaceView.setVideoPath(mUrl);
			break;

		// Message 1021 re-runs the home setup with the progress dialog showing.
		case 1021:

			pBar.show();
			inithome();

			break;

		// Message 9999 carries a Version in obj and passes it to the update check.
		case 9999:
			newVersion = (Version) msg.obj;
			checkUpdate();
			break;

		// Delayed hide messages: 20130411 hides the volume panel, 20130409 the arrow hints and
		// 20130410 both live lists.
		case 20130411:
			sound_view.setVisibility(View.GONE);
			muteShow();
			break;
		case 20130409:
			live_right_imageview.setVisibility(View.GONE);
			live_left_imageview.setVisibility(View.GONE);
			break;
		case 20130410:
			hideLiveLeftListView();
			hideLiveRightListView();
			break;
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage see the message as well.
		return false;
	}


	private void muteShow() {

		// The mute icon shows only in full screen at zero volume.
		if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0&&isFull) {
			muteVolume.setVisibility(View.VISIBLE);

		} else {
			muteVolume.setVisibility(View.GONE);
		}

	}
	private void reLayoutViewPos(View s, int left, int top) {
		Log.d(TAG, "reLayoutView.left:" + left + ",top:" + top);
		// Moves a view by rewriting its margins in place; its layout params must be FrameLayout
		// params or the cast throws.
		FrameLayout.LayoutParams mLayout = (FrameLayout.LayoutParams) s
				.getLayoutParams();
		mLayout.leftMargin = left;
		mLayout.topMargin = top;
		s.setLayoutParams(mLayout);
	}

	private void reLayoutView(View s, int left, int top, int width, int height,
			boolean fill_parent) {
		AppUtils.debugLog("reLayoutView.left:" + left + ",top:" + top + ",w:"
				+ width + ",h:" + height + ",isCenter:" + fill_parent);
		FrameLayout.LayoutParams mLayout = (FrameLayout.LayoutParams) s
				.getLayoutParams();
		Log.d(TAG, "reLayoutView.left:" + left + ",top:" + top + ",w:" + width
				+ ",h:" + height + ",isCenter:" + fill_parent);
		mLayout.width = width;
		mLayout.leftMargin = left;
		mLayout.topMargin = top;
		mLayout.height = height;
		// true centres the view in its parent; false anchors it top-left so the margins place it.
		if (fill_parent) {
			mLayout.gravity = Gravity.CENTER;
		} else
			mLayout.gravity = Gravity.TOP | Gravity.LEFT;
		s.setLayoutParams(mLayout);
	}

	private void refreashLiveTitle() {

		mHandler.sendEmptyMessageDelayed(100,
				1000 * 15);
	}

	private String getCurDateString() {

		Date date = new Date();// 当前系统时间
		SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
		String dStr = dateFormate.format(date); // 当前日期
		Log.d(TAG, "getCurDateString:" + dStr);
		return dStr;
	}

	/**
	 * 直播点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
		StaticConst.mLogReport.sendLogPo(26002, 0, null);
		Log.d(TAG, "onItemClick,arg2:" + position + ",arg3:" + id);

		// The first stream of the clicked channel with a non-null URL decides: if it equals mUrl
		// nothing changes, otherwise it becomes mUrl, the player loads it, the adapter marks the
		// channel as playing and the programme list is rebuilt. If no stream has a URL the
		// programme list is rebuilt and a no-stream tip shows; with no streams only the tip shows.
		LiveChannelStream mLiveChannelStream = mLiveChannelStreamList
				.get(position);
		StaticConst.currChannelEname=mLiveChannelStream.getChannelEnglishName();
		ArrayList<LiveStream> liveStreams = mLiveChannelStream
				.getLiveStreamList();
		if (liveStreams != null && liveStreams.size() > 0) {
			for (int i = 0; i < liveStreams.size(); i++) {
				LiveStream stream = liveStreams.get(i);
				String url = stream.getTvUrl();
				if (url != null && url.equals(mUrl)) {
					return;
				}
				if (url != null) {
					Log.d(TAG, "onItemClick,url:" + url);
					mUrl = url;
					AppUtils.debugLog(mUrl);
					StaticConst.mLogReport.setLogPlayParam(0, mLiveChannelStream.getChannelName(),
							null, null, null, null, null, null);
					mSurfaceView.setVideoPath(mUrl);
					leftScrollViewAdapter.setLivePosition(position);
					leftScrollViewAdapter
							.notifyDataSetChanged(mLiveChannelStreamList);
					setLiveRightEvent();
					return;
				}
			}
			setLiveRightEvent();
		}
		new MsgUtil(this).showTipsMsg(getResources().getString(
				R.string.no_live_stream_data));
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
		Log.d(TAG, "onItemSelected");
		// Any selection in either list restarts the 8 s timer that hides both lists.
		if (mHandler.hasMessages(20130410)) {
			mHandler.removeMessages(20130410);
		}
		mHandler.sendEmptyMessageDelayed(20130410, 8 * 1000);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	private void showLiveLeftListView() {
		if (mHandler.hasMessages(20130410)) {
			mHandler.removeMessages(20130410);
		}
		// Refreshes channel data if needed, restarts the hide timer, shows the list and selects
		// the channel whose stream URL equals mUrl; with no match the selection is left as it is.
		updateLiveChannelStreams();
		mHandler.sendEmptyMessageDelayed(20130410, 8 * 1000);
		live_left_framelayout.setVisibility(View.VISIBLE);
		live_left_listview.requestFocus();
		// Binds the lists late when channel data arrived after videoType ran.
		if (StaticConst.getLiveChannelStreamList() != null
				&& mLiveChannelStreamList == null) {
			Log.e(TAG, "showLiveLeftListView,get channel stream list");
			mLiveChannelStreamList = StaticConst.getLiveChannelStreamList();
			setLiveLeftEvent();
			setLiveRightEvent();
		}
		if (mLiveChannelStreamList != null) {
			live_left_no_data.setVisibility(View.INVISIBLE);
			leftScrollViewAdapter.notifyDataSetChanged(mLiveChannelStreamList);
			live_left_listview.requestFocus();

			for (int i = 0; i < mLiveChannelStreamList.size(); i++) {
				ArrayList<LiveStream> liveStreams = mLiveChannelStreamList
						.get(i).getLiveStreamList();
				if (liveStreams != null && liveStreams.size() > 0) {
					int cnt = liveStreams.size();
					for (int j = 0; j < cnt; j++) {
						LiveStream stream = liveStreams.get(j);
						String url = stream.getTvUrl();
						if (url != null && url.equals(mUrl)) {
							Log.d(TAG, "showLiveLeftListView,equal url:" + mUrl);
							Log.d(TAG, "showLiveLeftListView,select:" + i);

							live_left_listview.setSelection(i);
							leftScrollViewAdapter.setLivePosition(i);
							return;
						}
					}
				}
			}
			Log.e(TAG, "showLiveLeftListView,not find");
		} else {
			Log.e(TAG, "showLeftLiveListView,LiveChannelStreamList is null");
			live_left_no_data.setVisibility(View.VISIBLE);
		}
	}

	private void hideVideoFocus() {
		// Only in full screen: focus returns to the video and its highlight frame is hidden.
		if (isFull) {
			mSurfaceView.requestFocus();
			c1_main_video_focus.setVisibility(View.GONE);
		}
	}

	private void hideLiveLeftListView() {
		live_left_framelayout.setVisibility(View.INVISIBLE);
		mSurfaceView.requestFocus();
		hideVideoFocus();
	}

	private void hideLiveRightListView() {
		live_right_framelayout.setVisibility(View.INVISIBLE);
		// Also clears the other overlays through hiddenPlayFullView.
		hiddenPlayFullView();
		hideVideoFocus();
	}

	private void showLiveRightListView() {
		if (mHandler.hasMessages(20130410)) {
			mHandler.removeMessages(20130410);
		}
		updateLiveChannelStreams();
		mHandler.sendEmptyMessageDelayed(20130410, 8 * 1000);
		hiddenPlayFullView();
		live_right_framelayout.setVisibility(View.VISIBLE);
		live_right_listview.requestFocus();

		// Scrolls to the programme the adapter reports as playing, placed 150 px from the top of
		// the list.
		if (mLiveContentModel != null && mLiveContentModel.size() != 0) {
			live_right_no_data.setVisibility(View.GONE);
			live_right_listview.setVisibility(View.VISIBLE);
			mLiveAdapter.notifyDataSetChanged(mLiveContentModel);
			live_right_listview.getListView()
					.setSelectionFromTop(mLiveAdapter.getPlayingPos(), 150);
		} else {
			Log.e(TAG, "showLiveRightListView,mLiveContentModel is null");
			live_right_no_data.setVisibility(View.VISIBLE);
			live_right_listview.setVisibility(View.GONE);
		}
	}

	private void setLiveRightEvent() {
		// Finds the first channel with streams whose English name appears in mUrl, binds its
		// programme list to the right list and shows its name. The test uses the channel name, not
		// each stream URL. A match with no live model or an empty list clears mLiveContentModel
		// and shows the no-data text; a channel that has streams but does not match also clears
		// it. Callers only run this once mLiveChannelStreamList is set.
		for (int i = 0; i < mLiveChannelStreamList.size(); i++) {
			ArrayList<LiveStream> liveStreams = mLiveChannelStreamList.get(i)
					.getLiveStreamList();
			LiveChannelStream mLiveChannelStream = mLiveChannelStreamList
					.get(i);
			if (liveStreams != null && liveStreams.size() > 0) {
				int cnt = liveStreams.size();
				for (int j = 0; j < cnt; j++) {
					LiveStream stream = liveStreams.get(j);
					String url = stream.getTvUrl();
					String eName = mLiveChannelStream.getChannelEnglishName();
					Log.d(TAG, "setLiveRightEvent,url:" + url);
					Log.d(TAG, "setLiveRightEvent,mUrl:" + mUrl);
					if (mUrl != null && mUrl.contains(eName)) {
						Log.d(TAG, "setLiveRightEvent,equal url:" + mUrl);
						LiveModel mLiveModel = mLiveChannelStreamList.get(i)
								.getLiveContent();
						if (mLiveModel == null) {
							Log.e(TAG, "setLiveRightEvent,LiveModel is null");
							mLiveContentModel = null;
							letv_textview.setText(mLiveChannelStreamList.get(i)
									.getChannelName());
							live_right_no_data.setVisibility(View.VISIBLE);
							
							return;
						}
						mLiveContentModel = mLiveModel.getLiveContentList();
						if (mLiveContentModel == null
								|| mLiveContentModel.size() == 0) {
							Log.e(TAG,
									"setLiveRightEvent,mLiveContentModel is null");
							letv_textview.setText(mLiveChannelStreamList.get(i)
									.getChannelName());
							live_right_no_data.setVisibility(View.VISIBLE);
							return;
						}
						if (mLiveAdapter == null) {
							mLiveAdapter = new LiveAdapter(mLayoutInflater,
									getBaseContext());
						}

						mLiveAdapter.setServerLiveDate(mLiveModel.getDate()
								.trim());
						live_right_listview.setAdapter(mLiveAdapter);
						mLiveAdapter.notifyDataSetChanged(mLiveContentModel);
						live_right_listview.setOnFocusChangeListener(this);
						live_right_listview.setOnItemSelectedListener(this);

						letv_textview.setText(mLiveChannelStreamList.get(i)
								.getChannelName());
						return;
					} else {
						Log.e(TAG,
								"setLiveRightEvent,getTvUrl is null or not equal");
						mLiveContentModel = null;
					}
				}
			} else {
				Log.e(TAG, "setLiveRightEvent,live stream list is null");
			}
		}
		
	}

	private void updateLiveChannelStreams() {
		try {
			// Reloads channels when nowIsAferBoolean(liveDate, now) holds for the 23:59 time or no
			// list is loaded yet. Any exception here, for example when mLiveAdapter has not been
			// created, sets the list to null so the left list shows no data.
			Date now = mLiveAdapter.getCurDate();
			Date liveDate = mLiveAdapter.getDateFromTime("23:59");
			if (mLiveAdapter.nowIsAferBoolean(liveDate, now)
					|| mLiveChannelStreamList == null) {
				new GetData(null).getLiveChannel();
				if (StaticConst.getLiveChannelStreamList() != null) {
					mLiveChannelStreamList = StaticConst
							.getLiveChannelStreamList();
					setLiveLeftEvent();
					setLiveRightEvent();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "updateLiveChannelStreams,get live channel fail");
			mLiveChannelStreamList = null;
		}
	}

}
