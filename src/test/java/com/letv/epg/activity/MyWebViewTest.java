/*
 * Checks that MyWebView loads into its WebView the URL passed in its WebUrl extra.
 */
package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyWebViewTest {

	@Test
	public void opensThePageOfItsExtra() {
		Intent intent = new Intent().putExtra("WebUrl", "http://cdn.example/promo/index.html");
		// setup() drives the activity through create, start and resume, so the page load has been
		// asked for before the check.
		MyWebView activity = Robolectric.buildActivity(MyWebView.class, intent).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.mywebView);
		// The shadow WebView records the last URL passed to it, which must be the extra exactly.
		assertEquals("http://cdn.example/promo/index.html", shadowOf(web).getLastLoadedUrl());
	}
}
