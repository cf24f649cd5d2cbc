/*
 * Shows the play history as a paged picture grid. onCreate sets up the menu bar and loading
 * dialog, then attaches a GridViewAdapterPageData to the grid. That adapter's loader runs one
 * ListPageData task per requested page under the "playlog2" key. doInit starts the first load, and
 * the grid id is then registered with the menu bar's focus helpers.
 */
package com.letv.epg.activity.ui2;

import android.os.Bundle;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.GridViewAdapterPageData;
import com.letv.epg.component.ListPageData;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;
import com.letv.epg.widget.CGridViewPicTitle;

public class PlayLogActivity extends BaseActivity
{
    int count = 6;

    public PlayLogActivity()
    {
        super(2);
    }

    public PlayLogActivity(int count, int index)
    {
        super(index);
        this.count = count;
    }

    GridViewAdapterPageData adapter;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlog);
        initMenuBar1();
        initProgressDialog();
        CGridViewPicTitle historyGridView = (CGridViewPicTitle) findViewById(R.id.history_grid);
        historyGridView.init(this, true, onImageUrlHave, onClickListener, 6);
        // For each page the adapter requests, a new task gets urlKey, page and pageSize as strings
        // and shows pBar, so initProgressDialog must run before any load.
        Intefaces.DataLoaderThread<Data> findData = new Intefaces.DataLoaderThread<Data>()
        {
            @Override
            public void execute(PageDataLoader.OnDataArrivedListener<Data> listener,
                    String urlKey, int page, int pageSize)
            {
                ListPageData listPageData = new ListPageData(PlayLogActivity.this,
                        listener);
                listPageData.setProgressDialog(pBar);
                listPageData.execute(new String[]
                { urlKey, page + "", pageSize + "" });
            }
        };
        adapter = new GridViewAdapterPageData(6, historyGridView,
                historyGridView, findData, "playlog2");
        adapter.setPrePageShowLast(true);
        historyGridView.setAdapter(adapter);

        // Called after the adapter is attached to the grid, so the first page has a grid to fill.
        adapter.doInit();

        int[] arrayOfInt = new int[]
        { R.id.history_grid };
        menuBar.setDownFocusToMenubar(arrayOfInt);
        menuBar.setUpFocusFromMenubar(R.id.history_grid);
    }
}
