/*
 * Builds the account panel: it shows the customer name and then one of two lists, depending on the
 * global IfShowUserValid flag. One is a fixed two-row list of the VIP and base packages with a
 * header. The other is a ListPageView loaded under the key "myAcount". setVisibility shows or
 * hides the same views the constructor chose.
 */
package com.letv.epg.activity.page;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ListPageView;
import com.letv.epg.listener.Intefaces;

import java.util.ArrayList;
import java.util.HashMap;

public class PersonMyAccount implements Intefaces.ViewOnOffAble{
	
	Activity activity2 = null;
	ListPageView listPageView;
	private ListView mlistView = null;

	protected ArrayList<HashMap<String, String>> srcTable;
	protected SimpleAdapter saTable;
	
	public PersonMyAccount(Activity activity) {
		activity2 = activity;
		
		TextView tv = (TextView)activity2.findViewById(R.id.Custem);
		// 客户名称
		tv.setText("客户名称："+StaticConst.userInfo.getCustName());
		
		if(StaticConst.IfShowUserValid){	
			mlistView = (ListView) activity2.findViewById(R.id.PageListView1);
	    	View headView = View.inflate(activity2, R.layout.e_list_vaild_1h, null);
	    	// The header is added with isSelectable false so it cannot be clicked, and it is added
	    	// before setAdapter is called.
	    	mlistView.addHeaderView(headView,null,false);
	    	
	    	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	    	HashMap<String, String> map1= new HashMap<String, String>();  
	    	HashMap<String, String> map2 = new HashMap<String, String>();
	    	String desc = "";
	    	// Row one is the VIP package and row two the base package. A missing package gives a
	    	// row of empty strings, so both rows are always present. Each info cell is the
	    	// subscribe time, then " 至 ", then the expiry time.
	    	if(StaticConst.mPersonVaild.VIPPackage!=null){
		    	map1.put("package_name", StaticConst.mPersonVaild.VIPPackage.getProductName());
		    	map1.put("package_info", StaticConst.mPersonVaild.VIPPackage.getSubscribeTime() +" 至 "+
		    			StaticConst.mPersonVaild.VIPPackage.getExpiredTime());
	    	}else{
	    		map1.put("package_name", desc);
		    	map1.put("package_info", desc);
	    	}
	    	desc = "";
	    	if(StaticConst.mPersonVaild.BasePackage!=null){
	    		map2.put("package_name", StaticConst.mPersonVaild.BasePackage.getProductName());
		    	map2.put("package_info", StaticConst.mPersonVaild.BasePackage.getSubscribeTime() +" 至 "+
		    			StaticConst.mPersonVaild.BasePackage.getExpiredTime());
	    	}else{
	    		map2.put("package_name", desc);
		    	map2.put("package_info", desc);
	    	}
	    	list.add(map1);
		    list.add(map2);
	    	SimpleAdapter listAdapter = new SimpleAdapter(activity2,list,R.layout.e_list_1, 
	        		new String[]{ "package_name", "package_info"}, 
	    			new int[]{R.id.Text1, R.id.Text2}); 
	    	mlistView.setAdapter(listAdapter);
		}else{
			listPageView = new ListPageView("myAcount", activity2, R.id.PageListView1, R.layout.e_list_1h, R.layout.e_list_1, new int[] {R.id.Text1, R.id.Text2} , new int[] {});
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		activity2.findViewById(R.id.Custem).setVisibility(visibility);
    	// The constructor creates only one of mlistView and listPageView, so this branch relies on
    	// IfShowUserValid having the same value it had at construction. The info view is toggled
    	// only in the package-list mode.
    	if(StaticConst.IfShowUserValid){
    		mlistView.setVisibility(visibility);
    		activity2.findViewById(R.id.info).setVisibility(visibility);
    	}else{
    		listPageView.setVisibility(visibility);
    	}
	}
}
