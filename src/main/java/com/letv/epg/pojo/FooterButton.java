/*
 * Describes one footer button, a display name and the activity class it opens, and holds the fixed
 * name strings Footer uses plus a table of string resource ids addressed by button position.
 */
package com.letv.epg.pojo;

import com.letv.epg.activity.R;

import java.io.Serializable;

/**
 * 底部按钮
 */
public class FooterButton implements Serializable {
	public static final String NAME_INDEX = "首页";
	public static final String NAME_MY_CENTER = "个人中心";
	public static final String NAME_VOUCHER_CENTER = "充值中心";
	public static final String NAME_SEARCH = "搜索";
	public static final String NAME_SORT_SEARCH = "分类搜索";
	public static final String NAME_PRE_PAGE = "上一页";
	public static final String NAME_NEXT_PAGE = "下一页";

	/**
	 * Eleven resource ids, one per footer slot from 0 to 10; getButtonId maps a slot index into
	 * this table.
	 */
	public static final int[] FOOTER_BUTTON_IDS = { R.string.id_footer_0,
			R.string.id_footer_1, R.string.id_footer_2, R.string.id_footer_3,
			R.string.id_footer_4, R.string.id_footer_5, R.string.id_footer_6,
			R.string.id_footer_7, R.string.id_footer_8, R.string.id_footer_9,
			R.string.id_footer_10 };

	private String name;// 名字
	/**
	 * Raw Class type, so any class can be stored; nothing here checks that it is an activity.
	 */
	@SuppressWarnings("rawtypes")
	private Class nextActivity;// 下一个页面

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@SuppressWarnings("rawtypes")
	public Class getNextActivity() {
		return nextActivity;
	}

	@SuppressWarnings("rawtypes")
	public void setNextActivity(Class nextActivity) {
		this.nextActivity = nextActivity;
	}

	/**
	 * Returns the resource id for slots 0 to 10 and -1 for index 11 or more; for example
	 * getButtonId(2) gives id_footer_2 and getButtonId(11) gives -1. A negative index is not
	 * checked and indexes the array directly.
	 */
	public static int getButtonId(int index) {
		if (index < FOOTER_BUTTON_IDS.length) {
			return FOOTER_BUTTON_IDS[index];
		}
		return -1;
	}
}
