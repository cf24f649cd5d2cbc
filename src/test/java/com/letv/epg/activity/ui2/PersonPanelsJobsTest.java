/*
 * Drives the ui2 and ui1 person, recharge and play-log pages through one AndroidHost per test,
 * backed by StandInServer, and checks both the texts on screen and the requests the server
 * recorded. Each step opens a page or clicks a visible text, then settles the host before the next
 * assertion. All helpers share the host field and act on host.front(), so each one works on
 * whatever activity the previous open or click left in front. The requested helper scans
 * StandInServer.requests, so clearing that list between steps limits later checks to requests made
 * after the clear.
 */
package com.letv.epg.activity.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.activity.ui1.ChargeActivity;
import com.letv.epg.activity.ui1.recharge.ReChargeActivity;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.service.FavouriteService;
import com.letv.epg.service.PlayLogService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AndroidHost;
import standin.StandInServer;

/** The ui2 and ui1 person and recharge pages and their panels, each opened from home with the intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class PersonPanelsJobsTest {
	/**
	 * Tip text the recharge test expects after every form it submits.
	 */
	private static final String REFUSED = "充值失败，请稍后再试";
	/**
	 * Set afresh in start before each test; every helper reaches the front activity through it.
	 */
	private AndroidHost host;

	@Before
	public void start() throws Exception {
		// The server starts before the launch so the home screen's requests can be answered, and
		// the launch gets a longer settle than the 2000 used after later steps.
		StandInServer.start();
		host = new AndroidHost();
		host.launch();
		host.settle(6000);
	}

	/** As the home menu and MsgProcessor open these pages. */
	private void open(Class<?> screen) {
		// The intent is built from the current front activity, so open depends on what the
		// previous step left in front.
		host.start(new Intent(host.front(), screen).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), null, -1);
		host.settle(2000);
	}

	/** Clicks the shown text (a dialog's first), as the confirm key on it does. */
	private void click(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog is searched only while it is still showing, so views of a dismissed
		// dialog never match; otherwise, or when the dialog lacks the text, the front window is
		// searched.
		View v = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
		if (v == null)
			v = find(host.front().getWindow().getDecorView(), text);
		// Climbs from the matched TextView until it reaches a clickable view or a direct child of
		// an AdapterView.
		while (!v.isClickable() && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		// List rows are clicked through performItemClick with their position, so the list's item
		// listener runs rather than the row's own click handling.
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			list.performItemClick(v, list.getPositionForView(v), 0);
		} else
			v.performClick();
		host.settle(2000);
	}

	/**
	 * Depth-first search for the first shown TextView whose whole text equals text, or null if
	 * there is none; isShown skips views inside hidden panels.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private String text(int id) {
		return ((TextView) host.front().findViewById(id)).getText().toString();
	}

	/** Fills a form's fields (id, text, ...), presses its button and returns the tip the answer shows. */
	private String submit(int button, int tip, Object... fields) {
		// fields alternates a view id and its text, so it needs an even length, and each id must
		// be an EditText in the front activity.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) host.front().findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		host.front().findViewById(button).performClick();
		host.settle(2000);
		// The tip is read only after the settle, so it shows the answer to the submission rather
		// than the text that was there before it.
		return text(tip);
	}

	private static boolean requested(String part) {
		// Iterates while holding the list's monitor, so any code adding requests must lock the
		// same object.
		synchronized (StandInServer.requests) {
			for (String r : StandInServer.requests)
				if (r.contains(part))
					return true;
		}
		return false;
	}

	@Test
	public void personPagesAndPanels() {
		// Taken from the user info that the home launch in start left in StaticConst.
		String user = StaticConst.userInfo.getBmsUserId();
		open(PersonActivity.class);
		assertEquals("我的账号", text(R.id.nav_title));
		assertTrue(host.texts().contains(user));
		click("多屏互动");
		// Multi-screen login form: user name, password and nickname fields, filled and then
		// submitted.
		submit(R.id.login_button, R.id.login_info, R.id.user_name_textView, "tv-user", R.id.password_textView, "secret", R.id.nickname_textView, "客厅");
		host.settle(2000);
		assertEquals("状态：已登录", text(R.id.login_info));
		// The device id given on login is kept in StaticConst for later multi-screen use.
		assertTrue(StaticConst.ThreeScreenDeviceId.startsWith("dev"));
		click("网络测速");
		click("开始测速");
		assertTrue(requested("cdn.example /speedtest.bin"));

		// Saves favourite 167931 for this user before the ui1 page opens, so the favourites list
		// has a row to delete.
		FavouriteService.save(StaticConst.EpgUrl, 167931L, user);
		open(com.letv.epg.activity.ui1.PersonActivity.class);
		click("我的收藏");
		assertTrue(host.texts().contains("生于荒野"));
		click("删除");
		click("OK");
		assertFalse(host.texts().contains("生于荒野"));
		click("播放记录");
		click("订购记录");
		// One click on the order records loads both order lists, page 1, for this user.
		assertTrue(requested("/1/apk/orderListz/list/1/" + user) && requested("/1/apk/orderListd/list/1/" + user));
		// Clearing the list here means the next checks see only what the consumption click
		// requested; the chargeLog check then shows that this click did not also load the charge
		// log.
		StandInServer.requests.clear();
		click("消费记录");
		assertTrue(requested("/1/apk/consumeList/list/1/" + user));
		assertFalse(requested("/1/apk/chargeLog/"));
		click("充值记录");
		assertTrue(requested("/1/apk/chargeLog/list/1/" + user));

		// The play-log entry is saved before PlayLogActivity opens, so its list can show the
		// title.
		PlayLogService.save(StaticConst.EpgUrl, 1L, 167929L, user);
		open(PlayLogActivity.class);
		assertTrue(host.texts().contains("血的颤动"));
		open(InfoActivity.class);
		assertTrue(host.texts().contains("关于我们"));
	}

	@Test
	public void rechargeIsRefusedOnEveryPanel() {
		open(RechargeActivity.class);
		assertEquals(REFUSED, submit(R.id.bankRechargeSub, R.id.bankcard_tip, R.id.bankcard_bankNO, "6222000011112222", R.id.bankcard_money, "50",
				R.id.bankcard_name, "张三", R.id.bankcard_cartNo, "110101199001011234", R.id.bankcard_mobileNo, "13012345678"));
		// The card number typed into the form reaches the payOrder request as CardNumber,
		// alongside the payType and payFlag shown.
		assertTrue(requested("/1/apk/payOrder.shtml?subContentId=1031493&payType=26A&payFlag=27B&CardNumber=6222000011112222"));
		click("网上支付");
		assertEquals(REFUSED, submit(R.id.onlinepayNext, R.id.onlinepay_tip, R.id.onlinepayNo, "13012345678", R.id.onlinepayMoney, "20"));
		click("充值卡充值");
		assertEquals(REFUSED, submit(R.id.prepaidcardNext, R.id.prepaidcard_tip, R.id.prepaidcardNo, "900011112222", R.id.prepaidcardPwd, "123456",
				R.id.prepaidcardMoney, "30"));
		click("乐卡充值");
		assertEquals(REFUSED, submit(R.id.lecartRechargeSub, R.id.lecart_tip, R.id.lecartNO, "1234567890", R.id.lecartPwd, "123456"));
		click("短信充值");
		assertEquals(REFUSED, submit(R.id.phonemsg_RechargeSub, R.id.phonemsg_tip, R.id.phonemsg_mobile, "13012345678", R.id.phonemsg_money, "10"));

		open(ChargeActivity.class);
		assertTrue(host.texts().contains("银行卡充值"));
		// The ui1 recharge screens open one another from their left list (ListViewRechargeLeft).
		host.start(new Intent(host.front(), ReChargeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1);
		// Each left-list entry opens its own page, whose nav bar reads the recharge-centre prefix
		// followed by the entry's name.
		for (String page : new String[] { "网上支付", "充值卡充值", "乐卡充值", "短信充值" }) {
			click(page);
			assertEquals("充值中心-->" + page, text(R.id.nav_bar_value));
		}
		// The tip id passed here is the mobile field, so submit's return value is ignored and the
		// refusal is looked for among all shown texts instead.
		submit(R.id.phonemsg_RechargeSub, R.id.phonemsg_mobile, R.id.phonemsg_mobile, "13012345678", R.id.phonemsg_money, "10");
		assertTrue(host.texts().contains(REFUSED));
	}
}
