/*
 * Drives a left-hand list menu that switches which page view is visible. The constructor starts an
 * asynchronous ListPageData load. onDataArrived then picks the starting row, and init builds the
 * ListView and its PageDataAdapter. The initial selection and every row click both go through
 * onClickView, which shows the view indexed by the row's second column and hides the rest.
 */
package com.letv.epg.component;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.PageDataAdapter;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;

import java.util.List;

public class ListViewPersonLeft implements PageDataLoader.OnDataArrivedListener<Data>,Intefaces.MultiViewClickListener{
	private Activity activity;
	Data data;
	TextView title;
	List<List<String>> newDatas;
	Intefaces.PageContainer pageContainer;
	PageDataAdapter pageDataAdapter;
	/**
	 * View index to preselect; it is matched against each row's second column, and the first row
	 * is used when no row matches.
	 */
	private int initItem=-1;
	private ListView listView;
	/**
	 * Row index currently highlighted; the click handler reads it to clear the old highlight
	 * before storing the new row.
	 */
	int dataPosition=0;
	
	public ListViewPersonLeft(Activity activity,TextView title,int initItem,Intefaces.PageContainer pageContainer,String data) {
		super();
		this.activity = activity;
		this.title=title;
		this.initItem=initItem;
		this.pageContainer=pageContainer;
		ListPageData task=new ListPageData(title.getContext(), this);
		task.execute(data);	
	}


	private void init(Activity activity,TextView title){
		listView=(ListView) this.activity.findViewById(R.id.listView1);
		pageDataAdapter=new PageDataAdapter(new int[]{R.id.Text1},R.layout.e_list_left,null,null);
		pageDataAdapter.setSelectItem(dataPosition,  R.drawable.p_nav_on);
		listView.setAdapter(pageDataAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getChildAt counts only the laid-out children, so the old highlight is cleared
				// only when that child index is on screen.
				View oldView=parent.getChildAt(dataPosition);
				if(null!=oldView)
					oldView.setBackgroundResource(0);
				if(null!=view)
					view.setBackgroundResource( R.drawable.p_nav_on);
				dataPosition=position;
				onClickView("",Integer.valueOf(newDatas.get(dataPosition).get(1)),dataPosition);
			}
			
		});
		pageDataAdapter.setData(data);
		// Shows the view for the preselected row at once; this needs at least one row, since
		// get(dataPosition) on an empty list throws.
		onClickView("",Integer.valueOf(newDatas.get(dataPosition).get(1)),dataPosition);
	}


	@Override
	public void onDataArrived(Data newData) {
		this.data=newData;
		newDatas=data.getDatas();
		for(int i=0;i<newDatas.size();i++){
			// initItem is an int, so the Integer unboxes and the comparison is numeric, e.g. a row
			// whose second column is "3" matches initItem 3.
			if(Integer.valueOf(newDatas.get(i).get(1))==initItem){
				dataPosition=i;
				break;
			}
		}
		init(activity, title);
	}


	@Override
	public void onClickView(String view, Integer position,
			Integer dataPosition) {
		Log.d("onclickView",""+position);
		String menuTitle = newDatas.get(dataPosition).get(0);
		if(title!=null)
			title.setText(menuTitle);
		
		// Hides every non-null view, then shows only views[position]; position must be a valid
		// index into the returned array.
		Intefaces.ViewOnOffAble[] views=pageContainer.getView(position);
		for(int i=0;i<views.length;i++){
			if(views[i]!=null)
				views[i].setVisibility(View.GONE);
		}
		if(views[position]!=null)
			views[position].setVisibility(View.VISIBLE);
		
		
	}

}
