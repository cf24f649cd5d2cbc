/*
 * A GridView that highlights the focused cell (background, larger title, optional date) and
 * returns the previously highlighted cell to its plain style whenever the selection or focus
 * moves. The grid also drives paging through its adapter, which must implement Intefaces.Page. The
 * adapter is asked for the previous or next page when an arrow is clicked, and when the selection
 * sits at a row edge and the grid's key handling asks this class whether to move on. As a
 * PageCreateUI it inflates item views and fills them from a string list. As a PageChangeUI it
 * enables or disables the arrows and shows or hides the no-data text. mLastSelectPos and the
 * deferred index tie doNoFocus to setViewData.
 */
package com.letv.epg.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.listener.Intefaces;

import java.util.List;

public class CGridViewPicTitle extends GridView implements View.OnFocusChangeListener ,AdapterView.OnItemSelectedListener, Intefaces.OnReginArrivedListener, Intefaces.PageChangeUI, Intefaces.PageCreateUI{
	private int mLastSelectPos = 0;
	/**
	 * Adapter position whose cell could not be reset because no child view existed for it.
	 * setViewData resets that cell when it is bound and then sets this back to -1, which means
	 * nothing is pending.
	 */
	private int mLastSelectPosButNotDoNoFocus = -1;
	TextView grid_nodata;
	ImageView c1_history_left_arrow;
	ImageView c1_history_right_arrow;
	Activity activity;
	boolean showTime;
	Intefaces.OnImageUrlHaveListner onImageUrlHave;
	Intefaces.MsgProcessAble msgProcessor;
	int lineSize;
	int gridViewItemId = R1.Grid.ID_GRIDVIEW_ITEM;
	boolean isCheck = true;
	/**
	 * Set false at the start of each measure pass and true once layout starts. setViewData
	 * requests an image only while this is true, so cells bound during measuring get their text
	 * but no image request.
	 */
	boolean newView;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		newView = false;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	@Override
	protected void layoutChildren() {
		newView = true;
		super.layoutChildren();
	}
	
	
	public CGridViewPicTitle(Context context) {
		super(context);
	}
	
	public CGridViewPicTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public CGridViewPicTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Must run once the grid sits in its window hierarchy, because the arrows and the no-data text
	 * are looked up from the root view. Both arrows are used without a null check, so they must
	 * exist. Arrow clicks ask the adapter for the page before or after the current selection.
	 */
	public void init(Activity activity, boolean showTime, Intefaces.OnImageUrlHaveListner onImageUrlHave, Intefaces.MsgProcessAble msgProcessor, int lineSize){
		this.setOnItemSelectedListener(this);
		this.setOnFocusChangeListener(this);
		this.c1_history_left_arrow = (ImageView) this.getRootView().findViewById(R1.Grid.ID_LEFT_ARROW);
		this.c1_history_right_arrow = (ImageView) this.getRootView().findViewById(R1.Grid.ID_RIGHT_ARROW);
		this.grid_nodata = (TextView) this.getRootView().findViewById(R1.Grid.ID_GRID_NODATA);
		c1_history_left_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Intefaces.Page)CGridViewPicTitle.this.getAdapter()).prePage(CGridViewPicTitle.this.getSelectedItemPosition());
			}
		});
		c1_history_right_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Intefaces.Page)CGridViewPicTitle.this.getAdapter()).nextPage(CGridViewPicTitle.this.getSelectedItemPosition());
			}
		});
		this.showTime = showTime;
		this.activity = activity;
		this.onImageUrlHave = onImageUrlHave;
		this.msgProcessor = msgProcessor;
		this.lineSize = lineSize;
	}
	public void setGridViewItemId(int gridViewItemId) {
		this.gridViewItemId = gridViewItemId;
	}
	
	/**
	 * Resets the cell remembered in mLastSelectPos, then records the current selection as the cell
	 * to reset next time.
	 */
	private void doNoFocus(){
		View view = getChildAt(mLastSelectPos);
		if(view != null){
			_doNoFocus(view);
		}else{
			// 视图尚未创建，等 setViewData 时再恢复未选中样式
			mLastSelectPosButNotDoNoFocus = mLastSelectPos;
		}
		mLastSelectPos = getSelectedItemPosition();
	}
	/**
	 * Styling applies only while the grid itself holds focus, so a selection change in an
	 * unfocused grid leaves the new cell plain.
	 */
	private void doFocus(){
		View view = getSelectedView();
		if (view != null && hasFocus()) {
			view.findViewById(R1.Grid.ID_LAYOUT).setBackgroundResource(R1.Grid.Drawable_FOCUS);
			
			if(showTime) {
				view.findViewById(R1.Grid.ID_HISTORY_DATE).setVisibility(View.VISIBLE);
			}
			((TextView)view.findViewById(R1.Grid.ID_TITLE)).setTextSize(23);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		// Reacts only when the view carrying this listener has the grid id, so the grid must be
		// given that id in its layout.
		if (id == R1.Grid.ID_GRID) {
			if (hasFocus) {
				doFocus();
			} else {
				doNoFocus();
			}
		}
	}

	/**
	 * Each item's tag must be a List<String> with at least four entries. Entry 3 is handed to
	 * msgProcessor before the normal click handling runs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public boolean performItemClick(View view, int position, long id) {
		String msg = ((List<String>)view.getTag()).get(3); 
		
		msgProcessor.process(msg);
		return super.performItemClick(view, position, id);
	}
	/**
	 * The order matters: doNoFocus reads the old mLastSelectPos and then overwrites it with the
	 * new selection, which doFocus then styles.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		doNoFocus();
		doFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
	@Override
	public void doFirstPage() {
		if(grid_nodata != null){
			grid_nodata.setVisibility(View.GONE);
		}
		c1_history_left_arrow.setEnabled(false);
		c1_history_left_arrow.setFocusable(false);
	}
	@Override
	public void doLastPage() {
		if(grid_nodata != null){
			grid_nodata.setVisibility(View.GONE);
		}
		c1_history_right_arrow.setEnabled(false);
		c1_history_right_arrow.setFocusable(false);
		
	}
	@Override
	public void doNoFirstLastPage() {
		if(grid_nodata != null){
			grid_nodata.setVisibility(View.GONE);
		}
		c1_history_left_arrow.setEnabled(true);
		c1_history_right_arrow.setEnabled(true);
		c1_history_left_arrow.setFocusable(true);
		c1_history_right_arrow.setFocusable(true);
	}
	@Override
	public void onPageInfoArrived(int nowPage, int totalPage, int totalCount,
			int pageSize) {
	}
	/**
	 * Both arrows are disabled first because doFirstPage and doLastPage hide the no-data text, so
	 * showing it has to come last.
	 */
	@Override
	public void doNoData(){
		doFirstPage();
		doLastPage();
		if(grid_nodata != null){
			grid_nodata.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public View getView() {
		return activity.getLayoutInflater().inflate(gridViewItemId, null);
	}
	/**
	 * Entry 0 is the title, entry 1 the image address passed to onImageUrlHave, and entry 2 the
	 * date, shown only when showTime is set.
	 */
	@Override
	public void setViewData(int position, View convertView, List<String> text) {
		((TextView)convertView.findViewById(R1.Grid.ID_TITLE)).setText(text.get(0));
		if(showTime) {
			((TextView)convertView.findViewById(R1.Grid.ID_HISTORY_DATE)).setText(text.get(2));
		}
		if(newView) {
			onImageUrlHave.onImageUrlHave(position, text.get(1), (ImageView)convertView.findViewById(R1.Grid.ID_IMG));
		}
		if(mLastSelectPosButNotDoNoFocus != -1 && mLastSelectPosButNotDoNoFocus == position){
			_doNoFocus(convertView);
			mLastSelectPosButNotDoNoFocus = -1;
		}
	}

	private void _doNoFocus(View convertView) {
		((TextView)convertView.findViewById(R1.Grid.ID_TITLE)).setTextSize(20);
		convertView.findViewById(R1.Grid.ID_LAYOUT).setBackgroundResource(0);
		if(showTime) {
			convertView.findViewById(R1.Grid.ID_HISTORY_DATE).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean isHorizontal() {
		return true;
	}

	/**
	 * With lineSize 4, positions 3, 7 and 11 sit in the last column, since (3+1) % 4 == 0. Moving
	 * on from them asks the adapter for the next page and returns true; other positions return
	 * false.
	 */
	@Override
	public boolean checkMoveNextAndDo() {
		boolean result = false;
		// 翻到下一页
		if((getSelectedItemPosition() + 1) % lineSize == 0){
			((Intefaces.Page)getAdapter()).nextPage(getSelectedItemPosition());
			result = true;
		}
		
		return result;
	}

	/**
	 * The mirror case: with lineSize 4, positions 0, 4 and 8 are in the first column and trigger
	 * prePage.
	 */
	@Override
	public boolean checkMovePreAndDo() {
		boolean result = false;
		// 翻过上一页
		if(getSelectedItemPosition() % lineSize == 0){
			((Intefaces.Page)getAdapter()).prePage(getSelectedItemPosition());
			result = true;
		}
		
		return result;
	}
	
	@Override
	public boolean isCheckRegin() {
		return isCheck;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return ReginChecker.exe(event,this, hasFocus()) ? true:super.dispatchKeyEvent(event); 
	}
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
