/*
 * Home-page model: recommendation lists for the left column, bottom row and focus images, a keyed
 * map of adverts and a list of notices. Each add or put method creates its collection on first
 * use, while the getters return null until something has been set or added. Static limits and a
 * table of string resource ids describe the bottom row's slots.
 */
package com.letv.epg.pojo;

import com.letv.epg.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页
 */
public class MainPage extends BasePage {

	/**
	 * Eleven resource ids for bottom slots 0 to 10; getBottomId maps a slot index to one of them.
	 */
	public static final int[] MAIN_BOTTOM_IDS = { R.string.id_main_bottom_0,
			R.string.id_main_bottom_1, R.string.id_main_bottom_2,
			R.string.id_main_bottom_3, R.string.id_main_bottom_4,
			R.string.id_main_bottom_5, R.string.id_main_bottom_6,
			R.string.id_main_bottom_7, R.string.id_main_bottom_8,
			R.string.id_main_bottom_9, R.string.id_main_bottom_10 };

	/**
	 * Static but not final, so these limits can be reassigned at runtime for every page;
	 * maxBottomColumn is 10 while the id table has 11 entries.
	 */
	public static int maxLeftColumn = 8;// 最多左侧列数
	public static int maxBottomColumn = 10;// 最多底部列数
	public static int maxFocusImg = 4;//焦点图图片数量
	
	private List<Recommend> listBottom;// 底部推荐位
	private List<Recommend> listLeft;// 左侧推荐位
	private List<Recommend> listFocus;//焦点图
	
	private Map<String, Advertise> adMap;// 广告图

	private List<Notice> listNotice;// 通知

	public List<Recommend> getListBottom() {
		return listBottom;
	}

	public void setListBottom(List<Recommend> listBottom) {
		this.listBottom = listBottom;
	}

	/**
	 * Creates the list on the first add, as addLeft, addFocus and addNotice do for their own
	 * lists.
	 */
	public void addBottom(Recommend bottom) {
		if (listBottom == null) {
			listBottom = new ArrayList<Recommend>();
		}
		listBottom.add(bottom);
	}

	public List<Recommend> getListLeft() {
		return listLeft;
	}

	public void setListLeft(List<Recommend> listLeft) {
		this.listLeft = listLeft;
	}

	public void addLeft(Recommend left) {
		if (listLeft == null) {
			listLeft = new ArrayList<Recommend>();
		}
		listLeft.add(left);
	}
	public List<Recommend> getListFocus() {
		return listFocus;
	}
	
	public void setListFocus(List<Recommend> listFocus) {
		this.listFocus = listFocus;
	}
	
	public void addFocus(Recommend focus) {
		if (listFocus == null) {
			listFocus = new ArrayList<Recommend>();
		}
		listFocus.add(focus);
	}
	public List<Notice> getListNotice() {
		return listNotice;
	}

	public void setListNotice(List<Notice> listNotice) {
		this.listNotice = listNotice;
	}

	public void addNotice(Notice notice) {
		if (listNotice == null) {
			listNotice = new ArrayList<Notice>();
		}
		listNotice.add(notice);
	}

	/**
	 * getBottomId(3) returns id_main_bottom_3; any index of 11 or more returns -1. A negative
	 * index is not checked and goes straight into the array.
	 */
	public static int getBottomId(int index) {
		if (index < MAIN_BOTTOM_IDS.length) {
			return MAIN_BOTTOM_IDS[index];
		}
		return -1;
	}

	public Map<String, Advertise> getAdMap() {
		return adMap;
	}

	public void setAdMap(Map<String, Advertise> adMap) {
		this.adMap = adMap;
	}

	/**
	 * Backed by a HashMap created on first use; putting the same key again replaces the earlier
	 * advert.
	 */
	public void putAd(String key, Advertise ad) {
		if (adMap == null) {
			adMap = new HashMap<String, Advertise>();
		}
		adMap.put(key, ad);
	}

	/**
	 * Reads from the map filled by putAd or setAdMap; a key that was never put yields null.
	 */
	public Advertise getAd(String key) {
		return adMap.get(key);
	}
	

}
