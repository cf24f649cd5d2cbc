/*
 * Maps custom ad parameter kinds to string codes through value(). ADPARAM_UNDEFINE marks an unset
 * parameter.
 */
package com.letv.adlib.model.ad.types;

//广告参数类型
public enum AdParameterType {
	ADPARAM_UNDEFINE("undefine"),		//未定义
	ADPARAM_POSTER("poster"),			//海报
	ADPARAM_QRCODE("qrcode"),			//二维码
	ADPARAM_CLOCK("clock");				//时钟
	
	private String _value;
	AdParameterType(String Value) {
		this._value = Value;
	}
	public String value() {
		return _value;
	}
}
