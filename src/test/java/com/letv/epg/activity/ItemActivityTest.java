package com.letv.epg.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.letv.epg.component.MsgProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AndroidHost;

@RunWith(RobolectricTestRunner.class)
public class ItemActivityTest {
	@Test
	public void columnItemPageWithFooterPaging() throws Exception {
		AndroidHost host = Screens.home();
		// a server row "intent|AVD_14!!pid@@cid@@page" (AVD_14: the column item page)
		new MsgProcessor(host.front()).process("intent|AVD_14!!23@@28@@1");
		host.settle(3000);
		System.out.println("item: " + host.describe() + host.started);
		Screens.click(host, "新上架");
		System.out.println("column: " + host.describe());
		Screens.click(host, "下一页");
		System.out.println("next: " + host.describe() + host.started);
	}
}
