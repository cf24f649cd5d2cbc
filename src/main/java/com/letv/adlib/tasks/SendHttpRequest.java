/*
 * Sends one tracking URL as an HTTP GET on its own thread. When the request fails, it reports a
 * TrackError log through an AdUserTrackingService built from the ad data and client info. Callers
 * construct the object, then call execute, which starts the thread. run re-encodes the URL, sends
 * it, and maps each kind of failure to an error type. The ad data and tracking service are cleared
 * afterwards, so an instance serves a single request.
 */
package com.letv.adlib.tasks;

import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.common.UserLogInfo;
import com.letv.adlib.model.ad.types.UserLogErrorType;
import com.letv.adlib.model.ad.types.UserLogType;
import com.letv.adlib.model.ad.vast.AdData;
import com.letv.adlib.model.exceptions.TrackingException;
import com.letv.adlib.model.services.AdUserTrackingService;
import com.letv.adlib.model.utils.HttpClientFactory;
import com.letv.adlib.model.video.BaseClientInfo;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class SendHttpRequest extends Thread{

	private String urlString;
	private String methodString;
	private AdData adData;
	
	private AdUserTrackingService adUserTrackingService;
	
	@Override
	public void run() {
		String urlString = this.urlString;

		UserLogInfo logInfo = new UserLogInfo();

		// The log records the URL as given, before re-encoding.
		logInfo.loc = this.urlString;

		logInfo.id = methodString; // 请求id

		if (null != adData) {
			logInfo.atype = adData.cuepoint_type;
		} else {
			logInfo.atype = "";
		}

		logInfo.logType = UserLogType.TrackError;
		
		DefaultHttpClient hClient = null;
		try {
			URL url = new URL(urlString);
			URI uri = null;
			// The path is decoded, then re-encoded by the multi-argument URI constructor. The query
			// keeps its existing escapes; a raw space becomes "%20" and a "+" is kept.
			uri = new URI(url.getProtocol(), null, url.getHost(), url.getPort(),
					url.getPath() == null ? null : URLDecoder.decode(url.getPath(), "UTF-8"),
					null, null);
			URI rest = new URI(null, null, null, -1, null, url.getQuery(), url.getRef());
			String spec = uri.toString();
			if (url.getQuery() != null) {
				// The multi-argument URI constructor escapes every "%" as "%25", and this step
				// undoes that. For example, a query "a=%E4" is quoted as "a=%25E4" and restored to
				// "a=%E4".
				spec += "?" + rest.getRawQuery().replace("%25", "%");
			}
			if (url.getRef() != null) {
				spec += "#" + rest.getRawFragment();
			}
			// Parsing the assembled string can still throw URISyntaxException, which is reported
			// as a format error.
			uri = new URI(spec);

			ARKDebugManager.setNativeLog("SendDcUrl:" + uri.toString());
			hClient = HttpClientFactory.createHttpClient();
			
			HttpGet request = new HttpGet(uri);

			HttpResponse res = hClient.execute(request);

			int code = res.getStatusLine().getStatusCode();

			// Only 2xx and 3xx responses count as success. For example, a 404 becomes
			// combineErrCode "1404" below.
			if (code >= 400 || code < 200) {
				throw new TrackingException(code, url);
			}
		
		} catch (ClientProtocolException cpe) {
			// 协议错误
			ARKDebugManager.showArkErrorInfo("Tracking", cpe);
			logInfo.logErrType = UserLogErrorType.TRAC_PROTOCOL_ERROR;
			adUserTrackingService.sendTracking(logInfo);
		} catch (IOException e) {
			// io错误
			ARKDebugManager.showArkErrorInfo("Tracking", e);
			// A malformed URL or an unsupported encoding also lands here, since both are
			// IOExceptions.
			logInfo.logErrType = UserLogErrorType.TRAC_IO_ERROR;
			adUserTrackingService.sendTracking(logInfo);
		} catch (TrackingException e) {
			ARKDebugManager.showArkErrorInfo("Tracking", e);
			logInfo.logErrType = UserLogErrorType.TRAC_RETURN_ERROR;
			logInfo.combineErrCode = "1" + e.getCode();
			adUserTrackingService.sendTracking(logInfo);
		} catch (URISyntaxException e) {
			// 地址解析错误
			ARKDebugManager.showArkErrorInfo("Tracking", e);
			logInfo.logErrType = UserLogErrorType.TRAC_FORMAT_ERROR;
			adUserTrackingService.sendTracking(logInfo);

		} catch (IllegalStateException e) {

			logInfo.logErrType = UserLogErrorType.TRAC_FORMAT_ERROR;
			adUserTrackingService.sendTracking(logInfo);
			ARKDebugManager.showArkErrorInfo("Tracking", e);

		} catch (Exception e) {
			// 其他异常
			logInfo.logErrType = UserLogErrorType.TRAC_OTHER_ERROR;
			adUserTrackingService.sendTracking(logInfo);
			ARKDebugManager.showArkErrorInfo("Tracking", e);
		} finally {
			adData = null;
			adUserTrackingService = null;
			if (hClient != null) {
				// Releases the connections of the client created for this request.
				hClient.getConnectionManager().shutdown();
			}
		}
		
	}

	public void execute(String urlString, String methodString){
		// An empty or null URL starts no thread and sends nothing. A second call on a started
		// instance would make Thread.start throw, so each instance sends at most once.
		if(!TextUtils.isEmpty(urlString)){
			this.methodString = methodString;
			this.urlString = urlString;
			this.start();
		}
	}
	
	public SendHttpRequest(AdData adData, BaseClientInfo clientInfo){
		this.adData = adData;
		this.adUserTrackingService = new AdUserTrackingService(adData, clientInfo);
	}
	
}
