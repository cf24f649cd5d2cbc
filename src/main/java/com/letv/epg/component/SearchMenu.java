/*
 * Shows a full-screen popup filter menu with one grid of options for each category class in
 * StaticConst.CategorySearch. It keeps the chosen option index for each class in categoryMap, and
 * every class starts at index 0. On OK it builds a path string from those choices and sends it to
 * the caller's Handler, then closes. show() fades and scales the menu in; close() runs the reverse
 * animations, and the popup is dismissed only when the scale-out ends. The constructor reads the
 * category data from StaticConst, so that data must be loaded before a SearchMenu is built.
 */
package com.letv.epg.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.CategoryAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.CategorySearchItemModel;
import com.letv.epg.util.AppUtils;
import com.letv.epg.util.LogReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMenu {
	private RelativeLayout layout;
	private TextView search_menu_title;
	private LinearLayout detail_layout;
	private PopupWindow window;
	private AlphaAnimation alpha_in, alpha_out;
	private ScaleAnimation scale_in, scale_out;
	private Context cont;
	private String cid;
	private ListView list;
	private RelativeLayout menubox;
	private Button okButton;
	private Handler mHandler;
	// 分类，相应分类选项的id
	private HashMap<Integer, Integer> categoryMap = new HashMap<Integer, Integer>();
	/**
	 * Holds the adapter of the last grid built in setLayout, then the adapter of whichever grid
	 * was clicked last.
	 */
	private CategoryAdapter Gadapter;
	/**
	 * Used as the Message.what code for a finished selection, so the receiving Handler must
	 * compare against this same constant.
	 */
	private static final int CHANNEL_CATEGORY_SUCCESS = android.R.layout.simple_list_item_activated_2;

	public SearchMenu(Context con, String cid, Handler mHandler) {
		this.mHandler = mHandler;
		// Seeds every class with position 0, so parseData and the initial highlight have a value
		// even if the user never taps that grid.
		for (int i = 0; i < StaticConst.CategorySearch.getCateClassCount(); i++) {
			categoryMap.put(i, 0);
		}
		this.cont = con;
		this.cid = cid;
		layout = (RelativeLayout) View.inflate(con, R.layout.search_menu, null);
		search_menu_title = (TextView) layout.findViewById(R.id.search_menu_title);
		menubox = (RelativeLayout) layout.findViewById(R.id.menubox);
		// The popup covers the whole screen and is focusable, so key and touch events go to the
		// menu while it is open.
		window = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);
		window.setTouchable(true);
		window.update();
		alpha_in = new AlphaAnimation(0, 1);
		alpha_out = new AlphaAnimation(1, 0);
		this.scale_in = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		this.scale_out = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		this.scale_in.setDuration(450);
		this.scale_out.setDuration(300);
		// The window is dismissed here rather than in close(), so it stays on screen for the 300
		// ms shrink animation.
		scale_out.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				window.dismiss();
			}
		});

		AppUtils.debugLog("");
		setSearch_menu_title();

		setLayout();
		Button close = (Button) layout.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogReportUtil.sendLogPo(26000, 0, null);
				close();
			}
		});

		okButton = (Button) layout.findViewById(R.id.ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The path is built from categoryMap at the moment OK is pressed, before close()
				// starts its animations.
				LogReportUtil.sendLogPo(26000, 0, null);
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("data", parseData());
				msg.what = CHANNEL_CATEGORY_SUCCESS;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				close();
			}
		});

	}

	/**
	 * Starts with "/" + cid, then appends one segment per class: the selected item's id, except
	 * class 1, which uses its URL-encoded UTF-8 name. Example: cid "5", selections {0:2, 1:0, 2:1}
	 * gives "/5/<id of item 2>/<encoded name of item 0>/<id of item 1>". Each stored position must
	 * be valid for its class's list.
	 */
	private String parseData() {
		String index = "/" + cid;
		for (int i = 0; i < StaticConst.CategorySearch.getCateClassCount(); i++) {
			List<CategorySearchItemModel> list = StaticConst.CategorySearch.getCateTerms().get(i);
			if (i == 1) {// 第二个分类直接传名字
				try {
					index += "/"
							+ URLEncoder.encode(list.get(categoryMap.get(i)).getName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				index += "/" + list.get(categoryMap.get(i)).getId();
			}
		}
		return index;
	}

	/**
	 * Inflates one titled grid per class into detail_layout. Each grid's tag is its class index,
	 * so a single kind of click listener can tell which class a tap belongs to.
	 */
	private void setLayout() {
		LayoutInflater inflater = (LayoutInflater) cont
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		detail_layout = (LinearLayout) layout.findViewById(R.id.datail_layout);
		for (int i = 0; i < StaticConst.CategorySearch.getCateClassCount(); i++) {
			View view = inflater.inflate(R.layout.search_menu_detail_layout, null);
			((TextView) view.findViewById(R.id.channel_detail_layout_title)).setText(StaticConst.CategorySearch
					.getCateClass().get(i));
			GridView mGridView = (GridView) view.findViewById(R.id.channel_detail_gridview);
			mGridView.setTag(i);
			Gadapter = new CategoryAdapter(cont, StaticConst.CategorySearch.getCateTerms().get(i));
			Gadapter.setSelectedBg(categoryMap.get(i));
			mGridView.setAdapter(Gadapter);
			setListViewHeight(mGridView);

			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View vi, int position, long id) {
					LogReportUtil.sendLogPo(26000, 0, null);
					// The tag set on the grid gives the class whose selection changes.
					int t = (Integer) parent.getTag();
					AppUtils.debugLog(t + ":" + position);
					// 先移除
					categoryMap.remove(t);
					// 再放入新选中的位置
					categoryMap.put(t, position);
					parent.getAdapter();
					// Takes the clicked grid's own adapter so that only this class's highlight
					// moves.
					Gadapter = (CategoryAdapter) parent.getAdapter();
					Gadapter.setSelectedBg(position);
				}
			});
			detail_layout.addView(view);
		}
	}

	/**
	 * Sets the grid height in steps by item count: 7 to 12 items give 100, 13 to 18 give 150, and
	 * more than 18 give 200. Six or fewer keep the layout's height. For example, 15 items give
	 * 150, because the later checks overwrite the earlier ones.
	 */
	public static void setListViewHeight(GridView g) {
		ListAdapter listAdapter = g.getAdapter();
		if (null != listAdapter) {
			ViewGroup.LayoutParams params = g.getLayoutParams();
			if (listAdapter.getCount() > 6) {
				params.height = 100;
			}
			if (listAdapter.getCount() > 12) {
				params.height = 150;
			}
			if (listAdapter.getCount() > 18) {
				params.height = 200;
			}
			g.setLayoutParams(params);
		}
	}

	/**
	 * Uses the name of the first channel whose id equals cid as the title. If no channel matches,
	 * the title keeps its layout default.
	 */
	private void setSearch_menu_title() {
		AppUtils.debugLog(cid);
		for (int i = 0; i < StaticConst.CategorySearch.getCateChannel().size(); i++) {
			CategorySearchItemModel mPo = StaticConst.CategorySearch.getCateChannel().get(i);
			AppUtils.debugLog(mPo.getName());
			if (mPo.getId().equals(cid)) {
				search_menu_title.setText(mPo.getName());
				break;
			}
		}
	}

	/**
	 * Focus is requested so that key events reach the menu as soon as it appears.
	 */
	public void show() {
		this.window.showAtLocation(this.layout, Gravity.CENTER, 0, 0);
		this.layout.requestFocus();
		this.layout.startAnimation(alpha_in);
		this.menubox.startAnimation(scale_in);
	}

	public void close() {
		this.layout.startAnimation(alpha_out);
		this.menubox.startAnimation(scale_out);
	}

	private void showList(List<Map<String, Object>> data) {
		CategoryAdapter adpter = new CategoryAdapter(cont, data, R.layout.search_menu_item, new String[] {
				"name", "data", "key" }, new int[] { R.id.typename, R.id.typelist, 0 });
		list.setAdapter(adpter);
	}

	public Map<String, Integer> getSelectedMap() {
		return null;
	}
}
