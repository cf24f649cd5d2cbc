/*
 * Shows one page of content items for a column chosen within a parent, keyed by the intent extras
 * pid, cid and page. onCreate shows a progress dialog and starts LoadDataTask, which fetches an
 * ItemPage off the UI thread. onPostExecute then fills the nav bar, column menu, content slots and
 * footer, in that order. Choosing another column relaunches this activity with the new cid and
 * finishes the current one, while choosing an item opens DetailActivity. A result with request
 * code 1 carries JSON for another page, which redraws only the content slots and the footer page
 * text.
 */
package com.letv.epg.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.Column;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.FooterPage;
import com.letv.epg.pojo.ItemPage;
import com.letv.epg.service.ItemDataService;
import com.letv.epg.task.DownloadImageTask;
import com.letv.epg.util.MsgUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemActivity extends BaseActivity
{
	private Long pid;
	private Long cid;
	private Integer page;
	private TextView selectedTopMenu = null;
	ItemPage item = null;
	/**
	 * Keyed "task0", "task1", and so on, one entry per content slot, so a redraw can cancel the
	 * earlier download for that slot.
	 */
	private Map<String, DownloadImageTask> downImgTaskMap = new HashMap<String, DownloadImageTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_item);
		this.pBar = new MsgUtil(this)
				.createProgressDialog(this.getString(R.string.msg_data_loading));
		Bundle myBundel = this.getIntent().getExtras();
		pid = myBundel.getLong("pid");
		// A missing cid reads as 0, which makes initTopMenu select the first column.
		this.cid = myBundel.getLong("cid");
		this.page = myBundel.getInt("page");
		LoadDataTask loadData = new LoadDataTask();
		// The arguments are not read; doInBackground uses the fields directly.
		loadData.execute(pid, cid, page);
	}

	@Override
	protected void onDestroy()
	{
		Log.e("ItemActivity", "..........................................");
		if (item != null)
		{
			item = null;
		}

		super.onDestroy();
	}

	private void initNavBar(ItemPage item)
	{
		if (item != null)
		{
			super.fillNavBar(item.getNavBarList());
		}
	}

	/**
	 * Fills at most ItemPage.maxColumnNum column slots and highlights the first one whose id
	 * matches cid. If cid is null, 0 or -1, cid is overwritten with the first column's id: with
	 * cid 0 and column ids 5 and 7, cid becomes 5 and slot 0 is highlighted.
	 */
	private void initTopMenu(ItemPage item)
	{
		boolean hasBlackground = false;
		int viewId = -1;
		List<TextView> listTopMenu = new ArrayList<TextView>();
		TextView viewColumn = null;
		List<Column> columnList = item.getColumnList();
		for (int i = 0; i < columnList.size() && i < ItemPage.maxColumnNum; i++)
		{
			Column column = columnList.get(i);
			final long id = column.getId().intValue();
			try
			{
				viewId = super.getIntIdByStringId("item_column_" + i);
				viewColumn = (TextView) this.findViewById(viewId);
				viewColumn.setText(column.getName());
				super.setFocusableAndClickable(viewColumn, true);
				listTopMenu.add(viewColumn);
				// hasBlackground stays true after the first match, so only one column gets the
				// selected background and the focus.
				if (!hasBlackground)
				{
					// without a valid column id the first column becomes the selected one
					if (this.cid == null || this.cid == 0 || this.cid == -1)
					{
						this.cid = id;
						hasBlackground = true;
					}
					else
					{
						if (id == this.cid)
						{
							hasBlackground = true;
						}
					}

					if (hasBlackground)
					{
						this.selectedTopMenu = viewColumn;
						viewColumn.setBackgroundResource(R.drawable.onbtn_2);
						viewColumn.requestFocus();
						viewColumn.requestFocusFromTouch();
					}
				}
				viewColumn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Clicking the current column does nothing. The relaunch intent carries no
						// page extra, so the new screen reads page 0.
						if (cid != id)
						{
							Intent itemIntent = new Intent();
							Bundle myBundel = new Bundle();
							myBundel.putLong("pid", pid);
							myBundel.putLong("cid", id);
							itemIntent.putExtras(myBundel);
							itemIntent.setClass(ItemActivity.this, ItemActivity.this.getClass());
							startActivity(itemIntent);
							ItemActivity.this.finish();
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
						}
						else
						{
							// When focus leaves, the selected column keeps the onbtn_1 marker and
							// the other columns lose their background.
							if (v.equals(selectedTopMenu))
							{
								v.setBackgroundResource(R.drawable.onbtn_1);
							}
							else
							{
								v.setBackgroundDrawable(null);
							}
						}
					}
				});
			}
			catch (Exception e)
			{
				Log.e("initTopMenu", e.getMessage(), e);
			}
		}
	}

	/**
	 * Walks every slot up to ItemPage.maxContentNum, not just the list size. Each slot is reset
	 * first, so any slot past the end of contentList stays blank, unfocusable and unclickable.
	 * This matters when reloadContent redraws a shorter page over a longer one.
	 */
	private void initContent(ItemPage item)
	{
		int viewId = -1;
		List<Content> contentList = item.getContentList();
		for (int i = 0; i < ItemPage.maxContentNum; i++)
		{
			try
			{
				viewId = super.getIntIdByStringId("item_content_" + i);
				final LinearLayout itemContent = (LinearLayout) this.findViewById(viewId);
				final TextView contentName = (TextView) this
						.findViewById(super.getIntIdByStringId("item_content_name_" + i));
				ImageView contentImg = (ImageView) this
						.findViewById(super.getIntIdByStringId("item_content_img_" + i));
				contentName.setText("");
				contentName.setOnFocusChangeListener(null);
				contentName.setOnClickListener(null);
				super.setFocusableAndClickable(contentName, false);
				itemContent.setOnClickListener(null);
				super.setClickable(itemContent, false);
				if (downImgTaskMap.get("task" + i) != null)
				{
					// Cancels the download started for this slot by an earlier call before a new
					// one is started.
					downImgTaskMap.get("task" + i).cancel(true);
				}
				contentImg.setImageBitmap(null);
				if (i < contentList.size())
				{
					Content content = contentList.get(i);
					final long columnContentId = content.getColumnContentId();
					contentName.setText(content.getName());
					super.setFocusableAndClickable(contentName, true);
					contentName.setOnFocusChangeListener(new View.OnFocusChangeListener()
					{
						@Override
						public void onFocusChange(View v, boolean hasFocus)
						{
							if (hasFocus)
							{
								itemContent.setBackgroundResource(R.drawable.fbg_c);
								((TextView) v).setTextColor(0xFF000000);
							}
							else
							{
								itemContent.setBackgroundDrawable(null);
								((TextView) v).setTextColor(0xFFFFFFFF);
							}
						}
					});
					// The same listener goes on both the name and its container, so a click on
					// either opens DetailActivity. FLAG_ACTIVITY_REORDER_TO_FRONT brings an
					// existing DetailActivity to the front instead of stacking a new one.
					View.OnClickListener contentClickListener = new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							Intent itemIntent = new Intent();
							Bundle myBundel = new Bundle();
							myBundel.putLong("columnContentId", columnContentId);
							itemIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							itemIntent.putExtras(myBundel);
							itemIntent.setClass(ItemActivity.this, DetailActivity.class);
							startActivity(itemIntent);
						}

					};
					contentName.setOnClickListener(contentClickListener);
					super.setClickable(itemContent, true);
					itemContent.setOnClickListener(contentClickListener);
					DownloadImageTask downImgTask = new DownloadImageTask(this,
							new ImageView[] { contentImg });
					downImgTask.execute(content.getImgUrl());
					downImgTaskMap.put("task" + i, downImgTask);
				}
			}
			catch (Exception e)
			{
				Log.e("initContent", e.getMessage(), e);
			}
		}
	}

	/**
	 * Runs after initTopMenu, so the footer receives the cid that initTopMenu resolved, not a 0 or
	 * -1 from the intent.
	 */
	private void initFooter(ItemPage item)
	{
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", this.pid);
		params.put("cid", this.cid);
		super.createFooter(item.getFooter(), this, params);
	}

	protected class LoadDataTask extends AsyncTask<Object, Void, ItemPage>
	{
		@Override
		protected ItemPage doInBackground(Object... params)
		{
			// A null return marks failure, and onPostExecute handles it.
			return new ItemDataService().requestDataBean(StaticConst.EpgUrl, pid, cid, page);
		}

		@Override
		protected void onPostExecute(ItemPage item)
		{
			// The progress dialog is dismissed whether the load succeeded or not. On failure, the
			// message's button finishes the activity.
			pBar.cancel();
			if (item != null)
			{
				// The order matters: initFooter reads the cid that initTopMenu may have replaced.
				initNavBar(item);
				initTopMenu(item);
				initContent(item);
				initFooter(item);
			}
			else
			{
				DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						ItemActivity.this.finish();
					}
				};
				new MsgUtil(ItemActivity.this).showFailMsg(
						ItemActivity.this.getString(R.string.msg_request_data_fail), onClickListener);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		pBar.cancel();
		// Only request code 1 is handled.
		if (requestCode == 1)
		{
			// A resultCode of 0 is RESULT_CANCELED and is only logged.
			if (resultCode == 0)
			{
				Log.e("onActivityResult", "0");
			}
			else if (resultCode == RESULT_OK)
			{
				// On RESULT_OK, the "data" extra holds the JSON for the new page.
				String jsonData = data.getExtras().getString("data");
				Log.e("onActivityResult", jsonData);
				this.nextOrPreResult(jsonData);
			}
		}
	}

	public void reloadContent(ItemPage item)
	{
		this.initContent(item);
	}

	public void nextOrPreResult(String jsonData)
	{
		// Replaces the field and redraws only the content slots and the footer page text; the nav
		// bar and column menu stay as they are.
		item = new ItemDataService().createBean(jsonData);
		this.reloadContent(item);
		this.changePage(item.getFooter().getPage());
	}

	public void changePage(FooterPage page)
	{
		TextView view = (TextView) this.findViewById(R.string.id_footer_page);
		view.setText(page.getTextValue());
	}
}
