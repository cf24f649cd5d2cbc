/*
 * Pairs one tracking URL with its ARK parameter set, with no logic.
 */
package com.letv.adlib.model.request;

/**
 * 监测地址及其ARK参数
 */
public class TrackingReqParam {
	public String trackingURL;
	public TrackingReqArkInfo arkInfo;
}
