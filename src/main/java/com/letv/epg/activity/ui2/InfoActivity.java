/*
 * Shows the app info screen. It loads the top menu list in the background, fills the description
 * with the version name, and passes a hidden image and the user's id to TwoV.createImage. When the
 * list arrives, onDataArrived builds the top menu with the entry keyed "2" selected and creates
 * the left list, passing this activity as its page container. getView creates the two page
 * wrappers on first request and returns the shared array.
 */
package com.letv.epg.activity.ui2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ListPageData;
import com.letv.epg.component.ListViewPersonLeft1;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.component.TwoV;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;
import com.letv.epg.widget.CScrollViewMenu;

import java.util.List;

public class InfoActivity extends BaseActivity implements
        PageDataLoader.OnDataArrivedListener<Data>, Intefaces.PageContainer
{
    int viewPosition = 0;
    /**
     * One slot per page; a slot stays null until getView is asked for that position.
     */
    Intefaces.ViewOnOffAble[] listPageView = new Intefaces.ViewOnOffAble[2];

    public InfoActivity()
    {
        super(0);
    }

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        initMenuBar1();
        viewPosition = initViewPosition();
        // The task reports back through onDataArrived, so the top menu and left list exist only
        // after the data arrives.
        ListPageData longTimeTask = new ListPageData(getBaseContext(), this);

        longTimeTask.execute(new String[]
        { "center/toplist" });
        TextView appDesc = (TextView) findViewById(R.id.appdesc);

        PackageManager packageManager = getApplication().getPackageManager();
        try
        {
            PackageInfo pinfo = packageManager.getPackageInfo(getApplication()
                    .getPackageName(), PackageManager.GET_CONFIGURATIONS);
            String versionCode = pinfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        // The version name from getVersionName(true) is formatted into the desc string resource.
        appDesc.setText(getResources().getString(R.string.desc, getVersionName(true)+ ""));

        ImageView imageView = (ImageView) findViewById(R.id.twoV);
        imageView.setVisibility(View.GONE);
        TwoV.createImage(StaticConst.userInfo.getBmsUserId() + "", imageView);
    }

    /**
     * Builds the page for position 0 or 1 on first use and returns the whole array rather than one
     * entry; other positions return it unchanged, so callers must allow for null slots.
     */
    public Intefaces.ViewOnOffAble[] getView(int position)
    {
        switch (position)
        {
        case 0:
            if (listPageView[0] == null)
            {
                listPageView[0] = new Page(R.id.page1);
            }
            break;
        case 1:
            if (listPageView[1] == null)
            {
               listPageView[1] = new Page(R.id.page2);
            }
            break;
        }
        return listPageView;
    }

    public void onDataArrived(Data data)
    {
        List<List<String>> datas = data.getDatas();
        CScrollViewMenu top = new CScrollViewMenu(this, onClickListener,
                R.id.top_menu, R.id.top_menu_linerLayout, datas, -1, 24, 20,
                true);
        // Selects the entry whose third field is "2", or the first entry if none matches.
        setMenuSelect(datas, top, "2");
        TextView tv = (TextView) findViewById(R.id.nav_title);
        ListViewPersonLeft1 listViewPersonLeft1 = new ListViewPersonLeft1(this,
                tv, viewPosition, this, "info/leftlist2", onClickListener);
        onClickListener.setMultiViewClickListener(listViewPersonLeft1);
    }
    
    /**
     * Wraps one view id so the left list can show or hide that page; the view is looked up again
     * on every call.
     */
    class Page implements Intefaces.ViewOnOffAble{
        int id;

        public Page(int id){
            this.id = id;
        }
        @Override
        public void setVisibility(int visibility)
        {
            findViewById(id).setVisibility(visibility);
        }
    }
}
