/*
 * Turns three kinds of UI events into the inherited process call with a command string: the String
 * tag of a clicked view or list item, or the command of the menu entry chosen by index.
 */
package com.letv.epg.listener;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.letv.epg.component.MsgProcessor;
import com.letv.epg.pojo.ImgTitle;

import java.util.ArrayList;

public class ButtonClickListener  extends MsgProcessor implements MenuItem.OnMenuItemClickListener, View.OnClickListener,AdapterView.OnItemClickListener {
	
	public ButtonClickListener(Activity packageContext) {
		super(packageContext);
	}



	ArrayList<ImgTitle> menuDatas;

	@Override
	public void onClick(View v ) {
		String xx =  (String)v.getTag();
		
		process(xx);
	}

	public void setMenuDatas(ArrayList<ImgTitle> menuDatas) {
		this.menuDatas = menuDatas;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// setMenuDatas must be called first, and each item's order must be a valid index into that
		// list.
		ImgTitle t = menuDatas.get(item.getOrder());
		
		process(t.getCmd());
		// Returning false leaves the menu to continue its usual handling.
		return false;
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		String xx =  (String)view.getTag();
		
		process(xx);
		
	}
	
}
