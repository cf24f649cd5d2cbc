/*
 * Holds the name of one navigation bar entry, stored as received with any HTML entities left in.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 导航条
 */
public class NavBar implements Serializable {

	private String name;	// 名称，可能带 &nbsp;&gt; 实体

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
