package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;

import com.letv.epg.activity.personCenter.PersonCenterActivity;
import com.letv.epg.activity.personCenter.PersonHistoryActivity;
import com.letv.epg.widget.LetvVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;
import standin.EpgStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class C1MainActivityTest {
	private AndroidHost host;

	@Before
	public void logIn() throws Exception {
		// Despite the method's name, it only starts the server and makes a fresh host for each
		// test.
		StandInServer.start();
		host = new AndroidHost();
	}

	@After
	public void pictureVideo() {
		// The flag is static and shared between tests, so it is reset to picture mode after every
		// test.
		EpgStandIn.liveHomeVideo = false;
	}

	private void home() {
		host.launch();
		// settle lets start-up loading finish before the front activity is checked.
		host.settle(6000);
		assertEquals(C1MainActivity.class, host.front().getClass());
	}

	private View view(int id) {
		return host.front().findViewById(id);
	}

	/** Focuses a view of home, presses OK, and returns what opened; Back leads home again. */
	private Class<?> open(View target) {
		target.requestFocus();
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The opened class is taken right after OK, before any Back is pressed.
		Class<?> opened = host.front().getClass();
		// Presses Back at most three times, which covers a screen that first closes its own tip.
		// If home is still not in front, the next assertion fails and prints host.describe().
		for (int i = 0; i < 3 && host.front().getClass() != C1MainActivity.class; i++)
			host.key(KeyEvent.KEYCODE_BACK); // a screen may first close its own tip
		assertEquals(host.describe(), C1MainActivity.class, host.front().getClass());
		return opened;
	}

	private View menu(String title) {
		// Looks among the focusable views for a TextView whose text equals the title exactly. The
		// error message lists every text on the screen.
		for (View v : host.front().getWindow().getDecorView().getFocusables(View.FOCUS_FORWARD))
			if (v instanceof android.widget.TextView && title.equals(((android.widget.TextView) v).getText().toString()))
				return v;
		throw new AssertionError("no menu entry " + title + " in " + host.texts());
	}

	/** Job 5: top strip, version, tiles by their url, the second page. */
	@Test
	public void tilesOpenTheirScreens() {
		home();
		assertNotNull(((ImageView) view(R.id.top_0)).getDrawable());
		// The version text 1.5 appears on the home screen.
		assertTrue(host.texts().contains("1.5"));
		assertEquals(DetailActivity.class, open(view(R.id.block1_img_1)));
		assertEquals(SpecailActivity.class, open(view(R.id.block1_img_5)));
		view(R.id.block1_img_6).requestFocus();
		// Pressing Right on the last tile of the first block moves to the second page, where the
		// left arrow becomes visible.
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(View.VISIBLE, view(R.id.main_left_arrow).getVisibility());
		assertEquals(Specail2Activity.class, open(view(R.id.block2_img_5)));
		assertEquals(MyWebView.class, open(view(R.id.block3_img_6)));
	}

	/** Job 8: each menu entry opens its screen. */
	@Test
	public void menuEntriesOpenTheirScreens() {
		home();
		assertEquals(PersonCenterActivity.class, open(menu("我的")));
		assertEquals(SearchActivity.class, open(menu("搜索")));
		assertEquals(PersonHistoryActivity.class, open(menu("播放记录")));
		assertEquals(SportsActivity.class, open(menu("体育直播")));
		assertEquals(ChannelActivity.class, open(menu("电影")));
	}

	/** Job 9: Back asks; Cancel stays, OK closes every screen of the program. */
	@Test
	public void exitDialogClosesTheProgramOnOk() {
		home();
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.describe(), host.texts().contains("取消"));
		// In the exit dialog, Right moves focus to Cancel, so OK keeps home in front.
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(C1MainActivity.class, host.front().getClass());
		// The second time, OK has its default focus, so pressing it closes the program: no
		// activity is left in front, and CloseAll was started.
		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertNull(host.describe(), host.front());
		assertTrue(host.started.contains(CloseAll.class.getName()));
	}

	/** Job 6: the picture opens its detail; live, the first channel plays, full screen with both lists and the volume. */
	@Test
	public void videoBlockShowsPictureOrLive() {
		home();
		// With the flag off, the block shows a picture that opens a detail screen.
		assertEquals(DetailActivity.class, open(view(R.id.c1_main_video_pic)));

		EpgStandIn.liveHomeVideo = true;
		home();
		LetvVideoView video = (LetvVideoView) view(R.id.c1_main_video);
		assertTrue(video.isPlaying());
		video.requestFocus();
		// OK turns the playing video full screen, and Left then shows the channel lists.
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(host.describe(), host.texts().containsAll(Arrays.asList("轮播一台", "体育直播")));
		// Right shows the programme list of the channel.
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(host.describe(), host.texts().contains("早间新闻"));
		host.key(KeyEvent.KEYCODE_BACK);
		// After Back leaves the lists, Up shows the volume view.
		host.key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, view(R.id.sound_view).getVisibility());
	}

	/** Job 7: the history block resumes the last play from the local record, else opens the last entry of the server's list. */
	@Test
	public void historyBlockResumesTheLastPlay() {
		home();
		view(R.id.block1_img_1).requestFocus();
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// The first text of the detail screen is its title, which the history block on home must
		// show later.
		String title = host.texts().get(0);
		host.front().findViewById(R.id.detail_play_button).requestFocus();
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PlayVodActivity.class, host.front().getClass());
		// Two Backs leave the player and then the detail screen.
		host.key(KeyEvent.KEYCODE_BACK);
		host.key(KeyEvent.KEYCODE_BACK);
		assertTrue(host.describe(), host.texts().contains(title));
		// With the local play record present, the history block resumes playback.
		assertEquals(PlayVodActivity.class, open(view(R.id.c1_main_history)));

		host.front().getSharedPreferences("playLog", 0).edit().clear().commit(); // a device without the local record
		home();
		assertTrue(host.describe(), host.texts().contains(title));
		// Without the local record, the history block falls back to the server's list and opens a
		// detail screen.
		assertEquals(DetailActivity.class, open(view(R.id.c1_main_history)));
	}
}
