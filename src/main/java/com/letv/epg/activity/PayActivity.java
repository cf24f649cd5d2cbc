/*
 * Runs the recharge screen for the item passed under "data". LoadDataTask fetches the pay menu off
 * the UI thread and, if a menu comes back, starts change() on a worker thread. change() loads the
 * user's account list when type is "account" and posts message 1, and for any other type posts
 * 110. handleMessage runs these on the UI thread, builds the account list or the placeholder view,
 * then shows the view in vs that matches position. doSomething receives the payment result; a
 * ResultCode of "0" resolves the play address on a worker thread, closes the order screen and
 * starts playback, and any other code shows a failure message.
 */
package com.letv.epg.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.letv.epg.adapter.SimpleAdapter;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.listener.PayClickListener;
import com.letv.epg.pojo.PlayParam;
import com.letv.epg.pojo.Simple;
import com.letv.epg.service.DetailDataService;
import com.letv.epg.service.PayService;
import com.letv.epg.task.SimpleLoadDataTask;
import com.letv.epg.util.MsgUtil;

import java.io.Serializable;
import java.util.List;

import net.sf.json.JSONObject;

/**
 * 充值中心
 * 
 */
public class PayActivity extends BaseActivity  implements Handler.Callback ,SimpleLoadDataTask.DoSomethingCallBack{
	/**
	 * Created in onCreate with this activity as callback, so messages sent from worker threads are
	 * handled on the UI thread by handleMessage.
	 */
	Handler handler;
	Simple simple;
	/* 树型菜单 */
	ListView menuListView;
	/* 左侧栏选中位置 */
	int position = 0;
	/* account:充值中心 */
	String type = "account";
	/* 切换显示的View 0:充值中心 1:充值方式 */
	View[] vs = new View[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay);
		pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_data_loading));
		//页脚
		super.initMenuBar();
		menuBar.requestFocus();
		super.onCreate(savedInstanceState);
		// 接收到的数据判断
		handler = new Handler(this);//为了更改UI
        //获取点播数据
		simple = (Simple)this.getIntent().getExtras().getSerializable("data");
		// The argument is ignored by doInBackground, which calls PayService.payMenu itself.
		new LoadDataTask().execute("");//开始获取数据 在onPostExecute 之后执行change() 
	}

	@Override
	protected void onStop() {
		Log.v("&&&&&&&&&payActivity:", "payActivity");	
		if(pBar != null && pBar.isShowing()){
			pBar.cancel();
		}
		// The screen finishes whenever it stops, so it is not kept to return to.
		this.finish();
		super.onStop();
	}

	/**
	 * 有左边树型菜单的处理
	 */
	private void initMenus(List<Simple> menus) {
		menuListView = (ListView) this.findViewById(R.id.menuList);
		int[] texts = new int[] { R.id.Text1 };
		SimpleAdapter adapter = new SimpleAdapter(texts,R.layout.e_list_left, null, null,null);
		adapter.setSelectItem(position, R.drawable.p_nav_on);
		menuListView.setAdapter(adapter);
		adapter.setData(menus);// 钩子函数
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int position, long id) {
				
				// Clears the highlight from the row chosen before, then highlights the clicked
				// row.
				View childAt = parent.getChildAt(PayActivity.this.position);
				if (childAt!=null) {
					childAt.setBackgroundResource(0);
				}
				if(view!=null)
					view.setBackgroundResource(R.drawable.p_nav_on);
				Simple item = (Simple) menuListView.getAdapter().getItem(position);
				type = item.getType();
				PayActivity.this.position = position;
				// change() may call PayService, so it runs off the UI thread and reports back
				// through handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						change();
					}
				}).start();
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				change();
			}
		}).start();
	}

	/**
	 * 无左边树型菜单的处理
	 */
	private void initNoMenus() {
		// 异步方式请求数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				change();
			}
		}).start();
	}

	/**
	 * 页面切换
	 */
	private void change() { 
		if(type.equals("account")){
			//充值中心
			List<Simple> accountData = new PayService().myAccount(StaticConst.userInfo.getBmsUserId());
			
			Message msgObj = new Message();
			msgObj.what = 1;
			Bundle data = new Bundle();
			data.putSerializable("data", (Serializable) accountData);
			msgObj.setData(data);
			// The list is put in the Bundle as Serializable, so the list PayService returns must
			// be serializable.
			handler.sendMessage(msgObj);//hander方法调起handleMessage
		}
		else{
			Message msgObj = new Message();
			msgObj.what = 110;
			handler.sendMessage(msgObj);
			
		}
	}
	// Handler
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			//右边账号列表
			ListView accountListView = (ListView) this.findViewById(R.id.PageListView1);
			//判断表头
			if (accountListView.getHeaderViewsCount() < 1) {
				//单品、礼包
				String payType = simple.getProduct().getPayType();
				StringBuffer payInfo = new StringBuffer();
				//您需要支付
				payInfo.append(getString(R.string.pay_info));
				//礼包的价格以元为单位，单品的价格以点为单位
				if ("12A".equals(payType)) {
					//礼包
					//产品价格X元或X点
					payInfo.append(simple.getProduct().getProductFee()).append(" 元");
					payInfo.append(" 或 ").append(Float.valueOf(simple.getProduct().getProductFee()) * 10).append(" 点");
				}else{
					//单品
					payInfo.append(Float.valueOf(simple.getProduct().getProductFee())/10).append(" 元");
					payInfo.append(" 或 ").append(simple.getProduct().getProductFee()+" 点");
				}
				//说明
				View payInfoView = View.inflate(this, R.layout.pay_info, null);
				setTextView(payInfoView, R.id.pay_info, payInfo.toString());
				
				//表头
				View headView = View.inflate(this, R.layout.head_column_3, null);
				setTextView(headView, R.id.Text1, getString(R.string.my_account_type));
				setTextView(headView, R.id.Text2, getString(R.string.common_balance));
				setTextView(headView, R.id.Text3, getString(R.string.common_opration));
				
				accountListView.addHeaderView(payInfoView, null, false);
				accountListView.addHeaderView(headView, null, false);
			}
			//ListItem Util
			PayClickListener payClickListener = new PayClickListener(this);
			int[] texts = new int[]{R.id.Text1,R.id.Text2};
			int[] buttons = new int[]{R.id.button1};
			SimpleAdapter adapter = new SimpleAdapter(texts, R.layout.row_column_3, buttons, simple,payClickListener);
			
			accountListView.setAdapter(adapter);
			accountListView.setItemsCanFocus(true);
			//处理数据
			@SuppressWarnings("unchecked")
			List<Simple> accountData = (List<Simple>) msg.getData().getSerializable("data");
			//用accountData更新 ListView
			adapter.setData(accountData);
			// The account list becomes entry 0 of vs, which is shown while position is 0.
			vs[0] = accountListView;
			break;
		//充值方式
		default:
			View v2 = (View) findViewById(R.id.test_view);
			// The placeholder names the menu row at position, read from menuListView.
			Simple item = (Simple) menuListView.getAdapter().getItem(position);
			// 正在建设中
			setTextView(R.id.test_info,"[" + item.getName() + "]--"+ getString(R.string.msg_in_process));
			vs[1] = v2;
			break;
		}
		// 切换显示的View
		for (int i = 0; i < vs.length; i++) {
			if(vs[i] != null)vs[i].setVisibility(View.INVISIBLE);
		}
		if(vs[position] != null)vs[position].setVisibility(View.VISIBLE);
		
		// Returning false also lets the Handler's own handleMessage run, and that method does
		// nothing for a plain Handler.
		return false;
	}
	@Override
	public void doSomething(Object v){
		// The result object is turned into JSON, and only a ResultCode of "0" counts as a
		// successful payment.
		if("0".equals(JSONObject.fromBean(v).optString("ResultCode").toString())){
			// A new progress dialog is created only when none is showing.
			if(!pBar.isShowing())
				//支付成功正在跳转页面...
				pBar = new MsgUtil(this).createProgressDialog(getString(R.string.msg_pay_sucess));
			/**
			 * 支付成功，播放影片!
			 */
			new Thread() {
				public void run() {
					// If the item has no play address yet, it is fetched again from the EPG server
					// on this worker thread before playback starts.
					PlayParam playParam = (PlayParam) simple.getParam();
					if(playParam.getPlayUrl()==null || playParam.getPlayUrl().equals("")){
						//重新抓取一遍
						playParam = DetailDataService.getPlayUrl(StaticConst.EpgUrl, playParam);
					}
					// The most recently created order screen is finished before playback is
					// started.
					OrderActivity.instance.finish();
					PayActivity.this.doPlayActivity(playParam,PayActivity.this);
				}
			}.start();
		}
		else{
			new MsgUtil(this).showFailMsg(getString(R.string.msg_pay_fail));
		}
	}
	/**
	 * 获取数据
	 */
	protected class LoadDataTask extends AsyncTask<Object, Void, List<Simple>> {
		@Override
		protected List<Simple> doInBackground(Object... params) {
			//充值中心、充值方式
			PayService service = new PayService();
			List<Simple> menus = service.payMenu();
			return menus;
		}

		@Override
		protected void onPostExecute(List<Simple> menus) {
			pBar.cancel();
			// Only the null check on the menu list matters here; the list itself is not used,
			// because the left menu is not built.
			if (menus != null) {
				//不需要左边栏了
				initNoMenus();
			} else {
				new MsgUtil(PayActivity.this).showTipsMsg(getString(R.string.msg_video_not_exist));
			}
		}
	}
}
