package com.letv.epg.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import standin.AndroidHost;
import standin.StandInServer;

/** The browse tests' way in: the start up to the home screen, and a click on a shown text. */
final class Screens {
	private Screens() {
	}

	static AndroidHost home() throws Exception {
		StandInServer.start();
		AndroidHost host = new AndroidHost();
		host.launch();
		host.settle(6000);
		return host;
	}

	/** Clicks the shown view whose text is the given one (or the list item holding it), as the remote's OK on it would. */
	static void click(AndroidHost host, String text) {
		View view = find(host, text);
		if (view == null)
			throw new AssertionError("no \"" + text + "\" in " + host.describe());
		View item = view;
		while (item.getParent() instanceof View && !(item.getParent() instanceof AdapterView))
			item = (View) item.getParent();
		if (item.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) item.getParent();
			int position = list.getPositionForView(item);
			list.performItemClick(item, position, list.getItemIdAtPosition(position));
		} else
			view.performClick();
		host.settle(3000);
	}

	/** Presses a key on the screen in front without waiting, as a quick second press does. */
	static void quick(AndroidHost host, int keyCode) {
		host.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		host.front().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	static View find(AndroidHost host, String text) {
		return find(host.front().getWindow().getDecorView(), text);
	}

	private static View find(View view, String text) {
		if (!view.isShown())
			return null;
		if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()).trim()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}
}
