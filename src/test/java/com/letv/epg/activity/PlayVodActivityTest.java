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
	private static boolean asked(String path) {
		synchronized (StandInServer.requests) {
			return StandInServer.requests.stream().anyMatch(r -> r.contains(path));
		}
	}

	@Test
	public void movieControlsStreamSwitchAndResume() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电影");
		Screens.click(host, "生于荒野");
		Screens.click(host, "播放");
		assertEquals(PlayVodActivity.class, host.front().getClass());
		assertTrue(asked("/1/android/playAuth.shtml") && asked("/1/apk/playlog/save.shtml"));
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_MENU }) {
			host.key(key);
			System.out.println(key + ": " + host.describe());
		}
		Screens.click(host, "高清");
		System.out.println("switch: " + host.describe() + host.started);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		System.out.println("pause: " + host.describe());
		host.key(KeyEvent.KEYCODE_BACK);
		System.out.println("back: " + host.describe());
	}

	@Test
	public void seriesEpisodeGridAndNext() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电视剧");
		Screens.click(host, "妈祖");
		Screens.click(host, "2");
		System.out.println("ep: " + host.describe());
		host.key(KeyEvent.KEYCODE_MENU);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		System.out.println("grid: " + host.describe());
	}

	@Test
	public void unpaidTitle() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "电影");
		Screens.click(host, "京城往事");
		Screens.click(host, "播放");
		System.out.println("unpaid: " + host.describe() + host.started);
	}
}
