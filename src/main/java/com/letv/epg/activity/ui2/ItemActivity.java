package com.letv.epg.activity.ui2;

import android.content.Intent;
import android.os.Bundle;

import com.letv.epg.component.MsgProcessor;

/**
 * 栏目页入口（推荐类型 AVD_14）：para 为 "pid@@cid@@page"，转给栏目页 activity.ItemActivity 显示
 */
public class ItemActivity extends BaseActivity
{

    public ItemActivity()
    {
        super(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        String[] paras = MsgProcessor.getParas(this);
        Intent itemIntent = new Intent(this, com.letv.epg.activity.ItemActivity.class);
        itemIntent.putExtra("pid", Long.parseLong(paras[0]));
        itemIntent.putExtra("cid", (long) MsgProcessor.getInt(paras, 1, 0));
        itemIntent.putExtra("page", MsgProcessor.getInt(paras, 2, 1));
        startActivity(itemIntent);
        finish();
    }
}
