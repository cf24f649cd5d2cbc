/*
 * Holds the per-playback client state shared by ad requests; subclasses decide how the user id and
 * play id are derived.
 */
package com.letv.adlib.model.video;

import android.content.Context;
import android.text.TextUtils;

import com.letv.adlib.apps.types.LetvAppsType;
import com.letv.adlib.managers.status.ad.IPlayerStatusDelegate;
import com.letv.adlib.model.ad.IAdServiceListener;

public abstract class BaseClientInfo {
	public LetvAppsType appType;
	public String vid;
	public String cid;
	public String mmsid;
	public String streamId;
	public String streamURL;
	public Boolean isVIP = false;
	public Boolean isVipMovie = false;
	public Boolean isDisableAd = false;
	public Boolean isFromPush = false;
	public String pid;
	public Context appContext = null;
	public IPlayerStatusDelegate playerStatusDelegate = null;
	public IAdServiceListener adServiceListener = null;
	public String deviceType;
	public String macAddr;
	
	/**
	 * Prefers vid and falls back to streamId when vid is null or empty. Returns "" when both are
	 * empty, so callers never get null.
	 */
	public String getVid(){
		if(!TextUtils.isEmpty(vid)){
			return vid;
		}else if(!TextUtils.isEmpty(streamId)){
			return streamId;
		}else{
			return "";
		}
	}
	
	abstract public String getUserUniqueId();
	
	abstract public String getUserPlayVideoId();
}
