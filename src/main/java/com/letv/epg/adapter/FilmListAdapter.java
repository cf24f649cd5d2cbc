package com.letv.epg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search results: binds the texts like SimpleAdapter, but the "img" value is a poster URL, so the
 * image view shows the bitmap the caller loaded for that position (setImageView) instead.
 */
public class FilmListAdapter extends SimpleAdapter {
	private Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
	/** The view the "img" key binds to; 0 when it binds none. */
	private int imageViewId = 0;

	public FilmListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to) {
		super(context, data, resource, from, to);
		for (int i = 0; i < from.length; i++) {
			if ("img".equals(from[i])) {
				imageViewId = to[i];
			}
		}
	}

	/** Keeps the bitmap of position and redraws the cells. */
	public void setImageView(int position, Bitmap bitmap) {
		images.put(position, bitmap);
		notifyDataSetChanged();
	}

	@Override
	public void setViewImage(ImageView v, String value) {
		// The value is a URL, not a resource or a local URI; getView sets the loaded bitmap.
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ImageView image = (ImageView) view.findViewById(imageViewId);
		if (image != null) {
			// A recycled cell whose poster is not loaded yet shows none.
			image.setImageBitmap(images.get(position));
		}
		return view;
	}
}
