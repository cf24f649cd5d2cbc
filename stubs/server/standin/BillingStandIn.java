// Stand-in: Billing: play authorisation of paid titles, orders, payment, recharge, balance; answers unpaid or refuses.
package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nothing is paid: a paid title's play authorisation answers 207 with its per-view product, orders stay unpaid
 * (status 1003), a phone pay link without a code (the user's SMS reply) is taken but leaves the order unpaid, links with
 * an SMS code, recharges and balance payments are refused and the balance is 0. Only a test's own call (setTitlePaid,
 * setOrderPaid) marks something paid; setOrderRefused makes an order's status a refusal, setOrderDropped drops its
 * status requests.
 */
public final class BillingStandIn {
	private static final Set<Long> paidTitles = ConcurrentHashMap.newKeySet();
	/** payOrderId → the order's query (productId, contentId, …). */
	private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();
	private static final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
	private static final Set<String> refusedOrders = ConcurrentHashMap.newKeySet();
	private static final Set<String> droppedOrders = ConcurrentHashMap.newKeySet();
	private static volatile boolean vip;
	private static final AtomicInteger orderIds = new AtomicInteger(880001);

	private BillingStandIn() {
	}

	/** For tests only: the title (by column content id) counts as bought. */
	public static void setTitlePaid(long columnContentId) {
		paidTitles.add(columnContentId);
	}

	/** For tests only: the order counts as paid; a per-view order buys its title, a monthly order every title. */
	public static void setOrderPaid(String payOrderId) {
		Map<String, String> order = orders.get(payOrderId);
		if (order == null)
			return;
		paidOrders.add(payOrderId);
		long contentId = EpgStandIn.longOf(order.get("contentId"));
		try {
			for (JSONObject t : EpgStandIn.titles())
				if (t.getLong("contentId") == contentId || t.getLong("ccid") == contentId)
					paidTitles.add(t.getLong("ccid"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		if (contentId <= 0)
			vip = true;
	}

	/** For tests only: the payment of the order was refused. */
	public static void setOrderRefused(String payOrderId) {
		refusedOrders.add(payOrderId);
	}

	/** For tests only: the order's status requests are dropped, as by a failing network. */
	public static void setOrderDropped(String payOrderId) {
		droppedOrders.add(payOrderId);
	}

	/** For tests only: nothing paid again. */
	public static void reset() {
		paidTitles.clear();
		paidOrders.clear();
		refusedOrders.clear();
		droppedOrders.clear();
		orders.clear();
		vip = false;
	}

	/** The last order the program placed, or null. */
	public static String lastOrderId() {
		String last = null;
		for (String id : orders.keySet())
			if (last == null || EpgStandIn.longOf(id.substring(1)) > EpgStandIn.longOf(last.substring(1)))
				last = id;
		return last;
	}

	static boolean mayPlay(JSONObject title) {
		return !title.optBoolean("paid") || vip || paidTitles.contains(title.optLong("ccid"));
	}

	static void register() {
		String epg = EpgStandIn.EPG;
		EpgStandIn.serve(epg, "/1/android/playAuth.shtml", ex -> playAuth(StandInServer.query(ex)));
		EpgStandIn.serve(epg, "/android/product/list.shtml", ex -> new JSONObject().put("ResultCode", "0").put("ProductArray", bought()));
		EpgStandIn.serve(epg, "/android/person/center.shtml", ex -> {
			JSONArray bought = bought();
			JSONObject expiry = bought.length() == 0 ? new JSONObject().put("ResultCode", "1") : bought.getJSONObject(0).put("ResultCode", "0");
			return new JSONObject().put("userExpiryProduct", expiry).put("relate", new JSONObject().put("showCharge", true).put("useBoss", true));
		});
		EpgStandIn.serve(epg, "/apk/paydata/getOrderProducts.shtml", ex -> new JSONObject().put("ResultCode", "0").put("ProductArray",
				new JSONArray().put(monthly("2", "26H,26I", 3)).put(monthly("3", "26G", 1))));
		EpgStandIn.serve(epg, "/apk/paydata/tvPayOrder.shtml", ex -> {
			Map<String, String> q = StandInServer.query(ex);
			if (q.getOrDefault("bmsUserId", "").isEmpty() || q.getOrDefault("productId", "").isEmpty())
				return new JSONObject().put("ResultCode", "1").put("Description", "订单参数错误");
			String id = "P" + orderIds.getAndIncrement();
			orders.put(id, q);
			return new JSONObject().put("ResultCode", "0").put("PayOrderId", id).put("QRCode", StandInServer.HOST + "/pay/" + id)
					.put("Serviceid", "10655").put("Command", "DG" + id.substring(1));
		});
		EpgStandIn.serve(epg, "/apk/paydata/getPayOrderStatusRs.shtml", ex -> {
			String id = StandInServer.query(ex).getOrDefault("payOrderId", "");
			if (droppedOrders.contains(id)) {
				ex.close();
				return null;
			}
			String code = paidOrders.contains(id) ? "1000" : refusedOrders.contains(id) ? "2001" : orders.containsKey(id) ? "1003" : "1002";
			return new JSONObject().put("ResultCode", code).put("Description", "1000".equals(code) ? "支付成功" : "1003".equals(code) ? "等待支付" : "2001".equals(code) ? "支付失败" : "无此订单");
		});
		EpgStandIn.serve(epg, "/apk/paydata/getMobileType.shtml", ex -> new JSONObject().put("ResultCode", "0").put("phonePayChannel", "lt,dx")
				.put("lt", "130,131,132,155,156,185,186").put("dx", "133,153,180,189").put("yd", "134,135,136,137,138,139"));
		EpgStandIn.serve(epg, "/apk/paydata/payOrderLink.shtml", ex -> StandInServer.query(ex).getOrDefault("authCode", "").isEmpty()
				? new JSONObject().put("ResultCode", "0").put("Description", "已提交，等待支付") : new JSONObject().put("ResultCode", "1").put("Description", "验证失败，支付未完成"));
		EpgStandIn.serve(epg, "/1/android/payMenu.shtml", ex -> new JSONObject().put("data",
				new JSONArray().put(new JSONObject().put("name", "账户余额").put("type", "12A")).put(new JSONObject().put("name", "点数").put("type", "12B"))));
		EpgStandIn.serve(epg, "/1/android/myAccount.shtml", ex -> new JSONObject().put("ResultCode", "0").put("AccountArray", new JSONArray().put(
				new JSONObject().put("BalanceArray", new JSONArray().put(new JSONObject().put("BalanceType", "12A").put("Balance", 0))
						.put(new JSONObject().put("BalanceType", "12B").put("Balance", 0))))));
		// Balance payment answers "余额不足" with ResultCode 1 whatever the request holds; no
		// parameter is read, and no order is created or marked paid.
		EpgStandIn.serve(epg, "/1/android/productSubscribe.shtml", ex -> new JSONObject().put("ResultCode", "1").put("Description", "余额不足"));
		// Every recharge order fails, with an empty PayOrderId, Serviceid and Command. No id is
		// ever issued here, so payOrderStatus below can only report a fixed "未支付".
		EpgStandIn.serve(epg, "/1/apk/payOrder.shtml", ex -> new JSONObject().put("ResultCode", "1").put("Description", "充值失败，请稍后再试")
				.put("PayOrderId", "").put("Serviceid", "").put("Command", ""));
		EpgStandIn.serve(epg, "/1/apk/payOrderStatus.shtml", ex -> new JSONObject().put("ResultCode", "1").put("Description", "未支付"));
		for (String list : new String[] { "orderListz", "orderListd", "consumeList", "chargeLog" })
			EpgStandIn.serve(epg, "/1/apk/" + list + "/list/", ex -> EpgStandIn.rows(rowsOf(list), 1, 6));
	}

	static JSONObject playAuth(Map<String, String> q) throws JSONException {
		JSONObject t = EpgStandIn.title(EpgStandIn.longOf(q.get("columnIdContentId")));
		if (t == null || q.getOrDefault("bmsUserId", "").isEmpty())
			return new JSONObject().put("ResultCode", "1").put("Description", "无此内容");
		if (mayPlay(t))
			return new JSONObject().put("ResultCode", "0").put("Description", "鉴权成功");
		JSONObject single = new JSONObject().put("ProductId", "35").put("ProductName", t.getString("name") + " 单片点播").put("ProductType", "57F")
				.put("ProductDescription", "单片点播，48小时内有效").put("PayType", "12A").put("ProductTypeDescription", "单点")
				.put("ProductFee", 500).put("SrcFee", 800).put("PaywayType", "26H,26I,26G").put("ImgUrl", EpgStandIn.poster(t)).put("Prodcut_level", "75A");
		return new JSONObject().put("ResultCode", "207").put("Description", "您尚未订购该内容").put("ProductArray", new JSONArray().put(monthly("2", "26H,26I", 3)).put(single));
	}

	static JSONObject monthly(String id, String payway, int periods) throws JSONException {
		JSONArray p = new JSONArray();
		for (int i = 1; i <= periods; i++)
			p.put(new JSONObject().put("PeriodId", id + "0" + i).put("PeriodName", i == 1 ? "1个月" : i == 2 ? "3个月" : "12个月")
					.put("PeriodFee", i == 1 ? 1500 : i == 2 ? 4000 : 15000).put("PeriodSrcFee", i == 1 ? 2000 : i == 2 ? 6000 : 24000)
					.put("ImgUrl", EpgStandIn.img("period" + id + i)));
		return new JSONObject().put("ProductId", id).put("ProductName", "包月会员").put("ProductType", "57B").put("ProductDescription", "全站影片畅看")
				.put("PayType", "12A").put("ProductTypeDescription", "包月").put("IsSubscribe", vip ? "10A" : "10B").put("PaywayType", payway)
				.put("ImgUrl", EpgStandIn.img("vip" + id)).put("Prodcut_level", "75C").put("PeriodArray", p);
	}

	/** The products of the paid orders. */
	static JSONArray bought() throws JSONException {
		JSONArray a = new JSONArray();
		for (String id : paidOrders) {
			Map<String, String> o = orders.get(id);
			// Each bought entry has a fixed name, fee, subscribe time and expiry, whatever product
			// was ordered. A per-view order is told apart only by ProductType 57F (its contentId
			// is above 0); it still carries the monthly name and the 1500 fee.
			a.put(new JSONObject().put("ProductId", o.getOrDefault("productId", "")).put("ProductName", "包月会员").put("ProductFee", 1500)
					.put("ProductType", EpgStandIn.longOf(o.get("contentId")) > 0 ? "57F" : "57B").put("SubscribeTime", "2014-07-01 00:00:00")
					.put("ExpiredTime", "2099-12-31 23:59:59").put("SubContentId", o.getOrDefault("subContentId", "")).put("ContentName", "")
					.put("Product_level", "75C"));
		}
		return a;
	}

	static JSONArray rowsOf(String list) throws JSONException {
		JSONArray rows = new JSONArray();
		if (!"orderListz".equals(list) && !"consumeList".equals(list))
			return rows;
		for (String id : paidOrders)
			rows.put(new JSONArray().put(id).put("包月会员").put("15.00 元").put("2099-12-31").put("consumeList".equals(list) ? "已支付" : "msg|已订购"));
		return rows;
	}
}
