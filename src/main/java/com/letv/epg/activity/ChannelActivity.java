/*
 * Shows one channel's page on a TV-style screen: a row of column labels, an optional filter
 * button, a grid of album tiles with thumbnails, and left/right arrows that page through results.
 * Network work runs on plain threads that post results to this activity's Handler, and all UI
 * changes happen in handleMessage. CHANNEL_INIT_SUCCESS builds the whole page,
 * CHANNEL_GETPAGEINFO_SUCCESS rebuilds only the grid, CHANNEL_CATEGORY_SUCCESS applies a filter,
 * CHANNEL_TIMEOUT tears the load down, and codes 0 to 11 mark one tile image as downloaded. The
 * last response JSON is kept in ItemPageInfo and reparsed by each init method. The progress dialog
 * doubles as a busy flag: toColumnPage starts nothing while it is showing.
 */
package com.letv.epg.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.ChannelAlbumAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.SearchMenu;
import com.letv.epg.model.C1ChannelAlbumModel;
import com.letv.epg.model.C1ChannelPageInformationModel;
import com.letv.epg.model.CategorySearchItemModel;
import com.letv.epg.task.DownLoadImageFromNetwork;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.GetData;
import com.letv.epg.util.LogReportUtil;
import com.letv.epg.util.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道页面
 */
public class ChannelActivity extends BaseActivity implements Handler.Callback,
		AdapterView.OnItemSelectedListener {

	// 初始化
	private LinearLayout channel_label_layout; // 标签布局
	private TextView channel_cate_ser; // 标签后面的搜索按钮
	private GridView mAlbumGridview; // 影视专辑的gridview
	private TextView channel_arrow_right; // 右边剪头
	private TextView channel_arrow_left; // 左边箭头

	// 变量

	private int columnid;// 专题栏目的栏目id
	/**
	 * Copied from StaticConst in onCreate; nothing else in this class reads it.
	 */
	private int mChannelIndex;
	/**
	 * Index into both mColumnRecommendId and the label row, because labels are added in the same
	 * order as their ids.
	 */
	private int mColumnIndex = 0; // 栏目的位置
	/**
	 * Page number sent to the server; the arrows and onResume resend it as a string, and a label
	 * click or a new filter resets it to 1.
	 */
	private int mCurPage = 1; // 当前页数
	/**
	 * Last grid position reported by onItemSelected; notifyDataList uses it to pick the selection
	 * after a load.
	 */
	private int mPostion = -1;

	/**
	 * Column ids in label order; in special mode it holds only the fixed special id, which the
	 * paging code reads at index 0.
	 */
	private List<String> mColumnRecommendId; // 栏目id

	private LayoutInflater mLayoutInflater;
	private Handler mHandler;
	private ProgressDialog pBar; // 进度条

	private List<C1ChannelAlbumModel> mAlbumModels; // 影视专辑的model
	private C1ChannelPageInformationModel mPageModel; // 页面信息的model

	private ChannelAlbumAdapter mAlbumAdapter; // 影视专辑的适配器
	private SearchMenu categorySearch; // 搜索标签

	/**
	 * Keyed "task" plus the tile index, so a new load overwrites the previous load's tasks and the
	 * cleanup loops can close them by index.
	 */
	private Map<String, DownLoadImageFromNetwork> downImgTaskMap = new HashMap<String, DownLoadImageFromNetwork>();

	private String ChannelRecommendId; // 标题id
	private String ChannelRecommendName; // 标题名
	private String ChannelRecommendtype; // 判断是专题还是列表
	private String ChannelRecommendurl; // 地址
	/**
	 * "#" means no filter: toColumnPage then asks for channel plus column, while any other value
	 * is sent to the server as the filter term itself.
	 */
	private String categoryTerm = "#"; // 过滤

	/**
	 * Raw JSON of the most recent page response; the label, grid and paging parsers each build
	 * their own JSONObject from it.
	 */
	private String ItemPageInfo; // 页面数据json

	/**
	 * When true, the next finished load selects position 0 instead of moving the saved selection.
	 */
	private boolean isReload = false; // 是否重新加载网络
	private boolean isSpec = false; // 页面是专题还是列表 默认是列表
	/**
	 * Bit mask with one bit per tile in the current load; notifyDataList compares BitmapDownCount
	 * against it.
	 */
	private short viewLength = 0x0000;

	private ArrayList cidList = new ArrayList();

	/* 合并消息返回标识 START */
	private static final int CHANNEL_GETPAGEINFO_SUCCESS = android.R.layout.simple_list_item_activated_1;
	// 获取配置信息后页面初始化
	private static final int CHANNEL_INIT_SUCCESS = android.R.layout.simple_selectable_list_item;
	// 请求超时
	private static final int CHANNEL_TIMEOUT = android.R.layout.list_content;
	/**
	 * These framework layout ids serve only as distinct message codes, apart from the 0 to 11
	 * values that image downloads use.
	 */
	private static final int CHANNEL_CATEGORY_SUCCESS = android.R.layout.simple_list_item_activated_2;
	/* 合并消息返回标识 END */

	private short BitmapDownCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置布局
		setContentView(R.layout.activity_c1_channel);

		// Shown before any request so the first load counts as busy; notifyDataList, lintTimeout,
		// Back and the lifecycle methods cancel it.
		pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_data_loading));
		pBar.show();

		// 获取Handler对象
		mHandler = new Handler(this);

		// 获取频道位置
		mChannelIndex = StaticConst.mChannelIndex;

		// 获取LayoutInflater对象
		mLayoutInflater = LayoutInflater.from(this);

		// 初始化Model集合
		mAlbumModels = new ArrayList<C1ChannelAlbumModel>();

		// 初始化数据
		mColumnRecommendId = new ArrayList<String>();

		// 实例化页面信息Model
		mPageModel = new C1ChannelPageInformationModel();

		// 获取传递过来的值
		Bundle myBundel = this.getIntent().getExtras();
		// Without extras the recommend fields stay null and the page loads with a null channel id.
		if (myBundel != null) {

			ChannelRecommendId = (String) myBundel.get("ChannelRecommendId");
			ChannelRecommendName = (String) myBundel.get("ChannelRecommendName");
			ChannelRecommendtype = (String) myBundel.get("type");
			ChannelRecommendurl = (String) myBundel.get("url");
			Log.i("bang1", "ChannelRecommendtype=" + ChannelRecommendtype);
			// This fixed id alone switches the page into special mode, which changes the request,
			// the JSON node parsed and what a tile click opens.
			if (ChannelRecommendId.equals("1065")) {
				isSpec = true;
			}

			AppUtils.debugLog(ChannelRecommendId);
			AppUtils.debugLog(ChannelRecommendName);

			// 给日志上报类的栏目名赋值
			StaticConst.colNm1 = ChannelRecommendName;

			AppUtils.debugLog(ChannelRecommendtype);
		}

		// 获取组件
		initLayout();
		// 设置menuBar导航
		super.initMenuBar();
		// 设置第一个上下交换点
		menuBar.requestFocus();

		// Runs last, so the views and listeners the handler touches already exist when the result
		// comes back.
		getChannelData();
	}

	private void getChannelData() {

		// Blocking network call off the UI thread; the result is handed to the UI thread only
		// through mHandler.
		new Thread() {

			@Override
			public void run() {
				super.run();

				GetData data = new GetData(mHandler);
				Log.i("bang1", "isSpec=" + isSpec);
				try {
					String content;
					// Special mode fetches the special page, otherwise the list page for the
					// channel id.
					if (isSpec) {
						content = data.getSpecPage(ChannelRecommendId);
					} else {
						content = data.getListPage(ChannelRecommendId);
					}

					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("data", content);
					// The response string goes in the "data" bundle key, which handleMessage reads
					// for every page message.
					msg.what = CHANNEL_INIT_SUCCESS;
					msg.setData(bundle);

					mHandler.sendMessage(msg);

				} catch (JSONException e) {
					// On a parse error nothing is posted, so the page stays in its loading state.
					e.printStackTrace();
				}

			}

		}.start();
	}

	/* 获取组件 */
	private void initLayout() {
		// 标签布局
		channel_label_layout = (LinearLayout) findViewById(R.id.channel_label_layout);
		// 影视专辑的gridview
		mAlbumGridview = (GridView) findViewById(R.id.gridview);

		// 初始化标签后面的搜索按钮
		channel_cate_ser = (TextView) findViewById(R.id.channel_cate_ser);
		// Only reached when CategorySearchIsShow finds a match and makes the button visible, which
		// is also when categorySearch is set.
		channel_cate_ser.setOnClickListener(cateSearchClick); 

		// 影视专辑的适配器
		mAlbumAdapter = new ChannelAlbumAdapter(this, mLayoutInflater,
				mAlbumGridview, mHandler);
		mAlbumGridview.setAdapter(mAlbumAdapter);
		// The activity passes itself as the grid's focus listener, so BaseActivity must implement
		// View.OnFocusChangeListener.
		mAlbumGridview.setOnFocusChangeListener(this);
		mAlbumGridview.setOnItemSelectedListener(this);
		// 给影视专辑GridControl添加监听事件
		mAlbumGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Special tiles open a special activity chosen by their template id; list tiles
				// open the detail page. Only positions 0 to 11 are handled here.
				if (isSpec) {
					switch (position) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						// For special tiles, initSpecCenterView stores the column id as cid and
						// the template id as contentId.
						String cid = mAlbumModels.get(position).getCid();
						String templateId=mAlbumModels.get(position).getContentId();
						Log.i("1bang", "templateId="+templateId+";;;"+"columnId="+columnid);
						//如果模板id为2，则是进入specialActivity
						if (templateId.equals("2")) {
							/*调到specialActivity*/
							Intent in = new Intent();
							in.setClass(getApplicationContext(),
									SpecailActivity.class);
							Bundle bundle1s = new Bundle();
							bundle1s.putString("columnId", cid);
							in.putExtras(bundle1s);
							startActivity(in);
						}else if(templateId.equals("1")){// 如果模板id为1，则是调到specail2Acitity
							Intent in = new Intent();
							in.setClass(getApplicationContext(),
									Specail2Activity.class);
							Bundle bundle1s = new Bundle();
							bundle1s.putString("columnId", cid);
							in.putExtras(bundle1s);
							startActivity(in);
						}else{
							Toast.makeText(getApplicationContext(),"错啦~"+templateId,
									Toast.LENGTH_SHORT).show();
						}
						break;
					}

				} else {
					toDetailActivity(position);
				}

			}
		});

		// 初始化右侧剪头
		channel_arrow_right = (TextView) findViewById(R.id.channel_arrow_right);
		// 初始化左侧箭头
		channel_arrow_left = (TextView) findViewById(R.id.channel_arrow_left);

		// 右侧箭头的焦点监听事件
		channel_arrow_right
				.setOnFocusChangeListener(arrowLeftAndRightOnFocusChangeListener);

		// 左侧箭头的焦点监听事件
		channel_arrow_left
				.setOnFocusChangeListener(arrowLeftAndRightOnFocusChangeListener);

	}

	/* 页面初始化数据处理 */
	private void initData() throws JSONException {
		// The first load posts no timeout, but a click handled earlier may have, and leaving it
		// would wipe the page built here.
		if (mHandler.hasMessages(CHANNEL_TIMEOUT)) {
			mHandler.removeMessages(CHANNEL_TIMEOUT);
		}

		if (isSpec) {
			// Gives the paging code and onResume a column id at index 0 even though special pages
			// have no label row.
			mColumnRecommendId.add("1065");
			initSpecCenterView();
		} else {// 初始化操作
			initLabelView();
			CategorySearchIsShow();
			initCentreView(); // 初始化影视专辑
		}
		// Pressing down from the menu bar moves focus into the album grid.
		int[] arrayOfInt = { mAlbumGridview.getId() };
		menuBar.setDownFocusToMenubar(arrayOfInt);

	}

	/* 频道标签处理 */
	private void initLabelView() throws JSONException {
		// topMenuData节点
		JSONObject jsonObj = new JSONObject(ItemPageInfo);
		// Each "topMenuData" entry gives a label name and the column id that label requests.
		JSONArray labelView = (JSONArray) jsonObj.get("topMenuData");

		for (int i = 0; i < labelView.length(); i++) {

			JSONObject localJSONObject = labelView.getJSONObject(i);
			// 扩展标签布局文件
			TextView localTextView = (TextView) mLayoutInflater.inflate(
					R.layout.channel_tag_textview, null);
			// 给标签进行赋值
			localTextView.setText(localJSONObject.getString("name"));

			// 设置按钮的宽和高
			localTextView.measure(0, 0);
			// measure(0, 0) measures with unspecified size, giving the text's natural width; 24
			// pixels are added to it.
			localTextView
					.setLayoutParams(new ViewGroup.LayoutParams(
							localTextView.getMeasuredWidth() + 24,
							ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置文本框ID，id除以37即为标签位置
			localTextView.setId(i * 37);

			// 当前栏目的标签为蓝色
			if (mColumnIndex == i)
				localTextView.setTextColor(getResources().getColor(R.color.label_blue));

			// 添加栏目id
			String str = localJSONObject.getString("id");
			// Added in the same order as the labels, so mColumnIndex indexes both.
			mColumnRecommendId.add(str);

			localTextView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Order matters: colours reset, the clicked label turns blue, the old grid is
					// cleared and its downloads closed, then the new column's first page is
					// requested with the filter dropped.
					if (isNetworkAvailable()) { // 判断网络是否连接
						// 清空所有标签的颜色
						clearAllLabelColors();
						// 设置当前标签的颜色
						TextView localTextView = (TextView) v;
						localTextView.setTextColor(getResources().getColor(
								R.color.label_blue));
						mColumnIndex = (localTextView.getId()) / 37; // 用标签id确定当前所在的位置

						try {
							clearCentreView(); // 清空影视专辑所有的痕迹
							// 清空过滤条件
							categoryTerm = "#";
							// 向服务器请求数据
							toColumnPage(mColumnRecommendId.get(mColumnIndex),
									"1");
							// Page and reload flag are set after the request starts;
							// notifyDataList reads isReload only once every image of the reply has
							// come back.
							mCurPage = 1;
							isReload = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});

			localTextView
					.setOnFocusChangeListener(textCategoryOnFocusChangeListener);

			channel_label_layout.addView(localTextView);
		}

	}

	/* 判断频道栏目是否有搜索功能 */
	private void CategorySearchIsShow() {
		// A channel has a filter menu only if its name matches a filter channel by name; the first
		// match wins.
		boolean isShow = false;
		CategorySearchItemModel localModel;
		// 遍历全部栏目
		for (int i = 0; i < StaticConst.CategorySearch.getCateChannel().size(); i++) {

			localModel = StaticConst.CategorySearch.getCateChannel().get(i);
			if (localModel.getName().equals(ChannelRecommendName)) {
				isShow = true;
				AppUtils.debugLog(localModel.getName() + localModel.getId());
				// The menu gets mHandler, and handleMessage reads the chosen filter from a
				// CHANNEL_CATEGORY_SUCCESS message's "data".
				categorySearch = new SearchMenu(this, localModel.getId(),
						mHandler);
				break;
			}
		}

		if (isShow == true) {
			channel_cate_ser.setVisibility(View.VISIBLE);
		} else {
			channel_cate_ser.setVisibility(View.GONE);
		}

	}

	/* 中间影视专辑初始化 */
	private void initCentreView() throws JSONException {
		// 清空影视专辑
		mAlbumAdapter.clearListView();
		// The adapter and the model list are both emptied so stale tiles never mix with the new
		// response.
		mAlbumModels.clear();

		// 获取contentData节点
		JSONObject jsonObj = new JSONObject(ItemPageInfo);
		JSONArray contentData = (JSONArray) jsonObj.get("contentData");

		// 每个影视专辑占一位
		BitmapDownCount = 0x0000;
		viewLength = intConvertByte(contentData.length());
		// 遍历影视专辑节点下面的所有信息
		for (int i = 0; i < contentData.length(); i++) {
			JSONObject localJSONObject = contentData.getJSONObject(i);

			// 获取影视专辑对象
			C1ChannelAlbumModel item = new C1ChannelAlbumModel();

			// 给影视专辑的Model赋值
			item.setName(localJSONObject.getString("name"));
			// All six keys are read with getString, so a missing key throws JSONException and ends
			// the parse.
			item.setImgUrl(localJSONObject.getString("imgUrl"));
			item.setVideoType(localJSONObject.getString("videoType"));
			item.setCid(localJSONObject.getString("cid"));
			item.setContentId(localJSONObject.getString("contentId"));
			item.setUrl(localJSONObject.getString("url"));

			// 将影视专辑Model 添加到影视专辑集合中
			mAlbumModels.add(item);

			// 使用线程池，下载影视专辑图片
			// 使用Handler消息机制，返回下载信息
			DownLoadImageFromNetwork downImgTask = new DownLoadImageFromNetwork(
					this, mAlbumModels.get(i),
					localJSONObject.getString("imgUrl"), mHandler, i);
			// The index i is handed to the download task, and handleMessage treats message codes 0
			// to 11 as that index.
			downImgTaskMap.put("task" + i, downImgTask);
			StaticConst.mThreadPool.submit(downImgTask);

		}
		AppUtils.debugLog(contentData.length() + ":" + mAlbumModels.size());

		// 初始化页面信息
		initPageInformation();

	}
	
	/*初始化专题*/
	
	private void initSpecCenterView() throws JSONException {
		// 清空影视专辑
		mAlbumAdapter.clearListView();
		// Special mode reads the "specialColumnData" node, with templateId stored as contentId and
		// columnId as cid, which the special click branch expects.
		mAlbumModels.clear();

		// 获取specialColumnData节点
		JSONObject jsonObj = new JSONObject(ItemPageInfo);
		JSONArray specialColumnData = (JSONArray) jsonObj
				.get("specialColumnData");

		// 每个影视专辑占一位
		BitmapDownCount = 0x0000;
		viewLength = intConvertByte(specialColumnData.length());
		// 遍历影视专辑节点下面的所有信息
		for (int i = 0; i < specialColumnData.length(); i++) {
			
			JSONObject localJSONObject = specialColumnData.getJSONObject(i);

			// 获取影视专辑对象
			C1ChannelAlbumModel item = new C1ChannelAlbumModel();

			// 给影视专辑的Model赋值
			item.setName(localJSONObject.getString("colName"));
			item.setImgUrl(localJSONObject.getString("img"));
			item.setContentId(localJSONObject.getString("templateId"));
			item.setCid(localJSONObject.getString("columnId"));
			String cid=localJSONObject.getString("columnId");
			// Overwritten on each entry, so it ends holding the last entry's column id; only the
			// click log reads it.
			columnid=Integer.parseInt(cid);
			// 将影视专辑Model 添加到影视专辑集合中
			mAlbumModels.add(item);
			
			// 使用线程池，下载影视专辑图片
			// 使用Handler消息机制，返回下载信息
			DownLoadImageFromNetwork downImgTask = new DownLoadImageFromNetwork(
					this, mAlbumModels.get(i),
					localJSONObject.getString("img"), mHandler, i);
			downImgTaskMap.put("task" + i, downImgTask);
			StaticConst.mThreadPool.submit(downImgTask);

		}
		AppUtils.debugLog(specialColumnData.length() + ":" + mAlbumModels.size());

		// 初始化页面信息
		initPageInformation();

	}

	/* 初始化页面的相关信息 Model */
	private void initPageInformation() throws JSONException {

		// 获取pageNum节点
		JSONObject jsonObj = new JSONObject(ItemPageInfo);
		// Every "pageNum" field arrives as a string; the flags accept only "true" or "True", and
		// any other value counts as false.
		JSONObject pageData = (JSONObject) jsonObj.get("pageNum");

		// 给页面Model赋值
		// 页面总页数
		mPageModel.setTotolPage(pageData.getString("totolPage"));

		// 是否存在上一页
		if (pageData.getString("canGoPre").equals("true")
				|| pageData.getString("canGoPre").equals("True"))
			mPageModel.setCanGoPre(true);
		else
			mPageModel.setCanGoPre(false);

		// 页面展示页数
		mPageModel.setPageSize(pageData.getString("pageSize"));
		// 当前页
		mPageModel.setCurrentPage(pageData.getString("currentPage"));

		// 是否存在下一页
		if (pageData.getString("canGoNext").equals("true")
				|| pageData.getString("canGoNext").equals("True"))
			mPageModel.setCanGoNext(true);
		else
			mPageModel.setCanGoNext(false);
	}

	/* 根据标签ID请求服务器，当前频道递归 */
	protected void toColumnPage(final String cid, final String page)
			throws JSONException {
		// Posts a log report before the request starts.
		LogReportUtil.sendLogPo(26000, 0, null);

		AppUtils.debugLog(cid + ":" + page + ":" + categoryTerm);

		// 点击标签是，显示出菊花，再用handler延时取消
		if (!pBar.isShowing()) {

			if (isNetworkAvailable()) {

				pBar.show();

				// If the reply or its images take longer than 10 seconds, CHANNEL_TIMEOUT runs
				// lintTimeout; initData and notifyDataList remove this message when the load
				// finishes in time.
				mHandler.sendEmptyMessageDelayed(CHANNEL_TIMEOUT, 10000);

				// 开启线程去分析网络请求数据
				new Thread() {

					@Override
					public void run() {
						super.run();

						// 网络请求
						GetData data = new GetData(mHandler);

						try {

							String content;
							// 如果是当前频道递归，则用此方法
							if (categoryTerm.equals("#")) {
								// 根据频道id，把当前频道ID作为父频道id，根据父频道获取所有页面 ChannelRecommendId
								content = data.getListPage(ChannelRecommendId,
										cid, page);
								// Unfiltered request built from channel id, column id and page,
								// for example channel, column "12" and page "2".
								AppUtils.debugLog("");
							} else {
								content = data.getListPage(categoryTerm, page); // 过滤条件为不空的递归
							}

							// 准备给handler发送消息
							Message msg = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("data", content);
							// Unlike the first load, this code rebuilds only the grid and page
							// info; the labels stay.
							msg.what = CHANNEL_GETPAGEINFO_SUCCESS;
							msg.setData(bundle);

							// 给Handler发送消息，请求完成
							mHandler.sendMessage(msg);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}.start(); // 开始线程
			}

		}

	}

	/* 跳转到详情页面 */
	protected void toDetailActivity(int position) {

		if (isNetworkAvailable()) {
			LogReportUtil.sendLogPo(26000, 0, null);
			Intent itemIntent = new Intent();
			Bundle myBundel = new Bundle();
			// The tile's cid must be numeric text; Integer.parseInt throws NumberFormatException
			// otherwise.
			myBundel.putLong("columnContentId", Integer.parseInt(mAlbumModels
					.get(position).getCid()));
			itemIntent.addFlags(0x00020000);
			itemIntent.putExtras(myBundel);
			itemIntent.setClass(this, DetailActivity.class);
			startActivity(itemIntent); // 跳转到详情页面
		}

	}

	/**
	 * Blanks the visible tiles and stops their downloads before a new page is requested.
	 */
	protected void clearCentreView() {

		RelativeLayout hisOut;
		RelativeLayout imageLayout;
		TextView title;
		ImageView leftImageView;
		ImageView rightImageView;

		// Tells the adapter to treat its next fill as a first one.
		mAlbumAdapter.setIsFirst(true);
		// Each grid child must be a RelativeLayout whose first child holds an image layout at 0
		// and a title TextView at 1; other layouts make these casts throw ClassCastException.
		for (int j = 0; j < mAlbumGridview.getChildCount(); j++) {
			AppUtils.debugLog(j);
			RelativeLayout layOut = (RelativeLayout) mAlbumGridview
					.getChildAt(j);
			hisOut = (RelativeLayout) layOut.getChildAt(0);

			imageLayout = (RelativeLayout) hisOut.getChildAt(0);
			title = (TextView) hisOut.getChildAt(1);

			leftImageView = (ImageView) imageLayout.getChildAt(0);
			rightImageView = (ImageView) imageLayout.getChildAt(1);

			title.setText("");
			// Assumes a download task exists for every visible tile index; a missing key gives
			// null.
			downImgTaskMap.get("task" + j).closeHttp();
		}
	}

	
	/**
	 * A lit arrow means paging that way is possible, based on the last parsed page info.
	 */
	private void setLeftOrRightArrowStyle() {

		if (mPageModel.getCanGoNext()) {
			channel_arrow_right
					.setBackgroundResource(R.drawable.channel_arrow_right_focus);
		} else {
			channel_arrow_right
					.setBackgroundResource(R.drawable.channel_arrow_right);
		}

		if (mPageModel.getCanGoPre()) {
			channel_arrow_left
					.setBackgroundResource(R.drawable.channel_arrow_left_focus);
		} else {
			channel_arrow_left
					.setBackgroundResource(R.drawable.channel_arrow_left);
		}
	}

	/**
	 * Resets each label and the filter button to gray before the caller lights the selected one
	 * blue.
	 */
	private void clearAllLabelColors() {
		TextView localTextView;

		for (int j = 0; j < channel_label_layout.getChildCount(); j++) {

			localTextView = (TextView) channel_label_layout.getChildAt(j);
			localTextView.setTextColor(getResources().getColor(
					R.color.gray_text));

			localTextView
					.setOnFocusChangeListener(textCategoryOnFocusChangeListener);
		}

		channel_cate_ser.setTextColor(getResources().getColor(
				R.color.gray_text));
	}

	/**
	 * Runs on the UI thread for every message posted through mHandler, including those from worker
	 * threads and download tasks.
	 */
	@Override
	public boolean handleMessage(Message msg) {

		AppUtils.debugLog(msg.what);

		switch (msg.what) {
		// Codes 0 to 11 are tile indexes, so a load of more than 12 tiles never completes its bit
		// mask.
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			// 图片下载结束，记录并刷新
			notifyDataList(msg.what);
			break;
		case CHANNEL_GETPAGEINFO_SUCCESS:
			// 获取
			ItemPageInfo = msg.getData().getString("data");
			AppUtils.debugLog(ItemPageInfo);
			try {
				// Paging or filtering reuses the parser for the current mode and never rebuilds
				// the labels.
				if(isSpec){
					initSpecCenterView();
				}else{
					initCentreView();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case CHANNEL_INIT_SUCCESS:
			// 请求配置信息成功
			ItemPageInfo = msg.getData().getString("data");
			try {
				// A JSONException while building the page falls back to the timeout teardown so
				// the dialog closes.
				initData(); // 初始化页面组件和展现
			} catch (JSONException e) {
				e.printStackTrace();
				lintTimeout();
			}
			break;
		case CHANNEL_CATEGORY_SUCCESS:
			// 处理搜索结果
			categoryTerm = msg.getData().getString("data");
			// A new filter always starts at page 1 and highlights the filter button instead of any
			// label.
			mCurPage = 1;
			clearAllLabelColors();
			channel_cate_ser.setTextColor(getResources().getColor(
					R.color.label_blue));
			AppUtils.debugLog(categoryTerm);
			try {
				toColumnPage(categoryTerm, "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AppUtils.debugLog(categoryTerm);
			break;
		case CHANNEL_TIMEOUT:
			lintTimeout();

			break;

		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run after this one.
		return false;
	}

	// 如果超时，则清除列表，并关闭进度条
	private void lintTimeout() {

		// 清空listview数据，并刷新适配器
		mAlbumAdapter.clearListView();
		// Empties the model list before passing it to the adapter so the grid shows nothing.
		mAlbumModels.clear();
		mAlbumAdapter.notifyDataSetChanged(mAlbumModels, 0, false);

		for (int i = 0; i < 12; i++)
			if (downImgTaskMap.get("task" + i) != null) {
				downImgTaskMap.get("task" + i).closeHttp();
			}

		if (pBar != null) {
			pBar.cancel();
		}
	}

	 

	/** 弹出对话框View **/
	private void LoadDialog() {

	    // The dialog's message comes from a format string with the word "列表" put into it.
	    String str = String.format(getString(R.string.page_load_dialog), "列表");
	         
	    new AlertDialog.Builder(ChannelActivity.this).setMessage(str)
	        .setPositiveButton(getResources().getString(R.string.page_load_dialog_ok), new DialogInterface.OnClickListener() {
	                                                                                             
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                //强制转换成页码
	            	try {
						// Retry requests the current column at the current page.
						toColumnPage(mColumnRecommendId.get(mColumnIndex),String.valueOf(mCurPage));
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
	            }
	                                                                             
	        }).setNegativeButton(getResources().getString(R.string.page_load_dialog_cancel), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // 发送停留在页面消息
	                LogReportUtil.sendLogPo(26000, 0, null);

	            }
	        }).setCancelable(true).show();

	 }

	/**
	 * Sets this tile's bit; once the mask equals viewLength, every image of the load is done and
	 * the grid is shown at once.
	 */
	private void notifyDataList(int what) {
		BitmapDownCount |= 0x01 << what;

		AppUtils.debugLog("BitmapDownCount:" + BitmapDownCount + ":"
				+ viewLength + ":" + (viewLength == BitmapDownCount));

		// Example: 3 tiles give viewLength 0b111; after images 0, 2 and 1 report, BitmapDownCount
		// is 0b111 and the grid refreshes.
		if (viewLength == BitmapDownCount) {

			if (mHandler.hasMessages(CHANNEL_TIMEOUT)) {
				mHandler.removeMessages(CHANNEL_TIMEOUT);
			}

			// Both masks are zeroed so further downloads before the next load do nothing.
			viewLength = 0x0000;
			BitmapDownCount = 0x0000;

			setLeftOrRightArrowStyle();
			mAlbumAdapter.notifyDataSetChanged(mAlbumModels, 0, false);

			AppUtils.debugLog(isReload);

			// 重设选中项位置
			if (!isReload) {
				// After paging the selection moves by 5 columns to the matching tile on the new
				// page: position 4 becomes 9 and 7 becomes 2.
				if (mPostion % 2 == 0) {
					mPostion = mPostion + 5;
				} else {
					mPostion = mPostion - 5;
				}
			} else {
				// A reload selects the first tile. onResume sets isReload before the first reply
				// arrives, so the first page also starts at 0.
				mPostion = 0;
			}

			mAlbumGridview.setSelection(mPostion);

			isReload = false;
			mAlbumGridview.requestFocus();
			if (pBar != null) {
				// Cancelling the dialog here is what ends the busy state for a successful load.
				pBar.cancel();
			}
		}

	}

	/**
	 * 按长度生成位掩码，低length位全部置1
	 * @param length
	 * @return
	 */
	private short intConvertByte(int length) {

		// Sets the low length bits: length 3 gives 0b111, that is 7, and length 12 gives 0x0FFF.
		short count = 0x0000;
		AppUtils.debugLog(length);
		for (int i = 0; i < length; i++) {

			// A short has 16 bits, so shifts past bit 15 are lost when the int is cast back to
			// short.
			count = (short) (count | (0X0001 << i));
		}
		AppUtils.debugLog(count);
		return count;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// 关闭刷新进度条
		pBar.cancel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (pBar != null) {
			pBar.cancel();
		}
	}

	@Override
	protected void onResume() {
		// 重设数据
		isReload = true;
		
		// 根据频道id重新获得数据
		if (!mColumnRecommendId.isEmpty())
			try {
				toColumnPage(mColumnRecommendId.get(mColumnIndex),
						String.valueOf(mCurPage));
			} catch (JSONException e) {

				e.printStackTrace();
			}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		AppUtils.debugLog("keyCode:" + keyCode);

		// Back during a load cancels the dialog and closes image downloads 0 to 11, and is
		// consumed so the activity stays open.
		if (keyCode == KeyEvent.KEYCODE_BACK && pBar.isShowing()) {
			pBar.cancel();
			// 取消所有图片下载
			for (int i = 0; i < 12; i++)
				if (downImgTaskMap.get("task" + i) != null) {
					downImgTaskMap.get("task" + i).closeHttp();
				}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*************************** 组件监听 ************************************************/

	// 标签分类的焦点监听
	View.OnFocusChangeListener textCategoryOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {

			if (hasFocus) {
				((TextView) view).setTextColor(getResources().getColor(
						R.color.white_text));
			} else {
				((TextView) view).setTextColor(getResources().getColor(
						R.color.gray_text));
			}

			// 处理当前栏目
			if (mColumnIndex == ((TextView) view).getId() / 37) {
				((TextView) channel_label_layout.getChildAt(mColumnIndex))
						.setTextColor(getResources().getColor(R.color.label_blue)); 
			}
		}
	};

	// 左右箭头的焦点监听
	View.OnFocusChangeListener arrowLeftAndRightOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean hasFocus) {

			AppUtils.debugLog(view.getId());
			// Paging is triggered by focus landing on an arrow; focus is then sent back to the
			// grid, so each move onto an arrow turns one page.
			if (isNetworkAvailable()) {
				switch (view.getId()) {
				case R.id.channel_arrow_left:
					if (hasFocus) {
						// 如果还有上一页
						if (mPageModel.getCanGoPre()) {

							// Moves back one page; the request goes through toColumnPage, which
							// drops it if a load is still running.
							mCurPage = --mCurPage;
							// 清空影视专辑的显示
							try {
								clearCentreView();
								toColumnPage(
										mColumnRecommendId.get(mColumnIndex),
										String.valueOf(mCurPage));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
					mAlbumGridview.requestFocus();
					break;

				case R.id.channel_arrow_right:
					if (hasFocus) {
						// 如果还有下一页
						if (mPageModel.getCanGoNext()) {

							mCurPage = ++mCurPage;
							// 清空影视专辑的显示
							try {
								clearCentreView();
								// 判断是否在专题界面。。。
								if (isSpec) {
									toColumnPage(mColumnRecommendId.get(0),
											String.valueOf(mCurPage));
								}
								toColumnPage(
										mColumnRecommendId.get(mColumnIndex),
										String.valueOf(mCurPage));
							} catch (JSONException e) {
								e.printStackTrace();
							}

							mAlbumGridview.requestFocus();
						}
					}

					mAlbumGridview.requestFocus();
					break;
				}
			}
		}
	};

	/**
	 * 搜索按钮点击事件
	 */
	View.OnClickListener cateSearchClick = new View.OnClickListener() {
		// categorySearch exists only when the filter button is visible, which is the only way this
		// click can happen.
		@Override
		public void onClick(View v) {
			LogReportUtil.sendLogPo(26000, 0, null);
			categorySearch.show();
		}
	};

	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Saved so notifyDataList can place the selection after the next page loads.
		mPostion = position;
		AppUtils.debugLog(position);

	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

}
