package com.letv.epg.adapter.personCenter;

import android.content.Context;

import com.letv.epg.activity.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of my consumption: "title" (product name), "info" (validity) and "img" (in use or expired
 * mark). A row without "img", whose expiry is unknown, shows no mark.
 */
public class PersonConsumptionAdapter extends PersonCenterAdapter {
	public PersonConsumptionAdapter(Context context, List<Map<String, Object>> data) {
		super(context, data, R.layout.act_person_consumption_list, R.id.m_title, R.id.m_info);
	}
}
