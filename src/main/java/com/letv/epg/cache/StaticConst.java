/*
 * Gathers the app's fixed code strings and numbers together with mutable global state that other
 * classes read and write directly: user info, server addresses, cached home page models, live
 * stream lists, phone number prefix lists, pay channel switches and a shared thread pool. Most
 * members are static, so a value set anywhere is seen everywhere for the life of the process. The
 * single instance returned by getInstance serves only the code stream sort accessors, and those
 * still act on a static field. The static fields carry no synchronization; only getInstance is
 * synchronized.
 */
package com.letv.epg.cache;

import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.epg.component.PersonVaildData;
import com.letv.epg.model.AdBaseModel;
import com.letv.epg.model.CategorySearchModel;
import com.letv.epg.model.ChannelModel;
import com.letv.epg.model.HistoryModel;
import com.letv.epg.model.HomePicModel;
import com.letv.epg.model.HomeVideoModel;
import com.letv.epg.model.ImageModel;
import com.letv.epg.pojo.LiveChannelStream;
import com.letv.epg.pojo.UserInfo;
import com.letv.epg.service.ThreeScreenService;
import com.letv.epg.util.LogReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @Description:静态常量
 */
public class StaticConst {
	public static final String GROUP_TYPE_KEY = "GroupType";
	public static final String GROUP_TYPE_A = "39A";
	public static final String GROUP_TYPE_B = "39B";
	public static final String GROUP_TYPE_C = "39C";
	public static final String GROUP_TYPE_GM = "guoMei";
	public static final String GROUP_TYPE_D = "39D";

	public static final String SHOW_CHARGE_KEY = "showCharge";
	public static final String USE_BOSS_KEY = "useBoss";
	public static final String OPEN_APK_PAY_KEY = "openApkPay";

	public static final String CODE_STREAM_IDS_SORT_KEY = "codeStreamIdsSort";

	public static final String LEAVE_NETWORK_STATUS_KEY = "leaveNetworkStatus";
	public static final String IS_LEAVE_NETWORK_KEY = "isLeaveNetwork";

	public static final int LEAVE_NETWORK_AUTH_0 = 0;
	public static final int LEAVE_NETWORK_AUTH_1 = 1;
	public static final int LEAVE_NETWORK_AUTH_2 = 2;

	public static final String PAY_FLAG_ZF = "27A";
	public static final String PAY_FLAG_CZ = "27B";

	public static final String PAY_WAY_TYPE_PHONEPAY = "26G";
	public static final String PAY_WAY_TYPE_ALIPAY = "26H";
	public static final String PAY_WAY_TYPE_QQPAY = "26I";
	public static final String PAY_WAY_TYPE_TAG_ONE = "1";
	public static final String PAY_WAY_TYPE_TAG_TWO = "2";

	public static final int VIDEO_TYPE_MOVIE = 1;
	public static final int VIDEO_TYPE_TV = 2;
	public static final int VIDEO_TYPE_SERIES = 3;

	public static final String DETAIL_TYPE_TV = "tv";
	public static final String DETAIL_TYPE_MOVIE = "movie";
	public static final String DETAIL_TYPE_SOPRT = "sport";

	// 会员产品类型 (按次57F，包月57B)
	public static final String PRODUCT_TYPE_ANCI = "57F";
	public static final String PRODUCT_TYPE_NOT_ANCI = "57B";
	public static final String PRODUCT_TYPE_ANCI_NAME = "按次";
	public static final String PRODUCT_TYPE_NOT_ANCI_NAME = "包月";

	// 支付方式(现金，点数)
	public static final String PAY_TYPE_MONEY = "12A";
	/**
	 * PAY_TYPE_* and BALANCE_TYPE_* use the same codes, so "12A" equals both PAY_TYPE_MONEY and
	 * BALANCE_TYPE_MONEY and either constant matches it.
	 */
	public static final String PAY_TYPE_COUNT = "12B";
	public static final String BALANCE_TYPE_MONEY = "12A";
	public static final String BALANCE_TYPE_COUNT = "12B";
	public static final String BALANCE_TYPE_MONEY_NAME = "现金";
	public static final String BALANCE_TYPE_COUNT_NAME = "乐点";
	/**
	 * These pieces carry their own spaces, so appending one to a number gives text such as 5 +
	 * YUAN = "5 元".
	 */
	public static final String DIAN = " 点";
	public static final String YUAN = " 元";
	public static final String OR = " 或 ";
	// 会员等级(VIP)
	public static final String PRODUCT_LEVEL_VIP = "75C";

	public static final String PAY_TYPE_JJK = "26A";
	public static final String PAY_TYPE_SJYLK = "26B";
	public static final String PAY_TYPE_SJCZK = "26C";
	public static final String PAY_TYPE_LK = "26D";
	public static final String PAY_TYPE_SJDX = "26E";
	/**
	 * These hold the same 26G, 26H and 26I codes as the PAY_WAY_TYPE_* constants, so the two sets
	 * compare equal.
	 */
	public static final String PAY_TYPE_PHONEPAY = "26G";
	public static final String PAY_TYPE_ALIPAY = "26H";
	public static final String PAY_TYPE_QQPAY = "26I";
	public static final String PAY_TYPE_ACCOUNT = "account";
	public static String ThreeScreenNickName;
	public static String ThreeScreenLoginPass;
	public static String ThreeScreenUserId;
	/**
	 * Created when the class loads, so callers such as ListPageData can call getBmsUserId before
	 * setUserInfo runs; passing null to setUserInfo removes that guarantee.
	 */
	public static UserInfo userInfo = new UserInfo();

	public static final String PLAT_FORM_TYPE_TV = "1";
	public static final String PLAT_FORM_TYPE_PC = "2";
	public static final String PLAT_FORM_TYPE_MOBILE = "3";
	/**
	 * Holds "#" until setEpgUrl stores a real address.
	 */
	public static String EpgUrl = "#";
	public static String UpgradeServer = "http://192.168.3.47:8108";
	public static boolean isSpeed = false;
	public static boolean isThreeScreen = false;
	public static String epgNodeId = "";
	public static AdBaseModel mAdBase = null;
	
	public static String phonePayChannel = "";
	/**
	 * Each prefix list is a comma-separated string of three-digit number prefixes; the setters
	 * further down replace the whole string rather than append to it.
	 */
	public static String phoneLt = "130,131,132,155,156,185,186";
	public static String phoneDx = "133,153,180,181,189";
	public static String phoneYd = "134,135,136,137,138,139,147,150,151,152,157,158,158,159,182,187,188";
	public static boolean isHasGotMobileFromEpg = false;
	/**
	 * The channel ids 1, 2 and 3 are not final, so any class can reassign them at run time.
	 */
	public static String PAY_CHANNEL_YD = "1";
	public static String PAY_CHANNEL_LT = "2";
	public static String PAY_CHANNEL_DX = "3";
	public static boolean PAY_CHANNEL_YD_OPEN = false; //移动是否开通
	public static boolean PAY_CHANNEL_LT_OPEN = false; //联通是否开通
	public static boolean PAY_CHANNEL_DX_OPEN = false; //电信是否开通
	// 三屏互动连接service的serbinder对象
	public static ThreeScreenService.SerBinder ThreeScreenBinder = null;
	public static String ThreeScreenDeviceId = null;
	public static String ThreeScreenServerIP = "http://192.168.3.47";
	public static int ThreeScreenServerPort = 80;
	// 三屏互动是否启动service
	public static boolean isLongutpStartService = false;
	public static boolean isTest = false;
	/**
	 * 是否认证通过
	 */
	public static boolean IptvAuthState = false;



	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static StaticConst staticConst = new StaticConst();

	public static CategorySearchModel CategorySearch;

	public synchronized static StaticConst getInstance() {
		return staticConst;
	}

	private static ArrayList<LiveChannelStream> mLiveChannelStreamList;

	/**
	 * Starts as an empty list, so the getter returns a non-null list before any setter call; it is
	 * static even though its accessors are instance methods, so every instance shares it.
	 */
	private static List<Integer> codeStreamIdsFocousSortList = new ArrayList<Integer>();

	public static void setEpgUrl(String epgUrl) {
		EpgUrl = epgUrl;
	}

	public static void setUserInfo(UserInfo userInfo) {
		StaticConst.userInfo = userInfo;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes the caller makes to it
	 * show through the getter.
	 */
	public void setCodeStreamIdsFocousSortList(List<Integer> codeStreamIdsFocousSort) {
		this.codeStreamIdsFocousSortList = codeStreamIdsFocousSort;
	}

	public List<Integer> getCodeStreamIdsFocousSort() {
		return codeStreamIdsFocousSortList;
	}

	/**
	 * Stays null until this setter runs, and the stored list is the caller's own object.
	 */
	public static void setLiveChannelStreamList(ArrayList<LiveChannelStream> liveChannelStreamList) {
		mLiveChannelStreamList = liveChannelStreamList;
	}

	public static ArrayList<LiveChannelStream> getLiveChannelStreamList() {
		return mLiveChannelStreamList;
	}
	/**
	 * Keeps 12 core threads; because the LinkedBlockingQueue has no capacity bound, tasks that
	 * arrive while 12 are running wait in the queue instead of starting extra threads, and the
	 * one-second keep-alive only applies to threads above the core count.
	 */
	public static ExecutorService mThreadPool = new ThreadPoolExecutor(12, 18, 1, TimeUnit.SECONDS,
			new LinkedBlockingQueue());

	/**
	 * Returns null until setHomeVideoModel runs; the channel models, top images and home pictures
	 * below behave the same way.
	 */
	public static HomeVideoModel getHomeVideoModel() {
		return mHomeVideoModel;
	}

	public static void setHomeVideoModel(HomeVideoModel homeVideoModel) {
		mHomeVideoModel = homeVideoModel;
	}

	private static HomeVideoModel mHomeVideoModel;

	public static List<ChannelModel> getChannelModels() {
		return mChannelModels;
	}

	public static void setChannelModels(List<ChannelModel> channelModels) {
		mChannelModels = channelModels;
	}

	private static List<ChannelModel> mChannelModels;
	//在电视直播频道里面的位置
	public static int mChannelIndex=0;
	//我的内容的位置
	public static int mFunctionIndex=-1;
	public static List<ImageModel> getTopImage() {
		return mTopImage;
	}

	public static void setTopImage(List<ImageModel> topImage) {
		mTopImage = topImage;
	}

	private static List<ImageModel> mTopImage;
	
	public static HistoryModel mHistroyBlock = null;

	public static void setHomePicModels(List<HomePicModel> homePicModels) {
		mHomePicModels = homePicModels;
	}

	public static List<HomePicModel> getHomePicModelModels() {
		return mHomePicModels;
	}

	private static List<HomePicModel> mHomePicModels;
	
	public static boolean IfShowMultiScreen=false;
	public static boolean IfShowLiveSport=false;
	public static String LiveSport_Name="赛事直播";
	public static String OttServiceDomain="http://tvepg.example";
	public static int LiveSport_Sort=7;
	public static String UtpPort="6991";
	public static PersonVaildData mPersonVaild=null;
	public static String LiveServiceDomain = "api.tvct.ott.example";
	public static String SeriesCode="C1s";
	public static LogReportUtil mLogReport=null;
	public static boolean IfShowUserValid=false;
	public static String ottLiveGroup = "2";
	public static CommonAdDataService adService = null;    //广告对象
	public static String currChannelEname = null;          //当前播放频道的名称
	public static String colNm1 = null;                    //当前播放频道的所属分类
	public static String colNm2 = null;                    //当前播放频道的所属分类
	public static boolean isPreWatch = true;               //是否预览点播视频
	public static boolean isEXP = false;    //是不是展映
	
	/**
	 * Each of these setters overwrites the shared static value, so every later reader sees the new
	 * value.
	 */
	public static void setPhoneLt(String phoneLt) {
		StaticConst.phoneLt = phoneLt;
	}

	public static void setPhoneDx(String phoneDx) {
		StaticConst.phoneDx = phoneDx;
	}

	public static void setPhoneYd(String phoneYd) {
		StaticConst.phoneYd = phoneYd;
	}

	public static void setHasGotMobileFromEpg(boolean isHasGotMobileFromEpg) {
		StaticConst.isHasGotMobileFromEpg = isHasGotMobileFromEpg;
	}

	public static void setPhonePayChannel(String phonePayChannel) {
		StaticConst.phonePayChannel = phonePayChannel;
	}

	public static void setPAY_CHANNEL_YD_OPEN(boolean pAY_CHANNEL_YD_OPEN) {
		PAY_CHANNEL_YD_OPEN = pAY_CHANNEL_YD_OPEN;
	}

	public static void setPAY_CHANNEL_LT_OPEN(boolean pAY_CHANNEL_LT_OPEN) {
		PAY_CHANNEL_LT_OPEN = pAY_CHANNEL_LT_OPEN;
	}

	public static void setPAY_CHANNEL_DX_OPEN(boolean pAY_CHANNEL_DX_OPEN) {
		PAY_CHANNEL_DX_OPEN = pAY_CHANNEL_DX_OPEN;
	}
}
