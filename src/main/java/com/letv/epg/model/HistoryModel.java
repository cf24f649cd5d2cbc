/*
 * Keeps the most recently played video. The constructor restores it from SharedPreferences, and
 * savePlayLog replaces it from a PlayParam and writes it back under the same keys. Both paths then
 * queue two jobs on the shared thread pool: an image download into mImage and a fetch of the full
 * Content by recommendId. getContent returns null until the newest fetch has finished.
 */
package com.letv.epg.model;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.service.DetailDataService;
import com.letv.epg.task.DownLoadImageFromNetwork;
import com.letv.epg.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 播放历史记录---Model
 *
 */
public class HistoryModel {

	private Long recommendId ;//帖子ID
	private ImageModel mImage = new ImageModel();//帖子ID所对应播放Bitmap
	private int streamSelectedIndex ;
	private String playTime ;
	private String contentName ;//视频名
	/**
	 * Volatile so that a value written by the pool thread is visible to callers of getContent on
	 * other threads.
	 */
	private volatile Content content = null ;//视频内容
	/**
	 * Generation counter guarded by this object's lock; each initContent call takes the next
	 * number, and a result is stored only while its number is still current.
	 */
	private int contentGen ;
	
	private int voidType ;
	
	public ImageModel getImage() {
		return mImage;
	}

	public String getContentName() {
		return contentName;
	}

	public String getPlayTime() {
		return playTime;
	}
	
	public Bitmap getHistroyBitmap(){
		return mImage.getBitmap();
	}
	
	/**
	 * 视频类型
	 * @return
	 */
	public int getVoidType(){
		return voidType ;
	}
	
	/**
	 * 当前播放集的index
	 * @return
	 */
	public int getCurrIndex(){
		return currIndex ;
	}

	private int currIndex ;//示播放的视频索引

	public HistoryModel(SharedPreferences sharedSP) {
		// Missing keys fall back to 0 or "none"; ImageModel.setBitmapUrl turns the "none" default
		// into a null URL.
		this.recommendId = sharedSP.getLong("recommendId",0l) ;
		this.voidType = sharedSP.getInt("voidType", 0);
		this.currIndex = sharedSP.getInt("currIndex", 0) ;
		this.streamSelectedIndex = sharedSP.getInt("streamSelectedIndex", 0);
		this.playTime = sharedSP.getString("time","none");
		this.mImage.setBitmapUrl(sharedSP.getString("imgUrl","none"));
		this.contentName = sharedSP.getString("contentName","none");
		
		initContent() ;//初始 Content 视频数据对象
		initBitmap() ;//初始 Bitmap 图片内容
	}
	
	/**
	 * 获取图片内容
	 */
	private void initBitmap() {
		// Skips the download only when a bitmap is already held and the old URL equals the current
		// one; otherwise a DownLoadImageFromNetwork task is queued.
		if (mImage.getBitmap() != null && mImage.getBitmapOldUrl().equals(mImage.getBitmapUrl())) {
			AppUtils.debugLog("");
		} else {
			AppUtils.debugLog("");
			DownLoadImageFromNetwork downImgTask = new DownLoadImageFromNetwork(mImage);
			StaticConst.mThreadPool.submit(downImgTask);
		}
	}
	
	/**
	 * 初始Content对象
	 */
	private void initContent() {
		final Long id = recommendId ;
		final int gen ;
		synchronized (this) {
			// Example: the constructor starts generation 1 and savePlayLog starts generation 2; if
			// job 1 returns after job 2, its gen 1 differs from contentGen 2 and its Content is
			// dropped.
			gen = ++contentGen ;
		}
		StaticConst.mThreadPool.submit(new Runnable() {
			public void run() {
				Log.e("当前线程：", Thread.currentThread().getName()+":"+String.valueOf(id));
				Content c = new DetailDataService().requestDataBean(StaticConst.EpgUrl, id).getContent();
				synchronized (HistoryModel.this) {
					if (gen == contentGen) {
						content = c ;
					}
				}
			}
		});
	}
	
	/**
	 * Content 视频数据对象
	 * @return
	 */
	public Content getContent(){
		return this.content ;
	}

	/**
	 * 所选源的索引
	 * @return
	 */
	public int getStreamSelectedIndex() {
		return streamSelectedIndex;
	}

	public Long getRecommendId() {
		return this.recommendId;
	}

	public boolean savePlayLog(PlayParam param, SharedPreferences sharedSP) {
		// Four spaces separate the date from the time in the stored playTime string.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd    HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        try {
            this.playTime = formatter.format(curDate);
            this.mImage.setBitmapUrl(param.getImgUrl()) ;
            this.recommendId = param.getColumnContentId();
            this.contentName = param.getContentName();
            
            this.voidType = param.getVideoType();
            this.currIndex = param.getCurrIndex();
            this.streamSelectedIndex = param.getStreamSelectedIndex();
            
            // Both jobs start before the preferences are written, so if a write throws, the jobs
            // keep running and the fields keep their new values while false is returned.
            initBitmap();//初始Model中图片内容
			initContent() ;//初始Content对象
            
            String time = this.playTime;
            SharedPreferences.Editor editor = sharedSP.edit();
            editor.putString("time",time);
            editor.putString("imgUrl", this.mImage.getBitmapUrl());
            editor.putLong("recommendId", this.recommendId);
            editor.putString("contentName", this.contentName);
            
            //类型和当前视频队列索引信息
            editor.putInt("voidType", this.voidType);
            editor.putInt("currIndex", this.currIndex);
            editor.putInt("streamSelectedIndex", this.streamSelectedIndex);
            
            editor.commit();
        }
        catch (Exception e) { 
            Log.d("HistoryModel", "sharedSP put error!");
            Log.e("HistoryModel", "error : ", e);
            return false;
        }
        
        // The logged summary is built from param, not from the stored fields.
        StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("{").append("time:").append(formatter.format(curDate)).append(",").append("imgUrl:").append(param.getImgUrl()).append(",").append("recommendId:").append(param.getColumnContentId()).append(",").append("currIndex:").append(param.getCurrIndex()).append("}");
		AppUtils.debugLog(localStringBuilder.toString());
        
		return true;
	}
	
}
