/*
 * Answers each image URL callback by starting a DownloadImageTask2 for that single view, with no
 * context and caching left off.
 */
package com.letv.epg.task;

import android.widget.ImageView;

import com.letv.epg.listener.Intefaces;

public class DownloadImageTaskCache implements Intefaces.OnImageUrlHaveListner {

	@Override
	public void onImageUrlHave(int position, String url, ImageView view) {

		DownloadImageTask2 downloadImageTask = new DownloadImageTask2(null,
				new ImageView[] { view });
		downloadImageTask.execute(url);

	}

}
