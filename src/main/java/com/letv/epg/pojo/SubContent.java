/*
 * Holds one playable item of a content under one code stream. It keeps a reference to its
 * CodeStream, and Content.getSubContent and DetailDataService use that reference to match it by
 * stream id.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 子内容：一个内容在某一码流下的播放项
 */
public class SubContent implements Serializable {

	private Long id;	// 子内容ID
	private String url;	// 播放地址，可能为空
	private CodeStream codeStream;	// 所属码流

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public CodeStream getCodeStream() {
		return codeStream;
	}

	public void setCodeStream(CodeStream codeStream) {
		this.codeStream = codeStream;
	}
}
