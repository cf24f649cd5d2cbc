/*
 * Gives the ui2 screens shared setup: subclasses pass an index to the constructor. Helpers read
 * the start position from the launching intent, set up and focus the menu bar, build a loading
 * dialog that cannot be cancelled, and select a top-menu entry by key. The click listener and
 * image listener fields are handed by subclasses to their widgets.
 */
package com.letv.epg.activity.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.letv.epg.activity.R;
import com.letv.epg.listener.ButtonClickListener;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.task.DownloadImageTaskCache;
import com.letv.epg.widget.CScrollViewMenu;

import java.util.List;

public class BaseActivity extends com.letv.epg.activity.BaseActivity
{

    ButtonClickListener onClickListener = new ButtonClickListener(this);
    Intefaces.OnImageUrlHaveListner onImageUrlHave = new DownloadImageTaskCache();
    int index;

    public BaseActivity(int index)
    {
        this.index = index;
    }

    /**
     * Parses the "para" extra as an int, e.g. "3" gives 3, and returns 0 when there are no extras
     * or no such key. A non-numeric string throws NumberFormatException.
     */
    protected int initViewPosition()
    {
        Bundle myBundel = getIntent().getExtras();
        if (myBundel != null)
        {
            String type = (String) myBundel.get("para");
            if (type != null)
            {
                return Integer.parseInt(type);
            } else
            {
                return 0;
            }
        } else
        {
            return 0;
        }
    }

    protected void initMenuBar1()
    {
        super.initMenuBar();
        menuBar.requestFocus();
    }

    protected void initProgressDialog()
    {
        pBar = new ProgressDialog(this);
        pBar.setMessage(getString(R.string.msg_data_loading));
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pBar.setCancelable(false);
    }

    /**
     * Selects the first row whose entry at index 2 equals name, or row 0 when none matches; every
     * row checked needs at least three entries.
     */
    protected void setMenuSelect(List<List<String>> datas, CScrollViewMenu top,
            String name)
    {
        int select = 0;
        for (int i = 0; i < datas.size(); i++)
        {
            if (datas.get(i).get(2).equals(name))
            {
                select = i;
                break;
            }
        }
        top.select(select);
    }
}
