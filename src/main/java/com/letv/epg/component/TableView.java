/*
 * Shows two order list pages that the order_z and order_d buttons switch between like tabs, with
 * at most one list visible at a time. Hiding the view hides both lists and removes both buttons;
 * showing it restores the buttons and selects the first tab again.
 */
package com.letv.epg.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.letv.epg.activity.R;
import com.letv.epg.listener.Intefaces;

//列表界面
public class TableView implements Intefaces.ViewOnOffAble {
	/**
	 * Index 0 is the list for order_z, index 1 the list for order_d.
	 */
	ListPageView[] orderView = new ListPageView[2];
	Button order_z,order_d,selectButton;

	public TableView(Activity con) {
		// The listener first hides both lists, then shows the one for the clicked button and marks
		// only that button as selected.
		View.OnClickListener bl  = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for(int i=0;i<orderView.length;i++){
					orderView[i].setVisibility(View.INVISIBLE);
				}
				
				if(v.getId()==R.id.order_z){
					orderView[0].setVisibility(View.VISIBLE);
					order_z.setSelected(true);
					order_d.setSelected(false);
				}
				if(v.getId()==R.id.order_d){
					orderView[1].setVisibility(View.VISIBLE);
					order_d.setSelected(true);
					order_z.setSelected(false);
				}
			}
		};
		order_z=(Button) con.findViewById(R.id.order_z);
		order_d=(Button) con.findViewById(R.id.order_d);
		order_z.setOnClickListener(bl);
		order_d.setOnClickListener(bl);
		orderView[0] = new ListPageView("orderListz", con, R.id.PageListView5,
				R.layout.e_list_orderzh,R.layout.e_list_orderz,
				new int[] { R.id.Text1, R.id.Text2, R.id.Text3, R.id.Text4 },
				new int[] {R.id.button1});
		orderView[1] = new ListPageView("orderListd", con, R.id.PageListView6,
				R.layout.e_list_orderdh, R.layout.e_list_orderd,
				new int[] { R.id.Text1, R.id.Text2, R.id.Text3, R.id.Text4 },
				new int[] {});		

		for(int i=0;i<orderView.length;i++){
			orderView[i].setVisibility(View.INVISIBLE);
		}
		
		// A simulated click on order_z makes the first list the starting tab.
		order_z.performClick();

	}

	@Override
	public void setVisibility(int vis) {
		// INVISIBLE or GONE applies to both lists, but the buttons always become GONE. Any other
		// value shows the buttons and re-clicks order_z, so the first list returns each time.
		if(vis==View.INVISIBLE||vis==View.GONE){
			for(int i=0;i<orderView.length;i++){
				orderView[i].setVisibility(vis);
			}
			order_z.setVisibility(View.GONE);
			order_d.setVisibility(View.GONE);
			return ;
		}else{
			order_z.setVisibility(vis);
			order_d.setVisibility(vis);
		}
		order_z.performClick();
	}

}
