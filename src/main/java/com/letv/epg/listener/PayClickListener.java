/*
 * Starts a product subscription when a pay button is clicked. The view's tag supplies the balance
 * type and, through its param, the product and play parameters, from which PayService builds a URL
 * that SimpleLoadDataTask runs with the given callback.
 */
package com.letv.epg.listener;

import android.view.View;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.Simple;
import com.letv.epg.service.PayService;
import com.letv.epg.task.SimpleLoadDataTask;

public class PayClickListener implements View.OnClickListener  {
	SimpleLoadDataTask.DoSomethingCallBack doSomethingCallBack;

	public PayClickListener(SimpleLoadDataTask.DoSomethingCallBack doSomethingCallBack) {
		this.doSomethingCallBack = doSomethingCallBack;

	}

	@Override
	public void onClick(View v) {
		Simple po1 = (Simple) v.getTag();
		// The tag must be a Simple whose param is another Simple, whose own param is a PlayParam,
		// and StaticConst.userInfo must already be set.
		Simple po = (Simple)po1.getParam();
        //用户ID
        String userId = StaticConst.userInfo.getBmsUserId();
        //产品ID
        String productId = po.getProduct().getProductId();
        //产品类型
		String productType = po.getProduct().getProductType();
        //扣费方式
        String payType = po1.getBalance().getBalanceType();
        //播放参数
        PlayParam playParam = (PlayParam)po.getParam();
        String mediaType = null;
        // These guards keep a missing content id as null instead of calling toString on it.
        if(playParam.getContentId() != null) mediaType = playParam.getContentId().toString();
        String vodNavigationId = null;
        if(playParam.getSubContentId() != null) vodNavigationId = playParam.getSubContentId().toString();
        PayService payservice = new PayService();
		String urlString = payservice.productSubscribeUrl(userId, productId,productType,payType, mediaType, vodNavigationId);
		SimpleLoadDataTask loadDataTask = new SimpleLoadDataTask(doSomethingCallBack);
		loadDataTask.execute(new String[] { urlString });

	}

}
