/*
 * Tests a video pushed from another screen. After signing in through the binder the start left in
 * StaticConst, a push opens ThreeScreenActivity with the pushed time. 播放 then starts
 * PlayVodActivity at that position, and the player closes back to C1MainActivity when the video
 * ends. A second test opens the screen directly with an empty time string and checks that it stays
 * open.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.widget.LetvVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;
import standin.ThreeScreenStandIn;

@RunWith(RobolectricTestRunner.class)
public class ThreeScreenActivityTest {
	@Test
	public void pushedVideoPlaysThenClosesAtItsEnd() throws Exception {
		AndroidHost host = Screens.home();
		// signed in as the person centre's three-screen page does, through the service the start bound
		StaticConst.ThreeScreenBinder.connectServer("user1", "客厅", "letv-ott", StaticConst.SeriesCode, StaticConst.userInfo.getMac());
		// Waits up to 50 settles of 100 ms for the sign-in to reach the server; a zero count means
		// not yet.
		for (int i = 0; i < 50 && ThreeScreenStandIn.signedIn() == 0; i++)
			host.settle(100);
		// The push sends video 21001 at 5000 ms and must answer 1.
		assertEquals(1, ThreeScreenStandIn.push("21001", 5000, "曼联VS切尔西"));
		host.settle(3000);
		assertEquals(ThreeScreenActivity.class, host.front().getClass());
		// 5000 ms shows as five seconds in hours, minutes and seconds.
		assertTrue(host.texts().contains("时间：00:00:05"));
		Screens.click(host, "播放");
		assertEquals(PlayVodActivity.class, host.front().getClass());
		LetvVideoView video = host.front().findViewById(R.id.play_letv_videoView);
		// Play starts from the pushed time, not from zero.
		assertTrue(video.getCurrentPosition() >= 5000);
		// Half a second before the end lets the video finish within the settle.
		video.seekTo(video.getDuration() - 500);
		host.settle(3000);
		assertEquals(C1MainActivity.class, host.front().getClass()); // a pushed video ends its player
	}

	@Test
	public void pushWithoutANumericTimeKeepsTheScreen() throws Exception {
		AndroidHost host = Screens.home();
		// The time field is an empty string rather than a number, in the JSON the StreamInfo extra
		// carries.
		host.start(new Intent(host.front(), ThreeScreenActivity.class).putExtra("StreamInfo", "{\"videoId\":\"21001\",\"time\":\"\",\"title\":\"曼联VS切尔西\"}"), host.front(), -1);
		host.settle(3000);
		assertEquals(ThreeScreenActivity.class, host.front().getClass());
		// An empty time shows as zero and the screen stays open.
		assertTrue(host.describe(), host.texts().contains("时间：00:00:00"));
	}
}
