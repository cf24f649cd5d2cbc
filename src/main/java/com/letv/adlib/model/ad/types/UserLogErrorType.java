/*
 * Lists ad error and status codes for user logs. Each constant stores a code that value() returns,
 * and getAdReportError turns a constant into the text used in ad reports. The two strings can
 * differ: many status constants store an empty code but report a name, while network and parsing
 * errors report their numeric code.
 */
package com.letv.adlib.model.ad.types;

// user_log_error_type
public enum UserLogErrorType {
	// 无错误
	NO_ERROR(""),
	// 广告点播放参数异常
	PARAMS_ERROR(""),
	// 当前视频未上线
	VIDEO_OFFLINE("10"),
	//当前视频无碟中谍策略数据 arklibraryFetchNoData
	NO_AD(""),
	// 视频为vip 
	IS_VIP(""),
	// 视频为VIP影视付费后可看
	IS_VIP_MOVIE(""),
	// 点播数据来源于推送
	IS_FROM_PUSH(""),
	// 当前为百度渠道用户
	IS_BAIDU_VIP(""),
	DISABLED(""),
	NO_POLICY(""),
	// 竖屏不展示暂停广告
	PORTRAIT_NO_PAUSE(""),
	NEWUSER_24H_NO_AD(""),
	
	//广告投放AC请求协议错误（例如状态码不是HTTP200）
	TRAC_PROTOCOL_ERROR("1000"),
	TRAC_IO_ERROR("1001"),
	//广告投放AC请求返回格式错误（Json解析错误）
	TRAC_FORMAT_ERROR("1002"),
	//广告投放AC请求返回错误
	TRAC_RETURN_ERROR("1008"),
	TRAC_OTHER_ERROR("1009"),

	
	//原ARK数据请求遇到的错误
	//碟中谍请求网络错误
	ARK_HTTP_ERROR("450"),
	//碟中谍请求超时
	ARK_TIMEOUT("451"),
	//碟中谍请求返回数据解析遇到错误
	RESOLVE_ERROR("453"),
	//碟中谍请求时遇到其他错误
	ARK_OTHER_ERROR("459"),
	//AdView展现时遇到其他错误 如Bitmap为空
	AD_ELEM_OTHER_ERROR("469"),
	
	
	HAS_ERROR("1"),
	MATERIAL_ERROR("-1")
	;
	
	private String _value;
	UserLogErrorType(String Value) {
		this._value = Value;
	}
	public String value() {
		return _value;
	}

	/**
	 * Maps by its own switch, not by value(). For example, IS_VIP_MOVIE stores "" but reports
	 * "TRY_LOOK", while ARK_TIMEOUT both stores and reports "451". A null argument throws
	 * NullPointerException at the switch, because switching on an enum reads its ordinal.
	 */
	public static String getAdReportError(UserLogErrorType errorType) {
		String message = "";
		switch (errorType) {
		// 无错误
		case NO_ERROR:
			message = "NO_ERROR";
			break;
		// 广告点播放参数异常
		case PARAMS_ERROR:
			message = "SHOW_PARAMS_ERROR";
			break;
		// 当前视频未上线
		case VIDEO_OFFLINE:
			message = "10";
			break;
		//当前视频无碟中谍策略数据 arklibraryFetchNoData
		case NO_AD:
			message = "NO_AD";
			break;
		// 视频为vip
		case IS_VIP:
			message = "VIP";
			break;
		// 视频为VIP影视付费后可看
		case IS_VIP_MOVIE:
			message = "TRY_LOOK";
			break;
		// 点播数据来源于推送
		case IS_FROM_PUSH:
			message = "PUSH";
			break;
		// 当前为百度渠道用户
		case IS_BAIDU_VIP:
			message = "BAIDU_VIP";
			break;
		// DISABLED is reported as "CHANNEL", not under its own name.
		case DISABLED:
			message = "CHANNEL";
			break;
		// 竖屏不展示暂停广告
		case PORTRAIT_NO_PAUSE:
			message = "PORTRAIT_NO_PAUSE";
			break;
		case NEWUSER_24H_NO_AD:
			message = "NEWUSER_24H_NO_AD";
			break;
		
		case NO_POLICY:
			message = "NO_POLICY";
			break;
		case TRAC_PROTOCOL_ERROR:
			message = "1000";
			break;
		case TRAC_IO_ERROR:
			message = "1001";
			break;
		case TRAC_FORMAT_ERROR:
			message = "1002";
			break;
		case TRAC_RETURN_ERROR:
			message = "1008";
			break;
		case TRAC_OTHER_ERROR:
			message = "1009";
			break;
		case ARK_HTTP_ERROR:
			message = "450";
			break;
		case ARK_TIMEOUT:
			message = "451";
			break;
		case RESOLVE_ERROR:
			message = "453";
			break;
		case ARK_OTHER_ERROR:
			message = "459";
			break;
		case AD_ELEM_OTHER_ERROR:
			message = "469";
			break;
			
		case HAS_ERROR:
			message = "1";
			break;
		// Any constant without a case, such as MATERIAL_ERROR, leaves message as the empty string.
		default:
			break;
		}
		return message;
	}
}
