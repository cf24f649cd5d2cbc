/*
 * Sends ad exposure and click tracking requests and adds parameters to them, using a company list
 * that init reads from a remote XML config. init fetches and parses the config into the shared
 * companies list. send and getClickThroughUrl then match a URL's host against that list with
 * findCompany. A matched URL gets either ARK parameters through AdTrackingService.combineUrl or
 * the company's device arguments. Each HTTP call uses a fresh client from HttpClientFactory and
 * shuts it down afterwards, and a failed tracking request that has an ArkModel triggers one
 * follow-up request to the model's dc URL.
 */
package cn.com.pridevel.mobile.tracking.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import cn.com.pridevel.mobile.tracking.bean.ArkModel;
import cn.com.pridevel.mobile.tracking.util.Logger;

import com.letv.adlib.model.ad.vast.TrackingDSPType;
import com.letv.adlib.model.services.AdTrackingService;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.DeviceInfoUtils;
import com.letv.adlib.model.utils.HttpClientFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 监测SDK：读取 sdkconfig.xml 中的监测公司配置，发送曝光和点击监测。
 * ARK 的监测地址附加 ARK 参数（AdTrackingService.combineUrl），配置中其他公司的地址附加其要求的设备参数。
 * 发送失败时向 dc 上报（ArkModel.setDcUrl）。
 *
 * sdkconfig.xml:
 * &lt;sdkconfig&gt;&lt;company name="ark" ark="true"&gt;&lt;domain&gt;vendor.example&lt;/domain&gt;&lt;/company&gt;
 * &lt;company name="..."&gt;&lt;domain&gt;...&lt;/domain&gt;&lt;argument key="m1"&gt;ANDROIDID&lt;/argument&gt;...&lt;/company&gt;&lt;/sdkconfig&gt;
 * 参数值可为 ANDROIDID、IMEI、MAC、TS（当前时间，毫秒）。
 */
public class Countly {
    private static Countly _instance = null;

    /**
     * Set by init even when no config URL is given. It stays null before init, and deviceValue
     * then uses cached device values only.
     */
    private Context context = null;
    /**
     * volatile so that a list replaced by init on one thread is seen by senders on other threads.
     * The list is only ever replaced whole, and it stays empty when init fails.
     */
    private volatile List<Company> companies = new ArrayList<Company>();

    /** 配置中的一家监测公司 */
    private static class Company {
        String name;
        boolean ark;
        List<String> domains = new ArrayList<String>();
        Map<String, String> arguments = new LinkedHashMap<String, String>();
    }

    private Countly() {
    }

    public static synchronized Countly sharedInstance() {
        if (_instance == null) {
            _instance = new Countly();
        }
        return _instance;
    }

    /**
     * 读取配置。任何错误只记日志，不抛出：没有配置时只发送 ARK 参数。
     */
    public void init(Context context, String configUrl) {
        try {
            this.context = context;
            if (TextUtils.isEmpty(configUrl)) {
                Logger.d("没有配置地址");
                return;
            }
            DefaultHttpClient client = HttpClientFactory.createHttpClient();
            try {
                HttpResponse response = client.execute(new HttpGet(configUrl));
                int code = response.getStatusLine().getStatusCode();
                // Only status 200 is accepted here, while get() treats any 2xx or 3xx as success.
                // On any failure the previous list is kept.
                if (code != 200) {
                    Logger.d("读取配置失败:" + code);
                    return;
                }
                InputStream in = response.getEntity().getContent();
                companies = parseConfig(in);
                Logger.d("读取配置成功，监测公司数：" + companies.size());
            } finally {
                // Runs even when parsing throws, so the connection is released before the outer
                // catch logs the error.
                client.getConnectionManager().shutdown();
            }
        } catch (Exception e) {
            Logger.d("读取配置出错:" + e);
        }
    }

    private static List<Company> parseConfig(InputStream in) throws Exception {
        List<Company> list = new ArrayList<Company>();
        // getElementsByTagName searches all descendants, so company elements at any depth count,
        // as do domain and argument elements nested anywhere inside a company.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getDocumentElement().getElementsByTagName("company");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element el = (Element) nodes.item(i);
            Company company = new Company();
            company.name = el.getAttribute("name");
            company.ark = "true".equals(el.getAttribute("ark"));
            NodeList domains = el.getElementsByTagName("domain");
            for (int j = 0; j < domains.getLength(); j++) {
                company.domains.add(domains.item(j).getTextContent().trim());
            }
            NodeList args = el.getElementsByTagName("argument");
            for (int j = 0; j < args.getLength(); j++) {
                Element arg = (Element) args.item(j);
                // The LinkedHashMap keeps config order for the query string; a repeated key keeps
                // its first position but takes the last value.
                company.arguments.put(arg.getAttribute("key"), arg.getTextContent().trim());
            }
            list.add(company);
        }
        return list;
    }

    public void setLogState(boolean state) {
        Logger.isShowLog = state;
    }

    /**
     * 发送曝光监测
     */
    public void onExpose(String url, TrackingDSPType dspType, ArkModel arkModel) {
        send(url, dspType, arkModel);
    }

    /**
     * 发送点击监测
     */
    public void onClick(String url, TrackingDSPType dspType, ArkModel arkModel) {
        send(url, dspType, arkModel);
    }

    /**
     * 点击跳转地址：属于配置中的公司时附加其参数（ARK 公司附加 ARK 参数），否则原样返回。
     */
    public String getClickThroughUrl(String url, ArkModel arkModel) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Company company = findCompany(url);
        if (company == null) {
            return url;
        }
        return company.ark ? AdTrackingService.combineUrl(url, arkModel) : appendArguments(url, company);
    }

    /**
     * 记录服务器时间与本地时间之差，ARK 监测的 t 参数据此换算为服务器时间。
     */
    public void updateCSTimeSpan(long serverSeconds, long clientMillis) {
        // Example: serverSeconds 1000 and clientMillis 1000500 give 500, meaning the local clock
        // is 500 ms ahead of the server.
        ArkModel.lastCSTimeSpan = clientMillis - serverSeconds * 1000;
    }

    private void send(String url, TrackingDSPType dspType, ArkModel arkModel) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String sendUrl;
        // A tracker typed ARK always gets ARK parameters, even when its host is not in the config.
        if (dspType == TrackingDSPType.ARK) {
            sendUrl = AdTrackingService.combineUrl(url, arkModel);
        } else {
            Company company = findCompany(url);
            sendUrl = company == null ? url : company.ark ? AdTrackingService.combineUrl(url, arkModel) : appendArguments(url, company);
        }
        Logger.d("send:" + sendUrl);
        // Only the tracking request's result is checked. The dc request's own outcome is ignored
        // and not retried, and with a null arkModel nothing further happens.
        if (!get(sendUrl) && arkModel != null) {
            // 监测失败，向 dc 上报
            arkModel.setDcUrl(url);
            if (!TextUtils.isEmpty(arkModel.getDcUrl())) {
                get(arkModel.getDcUrl());
            }
        }
    }

    private Company findCompany(String url) {
        String host = null;
        try {
            // A URL without a scheme and host, such as a bare path, yields a null host and so
            // matches no company.
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            Logger.d("地址格式错误:" + url);
        }
        if (host == null) {
            return null;
        }
        for (Company company : companies) {
            for (String domain : company.domains) {
                // The leading dot lets domain example.com match a.example.com but not
                // badexample.com. The first matching company in config order wins.
                if (host.equals(domain) || host.endsWith("." + domain)) {
                    return company;
                }
            }
        }
        return null;
    }

    private String appendArguments(String url, Company company) {
        if (company.arguments.isEmpty()) {
            return url;
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> arg : company.arguments.entrySet()) {
            if (params.length() > 0) {
                params.append("&");
            }
            // Only values are URI-encoded; keys go out as written in the config. Example:
            // arguments m1=ANDROIDID and ts=TS give m1=<encoded id>&ts=<current millis>.
            params.append(arg.getKey()).append("=").append(Uri.encode(deviceValue(arg.getValue())));
        }
        return AdReqUrlUtil.connectURLAndParams(url, params.toString());
    }

    private String deviceValue(String name) {
        if ("TS".equals(name)) {
            return String.valueOf(System.currentTimeMillis());
        }
        // Cached values come first. Device queries run only when the cache has no value for the
        // name and init has supplied a context.
        String value = DeviceInfoUtils.DevicesMapper.get(name);
        if (TextUtils.isEmpty(value) && context != null) {
            if ("ANDROIDID".equals(name)) {
                value = DeviceInfoUtils.getAndroidId(context);
            } else if ("IMEI".equals(name)) {
                value = DeviceInfoUtils.getImei(context);
            } else if ("MAC".equals(name)) {
                value = DeviceInfoUtils.getMacAddress(context);
            }
        }
        // Names other than TS, ANDROIDID, IMEI and MAC resolve only from the cache, and any
        // unresolved name yields an empty value.
        return value == null ? "" : value;
    }

    /**
     * GET，2xx、3xx 为成功
     */
    private boolean get(String url) {
        DefaultHttpClient client = HttpClientFactory.createHttpClient();
        try {
            int code = client.execute(new HttpGet(url)).getStatusLine().getStatusCode();
            // Success and redirect codes count as delivered; a 4xx, a 5xx or an exception returns
            // false.
            return code >= 200 && code < 400;
        } catch (Exception e) {
            Logger.d("发送失败:" + url + " " + e);
            return false;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
