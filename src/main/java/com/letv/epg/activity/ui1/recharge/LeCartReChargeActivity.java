/*
 * Shows the Le card recharge screen. It sets its layout, builds the recharge left list, draws the
 * footer and runs the base onCreate, then hands the activity to a RechargePageLeCart page.
 */
package com.letv.epg.activity.ui1.recharge;

import android.os.Bundle;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.activity.page.RechargePageLeCart;
import com.letv.epg.component.ListViewRechargeLeft;
import com.letv.epg.pojo.Footer;

/**
 * 乐视一卡充值
 */
public class LeCartReChargeActivity extends BaseRechargeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge_lecart);
		TextView tv = (TextView) this.findViewById(R.id.nav_bar_value);
		new ListViewRechargeLeft(this, tv, 3);
		// 绘制底部操作指示栏
		super.createFooter(new Footer().init(), this, null);
		super.onCreate(savedInstanceState);
		// Built after super.onCreate, and the page object itself is not kept in a field.
		new RechargePageLeCart(this);		
	}
	
}
