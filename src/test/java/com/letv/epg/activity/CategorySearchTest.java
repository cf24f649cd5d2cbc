/*
 * Tests the category search path from a home screen reached by Screens.home, checking the front
 * activity, the shown texts and the requests StandInServer recorded. Two tests point the static
 * StaticConst.EpgUrl at a path the server does not serve and put it back right after the step that
 * reads it. Because the field is static, a value left changed would reach every later test in the
 * same run. The first test walks the whole path from the category rows through the results to a
 * title's detail.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;

import com.letv.epg.cache.StaticConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AndroidHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {
	@Test
	public void categoryResultsOpenTheirDetail() throws Exception {
		AndroidHost host = Screens.home();
		// as the footer's 分类搜索 opens it: the category page keeps the footer and shows the category rows
		host.start(new Intent(host.front(), CategoryActivity.class), host.front(), -1);
		host.settle(2000);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("首页", "分类搜索", "动作", "美国", "2014")));
		// films (the first channel), action, America, 2014
		for (String choice : new String[] { "动作", "美国", "2014", "开始搜索" })
			Screens.click(host, choice);
		assertEquals(CategorySearch.class, host.front().getClass());
		// The country goes into the path URL-encoded in UTF-8, so the check compares the encoded
		// form against what the server recorded.
		assertTrue(StandInServer.requests.toString().contains("/category/23/1/" + java.net.URLEncoder.encode("美国", "UTF-8") + "/2014/1"));
		assertTrue(host.texts().contains("神探"));
		Screens.click(host, "神探");
		assertEquals(DetailActivity.class, host.front().getClass());
	}

	@Test
	public void failedCategoryListShowsItsTip() throws Exception {
		AndroidHost host = Screens.home();
		String epg = StaticConst.EpgUrl;
		// The URL must be changed before start, so that the category list loads from it during the
		// settle below.
		StaticConst.EpgUrl = epg + "/none"; // the server serves nothing there
		host.start(new Intent(host.front(), CategoryActivity.class), host.front(), -1);
		host.settle(2000);
		// Restored only after the settle, once the failed load has run; restoring it before the
		// settle would let the list load normally.
		StaticConst.EpgUrl = epg;
		// host.describe() is the failure message, so a missing tip shows what the screen held
		// instead.
		assertTrue(host.describe(), host.texts().contains(host.front().getString(R.string.tip_ce)));
	}

	@Test
	public void failedSearchLetsGoOfTheScreen() throws Exception {
		AndroidHost host = Screens.home();
		host.start(new Intent(host.front(), CategoryActivity.class), host.front(), -1);
		host.settle(2000);
		String epg = StaticConst.EpgUrl;
		StaticConst.EpgUrl = epg + "/none"; // the server serves nothing there
		// Screens.click settles for 3000 ms after the click, so the search request is made under
		// the bad URL before the restore below.
		Screens.click(host, "开始搜索");
		StaticConst.EpgUrl = epg;
		assertEquals(CategorySearch.class, host.front().getClass());
		// getShownDialogs lists every dialog shown so far; none may still be a showing
		// ProgressDialog, so the loading dialog has to be dismissed after the failed search.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
	}
}
