/*
 * The base activity for the app's screens, holding the view, navigation and playback helpers they
 * share. It builds a footer button bar with paging, fills the navigation text, and keeps the top
 * menu bar's highlight in step with the static StaticConst.mChannelIndex and
 * StaticConst.mFunctionIndex fields, which the menu click handlers and setIndex rewrite before
 * switching screens. Playback starts in doPlayMovie or doPlayTv and goes through doPlay. A
 * background thread checks StaticConst.userInfo, asks for the order state, resolves a play url if
 * needed, then opens the player or an order screen and reports to the handler field. Call
 * initMenuBar before onResume if the menu should be restyled, because onResume skips that step
 * while linear_menu is null.
 */
package com.letv.epg.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.activity.personCenter.PersonCenterActivity;
import com.letv.epg.activity.personCenter.PersonHistoryActivity;
import com.letv.epg.activity.personCenter.PersonSingleOrderActivity;
import com.letv.epg.activity.ui2.PersonActivity;
import com.letv.epg.activity.ui2.PlayLogActivity;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.ChannelModel;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.Footer;
import com.letv.epg.pojo.FooterButton;
import com.letv.epg.pojo.FooterPage;
import com.letv.epg.pojo.NavBar;
import com.letv.epg.pojo.OrderPage;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.SubContent;
import com.letv.epg.pojo.UserInfo;
import com.letv.epg.service.AuthDataService;
import com.letv.epg.service.DetailDataService;
import com.letv.epg.service.PlayLogService;
import com.letv.epg.task.DownloadImageTask;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.GetData;
import com.letv.epg.util.HttpUtil;
import com.letv.epg.util.LogReportUtil;
import com.letv.epg.util.MD5Util;
import com.letv.epg.util.MsgUtil;
import com.letv.epg.util.SystemUtil;
import com.letv.epg.widget.MenuBar;
import com.letv.epg.widget.MenuChannelTextView;
import com.letv.epg.widget.MenuChannelTextView.OnMenuTwoSideClickedListener;
import com.letv.epg.widget.MenuFunctionTextView;
import com.letv.epg.widget.MenuFunctionTextView.OnClickMiddleListener;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity 基类
 * 功能：
 * 1. 抽取通用方法
 * 2. 增加菜单条
 * 3. 增加导航栏
 * 4. 增加底边导航条
 * 5. 焦点切换，点击响应事件的统一处理
 * 6. 统一跳转处理
 */
public class BaseActivity extends Activity implements
        OnClickListener,
        OnFocusChangeListener,
        OnMenuTwoSideClickedListener, OnClickMiddleListener {

    // 启动Activity的请求码
    protected static final int REQUEST_ASK = 1;

    /**
     * Receives the outcome of each doPlay call: what 1 when playback went ahead, or what 0 with a
     * "msgStr" text in the data bundle; doPlay creates a plain Handler only when none is set, so a
     * subclass assigns its own to act on these messages.
     */
    protected Handler handler = null;
    protected MenuBar menuBar;
    /**
     * Progress dialog shared by footer paging and the play methods; doPlayMovie and doPlayTv
     * replace it only when an earlier dialog exists and is not showing.
     */
    protected ProgressDialog pBar = null;
    protected TextView bar = null;
    /**
     * Read in onActivityResult: while true, a child result code of 112 also finishes this
     * activity.
     */
    protected boolean isPlaying = false;
    protected HorizontalScrollView scroll_menu;
    /**
     * The next three fields come from MenuBar in initMenuBar; linear_menu staying null tells
     * onResume there is no menu to restyle.
     */
    protected MenuFunctionTextView functionMenu[] = null;
    protected LinearLayout linear_menu = null;
    protected String playLogShared = "playLog";
    private int x;
    private String TAG = BaseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 根据组件名称获得组件的ID值
     *
     * @param strId
     * @return
     */
    protected int getIntIdByStringId(String strId) {
        int id = -1;
        try {
            // Reads the static int field named strId on R.id by reflection, e.g. "footer" yields
            // the value of R.id.footer; an unknown name or any reflection failure is logged and -1
            // is returned.
            id = R.id.class.getField(strId).getInt(new R.id());
        } catch (Exception e) {
            Log.e("getIntIdByStringId", e.getMessage(), e);
        }
        return id;
    }

    /**
     * @param footer
     * @param activity 父Activity对象
     */
    @SuppressWarnings({"deprecation", "static-access"})
    protected void createFooter(final Footer footer, final Activity activity,
                                final Map<String, Object> params) {
        // 创建底层按钮条
        LinearLayout footerLayout = (LinearLayout) findViewById(getIntIdByStringId("footer"));
        // Page info may be null, which leaves out the page label added after the loop.
        FooterPage footerPage = footer.getPage();
        List<FooterButton> footerButtons = footer.getButtons();
        // One focusable TextView per button, fixed at 110 by 48 px, with its id taken from the
        // button for position i.
        for (int i = 0; i < footerButtons.size(); i++) {
            final FooterButton footerButton = footerButtons.get(i);
            TextView view = new TextView(activity);
            view.setId(footerButton.getButtonId(i));
            view.setLayoutParams(new ViewGroup.LayoutParams(110, 48));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 20);
            view.setBackgroundResource(R.drawable.ficon_c);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setText(footerButton.getName());
            // Focus swaps both the background and the text colour so the focused button stands
            // out, and restores them when focus leaves.
            view.setOnFocusChangeListener(new OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundResource(R.drawable.ficonc_on);
                        ((TextView) v).setTextColor(Color.BLACK);
                    } else {
                        v.setBackgroundResource(R.drawable.ficon_c);
                        ((TextView) v).setTextColor(Color.WHITE);
                    }
                }
            });

            view.setOnClickListener(new OnClickListener() {
                @SuppressWarnings({"unchecked", "rawtypes"})
                public void onClick(View v) {
                    // A button with no target activity does nothing on click, paging buttons
                    // included, because the paging logic sits inside this check.
                    Class nextActivity = footerButton.getNextActivity();
                    if (activity != null && nextActivity != null) {
                        Intent itemIntent = new Intent();
                        Bundle myBundel = new Bundle();
                        itemIntent.setClass(activity, nextActivity);
                        String name = footerButton.getName();
                        // Paging buttons are recognised only by their label, previous page or next
                        // page. Example: on page 3 with canNextPage true, next page calls
                        // nextOrPrePage(4); at either edge a tip is shown and nothing is launched.
                        if ("上一页".equals(name) || "下一页".equals(name)) {
                            MsgUtil msgUtil = new MsgUtil(activity);
                            int page = footerPage.getCurrPage();
                            if ("上一页".equals(name)
                                    && footerPage.canPrePage()) {
                                page--;
                                nextOrPrePage(page);
                            } else if ("下一页".equals(name)
                                    && footerPage.canNextPage()) {
                                page++;
                                nextOrPrePage(page);
                            } else if ("上一页".equals(name)
                                    && !footerPage.canPrePage()) {
                                msgUtil.showTipsMsg(getString(R.string.tip_sh));
                            } else if ("下一页".equals(name)
                                    && !footerPage.canNextPage()) {
                                msgUtil.showTipsMsg(getString(R.string.tip_si));
                            }
                        } else {
                            // Any other button opens its target with CLEAR_TOP and finishes this
                            // screen, unless the target is this activity's own class, in which
                            // case the click is ignored.
                            if (!activity.getClass().getName()
                                    .equals(nextActivity.getName())) {
                                itemIntent.addFlags(
                                        Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(itemIntent);
                                finish();
                            }
                        }
                    }
                }

                /**
                 * 跳转到下一页或者上一页
                 *
                 * @param page
                 */
                @SuppressWarnings("unchecked")
                private void nextOrPrePage(int page) {
                    // 加上进度条
                    pBar = new MsgUtil(BaseActivity.this)
                            .createProgressDialog(getString(R.string.msg_data_loading));
                    // Writes the new page into the shared FooterPage before launching, so the
                    // footer object reflects it. The current screen is not finished here, and the
                    // child is started for result with REQUEST_ASK.
                    Intent itemIntent = new Intent();
                    Bundle myBundel = new Bundle();
                    itemIntent.setClass(activity, footerButton.getNextActivity());
                    footer.getPage().setCurrPage(page);
                    // params must hold Long values under "pid" and "cid"; a missing key unboxes
                    // null and throws.
                    myBundel.putLong("pid", (Long) params.get("pid"));
                    myBundel.putLong("cid", (Long) params.get("cid"));
                    myBundel.putInt("page", page);
                    itemIntent.putExtras(myBundel);
                    startActivityForResult(itemIntent, REQUEST_ASK);
                }

            });
            footerLayout.addView(view);
        }
        // 分页提示
        if (footerPage != null) {
            TextView view = new TextView(activity);
            // The page label uses a string resource id as its view id, so other code can look the
            // label up by that constant.
            view.setId(R.string.id_footer_page);
            view.setLayoutParams(new ViewGroup.LayoutParams(150, 48));
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 20);
            view.setText(footerPage.getTextValue());
            footerLayout.addView(view);
        }
    }

    /**
     * 填充导航栏
     *
     * @param bars
     */
    protected void fillNavBar(List<NavBar> bars) {
        // Names are joined with no separator after turning "&nbsp;" into a space and "&gt;" into
        // ">", e.g. "Home&nbsp;&gt;&nbsp;" plus "Movies" gives "Home > Movies"; a null list leaves
        // the bar empty.
        StringBuffer barValue = new StringBuffer();
        if (bars != null) {
            for (int i = 0; i < bars.size(); i++) {
                // 拼接导航条信息
                barValue.append(bars.get(i).getName().replace("&nbsp;", " ").replace("&gt;", ">"));
            }
        }
        bar = (TextView) findViewById(R.id.nav_bar_value);
        bar.setText(barValue.toString());
    }

    /**
     * 设置一个控件可以点击和获得焦点
     *
     * @param v
     */
    protected void setFocusableAndClickable(View v, boolean b) {
        // Makes the view focusable in touch mode too, so it can hold focus on touch input as well
        // as key input.
        setFocusable(v, b);
        setClickable(v, b);
    }

    protected void setFocusable(View v, boolean b) {
        v.setFocusable(b);
        v.setFocusableInTouchMode(b);
    }

    protected void setClickable(View v, boolean b) {
        v.setClickable(b);
    }

    /**
     * 服务是否已经启动
     *
     * @param context
     * @param className
     * @return
     */
    protected boolean isServiceExisted(Context context, String className) {
        boolean isExisted = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE asks for every running service; the loop stops at the first
        // exact class name match, and an empty list returns false.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (serviceList.size() <= 0) {
            return isExisted;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo serviceInfo = serviceList.get(i);
            ComponentName serviceName = serviceInfo.service;
            if (serviceName.getClassName().equals(className)) {
                isExisted = true;
                break;
            }
        }
        return isExisted;
    }

    /**
     * 获得Mac地址
     *
     * @return
     */
    protected String getMac() {
        // Falls back to the wifi-based lookup when the first source gives null or an empty string.
        String mac = SystemUtil.getMacAddress();
        if (mac == null || mac.equals("")) {
            mac = SystemUtil.getMacWithWifi(this);
        }

        return mac;
    }

    // 根据当前播放Playparams对象，参数模拟下一集
    // 模拟播放下一集，即将PlayParam的sid+1,cid没有变化
    protected PlayParam nextSeries(PlayParam pp) {
        PlayParam play = null;
        // Returns null for a null param, or for a movie already on its last part: with total 5 and
        // currIndex 4, 4 + 1 equals 5. Otherwise the next part comes from PlayParam's stored list
        // at currIndex + 1.
        if (pp == null || (pp.getVideoType().intValue() == StaticConst.VIDEO_TYPE_MOVIE
                && (pp.getCurrIndex() + 1) == pp.getTotal())) {
            // 参数为空，或当前播放集数在分段片源已经到结尾了
            return null;
        } else {
            // 获得下一部电影PlayParam
            play = PlayParam.getPlayParam(pp.getCurrIndex() + 1);
            if (play != null) {
                // 提交订单
                OrderPage orderPage = createPlayOrder(play);
                if (orderPage.isOrdered()) {
                    savePlayLog(play.getSubContentId(),
                            play.getColumnContentId(), StaticConst.userInfo
                                    .getBmsUserId());
                    // 播放链接为空时重新获取
                    if (play.getPlayUrl() == null || play.getPlayUrl().equals("")) {
                        play = DetailDataService.getPlayUrl(StaticConst.EpgUrl, play);
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
        return play;
    }

    /**
     * 创建订单对象
     *
     * @param pp
     * @return
     */
    protected static OrderPage createPlayOrder(PlayParam pp) {
        // Gathers the param's domain, ids, video type, order number and stream id into one
        // orderList call; nextSeries uses only isOrdered from the result.
        OrderPage orderPage = new AuthDataService().orderList(
                pp.getDataDomain(), pp.getColumnId(), pp.getSubContentId(),
                pp.getContentId(), pp.getColumnContentId(),
                pp.getVideoType(), pp.getColumnContentId(), pp.getOrderNumber(), pp.getCodeStreamId());
        return orderPage;
    }

    protected void savePlayLog(final Long subContentId,
                               final Long columnContentId, final String userId) {
        // 在后台线程中将播放记录保存到epg的平台上
        new Thread() {
            public void run() {
                new PlayLogService().save(StaticConst.EpgUrl, subContentId,
                        columnContentId, userId);
            }
        }.start();
    }

    /**
     * Each setTextView helper casts the found view to TextView, so the id must name a TextView
     * under the given root; a missing id yields null and setText throws.
     */
    public void setTextView(int textViewId, String txt) {
        TextView v = (TextView) findViewById(textViewId);
        v.setText(txt);
    }

    public void setTextView(View view, int textViewId, String txt) {
        TextView v = (TextView) view.findViewById(textViewId);
        v.setText(txt);
    }

    /**
     * Resolves the id by name through reflection; an unknown name gives -1, which finds no view.
     */
    public void setTextView(String idName, String text) {
        TextView v = (TextView) findViewById(getName2Rid(idName));
        v.setText(text);
    }

    public void setTextDialog(Dialog dialog, int textViewId, String txt) {
        TextView v = (TextView) dialog.findViewById(textViewId);
        v.setText(txt);
    }

    public void setImgView(int imgViewId, String imgUrl) {
        ImageView img = (ImageView) findViewById(imgViewId);
        // The image is fetched by DownloadImageTask from the url; the ImageView is wrapped in a
        // one-element array because the task takes an array of targets.
        DownloadImageTask downImgTask = new DownloadImageTask(this, new ImageView[]{img});
        downImgTask.execute(imgUrl);
    }

    public int getName2Rid(String idName) {
        return getIntIdByStringId(idName);
    }

    public String formateNumberToDate(long number) {
        // Converts milliseconds to HH:MM:SS with the fraction of a second dropped: 3725000 ms
        // becomes 3725 s, giving 01:02:05. Hours do not wrap at 24, so 90000000 ms gives 25:00:00.
        number = number / 1000;
        long hour = number / 3600;
        long minut = (number % 3600) / 60;
        long second = (number % 3600) % 60;
        String ret = String.format("%02d:%02d:%02d", hour, minut, second);
        return ret;
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    protected void onResume() {
        super.onResume();
        // Each resume checks the network first, which shows a dialog when offline, then resyncs
        // the menu highlight for this screen type and puts focus on the menu bar.
        isNetworkAvailable();
        if (linear_menu != null) {
            setIndex();
            setMenuStyle();
            menuBar.requestFocus();
            resetMenubarLocation();
        }
    }

    /**
     * 判断网络是否可用
     */
    public boolean isNetworkAvailable() {
        // Shows a tips dialog whose OK button only dismisses it, and returns false when offline;
        // onResume, doPlay and both menu click handlers call this, so each offline call shows a
        // new dialog.
        boolean flag = true;
        if (!SystemUtil.isNetworkAvailable(this)) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle(R.string.msg_title_tips);
            dialog.setMessage(getString(R.string.network_unavailable));
            dialog.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            dialog.create();
            dialog.show();
            flag = false;
        }
        return flag;
    }

    /**
     * 清空所有的Activity,先将所有acivity清空，再入栈新的activity
     */
    public void clearAllActivity() {
        // 发送统计日志
        LogReportUtil.sendLogPo(26000, -3, null);
        // Resets the IPTV auth flag, then opens CloseAll with CLEAR_TOP and a "clear" extra of "0"
        // before finishing this screen.
        Intent intent = new Intent();
        Bundle myBundel = new Bundle();
        myBundel.putString("clear", "0");
        StaticConst.IptvAuthState = false;
        intent.putExtras(myBundel);
        intent.setClass(this, CloseAll.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void setMenuStyle() {
        // All channel entries are reset first, then one entry is highlighted. A channel index
        // above 2 picks the channel text view at that position; otherwise the function entry at
        // mFunctionIndex is used, which must then be a valid array index, as setIndex makes it for
        // the search, play log and person screens.
        restoreChannelBg();
        if (StaticConst.mChannelIndex > 2) {
            ((MenuChannelTextView) ((RelativeLayout) linear_menu.getChildAt(StaticConst.mChannelIndex)).getChildAt(0)).setSelectedStyle();
        } else {
            functionMenu[StaticConst.mFunctionIndex].setSelectedStyle();
        }
    }

    private void restoreChannelBg() {
        // Expects linear_menu to hold a RelativeLayout at each channel model position; only
        // children that are MenuChannelTextView get their text colour reset, but every one gets
        // the plain background.
        for (int j = 0; j < StaticConst.getChannelModels().size(); j++) {
            RelativeLayout relativeLayout = (RelativeLayout) linear_menu.getChildAt(j);
            relativeLayout.setBackgroundResource(R.drawable.menu_bg_c1);
            if (relativeLayout.getChildAt(0) instanceof MenuChannelTextView) {
                ((MenuChannelTextView) relativeLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.menu_text_gray));
            }
        }
    }

    private void resetMenubarLocation() {
    }

    /**
     * 初始化菜单条
     */
    public void initMenuBar() {
        // Builds the menu bar only once per activity, passing this activity for both listener
        // roles, and caches its parts for the restyling and scroll methods.
        if (menuBar == null) {
            menuBar = new MenuBar(this, this, this);
            functionMenu = menuBar.getFunctionMenu();
            scroll_menu = menuBar.getScroll_menu();
            linear_menu = menuBar.getLinear_menu();
        }
    }

    private void setIndex() {
        // The first matching type wins. The home screen selects channel 3 with no function entry;
        // search, play log and person select positions 1, 2 and 0 for both indexes.
        // ChannelActivity only clears the function index and keeps the channel index set by
        // clickRadioGroup.
        if (this instanceof C1MainActivity) {
            StaticConst.mChannelIndex = 3;
            StaticConst.mFunctionIndex = -1;
        } else if (this instanceof SearchActivity) {
            StaticConst.mChannelIndex = 1;
            StaticConst.mFunctionIndex = 1;
        } else if (this instanceof PlayLogActivity) {
            StaticConst.mChannelIndex = 2;
            StaticConst.mFunctionIndex = 2;
        } else if (this instanceof PersonActivity) {
            StaticConst.mChannelIndex = 0;
            StaticConst.mFunctionIndex = 0;
        } else if (this instanceof ChannelActivity) {
            StaticConst.mFunctionIndex = -1;
        }
    }

    /**
     * 菜单条随着焦点的移动自动移动
     *
     * @param scrollX
     */
    protected void setMenuBarScroll(final int scrollX) {
        // Posting defers the scroll until the view has been laid out; a scrollX of 0 is ignored,
        // so this cannot scroll back to the start.
        if (scrollX != 0) {
            scroll_menu.post(new Runnable() {
                public void run() {
                    scroll_menu.scrollTo(scrollX, 0);
                }
            });
        }
    }

    /**
     * 菜单按钮点击切换事件。
     */
    public boolean onClickInMiddle(int index) {
        boolean clickRet = false;
        // Ignores the click when offline or when that function is already selected. Both indexes
        // are set to the same index, and the channel model at that position decides the target by
        // its recommend id.
        if (isNetworkAvailable() && StaticConst.mFunctionIndex != index) {
            StaticConst.mFunctionIndex = index;
            StaticConst.mChannelIndex = index;

            ChannelModel model = StaticConst.getChannelModels().get(index);
            // For play log and user, isOpenApkPay selects which of the two screen variants opens;
            // search has only one target.
            if (model.getRecommendId().equals("playlog")) {
                StaticConst.colNm1 = "播放记录";
                if (StaticConst.userInfo.isOpenApkPay()) {
                    switchActivity(PersonHistoryActivity.class, false);
                } else {
                    switchActivity(PlayLogActivity.class, false);
                }
            }
            if (model.getRecommendId().equals("search")) {
                StaticConst.colNm1 = "搜索";
                switchActivity(SearchActivity.class, false);
            }
            if (model.getRecommendId().equals("user")) {
                if (StaticConst.userInfo.isOpenApkPay()) {
                    switchActivity(PersonCenterActivity.class, false);
                } else {
                    switchActivity(PersonActivity.class, false);
                }
            }
            // Reports true whenever the selection changed, even if the recommend id matched none
            // of the three cases and no screen was opened.
            clickRet = true;
        }
        return clickRet;
    }

    private void switchActivity(Class<?> targetClass, boolean onOneActivity) {
        Intent intent = new Intent(this, targetClass);
        // Opens the target with CLEAR_TOP and a report log. This screen is finished unless
        // closeActivity finds one of the four menu screens on top, in which case only the
        // transition animation is applied.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        LogReportUtil.sendLogPo(26000, 0, null);

        AppUtils.debugLog(String.valueOf(closeActivity()));

        if (closeActivity()) {
            finish();
        } else {
            AppUtils.overridePendingTransition(this);
        }
    }

    /**
     * Empty default for subclasses that register this activity as a focus listener.
     */
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Default click handler only writes a debug line; subclasses override it to react to their own
     * views.
     */
    public void onClick(View v) {
        AppUtils.debugLog(":;;;;;;;;;;;;");
    }

    public void onClickInTwoSides(View view, int position) {
        // A channel click is ignored when offline or when it is already selected; the function
        // index is cleared so setMenuStyle highlights the channel instead.
        if (isNetworkAvailable() && StaticConst.mChannelIndex != position) {
            StaticConst.mChannelIndex = position;
            StaticConst.mFunctionIndex = -1;
            clickRadioGroup(position);
        }
    }

    /**
     * 点击频道菜单时跳转到对应栏目页面
     *
     * @param position 频道位置
     */
    protected void clickRadioGroup(int position) {
        StaticConst.mChannelIndex = position;
        String recommendId = StaticConst.getChannelModels().get(position)
                .getRecommendId();
        String name = StaticConst.getChannelModels().get(position).getTitle();
        String type = StaticConst.getChannelModels().get(position).getType();
        String url = StaticConst.getChannelModels().get(position).getUrl();
        // ChannelActivity is the default target. "index" goes to the home screen with CLEAR_TOP
        // and also starts a home data reload; "sports" goes to SportsActivity; "iptv" and any
        // other id keep the default and differ only in the report code.
        Intent intent = new Intent(this, ChannelActivity.class);

        if ("index".equals(recommendId)) {
            getHomeInfo();
            intent = new Intent(this, C1MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // 统计log
            LogReportUtil.sendLogPo(26002, 0, null);
        } else if ("sports".equals(recommendId)) {
            intent = new Intent(this, SportsActivity.class);
            // 统计log
            LogReportUtil.sendLogPo(26001, 0, null);
        } else if ("iptv".equals(recommendId)) {
            // 统计log
            LogReportUtil.sendLogPo(26000, 0, null);
        } else {
            // 统计log
            LogReportUtil.sendLogPo(26000, 0, null);
        }

        // Every target gets the channel's recommend id, title, type and url as extras, whichever
        // branch chose it.
        intent.putExtra("ChannelRecommendId", recommendId);
        intent.putExtra("ChannelRecommendName", name);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        startActivity(intent);
        AppUtils.overridePendingTransition(this);
        // Unlike switchActivity, the transition is applied before the finish decision, so it
        // happens in both cases.
        if (closeActivity()) {
            finish();
        }
    }

    /***
     * 跳转到第三方直播应用
     */
    public boolean openThirdAPK() {

        boolean ret = false;
        // ottLiveGroup selects the external live app: "1" and "2" each launch one, while any other
        // value returns false without launching; the field must be non-null.
        if (StaticConst.ottLiveGroup.equals("1")) {
            ret = openCQIptv();
        } else if (StaticConst.ottLiveGroup.equals("2")) {
            ret = openSDGDLive();
        }

        return ret;
    }

    public boolean openSDGDLive() {
        boolean ret = false;
        Intent mIntent = new Intent();
        // Targets a fixed external component and launches only if an activity resolves for it,
        // using request code 998; the return value tells the caller whether a launch happened.
        ComponentName comp = new ComponentName("com.xike.xkliveplay",
                "com.xike.xkliveplay.activity.launch.ActivityLaunch");
        mIntent.setComponent(comp);
        if (hasApplication(mIntent)) {
            AppUtils.debugLog("have com.example.loop");
            mIntent.setComponent(comp);
            mIntent.setAction("android.intent.action.MAIN");
            startActivityForResult(mIntent, 998);
            ret = true;
        } else {
            AppUtils.debugLog("no! com.example.loop");
        }
        return ret;
    }

    public boolean openCQIptv() {
        boolean ret = false;
        Intent mIntent = new Intent();
        ComponentName comp = new ComponentName("com.letv.iptv",
                "com.letv.iptv.activity.IptvMainActivity");
        mIntent.setComponent(comp);
        if (hasApplication(mIntent)) {
            AppUtils.debugLog("have com.example.loop");
            AppUtils.debugLog(StaticConst.IptvAuthState);
            // Hands the upgrade server and current auth state to the external app as extras before
            // launching.
            mIntent.putExtra("UpgradeServer", StaticConst.UpgradeServer);
            mIntent.putExtra("IptvAuthState", StaticConst.IptvAuthState);
            mIntent.setAction("android.intent.action.MAIN");
            startActivityForResult(mIntent, 998);
            ret = true;
        } else {
            AppUtils.debugLog("no! com.example.loop");
        }

        return ret;

    }

    // 判断apk是否已安装
    public boolean hasApplication(Intent intent) {
        PackageManager packageManager = getPackageManager();
        // True when at least one installed activity resolves the explicit intent, which is how
        // both launchers check that the external app is installed.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                0);
        return list.size() > 0;
    }

    protected boolean closeActivity() {
        boolean closeFlag = true;
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top activity of the most recent task, so the list must not be empty.
        // The match is by substring: a top class ending in ".PlayLogActivity" returns false,
        // keeping the caller alive, while any other class returns true.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(2);
        ComponentName cn = list.get(0).topActivity;
        if (cn.getClassName().indexOf("C1MainActivity") != -1
                || cn.getClassName().indexOf("SearchActivity") != -1
                || cn.getClassName().indexOf("PlayLogActivity") != -1
                || cn.getClassName().indexOf("PersonActivity") != -1) {
            closeFlag = false;
        }

        return closeFlag;
    }

    public void onSwitchModeOver(boolean mode) {

    }

    public void doPlayMovie(int index, Content content, SubContent subContent, int streamSelectedIndex) {
        // Replaces the progress dialog with a video loading one only when an earlier dialog exists
        // and is not showing.
        if (pBar != null && !pBar.isShowing()) {
            pBar = new MsgUtil(BaseActivity.this).createProgressDialog(getString(R.string.msg_video_loading));
        }

        // Clears PlayParam's stored list before building a single movie param at position 0. The
        // stream index picks both the sub content from the content's list and the stream within
        // it.
        PlayParam.clearAllPlayParam();
        PlayParam pp = PlayParam.createPlayParam(0, content, null, content.getSubContentList().get(streamSelectedIndex), streamSelectedIndex);
        doPlay(pp);
    }

    public void doPlayTv(int index, Content programContent, Content seriesContent, SubContent subContent, int streamSelectedIndex) {
        if (pBar != null && !pBar.isShowing()) {
            pBar = new MsgUtil(BaseActivity.this).createProgressDialog(getString(R.string.msg_video_loading));
        }

        PlayParam pp = PlayParam.createPlayParam(index, programContent, seriesContent, subContent, streamSelectedIndex);
        // Builds the param for the chosen episode and fills PlayParam's stored list from the
        // program content, which doPlayMovie clears instead.
        PlayParam.initPlayParamList(index, programContent, streamSelectedIndex);
        doPlay(pp);
    }

    public void doPlay(final PlayParam param) {
        // Does nothing when offline, apart from the dialog. Otherwise the checks run on a new
        // thread in this order: a user exists, auth succeeded, play is allowed, then the
        // single-order result code.
        if (isNetworkAvailable()) {
            if (handler == null) {
                handler = new Handler();
            }
            new Thread() {
                @Override
                public void run() {
                    // The message starts as a failure; only the allowed branch sets what to 1, and
                    // the inner failures set it back to 0 with their own text.
                    Message msgObj = new Message();
                    msgObj.what = 0;
                    Bundle data = new Bundle();
                    UserInfo userInfo = StaticConst.userInfo;
                    if (userInfo != null) {
                        if (userInfo.isAuthSuccess()) {
                            if (userInfo.allowPlay()) {
                                msgObj.what = 1;

                                PlayParam tempParam = param;
                                DanDianOrder danDianOrder = new AuthDataService().getDanDianOrder(tempParam);
                                // Result code "0" means play may go ahead: a missing url is
                                // fetched first, and the player opens only if a url was found,
                                // otherwise a fetch failure is reported.
                                if ("0".equals(danDianOrder.getRsModel().getResultCode())) {
                                    AppUtils.debugLog("delay!", "" + tempParam.getPlayUrl());
                                    if (StringUtils.isEmpty(tempParam.getPlayUrl())) {
                                        tempParam = DetailDataService.getPlayUrl(
                                                StaticConst.EpgUrl, tempParam);
                                    }
                                    if (StringUtils.isNotEmpty(tempParam.getPlayUrl())) {
                                        danDianOrder.setPlayParam(tempParam);
                                        doPlayActivity(danDianOrder, BaseActivity.this);
                                    } else {
                                        msgObj.what = 0;
                                        data.putString("msgStr", getString(R.string.msg_get_playurl_fail));
                                    }

                                } else if ("207".equals(danDianOrder.getRsModel().getResultCode())) {
                                    AppUtils.debugLog("delay!", "" + tempParam.getPlayUrl());
                                    if (StringUtils.isEmpty(tempParam.getPlayUrl())) {
                                        tempParam = DetailDataService.getPlayUrl(
                                                StaticConst.EpgUrl, tempParam);
                                    }
                                    AppUtils.debugLog("delay!", "" + tempParam.getPlayUrl());
                                    danDianOrder.setPlayParam(tempParam);
                                    if (StaticConst.isPreWatch) {
                                        doPlayActivity(danDianOrder, BaseActivity.this);
                                    } else {
                                        doOrder(danDianOrder);
                                    }
                                } else {
                                    // Any other result code is reported with the server's
                                    // description text.
                                    msgObj.what = 0;
                                    data.putString("msgStr", danDianOrder.getRsModel().getDescription());
                                }

                            } else {
                                data.putString("msgStr", getString(R.string.msg_leave_network_no_show));
                            }
                        } else {
                            data.putString("msgStr", getString(R.string.msg_login_fail));
                        }
                    } else {
                        data.putString("msgStr", getString(R.string.msg_no_user));
                    }

                    msgObj.setData(data);
                    // Sent in every branch, so handler must already be set; a Handler created in
                    // doPlay is bound to the looper of the thread that called doPlay.
                    handler.sendMessage(msgObj);
                }
            }.start();
        }
    }

    // 跳转到订购页面
    public void doOrder(OrderPage orderPage, PlayParam pp) {
        Intent intent = new Intent();
        Bundle myBundel = new Bundle();
        // Attaches the param to the order page and sends it serialized under "data" to
        // OrderActivity, started without a result.
        orderPage.setPlayParam(pp);
        myBundel.putSerializable("data", orderPage);
        intent.putExtras(myBundel);
        intent.setClass(this, OrderActivity.class);
        startActivity(intent);

    }

    public void doOrder(DanDianOrder danDianOrder) {
        Intent intent = new Intent();
        Bundle myBundel = new Bundle();
        // The single-order screen reads the order under "danDianOrder", while the player uses
        // "DanDianOrder"; the keys differ in case and each receiver must use its own.
        myBundel.putSerializable("danDianOrder", danDianOrder);
        intent.putExtras(myBundel);
        intent.setClass(this, PersonSingleOrderActivity.class);
        startActivity(intent);
    }

    public void doPlayActivity(PlayParam pp, BaseActivity activity) {
        // Logs the play in the background before starting PlayVodActivity with request code 100;
        // the activity argument is used only as the intent's context, and StaticConst.userInfo
        // must be set.
        savePlayLog(pp.getSubContentId(), pp.getColumnContentId(),
                StaticConst.userInfo.getBmsUserId());
        Intent itemIntent = new Intent();
        Bundle myBundel = new Bundle();
        myBundel.putSerializable("playParam", pp);
        itemIntent.putExtras(myBundel);
        itemIntent.setClass(activity, PlayVodActivity.class);
        startActivityForResult(itemIntent, 100);
    }

    public void doPlayActivity(DanDianOrder danDianOrder, BaseActivity activity) {
        // Same flow as the PlayParam overload, but the whole order object is sent to the player so
        // it carries its param with it.
        savePlayLog(danDianOrder.getPlayParam().getSubContentId(), danDianOrder.getPlayParam().getColumnContentId(),
                StaticConst.userInfo.getBmsUserId());
        Intent itemIntent = new Intent();
        Bundle myBundel = new Bundle();
        myBundel.putSerializable("DanDianOrder", danDianOrder);
        itemIntent.putExtras(myBundel);
        itemIntent.setClass(activity, PlayVodActivity.class);
        startActivityForResult(itemIntent, 100);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request whose child returns code 112 finishes this activity too, but only while
        // isPlaying is true; the request code is not checked.
        if (resultCode == 112) {
            if (isPlaying) {
                finish();
            }
        }
    }

    /**
     * 获取播放信息，包括下载速率和预下载进度
     *
     * @param mUrl
     * @return
     */
    protected String getMovieInfo(String mUrl) {
        String result = null;
        // The url is Base64 encoded, with the default flags adding a line break, then URL-encoded
        // to fit the query of the local state service on port 16990; the state/ok request only
        // feeds a debug log.
        result = URLEncoder.encode(Base64.encodeToString(mUrl.getBytes(), Base64.DEFAULT));
        String jsonStr = HttpUtil.httpGetStrData(String.format("http://127.0.0.1:16990/state/play?url=%s", result));
        AppUtils.debugLog(HttpUtil.httpGetStrData("http://127.0.0.1:16990/state/ok"));
        AppUtils.debugLog(jsonStr);
        try {
            JSONObject jsonRoot = new JSONObject(jsonStr);

            if (jsonRoot != null) {
                JSONObject stateObject = jsonRoot.getJSONObject("state");

                if (stateObject != null) {
                    JSONObject resourceObject = stateObject.getJSONObject("resource");

                    if (resourceObject != null) {
                        // Yields "rate:progress" with the rate divided by 1000, e.g. download_rate
                        // 256000 and predownload_progress 40 give "256:40"; any JSON error returns
                        // null.
                        result = resourceObject.getInt("download_rate") / 1000 + ":"
                                + resourceObject.getInt("predownload_progress");
                    }
                }
            }

        } catch (JSONException e) {
            result = null;
        }

        return result;
    }

    private void getHomeInfo() {
        AppUtils.debugLog("");
        // Reloads home data on a new thread; GetData receives the current handler field, which may
        // still be null if no play has created one.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    new GetData(handler).getHomeDate();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }.start();
    }

    public String getNewDownloadURL(int vid) {
        String result = null;
        // Stream types are tried in this order until one yields a url. The signature is the MD5 of
        // the vid, a fixed string and "6", sent in lower case.
        String[] streamType = {"18", "17", "16", "1"};
        String key = vid + "PLAYURL_SIGN_KEY_PLACEHOLDER" + "6";
        key = MD5Util.getMD5String(key);
        int count = 0;
        // 按码流类型依次尝试，直到获得播放地址
        while (result == null && count < streamType.length) {
            String httpUrl = StaticConst.OttServiceDomain + "/apk/data/common/security/playurl/geturl/byvid.shtml?vid=" + vid + "&platid=6&key="
                    + key.toLowerCase() + "&vtype=" + streamType[count];
            AppUtils.debugLog(httpUrl);

            String response = HttpUtil.httpGetStrData(httpUrl);
            AppUtils.debugLog(response);

            try {
                JSONObject json = new JSONObject(response);
                String status = (Integer) json.get("statusCode") + "";
                // Success needs statusCode 1001 and a data array. Every data entry is scanned, and
                // break leaves only the inner loop, so a later entry with a matching vtype
                // replaces an earlier url.
                if (status.equals("1001") && json.optJSONArray("data") != null) {
                    JSONArray data = (JSONArray) json.get("data");
                    for (int m = 0; m < data.length(); m++) {
                        JSONArray infos = ((JSONObject) data.get(m)).getJSONArray("infos");
                        String mmsid = ((JSONObject) data.get(m)).getString("mmsid");
                        for (int i = 0; i < infos.length(); i++) {
                            JSONObject info = (JSONObject) infos.get(i);
                            String vtype = info.getString("vtype");
                            if (vtype.equals(streamType[count])) {
                                result = info.getString("mainUrl");
                                break;
                            }
                        }
                    }
                } else {
                    System.out.println("get url error! mid is :" + vid + " [" + streamType[count] + "] ");
                }
            } catch (JSONException e) {
                System.out.println("get url error! mid is :" + vid + " [" + streamType[count] + "] ");
            }
            count++;
        }

        return result;
    }

    protected String getVersionName(boolean isSimplify) {
        PackageManager packageManager = getPackageManager();
        String version = "";
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
            // With isSimplify, a fixed build prefix is removed from the version name; if the
            // package lookup throws, the empty default is returned.
            if (isSimplify) {
                version = version.replace("letv-ott-tv-apk-", "");

            }

        } catch (Exception e) {
            Log.e("", e.getMessage(), e);
        }

        return version;
    }

    /**
     * 统一设置View四个方向的焦点跳转
     */
    protected class NextFocusView {
        private View view;

        /**
         * Starts with all four focus directions pointing at the view itself, so focus stays put
         * until a setter redirects one side. Example: after new NextFocusView(button),
         * setNextFocusRightId(otherId) lets only the right key move focus.
         */
        NextFocusView(View view) {
            this.view = view;
            initNextFocusId(view.getId());
        }

        public void initNextFocusId(int id) {
            setNextFocusDownId(id);
            setNextFocusLeftId(id);
            setNextFocusRightId(id);
            setNextFocusUpId(id);
        }

        public void setNextFocusRightId(int nextFocusRightId) {
            view.setNextFocusRightId(nextFocusRightId);
        }

        public void setNextFocusLeftId(int nextFocusLeftId) {
            view.setNextFocusLeftId(nextFocusLeftId);
        }

        public void setNextFocusUpId(int nextFocusUpId) {
            view.setNextFocusUpId(nextFocusUpId);
        }

        public void setNextFocusDownId(int nextFocusDownId) {
            view.setNextFocusDownId(nextFocusDownId);
        }
    }
}
