// Stand-in: The EPG content server: answers computed from the catalogue in stubs/data.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The EPG server (ResultDomain), the upgrade, live and OTT servers (all pointed at StandInServer.HOST by the auth
 * stand-in), the wall clock, log reports, the speed-test CDN and images. Every answer is computed from the
 * catalogue stubs/data/epg-catalogue.json; play logs and favourites are kept per user while the server runs.
 */
public final class EpgStandIn {
	static final String EPG = "epg.local";
	/** The signing constant the program uses for the OTT play-URL API (the program's own placeholder). */
	static final String PLAYURL_SIGN = "PLAYURL_SIGN_KEY_PLACEHOLDER";
	/** Msg.okRefresh: the code that makes an "ajax|" command reload its list. */
	static final int OK_REFRESH = 1;
	/** Home's video block: a poster (picture mode), or the first live channel; from the switches at start, a test may set it later. */
	public static volatile boolean liveHomeVideo = false;
	/** A newer release (version.json entry) on the upgrade server; from the switches at start, a test may set it later. */
	public static volatile JSONObject newerVersion = null;
	static final int ITEM_PAGE_SIZE = 12;
	static final int SEARCH_PAGE_SIZE = 6;
	static final String NOT_STARTED = "未开始", PLAYING = "直播中", ENDED = "已结束";
	/** Size of the speed-test file: bounded, whatever the request asks for. */
	static final int SPEED_FILE_BYTES = 4 << 20;

	private static JSONObject catalogue;
	/** userId → play log / favourite entries, newest first. */
	static final Map<String, List<JSONObject>> playLogs = new LinkedHashMap<String, List<JSONObject>>();
	static final Map<String, List<JSONObject>> favourites = new LinkedHashMap<String, List<JSONObject>>();
	private static final AtomicInteger ids = new AtomicInteger(1);

	private EpgStandIn() {
	}

	static void register() {
		JSONObject switches = catalogue().optJSONObject("switches");
		liveHomeVideo = switches.optBoolean("liveHomeVideo", liveHomeVideo);
		newerVersion = switches.optJSONObject("newerVersion");
		serve(EPG, "/apk/data/index.shtml", ex -> home());
		serve(EPG, "/apk/data/welcome.shtml", ex -> new JSONObject().put("materialUrl", img("welcome")));
		serve(EPG, "/apk/data/item/", ex -> channelPage(segments(ex, "/apk/data/item/")));
		serve(EPG, "/special/column/", ex -> {
			specialColumn(ex);
			return null;
		});
		serve(EPG, "/special/content/", ex -> specialContent(segments(ex, "/special/content/")[0]));
		serve(EPG, "/apk/data/search/category", ex -> {
			category(ex);
			return null;
		});
		serve(EPG, "/apk/data/search/initial/", ex -> initial(segments(ex, "/apk/data/search/initial/")));
		serve(EPG, "/apk/data/search/recommend.shtml", ex -> recommend());
		serve(EPG, "/1/detail_data/", ex -> detail(longOf(segments(ex, "/1/detail_data/")[0])));
		serve(EPG, "/1/android/playUrl.shtml", ex -> playUrl(StandInServer.query(ex)));
		serve(EPG, "/1/item_data/", ex -> itemData(segments(ex, "/1/item_data/")));
		serve(EPG, "/apk/data/getColumn.shtml", ex -> {
			column(ex);
			return null;
		});
		serve(EPG, "/apk/data/api/live/getSports.shtml", ex -> sportsCategories(StandInServer.query(ex)));
		serve(EPG, "/apk/data/api/live/getSportsEPG.shtml", ex -> sportsProgrammes(StandInServer.query(ex)));
		serve(EPG, "/api/channelgroups", ex -> new JSONObject().put("channelgroups", live().getJSONArray("groups")));
		serve(EPG, "/api/channels", ex -> liveChannels(StandInServer.query(ex)));
		serve(EPG, "/api/programs/", ex -> liveProgrammes(segments(ex, "/api/programs/")));
		serve(EPG, "/apk/data/common/security/playurl/geturl/byvid.shtml", ex -> byVid(StandInServer.query(ex)));
		serve(EPG, "/1/apk/playlog/", ex -> {
			userList(ex, "/1/apk/playlog/", playLogs);
			return null;
		});
		serve(EPG, "/1/apk/playlog2/list/", ex -> {
			playLog2(ex);
			return null;
		});
		serve(EPG, "/android/playlog/list.shtml", ex -> {
			playLogArray(ex);
			return null;
		});
		serve(EPG, "/1/apk/favourite/", ex -> {
			userList(ex, "/1/apk/favourite/", favourites);
			return null;
		});
		serve(EPG, "/1/apk/myAcount/list/", ex -> {
			myAccount(ex);
			return null;
		});
		for (java.util.Iterator<String> menus = catalogue.optJSONObject("menus").keys(); menus.hasNext();) {
			String menu = menus.next();
			serve(EPG, "/1/" + menu + ".shtml", ex -> rows(catalogue.getJSONObject("menus").getJSONArray(menu), 1, 100));
		}
		serve(EPG, "/UpgradeC1APK/", ex -> {
			upgrade(ex);
			return null;
		});
		serve(EPG, "/1/update_data.shtml", ex -> catalogue.getJSONObject("version"));
		serve(EPG, "/img/", ex -> bytes(ex, "image/png", png(ex.getRequestURI().getPath())));
		// Any path under /video/ gets the same 1024 zero bytes labelled video/mp4, not a playable
		// stream; the play-URL and by-vid answers point here.
		serve(EPG, "/video/", ex -> bytes(ex, "video/mp4", new byte[1024]));
		// Every channel and rate gets a playlist of the header line alone, with no segments, so a
		// player gets nothing to play.
		serve(EPG, "/live/", ex -> bytes(ex, "application/vnd.apple.mpegurl", "#EXTM3U\n".getBytes(StandardCharsets.UTF_8)));
		serve("api.iptv.example", "/iptv/api/message/walltime.json",
				ex -> new JSONObject().put("datetime", format("yyyy-MM-dd HH:mm:ss", new Date())));
		for (String log : new String[] { "/env", "/op", "/pl" })
			serve("report.example", log, ex -> new JSONObject().put("code", 0));
		serve("cdn.example", "/recommend", ex -> new JSONObject().put("nodelist",
				new JSONArray().put(new JSONObject().put("location", "http://cdn.example/speedtest.bin"))));
		serve("cdn.example", "/speedtest.bin", ex -> bytes(ex, "application/octet-stream", new byte[SPEED_FILE_BYTES]));
		ThreeScreenStandIn.start();
	}

	interface Answer {
		/** The JSON answer, or null when the handler has replied itself. */
		Object get(HttpExchange ex) throws Exception;
	}

	static void serve(String host, String prefix, Answer answer) {
		StandInServer.route(host, prefix, ex -> {
			Object o;
			try {
				o = answer.get(ex);
			} catch (IOException | RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			if (o != null)
				StandInServer.json(ex, o.toString());
		});
	}

	static Object bytes(HttpExchange ex, String type, byte[] data) throws IOException {
		StandInServer.reply(ex, 200, type, data);
		return null;
	}

	// ---- catalogue look-ups ----

	static synchronized JSONObject catalogue() {
		if (catalogue == null) {
			try {
				catalogue = new JSONObject(new String(StandInServer.data("epg-catalogue.json"), StandardCharsets.UTF_8));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("stand-in catalogue", e);
			}
		}
		return catalogue;
	}

	static List<JSONObject> titles() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = catalogue.getJSONArray("titles");
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	static JSONObject title(long ccid) throws JSONException {
		for (JSONObject t : titles())
			if (t.getLong("ccid") == ccid)
				return t;
		return null;
	}

	static JSONObject channel(long id) throws JSONException {
		JSONArray a = catalogue.getJSONArray("channels");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getLong("id") == id)
				return a.getJSONObject(i);
		return null;
	}

	static JSONObject live() throws JSONException {
		return catalogue.getJSONObject("live");
	}

	/** Episode content id: contentId*100+k (k from 1); a movie has the one episode k=0. */
	static long episodeId(JSONObject t, int k) throws JSONException {
		return t.getLong("contentId") * 100 + k;
	}

	/** Sub-content (one stream of one episode) id: episodeId*100+streamId. */
	static long subContentId(JSONObject t, int k, long streamId) throws JSONException {
		return episodeId(t, k) * 100 + streamId;
	}

	/** The title that holds a sub-content id, or null. */
	static JSONObject titleOfSubContent(long subContentId) throws JSONException {
		long episode = subContentId / 100;
		for (JSONObject t : titles()) {
			long k = episode - t.getLong("contentId") * 100;
			boolean series = t.getInt("videoType") == 2;
			if ((series ? k >= 1 && k <= t.getInt("episodes") : k == 0) && hasStream(t, subContentId % 100))
				return t;
		}
		return null;
	}

	static boolean hasStream(JSONObject t, long streamId) throws JSONException {
		JSONArray s = t.getJSONArray("streams");
		for (int i = 0; i < s.length(); i++)
			if (s.getLong(i) == streamId)
				return true;
		return false;
	}

	static String img(String key) throws JSONException {
		return StandInServer.HOST + "/img/" + key + ".png";
	}

	static String poster(JSONObject t) throws JSONException {
		return img("poster" + t.getLong("ccid"));
	}

	// ---- home, channels, specials ----

	static JSONObject home() throws JSONException {
		JSONObject home = catalogue.getJSONObject("home");
		JSONObject ads = new JSONObject();
		for (int i = 1; i < 6; i++)
			ads.put("apk_index_top" + i, new JSONObject().put("materialUrl", "/img/top" + i + ".png"));
		JSONObject v = title(home.getLong("video"));
		String videoUrl = liveHomeVideo ? liveUrl(liveChannelList().get(0), 800) : poster(v);
		JSONArray video = new JSONArray().put(new JSONObject().put("namecn", v.getString("name")).put("columnContentId", v.get("ccid"))
				.put("columnId", v.get("channel")).put("contentId", v.get("contentId")).put("poster", poster(v)).put("url", videoUrl)
				.put("description", v.getString("description")));
		JSONArray columns = new JSONArray();
		JSONArray channels = catalogue.getJSONArray("channels");
		for (int i = 0; i < channels.length(); i++) {
			JSONObject c = channels.getJSONObject(i);
			columns.put(new JSONObject().put("title", c.getString("name")).put("recommendId", String.valueOf(c.get("id")))
					.put("firstImg", img("menu" + c.get("id"))).put("secondImg", img("menuon" + c.get("id")))
					.put("url", c.optBoolean("special") ? "special" : "list").put("type", "AVB"));
		}
		// A big tile and three blocks of six: titles and specials in turn.
		JSONArray order = home.getJSONArray("posters");
		JSONArray specials = catalogue.getJSONArray("specials");
		JSONArray posters = new JSONArray();
		JSONObject web = home.getJSONObject("web");
		for (int i = 0, s = 0; posters.length() < 18; i++) {
			if (i % 6 == 5 && s < specials.length()) {
				JSONObject sp = specials.getJSONObject(s++);
				String kind = "2".equals(sp.getString("templateId")) ? "7#" : "5#";
				posters.put(new JSONObject().put("title", sp.getString("colName")).put("recommendId", String.valueOf(sp.get("columnId")))
						.put("firstImg", img("special" + sp.get("columnId"))).put("secondImg", "").put("url", kind + sp.get("columnId")).put("type", "AVC"));
			} else {
				JSONObject t = title(order.getLong(i % order.length()));
				posters.put(new JSONObject().put("title", t.getString("name")).put("recommendId", String.valueOf(t.get("ccid")))
						.put("firstImg", poster(t)).put("secondImg", "").put("url", "").put("type", "AVC"));
			}
		}
		posters.put(new JSONObject().put("title", web.getString("title")).put("recommendId", "").put("firstImg", img("web"))
				.put("secondImg", "").put("url", web.getString("url")).put("type", "AVC"));
		return new JSONObject().put("ads", ads).put("videoData", video).put("columnData", columns).put("posterData", posters);
	}

	static JSONObject item(JSONObject t) throws JSONException {
		return new JSONObject().put("name", t.getString("name")).put("imgUrl", poster(t)).put("videoType", String.valueOf(t.get("videoType")))
				.put("cid", String.valueOf(t.get("ccid"))).put("contentId", String.valueOf(t.get("contentId")))
				.put("url", "1/detail/" + t.get("ccid"));
	}

	static List<JSONObject> titlesOf(long channelId, long labelId) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject t : titles()) {
			if (t.getLong("channel") != channelId)
				continue;
			JSONArray labels = t.getJSONArray("labels");
			for (int i = 0; i < labels.length(); i++)
				if (labelId <= 0 || labels.getLong(i) == labelId) {
					list.add(t);
					break;
				}
		}
		return list;
	}

	static JSONObject pageNum(int page, int total, int size) throws JSONException {
		int pages = Math.max(1, (total + size - 1) / size);
		return new JSONObject().put("totolPage", pages).put("canGoPre", page > 1).put("pageSize", size).put("currentPage", page)
				.put("canGoNext", page < pages);
	}

	static <T> List<T> slice(List<T> list, int page, int size) throws JSONException {
		int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
		return list.subList(from, Math.min(list.size(), from + size));
	}

	/** /apk/data/item/{channel}.shtml (first label, page 1) or /apk/data/item/{channel}/{label}/{page}.shtml */
	static JSONObject channelPage(String[] seg) throws JSONException {
		JSONObject c = channel(longOf(seg[0]));
		if (c == null || !c.has("labels"))
			return new JSONObject().put("topMenuData", new JSONArray()).put("contentData", new JSONArray()).put("pageNum", pageNum(1, 0, ITEM_PAGE_SIZE));
		JSONArray labels = c.getJSONArray("labels");
		long label = seg.length > 1 ? longOf(seg[1]) : labels.getJSONObject(0).getLong("id");
		int page = seg.length > 2 ? (int) Math.max(1, longOf(seg[2])) : 1;
		List<JSONObject> list = titlesOf(c.getLong("id"), label);
		JSONArray content = new JSONArray();
		for (JSONObject t : slice(list, page, ITEM_PAGE_SIZE))
			content.put(item(t));
		JSONArray menu = new JSONArray();
		for (int i = 0; i < labels.length(); i++)
			menu.put(new JSONObject().put("id", labels.getJSONObject(i).get("id")).put("name", labels.getJSONObject(i).getString("name")));
		return new JSONObject().put("topMenuData", menu).put("contentData", content).put("pageNum", pageNum(page, list.size(), ITEM_PAGE_SIZE));
	}

	/** /1/item_data/{pid}[/{cid}/{page}].shtml */
	static JSONObject itemData(String[] seg) throws JSONException {
		JSONObject page = channelPage(seg);
		JSONObject c = channel(longOf(seg[0]));
		String label = "";
		JSONArray menu = page.getJSONArray("topMenuData");
		long labelId = seg.length > 1 ? longOf(seg[1]) : menu.length() > 0 ? menu.getJSONObject(0).getLong("id") : 0;
		for (int i = 0; i < menu.length(); i++)
			if (menu.getJSONObject(i).getLong("id") == labelId)
				label = menu.getJSONObject(i).getString("name");
		return page.put("navBar1", c == null ? "" : c.getString("name")).put("navBar2", "&nbsp;&gt;&nbsp;" + label);
	}

	static void specialColumn(HttpExchange ex) throws IOException, JSONException {
		Map<String, String> q = StandInServer.query(ex);
		int page = (int) Math.max(1, longOf(q.getOrDefault("page", "1")));
		int size = (int) Math.max(1, longOf(q.getOrDefault("pageSize", String.valueOf(ITEM_PAGE_SIZE))));
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray specials = catalogue.getJSONArray("specials");
		for (int i = 0; i < specials.length(); i++)
			all.add(specials.getJSONObject(i));
		JSONArray data = new JSONArray();
		for (JSONObject s : slice(all, page, size))
			data.put(new JSONObject().put("colName", s.getString("colName")).put("img", img("special" + s.get("columnId")))
					.put("templateId", s.getString("templateId")).put("columnId", String.valueOf(s.get("columnId"))));
		StandInServer.json(ex, new JSONObject().put("specialColumnData", data).put("pageNum", pageNum(page, all.size(), size)).toString());
	}

	static JSONObject specialContent(String columnId) throws JSONException {
		JSONArray specials = catalogue.getJSONArray("specials");
		JSONArray data = new JSONArray();
		String background = "";
		for (int i = 0; i < specials.length(); i++) {
			JSONObject s = specials.getJSONObject(i);
			if (String.valueOf(s.get("columnId")).equals(columnId)) {
				background = img(s.getString("background"));
				JSONArray items = s.getJSONArray("items");
				for (int j = 0; j < items.length(); j++)
					data.put(new JSONObject().put("img", poster(title(items.getLong(j)))).put("ccId", String.valueOf(items.get(j))));
			}
		}
		return new JSONObject().put("specialContentData", data).put("spcColumn", new JSONObject().put("background", background));
	}

	static void column(HttpExchange ex) throws IOException, JSONException {
		String id = StandInServer.query(ex).getOrDefault("columnId", "");
		JSONObject c = channel(longOf(id));
		StandInServer.json(ex, (c == null ? new JSONObject().put("result", "0")
				: new JSONObject().put("result", "1").put("columnType", "AMB").put("columnName", c.getString("name"))).toString());
	}

	// ---- search ----

	static void category(HttpExchange ex) throws IOException, JSONException {
		String[] seg = segments(ex, "/apk/data/search/category");
		if (seg.length == 1 && seg[0].isEmpty()) {
			JSONObject terms = catalogue.getJSONObject("categoryTerms");
			JSONArray channels = new JSONArray();
			JSONArray a = catalogue.getJSONArray("channels");
			for (int i = 0; i < a.length(); i++)
				if (!a.getJSONObject(i).optBoolean("special"))
					channels.put(new JSONObject().put("id", String.valueOf(a.getJSONObject(i).get("id"))).put("name", a.getJSONObject(i).getString("name")).put("url", ""));
			JSONObject answer = new JSONObject().put("type0", channels);
			for (String k : new String[] { "type1", "type2", "type3" }) {
				JSONArray list = new JSONArray();
				for (int i = 0; i < terms.getJSONArray(k).length(); i++) {
					JSONObject term = terms.getJSONArray(k).getJSONObject(i);
					list.put(new JSONObject().put("id", String.valueOf(term.get("id"))).put("name", term.getString("name")).put("url", ""));
				}
				answer.put(k, list);
			}
			StandInServer.json(ex, answer.toString());
			return;
		}
		// /{channel}/{genre id}/{area name}/{year id}/{page}: 0 or "全部" matches all.
		long channel = longOf(seg[0]), genre = longOf(seg[1]), year = longOf(seg[3]);
		String area = seg[2];
		int page = (int) Math.max(1, longOf(seg[4]));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : titles())
			if (t.getLong("channel") == channel && (genre <= 0 || t.getLong("genre") == genre) && (area.isEmpty() || "全部".equals(area) || area.equals(t.getString("area")))
					&& (year <= 0 || t.getLong("year") == year))
				found.add(t);
		JSONArray contents = new JSONArray();
		for (JSONObject t : slice(found, page, ITEM_PAGE_SIZE))
			contents.put(new JSONObject().put("img", poster(t)).put("name", t.getString("name")).put("coloumContentId", String.valueOf(t.get("ccid")))
					.put("url", "1/detail/" + t.get("ccid")));
		// "total" is the number of pages (both readers use it so).
		StandInServer.json(ex, new JSONObject().put("contents", contents).put("total", (found.size() + ITEM_PAGE_SIZE - 1) / ITEM_PAGE_SIZE).toString());
	}

	/** /apk/data/search/initial/{keywords}/{page}.shtml: titles whose initials start with, or name holds, the keywords. */
	static JSONObject initial(String[] seg) throws JSONException {
		String words = seg[0].toUpperCase();
		int page = seg.length > 1 ? (int) Math.max(1, longOf(seg[1])) : 1;
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject t : titles())
			if (!words.isEmpty() && (t.getString("initials").startsWith(words) || t.getString("name").contains(seg[0])))
				found.add(t);
		JSONArray data = new JSONArray();
		for (JSONObject t : slice(found, page, SEARCH_PAGE_SIZE))
			data.put(new JSONObject().put("id", String.valueOf(t.get("ccid"))).put("poster", poster(t)).put("name", t.getString("name"))
					.put("colName", channel(t.getLong("channel")).getString("name")));
		return new JSONObject().put("searchData", data).put("total", found.size());
	}

	static JSONArray recommend() throws JSONException {
		JSONArray data = new JSONArray();
		for (JSONObject t : slice(titles(), 1, SEARCH_PAGE_SIZE))
			data.put(new JSONObject().put("columnContentId", String.valueOf(t.get("ccid"))).put("poster", poster(t)).put("name", t.getString("name"))
					.put("colName", channel(t.getLong("channel")).getString("name")));
		return data;
	}

	// ---- detail and play URLs ----

	static JSONArray subContents(JSONObject t, int k) throws JSONException {
		JSONArray subs = new JSONArray();
		JSONArray streams = t.getJSONArray("streams");
		for (int i = 0; i < streams.length(); i++) {
			JSONObject s = codeStream(streams.getLong(i));
			// The URL is handed out only by the play-URL API, after the play authorisation.
			subs.put(new JSONObject().put("subcontentId", subContentId(t, k, s.getLong("id"))).put("codeStreamId", s.get("id"))
					.put("codeStreamName", s.getString("name")).put("codeStreamDescription", s.getString("desc")).put("subcontentUrl", ""));
		}
		return subs;
	}

	static JSONObject codeStream(long id) throws JSONException {
		JSONArray a = catalogue.getJSONArray("codeStreams");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getLong("id") == id)
				return a.getJSONObject(i);
		throw new IllegalArgumentException("stream " + id);
	}

	static JSONObject detail(long ccid) throws JSONException {
		JSONObject t = title(ccid);
		if (t == null)
			return new JSONObject().put("Description", "无此内容");
		boolean series = t.getInt("videoType") == 2;
		JSONObject info = new JSONObject().put("id", ccid).put("contentId", t.get("contentId")).put("columnId", t.get("channel"))
				.put("namecn", t.getString("name")).put("poster", poster(t)).put("actorsList", t.getJSONArray("actors"))
				.put("directorsList", t.getJSONArray("directors")).put("categoryNames", t.getString("categoryNames"))
				.put("releaseDate", t.get("year") + "-01").put("publishArea", t.getString("area")).put("description", t.getString("description"))
				.put("videoType", t.get("videoType")).put("categoryId", t.get("categoryId")).put("collectionCount", t.getInt("episodes"));
		JSONArray streams = new JSONArray();
		for (int i = 0; i < t.getJSONArray("streams").length(); i++) {
			JSONObject s = codeStream(t.getJSONArray("streams").getLong(i));
			streams.put(new JSONObject().put("id", s.get("id")).put("name", s.getString("name")).put("desc", s.getString("desc")));
		}
		JSONArray episodes = new JSONArray();
		for (int k = 1; series && k <= t.getInt("episodes"); k++)
			episodes.put(new JSONObject().put("id", episodeId(t, k)).put("namecn", t.getString("name") + " 第" + k + "集").put("orderNumber", k)
					.put("subcontentsData", subContents(t, k)));
		JSONArray like = new JSONArray();
		for (JSONObject o : titles())
			if (o.getLong("channel") == t.getLong("channel") && o.getLong("ccid") != ccid && like.length() < 7)
				like.put(new JSONObject().put("id", o.get("ccid")).put("namecn", o.getString("name")).put("poster", poster(o)));
		return new JSONObject().put("movieInfoData", info).put("codeStreamsData", streams).put("subcontentsData", subContents(t, series ? 1 : 0))
				.put("seriesData", episodes).put("relateContentsLikeData", like);
	}

	/**
	 * /1/android/playUrl.shtml?subContentId&columnContentId&bmsUserId: the play URL of one stream of one episode, paid
	 * for or not (the play authorisation is the purchase check; an unpaid title's preview plays this URL).
	 */
	static JSONObject playUrl(Map<String, String> q) throws JSONException {
		long sub = longOf(q.get("subContentId"));
		JSONObject t = titleOfSubContent(sub);
		if (t == null)
			return new JSONObject().put("ResultCode", "1").put("Description", "无此内容");
		return new JSONObject().put("ResultCode", "0").put("playUrl", StandInServer.HOST + "/video/" + sub + ".mp4").put("vrsId", String.valueOf(sub / 100))
				.put("vrsMid", String.valueOf(sub)).put("vrsCategoryId", String.valueOf(t.get("ccid")));
	}

	/** The OTT play-URL API: ?vid&platid&key=md5(vid+sign+platid)&vtype. */
	static JSONObject byVid(Map<String, String> q) throws JSONException {
		String vid = q.getOrDefault("vid", ""), vtype = q.getOrDefault("vtype", "");
		if (!md5(vid + PLAYURL_SIGN + q.getOrDefault("platid", "")).equalsIgnoreCase(q.getOrDefault("key", "")))
			return new JSONObject().put("statusCode", 1003).put("data", JSONObject.NULL);
		boolean known = false;
		JSONArray programmes = catalogue.getJSONObject("sports").getJSONArray("programmes");
		for (int i = 0; i < programmes.length(); i++)
			known |= vid.equals(programmes.getJSONObject(i).optString("vid"));
		for (JSONObject t : titles())
			known |= vid.equals(String.valueOf(t.get("contentId"))) && !t.optBoolean("paid");
		if (!known)
			return new JSONObject().put("statusCode", 1002).put("data", JSONObject.NULL);
		JSONArray infos = new JSONArray();
		for (String type : new String[] { "16", "17" })
			infos.put(new JSONObject().put("vtype", type).put("mainUrl", StandInServer.HOST + "/video/vid" + vid + "_" + type + ".mp4"));
		if (!infos.toString().contains("\"" + vtype + "\""))
			infos = new JSONArray();
		return new JSONObject().put("statusCode", 1001).put("data", new JSONArray().put(new JSONObject().put("mmsid", vid).put("infos", infos)));
	}

	// ---- sports ----

	static JSONObject sportsCategories(Map<String, String> q) throws JSONException {
		int level = (int) longOf(q.getOrDefault("level", "0"));
		JSONArray all = catalogue.getJSONObject("sports").getJSONArray("categories");
		JSONArray data = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			if (c.getInt("level") == level)
				data.put(new JSONObject().put("title", c.getString("title")).put("level", level).put("icon", level == 1 ? img("sport" + i) : ""));
		}
		return new JSONObject().put("data", data);
	}

	static JSONObject sportsProgrammes(Map<String, String> q) throws JSONException {
		String level1 = q.get("level1"), level2 = q.get("level2");
		JSONArray all = catalogue.getJSONObject("sports").getJSONArray("programmes");
		JSONArray data = new JSONArray();
		long now = System.currentTimeMillis();
		for (int i = 0; i < all.length(); i++) {
			JSONObject p = all.getJSONObject(i);
			if (level1 != null ? !level1.equals(p.getString("level1")) : !p.getString("level2").equals(level2))
				continue;
			// Times are relative to the start of the current minute on each request, so a
			// programme never moves past its status. For example, begin -30 and duration 120 has
			// started 30 minutes earlier and ends 90 minutes later on every call, so it stays
			// "直播中".
			long begin = now / 60000 * 60000 + p.getLong("begin") * 60000, end = begin + p.getLong("duration") * 60000;
			String status = now < begin ? NOT_STARTED : now < end ? PLAYING : ENDED;
			JSONObject o = new JSONObject().put("id", p.getString("id")).put("title", p.getString("title")).put("level1", p.getString("level1"))
					.put("level2", p.getString("level2")).put("match", p.getString("match")).put("home", p.getString("home"))
					.put("guest", p.getString("guest")).put("beginTime", format("yyyy-MM-dd'T'HH:mm:ss", new Date(begin)))
					.put("endTime", format("yyyy-MM-dd'T'HH:mm:ss", new Date(end))).put("status", status).put("viewPic", img("sportpic" + p.getString("id")))
					.put("vid", ENDED.equals(status) ? p.optString("vid") : "").put("liveUrl", "").put("codeStreamList", new JSONArray());
			if (PLAYING.equals(status) && p.has("live")) {
				JSONArray streams = new JSONArray();
				for (JSONObject c : liveChannelList())
					if (c.getString("channel_ename").equals(p.getString("live")))
						for (int r = 0; r < c.getJSONArray("rates").length(); r++) {
							int rate = c.getJSONArray("rates").getInt(r);
							streams.put(new JSONObject().put("name", rate + "K").put("code", String.valueOf(rate)).put("url", liveUrl(c, rate)));
						}
				o.put("codeStreamList", streams).put("liveUrl", streams.length() > 0 ? streams.getJSONObject(0).getString("url") : "");
			}
			data.put(o);
		}
		return new JSONObject().put("data", data);
	}

	// ---- live ----

	static List<JSONObject> liveChannelList() throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray a = live().getJSONArray("channels");
		for (int i = 0; i < a.length(); i++)
			list.add(a.getJSONObject(i));
		return list;
	}

	static String liveUrl(JSONObject c, int rate) throws JSONException {
		return StandInServer.HOST + "/live/" + c.getString("channel_ename") + "_" + rate + ".m3u8";
	}

	/** /api/channels?groupid&mac&key=md5(mac+yyyyMMddHHmm+"50"), the key of this minute or the last. */
	static JSONObject liveChannels(Map<String, String> q) throws JSONException {
		String mac = q.getOrDefault("mac", ""), key = q.getOrDefault("key", "");
		long now = System.currentTimeMillis();
		boolean keyOk = key.equalsIgnoreCase(md5(mac + format("yyyyMMddHHmm", new Date(now)) + "50"))
				|| key.equalsIgnoreCase(md5(mac + format("yyyyMMddHHmm", new Date(now - 60000)) + "50"));
		JSONArray groups = live().getJSONArray("groups");
		boolean groupOk = false;
		for (int i = 0; i < groups.length(); i++)
			groupOk |= groups.getJSONObject(i).getString("groupId").equals(q.get("groupid"));
		JSONArray list = new JSONArray();
		for (JSONObject c : keyOk && groupOk ? liveChannelList() : new ArrayList<JSONObject>()) {
			JSONObject channel = new JSONObject().put("channelId", c.getString("channelId")).put("channelName", c.getString("channelName"))
					.put("channel_ename", c.getString("channel_ename")).put("clarityId", c.getString("clarityId")).put("isUsed", "0")
					.put("beginTime", "00:00").put("endTime", "23:59").put("dpi", c.getString("dpi"));
			JSONArray stream = new JSONArray();
			for (int r = 0; r < c.getJSONArray("rates").length(); r++) {
				int rate = c.getJSONArray("rates").getInt(r);
				stream.put(new JSONObject().put("rate", String.valueOf(rate)).put("rate_type", rate + "K").put("stream_name", c.getString("channelName") + rate)
						.put("platform", new JSONObject().put("tv", liveUrl(c, rate))));
			}
			list.put(new JSONObject().put("channel", channel).put("stream", stream));
		}
		return new JSONObject().put("status", keyOk && groupOk ? "ok" : "refused").put("channellist", list);
	}

	/** /api/programs/{ename}/{yyyyMMdd}: the channel's programmes repeated over the day. */
	static JSONObject liveProgrammes(String[] seg) throws JSONException {
		JSONObject channel = null;
		for (JSONObject c : liveChannelList())
			if (c.getString("channel_ename").equals(seg[0]))
				channel = c;
		Date day;
		try {
			day = new SimpleDateFormat("yyyyMMdd").parse(seg.length > 1 ? seg[1] : "");
		} catch (java.text.ParseException e) {
			day = null;
		}
		if (channel == null || day == null)
			return new JSONObject().put("date", "").put("content", new JSONArray());
		JSONObject answer = new JSONObject().put("date", format("yyyy-MM-dd", day)).put("channelname", channel.getString("channelName"));
		JSONArray rates = channel.getJSONArray("rates");
		answer.put("live_url", liveUrl(channel, rates.getInt(0)));
		for (int r = 0; r < rates.length(); r++)
			answer.put("live_url_" + rates.getInt(r), liveUrl(channel, rates.getInt(r)));
		JSONArray programmes = channel.getJSONArray("programmes");
		JSONArray content = new JSONArray();
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		for (int i = 0; cal.get(Calendar.DAY_OF_YEAR) == dayOfYear(day); i++) {
			JSONObject p = programmes.getJSONObject(i % programmes.length());
			content.put(new JSONObject().put("playtime", format("yyyy-MM-dd HH:mm:ss", cal.getTime())).put("duration", String.valueOf(p.getInt("duration") * 60))
					.put("title", p.getString("title")).put("desc", p.getString("title")).put("shortdesc", p.getString("title")).put("vodurl", "")
					.put("viewPic", img("live" + channel.getString("channelId"))).put("type", "1"));
			cal.add(Calendar.MINUTE, p.getInt("duration"));
		}
		return answer.put("content", content);
	}

	static int dayOfYear(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		return c.get(Calendar.DAY_OF_YEAR);
	}

	// ---- play log, favourites, account lists ----

	static List<JSONObject> entries(Map<String, List<JSONObject>> store, String user) throws JSONException {
		synchronized (store) {
			return store.computeIfAbsent(user, u -> new ArrayList<JSONObject>());
		}
	}

	/** save / list / delete under /1/apk/playlog/ and /1/apk/favourite/. */
	static void userList(HttpExchange ex, String prefix, Map<String, List<JSONObject>> store) throws IOException, JSONException {
		boolean log = store == playLogs;
		String[] seg = segments(ex, prefix);
		Map<String, String> q = StandInServer.query(ex);
		String action = seg[0];
		if ("save".equals(action)) {
			long ccid = longOf(seg.length > 1 ? seg[1] : q.get("columnContentId"));
			JSONObject t = title(ccid);
			String user = q.getOrDefault("userId", "");
			if (t == null || user.isEmpty()) {
				StandInServer.json(ex, new JSONObject().put("success", false).put("desc", "保存失败").put("msg", "收藏失败，无此内容").toString());
				return;
			}
			List<JSONObject> list = entries(store, user);
			synchronized (store) {
				list.removeIf(e -> e.optLong("columnContentId") == ccid);
				list.add(0, new JSONObject().put("id", ids.getAndIncrement()).put("columnContentId", ccid).put("contentId", t.get("contentId"))
						.put("contentName", t.getString("name")).put("poster", poster(t)).put("subContentId", longOf(q.getOrDefault("subContentId", "0")))
						.put("operTime", format("yyyy-MM-dd HH:mm:ss", new Date())));
			}
			StandInServer.json(ex, new JSONObject().put("success", true).put("desc", "保存成功").put("msg", log ? "保存成功" : "收藏成功").toString());
		} else if ("delete".equals(action)) {
			long id = longOf(q.get("id"));
			boolean removed;
			synchronized (store) {
				removed = entries(store, q.getOrDefault("userId", "")).removeIf(e -> e.optLong("id") == id);
			}
			StandInServer.json(ex, new JSONObject().put("success", removed).put("code", removed ? OK_REFRESH : 0).put("desc", removed ? "删除成功" : "删除失败").toString());
		} else {
			// list/{page}/{userId}.shtml or list.shtml?userId&page
			String user = seg.length > 2 ? seg[2] : q.getOrDefault("userId", "");
			int page = (int) Math.max(1, longOf(seg.length > 2 ? seg[1] : q.getOrDefault("page", "1")));
			JSONArray rows = new JSONArray();
			synchronized (store) {
				for (JSONObject e : entries(store, user)) {
					String del = "ajax|" + prefix + "delete.shtml?userId=" + user + "&id=" + e.get("id");
					rows.put(new JSONArray().put(e.getString("contentName")).put(log ? e.getString("operTime") : channelOf(e))
							.put("intent|AVD_6!!" + e.get("columnContentId")).put(del));
				}
			}
			StandInServer.json(ex, rows(rows, page, 6).toString());
		}
	}

	static String channelOf(JSONObject entry) throws JSONException {
		JSONObject t = title(entry.getLong("columnContentId"));
		return t == null ? "" : channel(t.getLong("channel")).getString("name");
	}

	/** /1/apk/playlog2/list/{page}/{size}/{userId}.shtml: rows [title, img, time, action]. */
	static void playLog2(HttpExchange ex) throws IOException, JSONException {
		String[] seg = segments(ex, "/1/apk/playlog2/list/");
		JSONArray rows = new JSONArray();
		synchronized (playLogs) {
			for (JSONObject e : entries(playLogs, seg.length > 2 ? seg[2] : ""))
				rows.put(new JSONArray().put(e.getString("contentName")).put(e.getString("poster")).put(e.getString("operTime"))
						.put("intent|AVD_6!!" + e.get("columnContentId")));
		}
		StandInServer.json(ex, rows(rows, (int) Math.max(1, longOf(seg[0])), (int) Math.max(1, longOf(seg.length > 1 ? seg[1] : "6"))).toString());
	}

	/** /android/playlog/list.shtml?userId: a bare array. */
	static void playLogArray(HttpExchange ex) throws IOException, JSONException {
		JSONArray a = new JSONArray();
		synchronized (playLogs) {
			for (JSONObject e : entries(playLogs, StandInServer.query(ex).getOrDefault("userId", "")))
				a.put(new JSONObject(e.toString()));
		}
		StandInServer.json(ex, a.toString());
	}

	/** /1/apk/myAcount/list/{page}/7/{userId}.shtml */
	static void myAccount(HttpExchange ex) throws IOException, JSONException {
		String[] seg = segments(ex, "/1/apk/myAcount/list/");
		String user = seg.length > 2 ? seg[2] : "";
		String mac = String.valueOf(ex.getRequestHeaders().getFirst("stbmac"));
		// The balance row is always "0.00 元", in step with the zero balances of the billing
		// account answer. The MAC row echoes the stbmac header, or "null" when it is absent.
		JSONArray rows = new JSONArray().put(new JSONArray().put("用户编号").put(user)).put(new JSONArray().put("MAC地址").put(mac))
				.put(new JSONArray().put("账户余额").put("0.00 元"));
		StandInServer.json(ex, rows(rows, (int) Math.max(1, longOf(seg[0])), 7).toString());
	}

	/** The list format every DataConvertor reader takes. */
	static JSONObject rows(JSONArray all, int page, int size) throws JSONException {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < all.length(); i++)
			list.add(all.get(i));
		int pages = Math.max(1, (list.size() + size - 1) / size);
		return new JSONObject().put("nowPage", page).put("totalPage", pages).put("pageSize", size).put("totalCount", list.size())
				.put("datas", new JSONArray(slice(list, page, size))).put("head", JSONObject.NULL);
	}

	// ---- upgrade, images ----

	static void upgrade(HttpExchange ex) throws IOException, JSONException {
		JSONObject v = newerVersion != null ? newerVersion : catalogue.getJSONObject("version");
		String name = ex.getRequestURI().getPath().substring("/UpgradeC1APK/".length());
		if (name.equals("version.json"))
			StandInServer.json(ex, new JSONArray().put(v).toString());
		else if (name.equals(v.getString("apkName")))
			StandInServer.reply(ex, 200, "application/vnd.android.package-archive", ("stand-in apk " + v.getString("verName")).getBytes(StandardCharsets.UTF_8));
		else
			StandInServer.reply(ex, 404, "application/json", "{\"error\":\"no such file\"}");
	}

	/** A small PNG of one colour taken from the name, so that each image tells apart. */
	static byte[] png(String name) throws IOException {
		int w = 64, h = 40, rgb = name.hashCode() & 0x7f7f7f | 0x404040;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				raw.write(rgb >> 16 & 0xff);
				raw.write(rgb >> 8 & 0xff);
				raw.write(rgb & 0xff);
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		byte[] buf = new byte[65536];
		int n = deflater.deflate(buf);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(t);
		out.write(data);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ---- helpers ----

	/** The decoded path segments after prefix, without ".shtml". */
	static String[] segments(HttpExchange ex, String prefix) {
		String rest = ex.getRequestURI().getRawPath().substring(prefix.length()).replaceFirst("\\.shtml$", "");
		if (rest.startsWith("/"))
			rest = rest.substring(1);
		String[] seg = rest.split("/", -1);
		for (int i = 0; i < seg.length; i++) {
			try {
				seg[i] = URLDecoder.decode(seg[i], "UTF-8");
			} catch (Exception e) {
				// kept as sent
			}
		}
		return seg;
	}

	static long longOf(String s) {
		try {
			return Long.parseLong(s == null ? "" : s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
