/*
 * Keeps a user name and password in memory, loaded at construction from the private
 * SharedPreferences file SHANDONGUNICOMAUTH, where missing keys give empty strings. They are
 * written back only when setInfo is called. It also records a result code and latches a flag once
 * that code is "4000" or "4001".
 */
package com.letv.epg.model;

import android.content.Context;
import android.content.SharedPreferences;

public class ShanDongUnicomAuthModel {
	private Context mContext = null;
	private String UserName = null;
	private String PassWord = null;
	private String  resultCode = "0";
	
	private String SPfile  = "SHANDONGUNICOMAUTH";
	
	private SharedPreferences sharedSP;
	
	private boolean flag = false;
	
	public  ShanDongUnicomAuthModel (Context context){
		mContext = context;
		sharedSP = mContext.getSharedPreferences(SPfile, Context.MODE_PRIVATE);
		UserName = sharedSP.getString("UserName", "");
		PassWord = sharedSP.getString("PassWord", "");
	}
	
	/**
	 * commit writes synchronously; setter changes are not persisted until this runs.
	 */
	public void setInfo(){
		SharedPreferences.Editor editor = sharedSP.edit();
		editor.putString("UserName", UserName);
		editor.putString("PassWord", PassWord);
		editor.commit();
	}
	
	public void setUserName(String UserName){
		this.UserName = UserName;
		
	}
	
	public void setPassWord(String PassWord){
		this.PassWord = PassWord;
		
	}
	
	public String getUserName(){
		return UserName;
		
	}
	
	public String getPassWord(){
		return PassWord;
		
	}
	
	/**
	 * flag only ever goes from false to true, so a later different code leaves it set; a null code
	 * throws NullPointerException at equals.
	 */
	public void setResultCode(String resultCode){
		this.resultCode = resultCode;
		if(this.resultCode.equals("4000") || this.resultCode.equals("4001")){
			flag = true;
		}
		
	}
	
	
	public boolean getFlag(){
		return flag;
		
	}
	
	
	public String getResultCode(){
		return resultCode;
		
	}
}
