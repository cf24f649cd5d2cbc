/*
 * Builds the bottom menu of a page as an ordered list of FooterButtons. Which buttons appear
 * depends on two flags in StaticConst.userInfo and on whether a FooterPage has been set. Because
 * init reads page, setPage must be called before init for the paging buttons to be included. Each
 * button pairs a display name with the activity class it leads to.
 */
package com.letv.epg.pojo;

import com.letv.epg.activity.CategoryActivity;
import com.letv.epg.activity.PreNextPageForItemActivity;
import com.letv.epg.activity.SearchActivity;
import com.letv.epg.activity.ui1.ChargeActivity;
import com.letv.epg.activity.ui1.PersonActivity;
import com.letv.epg.cache.StaticConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单
 */
public class Footer implements Serializable {

	private List<FooterButton> buttons;// 按钮
	private FooterPage page;// 页码

	/**
	 * Replaces any existing buttons with a fresh list, so buttons added earlier through addButton
	 * are lost. With boss on, charge off and a page set, the result is: home, personal center,
	 * search, category search, previous page, next page.
	 */
	public Footer init() {
		buttons = new ArrayList<FooterButton>();
		FooterButton index = new FooterButton();
		FooterButton member = new FooterButton();
		FooterButton point = new FooterButton();
		FooterButton search = new FooterButton();
		FooterButton categorySearch = new FooterButton();
		FooterButton prePage = new FooterButton();
		FooterButton nextPage = new FooterButton();
		
		index.setName(FooterButton.NAME_INDEX);
		member.setName(FooterButton.NAME_MY_CENTER);
		point.setName(FooterButton.NAME_VOUCHER_CENTER);
		search.setName(FooterButton.NAME_SEARCH);
		categorySearch.setName(FooterButton.NAME_SORT_SEARCH);
		prePage.setName(FooterButton.NAME_PRE_PAGE);
		nextPage.setName(FooterButton.NAME_NEXT_PAGE);
		
		// The home button is given no next activity, so its getNextActivity returns null; both
		// paging buttons point to the same activity.
		member.setNextActivity(PersonActivity.class);
		point.setNextActivity(ChargeActivity.class);
		search.setNextActivity(SearchActivity.class);
		categorySearch.setNextActivity(CategoryActivity.class);
		prePage.setNextActivity(PreNextPageForItemActivity.class);
		nextPage.setNextActivity(PreNextPageForItemActivity.class);

		buttons.add(index);
		// 只有使用BOSS时才显示 “个人中心”
		if (StaticConst.userInfo.isUseBoss()) {
			buttons.add(member);
			// 如果需要显示充值，则显示充值中心
			if (StaticConst.userInfo.isShowCharge()) {
				buttons.add(point);
			}
		}
		buttons.add(search);
		buttons.add(categorySearch);
		// Only presence is checked here; the page's current and total numbers are not consulted,
		// so both paging buttons are added even on a single page.
		if (page != null) {// 如果在分页那么显示“上一页”|“下一页”
			buttons.add(prePage);
			buttons.add(nextPage);
		}
		return this;
	}

	public List<FooterButton> getButtons() {
		return buttons;
	}

	public void setButtons(List<FooterButton> buttons) {
		this.buttons = buttons;
	}

	/**
	 * Creates the list if needed, so buttons can be added before or without init; a later init
	 * call discards them.
	 */
	public void addButton(FooterButton button) {
		if (this.buttons == null) {
			this.buttons = new ArrayList<FooterButton>();
		}
		this.buttons.add(button);
	}

	public FooterPage getPage() {
		return page;
	}

	public void setPage(FooterPage page) {
		this.page = page;
	}

}
