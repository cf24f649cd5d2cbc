/*
 * Builds the top menu bar inside an activity's layout and handles its focus. The first three
 * channel models from StaticConst map onto three function text views already in the layout. Every
 * later channel gets a new MenuChannelLayout appended to linear_menu, and a filler view pads the
 * bar to 1280 pixels wide. The constructor builds the bar first and then reads the last channel it
 * created, and dispatchKeyEvent uses that channel to wrap focus between both ends of the bar.
 * getCurPageMenubarId turns StaticConst.mChannelIndex into the id of a focusable menu view, which
 * requestFocus and the next-focus setters use.
 */
package com.letv.epg.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.epg.activity.BaseActivity;
import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;

/**
 * top menu
 * 
 */
public class MenuBar extends BaseActivity {

	/** CLASS NAME */
	private static final String TAG = MenuBar.class.getSimpleName();

	/** functionName length */
	public static final int FUNCTION_LEN = 3;

	/** activity context */
	private Activity mContext;

	/** view ids of the three function menus */
	private int[] functionView = { R.id.menu_pos1, R.id.menu_pos2, R.id.menu_pos3 };

	/** function text array */
	protected MenuFunctionTextView[] functionMenu;

	/** horizontal scroll View include menu */
	private HorizontalScrollView scroll_menu;

	/** linear layout to show channels */
	private LinearLayout linear_menu;

	/** key Left flag */
	private boolean keyLeft = false;

	/** key Right flag */
	private boolean keyRight = false;

	/** listener for clicks on the function menus */
	private MenuFunctionTextView.OnClickMiddleListener middleListener;

	/** listener for clicks on the channel menus */
	private MenuChannelTextView.OnMenuTwoSideClickedListener menuTwoSideClickedListener;

	/** first function menu view */
	private View firstMenu;

	/** text view of the last channel */
	private MenuChannelTextView lastView;

	/** last channel Layout */
	private MenuChannelLayout lastChannel;

	/**
	 * initMenuBar must run before initMenuBarFocus, because it sets lastChannel, which
	 * initMenuBarFocus reads.
	 */
	public MenuBar(Activity mContext, MenuFunctionTextView.OnClickMiddleListener middleListener,
			MenuChannelTextView.OnMenuTwoSideClickedListener menuTwoSideClickedListener) {
		super();
		this.mContext = mContext;
		this.middleListener = middleListener;
		this.menuTwoSideClickedListener = menuTwoSideClickedListener;
		initMenuBar(mContext);
		initMenuBarFocus();

	}

	/**
	 * Finds the channel whose recommend id equals s and returns the id of the first child at the
	 * same position in linear_menu. Position i of the channel list and child i of the layout are
	 * taken to be the same entry. For example, the last of six channels is at j=5 and returns
	 * 235062, because setSpecialId gave its text view the layout's own id.
	 */
	private int getMenuBarSomeId(String s) {

		for (int i = 0; i < StaticConst.getChannelModels().size(); i++) {
			if (s.equals(StaticConst.getChannelModels().get(i).getRecommendId())) {
				RelativeLayout textRelative = (RelativeLayout) linear_menu.getChildAt(i);
				return textRelative.getChildAt(0).getId();

			}

		}

		// When no channel matches, it searches again with the current channel's recommend id.
		return getMenuBarSomeId(StaticConst.getChannelModels().get(StaticConst.mChannelIndex).getRecommendId());
	}

	/**
	 * lastView is set only when a channel layout was built, which needs more than three channel
	 * models.
	 */
	private void initMenuBarFocus() {
		firstMenu = mContext.findViewById(R.id.menu_pos1);
		if (lastChannel != null) {
			lastView = lastChannel.getmChannelTextView();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean dis = false;
		// Acts on key down and repeat events only. Left on the first function menu scrolls the bar
		// back and jumps to the last channel. The method returns true only when it moved focus
		// itself.
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() != KeyEvent.ACTION_UP) {

			if (firstMenu != null && firstMenu.hasFocus() && lastView != null) {
				scroll_menu.scrollBy(-100, 0);
				dis = true;
				lastView.requestFocus();
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() != KeyEvent.ACTION_UP) {

			// Right on the last channel scrolls forward and wraps to the first function menu. This
			// works with makeRightNotMove, which otherwise keeps focus on the last channel.
			if (firstMenu != null && lastView != null && lastView.hasFocus()) {
				scroll_menu.scrollBy(100, 0);
				dis = true;
				firstMenu.requestFocus();
			}
		}
		return dis;
	}

	/**
	 * Returns 0 when there is no channel list or the current entry is null.
	 */
	public int getCurPageMenubarId(Activity mContext) {

		if ((StaticConst.getChannelModels() == null) || (StaticConst.getChannelModels().get(StaticConst.mChannelIndex) == null)) {
			return 0;
		} else {

			return getMenuBarSomeId(StaticConst.getChannelModels().get(StaticConst.mChannelIndex).getRecommendId());
		}

	}

	public MenuFunctionTextView[] getFunctionMenu() {
		return functionMenu;
	}

	public LinearLayout getLinear_menu() {
		return linear_menu;
	}

	public HorizontalScrollView getScroll_menu() {
		return scroll_menu;
	}

	/**
	 * init Menu bar
	 * 
	 * @param mContext
	 *            activity
	 */
	protected void initMenuBar(Activity mContext) {
		// init view
		int channelLength = 3;
		// The views are looked up only on the first call, so channelLength stays 3 on later calls.
		// With no channel models the method returns here, leaving functionMenu allocated but
		// empty.
		if (scroll_menu == null) {

			scroll_menu = (HorizontalScrollView) mContext.findViewById(R.id.menu);
			functionMenu = new MenuFunctionTextView[functionView.length];
			linear_menu = (LinearLayout) mContext.findViewById(R.id.linear_menu);
			if (StaticConst.getChannelModels() == null) {
				return;
			}
			channelLength = StaticConst.getChannelModels().size();

		}
		// add channel to Linear layout
		for (int j = 0; j < StaticConst.getChannelModels().size(); j++) {
			// The first three slots reuse views from the layout, and setStyle picks each one's
			// background from its channel's recommend id.
			if (j < FUNCTION_LEN) {
				functionMenu[j] = (MenuFunctionTextView) mContext.findViewById(functionView[j]);
				functionMenu[j].setStyle(j, mContext);
				functionMenu[j].setOnClickMiddleListener(middleListener);
			} else {
				// MenuChannelLayout.setId also gives the inner text view the id 235057 + j + 3204.
				MenuChannelLayout menuChannelLayout = new MenuChannelLayout(mContext);
				menuChannelLayout.setOnMenuBtnClickedListener(menuTwoSideClickedListener);
				menuChannelLayout.setChannelIndex(j);
				menuChannelLayout.setChannelText(StaticConst.getChannelModels().get(j), mContext);
				// channel layout ids are based on 235057
				menuChannelLayout.setId(235057 + j);

				// add last channel
				if (j == channelLength - 1) {

					// For the last channel the text view takes the layout's id instead. For
					// example, with six channels it gets 235062 rather than 238266, and right-key
					// focus is pinned to itself.
					this.lastChannel = menuChannelLayout;
					menuChannelLayout.setSpecialId(235057 + j);
					menuChannelLayout.makeRightNotMove();
				}
				linear_menu.addView(menuChannelLayout);
			}
		}

		// fill the rest of a 1280 wide menu bar with background
		linear_menu.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Measuring with UNSPECIFIED gives the bar's natural width. If the channels measure 1000,
		// a 280 by 102 filler with id 98701 is added.
		int len = linear_menu.getMeasuredWidth();
		if (len < 1280) {

			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(1280 - len, 102);
			RelativeLayout rl = new RelativeLayout(mContext);
			rl.setId(98701);
			rl.setBackgroundResource(R.drawable.menu_bg_c1);

			linear_menu.addView(rl, relativeParams);
		}

	}

	/**
	 * Focuses the menu view of the current channel as resolved by getCurPageMenubarId.
	 */
	public void requestFocus() {

		mContext.findViewById(getCurPageMenubarId(mContext)).requestFocus();

	}

	/**
	 * Points down-focus from each given view at the current channel's menu view.
	 */
	public void setDownFocusToMenubar(int[] id) {

		int j = getCurPageMenubarId(mContext);

		for (int i = 0; i < id.length; i++) {

			mContext.findViewById(id[i]).setNextFocusDownId(j);
		}

	}

	public void setFunctionMenu(MenuFunctionTextView[] functionMenu) {
		this.functionMenu = functionMenu;
	}

	public void setLinear_menu(LinearLayout linear_menu) {
		this.linear_menu = linear_menu;
	}

	public void setScroll_menu(HorizontalScrollView scroll_menu) {
		this.scroll_menu = scroll_menu;
	}

	/**
	 * Sets up-focus on the first child of one slot per channel model, covering function menus and
	 * channels alike.
	 */
	public void setUpFocusFromMenubar(int id) {

		for (int i = 0; i < StaticConst.getChannelModels().size(); i++) {

			RelativeLayout textRelative = (RelativeLayout) linear_menu.getChildAt(i);
			textRelative.getChildAt(0).setNextFocusUpId(id);

		}

	}

}
