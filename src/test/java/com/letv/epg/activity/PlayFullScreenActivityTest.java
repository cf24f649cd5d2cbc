/*
 * Tests the live full screen as the home page's live video opens it. It checks that the video
 * plays, that the right key shows the programme list with its playing and coming marks, and that
 * backing out returns to C1MainActivity.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.letv.epg.widget.LetvVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class PlayFullScreenActivityTest {
	@Test
	public void liveFullScreenWithProgrammeList() throws Exception {
		AndroidHost host = Screens.home();
		// the intent C1MainActivity.livePlay builds (OK on the live video in its full screen)
		Intent it = new Intent(host.front(), PlayFullScreenActivity.class).putExtra("com.letv.play_letv_title", "轮播一台")
				.putExtra("com.letv.play_letv_url", "http://epg.local/live/channel_1_800.m3u8").putExtra("play_letv_from_mainpage", true)
				.putExtra("play_live_mode", true);
		// 18 is passed as the request code of the start, as the home screen passes it.
		host.start(it, host.front(), 18);
		host.settle(2000);
		assertTrue(((LetvVideoView) host.front().findViewById(R.id.play_videoview)).isPlaying());
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The right key alone brings up the programme list; no settle is needed before the texts
		// are read.
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("早间新闻", "正在播放", "敬请期待")));
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		// Up closes the list and two backs leave the full screen, so the home screen is in front
		// again.
		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(C1MainActivity.class, host.front().getClass());
	}
}
