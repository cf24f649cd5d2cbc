/*
 * Holds one sports category entry: its title, level and icon address. The setters store values as
 * given, so nothing here enforces the allowed levels.
 */
package com.letv.epg.model;

/**
 * 体育分类
 */
public class SportsCategory {

	private String title;	// 标题
	private int level;	// 层级：0 或 1
	private String icon;	// 图标地址（第二层）

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
