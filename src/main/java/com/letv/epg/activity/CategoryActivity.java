package com.letv.epg.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.SearchMenu;
import com.letv.epg.pojo.Footer;
import com.letv.epg.service.SearchService;
import com.letv.epg.util.MsgUtil;

public class CategoryActivity extends BaseActivity implements Handler.Callback {
    private MsgUtil tip;
    private Handler handler;
    private ProgressDialog dialog;

    private Button[] menus = new Button[3];
    private int[] menu_ids = new int[3];
    private String type2;
    @SuppressWarnings("unused")
    private int type0 = 4;

    private final int margin = 0;

    private Drawable flag;

    private SearchMenu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initFooter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("meifk", "key:" + keyCode);
        if (menu != null) {
            // Menu opens the search menu and back closes it, but the key still reaches super, so
            // back also does its default handling.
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
        dialog = ProgressDialog.show(this, getText(R.string.tip_sj),
                getText(R.string.tip_cd) + "...", true, false);

        new Thread() {
            public void run() {
                super.run();

                String no = StaticConst.EpgUrl;
                String datas = SearchService.categoryList(no);

                // A null or empty response shows an error tip instead of sending a message.
                if (datas == null || datas.equals("")) {
                    tip.showTipsMsg(getString(R.string.tip_ce));
                } else {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", datas);
                    // what 1 carries the category list under the "data" key.
                    msg.what = 1;
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        String data = msg.getData().getString("data");
        showCategory(data);

        return false;
    }

    private void showCategory(String datas) {

    }

    private class CategoryClickListener implements View.OnClickListener {
        /**
         * Selects which of the three slots in menus and menu_ids this listener updates.
         */
        int index = 0;

        public CategoryClickListener(int index) {
            this.index = index;
        }

        public void onClick(View v) {
            Button item = (Button) v;
            // The previous selection in this slot loses its flag before the clicked button takes
            // the slot, so at most one button per slot shows it.
            menus[index].setCompoundDrawables(null, null, null, null);

            menus[index] = item;
            menu_ids[index] = item.getId();

            item.setCompoundDrawables(flag, null, null, null);
            setDrawablePadding(item);

            // Only slot 1 records its button text, in type2.
            if (index == 1) {
                type2 = item.getText().toString();
            }
        }
    }

    private void setDrawablePadding(Button item) {
        int len = item.getText().length();
        // With margin 0 the length term is always zero, so the padding is -16 for any text, e.g.
        // length 4 gives 0*2-16 = -16.
        int padding = margin * (len - 2) - 16;
        item.setCompoundDrawablePadding(padding);
    }
}
