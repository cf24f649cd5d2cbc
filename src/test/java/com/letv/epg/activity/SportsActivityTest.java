package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SportsActivityTest {
	@Test
	public void liveSportsListAndFullScreen() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "体育直播");
		System.out.println("sports: " + host.describe());
		assertEquals(SportsActivity.class, host.front().getClass());
		host.front().findViewById(R.id.middle_play_videoview).performClick();
		host.settle(2000);
		System.out.println("full: " + host.describe());
		host.key(KeyEvent.KEYCODE_MENU);
		System.out.println("menu: " + host.describe());
		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_BACK);
		System.out.println("back: " + host.describe());
		synchronized (StandInServer.requests) {
			StandInServer.requests.stream().filter(r -> r.contains("Sports") || r.contains("byvid")).forEach(System.out::println);
		}
	}
}
