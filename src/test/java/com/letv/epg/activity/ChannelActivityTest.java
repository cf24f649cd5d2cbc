package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ChannelActivityTest {
	@Test
	public void channelAlbums() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电影");
		System.out.println("channel: " + host.describe());
		assertEquals(ChannelActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("生于荒野"));
	}
}
