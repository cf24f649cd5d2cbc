package com.letv.adlib.model.ad.vast;

//自定义广告参数，content 为原始 JSON 文本
public class AdParameters {
	public String content;

	public AdParameters(String content) {
		this.content = content;
	}
}
