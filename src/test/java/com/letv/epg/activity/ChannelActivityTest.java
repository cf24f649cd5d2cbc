/*
 * Tests the channel screen, the topic list and the special pages, each from a home screen reached
 * by Screens.home. The first test switches the channel's label, turns to page 2 through the right
 * arrow's focus, and filters through the 筛选 popup. The second test opens a topic, goes from its
 * first slot to a detail and back, then shows that Specail2Activity stays in front for a topic id
 * with no titles.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
	@Test
	public void channelLabelPagingAndFilter() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电影");
		assertEquals(ChannelActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("生于荒野"));
		Screens.click(host, "新上架");
		assertTrue(host.texts().contains("只有你"));
		// The 新上架 label must hold only its own titles, so titles of the default list on later
		// pages are absent here.
		assertFalse(host.texts().contains("血的颤动") || host.texts().contains("一代宗师"));
		// focus onto the right arrow turns to page 2 (the 13th title)
		host.front().findViewById(R.id.channel_arrow_right).requestFocus();
		host.settle(3000);
		assertTrue(host.texts().contains("一代宗师"));
		assertFalse(host.texts().contains("只有你"));

		// 筛选: 地区 美国 → only the American film of the channel
		Screens.click(host, "筛选");
		// The popup is taken from the application shadow as the latest one shown, which is the one
		// the 筛选 click just opened.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The tag is the Integer 1, and findViewWithTag matches tags by equals, so an int tag set
		// on the grid is found this way.
		GridView area = (GridView) popup.findViewWithTag(1);
		// Position 2 is clicked with id 2 and no item view, as the grid's listener receives it.
		area.performItemClick(null, 2, 2);
		popup.findViewById(R.id.ok).performClick();
		host.settle(3000);
		// The filter keeps the first title and drops 只有你, so the list was reloaded rather than
		// only paged.
		assertTrue(host.texts().contains("生于荒野"));
		assertFalse(host.texts().contains("只有你"));
	}

	@Test
	public void topicsAndSpecialPages() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "专题");
		assertTrue(host.texts().contains("春节贺岁"));
		Screens.click(host, "春节贺岁");
		assertEquals(SpecailActivity.class, host.front().getClass());
		host.front().findViewById(R.id.as1).performClick();
		host.settle(3000);
		assertEquals(DetailActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("血的颤动"));
		// Two backs leave the detail and then the topic page, so that 热播剧场 can be found on the
		// screen behind them.
		host.key(android.view.KeyEvent.KEYCODE_BACK);
		host.key(android.view.KeyEvent.KEYCODE_BACK);
		Screens.click(host, "热播剧场");
		assertEquals(Specail2Activity.class, host.front().getClass());
		host.start(new Intent(host.front(), Specail2Activity.class).putExtra("columnId", "0"), host.front(), -1); // a topic with no titles yet
		host.settle(2000);
		assertEquals(Specail2Activity.class, host.front().getClass());
	}
}
