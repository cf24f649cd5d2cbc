/*
 * Adapts category data for list and grid views. With the list constructor, getCount and getView
 * read mListData and highlight only the row at curPos; setSelectedBg moves that highlight and
 * redraws. The map constructor stores rows keyed through mFrom/mTo and creates the two selection
 * maps; only bindView reads that form. bindView fills a GridLayout with one text view per JSON
 * value. setSelectedTextView keeps a single highlighted view per row key.
 */
package com.letv.epg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.model.CategorySearchItemModel;
import com.letv.epg.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class CategoryAdapter extends BaseAdapter {

	private List<CategorySearchItemModel> mListData;
	private LayoutInflater mInflater;
	private List<? extends Map<String,?>> mData;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	/**
	 * Maps a row key to the index of the text view to pre-select when bindView builds that row. It
	 * can be replaced through setSelectedList.
	 */
	private Map<String,Integer> selected;	//记录要选中的textview
	/**
	 * Maps a row key to the view currently highlighted in that row, so the previous highlight can
	 * be cleared.
	 */
	private Map<String,View> selectedTexts;	//记录最后选中的textview
	private Context mContext;
	/**
	 * The position of the highlighted row. It starts at 0, so the first row is highlighted until
	 * setSelectedBg changes it.
	 */
	private int curPos = 0; //当前item
	
	public CategoryAdapter(Context context, List<CategorySearchItemModel> listData){
		this.mContext = context;
		this.mListData = listData;
		this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	public CategoryAdapter(Context context, List<? extends Map<String,?>> data,
            int resource, String[] from, int[] to) {
		this.mContext = context;
		this.mData = data;
		this.mResource = resource;
		this.mFrom = from;
		this.mTo = to;
		this.mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		selected = new HashMap<String, Integer>();
		selectedTexts = new HashMap<String, View>();
		Log.d("meifk", "new category adapter");
	}
	
	@Override
	public int getCount() {
		AppUtils.debugLog(mListData.size() + "");
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppUtils.debugLog(position + "");
		ViewHolder viewHolder = null;
		// A view is inflated and given a ViewHolder only when nothing can be recycled. A recycled
		// view brings its holder back through its tag.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.search_menu_detail_grid_item, parent, false);
			viewHolder.txt = (TextView) convertView.findViewById(R.id.channel_detail_item_txt);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AppUtils.debugLog("");
		viewHolder.txt.setText(mListData.get(position).getName());
		// A recycled view may still show the highlight of the row it showed before, so the
		// background is cleared before curPos is checked.
		viewHolder.txt.setBackgroundResource(0); //清除标签的选中效果

		if(position == curPos)
			viewHolder.txt.setBackgroundResource(R.drawable.label_selected); //选中效果
		
		AppUtils.debugLog("");
		
		return convertView;
	}

	private void bindView(int position, View v) {
        // mFrom[0] names the title value, mFrom[1] the JSONArray of choices and mFrom[2] the row
        // key. mTo[0] is the TextView id and mTo[1] is the GridLayout id.
        String name = (String) ((Map<String, Object>) mData.get(position)).get(mFrom[0]);
        TextView tv = (TextView) v.findViewById(mTo[0]);
        GridLayout gl = (GridLayout) v.findViewById(mTo[1]);
        tv.setText(name);
        // Old text views are removed first, so rebinding a reused row does not add its choices
        // twice.
        gl.removeAllViews();
        final String key = (String) ((Map<String, Object>) mData.get(position)).get(mFrom[2]);
        JSONArray ja = (JSONArray) ((Map<String, Object>) mData.get(position)).get(mFrom[1]);
        Log.d("meifk", "array length:"+ja.length());
        for(int i=0; i < ja.length(); i++){
        	String s = ja.getString(i);
        	TextView textView = new TextView(mContext);
        	gl.addView(textView);
        	textView.setText(s);
        	textView.setGravity(Gravity.CENTER);
        	textView.setWidth(140);
        	textView.setHeight(45);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        	textView.setTextColor(Color.WHITE);
        	textView.setFocusable(true);
        	// selected must hold an entry for key, because its Integer is unboxed here to compare
        	// with i. For example, with selected {"k": 2}, only the third text view starts
        	// highlighted.
        	if(selected.get(key) == i){
        		setSelectedTextView(key, textView);
        	}else{
        		textView.setBackgroundResource(R.drawable.search_category_text);
        	}
        	
        	textView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					setSelectedTextView(key, v);
				}
        		
        	});
        	
        }
	}
	
	/**
	 * Only one view per key stays highlighted. The view stored earlier for the same key gets the
	 * normal background back before v is stored and highlighted.
	 */
	private void setSelectedTextView(String key, View v){
		//清除上一个选中的textview
		if(selectedTexts.containsKey(key)){
			View tv = selectedTexts.get(key);
    		tv.setBackgroundResource(R.drawable.search_category_text);
		}
		
		selectedTexts.put(key, v);
		v.setBackgroundResource(R.drawable.search_category_text_selected);
	}
	

	
	
	public void resetDefaultBg(){
		notifyDataSetChanged();
	}
	
	/**
	 * The long position is cast to int and stored as curPos. notifyDataSetChanged then redraws the
	 * rows so the highlight moves.
	 */
	public void setSelectedBg(long position) {
		curPos = (int) position;
		notifyDataSetChanged();		
	}
	
	static class ViewHolder{
		TextView txt;
	}

	/**
	 * The whole map is replaced, not merged. It takes effect the next time bindView runs.
	 */
	public void setSelectedList(Map<String,Integer> selected) {
		this.selected = selected;		
	}
		
	

}
