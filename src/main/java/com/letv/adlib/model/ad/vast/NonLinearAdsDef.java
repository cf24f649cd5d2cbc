/*
 * Groups the NonLinear items with the tracking events defined at group level.
 */
package com.letv.adlib.model.ad.vast;

import java.util.ArrayList;

//非线性广告组
public class NonLinearAdsDef {
	public ArrayList<NonLinearAd> items;
	//过程监测
	public ArrayList<Tracking> TrackingEvents;
}
