/*
 * Stacks an inflated ListView under a highlight frame image in one FrameLayout, and slides the
 * frame vertically to the selected row when selection or focus changes. The widget registers
 * itself as the list's focus, click, scroll and selection listener, does its frame work, then
 * forwards each event to the listener given through its own setters. The frame is sized once from
 * the list's first child by a runnable posted to run after layout. The end point of each slide is
 * kept in mCurFromY and becomes the start of the next. Focus-navigation setters and list accessors
 * delegate to the inner list.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.letv.epg.activity.R;

public class ScrollListView extends FrameLayout implements
		View.OnFocusChangeListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private final String TAG = "ScrollListView";
	private ImageView boardView;// 动画装饰图片，
	private ListView listView;
	/**
	 * Y offset where the last slide ended, used as the start of the next one so the frame moves on
	 * from its previous row; starts at 0.
	 */
	private int mCurFromY;
	private static final int TIME = 200;
	private Context mContext;
	private OnFocusChangeListener onFocusChangeListener;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AbsListView.OnScrollListener onScrollListener;
	private AdapterView.OnItemSelectedListener onItemSelectedListener;
	/**
	 * Becomes true only once the frame has been sized from a real child; until then every focused
	 * selection posts calRunnable again.
	 */
	private boolean setboardSize = false;
	private TranslateAnimation am;
	/**
	 * Runs after pending layout, when children have real sizes; if the list has no child yet, the
	 * flag stays false and a later selection retries.
	 */
	Runnable calRunnable = new Runnable() {
		@Override
		public void run() {
			View child = listView.getChildAt(0);
			if (null != child) {
				// 第一个显示普通的宽高
				int width = child.getWidth();
				int height = child.getHeight();
				Log.d(TAG, "calRunnable,width:" + width + ",height:" + height);
				setBoardViewSize(width, height);
				setboardSize = true;
			}
			Log.d(TAG, "calRunnable");
			// 调节背景图片到选中的项大小，但为了不闪，先不显示
			boardView.setVisibility(View.INVISIBLE);
		}
	};

	public ScrollListView(Context context) {
		super(context);
		init(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// Inflated with a null root, so the XML root's layout params are not kept; addView below
		// supplies MATCH_PARENT params instead.
		View c1ChannelListView = LayoutInflater.from(mContext).inflate(
				R.layout.c1_focus_scroll_listview, null);
		listView = (ListView) c1ChannelListView.findViewById(R.id.scroll_list);

		listView.setOnItemSelectedListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnFocusChangeListener(this);
		listView.setOnScrollListener(this);
		boardView = new ImageView(context);
		boardView.setScaleType(ImageView.ScaleType.FIT_XY);
		boardView.setImageResource(R.drawable.mighty_frame_white);
		addView(c1ChannelListView, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Added after the list, so the frame draws on top of it; -2 is WRAP_CONTENT until
		// setBoardViewSize replaces the params.
		addView(boardView, new FrameLayout.LayoutParams(-2, -2));
		setboardSize = false;// 默认未设置背景图片宽高
		// GONE keeps the frame out of layout until the first selection shows it.
		boardView.setVisibility(View.GONE);
	}

	@Override
	public void clearAnimation() {
		boardView.clearAnimation();
		boardView.setVisibility(View.INVISIBLE);
	}

	public ImageView getBoardView() {
		return boardView;
	}

	public int getFirstVisiblePosition() {
		return listView.getFirstVisiblePosition();
	}

	public ListView getListView() {
		return listView;
	}

	public int getOwnId() {
		return listView.getId();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Replays the current selection so the frame jumps to the selected row as soon as focus
		// enters the list.
		if (hasFocus) {
			Log.d(TAG, "onFocusChange,focus id:" + v.getId());
			// 获取焦点时先定位到选中项位置
			onItemSelected(listView, listView.getSelectedView(),
					listView.getSelectedItemPosition(),
					listView.getSelectedItemId());
		}
		if (onFocusChangeListener != null) {
			onFocusChangeListener.onFocusChange(v, hasFocus);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "onItemClick");
		if (onItemClickListener != null) {
			onItemClickListener.onItemClick(parent, view, position, id);
		}
	}

	/**
	 * 焦点移动监听，处理选中背景动画效果
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// ViewGroup.hasFocus is true when any descendant, here the inner list, holds focus;
		// without focus the frame is not moved.
		if (hasFocus()) {
			Log.d(TAG, "onItemSelected,has focus paramint:" + position);
			if (!setboardSize) {
				// 尚未设置背景宽高时，在主线程中获取第一项的显示宽高
				post(calRunnable);
			}
			// getSelectedView(),跟view是一样的
			View selectedView = listView.getSelectedView();
			// Null when nothing is selected, for example position -1 replayed from onFocusChange
			// on an empty list.
			if (selectedView != null) {
				//执行移动动画
				translate(selectedView.getTop(), TIME);
			}
		}
		Log.d(TAG, "onItemSelected,not focus paramint:" + position);
		// Shown whether or not the list has focus, even though it only moves when focused.
		boardView.setVisibility(View.VISIBLE);
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onItemSelected(parent, view, position, id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		if (onItemSelectedListener != null) {
			onItemSelectedListener.onNothingSelected(parent);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setBoardView(ImageView boardView) {
		this.boardView = boardView;
	}

	/**
	 * 重新设置背景动画的宽高
	 */
	public void setBoardViewSize(int width, int height) {
		// Replaces the whole params object, so any gravity or margins the frame had are dropped.
		this.boardView.setLayoutParams(new FrameLayout.LayoutParams(width,
				height));
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setListViewId(int id) {
		this.listView.setId(id);
	}

	@Override
	public void setNextFocusDownId(int nextFocusDownId) {
		listView.setNextFocusDownId(nextFocusDownId);
	}

	@Override
	public void setNextFocusLeftId(int nextFocusLeftId) {
		listView.setNextFocusLeftId(nextFocusLeftId);
	}

	@Override
	public void setNextFocusRightId(int nextFocusRightId) {
		listView.setNextFocusRightId(nextFocusRightId);
	}

	@Override
	public void setNextFocusUpId(int nextFocusUpId) {
		listView.setNextFocusUpId(nextFocusUpId);
	}

	@Override
	public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		this.onFocusChangeListener = onFocusChangeListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemSelectedListener(
			AdapterView.OnItemSelectedListener onItemSelectedListener) {
		this.onItemSelectedListener = onItemSelectedListener;
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void setSelection(int position) {
		this.listView.setSelection(position);
	}

	/**
	 * 设置背景动画坐标移动
	 * @param to_Y
	 * @param aniTime
	 */
	public void translate(int to_Y, long aniTime) {
		// The view itself never moves; fillAfter keeps the translated position after the 200 ms
		// animation. Example: rows 60 px high, moving from row 0 to row 2 slides the frame from 0
		// to 120.
		am = new TranslateAnimation(0, 0, mCurFromY, to_Y);
		am.setDuration(aniTime);
		am.setFillAfter(true);
		// Cancels a slide still in progress; the new one starts from the previous target, not from
		// where the frame was mid-flight.
		boardView.clearAnimation();
		boardView.startAnimation(am);
		am = null;
		// 为下次进场动画做准备
		mCurFromY = to_Y;
		Log.d(TAG, "translate,mCurFromY:" + mCurFromY);
	}
}
