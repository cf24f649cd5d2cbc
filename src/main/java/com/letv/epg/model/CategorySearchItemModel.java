/*
 * Holds one category search entry: its id, display name and url, all plain strings with getters
 * and setters and no checks.
 */
package com.letv.epg.model;

/**
 * 分类检索项
 */
public class CategorySearchItemModel {

	private String id;
	private String name;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
