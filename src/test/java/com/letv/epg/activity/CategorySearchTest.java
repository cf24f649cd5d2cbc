package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class CategorySearchTest {
	@Test
	public void categoryResultsOpenTheirDetail() throws Exception {
		AndroidHost host = Screens.home();
		// as the footer's 分类搜索 opens it: the category page keeps the footer
		host.start(new Intent(host.front(), CategoryActivity.class), host.front(), -1);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("首页", "搜索", "分类搜索")));
		// films (23), action (1), America, 2014: the extras its category choice gives
		host.start(new Intent(host.front(), CategorySearch.class).putExtra("type0", 23).putExtra("type1", 1).putExtra("type2", "美国")
				.putExtra("type3", 2014), host.front(), -1);
		host.settle(2000);
		assertTrue(host.texts().contains("神探"));
		Screens.click(host, "神探");
		assertEquals(DetailActivity.class, host.front().getClass());
	}
}
