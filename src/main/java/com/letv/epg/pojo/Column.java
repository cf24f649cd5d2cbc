/*
 * Holds one column's id and name. The id is a boxed Integer, so it is null until set.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 栏目
 */
public class Column implements Serializable {

	private Integer id;	// 栏目ID
	private String name;	// 栏目名称

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
