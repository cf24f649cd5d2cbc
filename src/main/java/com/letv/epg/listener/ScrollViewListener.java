/*
 * Declares a single callback for a scroll change that takes four int values.
 */
package com.letv.epg.listener;

public interface ScrollViewListener {
	void onScrollChanged(int l, int t, int oldl, int oldt );
}
