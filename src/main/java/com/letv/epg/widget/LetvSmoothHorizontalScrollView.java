/*
 * A HorizontalScrollView that logs every key-down at error level under TAG and then defers to the
 * standard handling, so scrolling and focus behave exactly like the base class.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.HorizontalScrollView;

public class LetvSmoothHorizontalScrollView extends HorizontalScrollView{
	
	private static final String TAG = "LetvSmoothHorizontalScrollView";
	
	public LetvSmoothHorizontalScrollView(Context context) {
		super(context);
	}

	public LetvSmoothHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LetvSmoothHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The log is written before super handles the key, whether or not the key is consumed.
		Log.e(TAG, "LetvSmoothHorizontalScrollView onKeyDown");
		return super.onKeyDown(keyCode, event);
	}
}
