package com.letv.epg.activity.ui2;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.letv.epg.activity.R;
import com.letv.epg.component.MsgProcessor;

/**
 * Column item page in the ui2 frame: the menu bar above the page activity.ItemActivity shows (nav
 * bar, column menu, content slots with posters, paging footer). It is the target of recommendation
 * type AVD_14: MsgProcessor starts it with extra "para" "pid@@cid@@page", where cid and page may
 * be missing; no cid selects the first column.
 */
public class ItemActivity extends com.letv.epg.activity.ItemActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // "para" becomes the extras the item page reads; a column click passes those extras itself.
        if (getIntent().hasExtra(MsgProcessor.PARA))
        {
            String[] paras = MsgProcessor.getParas(this);
            getIntent().putExtra("pid", (long) MsgProcessor.getInt(paras, 0, 0));
            getIntent().putExtra("cid", (long) MsgProcessor.getInt(paras, 1, -1));
            getIntent().putExtra("page", MsgProcessor.getInt(paras, 2, 1));
        }
        super.onCreate(savedInstanceState);
        // The ui2 frame: the menu bar on top of the item page, which is filled once its data arrives.
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.c1_menu_bar, frame);
        getLayoutInflater().inflate(R.layout.activity_item, frame);
        setContentView(frame);
        initMenuBar();
        menuBar.requestFocus();
    }
}
