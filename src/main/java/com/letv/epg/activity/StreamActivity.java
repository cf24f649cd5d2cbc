/*
 * Lets the user pick one code stream from a grid and returns the chosen index to the calling
 * activity. onCreate inflates the layout, wires the grid's click and selection listeners in
 * initLayout, then fills the adapter from the Streams extra of the intent in initData. Selecting
 * an item shows its description; clicking an item sets a result and closes the screen with an exit
 * animation.
 */
package com.letv.epg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.R;
import com.letv.epg.adapter.StreamAdapter;
import com.letv.epg.pojo.CodeStream;
import com.letv.epg.pojo.Streams;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class StreamActivity extends BaseActivity {
	String tag = "**********StreamActivity";
	private StreamAdapter adapter;
	private GridView stream_grid_view;
	private int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_detail_page_stream);
		initLayout();
		initData();
	}

	private void initLayout() {
		stream_grid_view = (GridView) findViewById(R.id.stream_grid_view);
		adapter = new StreamAdapter();
		stream_grid_view.setAdapter(adapter);
		stream_grid_view
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						Intent intent = new Intent();
						intent.putExtra("stream_index", position);
						// The result code is the detail_movie_stream resource id, and stream_index
						// is the clicked grid position, so the caller has to match on that id to
						// read it.
						setResult(R.id.detail_movie_stream, intent);
						finish();
					}
				});
		stream_grid_view
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						CodeStream cs = (CodeStream) stream_grid_view
								.getAdapter().getItem(position);
						// An empty description leaves the previous prompt text in place rather
						// than clearing it.
						if (StringUtils.isNotEmpty(cs.getDesc())) {
							TextView streamInfoView = (TextView) findViewById(R.id.stream_prompt);
							streamInfoView.setText(cs.getDesc());
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
		// Pointing left and right focus at the grid itself keeps directional keys from moving
		// focus out of the grid sideways.
		stream_grid_view.setNextFocusLeftId(stream_grid_view.getId());
		stream_grid_view.setNextFocusRightId(stream_grid_view.getId());
	}

	/**
	 * 首次初始化数据
	 */
	private void initData() {
		try {
			// Any failure here, such as missing extras or a data value that is not a Streams, is
			// caught and reported only by the no_stream toast.
			Bundle param = getIntent().getExtras();
			Streams data = (Streams) param.getSerializable("data");
			List<CodeStream> streams = data.getCodeStreams();
		    // getInt returns 0 when stream_selected_index is absent, so index 0 is passed to the
		    // adapter by default.
		    selectedIndex = param.getInt("stream_selected_index");
		    adapter.setSelectedIndex(selectedIndex);
			adapter.setData(streams);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.no_stream),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 退出
	 */
	@Override
	public void finish() {
		super.finish();
		try {
			// Called after super.finish so that the exit animation applies to this closing
			// transition; 0 means no animation for the screen being revealed.
			overridePendingTransition(0,
					com.letv.epg.activity.R.anim.login_exit_anim);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
