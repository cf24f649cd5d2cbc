package com.letv.epg.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One-line title that scrolls its text as a marquee all the time: it reports itself focused, so
 * the marquee runs without the view holding the focus.
 */
public class MaqueenTextView extends TextView {

	public MaqueenTextView(Context context) {
		super(context);
		init();
	}

	public MaqueenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MaqueenTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
