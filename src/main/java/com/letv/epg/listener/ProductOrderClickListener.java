/*
 * Opens PayActivity for the clicked item, passing the view's tag as a serializable extra under the
 * key data; the tag must be a Simple or the cast fails.
 */
package com.letv.epg.listener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.letv.epg.activity.BaseActivity;
import com.letv.epg.activity.PayActivity;
import com.letv.epg.pojo.Simple;

public class ProductOrderClickListener implements View.OnClickListener{
	BaseActivity activity;

	public ProductOrderClickListener(BaseActivity nicePlay) {
		this.activity = nicePlay;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent();  
		Bundle myBundel = new Bundle(); 
		Object o = v.getTag();
		Simple po = (Simple) o;
		myBundel.putSerializable("data", po);
		i.putExtras(myBundel);
		i.setClass(activity, PayActivity.class);
		activity.startActivity(i);
	}

}
