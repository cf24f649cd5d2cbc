/*
 * Tests the initials search: two quick key presses must end in a single search for both letters.
 * After that it deletes a letter, moves the result grid past position 5 and opens a title's
 * detail.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	@Test
	public void searchByInitialsWithPaging() throws Exception {
		AndroidHost host = Screens.home();
		Screens.click(host, "搜索");
		assertEquals(SearchActivity.class, host.front().getClass());
		// S, then right and T at once: the search waits for the last key (ST)
		Screens.find(host, "S").requestFocus();
		// Screens.quick dispatches down and up without settling, so both letters arrive before the
		// search's wait has passed.
		Screens.quick(host, KeyEvent.KEYCODE_DPAD_CENTER);
		Screens.quick(host, KeyEvent.KEYCODE_DPAD_RIGHT);
		Screens.find(host, "T").requestFocus();
		Screens.quick(host, KeyEvent.KEYCODE_DPAD_CENTER);
		host.settle(2000);
		assertTrue(StandInServer.requests.toString().contains("/initial/ST/1.shtml"));
		// No request for S alone may be made, so the first letter's search was dropped when T
		// followed.
		assertFalse(StandInServer.requests.toString().contains("/initial/S/1.shtml"));
		assertTrue(host.texts().contains("神探"));

		// The delete key is found by its tag "delete"; its search shows the results the grid is
		// then moved through.
		host.front().getWindow().getDecorView().findViewWithTag("delete").performClick();
		host.settle(2000);
		GridView list = host.front().findViewById(R.id.result_list);
		list.requestFocus();
		// setSelection does not move focus, so the grid gets focus first and the right key then
		// acts on position 5.
		list.setSelection(5);
		host.settle(500);
		host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The right key from position 5 must bring 石榴红了 onto the screen.
		assertTrue(host.texts().contains("石榴红了"));
		Screens.click(host, "石榴红了");
		assertEquals(DetailActivity.class, host.front().getClass());
	}
}
