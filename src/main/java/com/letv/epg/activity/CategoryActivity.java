/*
 * Shows a three-row category picker loaded from the server and opens CategorySearch with the
 * current selection. getCategory fetches the category list on a worker thread behind a
 * non-cancellable progress dialog. An empty reply shows a tip on the UI thread; otherwise the JSON
 * reaches handleMessage and then showCategory, which builds one button row per category type.
 * CategoryClickListener keeps menus and menu_ids holding each row's selected button and id and
 * moves the flag drawable onto it. The search button reads those arrays together with type0 and
 * type2.
 */
package com.letv.epg.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.SearchMenu;
import com.letv.epg.pojo.Footer;
import com.letv.epg.service.SearchService;
import com.letv.epg.util.MsgUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CategoryActivity extends BaseActivity implements Handler.Callback {
    private MsgUtil tip;
    private Handler handler;
    private ProgressDialog dialog;

    /**
     * menus[i] is the selected button of row i and menu_ids[i] its category id;
     * CategoryClickListener writes both.
     */
    private Button[] menus = new Button[3];
    private int[] menu_ids = new int[3];
    private String type2;
    /**
     * Stays 4 until showCategory replaces it with the first channel id from the server.
     */
    private int type0 = 4;

    /**
     * Because margin is 0, setDrawablePadding always yields -16.
     */
    private final int margin = 0;

    private Drawable flag;

    private SearchMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initFooter();

        tip = new MsgUtil(this);
        handler = new Handler(this);
        flag = getResources().getDrawable(R.drawable.pitch_on);
        // setCompoundDrawables sizes the drawable by its bounds, so without this the flag would
        // draw with zero size.
        flag.setBounds(0, 0, flag.getMinimumWidth(), flag.getMinimumHeight());

        // Searches with the channel, the ids selected in slots 0 and 2 and the name in slot 1.
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(CategoryActivity.this, CategorySearch.class);
                intent.putExtra("type0", type0);
                intent.putExtra("type1", menu_ids[0]);
                intent.putExtra("type2", type2);
                intent.putExtra("type3", menu_ids[2]);
                startActivity(intent);
            }
        });

        getCategory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("meifk", "key:" + keyCode);
        if (menu != null) {
            // The key is passed on to super either way, so back also keeps its default handling
            // after closing the menu.
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                menu.show();
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                menu.close();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initFooter() {
        Footer footer = new Footer();
        footer.init();

        createFooter(footer, this, null);
    }

    private void getCategory() {
        // The dialog is dismissed either by the error runnable below or by showCategory.
        dialog = ProgressDialog.show(this, getText(R.string.tip_sj),
                getText(R.string.tip_cd) + "...", true, false);

        new Thread() {
            public void run() {
                super.run();

                String no = StaticConst.EpgUrl;
                String datas = SearchService.categoryList(no);

                // The handler was created on the UI thread in onCreate, so the posted runnable can
                // touch the dialog and show a tip.
                if (datas == null || datas.equals("")) {
                    handler.post(new Runnable() {
                        public void run() {
                            dialog.dismiss();
                            tip.showTipsMsg(getString(R.string.tip_ce));
                        }
                    });
                } else {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", datas);
                    msg.what = 1;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is treated as category data, because this activity only ever sends the
        // what-1 message.
        String data = msg.getData().getString("data");
        showCategory(data);

        return false;
    }

    private void showCategory(String datas) {
        dialog.dismiss();

        JSONObject obj = JSONObject.fromString(datas);
        // type0 lists the channels; the first one is the channel searched. type1 to type3 fill
        // the three rows, and each button's id is its category id.
        type0 = obj.getJSONArray("type0").getJSONObject(0).getInt("id");
        LinearLayout rows = (LinearLayout) findViewById(R.id.datail_layout);
        for (int i = 0; i < menus.length; i++) {
            JSONArray array = obj.getJSONArray("type" + (i + 1));
            // Row i is child i of datail_layout, so that layout needs at least three row children.
            LinearLayout row = (LinearLayout) rows.getChildAt(i);
            for (int j = 0; j < array.length(); j++) {
                Button item = new Button(this);
                item.setId(array.getJSONObject(j).getInt("id"));
                item.setText(array.getJSONObject(j).getString("name"));
                item.setOnClickListener(new CategoryClickListener(i));
                row.addView(item);
                // The first button of each row starts selected.
                if (j == 0) {
                    // menus[i] is set before performClick because the listener first clears the
                    // flag from menus[index], which would otherwise be null. The click then
                    // records the id, draws the flag and, for row 1, sets type2.
                    menus[i] = item;
                    item.performClick();
                }
            }
        }
    }

    private class CategoryClickListener implements View.OnClickListener {
        int index = 0;

        public CategoryClickListener(int index) {
            this.index = index;
        }

        public void onClick(View v) {
            Button item = (Button) v;
            // Removes the flag from the previously selected button in this row.
            menus[index].setCompoundDrawables(null, null, null, null);

            menus[index] = item;
            menu_ids[index] = item.getId();

            item.setCompoundDrawables(flag, null, null, null);
            setDrawablePadding(item);

            // Only row 1 passes its name to the search; rows 0 and 2 pass ids.
            if (index == 1) {
                type2 = item.getText().toString();
            }
        }
    }

    private void setDrawablePadding(Button item) {
        int len = item.getText().length();
        // With margin 0 a two-character label gives 0*(2-2)-16 = -16, and any other length also
        // gives -16, pulling the label toward the flag.
        int padding = margin * (len - 2) - 16;
        item.setCompoundDrawablePadding(padding);
    }
}
