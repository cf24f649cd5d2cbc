/*
 * Shows the recharge center screen. onCreate sets the layout and menu bar, stores the starting
 * left-menu position, then asks ListPageData to load "center/toplist" with this activity as the
 * listener. When onDataArrived receives the result, it builds the scrolling top menu and the left
 * list, and passes this activity to the left list as its page container. getView creates the
 * recharge pages on demand and caches them in listPageView.
 */
package com.letv.epg.activity.ui2;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.activity.page.ReChargePageBankCard;
import com.letv.epg.activity.page.ReChargePagePhoneMsg;
import com.letv.epg.activity.page.RechargePageLeCart;
import com.letv.epg.activity.page.RechargePageOnlinePay;
import com.letv.epg.activity.page.RechargePagePrepaidCard;
import com.letv.epg.component.ListPageData;
import com.letv.epg.component.ListViewPersonLeft1;
import com.letv.epg.component.PageDataLoader;
import com.letv.epg.listener.Intefaces;
import com.letv.epg.pojo.Data;
import com.letv.epg.widget.CScrollViewMenu;

/**
 * 充值中心页面
 */
public class RechargeActivity extends BaseActivity implements
		PageDataLoader.OnDataArrivedListener<Data>, Intefaces.PageContainer {

	// 落地页的左侧菜单选项值
	int viewPosition = 0;

	public RechargeActivity() {
		super(0);
	}
	/**
	 * Slots 0–4 are filled on first request by getView. No case in getView fills slot 5, so it
	 * stays null.
	 */
	Intefaces.ViewOnOffAble[] listPageView = new Intefaces.ViewOnOffAble[6];

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge2);
		initMenuBar1();
		// This is read before the request starts, so the value is already set when onDataArrived
		// hands it to the left list.
		viewPosition = initViewPosition();

		ListPageData listPageData = new ListPageData(getBaseContext(), this);
		String requestUrl = "center/toplist";
		listPageData.execute(requestUrl);
	}
	@Override
	public Intefaces.ViewOnOffAble[] getView(int position) {
		// Each case builds its page only while its slot is still null, so later calls reuse the
		// same object. The whole array is returned, not just the requested entry. Any other
		// position, such as 5 or -1, only logs a message.
		switch (position) {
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
		default:
			Log.d("position", "没有需要点击的事件position-[" + position + "]！");
		}
		return listPageView;
	}

	@Override
	public void onDataArrived(Data data) {
		// 初始化顶部菜单
		CScrollViewMenu topMenu = new CScrollViewMenu(this,
				onClickListener, R.id.top_menu, R.id.top_menu_linerLayout,
				data.getDatas(), -1, 24, 20, true);

		// 菜单选项选中
		setMenuSelect(data.getDatas(), topMenu, "1");
		
		// 左侧菜单初始化
		TextView nav_title = (TextView) this.findViewById(R.id.nav_title);

		// Gets the position read in onCreate, this activity as the page container, and the
		// "recharge/leftlist2" request path.
		ListViewPersonLeft1 listViewPersonLeft1 = new ListViewPersonLeft1(this,
				nav_title, viewPosition, this, "recharge/leftlist2",
				onClickListener);
		onClickListener.setMultiViewClickListener(listViewPersonLeft1);

	}
}
