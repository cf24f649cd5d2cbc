/*
 * Exercises LetvVideoView on a Robolectric shadow MediaPlayer that knows one 60-second URL. Each
 * test drives the view through a series of calls and checks its state as it goes. Preparation and
 * seek completion are delivered through the main looper, so the tests idle that looper wherever a
 * player callback has to run before an assertion. The prepared listener keeps the player, so the
 * sizing test can pass it back to the view.
 */
package com.letv.epg.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LetvVideoViewTest {
	private static final String URL = "http://cdn.example/vod/1.m3u8";
	private LetvVideoView view;
	private MediaPlayer prepared;

	@Before
	public void setUp() {
		// MediaInfo(60000, 0) gives a 60000 ms duration and a 0 ms preparation delay; the path in
		// unknownPathReportsErrorToListener gets no such entry.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(60000, 0));
		view = new LetvVideoView(RuntimeEnvironment.getApplication());
		// Stays null until preparation completes, so a non-null value after idling proves the
		// prepared callback ran.
		view.setOnPreparedListener(mp -> prepared = mp);
	}

	@Test
	public void playsPausesSeeksAndStops() {
		view.setVideoPath(URL);
		// Preparation is posted to the main looper, so right after setVideoPath the view is not
		// yet in a playback state.
		assertFalse(view.isInPlaybackState());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(prepared);
		assertTrue(view.isInPlaybackState());
		assertEquals(60000, view.getDuration());
		view.start();
		assertTrue(view.isPlaying());
		view.pause();
		assertTrue(view.isPaused());
		view.seekTo(30000);
		shadowOf(Looper.getMainLooper()).idle();
		// The position is read only after idling, because the seek completes through the looper.
		assertEquals(30000, view.getCurrentPosition());
		view.start();
		assertFalse(view.isPaused());
		view.stopPlayback();
		assertFalse(view.isInPlaybackState());
		assertFalse(view.isPlaying());
	}

	@Test
	public void startAndSeekAskedWhilePreparingApplyOncePrepared() {
		view.setVideoPath(URL);
		view.seekTo(12000);
		view.start();
		// A start and a seek made before preparation finishes must not play yet; after idling the
		// view is expected to be playing at 12000 ms.
		assertFalse(view.isPlaying());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.isPlaying());
		assertEquals(12000, view.getCurrentPosition());
	}

	@Test
	public void liveStreamHasNoDurationAndIgnoresSeeks() {
		view.setIsLive(true);
		view.setVideoPath(URL);
		shadowOf(Looper.getMainLooper()).idle();
		// With live set, this seek leaves the position at 0, and the 60000 ms duration reads as 0.
		view.seekTo(30000);
		assertEquals(0, view.getDuration());
		assertEquals(0, view.getCurrentPosition());
	}

	@Test
	public void unknownPathReportsErrorToListener() {
		final int[] what = { 0 };
		view.setOnErrorListener((mp, w, extra) -> { what[0] = w; return true; });
		view.setVideoPath("http://cdn.example/none.m3u8");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MediaPlayer.MEDIA_ERROR_UNKNOWN, what[0]);
		assertFalse(view.isInPlaybackState());
	}

	@Test
	public void showSizeFitsVideoAspectIntoView() {
		view.layout(0, 0, 640, 360);
		view.setVideoPath(URL);
		shadowOf(Looper.getMainLooper()).idle();
		// The view is 640x360 (16:9) and the video 640x480 (4:3), so height is the limit: 360 high
		// and 360 * 4 / 3 = 480 wide.
		view.onVideoSizeChanged(prepared, 640, 480);
		assertEquals(480, view.getShowWidth());
		assertEquals(360, view.getShowHeight());
	}
}
