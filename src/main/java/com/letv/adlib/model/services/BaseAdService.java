/*
 * Performs a blocking HTTP GET for ad data and turns the reply into a list through the subclass's
 * convertAdData. getAdData builds the URL from AdReqParam, rejects error statuses, reads the body
 * line by line, reports progress to the client's listener, converts, and trims PreRoll lists to
 * one item unless several are wanted. getThirdPartyAdData fetches a given URL and parses its XML
 * into VASTInfo. Both keep the client and GET in shared fields that closeConnection aborts, shuts
 * down and clears.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.ad.converters.CommonAdDataConverter;
import com.letv.adlib.model.ad.types.CuePointType;
import com.letv.adlib.model.ad.vast.VASTInfo;
import com.letv.adlib.model.exceptions.RequestArkException;
import com.letv.adlib.model.request.AdReqParam;
import com.letv.adlib.model.request.HClientParams;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.HttpClientFactory;
import com.letv.adlib.model.video.BaseClientInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public abstract class BaseAdService<E> implements IAdDataService<E> {
	private static final String TAG = "BaseAdService";

	/**
	 * Set at the start of each request and reset to null by closeConnection; destroy uses them to
	 * cancel a request still in progress.
	 */
	protected HttpClient _httpClient;
	protected HttpGet _request;

	/**
	 * 将返回数据转换为广告列表
	 * */
	abstract ArrayList<E> convertAdData(String data, AdReqParam reqParam)
			throws Exception;

	
	/**
	 * Sends one step of the request to the client's listener with the play id, video id and
	 * current time, wrapping the message as AdReq(...); does nothing when no listener is set.
	 */
	private void onAdDataReturn(BaseClientInfo clientInfo, String msg){
		if(clientInfo.adServiceListener != null){
			clientInfo.adServiceListener.onAdDataReturn(clientInfo.getUserPlayVideoId(), clientInfo.getVid(), System.currentTimeMillis(), "AdReq("+ msg +")");
		}
	}
	
	/**
	 * 请求广告数据
	 * */
	public ArrayList<E> getAdData(AdReqParam reqParam) throws Exception {
		ARKDebugManager.showArkDebugInfo("BaseAdService", "entry of getAdData");
		HClientParams hParams = new HClientParams();
		// Three retries, including retry of requests already sent, handed to the factory; the
		// third-party path uses the factory's default client instead.
		hParams.retryCount = 3;
		hParams.requestSendRetryEnabled = true;
		_httpClient = HttpClientFactory.createHttpClient(hParams);
		String requestUrl = AdReqUrlUtil.generateReqUrl(reqParam);

		_request = new HttpGet(requestUrl);

		ARKDebugManager.showArkDebugInfo("BaseAdService","Request Ad URL " + requestUrl);
		ARKDebugManager.setNativeLog(" Request Ad URL:" + requestUrl);

		HttpResponse response;
		try {
			
			response = _httpClient.execute(_request);
			if (response != null) {

				int code = response.getStatusLine().getStatusCode();
				ARKDebugManager.setNativeLog(" Request Ad URL: statusCode " + code);
				// Any status of 300 or more counts as failure, e.g. 302 or 404, and the exception
				// thrown here is caught by a handler below that closes the connection before it
				// propagates.
				if (code >= HttpStatus.SC_MULTIPLE_CHOICES) {
					throw new RequestArkException(code, reqParam.ct.value()); //服务端错误
				}
			}
			
		} catch (ClientProtocolException e) {
			onAdDataReturn(reqParam.simpreReqParmas.clientInfo, e.getMessage());
			ARKDebugManager.showArkErrorInfo("获取数据出错-ClientProtocolException-", e);
			closeConnection();
			throw new RequestArkException(e, reqParam.ct.value());

		} catch (IOException e) {
			onAdDataReturn(reqParam.simpreReqParmas.clientInfo, e.getMessage());
			ARKDebugManager.showArkErrorInfo("获取数据出错-IOException1-", e);
			closeConnection();
			throw new RequestArkException(e, reqParam.ct.value());

		} catch (Exception e){
			onAdDataReturn(reqParam.simpreReqParmas.clientInfo, e.getMessage());
			ARKDebugManager.showArkErrorInfo("获取数据出错-Exception1-", e);
			closeConnection();
			// Keeps an existing RequestArkException, such as the status error above, instead of
			// wrapping it a second time.
			if(e instanceof RequestArkException){
				throw e;
			}else{
				throw new RequestArkException(e, reqParam.ct.value());

			}
		}

		InputStream inputStream = null;
		try {
			inputStream = response.getEntity().getContent();
			
		} catch (IllegalStateException e) {
			onAdDataReturn(reqParam.simpreReqParmas.clientInfo, e.getMessage());
			ARKDebugManager.showArkErrorInfo("获取数据出错-IllegalStateException-", e);
			closeConnection();
			throw new RequestArkException(e, reqParam.ct.value());
		} catch (IOException e) {
			onAdDataReturn(reqParam.simpreReqParmas.clientInfo, e.getMessage());
			ARKDebugManager.showArkErrorInfo("获取数据出错-IOException2-", e);
			closeConnection();
			throw new RequestArkException(e, reqParam.ct.value());
		}
		StringBuilder str = new StringBuilder();

		try {
			BufferedReader bReader = new BufferedReader(new InputStreamReader(
					inputStream));
			// Lines are appended without their separators, so a reply of two lines "a" and "b"
			// becomes "ab" before it reaches the converter.
			String line = bReader.readLine();
			while (line != null) {
				str.append(line);
				line = bReader.readLine();
			}
			ARKDebugManager.setNativeLog(str.toString());
			bReader.close();
			
			
		} catch (IOException e) {
			onAdDataReturn(reqParam.simpreReqParmas.clientInfo, e.getMessage());
			closeConnection();
			throw new RequestArkException(e, reqParam.ct.value());
		}
		
		// Success is reported before conversion, so a later conversion error still follows an OK
		// message to the listener.
		onAdDataReturn(reqParam.simpreReqParmas.clientInfo, "AdData Return OK");
		
		try {
			
			ArrayList<E> adList = convertAdData(str.toString(), reqParam);
			// 不需要多个前贴时只保留第一个前贴广告
			if (!reqParam.needMultiPreroll && adList != null && adList.size() > 1
					&& reqParam.ct == CuePointType.PreRoll) {
				// Removing from the end keeps the first item; a list of three PreRoll items
				// shrinks to one after two removals.
				while (adList.size() > 1) {
					adList.remove(adList.size() - 1);
				}
			}
			return adList;
		} catch (Exception e) {
			if(e instanceof RequestArkException){
				throw e;
			}else{
				throw new RequestArkException(e, reqParam.ct.value());
			}
		} finally {
			// Runs after both success and conversion failure, releasing the connection once the
			// body has been read in full.
			closeConnection();
			ARKDebugManager.showArkDebugInfo("BaseAdService", "end of getAdData");
		}
	}

	public VASTInfo getThirdPartyAdData(String reqUrl, String ark)
			throws Exception {

		VASTInfo result = null;
		// Default client settings here, unlike the retrying client built for getAdData.
		_httpClient = HttpClientFactory.createHttpClient();
		_request = new HttpGet(reqUrl);

		HttpResponse response = null;
		try {
			response = _httpClient.execute(_request);
			if (response != null) {
				int code = response.getStatusLine().getStatusCode();
				if (code >= HttpStatus.SC_MULTIPLE_CHOICES) {
					// Third-party failures all carry the fixed code "2" in place of a cue point
					// value.
					throw new RequestArkException(code, "2"); // 服务端错误
				}
			}
		} catch (ClientProtocolException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, "2");
		} catch (IOException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			closeConnection();
			throw new RequestArkException(e, "2");
		} catch (Exception e) {
			closeConnection();
			if(e instanceof RequestArkException){
				throw e;
			}else{
				throw new RequestArkException(e, "2");
			}
		}
		InputStream inputStream = null;
		try {
			inputStream = response.getEntity().getContent();
			// Parses straight from the stream, so the connection stays open until the converter
			// returns; the finally block closes it afterwards.
			result = CommonAdDataConverter.getAdVastInfoByXml(inputStream, ark);
		} catch (IllegalStateException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			throw new RequestArkException(e, "2");
		} catch (IOException e) {
			ARKDebugManager.showArkErrorInfo("获取数据出错", e);
			throw new RequestArkException(e, "2");
		} finally {
			closeConnection();
		}
		return result;
	}

	/**
	 * 对象销毁
	 * */
	public void destroy() {
		// A second call does nothing, since closeConnection leaves both fields null.
		closeConnection();
	}

	/**
	 * 关闭连接
	 * */
	protected void closeConnection() {
		// Abort cancels the GET if it is still running before the connection manager is shut down;
		// nulling both fields makes later calls skip these steps.
		if (_request != null) {
			_request.abort();
			_request = null;
		}

		if (_httpClient != null) {
			_httpClient.getConnectionManager().shutdown();
			_httpClient = null;
		}
	}

}
