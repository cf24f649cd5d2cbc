/*
 * Exercises SportsDataService's two-step pattern: a request method delivers the raw reply to the
 * handler given at construction, with what naming the request. A separate parse method then turns
 * msg.obj into a model list. The test's handler runs on its own HandlerThread and copies each
 * message into a blocking queue, so the test thread can wait for replies without running the main
 * looper.
 */
package com.letv.epg.service;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.model.SportsCategory;
import com.letv.epg.model.SportsLiveProgramModel;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SportsDataServiceTest {
	/** Level-1 categories come back as what 1; a level-0 tab's programmes are ended, live or not started. */
	@Test
	public void categoriesThenProgrammes() throws Exception {
		StandInServer.start();
		StaticConst.setEpgUrl(StandInServer.HOST);
		StaticConst.userInfo.setMac("00:11:22:33:44:55");
		HandlerThread thread = new HandlerThread("sports");
		thread.start();
		final BlockingQueue<Message> replies = new LinkedBlockingQueue<Message>();
		SportsDataService service = new SportsDataService(new Handler(thread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain makes a copy because the original message is recycled once
				// handleMessage returns.
				replies.add(Message.obtain(msg));
			}
		});

		service.requestSportsCategory(1);
		// poll returns null after 10 seconds, so a reply that never comes shows up at the msg.what
		// check.
		Message msg = replies.poll(10, TimeUnit.SECONDS);
		assertEquals(1, msg.what);
		List<SportsCategory> categories = service.getSportsCategory((String) msg.obj, 1);
		assertEquals("英超", categories.get(0).getTitle());
		assertEquals(1, categories.get(0).getLevel());

		// A level-0 tab is chosen by its name, and the reply for programmes comes back as what 2.
		service.requestSportsPrograms("足球", null, 2);
		msg = replies.poll(10, TimeUnit.SECONDS);
		assertEquals(2, msg.what);
		List<SportsLiveProgramModel> programmes = service.getSportsProgramsList((String) msg.obj);
		assertEquals(3, programmes.size());
		assertEquals("已结束", programmes.get(0).getStatus());
		assertEquals("21001", programmes.get(0).getVid());
		assertEquals("直播中", programmes.get(1).getStatus());
		// For the live programme, liveUrl equals the URL of its first code stream.
		assertEquals(programmes.get(1).getLiveUrl(), programmes.get(1).getCodeStreamList().get(0).getUrl());
		assertEquals("未开始", programmes.get(2).getStatus());
		// Quits the handler thread's looper so the thread ends with the test.
		thread.quit();
	}

	@Test
	public void badReplyGivesEmptyLists() {
		// A null handler is enough because only the parse methods run; an empty string and an HTML
		// page both give empty lists rather than an exception.
		SportsDataService service = new SportsDataService(null);
		assertEquals(0, service.getSportsCategory("", 0).size());
		assertEquals(0, service.getSportsProgramsList("<html>").size());
	}
}
