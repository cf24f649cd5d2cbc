/*
 * Asks ItemDataService for page 1 of label 28 in films (23) from StandInServer, then checks the
 * label menu, the six titles and the first nav bar entry.
 */
package com.letv.epg.service;

import static org.junit.Assert.assertEquals;

import com.letv.epg.pojo.ItemPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemDataServiceTest {
	/** Films (23), label 热播 (28): the label menu, the titles and the nav bar. */
	@Test
	public void columnPage() throws Exception {
		StandInServer.start();
		ItemPage page = new ItemDataService().requestDataBean(StandInServer.HOST, 23L, 28L, 1);
		// Two labels, the first being the one asked for.
		assertEquals(2, page.getColumnList().size());
		assertEquals("热播", page.getColumnList().get(0).getName());
		assertEquals(6, page.getContentList().size());
		assertEquals("电影", page.getNavBarList().get(0).getName());
	}
}
