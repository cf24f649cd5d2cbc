// Stand-in: The ad servers (ARK ad requests, third-party VAST, tracking, logs, the app's own ad API).
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from stubs/data/ads.json: the ARK ad request (VAST JSON of the ads of the asked cue point, with the policy
 * when asked for), the third-party hpg request (VAST XML), the app's own ad API (the ads of the asked position).
 * Tracking, dc user logs and reports are accepted (StandInServer.requests keeps them); debug-log posts are kept in
 * {@link #debugLogs}; sdkconfig.xml and the ad images (stubs/data/ad.png) are served.
 */
public final class AdStandIn {
	private static final String[] ARK_HOSTS = { "test.ark.vendor.example", "ark.vendor.example", "ark.partner.example",
			"ark.cp21.ott.broadcaster.example", "ark.adserver.example" };
	private static final String[] DC_HOSTS = { "dev.dc.vendor.example", "dc.vendor.example", "dc.partner.example",
			"dc.cp21.ott.broadcaster.example" };
	private static final String[] EVENTS = { "start", "firstQuartile", "midpoint", "thirdQuartile", "complete" };
	private static final String HPG_HOST = "hpg.thirdparty.example";

	/** Each debug-log post, as "id\nbody". */
	public static final List<String> debugLogs = Collections.synchronizedList(new ArrayList<String>());

	private AdStandIn() {
	}

	static void register() {
		for (String host : ARK_HOSTS) {
			StandInServer.route(host, "/s", AdStandIn::arkAd);
			StandInServer.route(host, "/track/", AdStandIn::accept);
			StandInServer.route(host, "/mma/", ex -> StandInServer.reply(ex, 200, "text/xml;charset=UTF-8", StandInServer.data("sdkconfig.xml")));
			StandInServer.route(host, "/apsdbg/", AdStandIn::debugLog);
		}
		for (String host : DC_HOSTS)
			StandInServer.route(host, "/va/", AdStandIn::accept);
		StandInServer.route(HPG_HOST, "/vast", AdStandIn::hpgAd);
		StandInServer.route(HPG_HOST, "/track/", AdStandIn::accept);
		StandInServer.route("g3.vendor.example", "/ad/", AdStandIn::image);
		StandInServer.route("ad-api.example", "/api/ott/ad/getdetail.shtml", AdStandIn::positions);
		StandInServer.route("ad-api.example", "/api/ott/ad/log/report.shtml", ex -> StandInServer.json(ex, "{\"result\":\"0\"}"));
		StandInServer.route("ad-api.example", "/res/", AdStandIn::image);
	}

	private static JSONObject data() throws IOException, JSONException {
		return new JSONObject(new String(StandInServer.data("ads.json"), StandardCharsets.UTF_8));
	}

	private static String host(HttpExchange ex) {
		return String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
	}

	private static void accept(HttpExchange ex) throws IOException {
		StandInServer.body(ex);
		StandInServer.reply(ex, 200, "text/plain", "");
	}

	private static void image(HttpExchange ex) throws IOException {
		if (ex.getRequestURI().getPath().endsWith(".png"))
			StandInServer.reply(ex, 200, "image/png", StandInServer.data("ad.png"));
		else
			StandInServer.reply(ex, 404, "text/plain", "no such media");
	}

	private static void debugLog(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		debugLogs.add(path.substring(path.lastIndexOf('/') + 1) + "\n" + new String(StandInServer.body(ex), StandardCharsets.UTF_8));
		StandInServer.reply(ex, 200, "text/plain", "ok");
	}

	/** ARK: the ads whose cuepoint_type is the asked ct (or the type of the policy cue point cis). */
	private static void arkAd(HttpExchange ex) throws IOException {
		try {
			Map<String, String> q = StandInServer.query(ex);
			JSONObject ark = data().getJSONObject("ark");
			JSONArray policy = ark.getJSONArray("policy");
			int ct = -1;
			if (q.containsKey("cis")) {
				for (int i = 0; i < policy.length(); i++)
					if (String.valueOf(policy.getJSONObject(i).getInt("id")).equals(q.get("cis")))
						ct = policy.getJSONObject(i).getInt("type");
			} else if (q.containsKey("ct")) {
				ct = Integer.parseInt(q.get("ct"));
			}
			String cuid = String.valueOf(q.get("cuid"));
			boolean newUser = false;
			JSONArray newUsers = ark.getJSONArray("newUsers");
			for (int i = 0; i < newUsers.length(); i++)
				newUser |= cuid.startsWith(newUsers.getString(i));

			JSONObject vast = new JSONObject();
			vast.put("ip", ex.getRemoteAddress().getAddress().getHostAddress());
			vast.put("area_id", ark.getString("area_id"));
			vast.put("code", newUser ? "110001" : "0");
			vast.put("version", "3.0");
			vast.put("stime", String.valueOf(System.currentTimeMillis() / 1000));
			vast.put("ark", String.valueOf(q.get("ark")));
			if ("1".equals(q.get("n")))
				vast.put("Policy", new JSONObject().put("CuePoint", policy));
			JSONArray ads = new JSONArray();
			JSONArray all = ark.getJSONArray("ads");
			for (int i = 0; i < all.length() && !newUser; i++)
				if (all.getJSONObject(i).getInt("cuepoint_type") == ct)
					ads.put(vastAd(all.getJSONObject(i), "http://" + host(ex) + "/track/", cuid));
			vast.put("Ad", ads);
			StandInServer.json(ex, new JSONObject().put("vast", vast).toString());
		} catch (JSONException e) {
			StandInServer.reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private static JSONObject tracking(String url) throws JSONException {
		return new JSONObject().put("type", "1").put("cdata", url);
	}

	private static JSONObject vastAd(JSONObject ad, String track, String cuid) throws JSONException {
		String oiid = ad.getString("order_item_id");
		String duration = String.valueOf(ad.getInt("duration"));
		String params = ad.getJSONObject("params").toString();
		JSONArray clicks = new JSONArray().put(tracking(track + "click?oiid=" + oiid));
		JSONObject creative = new JSONObject().put("id", ad.getString("id"));
		if (ad.optBoolean("nonLinear")) {
			JSONObject item = new JSONObject().put("adzone_id", ad.getString("adzone_id")).put("minSuggestedDuration", duration)
					.put("AdParameters", params).put("NonLinearClickTracking", clicks);
			if (ad.has("click"))
				item.put("NonLinearClickThrough", ad.getString("click"));
			creative.put("NonLinearAds", new JSONObject().put("NonLinear", new JSONArray().put(item)));
		} else {
			JSONObject videoClicks = new JSONObject().put("ClickTracking", clicks);
			if (ad.has("click"))
				videoClicks.put("ClickThrough", ad.getString("click"));
			JSONArray events = new JSONArray();
			for (String event : EVENTS)
				events.put(tracking(track + event + "?oiid=" + oiid).put("event", event));
			creative.put("Linear", new JSONObject().put("Duration", duration).put("adzone_id", ad.getString("adzone_id"))
					.put("AdParameters", params).put("VideoClicks", videoClicks)
					.put("TrackingEvents", new JSONObject().put("Tracking", events)));
		}
		JSONObject inLine = new JSONObject().put("AdSystem", new JSONObject().put("cdata", "ARK"))
				.put("Impression", new JSONArray().put(tracking(track + "impression?oiid=" + oiid)))
				.put("Creatives", new JSONObject().put("Creative", new JSONArray().put(creative)));
		return new JSONObject().put("id", ad.getString("id")).put("order_id", ad.getString("order_id"))
				.put("order_item_id", oiid).put("cuepoint_type", String.valueOf(ad.getInt("cuepoint_type")))
				.put("lc", cuid).put("impression_id", oiid + "-" + System.currentTimeMillis()).put("sub", "0")
				.put("InLine", inLine);
	}

	/** Third party: the hpg ad of the asked id as VAST XML; an unknown id gets a VAST without ads. */
	private static void hpgAd(HttpExchange ex) throws IOException {
		try {
			String id = String.valueOf(StandInServer.query(ex).get("id"));
			JSONArray hpg = data().getJSONObject("ark").getJSONArray("hpg");
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"3.0\">");
			for (int i = 0; i < hpg.length(); i++) {
				JSONObject ad = hpg.getJSONObject(i);
				if (!ad.getString("id").equals(id))
					continue;
				String track = "http://" + HPG_HOST + "/track/";
				int d = ad.getInt("duration");
				xml.append("<Ad id=\"").append(id).append("\"><InLine><AdSystem>HPG</AdSystem>")
						.append("<Impression><![CDATA[").append(track).append("impression?id=").append(id).append("]]></Impression>")
						.append("<Creatives><Creative id=\"").append(id).append("\"><Linear>")
						.append(String.format("<Duration>%02d:%02d:%02d</Duration>", d / 3600, d / 60 % 60, d % 60))
						.append("<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"1280\" height=\"720\"><![CDATA[")
						.append(ad.getString("media")).append("]]></MediaFile></MediaFiles>")
						.append("<VideoClicks><ClickThrough><![CDATA[").append(ad.getString("click")).append("]]></ClickThrough>")
						.append("<ClickTracking><![CDATA[").append(track).append("click?id=").append(id).append("]]></ClickTracking></VideoClicks>")
						.append("<TrackingEvents>");
				for (String event : EVENTS)
					xml.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(track).append(event)
							.append("?id=").append(id).append("]]></Tracking>");
				xml.append("</TrackingEvents></Linear></Creative></Creatives></InLine></Ad>");
			}
			StandInServer.reply(ex, 200, "text/xml;charset=UTF-8", xml.append("</VAST>").toString());
		} catch (JSONException e) {
			StandInServer.reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** The app's own ad API: the ads of the asked position (adpid 0: every position). */
	private static void positions(HttpExchange ex) throws IOException {
		try {
			String adpid = String.valueOf(StandInServer.query(ex).get("adpid"));
			JSONArray all = data().getJSONArray("positions");
			JSONArray ads = new JSONArray();
			for (int i = 0; i < all.length(); i++) {
				JSONObject p = all.getJSONObject(i);
				if ("0".equals(adpid) || String.valueOf(p.getInt("adpid")).equals(adpid))
					ads.put(new JSONObject().put("adpid", p.getInt("adpid")).put("adid", p.getInt("adid"))
							.put("adType", p.getInt("adType")).put("adURL", "http://ad-api.example/res/" + p.getString("image")));
			}
			StandInServer.json(ex, new JSONObject().put("result", "0").put("ads", ads).toString());
		} catch (JSONException e) {
			StandInServer.reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}
}
