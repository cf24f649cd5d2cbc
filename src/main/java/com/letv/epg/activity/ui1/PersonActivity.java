/*
 * Shows the personal centre. It asks the base class for the initially selected left-list item,
 * sets the layout, builds the left list with that position, and fills then hides the customer-name
 * line. It draws the footer before the base onCreate runs.
 */
package com.letv.epg.activity.ui1;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.activity.ui2.PersonActivityBase;
import com.letv.epg.component.ListViewPersonLeft;
import com.letv.epg.pojo.Footer;

/**
 * 个人中心页面
 */
public class PersonActivity extends PersonActivityBase {

	public PersonActivity() {
		super(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 找到初始选中项position
		int position = initViewPosition();
		// 切换到用户中心页
		setContentView(R.layout.activity_person);
		
		TextView tv = (TextView) this.findViewById(R.id.nav_bar_value);
		new ListViewPersonLeft(this, tv, position, this,
				"person/leftlist");
		String custName = "李四1";
		setTextView(R.id.Custem, "客户名称：" + custName);

		// The customer name is written first and then hidden, so it does not appear on screen.
		findViewById(R.id.Custem).setVisibility(View.GONE);
		
		// 绘制底部操作指示栏
		super.createFooter(new Footer().init(), this, null);
		super.onCreate(savedInstanceState);
	}

}
