/*
 * Holds one page of a paged table: column headings, rows of cells and the paging counters, through
 * plain accessors.
 */
package com.letv.epg.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表数据：{nowPage, totalPage, pageSize, totalCount, datas, head}
 */
public class Data extends ReturnBean {

	private List<String> head;	// 表头
	/**
	 * datas starts as an empty list, so it is null only if setDatas is given null. head has no
	 * default and stays null until set.
	 */
	private List<List<String>> datas = new ArrayList<List<String>>();	// 每行：文字列，然后是按钮命令
	/**
	 * The paging numbers are ints that default to 0, so an object that was never filled reports
	 * page 0 of 0.
	 */
	private int nowPage;		// 当前页
	private int totalPage;		// 总页数
	private int pageSize;		// 每页条数
	private int totalCount;		// 总条数

	public List<String> getHead() {
		return head;
	}

	public void setHead(List<String> head) {
		this.head = head;
	}

	public List<List<String>> getDatas() {
		return datas;
	}

	public void setDatas(List<List<String>> datas) {
		this.datas = datas;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
