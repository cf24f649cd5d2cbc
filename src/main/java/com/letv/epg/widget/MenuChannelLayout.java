/*
 * Wraps one channel's text view so it can sit in the menu bar's linear layout. It creates a
 * MenuChannelTextView as its child at construction and passes the channel index, text, listener
 * and style calls through to it. The layout itself is not focusable, so focus lands on the text
 * view. Its id decides the text view's id unless setSpecialId overrides it.
 */
package com.letv.epg.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.letv.epg.activity.R;
import com.letv.epg.model.ChannelModel;

/**
 * Layout that wraps the text view of one channel in the menu bar
 * 
 */
public class MenuChannelLayout extends RelativeLayout {
	/** chanel name */
	String channelText;
	private MenuChannelTextView mChannelTextView = null;
	private Context mContext;
	LinearLayout.LayoutParams lp = null;

	public MenuChannelLayout(Context context) {
		super(context);
		init(context);
	}

	public MenuChannelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MenuChannelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The default gray background is set here, and setSelectedStyle on the child replaces it
	 * later. The child exists before any forwarding method can be called.
	 */
	private void init(Context context) {
		mContext = context;
		this.setGravity(Gravity.CENTER);
		this.setBackgroundResource(R.drawable.menu_bg_c1);
		mChannelTextView = new MenuChannelTextView(mContext);
		this.addView(mChannelTextView);
		setFocusable(false);

	}

	/** get ChannelText */
	public String getChannelText() {
		return channelText;
	}

	public MenuChannelTextView getmChannelTextView() {
		return mChannelTextView;
	}

	public void makeRightNotMove() {
		this.mChannelTextView.makeRightNotMove();
	}

	public void restoreChannelStyle() {
		this.mChannelTextView.restoreChannelStyle();
	}

	public void setChannelIndex(int mChannelIndex) {
		this.mChannelTextView.setChannelIndex(mChannelIndex);
	}

	/** set channelText */
	public void setChannelText(ChannelModel item, Activity mContext) {

		this.mChannelTextView.setChannelText(item, mContext);
	}

	@Override
	public void setId(int id) {
		// The text view keeps an id offset from the layout's, so 235060 gives 238264. setSpecialId
		// must come after this call, or this call overwrites it.
		super.setId(id);
		// the text view id is offset from the layout id
		this.mChannelTextView.setId(id + 3204);
	}

	public void setOnMenuBtnClickedListener(
			MenuChannelTextView.OnMenuTwoSideClickedListener onMenuTwoSideClickedListener) {

		this.mChannelTextView.setOnMenuBtnClickedListener(onMenuTwoSideClickedListener);

	}

	public void setSelectedStyle() {
		this.mChannelTextView.setSelectedStyle();
	}

	/**
	 * Gives the text view an arbitrary id, which MenuBar uses to make the last channel's text id
	 * equal the layout id.
	 */
	public void setSpecialId(int id) {

		this.mChannelTextView.setId(id);
	}

	public void setmChannelTextView(MenuChannelTextView mChannelTextView) {
		this.mChannelTextView = mChannelTextView;
	}

}
