package com.letv.epg.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.DetailPage;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.BillingStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DetailDataServiceTest {
	@Before
	public void signIn() throws Exception {
		StandInServer.start();
		BillingStandIn.reset();
		StaticConst.setEpgUrl(StandInServer.HOST);
		UserInfo user = new UserInfo();
		user.setBmsUserId("u1");
		user.setMac("00:11:22:33:44:55");
		// Both the server address and the user live in static fields, so each test sets them again
		// instead of relying on an earlier test's values.
		StaticConst.setUserInfo(user);
	}

	/** A series: its episodes with one sub content per stream, related titles; an episode's play URL. */
	@Test
	public void detailThenPlayUrl() {
		DetailPage page = new DetailDataService().requestDataBean(StaticConst.EpgUrl, 167775L);
		Content content = page.getContent();
		assertEquals("妈祖", content.getName());
		assertEquals(30, content.getSeriesContentList().size());
		Content episode = content.getSeriesContentList().get(2);
		assertEquals(Integer.valueOf(3), episode.getOrderNumber());
		// Sub content 12 of episode 3 points at the series' second code stream, index 1.
		assertEquals(content.getCodeStreamList().get(1).getId(), episode.getSubContent(12L).getCodeStream().getId());
		assertTrue(page.getLikeList().size() > 0);

		PlayParam param = PlayParam.createPlayParam(2, content, episode, episode.getSubContent(12L), 1);
		// A freshly created PlayParam has an empty URL; getPlayUrl returns a param whose URL is
		// built from the sub content id.
		assertEquals("", param.getPlayUrl());
		param = DetailDataService.getPlayUrl(StaticConst.EpgUrl, param);
		assertEquals(StandInServer.HOST + "/video/" + param.getSubContentId() + ".mp4", param.getPlayUrl());
	}

	@Test
	public void unknownTitleIsNull() {
		// The server has no title with id 1, and requestDataBean answers with null rather than
		// throwing.
		assertNull(new DetailDataService().requestDataBean(StaticConst.EpgUrl, 1L));
	}
}
