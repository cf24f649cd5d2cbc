package com.letv.epg.activity.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.MsgProcessor;
import com.letv.epg.util.GetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w1280dp-h720dp-land-mdpi")
public class ItemActivityTest {

	/**
	 * After the home data (channels of the menu bar), a recommendation opens films (23), label
	 * 热播 (28): menu bar, labels, titles and nav bar.
	 */
	@Test
	public void showsTheColumnPageOfItsPara() throws Exception {
		StandInServer.start();
		StaticConst.EpgUrl = StandInServer.HOST;
		new GetData(null).getHomeDate();
		StaticConst.mChannelIndex = 3; // the home screen was in front (its onResume sets this)
		Intent intent = new Intent().putExtra(MsgProcessor.PARA, "23@@28");
		ItemActivity activity = Robolectric.buildActivity(ItemActivity.class, intent).setup().get();
		TextView column = (TextView) activity.findViewById(R.id.item_column_0);
		for (int i = 0; i < 100 && column.getText().length() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(activity.findViewById(R.id.menu_pos1));
		assertEquals("热播", column.getText().toString());
		assertEquals(true, ((TextView) activity.findViewById(R.id.nav_bar_value)).getText().toString().startsWith("电影"));
		assertEquals(true, ((TextView) activity.findViewById(R.id.item_content_name_0)).getText().length() > 0);
		TextView name = (TextView) activity.findViewById(R.id.item_content_name_0);
		assertEquals(true, name.getHeight() >= name.getLineHeight()); // the whole line below the poster, under the menu bar at 1280x720
		assertEquals("", ((TextView) activity.findViewById(R.id.item_content_name_6)).getText().toString());
	}
}
