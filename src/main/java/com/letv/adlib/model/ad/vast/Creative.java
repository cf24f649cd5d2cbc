/*
 * Holds one creative's linear, nonlinear and companion parts. adParamType defaults to
 * ADPARAM_UNDEFINE, and adLocationType stays null until it is set.
 */
package com.letv.adlib.model.ad.vast;

import com.letv.adlib.model.ad.types.AdLocationType;
import com.letv.adlib.model.ad.types.AdParameterType;

public class Creative {
	public String id;
	public String sequence;
	public LinearAd Linear;
	public NonLinearAdsDef NonLinearAds;
	public CompanionAdsDef CompanionAds;
	//自定义参数
	public AdParameterType adParamType = AdParameterType.ADPARAM_UNDEFINE;
	//自定义参数, 位置
	public AdLocationType adLocationType;
}
