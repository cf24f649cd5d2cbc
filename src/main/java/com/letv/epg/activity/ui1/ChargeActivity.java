/*
 * Hosts the recharge centre. It sets the layout, then builds a left-hand list that receives this
 * activity as its PageContainer, and draws the footer. As the list is used, getView creates one
 * recharge page per position, and each page is kept in a shared array so later selections reuse
 * it.
 */
package com.letv.epg.activity.ui1;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.letv.epg.activity.BaseActivity;
import com.letv.epg.activity.R;
import com.letv.epg.activity.page.ReChargePageBankCard;
import com.letv.epg.activity.page.ReChargePagePhoneMsg;
import com.letv.epg.activity.page.RechargePageLeCart;
import com.letv.epg.activity.page.RechargePageOnlinePay;
import com.letv.epg.activity.page.RechargePagePrepaidCard;
import com.letv.epg.component.ListViewPersonLeft;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Footer;

/**
 * 充值中心
 */
public class ChargeActivity extends BaseActivity implements Intefaces.PageContainer {

	/**
	 * Indexed by left-list position; a page is created on first request and then reused. Only
	 * slots 0 to 4 are ever filled here.
	 */
	Intefaces.ViewOnOffAble[] listPageView = new Intefaces.ViewOnOffAble[6];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set first so the nav bar lookup below finds its view.
		setContentView(R.layout.activity_recharge1);
		
		TextView tv = (TextView) this.findViewById(R.id.nav_bar_value);
		new ListViewPersonLeft(this, tv, 0, this,
				"recharge/leftlist");
		
		// 绘制底部操作指示栏
		super.createFooter(new Footer().init(), this, null);
		// Runs last, after the layout, list and footer are already in place.
		super.onCreate(savedInstanceState);
	}

	@Override
	public Intefaces.ViewOnOffAble[] getView(int position) {
		// 根据点击事件的position创建对应的充值页面
		switch (position) {
		
		// Each case creates its page only when the slot is still null, so repeat selections return
		// the cached page.
		case 0:
			if (listPageView[0] == null) {
				listPageView[0] = new ReChargePageBankCard(this);
			}
			break;
			
		case 1:
			if (listPageView[1] == null) {
				listPageView[1] = new RechargePageOnlinePay(this);
			}
			break;
			
		case 2:
			if (listPageView[2] == null) {
				listPageView[2] = new RechargePagePrepaidCard(this);
			}
			break;
			
		case 3:
			if (listPageView[3] == null) {
				listPageView[3] = new RechargePageLeCart(this);
			}
			break;	
			
		case 4:
			if (listPageView[4] == null) {
				listPageView[4] = new ReChargePagePhoneMsg(this);
			}
			break;

		// An out-of-range position only logs and leaves the cache as it was.
		default:
			Log.d("position", "没有需要点击的事件position-[" + position + "]！");
			break;
		}
		// Returns the whole cache, not just the chosen page; slots not yet built are null.
		return listPageView;
	}

}
