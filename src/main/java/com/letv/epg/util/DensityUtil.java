/*
 * Divides px by screen density, adding 0.5 to round: 301 px at density 2.0 gives 151.
 */
package com.letv.epg.util;

import android.content.Context;

/**
 * 像素与 dip 换算
 */
public class DensityUtil {

	public static int px2dip(Context context, int px) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}
}
