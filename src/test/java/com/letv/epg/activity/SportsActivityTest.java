/*
 * Tests the live sports screen from the home page: both category levels show as tabs, and the
 * first tab's games are listed. The small video opens SportsLivePlayActivity with its menu, and
 * the small video plays again after backing out. A second test starts the full screen with two
 * streams built by hand and checks that it reports a load failure.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Streams;
import com.letv.epg.widget.LetvVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class SportsActivityTest {
	@Test
	public void liveSportsListAndFullScreen() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "体育直播");
		assertEquals(SportsActivity.class, host.front().getClass());
		// both category levels make tabs; the first (level 1, 英超) lists its games
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("英超", "NBA", "足球", "篮球", "切尔西——曼联")));
		// A click on the small player, not on a listed game, opens the full screen.
		host.front().findViewById(R.id.middle_play_videoview).performClick();
		host.settle(2000);
		assertEquals(SportsLivePlayActivity.class, host.front().getClass());
		host.key(KeyEvent.KEYCODE_MENU);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("曼联VS切尔西", "暂停", "音量+")));
		host.key(KeyEvent.KEYCODE_BACK);
		// The first back closes the menu and the second leaves the full screen.
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(SportsActivity.class, host.front().getClass());
		// The small player must be playing again after the full screen closes.
		assertTrue(((LetvVideoView) host.front().findViewById(R.id.middle_play_videoview)).isPlaying());
	}

	@Test
	public void gameWithoutAPlayUrlShowsTheFailure() throws Exception {
		AndroidHost host = Screens.home();
		java.util.List<CodeStream> codes = new java.util.ArrayList<CodeStream>();
		// Only the 高清 and 超清 streams are given, each at a path formed from its name.
		for (String name : new String[] { "高清", "超清" }) {
			CodeStream code = new CodeStream();
			code.setName(name);
			code.setUrl("http://epg.local/live/" + name);
			codes.add(code);
		}
		Streams streams = new Streams();
		streams.setCodeStreams(codes);
		// The Streams object goes in as the codeStream extra, with 18 as the request code.
		host.start(new Intent(host.front(), SportsLivePlayActivity.class).putExtra("codeStream", streams), host.front(), 18);
		host.settle(1000);
		// The failure text must be shown; host.describe() reports the screen if it is not.
		assertTrue(host.describe(), host.texts().contains("抱歉影片加载失败"));
	}
}
