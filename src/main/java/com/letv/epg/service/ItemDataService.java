/*
 * Fetches one item-listing page as JSON text from a data domain and maps it into an ItemPage.
 * requestDataBean joins the two halves: requestJsonStr builds the /1/item_data URL and performs
 * the GET, then createBean parses the text. createBean fills the page in a fixed order: navigation
 * bar labels, footer paging from pageNum, columns from topMenuData, then contents from
 * contentData. fillColumn and fillContent are public and return the same ItemPage they receive, so
 * they can also be applied to a JSONObject that has already been parsed.
 */
package com.letv.epg.service;

import com.letv.epg.pojo.Column;
import com.letv.epg.pojo.Content;
import com.letv.epg.pojo.FooterPage;
import com.letv.epg.pojo.ItemPage;
import com.letv.epg.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ItemDataService extends DataService{
	//23号专辑页面 
	String sampleJson23 = "{'ipData':[],'contentData':[{'imgUrl':'http://i2.images.example/vrs/201212/20/661238d20c9746fab0d9d1d9479a7f5f.jpg','name':'生于贝纳维德斯 完整版','cid':167931,'videoType':1,'url':'1/detail/167931','contentId':360837},{'imgUrl':'http://i0.images.example/vrs/201212/29/bf60c475eca5454f8d2d18de1dae763a.jpg','name':'血的颤动 ','cid':167929,'videoType':1,'url':'1/detail/167929','contentId':360843},{'imgUrl':'http://i0.images.example/vrs/201212/24/ace568447d1a4589bc665dffd6a1feaf.jpg','name':'京城往事  ','cid':167635,'videoType':1,'url':'1/detail/167635','contentId':359887},{'imgUrl':'http://i3.images.example/vrs/201211/01/c875daf0f89845788df02a5cd160e1ac.jpg','name':'幻影追凶 ','cid':167607,'videoType':1,'url':'1/detail/167607','contentId':360281},{'imgUrl':'http://i1.images.example/vrs/201212/25/25312209305c4ba9977cd9fb28b2dd17.jpg','name':'等待出轨的男人 ','cid':167629,'videoType':1,'url':'1/detail/167629','contentId':360347},{'imgUrl':'http://i0.images.example/vrs/201212/24/e30bb7559f024f8eae90ca7a3baca5ee.jpg','name':'啊啕同时 ','cid':167667,'videoType':1,'url':'1/detail/167667','contentId':360345},{'imgUrl':'http://i3.images.example/vrs/201212/25/11448535341848cda4672d34e7b7ccea.jpg','name':'红色假期黑色婚礼 ','cid':167621,'videoType':1,'url':'1/detail/167621','contentId':359879},{'imgUrl':'http://img1.c3.media.example/ptv/media_vrs/2011/12/dfdef07a460548e785ebc01d17476ad1.jpg','name':'鸿门宴 ','cid':167681,'videoType':1,'url':'1/detail/167681','contentId':360255},{'imgUrl':'http://i0.images.example/vrs/201212/25/a1bd0cb48b4b4aeaabac8a9436458e92.jpg','name':'偶像先生 ','cid':167623,'videoType':1,'url':'1/detail/167623','contentId':360245},{'imgUrl':'http://i1.images.example/vrs/201212/25/24a0e7b4513240609a13f5d1196fbdfa.jpg','name':'只有你 ','cid':167613,'videoType':1,'url':'1/detail/167613','contentId':359889},{'imgUrl':'http://i0.images.example/vrs/201212/25/8b9c66d71f5749d496cb39082e7dcf5e.jpg','name':'委托人 ','cid':167637,'videoType':1,'url':'1/detail/167637','contentId':359829},{'imgUrl':'http://i3.images.example/vrs/201212/25/e16da71eb11b4c47830a2d863f50cae6.jpg','name':'高地战 ','cid':167643,'videoType':1,'url':'1/detail/167643','contentId':360289}],'navBar1':'电影','epgRelate':{'groupType':'GROUP_TYPE','rechargeStatus':'recharge@1_1_1_1_1','relateId':6,'hideStatisticsCode':'y','bittyFlag':'template1_3','localCdn':'','showCharge':false,'operator':'示例运营商','templateId':1,'localCdns':[],'useBoss':false,'arrangementId':22,'leaveNetworkAuth':0,'province':'湖北省','payType':'26A','cfg':'showCharge:false,useBoss:false'},'navBar2':'&nbsp;&gt;&nbsp;热播','footMenuData':[{'name':'首页','url':'/pages/static/template1/index.html'},{'name':'搜索','url':'/1/search.shtml'},{'name':'上一页','url':'#'},{'name':'下一页','url':'1/item/23/28/2'}],'topData':[],'topMenuData':[{'id':28,'name':'热播','clickUrl':'','url':'1/item/23/28/1'},{'id':29,'name':'新上架','clickUrl':'','url':'1/item/23/29/1'},{'id':30,'name':'超清','clickUrl':'','url':'1/item/23/30/1'},{'id':32,'name':'3D','clickUrl':'','url':'1/item/23/32/1'}],'pageNum':{'totolPage':240,'canGoPre':false,'pageSize':12,'currentPage':1,'canGoNext':true,'array':[]}}";
	//24号专辑页面
	String sampleJson24 = "{'ipData':[],'contentData':[{'imgUrl':'http://i0.images.example/vrs/201301/01/7bcf7861839c49818803dd9986fcdbb9.jpg','name':'我怀了你的孩子','cid':167775,'videoType':2,'url':'1/detail/167775','contentId':360247},{'imgUrl':'http://i3.images.example/vrs/201212/28/877dedd7cee04e68b45e3e15b1c20f80.jpg','name':'隋唐英雄2未删减版','cid':167779,'videoType':2,'url':'1/detail/167779','contentId':359849},{'imgUrl':'http://i1.images.example/vrs/201301/01/6664ac42ea284740b58b77347e4c20c9.jpg','name':'妈祖','cid':167773,'videoType':2,'url':'1/detail/167773','contentId':360351},{'imgUrl':'http://i3.images.example/vrs/201211/22/56867666132d4e409d62d2f5df2000db.jpg','name':'利箭行动','cid':167769,'videoType':2,'url':'1/detail/167769','contentId':360259},{'imgUrl':'http://i2.images.example/vrs/201301/02/51642aab91884b0fb0a551b8277cc9f0.jpg','name':'天真遇到现实未删减版','cid':167771,'videoType':2,'url':'1/detail/167771','contentId':359899},{'imgUrl':'http://i1.images.example/vrs/201301/06/cd08b74a8a2845e48fa0045daa23acf2.jpg','name':'石榴红了','cid':167767,'videoType':2,'url':'1/detail/167767','contentId':359833},{'imgUrl':'http://i3.images.example/vrs/201212/26/2fe5c20523e143e1ae85e1e05b3ea0a0.jpg','name':'丈夫的秘密','cid':167339,'videoType':2,'url':'1/detail/167339','contentId':359327},{'imgUrl':'http://i2.images.example/vrs/201210/30/e41597b277964c829ffda525e3f0d342.jpg','name':'百媚千娇','cid':163123,'videoType':2,'url':'1/detail/163123','contentId':357595},{'imgUrl':'http://i2.images.example/vrs/201211/01/14f5aaf23faa4d81866f8dd7a3805432.jpg','name':'一门三司令','cid':163115,'videoType':2,'url':'1/detail/163115','contentId':357063},{'imgUrl':'http://i3.images.example/vrs/201208/30/0b266ad7926d454a834fac33bcc4141b.jpg','name':'民兵葛二蛋未删减版','cid':161943,'videoType':2,'url':'1/detail/161943','contentId':353815},{'imgUrl':'http://i2.images.example/vrs/201204/26/fa9800c7006f4a809a8ce558b108659c.jpg','name':'虎符传奇','cid':162223,'videoType':2,'url':'1/detail/162223','contentId':355845},{'imgUrl':'http://i1.images.example/vrs/201212/17/d1ac807a30ff461dadedc36be2b61f05.jpg','name':'法网狙击','cid':162259,'videoType':2,'url':'1/detail/162259','contentId':355949}],'navBar1':'电视剧','epgRelate':{'groupType':'GROUP_TYPE','rechargeStatus':'recharge@1_1_1_1_1','relateId':6,'hideStatisticsCode':'y','bittyFlag':'template1_3','localCdn':'','showCharge':false,'operator':'示例运营商','templateId':1,'localCdns':[],'useBoss':false,'arrangementId':22,'leaveNetworkAuth':0,'province':'湖北省','payType':'26A','cfg':'showCharge:false,useBoss:false'},'navBar2':'&nbsp;&gt;&nbsp;跟播','footMenuData':[{'name':'首页','url':'/pages/static/template1/index.html'},{'name':'搜索','url':'/1/search.shtml'},{'name':'上一页','url':'#'},{'name':'下一页','url':'1/item/24/33/2'}],'topData':[],'topMenuData':[{'id':33,'name':'跟播','clickUrl':'','url':'1/item/24/33/1'},{'id':34,'name':'新上架','clickUrl':'','url':'1/item/24/34/1'},{'id':36,'name':'超清','clickUrl':'','url':'1/item/24/36/1'},{'id':37,'name':'韩剧','clickUrl':'','url':'1/item/24/37/1'}],'pageNum':{'totolPage':39,'canGoPre':false,'pageSize':12,'currentPage':1,'canGoNext':true,'array':[]}}";

	
	
	/**
	 * 
	 * @param columnId
	 * @param columnMenuId
	 * @param page
	 * @return String
	 */
	public String requestJsonStr(String dataDomain,Long columnId, Long columnMenuId, Integer page) {
		// The URL is dataDomain + "/1/item_data/" + columnId, optionally followed by "/" + menu +
		// "/" + page, then ".shtml". For example, column 23, menu 28 and page 2 give
		// ".../1/item_data/23/28/2.shtml", while column 23 with a null menu gives
		// ".../1/item_data/23.shtml".
		StringBuffer url = new StringBuffer();
		url.append(dataDomain);
		url.append("/1/item_data/");
		url.append(columnId);
		// The menu and page segments are added only for a real menu id. null, 0 and -1 all mean
		// "no menu", and in that case page is ignored. The comparisons unbox the Long, so they
		// compare numeric values, not object references.
		if(columnMenuId != null && columnMenuId != 0l && columnMenuId != -1) {
			url.append("/");
			url.append(columnMenuId);
			// A null page or any page below 1 is clamped to 1; for example, page 0 and page -3
			// both request page 1.
			Integer pageNo = (page == null|| page < 1) ? 1 : page;
			url.append("/");
			url.append(pageNo);
		}
		url.append(".shtml");
		// Returns the raw body as HttpUtil hands it back. createBean treats both null and empty as
		// "no data".
		String strData = HttpUtil.httpGetStrData(url.toString());
		return strData;
	}
	
	/**
	 * 
	 * @param columnId
	 * @param columnMenuId
	 * @param page
	 * @return ItemPage
	 */
	public ItemPage requestDataBean(String dataDomain,Long columnId, Long columnMenuId, Integer page) {
		// createBean yields null when the request returns no text, so callers of requestDataBean
		// must be ready for a null page.
		String strData = requestJsonStr(dataDomain,columnId, columnMenuId, page);
		return createBean(strData);
	}
	
	public ItemPage createBean(String strData) {
		// Stays null for a null or empty string. Any non-empty input produces a page, even when
		// fields are missing.
		ItemPage itemPage = null;
		if(strData != null && !strData.equals("")) {
			JSONObject jsonData = JSONObject.fromBean(strData);
			itemPage = new ItemPage();
			//导航栏
			String bar1 = jsonData.optString("navBar1");
			String bar2 = jsonData.optString("navBar2");
			List<String> bars = new ArrayList<String>();
			bars.add(bar1);
			bars.add(bar2);
			fillNavBar(itemPage,bars);
			//分页
			JSONObject pageObject = jsonData.optJSONObject("pageNum");
			if(pageObject != null) {
				FooterPage footerPage = new FooterPage();
				footerPage.setCurrPage(pageObject.optInt("currentPage"));
				footerPage.setTotalPage(pageObject.optInt("totolPage"));
				fillFooter(itemPage,footerPage);
			}
				
			//Column
			fillColumn(itemPage,jsonData);
			//Content
			fillContent(itemPage,jsonData);
		}
		return itemPage;
	}
	
	/**
	 * Appends one Column per topMenuData element in array order, keeping only id and name. An
	 * absent array leaves itemPage untouched, and both branches return the same itemPage.
	 */
	public ItemPage fillColumn(ItemPage itemPage,JSONObject jsonData) {
		JSONArray topMenuData = jsonData.optJSONArray("topMenuData");
		if(topMenuData != null) {
			for(int i = 0; i <topMenuData.length(); i++) {
				// getJSONObject throws if an element is not an object. Nothing here catches that,
				// so the exception escapes through createBean and requestDataBean.
				JSONObject temp = topMenuData.getJSONObject(i);
				Column column = new Column();
				column.setId(temp.optInt("id"));
				column.setName(temp.optString("name"));
				itemPage.addColumn(column);
			}
		}else {
			return itemPage;
		}
		return itemPage;
	}
	
	/**
	 * Appends one Content per contentData element in array order. contentId fills the id and cid
	 * fills columnContentId; through the opt getters, missing numbers become 0 and missing text
	 * becomes empty. Other element fields, such as url and videoType, are not read.
	 */
	public ItemPage fillContent(ItemPage itemPage,JSONObject jsonData) {
		JSONArray contentData = jsonData.optJSONArray("contentData");
		if(contentData != null) {
			for(int i = 0; i <contentData.length(); i++) {
				JSONObject temp = contentData.getJSONObject(i);
				Content content = new Content();
				content.setId(temp.optLong("contentId"));
				content.setColumnContentId(temp.optLong("cid"));
				content.setName(temp.optString("name"));
				content.setImgUrl(temp.optString("imgUrl"));
				itemPage.addContent(content);
			}
		}else {
			return itemPage;
		}
		return itemPage;
	}
	
	

}
