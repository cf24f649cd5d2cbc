/*
 * Describes one recommended item: title, two images, description, a type code, a recommend id and
 * an optional external package record. A static table maps some type codes to local Activity
 * classes, and getDefinedActivity looks a code up in it. A type code with no mapped class gets
 * null from that lookup, whether it is missing from the table or stored with a null value.
 */
package com.letv.epg.pojo;

import com.letv.epg.activity.CategoryActivity;
import com.letv.epg.activity.DetailActivity;
import com.letv.epg.activity.SearchActivity;
import com.letv.epg.activity.ThreeScreenActivity;
import com.letv.epg.activity.ui1.PersonActivity;
import com.letv.epg.activity.ui2.InfoActivity;
import com.letv.epg.activity.ui2.ItemActivity;
import com.letv.epg.activity.ui2.PlayLogActivity;
import com.letv.epg.activity.ui2.RechargeActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Recommend implements Serializable {
	
	private Integer id; // id
	private String title; // 标题
	private String firstImg; // 第一张图片
	private String secondImg; // 第二张图片
	private String desc; // 描述
	private String type; // 类型
	
	
	
	/**
	 * None of TYPE_AVA to TYPE_AVD, nor TYPE_AVD_OTHER_APK, is a key in definedMap, so
	 * getDefinedActivity returns null for them.
	 */
	public static final String TYPE_AVA = "AVA" ; // 文件夹
	public static final String TYPE_AVB = "AVB" ; //专题
	public static final String TYPE_AVC = "AVC" ; //现场
	public static final String TYPE_AVD = "AVD" ; //视频（内容、子内容）
	
	public static final String TYPE_AVD_0 = "AVD_0" ; // 搜索
	public static final String TYPE_AVD_1 = "AVD_1" ; //类别
	public static final String TYPE_AVD_2 = "AVD_2" ; // 个人中心
	public static final String TYPE_AVD_3 = "AVD_3" ; 
	public static final String TYPE_AVD_4 = "AVD_4" ;
	public static final String TYPE_AVD_5 = "AVD_5" ;
	public static final String TYPE_AVD_6 = "AVD_6" ; //详情页
	public static final String TYPE_AVD_7 = "AVD_7" ; 
	public static final String TYPE_AVD_8 = "AVD_8" ;
	public static final String TYPE_AVD_9 = "AVD_9" ;
	public static final String TYPE_AVD_10 = "AVD_10" ;
	public static final String TYPE_AVD_11 = "AVD_11" ;
	public static final String TYPE_AVD_12 = "AVD_12" ;
	public static final String TYPE_AVD_13 = "AVD_13" ;
	public static final String TYPE_AVD_14 = "AVD_14" ;
	public static final String TYPE_AVD_15 = "AVD_15" ;
	public static final String TYPE_AVD_16 = "AVD_16" ;
	
	public static final String TYPE_AVD_OTHER_APK = "AVD_OTHER_APK" ; //外部apk
	
	/**定义一个map,key:特殊的type类型，value ： 特定的type在本地对应的类**/
	public static Map<String,Class<?>>  definedMap = new HashMap<String,Class<?>>();
	
	static{
		// Filled once when the class loads; the map stays public and can still be changed
		// afterwards.
		definedMap.put(TYPE_AVD_0,SearchActivity.class);
		definedMap.put(TYPE_AVD_1,CategoryActivity.class);
		definedMap.put(TYPE_AVD_2,PersonActivity.class);
		// Codes stored with null have no local screen, yet containsKey still reports them as
		// present; TYPE_AVD_7 is not stored at all.
		definedMap.put(TYPE_AVD_3,null);
		definedMap.put(TYPE_AVD_4,null);
		definedMap.put(TYPE_AVD_5,null);
		definedMap.put(TYPE_AVD_6,DetailActivity.class);
		definedMap.put(TYPE_AVD_8,null);
		definedMap.put(TYPE_AVD_9,null);
		definedMap.put(TYPE_AVD_10,null);
		definedMap.put(TYPE_AVD_11,ThreeScreenActivity.class);
		// Two different PersonActivity classes are mapped: TYPE_AVD_2 maps to the one from ui1 and
		// TYPE_AVD_12 to the one from ui2.
		definedMap.put(TYPE_AVD_12,com.letv.epg.activity.ui2.PersonActivity.class);
		definedMap.put(TYPE_AVD_13,PlayLogActivity.class);
		definedMap.put(TYPE_AVD_14,ItemActivity.class);
		definedMap.put(TYPE_AVD_15,RechargeActivity.class);
		definedMap.put(TYPE_AVD_16,InfoActivity.class);
	}
	
	
	private Integer recommendId; // 推荐ID
	private OtherApk otherApk ;
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirstImg() {
		return firstImg;
	}

	public void setFirstImg(String firstImg) {
		this.firstImg = firstImg;
	}

	public String getSecondImg() {
		return secondImg;
	}

	public void setSecondImg(String secondImg) {
		this.secondImg = secondImg;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	public Integer getRecommendId() {
		return recommendId;
	}
	public void setRecommendId(Integer recommendId) {
		this.recommendId = recommendId;
	}
	
	/**
	 * Returns the stored Class, or null for an unknown code, a code stored as null, or a null
	 * type, since HashMap accepts null keys.
	 */
	public static Class getDefinedActivity(String type){
			return definedMap.get(type);
	}
	
	public OtherApk getOtherApk() {
		return otherApk;
	}
	public void setOtherApk(OtherApk otherApk) {
		this.otherApk = otherApk;
	}
}
