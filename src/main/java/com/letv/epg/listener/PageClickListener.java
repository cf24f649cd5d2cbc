/*
 * Drives paging for a list. Clicks on the left and right page buttons change the current page and
 * request a reload, which runs ListPageData with the URL name, the page number and this object as
 * listener. Arriving Data then resets the current and total page, feeds the adapter and updates
 * the now/total label.
 */
package com.letv.epg.listener;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.R;
import com.letv.epg.component.ListPageData;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.pojo.Data;

public class PageClickListener implements View.OnClickListener,  PageDataLoader.OnDataArrivedListener<Data> ,PageDataLoader.OnDataNeedReloadListener{
	Intefaces.PageAdapter adapter;
	TextView textView_page;
	String urlName;
	View pageView;
	int now = 0;
	int page = 0;

	public PageClickListener(Intefaces.PageAdapter adapter, TextView textView_page, String urlName, View pageView) {
		this.adapter = adapter;
		this.textView_page = textView_page;
		this.urlName = urlName;
		this.pageView = pageView;
	}

	@Override
	public void onClick(View v) {
		// Before any data arrives now is 0, so the first click on either button just loads page 1.
		if(this.now ==0){
			now++;
		}else{
			// For example, now 1 on page_l, or now 3 of 3 on page_r, shows a toast and loads
			// nothing; any view id other than page_l counts as forward.
			if(now<=1 &&( v.getId()== R.id.page_l)){
				Toast toast = Toast.makeText(v.getContext(), R.string.p_head_0, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(now>=this.page &&( v.getId()== R.id.page_r)){
				Toast toast = Toast.makeText(v.getContext(), R.string.p_end_0, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}
			if(v.getId()== R.id.page_l){
				now = now-1;
			}else{
				now++;
			}
		}
		onDataNeedReload();

	}

	@Override
	public void onDataNeedReload() {
		ListPageData loadDataTask = new ListPageData(pageView.getContext(),this);
		
		loadDataTask.execute(new String[] { urlName, now + "" });
	}

	@Override
	public void onDataArrived(Data d) {
		this.now = d.getNowPage();
		this.page = d.getTotalPage();
		adapter.setData(d);
		
		textView_page.setText(now + "/" + d.getTotalPage());
		
	}
	
}
