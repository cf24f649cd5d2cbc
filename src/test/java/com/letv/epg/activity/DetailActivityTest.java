/*
 * Tests the detail screen for a film, a series and a sport title. The film test opens the full
 * description, switches the stream through StreamActivity and goes on to a related title's detail.
 * The series test checks the episode numbers, and the sport test opens a detail by its
 * columnContentId alone and checks that its layout leaves out the director label.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	@Test
	public void movieDescriptionStreamAndRelated() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电影");
		Screens.click(host, "生于荒野");
		assertEquals(DetailActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("标清"));
		Screens.click(host, "更多");
		// After 更多 the full description shows once more while the detail's own copy stays shown,
		// so it is counted exactly twice.
		assertEquals(2, java.util.Collections.frequency(host.texts(), "一个高中生为了奖学金参加举重比赛的故事。"));
		host.key(android.view.KeyEvent.KEYCODE_BACK);

		Screens.click(host, "标清");
		assertEquals(StreamActivity.class, host.front().getClass());
		// Picking a stream on StreamActivity returns to the detail, which must then show the
		// picked stream.
		Screens.click(host, "高清");
		assertEquals(DetailActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("高清"));

		Screens.click(host, "血的颤动");
		assertEquals(DetailActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("一部悬疑动作片。"));
	}

	@Test
	public void seriesEpisodes() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电视剧");
		Screens.click(host, "妈祖");
		assertTrue(host.texts().contains("24"));
	}

	@Test
	public void sportLayout() throws Exception {
		AndroidHost host = Screens.home();
		// The id goes in as a long extra, and only this extra selects the title.
		host.start(new Intent(host.front(), DetailActivity.class).putExtra("columnContentId", 167827L), host.front(), -1);
		host.settle(2000);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("每轮英超的精彩进球。", "英超精选 第1集", "英超精选 第3集")));
		// The sport layout leaves out the 导演： label that film details carry.
		assertFalse(host.texts().contains("导演："));
	}
}
