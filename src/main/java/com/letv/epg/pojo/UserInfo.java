/*
 * Holds one user's authentication result and account flags, as filled from the auth response in
 * AuthDataService.userAuth, and turns them into yes/no checks. The resultCode string decides
 * isAuthSuccess, isNotActivate and isShandongAuth. The leave-network flag, its status number and
 * the group type decide allowShowPage and allowPlay, and hiddenItem drives isHiddenItem. The
 * static mShandongAuth is shared across all instances rather than kept per user.
 */
package com.letv.epg.pojo;

import com.letv.epg.model.ShanDongUnicomAuthModel;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * 鉴权相关 begin 
	 */
	public static ShanDongUnicomAuthModel mShandongAuth = null;
	/**
	 * Codes compared against resultCode: "0" means success, 119 and 122 mean not activated, and
	 * 4000 and 4001 select the Shandong check.
	 */
	public static final String AUTH_SUCCESS_CODE = "0";
	public static final String AUTH_CODE_119 = "119";
	public static final String AUTH_CODE_4000 = "4000";
	public static final String AUTH_CODE_4001 = "4001";	
	public static final String AUTH_CODE_122 = "122";
	private boolean openApkPay;//apk是否开启计费
	/**
	 * Entries must carry the "APK" prefix that isHiddenItem adds, e.g. "APKMusic,APKGame".
	 */
	private String hiddenItem;//隐藏项 多个以,分割
	
	private String mac;//机顶盒mac
	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setOpenApkPay(Boolean openApkPay) {
		this.openApkPay = openApkPay;
	}
	
	public String getHiddenItem() {
		return hiddenItem;
	}

	public void setHiddenItem(String hiddenItem) {
		this.hiddenItem = hiddenItem;
	}
	/**
	 * 订单列表提示
	 */
	private String apkCenterOrderListTip;
	
	public String getApkCenterOrderListTip() {
		return apkCenterOrderListTip;
	}

	public void setApkCenterOrderListTip(String apkCenterOrderListTip) {
		this.apkCenterOrderListTip = apkCenterOrderListTip;
	}
	/**
	 * 鉴权相关 end
	 */
	
	/**
	 * 返回码
	 */
	private String resultCode;	// 返回码
	/**
	 * 用户BOSS系统ID
	 */
	private String bmsUserId = "1";
	/**
	 * 用户是否可以使用BOSS计费
	 */
	private boolean useBoss;
	
	/**
	 * 是否显示开通业务
	 */
	private boolean showCharge;
	
	/**
	 * 用户ID
	 */
	private String name;
	/**
	 * 用户真实姓名
	 */
	private String custName;
	private String description;
	private String groupType;//用户所在组
	private boolean isLeaveNetwork;
	/**
	 * Boxed Integer that is read only when isLeaveNetwork is true: 1 hides pages and 2 blocks
	 * playback.
	 */
	private Integer leaveNetworkStatus;
	
	/**
	 * 宽带账号
	 */
	private String adslName;
	
	
	
	
	public String getAdslName() {
		return adslName;
	}

	public void setAdslName(String adslName) {
		this.adslName = adslName;
	}

	public String getDescription() {
		return description;
	}
	
	public void setDescription(String description) {
		this.description = description;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public boolean isLeaveNetwork() {
		return isLeaveNetwork;
	}

	public void setLeaveNetwork(boolean isLeaveNetwork) {
		this.isLeaveNetwork = isLeaveNetwork;
	}

	public Integer getLeaveNetworkStatus() {
		return leaveNetworkStatus;
	}

	public void setLeaveNetworkStatus(Integer leaveNetworkStatus) {
		this.leaveNetworkStatus = leaveNetworkStatus;
	}

	public String getBmsUserId() {
		return bmsUserId;
	}
	public void setBmsUserId(String bmsUserId) {
		this.bmsUserId = bmsUserId;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public boolean isUseBoss() {
		return useBoss;
	}
	public void setUseBoss(boolean useBoss) {
		this.useBoss = useBoss;
	}
	public boolean isShowCharge() {
		return showCharge;
	}
	public void setShowCharge(boolean showCharge) {
		this.showCharge = showCharge;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	/**
	 * 鉴权是否成功 
	 * true鉴权成功 false鉴权失败
	 * @return
	 */
	public boolean isAuthSuccess(){
		boolean authSuccess = false;
		// The constant comes first, so a null resultCode gives false instead of throwing.
		if(AUTH_SUCCESS_CODE.equals(resultCode)){
			authSuccess = true;
		}
		return authSuccess;
	}
	
	/**
	 * 是否允许展示界面
	 * @return
	 */
	public boolean allowShowPage(){
		boolean allowShowPage = true;
		// Only status 1 hides pages, so a user with status 2 can still browse. Group "39B" is
		// exempt: isLeaveNetwork=true, status=1 and groupType="39B" still returns true.
		if(isLeaveNetwork && (1 == leaveNetworkStatus)){//如果是离网并且leaveNetworkStatus==1的时候，不展示界面
			if(!"39B".equals(groupType))
				allowShowPage = false;
		}
		return allowShowPage;
	}
	
	/**
	 * 是否允许播放
	 * @return
	 */
	public boolean allowPlay(){
		boolean allowPlay = true;
		// Mirrors allowShowPage for status 2. For example, isLeaveNetwork=true, status=2 and
		// groupType="10A" gives false, while status 1 still allows play.
		if(isLeaveNetwork && (2 == leaveNetworkStatus)){//如果是离网并且leaveNetworkStatus==2的时候，不允许播放
			if(!"39B".equals(groupType))
				allowPlay = false;
		}
		return allowPlay;
	}
	
	public boolean isNotActivate(){
		boolean isNotActivate = false;
		// Any other code, null included, counts as activated.
		if(AUTH_CODE_119.equals(resultCode) || AUTH_CODE_122.equals(resultCode)){
			isNotActivate = true;
		}
		return isNotActivate;
	}
	
	/**
	 * 是否山东鉴权
	 * @return
	 */
	public boolean isShandongAuth(){
		boolean isShandongAuth = false;
		if(AUTH_CODE_4000.equals(resultCode) || AUTH_CODE_4001.equals(resultCode)){
			isShandongAuth = true;
		}
		return isShandongAuth;
	}
	
	/**
	 * apk 是否开启计费
	 * @return
	 */
	public boolean isOpenApkPay(){
		return openApkPay;
	}
	
	/**
	 * 外部判断元素是否包含pagName
	 * @param pagName
	 * @return
	 */
	public boolean isHiddenItem(String pagName){
		boolean isHiddenItem = false;
		// Entries are matched whole, with no trimming. pagName "Music" matches "APKMusic" but not
		// "APKMusicPlus", and in "APKMusic, APKGame" the second entry " APKGame" never matches.
		String targetName = "APK" + pagName;
		// Null means nothing is hidden. An empty string splits into one empty entry, which never
		// equals the non-empty target.
		if(hiddenItem != null){
			for (String item : hiddenItem.split(",")) {
				if(item.equals(targetName)){
					isHiddenItem = true;
					break;
				}
			}
		}
		
		return isHiddenItem;
	}


	
}
