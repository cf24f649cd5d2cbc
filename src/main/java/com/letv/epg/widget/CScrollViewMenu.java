/*
 * Builds and drives a text menu inside an activity's LinearLayout, which sits in either a vertical
 * or a horizontal scroll container. The constructor only resolves views; the first select call
 * builds the items lazily through initMenuBar. Each item is a CTextViewMenu inside a
 * RelativeLayout and receives colors, drawables, its index, the click listener, a tag and this
 * object as its arrival listener. In that listener role it wraps focus from the first item to the
 * last and back, scrolling 100 px while needScroll holds. select focuses and styles one item and
 * clears the previously selected one.
 */
package com.letv.epg.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.letv.epg.listener.Intefaces;

import java.util.List;

public class CScrollViewMenu implements Intefaces.OnReginArrivedListener {
	private ScrollView scrollView;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout linearLayout;
	private Activity mActivity;
	private List<List<String>> listDatas; // 所有数据
	View.OnClickListener onClickListener;
	int menuText_noSelected = R1.TextView.Color_TextGray;
	int menuText_focused = R1.TextView.Color_TextWhite;
	int menuText_selected = R1.TextView.Color_TextBlue;

	boolean needScroll = true;
	boolean isInit = false;
	boolean isHorizontal = false;
	boolean isLoop = true;
	/**菜单项布局的背景资源 id，-1 表示不设背景*/
	int layoutBackgroundId ;
	int textSize;
	int marginSize;
	/**
	 * Child index of the item last marked selected, or -1 before any successful select; select
	 * uses it to clear the old item.
	 */
	int lastSelectIndex = -1;
	/**
	 * The endpoints for focus wrapping stay null until initMenuBar runs from the first select
	 * call.
	 */
	private View firstView = null;
	private View lastView = null;
	int back_noselect = R1.TextView.Drawable_back_noselect;
	int back_selected = R1.TextView.Drawable_back_selected;
	int menuCommonSelector = R1.TextView.Drawable_common_selector;
	boolean isSameBackground = true;
	/**
	 * CScrollViewMenu 构造方法
	 * 
	 * @param activity
	 * @param onClickListener
	 * @param scrollViewId
	 *            水平或者纵向滚动条 ID编号
	 * @param linearLayoutId
	 *            放置菜单项的布局 ID编号
	 * @param listDatas
	 *            数据源 其中 list.get(0) 为标题，list.get(1) 为参数
	 * @param layoutBackgroundId
	 *            菜单项布局的背景，-1 表示不设背景
	 * @param textSize
	 *            字体大小
	 * @param marginSize
	 *            文字边距
	 * @param isLoop
	 *            焦点到达首尾时是否循环
	 */
	public CScrollViewMenu(Activity activity, View.OnClickListener onClickListener, int scrollViewId, int linearLayoutId,
							 List<List<String>> listDatas, int layoutBackgroundId, int textSize, int marginSize, boolean isLoop) {
		this.mActivity = activity;
		this.onClickListener = onClickListener;
		this.listDatas = listDatas;
		this.layoutBackgroundId = layoutBackgroundId;
		this.textSize = textSize;
		this.marginSize = marginSize;
		this.isLoop  = isLoop;
		// The id must resolve to a view, or construction fails. A HorizontalScrollView is not a
		// ScrollView, so at most one of the two fields is set, and only the horizontal case sets
		// isHorizontal.
		View v = activity.findViewById(scrollViewId);
		if (v instanceof ScrollView) {
			scrollView = (ScrollView) v;
		}
		if (v == null) {
			throw new RuntimeException("scrollViewId not set well");
		}
		if (v instanceof HorizontalScrollView) {
			horizontalScrollView = (HorizontalScrollView) v;
			isHorizontal = true;
		}
		linearLayout = (LinearLayout) activity.findViewById(linearLayoutId);

	}

	public void setCommonSelector(int menuCommonSelector) {
		this.menuCommonSelector = menuCommonSelector;
	}
	public void setBackground(int back_noselect, int back_selected) {
		this.back_noselect = back_noselect;
		this.back_selected = back_selected;
	}
	public void setTextColor(int menuText_noSelected, int menuText_focused,
			int menuText_selected) {
		this.menuText_noSelected = menuText_noSelected;
		this.menuText_focused = menuText_focused;
		this.menuText_selected = menuText_selected;
	}
	
	public void setSameBackground(boolean isSameBackground){
		this.isSameBackground = isSameBackground;
	}

	@Override
	public boolean isHorizontal() {
		return isHorizontal;
	}

	/**
	 * When the first item has focus, focus jumps to the last item and the container scrolls 100 px
	 * toward its end unless needScroll was cleared. Returning true marks the move as handled.
	 */
	@Override
	public boolean checkMovePreAndDo() {
		boolean flag = false;
		if (firstView.hasFocus()) {
			if (needScroll && horizontalScrollView != null) {
				horizontalScrollView.scrollBy(100, 0);
			}
			if (needScroll && scrollView != null) {
				scrollView.scrollBy(0, 100);
			}
			

			lastView.requestFocus();
			flag = true;
		}
		return flag;
	}

	/**
	 * The mirror of checkMovePreAndDo: from the last item, focus wraps to the first and the
	 * container scrolls 100 px back.
	 */
	@Override
	public boolean checkMoveNextAndDo() {
		boolean flag = false;
		if (lastView.hasFocus()) {
			if (needScroll && horizontalScrollView != null) {
				horizontalScrollView.scrollBy(-100, 0);
			}
			if (needScroll && scrollView != null) {
				scrollView.scrollBy(0, -100);
			}

			firstView.requestFocus();
			flag = true;
		}
		return flag;
	}

	/**
	 * Existing children keep their own text and take the last entries of listDatas, so listDatas
	 * needs at least as many entries as there are children. New items for the leading entries are
	 * inserted at the front. With 5 entries and 2 existing children, child 0 gets entry 3 and
	 * child 1 gets entry 4; entries 0, 1 and 2 are then inserted at indices 0, 1 and 2, pushing
	 * the old children to 3 and 4.
	 */
	private void initMenuBar() {
		isInit = true;
		int childrenCount = linearLayout.getChildCount();
		for (int i = 0; i < childrenCount; i++) {
			RelativeLayout layout = (RelativeLayout) linearLayout.getChildAt(i);
			CTextViewMenu tv = (CTextViewMenu) layout.getChildAt(0);
			tv.setTextSize(textSize);
			initUI(layout, tv, tv.getText().toString(), listDatas.get(listDatas.size() + i - childrenCount).get(1), listDatas.size() + i - childrenCount);
		}
		for (int i = 0; i < listDatas.size() - childrenCount; i++) {
			RelativeLayout layout = new RelativeLayout(mActivity);
			CTextViewMenu tv = new CTextViewMenu(mActivity, textSize, marginSize);
			layout.addView(tv);
			linearLayout.addView(layout, i);
			String channelName = listDatas.get(i).get(0);
			initUI(layout, tv, channelName, listDatas.get(i).get(1), i);
		}
		
		// These are taken before any filler is appended, so lastView is the final menu item rather
		// than the filler.
		firstView = linearLayout.getChildAt(0);
		lastView = linearLayout.getChildAt(linearLayout.getChildCount()-1);
		// 菜单宽度不足屏幕宽度时，补一个带背景的布局填满剩余宽度，且不再滚动
		if(layoutBackgroundId != -1) {
			int screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
			int linearViewWidth = this.linearLayout.getWidth();
			// Example: a 1920 px screen and a 1500 px menu get a 420 px filler as tall as its
			// parent, and scrolling on wrap is switched off.
			if(screenWidth > linearViewWidth) {
				this.needScroll = false;
				RelativeLayout layout = new RelativeLayout(mActivity);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth - linearViewWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
				layout.setLayoutParams(layoutParams);
				linearLayout.addView(layout, linearLayout.getChildCount());
				setLayout(layout);
			}
					
		}
		
	}

	/**
	 * Entry 1 of the item's data becomes the view's tag. The text argument is either the existing
	 * text or entry 0, and i is the position in listDatas.
	 */
	private void initUI(RelativeLayout layout, CTextViewMenu childItem, String channelName, String tagChannelName, int i) {
		childItem.setTextColor(menuText_noSelected, menuText_focused, menuText_selected);
		childItem.setDrawbles(back_noselect, back_selected);
		childItem.setCommonSelector(menuCommonSelector);
		childItem.setSameBackground(isSameBackground);
		childItem.setHorizontal(isHorizontal);
		childItem.setText1(channelName);
		childItem.setIndex(i);
		setLayout(layout);
		childItem.setOnClickListener(onClickListener);
		childItem.setOnArrivedReginListner(this);
		childItem.setTag(tagChannelName);
	}

	private void setLayout(RelativeLayout layout) {
		layout.setGravity(Gravity.CENTER);
		if(layoutBackgroundId != -1) {
			layout.setBackgroundResource(layoutBackgroundId);
		} else {
			layout.setBackgroundResource(0);
		}
	}

	/**
	 * Builds the menu on first use. index is a child index; a filler child holds no view, so
	 * selecting it, or any index out of range, changes nothing, not even lastSelectIndex.
	 */
	public void select(int index) {
		if (!isInit) {
			initMenuBar();
		}
		RelativeLayout layout = (RelativeLayout) linearLayout.getChildAt(index);
		if (layout != null) {
			CTextViewMenu tv = (CTextViewMenu) layout.getChildAt(0);
			if (tv != null) {
				tv.requestFocus();
				tv.setSelectedStyle();
				if (lastSelectIndex != -1 && lastSelectIndex != index) {
					RelativeLayout lastLayout = (RelativeLayout) linearLayout.getChildAt(lastSelectIndex);
					if(lastLayout != null) {
						CTextViewMenu lastTv = (CTextViewMenu) lastLayout.getChildAt(0);
						if(lastTv != null) {
							lastTv.setSelect(false);
						}
					}
				}
				lastSelectIndex = index;
			}
		}
	}

	/**
	 * The loop flag passed to the constructor is what this listener reports for isCheckRegin.
	 */
	@Override
	public boolean isCheckRegin() {
		return isLoop;
	}
}
