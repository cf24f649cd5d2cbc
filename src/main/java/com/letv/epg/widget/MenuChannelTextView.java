/*
 * A focusable, clickable text entry for one channel in the menu bar. Its colours depend on whether
 * its index equals the shared StaticConst.mChannelIndex: the current channel keeps blue text, and
 * the others switch between white and gray on focus. A click resets every entry in the bar,
 * highlights this one's parent and reports the channel index to the listener. setChannelText sizes
 * the view from the title length.
 */
package com.letv.epg.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.ChannelModel;
import com.letv.epg.util.AppUtils;

public class MenuChannelTextView extends TextView implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Callbacks for the channel entries in the bar; onClickInTwoSides is called with the clicked
	 * view and its channel index.
	 */
	public interface OnMenuTwoSideClickedListener {
		/**
		 * define click events on a channel
		 * 
		 * @param v
		 *            clicked view
		 * @param channelIndex
		 *            index of the clicked channel
		 */
		public void onClickInTwoSides(View v, int channelIndex);

		public void onSwitchModeOver(boolean isFirst);
	}

	/** channel index */
	private int mChannelIndex;
	/** listener */
	private OnMenuTwoSideClickedListener onMenuBtnClickedListener;

	public MenuChannelTextView(Context context) {
		super(context);
		init(context);
	}

	public MenuChannelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MenuChannelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Walks up to the bar's linear layout and resets the first N children, where N is the number
	 * of channel models. Each gets the gray background, and channel entries get gray text. The
	 * view must sit in a RelativeLayout inside a LinearLayout, or the casts fail.
	 */
	public void clear() {
		RelativeLayout itemchannel = (RelativeLayout) this.getParent();
		LinearLayout menu_linear = (LinearLayout) itemchannel.getParent();
		for (int i = 0; i < StaticConst.getChannelModels().size(); i++) {
			RelativeLayout itemView = (RelativeLayout) menu_linear.getChildAt(i);
			itemView.setBackgroundResource(R.drawable.menu_bg_c1);

			if (itemView.getChildAt(0) instanceof MenuChannelTextView) {
				((MenuChannelTextView) itemView.getChildAt(0)).setTextColor(getResources().getColor(R.color.menu_text_gray));

			}

		}
	}

	/**
	 * Clicks and focus changes are handled by this view itself.
	 */
	private void init(Context context) {

		setTextSize(context.getResources().getDimension(R.dimen.dimen_30sp));

		setSingleLine(true);
		setGravity(Gravity.CENTER);

		this.setTextColor(getResources().getColor(R.color.menu_text_gray));
		setFocusable(true);
		setOnClickListener(this);
		setOnFocusChangeListener(this);

	}

	public int getChannelIndex() {
		return mChannelIndex;
	}

	public OnMenuTwoSideClickedListener getOnMenuBtnClickedListener() {
		return onMenuBtnClickedListener;
	}

	/**
	 * Pressing right keeps focus on this view, which MenuBar uses for the last channel.
	 */
	public void makeRightNotMove() {
		this.setNextFocusRightId(this.getId());
	}

	@Override
	public void onClick(View v) {

		// All entries are cleared first so that only this one is left highlighted.
		clear();

		setSelectedStyle();

		if (onMenuBtnClickedListener != null) {
			onMenuBtnClickedListener.onClickInTwoSides(v, mChannelIndex);
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		AppUtils.debugLog(String.valueOf(StaticConst.mChannelIndex) + ":" + String.valueOf(mChannelIndex));
		if (hasFocus) {

			// The current channel keeps its blue text while focus moves, and only the frame
			// background changes for it.
			if (StaticConst.mChannelIndex != mChannelIndex) {
				setTextColor(getResources().getColor(R.color.white_text));
			}
			setBackgroundResource(R.drawable.mighty_frame_white);

		} else {

			if (StaticConst.mChannelIndex != mChannelIndex) {
				setTextColor(getResources().getColor(R.color.menu_text_gray));
			}

			setBackgroundDrawable(null);
		}

	}

	public void restoreChannelStyle() {
		this.clear();
	}

	public void setChannelIndex(int mChannelIndex) {
		this.mChannelIndex = mChannelIndex;
	}

	/** set channelText */
	public void setChannelText(ChannelModel item, Activity mContext) {

		// A null model shows two spaces, which has length 2 and so takes the 80dp width.
		String meunText;
		if (item != null) {

			meunText = item.getTitle();
		} else {
			meunText = "  ";
		}
		int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		int height = (int) mContext.getResources().getDimension(R.dimen.dimen_80dp);
		// Width follows the title length: 2 characters gives 80dp, 3 gives 106dp, 4 gives 138dp,
		// and any other length wraps its content. Height is always 80dp.
		switch (meunText.length()) {
		case 2:
			width = (int) mContext.getResources().getDimension(R.dimen.dimen_80dp);
			break;
		case 3:
			width = (int) mContext.getResources().getDimension(R.dimen.dimen_106dp);
			break;
		case 4:
			width = (int) mContext.getResources().getDimension(R.dimen.dimen_138dp);
			break;
		}
		RelativeLayout.LayoutParams textlp = new RelativeLayout.LayoutParams(width, height);
		// setMargins(left, top, right, bottom)
		textlp.setMargins(5, 0, 5, 0);
		this.setLayoutParams(textlp);
		// Marks the current channel when its text is set. This needs a parent, which
		// MenuChannelLayout provides by adding this view in its init.
		if (mChannelIndex == StaticConst.mChannelIndex) {
			// when init display channelName or channel changed ,selected font change
			setTextColor(getResources().getColor(R.color.menu_text_blue));
			// if the child,set the background
			setBackgroundResource(R.drawable.mighty_frame_white);
			setSelectedStyle();

		}
		setText(meunText);
	}

	public void setOnMenuBtnClickedListener(OnMenuTwoSideClickedListener onMenuBtnClickedListener) {
		this.onMenuBtnClickedListener = onMenuBtnClickedListener;
	}

	/**
	 * Highlights the wrapping layout rather than this view, and turns the text blue.
	 */
	public void setSelectedStyle() {

		((View) this.getParent()).setBackgroundResource(R.drawable.menu_new);
		setTextColor(getResources().getColor(R.color.menu_text_blue));

	}

}
