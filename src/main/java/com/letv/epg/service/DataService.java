/*
 * Base for the data services: holds the shared URL suffix and two helpers that attach navigation
 * entries or a footer to a page bean, each returning the same bean it was given.
 */
package com.letv.epg.service;

import com.letv.epg.pojo.BasePage;
import com.letv.epg.pojo.Footer;
import com.letv.epg.pojo.FooterPage;
import com.letv.epg.pojo.NavBar;

import java.util.List;

public abstract class DataService {
	public static final String URL_SUFFIX = ".shtml";
	
	public BasePage fillNavBar(BasePage basePage, List<String> bars) {
		
		NavBar bar;
		// A null list adds nothing. Otherwise each name becomes one NavBar, appended in list
		// order.
		if(bars!=null) {
			for(int i=0; i<bars.size(); i++) {
				bar = new NavBar();
				bar.setName(bars.get(i));
				basePage.addNavBar(bar);
			}
			
			return basePage;
		}
		
		return basePage;
	}	
	
	
	public BasePage fillFooter(BasePage basePage, FooterPage page) {
		Footer footer = new Footer();
		footer.setPage(page); 
		// init is called after setPage, so it sees the page already set, which may be null as in
		// orderList.
		footer.init();			
		basePage.setFooter(footer);
		return basePage;
	}
}
