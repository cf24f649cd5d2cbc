/*
 * Shows one page of string rows at a time and loads pages on demand through the injected loader.
 * doInit asks for page 1, and prePage/nextPage ask for the adjacent page, each passing this
 * adapter as the callback. When data arrives, onDataArrived hands it to setData, which stores it
 * and runs exeUI to refresh the grid, restore a selection and report page-edge states to the
 * PageChangeUI. The isDoPrePage, isInit and nowItemPosition flags carry the request context from
 * the paging call to that later callback.
 */
package com.letv.epg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.epg.component.L;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;

import java.util.List;

public class GridViewAdapterPageData extends BaseAdapter implements
		PageDataLoader.OnDataArrivedListener<Data>, Intefaces.Page, Intefaces.PageAdapter {

	/**
	 * Current page; until the first callback it is null, and getCount then reports 0.
	 */
	Data data = null;
	int pageSize;
	Intefaces.PageChangeUI pageChange;
	Intefaces.PageCreateUI pageCreateUI;
	Intefaces.DataLoaderThread<Data> dataLoaderThread;
	private String urlKey;
	boolean isDoPrePage = false;
	boolean isInit = false;
	int nowItemPosition = 0;
	boolean isPrePageShowLast=false;
	
	public GridViewAdapterPageData(int pageSize,
			Intefaces.PageChangeUI pageChange, Intefaces.PageCreateUI pageCreateUI, Intefaces.DataLoaderThread<Data> pageDataLoader ,String urlKey1) {
		this.pageSize = pageSize;
		this.pageChange = pageChange;
		this.pageCreateUI = pageCreateUI;
		dataLoaderThread = pageDataLoader;
		urlKey = urlKey1;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is a list of strings; setViewData fills the view with it, and the same list is
		// stored as the view's tag.
		List<String> text = data.getDatas().get(position);
		if (convertView == null) {
			convertView = pageCreateUI.getView();
		} 
		pageCreateUI.setViewData(position, convertView,text);
		convertView.setTag(text);
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return data == null ? 0 : data.getDatas().get(position);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.getDatas().size();
	}

	@Override
	public void prePage(int nowPos) {
		
		// The direction and focus position are recorded even when no request follows, as on page
		// 1, so exeUI reads the most recent intent.
		isDoPrePage = true;
		nowItemPosition = nowPos ;
		if (data != null) {
			 if (data.getNowPage() != 1) {
				exeThreadGetData(data.getNowPage() - 1);
			}
		}
		
	}

	@Override
	public void nextPage(int nowPos) {
		
		isDoPrePage = false;
		nowItemPosition = nowPos ;
		if (data != null) {
			if (data.getNowPage() != data.getTotalPage()) {
				exeThreadGetData(data.getNowPage() + 1);
			}
		}
		
	}
	
	public void doInit(){
		isInit = true;
		exeThreadGetData(1);
	}

	private void exeThreadGetData(int page) {
		dataLoaderThread.execute(this, urlKey, page, pageSize);
	}

	private void exeUI() {
		
		// Runs on each arrival after data is replaced, so the counts logged and the page checks
		// below refer to the new page.
		L.i("nowPage:"+data.getNowPage()+",totalPage:"+data.getTotalPage());
			
		notifyDataSetChanged();
		// Selection rule: with isPrePageShowLast on and not the first load, going back selects
		// index pageSize and going forward selects 0; otherwise the old focus position is kept.
		if(isPrePageShowLast && !isInit){
			if (isDoPrePage){
				pageChange.setSelection(pageSize);
			} else {
				pageChange.setSelection(0);
			}
		} else {
			pageChange.setSelection(nowItemPosition);
		}
		
		// A total of 0 pages means empty. Otherwise the edge flags are reset first, so with a
		// single page (now 1, total 1) both doFirstPage and doLastPage fire.
		if (data.getTotalPage()==0){
			pageChange.doNoData();
		} else {
			pageChange.doNoFirstLastPage();
			if (data.getNowPage() == 1) {
				pageChange.doFirstPage();
			} 
			if(data.getNowPage() == data.getTotalPage()){
				pageChange.doLastPage();
			} 
		}
		
		
		// Cleared last so that only the load started by doInit skips the isPrePageShowLast
		// selection rule.
		isInit=false;
	}

	@Override
	public void setData(Data data) {
		this.data = data;
		exeUI();
	}
	@Override
	public void onDataArrived(Data data) {
		setData(data);
	}
	public void setPrePageShowLast(boolean isPrePageShowLast){
		this.isPrePageShowLast = isPrePageShowLast;
	}

}
