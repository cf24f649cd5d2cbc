/*
 * Calls SearchService's static methods against StandInServer and parses the strings they return
 * with json-lib's JSONObject.fromString. It then checks the reported totals against the number of
 * entries on each page.
 */
package com.letv.epg.service;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchServiceTest {
	/** Initials "S": seven titles, six on page 1 and one on page 2. */
	@Test
	public void initialPaging() throws Exception {
		StandInServer.start();
		// Same initials, pages 1 and 2: total counts all seven matches, while searchData holds
		// only the current page, six then one.
		JSONObject first = JSONObject.fromString(SearchService.initial(StandInServer.HOST, "S", 1));
		JSONObject second = JSONObject.fromString(SearchService.initial(StandInServer.HOST, "S", 2));
		assertEquals(7, first.getInt("total"));
		assertEquals(6, first.getJSONArray("searchData").length());
		assertEquals(1, second.getJSONArray("searchData").length());
	}

	/** Category filter: films (23), action (1), America, 2014: one title. */
	@Test
	public void categoryFilter() throws Exception {
		StandInServer.start();
		// The region is passed to the service already percent-encoded, exactly as written here.
		JSONObject found = JSONObject.fromString(SearchService.searchCategoryData(StandInServer.HOST, 23, 1, "%E7%BE%8E%E5%9B%BD", 2014, 1));
		assertEquals(1, found.getInt("total"));
		assertEquals(1, found.getJSONArray("contents").length());
		assertEquals("神探", found.getJSONArray("contents").getJSONObject(0).getString("name"));
	}
}
