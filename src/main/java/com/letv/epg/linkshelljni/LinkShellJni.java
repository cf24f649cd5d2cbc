package com.letv.epg.linkshelljni;

import android.os.Bundle;

import com.letv.epg.activity.BaseActivity;

public class LinkShellJni extends BaseActivity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * These are native methods, so the library that implements them must be loaded before they are
	 * called.
	 */
	public native int initLinkShell();
	

	// 获取解析过的url
	public native String getURLFromLinkShell(String baseURL);

	
}
