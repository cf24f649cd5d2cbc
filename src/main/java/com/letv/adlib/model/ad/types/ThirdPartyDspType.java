/*
 * Single constant; getName() returns the lowercase text "hpg", not the enum name.
 */
package com.letv.adlib.model.ad.types;

//第三方投放方，名称与 AdParameters 中的素材类型一致
public enum ThirdPartyDspType {
	HPG("hpg");

	private String _name;
	ThirdPartyDspType(String name) {
		this._name = name;
	}
	public String getName() {
		return _name;
	}
}
