/*
 * Pagination state: page size, current page, total rows and the derived page count, plus previous
 * and next page numbers kept within the valid range. setCount computes the page count and pulls
 * the current page back into range. setCurrentPage does no clamping, so a page set after setCount
 * can fall outside that range.
 */
package com.letv.epg.component;

import java.io.Serializable;

public class PageData implements Serializable {

	//默认每页多少行
	private static int PAGESIZE = 10;

	//每页多少行
	private int pageSize = PAGESIZE;

	//总页数
	private int pageCount = 0;

	//总数据量
	private int count = 0;

	//第几页
	private int currentPage = 1;

	private int begin = 0;

	private int end = 0;

	//构造函数
	public PageData(int pagesize) {
		this.pageSize = pagesize;
	}

	public PageData(int pagesize, int currpage) {
		this.pageSize = pagesize;
		this.currentPage = currpage;
	}

	/**
	 * @return the currentPage
	 */
	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * @return the pageCount
	 */
	public int getPageCount() {
		return pageCount;
	}

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * @return the rowCount
	 */
	public int getCount() {
		return count;
	}

	/**
	 * @param rowCount the rowCount to set
	 */
	public void setCount(int rowCount) {
		// A row count of zero or less leaves every field unchanged.
		if (rowCount > 0) {
			this.count = rowCount;
			// Rounds up, so 25 rows at 10 per page gives 2 + 1 = 3 pages. A page size of zero
			// throws ArithmeticException.
			this.pageCount = rowCount / this.pageSize + ((rowCount % this.pageSize == 0) ? 0 : 1);
			if (this.currentPage > this.pageCount) {
				this.currentPage = this.pageCount; //当系统数据发生变化后错保证翻页正确
			}
			if (this.currentPage <= 0) {
				this.currentPage = 1;
			}
		}
	}

	public boolean getCanGoPrevious() {
		return (this.currentPage > 1);
	}

	public boolean getCanGoNext() {
		return (this.currentPage < this.pageCount);
	}

	public int getPrevious() {
		return this.currentPage > 1 ? (this.currentPage - 1) : 1;
	}

	public int getNext() {
		// Before any positive setCount, pageCount is 0, so this returns 0.
		return this.currentPage < this.pageCount ? (this.currentPage + 1) : this.pageCount;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	public String toString() {
		// Formats as size_page, for example "10_1".
		return new StringBuilder().append(pageSize).append("_").append(currentPage).toString();
	}

}
