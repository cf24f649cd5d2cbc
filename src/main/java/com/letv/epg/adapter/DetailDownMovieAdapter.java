/*
 * Pages a list of detail items into a grid. setDatas stores the full list and works out the page
 * count. setPage cuts out one page with subList, hands it to setData for display and restyles the
 * arrow views. getView picks a cell layout by deatilType. Movie cells start a DownloadImageTask
 * for their image and record it in downImgTaskMap, which imgCancel cancels all at once.
 */
package com.letv.epg.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.pojo.Content;
import com.letv.epg.task.DownloadImageTask;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DetailDownMovieAdapter extends BaseAdapter {

	private List<Content> data;
	/**
	 * Holds the full list. data is the current page sliced from it.
	 */
	private List<Content> datas;
	private int start = 0;
	private int currentPage = 1;
	private int pageCount = 0;
	private int pageSize = 6; // 每页大小
	private int totalCount = 0;

	private ImageView left; // 左箭头
	private ImageView right; // 右箭头
	private Map<String, DownloadImageTask> downImgTaskMap = new HashMap<String, DownloadImageTask>();
	/**
	 * Set by setPage and cleared by getView. For movies it lets position 0 load its image once per
	 * page change.
	 */
	private boolean isSetPage = false;
	private String deatilType;

	public DetailDownMovieAdapter(int pageSize, ImageView left,
			ImageView right, String DeatilType) {
		super();
		this.pageSize = pageSize;
		this.left = left;
		this.right = right;
		this.deatilType = DeatilType;

	}

	public int getPageSize() {
		return this.pageSize;
	}

	public int getCount() {
		return data == null ? 0 : data.size();
	}

	public void setData(List<Content> data) {
		this.data = data;
		this.notifyDataSetChanged();
	}

	public void setDatas(List<Content> datas) {
		this.datas = datas;
		this.totalCount = this.datas.size();
		// The page count is rounded up. For example, totalCount 13 and pageSize 6 give 13 / 6 = 2,
		// plus 1 for the remainder 1, so 3 pages. pageSize must not be 0, or the division throws
		// ArithmeticException.
		pageCount = totalCount / pageSize;
		pageCount += (totalCount % pageSize == 0) ? 0 : 1;
		// Redisplays the page that was current before, not page 1. It relies on that page still
		// existing in the new list.
		setPage(currentPage);
	}

	public void setPage(int page) {
		isSetPage = true;
		currentPage = page;
		// Pages are 1-based. For example, page 3 with pageSize 6 gives start 12 and end 18, which
		// is clamped to totalCount 13, so the page holds one item. page must be from 1 to
		// pageCount, and datas must already be set, or subList throws.
		start = (currentPage - 1) * pageSize;
		int end = currentPage * pageSize;
		end = end > totalCount ? totalCount : end;
		Log.v("currentPage:", currentPage + "");
		Log.v("pageSize:", pageSize + "");
		Log.v("start:", start + "");
		Log.v("end:", end + "");
		// subList returns a view backed by datas, not a copy.
		data = datas.subList(start, end);
		setData(data);
		changeLeftRightStyle();
	}

	public int getStart() {
		return this.start;
	}

	// 获取“上一页”是否可用
	public boolean getCanPre() {
		return (currentPage > 1) ? true : false;
	}

	// 获取“下一页”是否可用
	public boolean getCanNext() {
		return (currentPage < pageCount) ? true : false;
	}

	// 获取上一页页码
	public int getPrePage() {
		// Never returns less than 1.
		return (currentPage > 1) ? currentPage - 1 : 1;
	}

	// 获取下一页页码
	public int getNextPage() {
		// Never returns more than pageCount. With an empty list, pageCount is 0, so this returns
		// 0.
		return (currentPage < pageCount) ? currentPage + 1 : pageCount;

	}

	// 改变左右切换按钮的样式
	private void changeLeftRightStyle() {
		if (currentPage > 1) {
			left.setBackgroundResource(R.drawable.channel_arrow_left_focus);
		} else {
			left.setBackgroundResource(R.drawable.channel_arrow_left);
		}
		if (currentPage < pageCount) {
			right.setBackgroundResource(R.drawable.channel_arrow_right_focus);
		} else {
			right.setBackgroundResource(R.drawable.channel_arrow_right);
		}
	}

	public Content getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			if ("movie".equals(this.deatilType)) {
				convertView = View.inflate(parent.getContext(),
						R.layout.activity_detail_page_down_movie_grid, null);
			} else if ("tv".equals(this.deatilType)) {
				convertView = View.inflate(parent.getContext(),
						R.layout.activity_detail_page_down_tv_grid, null);
			} else {
				convertView = View.inflate(parent.getContext(),
						R.layout.activity_detail_page_down_sport_grid, null);
			}

			holder.detail_grid_img = (ImageView) convertView
					.findViewById(R.id.detail_grid_img);
			holder.detail_grid_txt = (TextView) convertView
					.findViewById(R.id.detail_grid_txt);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if ("movie".equals(this.deatilType)) {
			// An image is loaded only when position equals the current child count. Position 0
			// also needs isSetPage to be set, so it loads once after each setPage.
			if (position == parent.getChildCount()) {// 需要加载图片
				if (position == 0) {
					if (isSetPage == true) {
						Log.v("isSetPage", "true");
					}
					if (isSetPage == true) {
						Log.v("&&&&&&&&&&&&", position
								+ data.get(position).getName());
						holder.detail_grid_txt
								.setText(data.get(position).getName());
						DownloadImageTask downImgTask = new DownloadImageTask(
								null, new ImageView[] { holder.detail_grid_img });
						downImgTask.execute(data.get(position).getImgUrl());
						// The key depends only on position, so a new task replaces the earlier
						// entry for the same cell. Entries are never removed.
						downImgTaskMap.put("task" + position, downImgTask);
						isSetPage = false;
					}
				} else {
					Log.v("&&&&&&&&&&&&", position
							+ data.get(position).getName());
					holder.detail_grid_txt.setText(data.get(position).getName());
					DownloadImageTask downImgTask = new DownloadImageTask(null,
							new ImageView[] { holder.detail_grid_img });
					downImgTask.execute(data.get(position).getImgUrl());
					downImgTaskMap.put("task" + position, downImgTask);
					isSetPage = false;
				}
			}
		} else if ("tv".equals(this.deatilType)) {
			Log.v("&&&&&&&&&&&&", position + data.get(position).getName());
			// TV cells show the item's order number instead of its name, and no image is loaded.
			holder.detail_grid_txt.setText(data.get(position)
					.getOrderNumber() + "");
			isSetPage = false;
		} else {
			holder.detail_grid_txt.setText(data.get(position).getName());
			isSetPage = false;
		}

		return convertView;
	}

	class ViewHolder {
		ImageView detail_grid_img; // 图片
		TextView detail_grid_txt; // 专辑名称
	}
	
	/**
	 * cancel(true) also interrupts a task that is already running. The map is not emptied, so a
	 * later call reaches the same tasks again.
	 */
	public void imgCancel(){
		if(!downImgTaskMap.isEmpty()){
			Set<String> keySet = downImgTaskMap.keySet();
			Iterator<String> it = keySet.iterator();// 获取此映射中包含的键的set视图的迭代器。
			while (it.hasNext()) {
				String key = it.next();// 返回迭代器刚越过的元素的key
				DownloadImageTask downImgTask=downImgTaskMap.get(key);
				downImgTask.cancel(true);
			}
		}
	}
}
