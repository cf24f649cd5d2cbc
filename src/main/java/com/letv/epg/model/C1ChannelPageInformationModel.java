/*
 * Holds the paging state of a channel page: the page counts, kept as strings, and two flags
 * telling whether a previous and a next page exist.
 */
package com.letv.epg.model;

/**
 * 频道页的分页信息
 */
public class C1ChannelPageInformationModel {

	/**
	 * The page numbers are text, so callers must parse them before any arithmetic; nothing here
	 * checks that they are numeric.
	 */
	private String totolPage;	// 总页数
	private String pageSize;	// 每页条数
	private String currentPage;	// 当前页
	private boolean canGoPre;	// 能否上一页
	private boolean canGoNext;	// 能否下一页

	public String getTotolPage() {
		return totolPage;
	}

	public void setTotolPage(String totolPage) {
		this.totolPage = totolPage;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public boolean getCanGoPre() {
		return canGoPre;
	}

	public void setCanGoPre(boolean canGoPre) {
		this.canGoPre = canGoPre;
	}

	public boolean getCanGoNext() {
		return canGoNext;
	}

	public void setCanGoNext(boolean canGoNext) {
		this.canGoNext = canGoNext;
	}
}
