/*
 * Wraps one click-through URL string in a mutable public field.
 */
package com.letv.adlib.model.ad.vast;

//点击跳转地址
public class ClickThrough {
	public String url;

	public ClickThrough(String url) {
		this.url = url;
	}
}
