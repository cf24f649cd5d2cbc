/*
 * Checks that FilmListAdapter ties a poster bitmap to one list position. Two rows of image URL and
 * name are bound to the icon and text1 views of a platform layout, and the bitmap is set for
 * position 1 only. A cell is then built for position 1 and reused for position 0, which must not
 * carry the poster over.
 */
package com.letv.epg.adapter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FilmListAdapterTest {

	@Test
	public void posterShowsOnlyInTheCellOfItsPosition() {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i = 0; i < 2; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("img", "http://img.example/p" + i + ".jpg");
			map.put("name", "film " + i);
			data.add(map);
		}
		// The keys img and name map, in the same order, to android.R.id.icon and
		// android.R.id.text1.
		FilmListAdapter adapter = new FilmListAdapter(RuntimeEnvironment.getApplication(), data,
				android.R.layout.activity_list_item, new String[] { "img", "name" },
				new int[] { android.R.id.icon, android.R.id.text1 });
		Bitmap poster = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// Only position 1 gets a bitmap; position 0 has none.
		adapter.setImageView(1, poster);

		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		ImageView cell1 = (ImageView) adapter.getView(1, null, parent).findViewById(android.R.id.icon);
		assertSame(poster, ((BitmapDrawable) cell1.getDrawable()).getBitmap());
		// A cell recycled from position 1 for position 0 drops the poster.
		ImageView cell0 = (ImageView) adapter.getView(0, (android.view.View) cell1.getParent(), parent).findViewById(android.R.id.icon);
		// The reused cell still holds a BitmapDrawable, so the cast succeeds, but that drawable
		// has no bitmap.
		assertNull(((BitmapDrawable) cell0.getDrawable()).getBitmap());
	}
}
