/*
 * Builds a left-hand scrolling menu from loaded rows and shows the page view that matches the
 * preselected row. The constructor starts an asynchronous ListPageData load. onDataArrived finds
 * the row whose second column, parsed by MsgProcessor.ViewData, carries the requested view
 * position. init then builds a CScrollViewMenu, selects that row and calls onClickView once. Later
 * menu clicks go to the caller's onClickListener rather than to this class.
 */
package com.letv.epg.component;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;
import com.letv.epg.widget.CScrollViewMenu;

import java.util.List;

public class ListViewPersonLeft1 implements PageDataLoader.OnDataArrivedListener<Data>,Intefaces.MultiViewClickListener{
	private Activity activity;
	View.OnClickListener onClickListener;
	TextView title;
	
	List<List<String>> newDatas;
	Intefaces.PageContainer pageContainer;
	/**
	 * Requested view index; when no row matches it, dataPosition stays 0 and the first row is
	 * shown.
	 */
	private int viewPosition=-1;
	
	int dataPosition=0;
	
	
	public ListViewPersonLeft1(Activity activity,TextView title,int viewPosition,Intefaces.PageContainer pageContainer,String data,View.OnClickListener onClickListener) {
		super();
		this.activity = activity;
		this.title = title;
		this.onClickListener=onClickListener;
		this.pageContainer=pageContainer;
		this.viewPosition=viewPosition;
		ListPageData task=new ListPageData(title.getContext(), this);
		task.execute(data);	
	}


	private void init(Activity activity,TextView title){
		CScrollViewMenu centerMenu=new CScrollViewMenu(activity, onClickListener, R.id.left_menu, R.id.left_menu_linerLayout, newDatas, -1, 24, 20, false);
		centerMenu.setCommonSelector(R.drawable.user_center_setting_button_bg_selector);
		centerMenu.select(dataPosition);
		// Parses the selected row's second column to get the view name, view position and data
		// position passed to onClickView.
		MsgProcessor.ViewData tag=new MsgProcessor.ViewData(newDatas.get(dataPosition).get(1));
		onClickView(tag.getViewName(),tag.getViewPosition(), tag.getDataPosition());
	}


	@Override
	public void onDataArrived(Data newData) {
		newDatas=newData.getDatas();
		for(int i=0;i<newDatas.size();i++){
			MsgProcessor.ViewData tag=new MsgProcessor.ViewData(newDatas.get(i).get(1));
			if(tag.getViewPosition().intValue()==viewPosition){
				dataPosition=i;
				break;
			}
		}
		init(activity, title);
	}


	@Override
	public void onClickView(String view, Integer position,
			Integer dataPosition) {
		Log.d("onclickView","viewPosition:"+position+",dataPosition:"+dataPosition);
		String menuTitle = newDatas.get(dataPosition).get(0);
		if(title!=null)
			title.setText(menuTitle);
		
		// Hides all non-null views, then makes views[position] visible; position must index into
		// the returned array.
		Intefaces.ViewOnOffAble[] views=pageContainer.getView(position);
		for(int i=0;i<views.length;i++){
			if(views[i]!=null)
				views[i].setVisibility(View.GONE);
		}
		if(views[position]!=null)
			views[position].setVisibility(View.VISIBLE);
		
		
	}

}
