/*
 * Abstract serializable base for the page models: each page carries a navigation-bar list and a
 * footer, which subclasses inherit without adding their own handling.
 */
package com.letv.epg.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract  class BasePage implements Serializable{
	public List<NavBar> navBarList;//导航条
	public Footer footer;//页脚
	public List<NavBar> getNavBarList() {
		return navBarList;
	}
	public void setNavBarList(List<NavBar> navBarList) {
		this.navBarList = navBarList;
	}
	/**
	 * Creates the list on the first add, so entries can be appended without calling setNavBarList;
	 * getNavBarList still returns null until something is set or added.
	 */
	public void addNavBar(NavBar navBar) {
		if(navBarList==null){
			navBarList=new ArrayList<NavBar>();
		}
		navBarList.add(navBar);
	}
	public Footer getFooter() {
		return footer;
	}
	public void setFooter(Footer footer) {
		this.footer = footer;
	}
}
