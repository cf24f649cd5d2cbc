/*
 * Sets up a paged ListView inside an activity. It adds a non-selectable header, a footer holding
 * previous and next buttons plus a page label, and a PageDataAdapter. One PageClickListener serves
 * both buttons and also acts as the reload listener of the row click handler. The constructor ends
 * by clicking the next button, so the first page loads at once.
 */
package com.letv.epg.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.PageDataAdapter;
import com.letv.epg.listener.ButtonClickListener;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.listener.PageClickListener;
import com.letv.epg.util.HttpUtil;

/**
 * @Description:显示列表页，同时调用上一页、下一页监听
 */
public class ListPageView implements Intefaces.ViewOnOffAble {

	ListView listView;
	TextView textView_page;

	public ListPageView(String name, Activity activity, int viewId,
			int headViewId, int item, int[] Ids, int[] pageNoticeIds) {

		ButtonClickListener click = new ButtonClickListener(activity);
		listView = (ListView) activity.findViewById(viewId);

		View head_vip = View.inflate(activity, headViewId, null);
		View listPage = View.inflate(activity, R.layout.e_list_page, null);
		// The header and footer are added before setAdapter, because older ListView versions
		// reject headers added after an adapter is set.
		listView.addHeaderView(head_vip, null, false);

		listView.addFooterView(listPage, null, true);

		PageDataAdapter adapter = new PageDataAdapter(Ids, item, pageNoticeIds,
				click);
		listView.setAdapter(adapter);

		listView.setItemsCanFocus(true);
		Button l = (Button) listPage.findViewById(R.id.page_l);
		Button r = (Button) listPage.findViewById(R.id.page_r);
		textView_page = (TextView) listPage.findViewById(R.id.Page);

		// 隐藏不需要显示的布局

		activity.findViewById(R.id.order_z).setVisibility(View.GONE);
		// order_z, order_d and Custem must exist in the activity layout; otherwise findViewById
		// returns null and setVisibility throws.
		activity.findViewById(R.id.order_d).setVisibility(View.GONE);
		activity.findViewById(R.id.Custem).setVisibility(View.GONE);

		PageClickListener listener = new PageClickListener(
				adapter, textView_page, name, listPage);
		click.setOnDataNeedReloadListener(listener);
		click.setDataLoader(new HttpUtil());
		l.setOnClickListener(listener);
		r.setOnClickListener(listener);
		// Runs the listener's next-page path to fetch the first page, so loading starts as soon as
		// the view is constructed.
		r.performClick();
	}

	@Override
	public void setVisibility(int visibility) {
		listView.setVisibility(visibility);
	}

}
