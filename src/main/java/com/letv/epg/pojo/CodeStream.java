/*
 * Describes one code stream of a content item. DetailDataService fills only id, name and desc from
 * codeStreamsData, and leaves code and url unset.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 码流
 */
public class CodeStream implements Serializable {

	/**
	 * This id is what ties SubContent entries to their stream, both in Content.getSubContent and
	 * in DetailDataService.subContents.
	 */
	private Long id;	// 码流ID
	private String name;	// 码流名称
	private String desc;	// 码流说明
	private String code;	// 码流编码（直播）
	private String url;	// 播放地址（直播）

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
