/*
 * Describes one playable episode: ids for the column, content, series entry, sub content and code
 * stream, the play URL, display fields and links to the source objects. A map kept on the class
 * and keyed by episode index holds the current playlist. initPlayParamList rebuilds that map from
 * a content's series list, calling createPlayParam for each episode that has a sub content in the
 * chosen stream. hasNextSeries reads the same map, and every instance shares it, so each rebuild
 * changes the answer for all existing params.
 */
package com.letv.epg.pojo;

import android.util.Log;

import com.letv.epg.cache.StaticConst;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayParam implements Serializable{
	/**
	 * Also this param's key in the static map; changing it after addPlayParam does not move the
	 * stored entry.
	 */
	private int currIndex=0;		//集数
	
	private String dataDomain;		//epg地址
	
	private Long columnId; 			//专辑ID
	private Long subContentId; 		//子内容ID
	private Long contentId; 		// 分集ID，非专辑用
	private Long seriesContentId; 	//剧集ID，系列剧用
	private Long columnContentId;		//栏目ID
	private Integer videoType;		//视频分类
	
	private Integer orderNumber;	//顺序号，连续剧使用
	private Long codeStreamId;		//码流 id
	
	private String playUrl;			//播放地址
	private String contentName; 	//分集名称 ，非专辑用
	
	private int total; 				//总集数，连续剧使用
	/**
	 * Stays -1 unless setSeektime is called; createPlayParam never sets it.
	 */
	private int seekTime=-1; 		//截取时间
	private String imgUrl; 			//图片地址
	
	private String vrsCategoryId;   //vst 专辑id
	private String vrsId;			//vst 分集id
	private int colectionCount; 	//已有集数
	private String vrsMid;			//vrs视频id
	private int streamSelectedIndex;//码流在内容码流列表的index
	
	private Content content;
	private Content seriesContent;
	private SubContent subContent;	
	
	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getDataDomain() {
		return dataDomain;
	}
	public void setDataDomain(String dataDomain) {
		this.dataDomain = dataDomain;
	}
	public void setSeektime(int seekTime) {
		this.seekTime=seekTime;
	}
	
	public int getSeektime() {
		return seekTime;
	}
	
	public Long getColumnId() {
		return columnId;
	}
	public void setColumnId(Long columnId) {
		this.columnId = columnId;
	}
	public Long getSubContentId() {
		return subContentId;
	}
	public void setSubContentId(Long subContentId) {
		this.subContentId = subContentId;
	}
	public Long getContentId() {
		return contentId;
	}
	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}
	
	
	public Long getSeriesContentId() {
		return seriesContentId;
	}
	public void setSeriesContentId(Long seriesContentId) {
		this.seriesContentId = seriesContentId;
	}
	public Long getColumnContentId() {
		return columnContentId;
	}
	public void setColumnContentId(Long columnContentId) {
		this.columnContentId = columnContentId;
	}
	public Integer getVideoType() {
		return videoType;
	}
	public void setVideoType(Integer videoType) {
		this.videoType = videoType;
	}
	public Integer getOrderNumber() {
		return orderNumber;
	}
	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}
	public Long getCodeStreamId() {
		return codeStreamId;
	}
	public void setCodeStreamId(Long codeStreamId) {
		this.codeStreamId = codeStreamId;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public int getCurrIndex() {
		return currIndex;
	}
	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
	}
	public String getContentName() {
		return contentName;
	}
	public void setContentName(String contentName) {
		this.contentName = contentName;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getColectionCount() {
		return colectionCount;
	}
	public void setColectionCount(int colectionCount) {
		this.colectionCount = colectionCount;
	}
	
	public String getVrsCategoryId() {
		return vrsCategoryId;
	}
	public void setVrsCategoryId(String vrsCategoryId) {
		this.vrsCategoryId = vrsCategoryId;
	}
	public String getVrsId() {
		return vrsId;
	}
	public void setVrsId(String vrsId) {
		this.vrsId = vrsId;
	}
	
	
	public String getVrsMid() {
		return vrsMid;
	}
	public void setVrsMid(String vrsMid) {
		this.vrsMid = vrsMid;
	}
	
	public int getStreamSelectedIndex() {
		return streamSelectedIndex;
	}
	public void setStreamSelectedIndex(int streamSelectedIndex) {
		this.streamSelectedIndex = streamSelectedIndex;
	}
	
	public Content getContent() {
		return content;
	}
	public void setContent(Content content) {
		this.content = content;
	}
	
	public Content getSeriesContent() {
		return seriesContent;
	}
	public void setSeriesContent(Content seriesContent) {
		this.seriesContent = seriesContent;
	}
	public SubContent getSubContent() {
		return subContent;
	}
	public void setSubContent(SubContent subContent) {
		this.subContent = subContent;
	}
	public PlayParam() {
		
	}
	
	/**
	 * Playlist keyed by currIndex; keys can have gaps when episodes are skipped during a rebuild.
	 */
	private static Map<Integer,PlayParam> playParamMap=new HashMap<Integer, PlayParam>();
	public static void clearAllPlayParam(){
		playParamMap.clear();
	}
	/**
	 * Stores the param under its current index, replacing any earlier entry with that index.
	 */
	public static void addPlayParam(PlayParam playParam){
		playParamMap.put(playParam.getCurrIndex(), playParam);
	}
	/**
	 * Returns null when no entry exists for the index.
	 */
	public static PlayParam getPlayParam(int currIndex){
		return playParamMap.get(currIndex);
	}
	
	/**
	 * True only if the map holds an entry for the very next index. A gap ends the run: with keys
	 * {0, 2}, the entry at 0 reports no next episode.
	 */
	public boolean hasNextSeries(){
		return playParamMap.containsKey(currIndex+1);
	}
	
	@Override
	public String toString(){
		StringBuilder sb=new StringBuilder();
		sb.append("currIndex:").append(currIndex).append(", ")
		.append("dataDomain:").append(dataDomain).append(", ")
		.append("columnId:").append(columnId).append(", ")
		.append("subContentId:").append(subContentId).append(", ")
		.append("contentId:").append(contentId).append(", ")
		.append("columnContentId:").append(columnContentId).append(", ")
		.append("videoType:").append(videoType).append(", ")
		.append("orderNumber:").append(orderNumber).append(", ")
		.append("codeStreamId:").append(codeStreamId).append(", ")
		.append("playUrl:").append(playUrl).append(", ")
		.append("contentName:").append(contentName).append(", ")
		.append("total:").append(total).append(", ")
		.append("seekTime:").append(seekTime).append(", ")
		.append("vrsCategoryId:").append(vrsCategoryId).append(", ")
		.append("vrsId:").append(vrsId).append(", ")
		.append("colectionCount:").append(colectionCount).append(", ")
		.append("vrsMid:").append(vrsMid)
		;
		return sb.toString();
	}
	
	/**
	 * content must have non-null series and code stream lists, and streamSelectedIndex must be a
	 * valid index into the code streams; otherwise the loop throws.
	 */
	public static void initPlayParamList(int index,Content content,int streamSelectedIndex){
		// Clearing first drops the previous playlist, including indexes beyond the size of the new
		// list.
		clearAllPlayParam();
		Content originContent=content;
		List<Content> subContents = content.getSeriesContentList();
		for (int i = 0; i < subContents.size(); i++) {
			Content temp = subContents.get(i);
			// Each pass picks the same stream of the parent content, and its id selects the
			// matching sub content of each episode.
			CodeStream codeStream=originContent.getCodeStreamList().get(streamSelectedIndex);
			SubContent subContent=temp.getSubContent(codeStream.getId());
			// An episode with no sub content for that stream is skipped and leaves a gap at index
			// i. For example, three episodes where the second lacks the stream give keys 0 and 2.
			if(subContent!=null){
				// Writes the episode's order number onto the shared parent just before
				// createPlayParam copies it from there. After the loop, the parent keeps the
				// number of the last episode that was added.
				originContent.setOrderNumber(temp.getOrderNumber());
				PlayParam param=PlayParam.createPlayParam(i, originContent, temp, subContent,streamSelectedIndex);
				PlayParam.addPlayParam(param);
			}
		}
	}
	
	/**
	 * subContent must be non-null, since its id and code stream are read. Ids, name, image and
	 * video type come from origContent, the series id from content, and the URL and stream id from
	 * subContent. collectionCount and total fall back to 1 when missing; a series list of 20 gives
	 * a total of 20.
	 */
	public static PlayParam createPlayParam(int currIndex,Content origContent,Content content,SubContent subContent,int streamSelectedIndex){
		PlayParam playParam=new PlayParam();
		playParam.setDataDomain(StaticConst.EpgUrl);
		playParam.setCurrIndex(currIndex);
		Log.e("subContent.getId()","" + subContent.getId());
		playParam.setCodeStreamId(subContent.getCodeStream().getId());
		playParam.setColumnContentId(origContent.getColumnContentId());
		playParam.setColumnId(origContent.getColumnId());
		// content may be null, which leaves seriesContentId null.
		if(content!=null){
			playParam.setSeriesContentId(content.getId());
		}
		playParam.setContentId(origContent.getId());
		
		// When called from initPlayParamList, this is the episode's number, written onto
		// origContent just before the call.
		playParam.setOrderNumber(origContent.getOrderNumber());
		playParam.setSubContentId(subContent.getId());
		playParam.setVideoType(origContent.getVideoType());
		playParam.setPlayUrl(subContent.getUrl());
		playParam.setContentName(origContent.getName());
		playParam.setImgUrl(origContent.getImgUrl());
		playParam.setStreamSelectedIndex(streamSelectedIndex);
		if(origContent.getCollectionCount()!=null){
			playParam.setColectionCount(origContent.getCollectionCount());
		}else{
			playParam.setColectionCount(1);
		}
		if(origContent.getSeriesContentList()!=null){
			playParam.setTotal(origContent.getSeriesContentList().size());
		}else{
			playParam.setTotal(1);
		}
		playParam.setContent(origContent);
		playParam.setSeriesContent(content);
		playParam.setSubContent(subContent);
		return playParam;
	}
}
