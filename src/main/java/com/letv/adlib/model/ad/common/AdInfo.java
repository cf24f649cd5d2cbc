/*
 * Plain holder pairing a list of common ad items with a video status informer object.
 */
package com.letv.adlib.model.ad.common;

import com.letv.adlib.managers.status.video.IVideoStatusInformer;

import java.util.ArrayList;

/**
 * 广告列表及对应的视频状态通知器
 */
public class AdInfo {
	public ArrayList<CommonAdItem> adList;
	public IVideoStatusInformer informer;
}
