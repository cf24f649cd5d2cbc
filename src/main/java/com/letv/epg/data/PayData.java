/*
 * Talks to the EPG backend's pay endpoints. Each method builds a GET URL from StaticConst.EpgUrl,
 * usually adding the user's bmsUserId, and fetches it through HttpUtil. Most methods hand back the
 * raw response text. Product listing is the exception: getOrderProducts fetches, orderProductList
 * parses the JSON into Product and Period objects, and doProductList reduces them to at most two
 * recommended monthly products. tvPayOrder is the pre-order step, and its result is followed by
 * status and payment-link requests.
 */
package com.letv.epg.data;

import com.letv.epg.cache.StaticConst;
import com.letv.epg.pojo.OrderParam;
import com.letv.epg.pojo.Period;
import com.letv.epg.pojo.Product;
import com.letv.epg.util.HttpUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class PayData {
	String tag="************payData:";
	/**
	 * orderProduct 获取内容购买到包月产品类型接口（外部调用）
	 * @return
	 */
	public List<Product> getOrderProducts(){
		// Runs fetch, parse and filter in sequence; a parse failure leaves an empty list, which
		// then filters to an empty list.
		StringBuffer url = new StringBuffer();
		url.append(StaticConst.EpgUrl);
		url.append("/apk/paydata/getOrderProducts.shtml");
		url.append("?bmsUserId=" + StaticConst.userInfo.getBmsUserId());
		String rs = HttpUtil.httpGetStrData(url.toString());
		List<Product> productList = this.orderProductList(rs);
		List<Product> list = this.doProductList(productList);
		return list;
	}
	
	/**
	 * 按照推荐要求筛选产品包列表
	 * @param productList
	 * @return
	 */
	public List<Product> doProductList(final List<Product> productList){
		// Holds at most two products: the first loop fills slot one and the second loop fills slot
		// two, and either slot may stay empty.
		List<Product> list = new ArrayList<Product>();
		try {
			
			// First pass: takes the first product of type 57B at level 75C whose PaywayType
			// contains 26H or 26I, tags it "1" and stops at that match.
			for(Product product:productList){
				if("57B".equals(product.getProductType()) && "75C".equals(product.getProductLevel())){
					//包月产品
					String paywayType = product.getPaywayType();
					if(StringUtils.isNotEmpty(paywayType)){
						if(paywayType.indexOf("26H")>=0||paywayType.indexOf("26I")>=0){
							product.setPaywayTypeTag("1");
							list.add(product);
							break;
						}
					}
				}
			}
			// Second pass considers only products not yet subscribed and takes the first 57B/75C
			// one whose PaywayType contains 26G, tagged "2".
			for(Product product:productList){
				//未订购的包月产品
				if(!product.isSubscribe()&&"57B".equals(product.getProductType()) && "75C".equals(product.getProductLevel())){
					String paywayType = product.getPaywayType();
					if(StringUtils.isNotEmpty(paywayType)){
						if(paywayType.indexOf("26G")>=0){
							product.setPaywayTypeTag("2");
							list.add(product);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取内容购买到包月产品类型接口（内部调用）.
	 * 
	 */
	public List<Product> orderProductList(final String rs) {
		// Products keep the order of ProductArray; if an entry throws, the products built before
		// it are still returned.
		List<Product> list = new ArrayList<Product>();
		try {
			JSONObject productJson = JSONObject.fromBean(rs);
			String resultCode = productJson.optString("ResultCode");
			//响应结果码为0时，才获取产品包列表信息
			if (resultCode.equals("0")) {
				JSONArray productArray = productJson.getJSONArray("ProductArray");
				for (int i = 0; i < productArray.length(); i++) {
					JSONObject json = productArray.getJSONObject(i);
					String productId = json.optString("ProductId");// 产品包ID
					String productName = json.optString("ProductName");// 产品包名称
					String productType = json.optString("ProductType");// 产品包类型
					String productDescription = json.optString("ProductDescription");// 产品包描述
					String payType = json.optString("PayType");// 支付方式描述:
					String productTypeDescription = json.optString("ProductTypeDescription");// 产品包类型描述
					String subscribe = json.optString("IsSubscribe");// 是否已经订购，值为false或者true，默认为false
					String paywayType = json.optString("PaywayType");// 计费方式类型
					String imgUrl = json.optString("ImgUrl");// 计费方式图片路径
					String productLevel = json.optString("Prodcut_level");// 产品包级别
					JSONArray periodArray = json.optJSONArray("PeriodArray");// 产品包计费周期列表
					List<Period> periodlist = new ArrayList<Period>();
					// Without PeriodArray the product still gets an empty, non-null period list.
					if (periodArray != null) {// 说明有计费周期
						for (int j = 0; j < periodArray.length(); j++) {
							JSONObject js = periodArray.getJSONObject(j);
							String periodId = js.optString("PeriodId");// 计费周期ID
							String periodName = js.optString("PeriodName");// 计费周期名称
							Integer periodFee = js.optInt("PeriodFee");// 计费周期费用，此处以分为单位，int类型
							Integer periodSrcFee = js.optInt("PeriodSrcFee");// 原计费周期费用
							String periodImgUrl = js.optString("ImgUrl");// 计费周期图片路径
							Period period = new Period();
							period.setPeriodId(periodId);
							period.setPeriodName(periodName);
							period.setPeriodImgUrl(periodImgUrl);
							// Fees arrive in fen. For PayType 12A they become yuan text with two
							// decimals (1500 gives "15.00"); otherwise the integer is kept as text
							// ("1500"). A missing fee reads as 0.
							if ("12A".equals(payType)) {
								period.setPeriodFee(fenToYuan(periodFee.intValue()).toString());
								period.setPeriodSrcFee(fenToYuan(periodSrcFee.intValue()).toString());
							}else{
								period.setPeriodFee(periodFee.toString());
								period.setPeriodSrcFee(periodSrcFee.toString());
							}
							
							periodlist.add(period);
						}
					}
					Product product = new Product();
					// Ids are 1-based positions in the response array, assigned before any
					// filtering.
					product.setId((i + 1));
					product.setProductId(productId);
					product.setProductName(productName);
					product.setProductType(productType);
					product.setProductDescription(productDescription);
					product.setProductTypeDescription(productTypeDescription);
					product.setPayType(payType);
					product.setSubscribe(subscribe);
					product.setPaywayType(paywayType);
					product.setImgUrl(imgUrl);
					product.setProductLevel(productLevel);
					product.setPeriodList(periodlist);
					
					list.add(product);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
		
	/**
	 * 分转元方法
	 * @param fen
	 * @return
	 */
	protected static BigDecimal fenToYuan(final double fen) {
			// The double carries an int here, so the BigDecimal is exact; dividing by 100 at scale
			// 2 with half-up rounding turns 1999 into 19.99 and 5 into 0.05.
			BigDecimal f = new BigDecimal(fen);
			BigDecimal r = f.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
			return r;
	}
	
	
	/**
	 * 第1步：TV端调用后台接口进行预下单
	 * @param orderParam
	 * @return
	 */
	public String tvPayOrder(final OrderParam orderParam){
		// bmsUserId, productId, payType and payFlag are always sent; periodId, columnId, contentId
		// and subContentId are added only when non-empty.
		StringBuffer url = new StringBuffer();
		url.append(StaticConst.EpgUrl);
		url.append("/apk/paydata/tvPayOrder.shtml");
		url.append("?bmsUserId=" + StaticConst.userInfo.getBmsUserId());
		url.append("&productId=").append(orderParam.getProductId());
		if(StringUtils.isNotEmpty(orderParam.getPeriodId())){
			url.append("&periodId=").append(orderParam.getPeriodId());
		}
		url.append("&payType=").append(orderParam.getPayType());
		url.append("&payFlag=").append(orderParam.getPayFlag());
		// paychannel is sent only together with a non-empty phone.
		if(StringUtils.isNotEmpty(orderParam.getPhone())){
			url.append("&phone=").append(orderParam.getPhone());
			url.append("&paychannel=").append(orderParam.getPaychannel());
		}
		if(StringUtils.isNotEmpty(orderParam.getColumnId())){
			url.append("&columnId=").append(orderParam.getColumnId());
		}
		if(StringUtils.isNotEmpty(orderParam.getContentId())){
			url.append("&contentId=").append(orderParam.getContentId());
		}
		if(StringUtils.isNotEmpty(orderParam.getSubContentId())){
			url.append("&subContentId=").append(orderParam.getSubContentId());
		}
		
		// The response text is returned as is, with no parsing.
		String rs = HttpUtil.httpGetStrData(url.toString());
		return rs;
	}
	
	
	/**
	 * 查询订单状态
	 * @param payOrderId
	 * @return
	 */
	public String getPayOrderStatusRs(final String payOrderId){
		StringBuffer url = new StringBuffer();
		url.append(StaticConst.EpgUrl);
		url.append("/apk/paydata/getPayOrderStatusRs.shtml");
		// No user id is sent here; the order is looked up by payOrderId alone.
		url.append("?payOrderId=").append(payOrderId);
		String rs = HttpUtil.httpGetStrData(url.toString());
		// A failed request ("") reads as an answer without a ResultCode, which the pay screens
		// take as a failed payment.
		return "".equals(rs) ? "{}" : rs;
	}
	
	/**
	 * 获取手机号码类型
	 * 
	 * @return
	 */
	public String getMobileType(){
		StringBuffer url = new StringBuffer();
		url.append(StaticConst.EpgUrl);
		url.append("/apk/paydata/getMobileType.shtml");
		String rs = HttpUtil.httpGetStrData(url.toString());
		return rs;

	}
 
	
	/**
	 * 根据栏目ID获取栏目信息
	 * @param columnId
	 * @return
	 */
	public String getColumn(final Long columnId){
		StringBuffer url = new StringBuffer();
		url.append(StaticConst.EpgUrl);
		url.append("/apk/data/getColumn.shtml?");
		url.append("columnId=");
		url.append(columnId);
		String rs = HttpUtil.httpGetStrData(url.toString());
		return rs;
	}
	
	/**
	 * 请求支付链接
	 * @param payOrderId
	 * @param authCode
	 * @return
	 */
	public String payOrderLink(final String payOrderId, final String authCode) {
		// Sends user id, payOrderId and authCode, and returns the raw response.
		StringBuffer url = new StringBuffer();
		url.append(StaticConst.EpgUrl);
		url.append("/apk/paydata/payOrderLink.shtml");
		url.append("?bmsUserId=" + StaticConst.userInfo.getBmsUserId());
		url.append("&payOrderId=").append(payOrderId);
		url.append("&authCode=").append(authCode);
		String rs = HttpUtil.httpGetStrData(url.toString());
		return rs;
	}
	
}
