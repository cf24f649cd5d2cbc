/*
 * Shows the products of an order page in a list, nine rows per page, with a page bar in the list
 * footer. onCreate reads the OrderPage passed under "data", and LoadDataTask hands it back on the
 * UI thread. There initContent builds the header and adapter, initPage adds the page bar, and
 * initFooter focuses the menu bar. The shared pageData holds the item count and the current page.
 * initCurrPageData cuts the product list into the current page's rows, and the page-bar click
 * handlers move the page, refill the adapter and switch the arrow buttons on or off. A result for
 * request code 1 rebuilds the list and page bar from the returned data.
 */
package com.letv.epg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.epg.adapter.SimpleAdapter;
import com.letv.epg.component.PageData;
import com.letv.epg.listener.ProductOrderClickListener;
import com.letv.epg.pojo.OrderPage;
import com.letv.epg.pojo.Product;
import com.letv.epg.pojo.Simple;
import com.letv.epg.util.MsgUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {
	/* 当前订购页实例 */
	public static OrderActivity instance = null;

	/* 每页的数据条数 */
	private int pageSize = 9;
	/* 页面数据 */
	private PageData pageData = new PageData(pageSize);

	/* 列表 */
	private ListView listView;
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		instance = this;
		pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_data_loading));
		//3、渲染
		OrderPage data = (OrderPage) this.getIntent().getExtras()
				.getSerializable("data");
		// The task does no real background work and passes the page straight to onPostExecute, so
		// the views are built on the UI thread.
		new LoadDataTask().execute(data);
	}

	@Override
	protected void onStop() {
		Log.v("&&&&&&&&&orderActivity:", "orderActivity");
		// The dialog may be null or already gone, so it is cancelled only while it is showing.
		if(pBar != null && pBar.isShowing()){
			pBar.cancel();
		}
		super.onStop();
	}
	/**
	 * 基本信息
	 */
	private void initContent(final OrderPage data) {
		listView = (ListView) this.findViewById(R.id.PageListView1);
		//增加ListView的头
		if (listView.getHeaderViewsCount() < 1) {
			View headView = View.inflate(this, R.layout.order_row_h, null);
			// The header is passed as not selectable, so focus and clicks skip it.
			listView.addHeaderView(headView, null, false);
		}
		// adapter
		ProductOrderClickListener itemClickListener = new ProductOrderClickListener(this);
		int[] texts = new int[] { R.id.Text1, R.id.Text2, R.id.Text3, R.id.Text4, R.id.Text5 };
		int[] buttons = new int[] { R.id.button1 };
		// A new adapter is built on each call and receives the page's play parameters and the
		// click listener for the row buttons.
		adapter = new SimpleAdapter(texts, R.layout.order_row, buttons,data.getPlayParam(),itemClickListener);

		// The total count is set before slicing so that pageData can work out the page count that
		// initCurrPageData relies on.
		pageData.setCount(data.getProductlist().size());
		adapter.setData(initCurrPageData(data,pageData));

		listView.setAdapter(adapter);
		// 如果数据项中有需要聚焦或点击位置/时间之类的功能时,需要调用此代码,否则点击事件将会被[数据项的子控件]拦截;
		// 也就是说,如果你设置数据项的OnItemClickListener事件后不生效,请把下面这句代码加上试试
		listView.setItemsCanFocus(true);
	}

	/**
	 * 页码栏
	 * 
	 * @param data
	 */
	private void initPage(final OrderPage data) {
		View pageView = View.inflate(this, R.layout.page, null);
		final Button leftButton = (Button) pageView.findViewById(R.id.page_l);
		final Button rightButton = (Button) pageView.findViewById(R.id.page_r);
		final TextView textView_page = (TextView) pageView.findViewById(R.id.Page);
		textView_page.setText(this.getPageINfo());
		// The footer is selectable only when at least one arrow can move, so a single-page list
		// gives the footer no focus.
		if(!pageData.getCanGoPrevious() && !pageData.getCanGoNext()){
			listView.addFooterView(pageView,null,false);
		}else{
			listView.addFooterView(pageView,null,true);
		}
		
		// A disabled arrow is made non-focusable and keeps its default background, and an enabled
		// arrow gets the light background.
		if (!pageData.getCanGoPrevious()) {
			leftButton.setFocusable(false);
		} else {
			leftButton.setBackgroundResource(R.drawable.search_left_light_bg);
		}
		if (!pageData.getCanGoNext()) {
			rightButton.setFocusable(false);
		} else {
			rightButton.setBackgroundResource(R.drawable.search_right_light_bg);
		}
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping back always leaves a page after the current one, which is why the right
				// arrow is re-enabled below without a check.
				pageData.setCurrentPage(pageData.getPrevious());
				adapter.setData(initCurrPageData(data,pageData));
				
				// On reaching the first page, the left arrow loses focus and is dimmed; the
				// isFocusable check avoids repeating this on later clicks.
				if (!pageData.getCanGoPrevious() && leftButton.isFocusable()) {
					leftButton.setFocusable(false);
					leftButton.setBackgroundResource(R.drawable.search_left_bg);
				} 
				if(!rightButton.isFocusable()){
					rightButton.setFocusable(true);
					rightButton.setBackgroundResource(R.drawable.search_right_light_bg);
				}
				
				textView_page.setText(getPageINfo());
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the left handler: stepping forward always re-enables the left arrow, and
				// the right arrow is dimmed once no next page remains.
				pageData.setCurrentPage(pageData.getNext());
				adapter.setData(initCurrPageData(data,pageData));
				
				if(!leftButton.isFocusable()){
					leftButton.setFocusable(true);
					leftButton.setBackgroundResource(R.drawable.search_left_light_bg);
				}
				if (!pageData.getCanGoNext() && rightButton.isFocusable()) {
					rightButton.setFocusable(false);
					rightButton.setBackgroundResource(R.drawable.search_right_bg);
				} 
				
				textView_page.setText(getPageINfo());
			}
		});
	}

	/**
	 * 页脚
	 */
	private void initFooter(OrderPage data) {
		// The data argument is not used; the shared menu bar from BaseActivity is built and given
		// focus.
		super.initMenuBar();
		menuBar.requestFocus();
	}

	/**
	 * 返回栏
	 */
	private void initNavBar(String title) {
		TextView nav = (TextView) this.findViewById(R.id.nav_bar_value);
		nav.setText(title);
	}

	/**
	 * 获取当前数据
	 * 
	 * @param data
	 * @param pageData
	 */
	private List<Simple> initCurrPageData(OrderPage data,PageData pageData) {
		List<Simple> list = new ArrayList<Simple>();
		
		// The rows run from start inclusive to end exclusive. For example, page 2 with size 9
		// gives start 9 and end 18, and with 12 products end is cut to 12, so rows 9, 10 and 11
		// are returned.
		int start = (pageData.getCurrentPage() - 1)* pageData.getPageSize();
		int end = pageData.getCurrentPage() * pageData.getPageSize();
		int count = data.getProductlist().size();
		// On the last page, end is set to the full count, so the final partial page is included.
		if(pageData.getPageCount() == pageData.getCurrentPage())end=count;
		if(end>count)end=data.getProductlist().size();
		
		for (int i = start; i < end; i++) {
			Simple p = data.getProductlist().get(i);
			list.add(p);
		}
		return list;
	}

	/**
	 * 返回另外一个Activity的值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 1 with RESULT_OK is handled, and its intent must carry an OrderPage
		// under "data".
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			OrderPage data = (OrderPage) intent.getExtras().getSerializable(
					"data");
			initContent(data);
			initPage(data);
		}
	}
	/* 页码信息 */
	private String getPageINfo() {
		// Builds the "current/total" label, for example "2/5".
		StringBuffer pageText = new StringBuffer();
		pageText.append(pageData.getCurrentPage());
		pageText.append("/");
		pageText.append(pageData.getPageCount());
		return pageText.toString();
	}
	
	
	/* 测试数据 */
	private OrderPage testData() {
		OrderPage data = new OrderPage();
		Product p = new Product();
		p.setId(1);
		p.setProductName("name");
		p.setProductFee("fee");
		p.setProductType("type");
		p.setProductDescription("des");
		Product p2 = new Product();
		p2.setId(2);
		p2.setProductName("name2");
		p2.setProductFee("fee2");
		p2.setProductType("type2");
		p2.setProductDescription("des2");
		Product p3 = new Product();
		p3.setId(3);
		p3.setProductName("name3");
		p3.setProductFee("fee3");
		p3.setProductType("type3");
		p3.setProductDescription("des3");
		Product p4 = new Product();
		p4.setId(4);
		p4.setProductName("name4");
		p4.setProductFee("fee4");
		p4.setProductType("type4");
		p4.setProductDescription("des4");
		Product p5 = new Product();
		p5.setId(5);
		p5.setProductName("name5");
		p5.setProductFee("fee5");
		p5.setProductType("type5");
		p5.setProductDescription("des5");
		Product p6 = new Product();
		p6.setId(6);
		p6.setProductName("name6");
		p6.setProductFee("fee6");
		p6.setProductType("type6");
		p6.setProductDescription("des6");
		Product p7 = new Product();
		p7.setId(7);
		p7.setProductName("name7");
		p7.setProductFee("fee7");
		p7.setProductType("type7");
		p7.setProductDescription("des7");
		Product p8 = new Product();
		p8.setId(8);
		p8.setProductName("name8");
		p8.setProductFee("fee8");
		p8.setProductType("type8");
		p8.setProductDescription("des8");
		
		List<Product> pl = new ArrayList<Product>();
		pl.add(p);
		pl.add(p2);
		pl.add(p3);
		pl.add(p4);
		pl.add(p5);
		pl.add(p6);
		pl.add(p7);
		pl.add(p8);
		return data;
	}
	protected class LoadDataTask extends AsyncTask<Object, Void, OrderPage> {
		@Override
		protected OrderPage doInBackground(Object... params) {
			// The page passed to execute is returned unchanged.
			OrderPage data = (OrderPage) params[0];
			return data;
		}

		@Override
		protected void onPostExecute(OrderPage data) {
			// The loading dialog is closed whether or not data arrived.
			pBar.cancel();
			if (data != null) {
				getString(R.string.order_title);
				initContent(data);
				initPage(data);
				initFooter(data);
			} else {
				// With no page data, a tip message is shown and no list or page bar is built.
				new MsgUtil(OrderActivity.this).showTipsMsg(getString(R.string.msg_video_not_exist));
			}
		}
	}
}
