/*
 * Shared base for the recharge pages, which are plain objects working on the views of a parent
 * Activity instead of holding views of their own. Subclasses call initTitleAndUnderline once, then
 * call setUnderlineAttri and setTopUnderlineView with the protected constants to mark the current
 * step. The helpers also poll an order's payment status, read key/value rows from a Data result
 * and make a four-digit verification code.
 */
package com.letv.epg.activity.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;
import com.letv.epg.component.ListPageData;
import com.letv.epg.pojo.Data;

import java.security.SecureRandom;
import java.util.List;

public class BaseRechargePage {
	
	// -------------------------------------------
	// 充值各个界面的下划线定义
	protected static int UNDERLINE_NO_1 = 1;
	protected static int UNDERLINE_NO_2 = 2;
	protected static int UNDERLINE_NO_3 = 3;
	
	// -------------------------------------------
	// 充值界面title下的下滑线
	protected static int TOP_UNDERLINE = 1;
	protected static int TOP_UNDERLINE_LONG = 2;	
	
	// -------------------------------------------
	// 月包是否包含IPTV
	protected static int RECHARGE_INCLUDE_1 = 1;
	protected static int RECHARGE_INCLUDE_2 = 2;
	protected static int RECHARGE_INCLUDE_3 = 3;	
	
	protected Button nextButton;
	protected Button exitButton;
	protected Button iknowBtn;
	
	protected TextView first;
	protected TextView second;
	protected TextView third;
	protected TextView tv;
	protected TextView info;
	
	protected Button continueButton;
	
	protected View underLine1;
	protected View underLine2;
	protected View underLine3;
	
	final Activity parentActivity;
	
	protected ProgressDialog pBar = null;
	protected Handler handler = null;
	
	/**
	 * The navigation label is looked up at once, so the parent Activity must already have its
	 * content view set.
	 */
	public BaseRechargePage(Activity activity) {		
		parentActivity = activity;	
		tv = (TextView) findViewById(R.id.nav_bar_value);//注意这里从layout文件中找到控件
	}
	
	protected View findViewById (int id) {
		return parentActivity.findViewById(id);
	}
	
	
	// -----------------------------------------------------
	// BMS接口相关方法
	// -----------------------------------------------------
	// 在连接BMS流程中，检查该订单是否完成：交易成功
	protected boolean checkayOrderStatus(String payOrderId) {
		boolean payOrderSuccessed = false;
		// payOrderId is appended to the query string exactly as given.
		final String url = StaticConst.EpgUrl + "/1/apk/payOrderStatus.shtml?payOrderId=" + payOrderId;
		
		// Polls once a second on its own thread until ResultCode is "0" or the page's screen
		// closes; the caller (the UI thread) does not wait, so this returns false.
		new Thread() {
			public void run() {
				boolean checkStatus = true;
				// The loop also stops when the Activity is finishing, so it does not outlive the
				// screen. After a success it still sleeps one more second before exiting.
				while(checkStatus && !parentActivity.isFinishing()){
					Data data = ListPageData.getDataForRecharge(url);
					String resultCode = getData(data, "ResultCode");							
					if (resultCode != null && resultCode.equals("0")){					
						checkStatus = false;
					}
					
					try {
					    Thread.sleep(1000);
					} catch (InterruptedException e) {
					    e.printStackTrace();
					}				
				}
			}
		}.start();
		
		return payOrderSuccessed;
	}
	
	
	/**
	 * Scans the rows in order and returns the second element of the first row whose first element
	 * equals keycode, or null if no row matches. Each row is treated as a [key, value] pair.
	 */
	protected String getData(Data data, String keycode) {
		List<List<String>> listDatas = data.getDatas();
		String result = null;
		for (List<String> listTmp : listDatas) {
			if(listTmp.get(0).equals(keycode)) {
				result = listTmp.get(1);
				break;
			}
		}
		return result;
	}
	
	protected String getBmsUserId() {
		return StaticConst.userInfo.getBmsUserId();
	}
	
	protected String getVerifyCode() {
		// nextDouble lies in [0, 1), so the value lies in [1000, 10000). Cutting at the decimal
		// point leaves four digits; for example, 0.25 gives 3250.0, which becomes "3250".
		String verifyCode = String.valueOf(new SecureRandom().nextDouble()*9000+1000);
		verifyCode = verifyCode.substring(0,verifyCode.indexOf("."));
		return verifyCode;
	}
		
	public void showTip(Context context, String message) {
		Toast tip = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		tip.setGravity(Gravity.CENTER, 0, 0);
		tip.show();
	}
	
	/**
	 * This must run before setUnderlineAttri, which uses these six views without checking for
	 * null.
	 */
	protected void initTitleAndUnderline() {
		first = (TextView)findViewById(R.id.recharge_first);
		second = (TextView)findViewById(R.id.recharge_second);
		third = (TextView)findViewById(R.id.recharge_third);
		
		underLine1 = findViewById(R.id.top_underLineBlock1);
		underLine2 = findViewById(R.id.top_underLineBlock2);
		underLine3 = findViewById(R.id.top_underLineBlock3);
	}
	
	/**
	 * All three titles are first reset to the inactive colour and their underlines hidden. Then
	 * only the selected step (1 to 3) is highlighted; any other number leaves every step inactive.
	 */
	protected void setUnderlineAttri(int underline_no) {
		first.setTextColor(Color.parseColor("#416294"));
		second.setTextColor(Color.parseColor("#416294"));
		third.setTextColor(Color.parseColor("#416294"));
		
		underLine1.setVisibility(View.INVISIBLE);
		underLine2.setVisibility(View.INVISIBLE);
		underLine3.setVisibility(View.INVISIBLE);

		switch(underline_no) {
		case 1:
			first.setTextColor(Color.parseColor("#379CFA"));
			underLine1.setVisibility(View.VISIBLE);
			break;
		case 2:
			second.setTextColor(Color.parseColor("#379CFA"));
			underLine2.setVisibility(View.VISIBLE);
			break;
		case 3:
			third.setTextColor(Color.parseColor("#379CFA"));
			underLine3.setVisibility(View.VISIBLE);			
			break;
		default:
			break;
		}		
	}
	
	/**
	 * Both top lines are first set GONE so they take no space. Then 1 shows the short line and 2
	 * shows the long one; any other value shows neither.
	 */
	protected void setTopUnderlineView(int topUnderline) {
		findViewById(R.id.top_underLine).setVisibility(View.GONE);
		findViewById(R.id.top_underLine_long).setVisibility(View.GONE);
		
		switch(topUnderline) {
		case 1:
			findViewById(R.id.top_underLine).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.top_underLine_long).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
}
