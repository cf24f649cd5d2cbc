/*
 * A focusable, single-line, centered TextView that serves as one entry in a menu. It tracks
 * whether it is the selected entry and switches text colors on focus changes. When it becomes
 * selected, it also restyles its whole row of sibling cells. Clicks go to the registered region
 * listener, cast to CScrollViewMenu, to select this entry's index. Key events go first to
 * ReginChecker with that same listener. The color, drawable, margin and orientation setters only
 * store values, so call them before setText1, setSelectedStyle or the next focus change, which
 * read them.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.listener.Intefaces;

public class CTextViewMenu extends TextView {
	/**
	 * Field initializers run before any constructor body, so init() in the one-, two- and
	 * three-argument constructors applies this system dimension. getDimension returns pixels, and
	 * setTextSize(float) then treats that number as scaled pixels.
	 */
	float textSize = getContext().getResources().getDimension(android.R.dimen.app_icon_size);
	/**
	 * Used only by setText1: it becomes the left and right margins when isHorizontal is set,
	 * otherwise the top and bottom margins.
	 */
	int marginSize = 5;
	private Intefaces.OnReginArrivedListener onArrivedReginListner;
	/**
	 * Keeps the selected color after focus leaves; set by setSelectedStyle or setSelect.
	 */
	boolean isSelect;
	int index;
	RelativeLayout parent;
	int menuText_noSelected = R1.TextView.Color_TextGray;
	int menuText_focused = R1.TextView.Color_TextWhite;
	int menuText_selected = R1.TextView.Color_TextBlue;
	int back_noselect = R1.TextView.Drawable_back_noselect;
	int back_selected = R1.TextView.Drawable_back_selected;
	int menuCommonSelector = R1.TextView.Drawable_common_selector;
	int []Drawable_spec_selectors = R1.TextView.Drawable_spec_selectors;
	boolean isSameBackground = false;
	boolean isHorizontal = false;
	public CTextViewMenu(Context context) {
		super(context);
		init();
	}
	
	/**
	 * The int textSize widens to float; both fields are assigned before init() so that init uses
	 * them instead of the defaults.
	 */
	public CTextViewMenu(Context context,int  textSize,int marginSize) {
		super(context);
		this.textSize=textSize;
		this.marginSize=marginSize;
		init();
	}
	
	public void setSameBackground(boolean isSameBackground){
		this.isSameBackground=isSameBackground;
	}
	
	public void setIndex(int index){
		this.index=index;
	}
	
	public void setDrawbles(int back_noselect,int back_selected){
		this.back_noselect=back_noselect;
		this.back_selected=back_selected;
	}
	
	public void setCommonSelector(int menuCommonSelector){
		this.menuCommonSelector=menuCommonSelector;
	}
	
	/**
	 * An overload that does not recolor anything; init() already applied the old unselected color,
	 * so new colors show on the next focus change or selection.
	 */
	public void setTextColor(int menuText_noSelected,int menuText_focused,int menuText_selected){
		this.menuText_noSelected=menuText_noSelected;
		this.menuText_focused=menuText_focused;
		this.menuText_selected=menuText_selected;
	}
	
	public void setHorizontal(boolean isHorizontal){
		this.isHorizontal=isHorizontal;
	}

	public CTextViewMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CTextViewMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		this.setTextSize(textSize);
		this.setSingleLine(true);
		this.setGravity(Gravity.CENTER);
		setFocusable(true);
		setTextColor(getResources().getColor(menuText_noSelected));
	}
	
	/**
	 * Requires the listener to be a CScrollViewMenu and to be set before any click, because it is
	 * cast and called here.
	 */
	@Override
	public boolean performClick() {
		((CScrollViewMenu)onArrivedReginListner).select(index);
		return super.performClick();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Returns true when ReginChecker.exe reports the event handled; otherwise the event goes
		// through normal TextView dispatch.
		return ReginChecker.exe(event, onArrivedReginListner,hasFocus()) ? true : super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		// When focus arrives on a selected entry, its color is left as is, so it keeps the
		// selected color. When focus leaves, the color goes back to selected or unselected
		// depending on isSelect.
		if (focused) {
			if (!isSelect) {
				setTextColor(getResources().getColor(menuText_focused));
			} 
		} else {
			if (!isSelect) {
				setTextColor(getResources().getColor(menuText_noSelected));
			} else {
				setTextColor(getResources().getColor(menuText_selected));
			}
		}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}
	
	/**
	 * Resets every cell in the enclosing LinearLayout, including this entry's own. It gives each
	 * cell back_noselect only if the cell already has a background, and recolors the TextView at
	 * child 0.
	 */
	private void clear() {
		// Also stores the parent cell in the field that setSelectedStyle uses right after this
		// call.
		parent = (RelativeLayout) getParent();
		final LinearLayout linearLayout = (LinearLayout) parent.getParent();
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			final RelativeLayout child = (RelativeLayout) linearLayout.getChildAt(i);
			if (child.getBackground() != null) {
				child.setBackgroundResource(back_noselect);
			}
			if (child.getChildAt(0) instanceof TextView) {
				((TextView) child.getChildAt(0)).setTextColor(getResources().getColor(menuText_noSelected));
			}
		}
	}
	
	/**
	 * The order matters: clear() first resets every cell to unselected, then this entry's cell and
	 * text are marked selected, so exactly this cell ends up highlighted.
	 */
	public void setSelectedStyle() {
		isSelect = true;
		clear();
		if (parent.getBackground() != null) {
			parent.setBackgroundResource(back_selected);
		}
		setTextColor(getResources().getColor(menuText_selected));
	}
	
	public void setSelect(boolean isSelect){
		this.isSelect=isSelect;
	}

	/**
	 * Three fixed channel names get special selectors from Drawable_spec_selectors[0..2] unless
	 * isSameBackground is true. Those three branches set neither the text nor the layout params.
	 * Every other name is shown as text with the common selector. In all cases the name becomes
	 * the tag.
	 */
	public void setText1(String channelName) {
		if(!isSameBackground&&channelName.equalsIgnoreCase("用户中心")){
			setBackgroundResource(Drawable_spec_selectors[0]);
		}else if(!isSameBackground&&channelName.equalsIgnoreCase("搜索")){
			setBackgroundResource(Drawable_spec_selectors[1]);
		}else if(!isSameBackground&&channelName.equalsIgnoreCase("播放记录")){
			setBackgroundResource(Drawable_spec_selectors[2]);
		}else{
			// Wrap-content width and match-parent height. For example, with marginSize 5 and
			// isHorizontal true, the margins are 5 px left and 5 px right.
			android.widget.RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if(isHorizontal){
				layoutParams.setMargins(marginSize, 0,marginSize, 0);
			}else{
				layoutParams.setMargins(0, marginSize, 0, marginSize);
			}
			setLayoutParams(layoutParams);
			super.setText(channelName);
			setBackgroundResource(menuCommonSelector);
		}
		setTag(channelName);
	}
	
	public void setOnArrivedReginListner(Intefaces.OnReginArrivedListener onArrivedReginListner) {
		this.onArrivedReginListner = onArrivedReginListner;
	}
}
