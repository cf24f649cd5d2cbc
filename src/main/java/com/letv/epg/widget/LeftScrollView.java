/*
 * A FrameLayout that inflates a layout holding a ListView and fills itself with it. It registers
 * itself as the list's click and selection listener and forwards each callback to whichever outer
 * listeners are set at that moment. Focus-navigation ids, selection, the adapter and the id are
 * all redirected to the inner list, so focus moves to and from the list rather than the frame.
 * itemPosition is only stored for callers and is never changed by list events.
 */
package com.letv.epg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.letv.epg.activity.R;

public class LeftScrollView extends FrameLayout implements ListView.OnItemClickListener,
        ListView.OnItemSelectedListener {
    /**
     * Stays -1 until setItemPosition is called; selection and click callbacks do not update it.
     */
    private int itemPosition = -1;

    private ListView listView;

    private AdapterView.OnItemClickListener onItemClickListener;

    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    private int mCurFromY;

    private final static int TIME = 200;

    private LayoutInflater layoutInflater;

    public LeftScrollView(Context context) {
        super(context);
        initView(context);
    }

    public LeftScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public LeftScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so layout parameters on the XML root are not applied; the
        // match-parent params below are used instead.
        View itemView = layoutInflater.inflate(R.layout.left_home_full_focus_scroll_listview, null);
        listView = (ListView) itemView.findViewById(R.id.left_scroll_list);
        // The wrapper stays the list's only listener, so the outer listeners can be swapped at any
        // time without touching the list.
        listView.setOnItemSelectedListener(this);
        listView.setOnItemClickListener(this);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(itemView, layoutParams);
    }

    public int getFirstVisiblePosition() {
        return listView.getFirstVisiblePosition();
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Returns the inner list's id, not this frame's own id.
     */
    public int getOwnId() {
        return listView.getId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Skips silently when no outer listener is set; parent here is the inner ListView.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /**
     * Only replaces the field; the new list is not added to this frame or wired to the forwarding
     * listeners.
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setListViewId(int listViewId) {
        this.listView.setId(listViewId);
    }

    /**
     * Each focus override sets the id on the inner list only, leaving this frame's own next-focus
     * ids untouched.
     */
    @Override
    public void setNextFocusDownId(int id) {
        listView.setNextFocusDownId(id);
    }

    @Override
    public void setNextFocusLeftId(int id) {
        listView.setNextFocusLeftId(id);
    }

    @Override
    public void setNextFocusRightId(int id) {
        listView.setNextFocusRightId(id);
    }

    @Override
    public void setNextFocusUpId(int id) {
        listView.setNextFocusUpId(id);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }
}
