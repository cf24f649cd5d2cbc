/*
 * Shows channel albums in a grid, with each cell showing a model's bitmap over a default
 * background and the model's name. The current page's list is mAlbumModels. isCanShowWhenCache
 * switches to a list stored in mAllAlbumModels under a page number. notifyDataSetChanged(list,
 * page, isGridView) replaces the current list and clears that cache when isGridView is true.
 * clearListView empties the current list in place.
 */
package com.letv.epg.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.model.C1ChannelAlbumModel;
import com.letv.epg.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class ChannelAlbumAdapter extends BaseAdapter {
	private static final String TAG = "ChannelAlbumAdapter";
	private LayoutInflater mLayoutInflater;
	private List<C1ChannelAlbumModel> mAlbumModels;
	private View parentView;
	private ImageView dobiImageView;
	public Boolean isDubi = false;
	private Handler mhandler;

	/**
	 * Holds album lists keyed by page number, which isCanShowWhenCache looks up.
	 */
	private HashMap<Integer, List<C1ChannelAlbumModel>> mAllAlbumModels = new HashMap<Integer, List<C1ChannelAlbumModel>>();

	private boolean isFirst = true;
	/**
	 * Starts at -1, so the first getView call brings it to 0. It then counts every getView call.
	 */
	private int taskCount = -1;

	public ChannelAlbumAdapter(Context context, LayoutInflater layoutInflater,
			View parentView, Handler handler) {
		mLayoutInflater = layoutInflater;
		this.parentView = parentView;
		this.mhandler = handler;
	}

	/**
	 * 清空之前的ListView内容
	 */
	public void clearListView() {
		// clear() empties the list object passed in earlier, so any other holder of that list sees
		// it become empty too.
		if (mAlbumModels != null && mAlbumModels.size() > 0) {
			mAlbumModels.clear();
			this.notifyDataSetChanged();
		}
	}

	public void setIsFirst(boolean b) {
		isFirst = b;
	}

	@Override
	public int getCount() {
		return mAlbumModels == null ? 0 : mAlbumModels.size();
	}

	public Boolean getIsDubi() {
		return this.isDubi;
	}

	@Override
	public Object getItem(int position) {
		return mAlbumModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView imageUrl;
		TextView txt;
		ImageView angleUrl;
	}

	@Override
	public View getView(int postion, View converview, ViewGroup parent) {

		// A new holder is made on every call, but for a recycled view it is replaced by the one
		// stored in the view's tag.
		ViewHolder viewHolder = new ChannelAlbumAdapter.ViewHolder();

		taskCount++;

		if (converview == null) {
			converview = mLayoutInflater.inflate(R.layout.c1_channel_item,
					null);
			viewHolder.imageUrl = (ImageView) converview
					.findViewById(R.id.channel_grid_img);
			viewHolder.txt = (TextView) converview
					.findViewById(R.id.channel_grid_txt);
			converview.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) converview.getTag();
		}
		C1ChannelAlbumModel obj = mAlbumModels.get(postion);

		// 在重用convertView是需判断是否需要重新加载内容
		if (obj == null && viewHolder.imageUrl != null)
			viewHolder.imageUrl.setImageBitmap(null);

		AppUtils.debugLog("dsdasfsafdsa**********************" + postion + ":"
				+ Thread.currentThread().getName());

		// The default background is set on every bind. A bitmap, when the model has one, is drawn
		// over it.
		viewHolder.imageUrl.setBackgroundResource(R.drawable.default_bg);

		if (viewHolder.imageUrl != null) {
			// When the model has no bitmap yet, the image is not cleared here, so a recycled view
			// keeps the bitmap it last showed.
			if (obj.getBitmap() != null) {
				AppUtils.debugLog(obj.getName());
				viewHolder.imageUrl.setImageBitmap(obj.getBitmap());
			} else {
				AppUtils.debugLog(obj.getName() + "null");
			}
		}

		if (viewHolder.txt != null) {
			viewHolder.txt.setText(obj.getName());
		} else {
			AppUtils.debugLog("text");
			AppUtils.debugLog(postion);
		}

		return converview;
	}

	/**
	 * Returns true and shows the stored list when the page number is in mAllAlbumModels. Otherwise
	 * it returns false and leaves the current list unchanged.
	 */
	public boolean isCanShowWhenCache(int pagenumber) {
		if (mAllAlbumModels.containsKey(pagenumber)) {
			this.mAlbumModels = mAllAlbumModels.get(pagenumber);
			this.notifyDataSetChanged();
			return true;
		} else return false;
	}

	/**
	 * The list is kept by reference, not copied.
	 */
	public void notifyDataSetChanged(List<C1ChannelAlbumModel> albumModels,
			int pageNum, boolean isGridView) {
		if (isGridView) {
			mAllAlbumModels.clear();
		}
		this.mAlbumModels = albumModels;
		AppUtils.debugLog("");
		this.notifyDataSetChanged();
	}

	public void setIsDubi(Boolean b) {
		this.isDubi = b;
	}
}
