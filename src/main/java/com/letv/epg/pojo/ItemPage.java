/*
 * Holds one column page: its sub columns and its content items, appended in order by the add
 * methods.
 */
package com.letv.epg.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目页：子栏目与内容
 */
public class ItemPage extends BasePage {

	/**
	 * The add methods do not check these limits, so callers must stop at them.
	 */
	public static int maxColumnNum = 9;		// 子栏目最多个数，对应 item_column_0..8
	public static int maxContentNum = 12;	// 每页内容最多个数，对应 item_content_0..11

	private List<Column> columnList = new ArrayList<Column>();
	private List<Content> contentList = new ArrayList<Content>();

	public void addColumn(Column column) {
		columnList.add(column);
	}

	public void addContent(Content content) {
		contentList.add(content);
	}

	public List<Column> getColumnList() {
		return columnList;
	}

	public List<Content> getContentList() {
		return contentList;
	}
}
