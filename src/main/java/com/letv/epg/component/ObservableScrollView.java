/*
 * ScrollView that passes each scroll position change on to one optional listener, so other code
 * can follow the scroll. The three constructors only hand their arguments to ScrollView.
 */
package com.letv.epg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.letv.epg.listener.ScrollViewListener;

/**
 * ScrollView that hands every scroll change on to its ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {
	/**
	 * Only one listener is kept: setting another replaces it, and null stops the forwarding.
	 */
	private ScrollViewListener scrollViewListener = null;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
