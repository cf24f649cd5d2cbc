package com.letv.epg.pojo.convertor;

import static org.junit.Assert.assertEquals;

import com.letv.epg.pojo.Data;

import java.util.Arrays;

import org.junit.Test;

public class DataConvertorTest {

	/** A list page: paging numbers, rows of text then commands, and head names stripped of their "(…)" part. */
	@Test
	public void listPageKeepsPagingRowsAndHead() throws Exception {
		Data data = new DataConvertor().convert2Data(new Data(),
				"{nowPage:2,totalPage:3,pageSize:1,totalCount:3,datas:[[\"a\",\"ajax|/x\"]],head:[\"名称(1,2)\",\"操作\"]}");
		assertEquals(2, data.getNowPage());
		assertEquals(3, data.getTotalPage());
		assertEquals(Arrays.asList(Arrays.asList("a", "ajax|/x")), data.getDatas());
		assertEquals(Arrays.asList("名称", "操作"), data.getHead());
	}
}
