/*
 * Keeps the full row list and shows one page of it through the adapter. nowPage is 1-based, and
 * getDataPosition maps a cell position on the page to a row index. prePage and nextPage move
 * within 1..total and then call exeUI. exeUI refreshes the grid, sets the selection and reports
 * the first, last or no-data state to pageChangeUI. pageCreateUI creates and fills each cell.
 */
package com.letv.epg.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.letv.epg.component.L;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;

import java.util.List;

public class GridViewAdapterAllData extends BaseAdapter implements Intefaces.Page, Intefaces.PageAdapter {
	int nowPage = 1;
	int total;

	boolean isInit = false;
	boolean isDoPrePage = false;
	boolean isPrePageShowLast = false;
	List<List<String>> listDatas = null;
	int pageSize;
	Intefaces.PageChangeUI pageChangeUI;
	Intefaces.PageCreateUI pageCreateUI;

	/**
	 * 构造方法
	 * 
	 * @param pageSize
	 *            单页数据条数
	 */
	public GridViewAdapterAllData(int pageSize, Intefaces.PageChangeUI pageChangeUI, Intefaces.PageCreateUI pageCreateUI) {
		this.pageSize = pageSize;
		this.pageChangeUI = pageChangeUI;
		this.pageCreateUI = pageCreateUI;
	}

	// 父类抽象方法
	public View getView(int position, View convertView, ViewGroup parent) {
		List<String> text = listDatas.get(getDataPosition(position));
		
		View view = convertView;
		if (view == null) {
			view = pageCreateUI.getView();
		}
		pageCreateUI.setViewData(position, view, text);
		view.setTag(text);
		return view;
	}

	public long getItemId(int position) {
		return position;
	}

	public Object getItem(int position) {
		return listDatas.get(getDataPosition(position));
	}

	private int getDataPosition(int position) {
		// For example, with pageSize 10 on page 3, position 4 maps to row 24.
		return (nowPage - 1) * pageSize + position;
	}

	public int getCount() {
		int count = 0;
		if (listDatas != null) {
			// The last page may be short. For example, 25 rows with pageSize 10 give 25 - 20 = 5
			// cells on page 3. Full pages are capped at pageSize.
			count = listDatas.size() - (nowPage - 1) * pageSize;
			if (count > pageSize)
				count = pageSize;
		}
		return count;
	}
	
	public void setData(Data dataDTO) {
		this.listDatas = dataDTO.getDatas();
		// Rounds up, so 25 rows with pageSize 10 give 3 pages, and no rows give 0.
		this.total = (listDatas.size() + pageSize - 1) / pageSize;
		// nowPage is set to 2 so that prePage(0) steps back to page 1 and runs exeUI. With empty
		// data that path ends in doNoData.
		this.nowPage = 2;
		isInit = true;
		this.prePage(0);
	}

	public void prePage(int nowItemPosition) {
		isDoPrePage = true;
		// On page 1 nothing happens, and exeUI is not called.
		if (nowPage != 1) {
			nowPage--;
			exeUI(nowItemPosition);
		}
	}

	public void nextPage(int nowItemPosition) {
		isDoPrePage = false;
		if (nowPage < total) {
			nowPage++;
			exeUI(nowItemPosition);
		}
	}

	private void exeUI(int nowItemPosition) {
		L.i("nowPage:" + nowPage + ",totalPage:" + total);
		notifyDataSetChanged();

		// With isPrePageShowLast set, a page turn after the first load moves the selection to a
		// fixed index chosen by paging direction instead of keeping the caller's item position.
		if (isPrePageShowLast && !isInit)
			this.pageChangeUI.setSelection(isDoPrePage ? pageSize : 0);
		else
			this.pageChangeUI.setSelection(nowItemPosition);

		if (total == 0) {
			pageChangeUI.doNoData();
		} else {
			// doNoFirstLastPage runs first. Then doFirstPage, doLastPage or both can follow, and
			// on a one-page list both are called.
			pageChangeUI.doNoFirstLastPage();

			if (nowPage == 1)
				pageChangeUI.doFirstPage();
			if (nowPage == total)
				pageChangeUI.doLastPage();
		}

		// Cleared after the first refresh, so only page turns after setData use the fixed
		// selection index.
		isInit = false;
	}

	public void setPrePageShowLast(boolean isPrePageShowLast) {
		this.isPrePageShowLast = isPrePageShowLast;
	}

}
