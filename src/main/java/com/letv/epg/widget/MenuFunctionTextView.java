/*
 * One of the three fixed function entries at the start of the menu bar. setStyle stores its slot
 * index and picks a background selector from the recommend id of the channel model in that slot:
 * "user", "search" or "playlog". For "user", the selector depends on StaticConst.isEXP. A click
 * clears highlights across the bar, highlights this view's parent and passes the slot index to the
 * middle listener.
 */
package com.letv.epg.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.ChannelModel;

import java.util.List;

public class MenuFunctionTextView extends TextView implements View.OnClickListener {
	/**
	 * define handle method when this left view is clicked.
	 * 
	 */
	public interface OnClickMiddleListener {
		public boolean onClickInMiddle(int currentIndex);
	}
	LinearLayout.LayoutParams lp = null;

	public MenuFunctionTextView(Context context) {
		super(context);
		init();
	}

	public MenuFunctionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MenuFunctionTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/** current textView index */
	private int mCurIndex;
	/** middle function */
	private MenuFunctionTextView.OnClickMiddleListener onClickMiddleListener;

	/**
	 * Unlike the channel version, this also sets gray text on the first child of every slot, so
	 * each of those children must be a TextView.
	 */
	private void clear() {
		RelativeLayout itemchannel = (RelativeLayout) this.getParent();
		LinearLayout menu_linear = (LinearLayout) itemchannel.getParent();
		for (int i = 0; i < StaticConst.getChannelModels().size(); i++) {
			RelativeLayout itemView = (RelativeLayout) menu_linear.getChildAt(i);
			itemView.setBackgroundResource(R.drawable.menu_bg_c1);

			TextView tmp = (TextView) itemView.getChildAt(0);
			if (tmp instanceof MenuChannelTextView) {
				((MenuChannelTextView) itemView.getChildAt(0)).setTextColor(getResources().getColor(R.color.menu_text_gray));
			}

			tmp.setTextColor(getResources().getColor(R.color.menu_text_gray));
		}
	}


	private void init() {

		setOnClickListener(this);

		setFocusable(true);

	}

	public MenuFunctionTextView.OnClickMiddleListener getOnClickMiddleListener() {
		return onClickMiddleListener;
	}

	/**
	 * handle method when MenuFunctionTextView is clicked.
	 * 
	 * @param v
	 *            View
	 * 
	 */
	@Override
	public void onClick(View v) {
		setSelectedStyle();
		if (onClickMiddleListener != null) {
			// The listener's boolean result is not used.
			onClickMiddleListener.onClickInMiddle(mCurIndex);
		}
	}

	public void setOnClickMiddleListener(MenuFunctionTextView.OnClickMiddleListener onClickMiddleListener) {
		this.onClickMiddleListener = onClickMiddleListener;
	}

	/**
	 * Clears every slot first and then highlights only this view's parent; its own text colour is
	 * left gray.
	 */
	public void setSelectedStyle() {
		
		this.clear();
		((RelativeLayout) this.getParent()).setBackgroundResource(R.drawable.menu_new);

	}

	/**
	 * @param index
	 *            textView index
	 * @param mContext
	 *            activity
	 */
	public void setStyle(int index, Activity mContext) {

		// index must be a valid position in the channel list, since the model at that position is
		// read.
		mCurIndex = index;
		List<ChannelModel> itemViews = StaticConst.getChannelModels();

		if (itemViews != null && itemViews.size() > 0) {

			ChannelModel item = itemViews.get(index);
			if (item != null) {

				String tag = item.getRecommendId();
				// The three tag checks are independent, and any other tag keeps the current
				// background.
				if (tag.equals("user")) {

					if (StaticConst.isEXP) {
						this.setBackgroundResource(R.drawable.menu_pc_selector_no);
					} else {

						this.setBackgroundResource(R.drawable.menu_pc_selector);
					}

				}
				if (tag.equals("search")) {

					this.setBackgroundResource(R.drawable.menu_search_selector);
				}
				if (tag.equals("playlog")) {

					this.setBackgroundResource(R.drawable.menu_history_selector);
				}

			}
		}
	}

}
