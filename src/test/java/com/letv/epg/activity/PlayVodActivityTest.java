/*
 * Tests PlayVodActivity for a film, a series episode and an unbought title, each reached from home
 * through a channel, a title and an item on its detail. The request counters read the list
 * StandInServer keeps, which this class never clears, so the film test takes its counts before it
 * starts playing. The film test covers the controls, a stream switch and the resume point. The
 * series test covers the episode grid and the move to the next episode. The third test covers the
 * six-minute preview and playing again once the order is paid.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.letv.epg.widget.LetvVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AndroidHost;
import standin.BillingStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayVodActivityTest {
	/**
	 * The lock on the list is held for the whole stream, since iterating must not overlap the
	 * appends made while requests are recorded.
	 */
	private static long asked(String path) {
		synchronized (StandInServer.requests) {
			return StandInServer.requests.stream().filter(r -> r.contains(path)).count();
		}
	}

	private static String lastAuth() {
		synchronized (StandInServer.requests) {
			// The reduction keeps the last matching request, or an empty string if no playAuth was
			// asked yet.
			return StandInServer.requests.stream().filter(r -> r.contains("playAuth")).reduce("", (a, b) -> b);
		}
	}

	private static LetvVideoView video(AndroidHost host) {
		return (LetvVideoView) host.front().findViewById(R.id.play_letv_videoView);
	}

	/**
	 * It clicks the channel, the title, then the item on the detail, for example 播放 or an episode
	 * number, and fails unless the player is in front.
	 */
	private static AndroidHost play(String channel, String title, String item) throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, channel);
		Screens.click(host, title);
		Screens.click(host, item);
		assertEquals(PlayVodActivity.class, host.front().getClass());
		return host;
	}

	@Test
	public void movieControlsStreamSwitchAndResume() throws Exception {
		// Requests pile up over the tests of a run, so the counts are taken as baselines before
		// the start.
		long auths = asked("/1/android/playAuth.shtml"), logs = asked("/1/apk/playlog/save.shtml");
		AndroidHost host = play("电影", "生于荒野", "播放");
		// One start of play must ask the play auth exactly once and save one play log.
		assertTrue(asked("/1/android/playAuth.shtml") == auths + 1 && asked("/1/apk/playlog/save.shtml") == logs + 1);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(host.texts().contains("00:40:00"));
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(video(host).isPaused());
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(video(host).isPlaying());
		host.key(KeyEvent.KEYCODE_MENU);
		Screens.click(host, "高清");
		// Switching to 高清 asks the play auth once more, for the new stream.
		assertEquals(auths + 2, asked("/1/android/playAuth.shtml"));
		host.key(KeyEvent.KEYCODE_MENU);
		// The three texts shown last on the menu are the stream names, in the order the player
		// lists them.
		assertEquals(java.util.Arrays.asList("高清", "流畅", "标清"), host.texts().subList(host.texts().size() - 3, host.texts().size()));
		host.key(KeyEvent.KEYCODE_BACK);

		// 600000 ms is ten minutes; the settle lets a play record be kept before back leaves the
		// player.
		video(host).seekTo(600000);
		host.settle(1000);
		host.key(KeyEvent.KEYCODE_BACK);
		assertEquals(DetailActivity.class, host.front().getClass());
		Screens.click(host, "播放");
		host.settle(2000);
		// The toast names a resume point just under ten minutes, so only the prefix up to the tens
		// of seconds is compared.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("将从00:09:5"));
		// 598000 ms leaves two seconds of slack below the ten-minute seek.
		assertTrue(video(host).getCurrentPosition() >= 598000);
	}

	@Test
	public void seriesEpisodeGridAndNext() throws Exception {
		AndroidHost host = play("电视剧", "妈祖", "2");
		host.key(KeyEvent.KEYCODE_MENU);
		// Two downs move the episode grid to the rows that show episode 16.
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		host.key(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(host.texts().contains("16"));
		Screens.click(host, "5");
		assertTrue(lastAuth().contains("subContentId=3602470512"));
		// One second before the end lets the episode finish within the settle, so the next
		// episode's auth is asked with a new subContentId.
		video(host).seekTo(AndroidHost.MEDIA_MS - 1000);
		host.settle(3000);
		assertTrue(lastAuth().contains("subContentId=3602470612"));
		assertEquals(PlayVodActivity.class, host.front().getClass());
	}

	/** An unbought title previews its own stream, is cut at six minutes, and once its per-view order is paid plays again. */
	@Test
	public void unpaidTitlePreviewsSixMinutesThenPlaysOncePaid() throws Exception {
		BillingStandIn.reset();
		AndroidHost host = play("电影", "京城往事", "播放");
		assertEquals(View.VISIBLE, host.front().findViewById(R.id.vip_show).getVisibility());
		assertTrue(video(host).isPlaying());
		// 361000 ms is six minutes and one second, just past the preview's limit.
		video(host).seekTo(361000);
		host.settle(2000);
		assertTrue(video(host).isPaused());
		assertEquals(View.VISIBLE, host.front().findViewById(R.id.back_dialog).getVisibility());
		host.front().findViewById(R.id.dialog_pay_btn).performClick();
		host.settle(3000);
		assertEquals("PersonSingleOrderActivity", host.front().getClass().getSimpleName());
		host.front().findViewById(R.id.alipay).performClick();
		host.settle(1500);
		BillingStandIn.setOrderPaid(BillingStandIn.lastOrderId());
		// Waits up to 60 seconds for the paid order to be seen and the player to come back in
		// front.
		host.settleUntil(PlayVodActivity.class, 60000);
		// The success screen must have been started on the way back, even though it is no longer
		// in front.
		assertTrue(host.started.contains("com.letv.epg.activity.personCenter.OrderSuccessActivity"));
		host.settle(3000);
		assertTrue(video(host).isPlaying());
		assertEquals(View.GONE, host.front().findViewById(R.id.vip_show).getVisibility());
	}
}
