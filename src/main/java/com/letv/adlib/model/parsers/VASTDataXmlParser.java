/*
 * Turns a VAST XML stream into one VASTInfo through a DOM parse. parseAd reads the root attributes
 * and walks the direct Ad children. parseInLine collects impressions and creatives, and
 * parseLinear and parseNonLinearAds fill the two creative forms. All lookups go through children
 * and child, which see direct children only, so elements at other depths are ignored. Missing
 * attributes come back as null rather than empty text, times are normalised to whole seconds by
 * toSeconds, and each AdData gets a back reference to the shared VASTInfo and a 1-based sequence
 * number.
 */
package com.letv.adlib.model.parsers;

import android.text.TextUtils;

import com.letv.adlib.managers.status.ad.AdRequestCache;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.ad.vast.AdParameters;
import com.letv.adlib.model.ad.vast.ClickThrough;
import com.letv.adlib.model.ad.vast.ClickTracking;
import com.letv.adlib.model.ad.vast.Creative;
import com.letv.adlib.model.ad.vast.Impression;
import com.letv.adlib.model.ad.vast.InLine;
import com.letv.adlib.model.ad.vast.LinearAd;
import com.letv.adlib.model.ad.vast.MediaFile;
import com.letv.adlib.model.ad.vast.NonLinearAd;
import com.letv.adlib.model.ad.vast.NonLinearAdsDef;
import com.letv.adlib.model.ad.vast.StaticResource;
import com.letv.adlib.model.ad.vast.Tracking;
import com.letv.adlib.model.ad.vast.TrackingDSPType;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.ad.vast.VideoClick;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 解析VAST XML（第三方广告）：VAST/Ad/InLine/{AdSystem, Impression, Creatives/Creative/{Linear, NonLinearAds}}。
 * ARK 的根属性（ip、area_id、code、stime）和 Ad 属性（order_id 等）有则读取。Wrapper 广告不解析，其 InLine 为空。
 */
public class VASTDataXmlParser {

	/**
	 * Throws on malformed XML or read errors; the ark argument is stored unchanged as arkId.
	 */
	public static VASTInfo parseAd(InputStream input, String ark) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(input);
		Element root = doc.getDocumentElement();

		VASTInfo vast = new VASTInfo();
		vast.arkId = ark;
		vast.version = attr(root, "version");
		vast.ip = attr(root, "ip");
		// Only a missing ip attribute falls back to the cached IP; a present but blank attribute
		// is kept as it is.
		if (vast.ip == null)
			vast.ip = AdRequestCache.Instance().getIP();
		vast.area_id = attr(root, "area_id");
		vast.code = attr(root, "code");
		vast.stime = attr(root, "stime");
		// clientTime records when parsing happened, in local milliseconds, next to the server's
		// stime.
		vast.clientTime = System.currentTimeMillis();
		vast.adDatas = new ArrayList<AdData>();

		// sequence numbers Ad elements in document order starting at 1, including ads without an
		// InLine.
		int sequence = 0;
		for (Element adEl : children(root, "Ad")) {
			AdData adData = new AdData();
			adData.id = attr(adEl, "id");
			adData.order_id = attr(adEl, "order_id");
			adData.order_item_id = attr(adEl, "order_item_id");
			adData.cuepoint_type = attr(adEl, "cuepoint_type");
			adData.lc = attr(adEl, "lc");
			adData.impression_id = attr(adEl, "impression_id");
			adData.vastInfo = vast;
			adData.sequence = ++sequence;
			// Ads without an InLine child keep InLine null but are still numbered and added.
			Element inLineEl = child(adEl, "InLine");
			if (inLineEl != null)
				adData.InLine = parseInLine(inLineEl, adData);
			vast.adDatas.add(adData);
		}
		return vast;
	}

	private static InLine parseInLine(Element inLineEl, AdData adData) {
		InLine inLine = new InLine();
		inLine.AdSystem = text(child(inLineEl, "AdSystem"));
		inLine.impressions = new ArrayList<Impression>();
		for (Element el : children(inLineEl, "Impression")) {
			// Impressions whose trimmed text is empty are skipped.
			if (!TextUtils.isEmpty(text(el)))
				inLine.impressions.add(new Impression(dspType(el), text(el)));
		}
		inLine.Creatives = new ArrayList<Creative>();
		// children() returns an empty list for a missing Creatives element, so this loop then
		// simply does nothing.
		for (Element cEl : children(child(inLineEl, "Creatives"), "Creative")) {
			Creative creative = new Creative();
			creative.id = attr(cEl, "id");
			creative.sequence = attr(cEl, "sequence");
			Element linearEl = child(cEl, "Linear");
			if (linearEl != null) {
				// Any Linear creative marks the whole AdData as linear, and a later creative never
				// clears the flag.
				adData.isLinearAd = true;
				creative.Linear = parseLinear(linearEl);
			}
			Element nonLinearEl = child(cEl, "NonLinearAds");
			if (nonLinearEl != null)
				creative.NonLinearAds = parseNonLinearAds(nonLinearEl);
			inLine.Creatives.add(creative);
		}
		return inLine;
	}

	private static LinearAd parseLinear(Element linearEl) {
		LinearAd linear = new LinearAd();
		// Example: 00:00:15 becomes "15".
		linear.Duration = toSeconds(text(child(linearEl, "Duration")));
		String params = text(child(linearEl, "AdParameters"));
		// A present but empty AdParameters element still yields an AdParameters with empty
		// content; only an absent element leaves it null.
		if (params != null)
			linear.adParameters = new AdParameters(params);

		linear.MediaFiles = new ArrayList<MediaFile>();
		for (Element el : children(child(linearEl, "MediaFiles"), "MediaFile")) {
			MediaFile mFile = new MediaFile();
			mFile.fileURL = text(el);
			mFile.type = attr(el, "type");
			mFile.delivery = attr(el, "delivery");
			// A non-numeric value such as "12.5" makes Integer.parseInt throw
			// NumberFormatException, which aborts the whole parse.
			mFile.width = intAttr(el, "width");
			mFile.height = intAttr(el, "height");
			mFile.codec = attr(el, "codec");
			mFile.bitrate = intAttr(el, "bitrate");
			mFile.minBitrate = intAttr(el, "minBitrate");
			mFile.maxBitrate = intAttr(el, "maxBitrate");
			// Both flags stay null when absent; any text other than true (ignoring case) reads as
			// false.
			mFile.scalable = boolAttr(el, "scalable");
			mFile.maintainAspectRatio = boolAttr(el, "maintainAspectRatio");
			mFile.apiFramework = attr(el, "apiFramework");
			mFile.id = attr(el, "id");
			linear.MediaFiles.add(mFile);
		}

		Element clicksEl = child(linearEl, "VideoClicks");
		if (clicksEl != null) {
			VideoClick videoClick = new VideoClick();
			// A ClickThrough is always created here and holds null when the element is missing.
			videoClick.clickThrough = new ClickThrough(text(child(clicksEl, "ClickThrough")));
			videoClick.clickTrackings = clickTrackings(clicksEl, "ClickTracking");
			linear.VideoClicks = videoClick;
		}
		// A missing TrackingEvents element gives an empty list, never null.
		linear.TrackingEvents = trackingEvents(child(linearEl, "TrackingEvents"));
		return linear;
	}

	private static NonLinearAdsDef parseNonLinearAds(Element defEl) {
		NonLinearAdsDef def = new NonLinearAdsDef();
		def.items = new ArrayList<NonLinearAd>();
		for (Element el : children(defEl, "NonLinear")) {
			NonLinearAd ad = new NonLinearAd();
			// Uses the same conversion as Duration, e.g. 00:00:05 becomes "5".
			ad.minSuggestedDuration = toSeconds(attr(el, "minSuggestedDuration"));
			String params = text(child(el, "AdParameters"));
			if (params != null)
				ad.adParameters = new AdParameters(params);
			Element resEl = child(el, "StaticResource");
			if (resEl != null)
				ad.staticResource = new StaticResource(text(resEl), attr(resEl, "creativeType"));
			// Unlike the linear case, the click-through object is created only when the element
			// exists.
			String through = text(child(el, "NonLinearClickThrough"));
			if (through != null)
				ad.NonLinearClickThrough = new ClickThrough(through);
			ad.clickTrackings = clickTrackings(el, "NonLinearClickTracking");
			def.items.add(ad);
		}
		def.TrackingEvents = trackingEvents(child(defEl, "TrackingEvents"));
		return def;
	}

	private static ArrayList<ClickTracking> clickTrackings(Element parent, String name) {
		ArrayList<ClickTracking> list = new ArrayList<ClickTracking>();
		for (Element el : children(parent, name)) {
			list.add(new ClickTracking(dspType(el), text(el)));
		}
		return list;
	}

	private static ArrayList<Tracking> trackingEvents(Element eventsEl) {
		ArrayList<Tracking> list = new ArrayList<Tracking>();
		for (Element el : children(eventsEl, "Tracking")) {
			Tracking track = new Tracking();
			track.event = attr(el, "event");
			// offset stays null when absent; a value without a colon, such as 25%, passes through
			// unchanged.
			track.offset = toSeconds(attr(el, "offset"));
			track.url = text(el);
			track.trackingDSPType = dspType(el);
			list.add(track);
		}
		return list;
	}

	/**
	 * VAST 时间 HH:MM:SS(.mmm) 转为整数秒的文本；已是整数或为空时原样返回。
	 */
	private static String toSeconds(String time) {
		// Works left to right, multiplying the running total by 60: 01:02:03.5 gives
		// ((1*60)+2)*60+3.5 = 3723.5, which is truncated to "3723". A non-numeric part throws
		// NumberFormatException.
		if (time == null || time.indexOf(':') < 0)
			return time;
		String[] parts = time.split(":");
		double seconds = 0;
		for (String part : parts) {
			seconds = seconds * 60 + Double.parseDouble(part);
		}
		return String.valueOf((int) seconds);
	}

	private static TrackingDSPType dspType(Element el) {
		// Passes null when the type attribute is absent.
		return TrackingDSPType.getTrackingDSPType(attr(el, "type"));
	}

	private static String attr(Element el, String name) {
		// The hasAttribute check turns an absent attribute into null, whereas getAttribute alone
		// returns empty text for it.
		return el.hasAttribute(name) ? el.getAttribute(name) : null;
	}

	private static int intAttr(Element el, String name) {
		String value = attr(el, name);
		// Absent or empty attributes read as 0, and surrounding spaces are trimmed before parsing.
		return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value.trim());
	}

	private static Boolean boolAttr(Element el, String name) {
		String value = attr(el, name);
		return TextUtils.isEmpty(value) ? null : Boolean.valueOf(value.trim());
	}

	private static String text(Element el) {
		// getTextContent joins all descendant text, so the text of nested markup is included.
		return el == null ? null : el.getTextContent().trim();
	}

	private static Element child(Element parent, String name) {
		ArrayList<Element> list = children(parent, name);
		// Only the first matching direct child counts; later duplicates are ignored.
		return list.isEmpty() ? null : list.get(0);
	}

	private static ArrayList<Element> children(Element parent, String name) {
		ArrayList<Element> list = new ArrayList<Element>();
		if (parent == null)
			return list;
		// Compares node names exactly, so a prefixed name such as vast:Ad would not match.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName()))
				list.add((Element) n);
		}
		return list;
	}
}
