package com.letv.epg.activity.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.DetailActivity;
import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.MsgProcessor;
import com.letv.epg.pojo.Column;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.ItemPage;
import com.letv.epg.service.ItemDataService;
import com.letv.epg.task.DownloadImageTask;
import com.letv.epg.util.MsgUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Column item page in the ui2 frame: the menu bar above the page activity.ItemActivity shows (nav
 * bar, column menu, content slots with posters, paging footer). It is the target of recommendation
 * type AVD_14: MsgProcessor starts it with extra "para" "pid@@cid@@page", where cid and page may
 * be missing; no cid selects the first column.
 */
public class ItemActivity extends BaseActivity
{
    private Long pid;
    private Long cid;
    private Integer page;
    private TextView selectedTopMenu = null;
    /**
     * Keyed "task" plus the slot index, holding the latest download for each content slot.
     */
    private Map<String, DownloadImageTask> downImgTaskMap = new HashMap<String, DownloadImageTask>();

    public ItemActivity()
    {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The ui2 frame: the menu bar on top of the item page.
        LinearLayout frame = new LinearLayout(this);
        frame.setOrientation(LinearLayout.VERTICAL);
        getLayoutInflater().inflate(R.layout.c1_menu_bar, frame);
        getLayoutInflater().inflate(R.layout.activity_item, frame);
        setContentView(frame);
        initMenuBar1();
        pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_data_loading));
        String[] paras = MsgProcessor.getParas(this);
        pid = Long.valueOf(MsgProcessor.getInt(paras, 0, 0));
        cid = Long.valueOf(MsgProcessor.getInt(paras, 1, -1));
        page = MsgProcessor.getInt(paras, 2, 1);
        new LoadDataTask().execute();
    }

    private void initTopMenu(ItemPage item)
    {
        List<Column> columnList = item.getColumnList();
        for (int i = 0; i < columnList.size() && i < ItemPage.maxColumnNum; i++)
        {
            final long id = columnList.get(i).getId().intValue();
            TextView viewColumn = (TextView) findViewById(getIntIdByStringId("item_column_" + i));
            viewColumn.setText(columnList.get(i).getName());
            setFocusableAndClickable(viewColumn, true);
            if (selectedTopMenu == null && (cid == 0 || cid == -1 || id == cid))
            {
                // without a valid column id the first column becomes the selected one
                cid = id;
                selectedTopMenu = viewColumn;
                viewColumn.setBackgroundResource(R.drawable.onbtn_2);
                viewColumn.requestFocus();
            }
            viewColumn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Another column reopens this page on that column's first page.
                    if (cid != id)
                    {
                        Intent itemIntent = new Intent(ItemActivity.this, ItemActivity.class);
                        itemIntent.putExtra(MsgProcessor.PARA, pid + "@@" + id);
                        startActivity(itemIntent);
                        finish();
                    }
                }
            });
            viewColumn.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        v.setBackgroundResource(R.drawable.onbtn_2);
                    } else if (v.equals(selectedTopMenu))
                    {
                        v.setBackgroundResource(R.drawable.onbtn_1);
                    } else
                    {
                        v.setBackgroundDrawable(null);
                    }
                }
            });
        }
    }

    private void initContent(ItemPage item)
    {
        List<Content> contentList = item.getContentList();
        // Every slot is cleared first, so a shorter page leaves nothing of the previous one.
        for (int i = 0; i < ItemPage.maxContentNum; i++)
        {
            final LinearLayout itemContent = (LinearLayout) findViewById(getIntIdByStringId("item_content_" + i));
            TextView contentName = (TextView) findViewById(getIntIdByStringId("item_content_name_" + i));
            ImageView contentImg = (ImageView) findViewById(getIntIdByStringId("item_content_img_" + i));
            contentName.setText("");
            contentName.setOnFocusChangeListener(null);
            setFocusableAndClickable(contentName, false);
            setClickable(itemContent, false);
            if (downImgTaskMap.get("task" + i) != null)
            {
                downImgTaskMap.get("task" + i).cancel(true);
            }
            contentImg.setImageBitmap(null);
            if (i >= contentList.size())
            {
                continue;
            }
            Content content = contentList.get(i);
            final long columnContentId = content.getColumnContentId();
            contentName.setText(content.getName());
            setFocusableAndClickable(contentName, true);
            contentName.setOnFocusChangeListener(new View.OnFocusChangeListener()
            {
                @Override
                public void onFocusChange(View v, boolean hasFocus)
                {
                    if (hasFocus)
                    {
                        itemContent.setBackgroundResource(R.drawable.fbg_c);
                        ((TextView) v).setTextColor(0xFF000000);
                    } else
                    {
                        itemContent.setBackgroundDrawable(null);
                        ((TextView) v).setTextColor(0xFFFFFFFF);
                    }
                }
            });
            View.OnClickListener contentClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent itemIntent = new Intent(ItemActivity.this, DetailActivity.class);
                    itemIntent.putExtra("columnContentId", columnContentId);
                    itemIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(itemIntent);
                }
            };
            contentName.setOnClickListener(contentClickListener);
            setClickable(itemContent, true);
            itemContent.setOnClickListener(contentClickListener);
            DownloadImageTask downImgTask = new DownloadImageTask(this, new ImageView[] { contentImg });
            downImgTask.execute(content.getImgUrl());
            downImgTaskMap.put("task" + i, downImgTask);
        }
    }

    protected class LoadDataTask extends AsyncTask<Object, Void, ItemPage>
    {
        @Override
        protected ItemPage doInBackground(Object... params)
        {
            return new ItemDataService().requestDataBean(StaticConst.EpgUrl, pid, cid, page);
        }

        @Override
        protected void onPostExecute(ItemPage item)
        {
            pBar.cancel();
            if (item == null)
            {
                new MsgUtil(ItemActivity.this).showFailMsg(getString(R.string.msg_request_data_fail),
                        new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                finish();
                            }
                        });
                return;
            }
            fillNavBar(item.getNavBarList());
            // initTopMenu first: it may set cid to the first column's, which the footer carries.
            initTopMenu(item);
            initContent(item);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("pid", pid);
            params.put("cid", cid);
            createFooter(item.getFooter(), ItemActivity.this, params);
        }
    }

    /**
     * The footer's previous and next buttons fetch the page through PreNextPageForItemActivity
     * (request 1), which answers its JSON in "data".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        pBar.cancel();
        if (requestCode == REQUEST_ASK && resultCode == RESULT_OK)
        {
            ItemPage item = new ItemDataService().createBean(data.getExtras().getString("data"));
            if (item == null)
            {
                Log.e("ItemActivity", "no page data");
                return;
            }
            initContent(item);
            ((TextView) findViewById(R.string.id_footer_page)).setText(item.getFooter().getPage().getTextValue());
        }
    }
}
