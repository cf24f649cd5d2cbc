/*
 * Fetches a device's ad list from an ad server, keeps it in memory, shows an ad in an ImageView by
 * its position id and reports how long it stayed visible. getDetail sends an HTTP GET whose query
 * comes from getOption, turns each "ads" entry into an AdImgaModel and queues its image download
 * on the shared thread pool. showAd and hiddenAd work as a pair: showAd records the view, position
 * and start time, and hiddenAd reads them to send the duration report on a new thread.
 */
package com.letv.epg.model;

import android.content.SharedPreferences;
import android.widget.ImageView;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.task.DownLoadImageFromNetwork;
import com.letv.epg.util.AES;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBaseModel {
	private String version = "1.0" ;
	private int p2 = -1 ;
	private int platid = 10000 ;//客户端的特征码
	private int size = 0 ;
	private String stp = null ;//广告分配标识
	/**
	 * Set again by each getOption call and then built into the auth token, so the token and the
	 * ctime query parameter agree.
	 */
	private long ctime = 0l ;//用户当前客户端的时间.
	private String uid = null ;//用户ID
	private String mac = null ;//用户当前的网卡硬件物理地址.
	private String apkVer = null ;//app的版本号.
	private String auth = null ;
	
	
	/**
	 * Replaced only when a getDetail response yields at least one ad; until then it is null and
	 * getAdItem returns null.
	 */
	private List<AdImgaModel> mAdImageArray = null ;
	/**
	 * -1 means no ad is shown; hiddenAd resets it so a second call sends no duplicate report.
	 */
	private int localAdpid = -1 ;
	private ImageView localImageView = null ;
	private Long stime = 0l ;
	
	//广告数据接口地址:
	private String AdServer = "http://ad-api.example/api/ott/ad/" ;
	
	//广告加密密匙:
	private String AESkey = "AES_KEY_PLACEHOLDER" ;
	
	//获取广告详情页面:
	private String AdDetail = "getdetail.shtml" ;
	
	//获取广告日志上报页面:
	private String AdLogReport = "log/report.shtml" ;
	
	public AdBaseModel(int p2, String stp, String uid, String mac, String apkVer){
		AppUtils.debugLog("AdImage", "init:"+p2+":"+stp+":"+uid+":"+mac+":"+apkVer);
		this.p2 = p2 ;
		this.stp = stp ;
		this.uid = uid ;
		this.mac = mac ;
		this.apkVer = apkVer ;
	}
	
	/**
	 * Encrypts platid, stp, mac and ctime joined by "$$"; any exception is printed and an empty
	 * string returned. Called outside getOption, it uses the ctime of the last getOption call, or
	 * 0 before the first one.
	 */
	public String getAdAuth(){
		String tmp = "" ;
		try {
			AES aes = new AES(AESkey);
			tmp = aes.encrypt(platid + "$$" + stp + "$$" + mac + "$$" + ctime) ;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tmp ;
	}
	
	public void getDetail(int adpid) {
		String jsonAd = HttpUtil.httpGetStrData(AdServer + AdDetail + "?" + getOption(adpid));
		AppUtils.debugLog("AdImage", jsonAd);
		if (jsonAd != null) {
			try {
				JSONObject jsobj = new JSONObject(jsonAd);
				if (!jsobj.isNull("result")) {
					// Only a result of "0" with an "ads" array is parsed; any other result returns
					// early and keeps the previous list.
					if (jsobj.getString("result").equals("0")
							&& !jsobj.isNull("ads")) {
						//获取到数据解析数据.
						AppUtils.debugLog("AdImage", "0");
						
						JSONArray jsobjArr = jsobj.getJSONArray("ads");
						ArrayList adImages = new ArrayList();
						AppUtils.debugLog("AdImage", "1:"+jsobjArr.length());
						for (int i = 0; i < jsobjArr.length(); i++) {
							
							AppUtils.debugLog("AdImage", "1:"+i);
							JSONObject localJSONObject = jsobjArr.getJSONObject(i);AdImgaModel localAdImageModel = new AdImgaModel();
							
							// optInt gives 0 for a missing key, so an entry without adpid is
							// stored under position 0, not under the model's default of -1.
							localAdImageModel.setAdpid(localJSONObject.optInt("adpid"));
							localAdImageModel.setAdid(localJSONObject.optInt("adid"));
							localAdImageModel.setAdType(localJSONObject.optInt("adType"));
							localAdImageModel.setAdUrl(localJSONObject.optString("adURL"));
							
							AppUtils.debugLog("AdImage", localAdImageModel.getAdUrl());
							DownLoadImageFromNetwork downImgTask = new DownLoadImageFromNetwork(
									localAdImageModel);
							// The download runs asynchronously, so the model is listed before its
							// bitmap exists and showAd may receive a null bitmap.
							StaticConst.mThreadPool.submit(downImgTask);

							adImages.add(localAdImageModel);
						
						}
						if (adImages.size() > 0){
							 AppUtils.debugLog("AdImage", ""+adImages.size());
							 mAdImageArray = adImages;
						}
					} else {
						//无数据做不处理.
						return;
					}
				} else {
					AppUtils.debugLog("Ad", "getDail error!" + jsonAd);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.debugLog("Ad", "getDail error!" + jsonAd);
			}
		}
	}
	
	/**
	 * Synchronized so that setting ctime and computing the token from it happen as one step when
	 * report threads build queries at the same time.
	 */
	private synchronized String getOption(int adpid){
		ctime = System.currentTimeMillis() ;
		return "version=" + version + "&p2=" + p2 + "&platid=" + platid + "&adpid=" + adpid + "&stp=" + stp + "&ctime=" + ctime + "&uid=" + "" + "&mac=" + mac + "&apkVer=" + apkVer + "&auth=" +getAdAuth();
	}
	
	public AdImgaModel getAdItem(int arg){
		AdImgaModel tmp = null ;
		if (mAdImageArray != null){
			for (int i = 0 ; i < mAdImageArray.size(); i++){
				AppUtils.debugLog("AdImage", arg+":"+mAdImageArray.get(i).getAdpid());
				if (mAdImageArray.get(i).getAdpid() == arg){
					tmp = mAdImageArray.get(i);
					break ;
				}
			}
			return tmp ;
		}else{
			return tmp ;
		}
	}
	
	public void adReport(final int adid,final int adpid,final Long stime){
		// The logged URL and the URL the thread sends are each built by a separate getOption call,
		// so their ctime and auth can differ.
		AppUtils.debugLog("AdImage",adid+":"+AdServer + AdLogReport + "?" + getOption(adpid)+"&adid="+adid+"&stime="+stime);
		Thread thread = new Thread(){
			@Override
			public void run() {
				HttpUtil.httpGetStrData(AdServer + AdLogReport + "?" + getOption(adpid)+"&adid="+adid+"&stime="+stime);
			}
		};
		thread.start();
		return ;
	}
	
	public void adReport(final String UrlParam,final Long stime){
		AppUtils.debugLog("AdImage",UrlParam+"&stime="+stime);
		Thread thread = new Thread(){
			@Override
			public void run() {
				HttpUtil.httpGetStrData(UrlParam+"&stime="+stime);
			}
		};
		thread.start();
		return ;
	}
	
	public void showAd(ImageView mImageViewId,int adpid){
		AppUtils.debugLog("AdImage", ""+adpid);
		localAdpid = adpid ;
		localImageView = mImageViewId ;
		if (getAdItem(adpid)  != null){
			mImageViewId.setImageBitmap(getAdItem(adpid).getBitmap());
			mImageViewId.setVisibility(ImageView.VISIBLE);
			stime = System.currentTimeMillis();
		}
	}
	
	public void hiddenAd(){
		if (localImageView != null && localAdpid != -1 && getAdItem(localAdpid)  != null){
			// The duration is the current time minus showAd's start time: shown at 1000 ms and
			// hidden at 6000 ms gives stime 5000.
			adReport(getAdItem(localAdpid).getAdid(), localAdpid, System.currentTimeMillis()-stime);
			localAdpid = -1 ; 
			localImageView.setVisibility(ImageView.GONE);
		}
	}
	
	/**
	 * Stores the report URL for the ad at position 1 once its bitmap has arrived, otherwise "#";
	 * the URL has the form adReport(String, Long) appends stime to.
	 */
	public void saveAdinfo(SharedPreferences sharedSP){
		AdImgaModel item = StaticConst.mAdBase.getAdItem(1);
		if (item != null && item.getBitmap() != null){
			SharedPreferences.Editor editor = sharedSP.edit();
			editor.putString("UrlParam",AdServer + AdLogReport + "?" + getOption(1)+"&adid="+getAdItem(1).getAdid());
			editor.commit();
		}else{
			SharedPreferences.Editor editor = sharedSP.edit();
			editor.putString("UrlParam","#");
			editor.commit();
		}
	}
}
