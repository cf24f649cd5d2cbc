/*
 * Opens the personal center. It loads the top menu list in the background. Once the list arrives
 * it builds the top menu with the entry keyed "0" selected, then a left list that gets its pages
 * from the inherited getView.
 */
package com.letv.epg.activity.ui2;

import android.os.Bundle;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.component.ListPageData;
import com.letv.epg.component.ListViewPersonLeft1;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.pojo.Data;
import com.letv.epg.widget.CScrollViewMenu;

public class PersonActivity extends PersonActivityBase implements
        PageDataLoader.OnDataArrivedListener<Data>
{
    int viewPosition = 0;

    public PersonActivity()
    {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person2);
        initMenuBar1();
        // Read before the load is started, since onDataArrived hands this position to the left
        // list.
        viewPosition = initViewPosition();
        ListPageData longTimeTask = new ListPageData(getBaseContext(), this);
        longTimeTask.execute(new String[]
        { "center/toplist", });
    }

    @Override
    public void onDataArrived(Data data)
    {
        CScrollViewMenu top = new CScrollViewMenu(this, onClickListener,
                R.id.top_menu, R.id.top_menu_linerLayout, data.getDatas(), -1,
                24, 20, true);
        setMenuSelect(data.getDatas(), top, "0");
        TextView tv = (TextView) findViewById(R.id.nav_title);
        ListViewPersonLeft1 listViewPersonLeft1 = new ListViewPersonLeft1(this,
                tv, viewPosition, this, "person/leftlist2", onClickListener);
        onClickListener.setMultiViewClickListener(listViewPersonLeft1);
    }
}
