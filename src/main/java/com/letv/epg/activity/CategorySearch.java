/*
 * Shows pages of search results for the category chosen in CategoryActivity, reading type0 to
 * type3 from the intent extras. search runs SearchService.searchCategoryData on a worker thread
 * behind a non-cancellable progress dialog and sends the raw reply in a what-1 message.
 * handleMessage hands that reply to showResult, which parses the page into data, installs a new
 * FilmListAdapter, updates the page label and starts one thumbnail thread per row. Each thumbnail
 * returns as a what-2 message tagged with the imageGeneration that was current when it was
 * requested, and it is applied only if that generation still matches. curr_page and pages, taken
 * from the reply's total, bound the previous and next buttons.
 */
package com.letv.epg.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.adapter.FilmListAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.service.SearchService;
import com.letv.epg.util.LogReportUtil;
import com.letv.epg.util.MsgUtil;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class CategorySearch extends BaseActivity implements Handler.Callback {
    private MsgUtil tip;
    private Handler handler;
    private ProgressDialog dialog;

    private GridView list;
    private List<Map<String, String>> data;
    private FilmListAdapter adapter;
    /**
     * Increased each time showResult installs a new adapter; loadImage captures it so late images
     * can be recognised.
     */
    private int imageGeneration;

    private int type0;
    private int type1;
    private String type2;
    private int type3;
    /**
     * Pages count from 1; pages is read from the reply's total field and bounds the next button
     * and the page label.
     */
    private int curr_page = 1;
    private int pages = 0;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_csearch);

        tip = new MsgUtil(this);
        handler = new Handler(this);
        dialog = null;

        Button btn_left = (Button) findViewById(R.id.page_prev);
        Button btn_right = (Button) findViewById(R.id.page_next);
        Button btn_research = (Button) findViewById(R.id.research);

        list = (GridView) findViewById(R.id.result_list);

        // Expects the four extras that CategoryActivity puts on its intent.
        Bundle bundle = this.getIntent().getExtras();
        Log.d("meifk", "type0:" + bundle.getInt("type0"));
        Log.d("meifk", "type1:" + bundle.getInt("type1"));
        Log.d("meifk", "type2:" + bundle.getString("type2"));
        Log.d("meifk", "type3:" + bundle.getInt("type3"));
        type0 = bundle.getInt("type0");
        type1 = bundle.getInt("type1");
        type2 = bundle.getString("type2");
        type3 = bundle.getInt("type3");

        btn_left.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                LogReportUtil.sendLogPo(26000, 0, null);
                // On page 1 only a tip is shown. Otherwise curr_page is decremented before the
                // request, so it already names the new page while the reply is pending.
                if (curr_page <= 1) {
                    tip.showTipsMsg(getString(R.string.tip_sh));
                } else {
                    search(--curr_page);
                }
            }
        });

        btn_right.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                LogReportUtil.sendLogPo(26000, 0, null);
                // For example, with pages 3, curr_page 3 shows a tip, while curr_page 2 advances
                // to 3 and searches page 3.
                if (curr_page >= pages) {
                    tip.showTipsMsg(getString(R.string.tip_si));
                } else {
                    search(++curr_page);
                }
            }
        });

        btn_research.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                LogReportUtil.sendLogPo(26000, 0, null);
                finish();
            }
        });

        TextView menu_film = (TextView) findViewById(R.id.menu_film);
        TextView menu_tv = (TextView) findViewById(R.id.menu_tv);

        // 4 highlights the film menu and 5 the TV menu; any other value highlights neither.
        if (type0 == 4) {
            menu_film.setBackgroundResource(R.drawable.onbtn_2);
        } else if (type0 == 5) {
            menu_tv.setBackgroundResource(R.drawable.onbtn_2);
        }

        // 返回首页
        LinearLayout buttons = (LinearLayout) findViewById(R.id.buttons);
        // The first child of the buttons layout returns to C1MainActivity and finishes this
        // screen.
        View myBackMainPage = buttons.getChildAt(0);
        myBackMainPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtil.sendLogPo(26000, 0, null);
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), C1MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data is null while no result page is loaded, so clicks are ignored.
                if (data == null) return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                LogReportUtil.sendLogPo(26000, 0, null);
                // The id string is parsed as an int and widened to long; a non-numeric id throws
                // NumberFormatException.
                long coloumContentId = Integer.parseInt(data.get(position).get("id"));
                bundle.putLong("columnContentId", coloumContentId);
                intent.putExtras(bundle);
                intent.setClass(getApplicationContext(), DetailActivity.class);
                startActivity(intent);
                Log.d("meifk", "coloumContentId:" + coloumContentId);
            }
        });

        search(curr_page);

    }

    private void search(final int page) {
        // The progress dialog cannot be cancelled by the user; showResult dismisses it once the
        // response is handled.
        dialog = ProgressDialog.show(this, getText(R.string.tip_sj),
                getText(R.string.tip_sk) + "...", true, false);
        new Thread() {
            public void run() {
                super.run();

                String no = StaticConst.EpgUrl;
                // The category name is URL-encoded before it goes into the request, and the reply
                // may be null; showResult handles that case.
                String datas = SearchService.searchCategoryData(no, type0, type1,
                        URLEncoder.encode(type2), type3, page);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                // The requested page travels with the reply, so the label shows the page that was
                // fetched rather than reading curr_page.
                bundle.putInt("page", page);
                bundle.putString("data", datas);
                msg.what = 1;
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is a search response; what 2 is one loaded thumbnail, with its row in arg1,
        // its adapter generation in arg2 and the bitmap in obj.
        if (msg.what == 1) {
            int page = msg.getData().getInt("page");
            String data = msg.getData().getString("data");
            showResult(page, data);
        } else if (msg.what == 2) {
            int position = msg.arg1;
            Bitmap bitmap = (Bitmap) msg.obj;

            // Example: page 1 sets the generation to 1 and its images carry 1. Moving to page 2
            // sets it to 2, so a late page-1 image tagged 1 is dropped.
            if (msg.arg2 == imageGeneration) {
                showImage(position, bitmap);
            }
        }

        return false;
    }

    @SuppressWarnings("deprecation")
    private void showResult(int page, String results) {

        // Reset so that a failed or unparsable reply leaves data null and takes the error branch
        // below.
        data = null;

        if (results != null) {

            JSONObject obj = JSONObject.fromString(results);

            if (obj != null) {
                // With a total of 0, the tip finishes the activity when the user confirms it.
                // Parsing still continues, so any contents returned are shown.
                pages = obj.getInt("total");
                if (pages == 0) {
                    tip.showTipsMsg(getString(R.string.tip_cg),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which) {
                            LogReportUtil.sendLogPo(26000, 0, null);
                            finish();
                        }
                    });
                }
                JSONArray array = obj.getJSONArray("contents");

                if (array != null) {
                    data = new ArrayList<Map<String, String>>();

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        Map<String, String> map = new HashMap<String, String>();
                        // Each result becomes a map of id, name, img and url strings; getString
                        // throws if any of these keys is missing.
                        map.put("id", item.getString("coloumContentId"));
                        map.put("name", item.getString("name"));
                        map.put("img", item.getString("img"));
                        map.put("url", item.getString("url"));
                        data.add(map);
                    }
                }

            }
        }

        if (data != null) {
            // The adapter binds img and name to r_image and r_name in each item_csearch cell.
            adapter = new FilmListAdapter(this, data,
                    R.layout.item_csearch, new String[] {
                            "img", "name"
                    }, new int[] {
                            R.id.r_image, R.id.r_name
                    });

            list.setAdapter(adapter);
            // The generation is raised after the new adapter is set and before loadImage runs, so
            // the threads started below capture the new value.
            imageGeneration++;

            // Only the first page moves focus to the grid; later pages leave focus on the paging
            // buttons.
            if (page == 1) {
                list.requestFocus();
            }

            TextView text = (TextView) findViewById(R.id.page_info);
            // For page 2 of 5 this gives char_di, then " 2/5 ", then char_ye.
            text.setText(getString(R.string.char_di) + " " + page + "/"
                    + pages + " " + getString(R.string.char_ye));

            // Starts one thread per row, with no limit on how many run at once.
            for (int i = 0; i < data.size(); i++) {
                String img = data.get(i).get("img");
                loadImage(i, img);
            }

            // Both branches dismiss the dialog that search showed, so showResult must only run
            // after a search.
            dialog.dismiss();
            dialog = null;
        } else {
            dialog.dismiss();
            dialog = null;
            // Reached when the reply is null, does not parse to an object, or has no contents
            // array.
            tip.showTipsMsg(getString(R.string.tip_sg));
        }
    }

    private void showImage(int position, Bitmap bitmap) {
        // The bitmap is null when decoding failed; the row is then left unchanged.
        if (bitmap != null) {
            Log.d("meifk", "position:" + position + ", bitmap:" + bitmap);
            adapter.setImageView(position, bitmap);
        }
    }

    private void loadImage(final int position, final String img) {
        // Captured on the UI thread when the image is requested, not when it arrives.
        final int generation = imageGeneration;
        new Thread() {
            public void run() {
                super.run();
                try {
                    URL url = new URL(img);
                    InputStream input = url.openStream();
                    // decodeStream returns null for data it cannot decode; the message is still
                    // sent, and showImage ignores it.
                    Bitmap bitmap = BitmapFactory.decodeStream(input);

                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = position;
                    msg.arg2 = generation;
                    msg.obj = bitmap;
                    // If opening or reading the URL throws, no message is sent and the row keeps
                    // whatever the adapter already shows.
                    handler.sendMessage(msg);

                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
