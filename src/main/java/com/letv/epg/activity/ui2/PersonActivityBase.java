/*
 * Keeps the personal-center pages in eight slots indexed by position and builds each page the
 * first time getView asks for it. Slot 0 holds an account page, slot 3 a table view and slots 6
 * and 7 the three-screen login and speed test pages. Slots 1, 2, 4 and 5 hold list pages keyed
 * "favourite", "playlog", "consumeList" and "chargeLog". getView returns the shared array for
 * every position, so the caller can switch visibility among pages already built. On stop, the slot
 * 7 page is hidden if it exists.
 */
package com.letv.epg.activity.ui2;

import android.util.Log;
import android.view.View;

import com.letv.epg.activity.R;
import com.letv.epg.activity.page.PersonMyAccount;
import com.letv.epg.activity.page.PersonSpeedTest;
import com.letv.epg.activity.page.PersonThreeScreenLogin;
import com.letv.epg.component.ListPageView;
import com.letv.epg.component.TableView;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.util.AppUtils;

public class PersonActivityBase extends BaseActivity implements Intefaces.PageContainer
{
    /**
     * Each slot matches a getView position and stays null until that position is first requested.
     */
    Intefaces.ViewOnOffAble[] listPageView = new Intefaces.ViewOnOffAble[8];

    public PersonActivityBase(int index)
    {
        super(index);
    }

    public Intefaces.ViewOnOffAble[] getView(int position)
    {
        AppUtils.debugLog(position);
        switch (position)
        {
        case 0:
            if (listPageView[0] == null)
            {
                listPageView[0] = new PersonMyAccount(this);
            }
            break;
        case 1:
            if (listPageView[1] == null)
            {
                // Takes a list key, a list view id, two item layouts, the text ids filled per row
                // and the button ids per row.
                listPageView[1] = new ListPageView("favourite", this,
                        R.id.PageListView2, R.layout.e_list_23h,
                        R.layout.e_list_23, new int[]
                        { R.id.Text1, R.id.Text2 }, new int[]
                        { R.id.button1, R.id.button2 });
            }
            break;
        case 2:
            if (listPageView[2] == null)
            {
                listPageView[2] = new ListPageView("playlog", this,
                        R.id.PageListView3, R.layout.e_list_23h,
                        R.layout.e_list_23, new int[]
                        { R.id.Text1, R.id.Text2 }, new int[]
                        { R.id.button1, R.id.button2 });
            }
            break;
        case 3:
            if (listPageView[3] == null)
            {
                listPageView[3] = new TableView(this);
            }
            break;
        case 4:
            if (listPageView[4] == null)
            {
                // Rows here fill five text ids and have no buttons, so an empty id array is
                // passed.
                listPageView[4] = new ListPageView("consumeList", this,
                        R.id.PageListView4, R.layout.e_list_5h,
                        R.layout.e_list_5, new int[]
                        { R.id.Text1, R.id.Text2, R.id.Text3, R.id.Text4,
                                R.id.Text5 }, new int[0]);
            }
            break;
        case 5:
            if (listPageView[5] == null)
            {
                listPageView[5] = new ListPageView("chargeLog", this,
                        R.id.PageListView7, R.layout.e_list_chargeh,
                        R.layout.e_list_charge, new int[]
                        { R.id.Text1, R.id.Text2, R.id.Text3 }, new int[0]);
            }
            break;
        case 6:
            if (listPageView[6] == null)
            {
                listPageView[6] = new PersonThreeScreenLogin(this);
            }
            break;
        case 7:
            if (listPageView[7] == null)
            {
                listPageView[7] = new PersonSpeedTest(this);
            }
        break;
        // Positions outside 0 to 7 only log and return the array unchanged.
        default:
            Log.d("position", "没有需要点击的事件position-[" + position + "]！");
            break;
        }
        return listPageView;
    }
    @Override
    protected void onStop(){
        super.onStop();
        if(listPageView[7] != null){
            listPageView[7].setVisibility(View.GONE);
        }
    }
}
