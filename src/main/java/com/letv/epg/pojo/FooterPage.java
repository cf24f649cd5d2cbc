/*
 * Paging state for a footer, current page and total page count, with helpers that format the label
 * and tell whether previous or next movement is possible.
 */
package com.letv.epg.pojo;

import java.io.Serializable;

/**
 * 菜单的页码
 */
public class FooterPage implements Serializable {
	private Integer totalPage;// 总页数
	private Integer currPage;// 当前页
	
	public Integer getTotalPage() {
		return totalPage;
	}
	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}
	public Integer getCurrPage() {
		return currPage;
	}
	public void setCurrPage(Integer currPage) {
		this.currPage = currPage;
	}
	/**
	 * With currPage 2 and totalPage 5 this gives "第 2/5 页"; if either value is null it returns an
	 * empty string.
	 */
	public String getTextValue(){
		StringBuffer s = new StringBuffer();
		if(totalPage!=null&&currPage!=null){
			s.append("第 ");
			s.append(currPage);
			s.append("/");
			s.append(totalPage);
			s.append(" 页");
		}
		return s.toString();
	}
	/**
	 * 是否可以上一页
	 */
	public boolean canPrePage(){
		// Unboxes currPage, so both paging checks need the values set first; at page 1 of 3,
		// canPrePage is false and canNextPage is true.
		return currPage>1;
	}
	/**
	 * 是否可以下一页
	 */
	public boolean canNextPage(){
		return 	currPage<totalPage;
	}
	
	
}
