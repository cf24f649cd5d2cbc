/*
 * Tests ItemActivity as a column click opens it: it switches to the 新上架 label, follows the
 * footer's 下一页, and clicks a slot left empty on the last page.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {
	@Test
	public void columnItemPageWithFooterPaging() throws Exception {
		AndroidHost host = Screens.home();
		// the intent its column click builds
		host.start(new Intent(host.front(), ItemActivity.class).putExtra("pid", 23L).putExtra("cid", 28L), host.front(), -1);
		host.settle(2000);
		assertTrue(host.texts().contains("血的颤动"));
		Screens.click(host, "新上架");
		// The footer shows the page as current/total, here page 1 of 2.
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("只有你", "第 1/2 页")));
		Screens.click(host, "下一页");
		// host.started holds the class names of the activities started, so this checks that paging
		// went through PreNextPageForItemActivity even though ItemActivity is in front again.
		assertTrue(host.started.contains(PreNextPageForItemActivity.class.getName()));
		assertEquals(ItemActivity.class, host.front().getClass());
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("一代宗师", "第 2/2 页")));
		host.front().findViewById(R.id.item_content_1).performClick(); // empty on page 2; page 1 held a title there
		host.settle(1000);
		// A click on the empty slot must open nothing, so ItemActivity stays in front.
		assertEquals(ItemActivity.class, host.front().getClass());
	}
}
