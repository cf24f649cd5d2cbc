/*
 * Runs the person centre, play history and pay jobs, each on a fresh host launched to the home
 * screen with the billing state reset. Screens are opened with the intent the home menu builds or
 * with hand-built extras. Taps go through view ids looked up by name, and phone numbers and codes
 * are typed on the screen's keypad. Order outcomes are set through BillingStandIn, and waitFor
 * then lets the screen's polling find them.
 */
package com.letv.epg.activity.personCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.epg.activity.DetailActivity;
import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.DanDianOrder;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.service.AuthDataService;
import com.letv.epg.service.PlayLogService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.AndroidHost;
import standin.BillingStandIn;
import standin.StandInServer;

/** Person centre, play history, orders and phone pay, each from the home screen the start reaches. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterJobsTest {
	private AndroidHost host;

	@Before
	public void start() throws Exception {
		StandInServer.start();
		BillingStandIn.reset();
		host = new AndroidHost();
		host.launch();
		host.settle(6000);
	}

	/** A screen of the home menu, with the intent BaseActivity.switchActivity builds. */
	private void open(Class<?> screen) {
		// No source activity is passed, and CLEAR_TOP matches the flags of the menu's switch.
		host.start(new Intent(host.front(), screen).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP), null, -1);
		host.settle(1500);
	}

	private void click(String id) {
		Activity front = host.front();
		// The id is looked up by its resource name in the front screen's package, so the tests
		// give names rather than R fields.
		front.findViewById(front.getResources().getIdentifier(id, "id", front.getPackageName())).performClick();
		host.settle(1500);
	}

	/** Types on the screen's keypad and confirms. */
	private void dial(String digits) {
		// The keypad is cleared first, so each dial starts from an empty number.
		click("num_tv_empty");
		// Each digit taps the key whose id name ends in that character, such as num_tv_3 for 3.
		for (char c : digits.toCharArray())
			click("num_tv_" + c);
		click("num_tv_yes");
	}

	private static String toast() {
		// The toast uses its own layout, so the text is read from its toastText view, not from the
		// toast's plain text.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
	}

	/** The pay screens ask the server every 30 s. */
	private void waitFor(Class<?> screen) {
		// 40 seconds covers one full 30-second poll plus the time to answer it.
		host.settleUntil(screen, 40000);
		assertEquals(screen, host.front().getClass());
	}

	@Test
	public void centreAccountConsumptionAndMonthlyQrPay() {
		open(PersonCenterActivity.class);
		assertTrue(host.texts().contains("MAC：" + StaticConst.userInfo.getMac()));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(PersonMyAccountActivity.class, host.front().getClass());
		click("orderListLayout");
		assertEquals(PersonConsumptionActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("暂无消费记录"));
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		host.key(KeyEvent.KEYCODE_BACK);
		ListView rows = (ListView) host.front().findViewById(R.id.list_1);
		// The second row, at position 1 with id 1, opens the products.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		host.settle(1500);
		assertEquals(OrderProductsActivity.class, host.front().getClass());
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		click("alipay");
		assertEquals(ScanCodeActivity.class, host.front().getClass());
		// The QR order must be asked with these payType and payFlag values.
		assertTrue(StandInServer.requests.toString().contains("payType=26H&payFlag=27A"));
		// The order is marked paid only after the QR screen shows, so its polling finds the paid
		// state.
		BillingStandIn.setOrderPaid(BillingStandIn.lastOrderId());
		waitFor(OrderSuccessActivity.class);
		assertTrue(host.texts().contains("包月会员【1个月】"));
	}

	@Test
	public void qrPayStatusLostOnTheNetworkOpensTheFailPage() {
		open(OrderProductsActivity.class);
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		click("alipay");
		assertEquals(ScanCodeActivity.class, host.front().getClass());
		BillingStandIn.setOrderDropped(BillingStandIn.lastOrderId());
		waitFor(OrderFailActivity.class);
	}

	@Test
	public void playHistoryByDayOpensDetail() {
		// Two titles are logged played before the history opens, so both show on it.
		PlayLogService.save(StaticConst.EpgUrl, 1L, 167931L, StaticConst.userInfo.getBmsUserId());
		PlayLogService.save(StaticConst.EpgUrl, 1L, 167929L, StaticConst.userInfo.getBmsUserId());
		open(PersonHistoryActivity.class);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("血的颤动", "生于荒野")));
		// OK on the first entry opens the title that was played last.
		host.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(DetailActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("血的颤动"));
	}

	/** As BaseActivity.doPlay and doOrder build it for a title the user has not bought. */
	@Test
	public void perViewOrderPaidByUnicomSmsCode() {
		PlayParam pp = new PlayParam();
		pp.setDataDomain(StaticConst.EpgUrl);
		pp.setColumnContentId(167635L);
		pp.setContentId(359887L);
		pp.setContentName("京城往事");
		// The order is built by the same service the play path uses, so the screen gets a real
		// per-view order.
		DanDianOrder order = new AuthDataService().getDanDianOrder(pp);
		order.setPlayParam(pp);
		Bundle extras = new Bundle();
		extras.putSerializable("danDianOrder", order);
		host.start(new Intent(host.front(), PersonSingleOrderActivity.class).putExtras(extras), null, -1);
		host.settle(1500);
		assertTrue(host.texts().contains("京城往事 单片点播"));
		click("phonepay");
		// Seven digits are too short, so the number check toast shows and the screen stays.
		dial("1301234");
		assertEquals(host.front().getString(R.string.pay_check_phone2), toast());
		// A 139 number is turned away with its own toast while that channel is closed.
		dial("13912345678");
		assertEquals(host.front().getString(R.string.pay_check_phone4_yd), toast());
		// A 130 number is accepted and moves to the code entry on LtDanDianActivity.
		dial("13012345678");
		assertEquals(LtDanDianActivity.class, host.front().getClass());
		// A wrong code ends with the failure toast rather than a paid order.
		dial("1234");
		assertEquals("验证失败，支付未完成", toast());
	}

	@Test
	public void monthlyPhonePayWaitsThenFailsThenPaysAgain() {
		open(OrderProductsActivity.class);
		// The fourth product slot, item_content_s_3, is picked.
		click("item_content_s_3");
		StaticConst.setPAY_CHANNEL_YD_OPEN(true); // 移动 open: its number is turned away, another one is still taken
		dial("13912345678");
		assertEquals(host.front().getString(R.string.pay_check_phone5), toast());
		dial("13012345678");
		assertEquals(LtActivity.class, host.front().getClass());
		click("pay_lt_next");
		assertEquals(PersonMobileWaitActivity.class, host.front().getClass());
		// The refused order is found by the wait screen's polling, which opens the fail page.
		BillingStandIn.setOrderRefused(BillingStandIn.lastOrderId());
		waitFor(OrderFailActivity.class);
		click("payAgain");
		assertEquals(OrderProductsActivity.class, host.front().getClass());
		click("item_content_s_3");
		// A 133 number goes to DxActivity, which shows the number typed.
		dial("13312345678");
		assertEquals(DxActivity.class, host.front().getClass());
		assertTrue(host.texts().contains("13312345678"));
	}
}
