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
public class PlayVodActivityTest {
	@Test
	public void playMovie() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电影");
		Screens.click(host, "生于荒野");
		Screens.click(host, "播放");
		host.settle(3000);
		System.out.println("play: " + host.describe());
		assertEquals(PlayVodActivity.class, host.front().getClass());
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU }) {
			host.key(key);
			System.out.println(key + ": " + host.describe());
		}
		System.out.println(StandInServer.requests);
	}
}
