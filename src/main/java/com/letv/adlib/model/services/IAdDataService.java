/*
 * Contract for a service that turns an ad request into a list of ad objects and releases its
 * resources on destroy.
 */
package com.letv.adlib.model.services;

import com.letv.adlib.model.request.AdReqParam;

import java.util.ArrayList;

/**
 * 对广告请求结果进行处理，封装成广告对象
 * <E>泛型表示生成的对象</E>*/
public interface IAdDataService<E> {
	
	ArrayList<E> getAdData(AdReqParam reqParam) throws Exception;

	/**
	 * 对象销毁
	 * */
	void destroy();
	
}
