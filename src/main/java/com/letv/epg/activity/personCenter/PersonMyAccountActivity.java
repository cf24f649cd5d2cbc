/*
 * Shows the account page. onCreate reads the expiry text from the launching intent, creates a
 * handler bound to this activity, and starts a task whose background step only posts message 0.
 * handleMessage then dismisses the progress bar, inflates the layout and fills the rows. The name
 * and MAC rows are filled every time. The expiry row is filled only when the extra was given, and
 * the ADSL row only when that name is non-empty. The order row can take focus and opens
 * PersonConsumptionActivity. User data comes from StaticConst.userInfo, which is dereferenced
 * directly.
 */
package com.letv.epg.activity.personCenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.letv.epg.activity.R;
import com.letv.epg.cache.StaticConst;

public class PersonMyAccountActivity extends PersonBaseActivity implements Handler.Callback{
	//会员到期时间
		private String expiredTimeInfo = null;
		/** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        expiredTimeInfo = getIntent().getStringExtra("expiredTimeInfo");
	        // handler is not declared in this class, so it comes from PersonBaseActivity. It must
	        // be set before the task starts, because doInBackground posts to it.
	        handler = new Handler(this);
		 	new LoadDataTask().execute("");
	    }
	    
	    @Override
		public boolean handleMessage(Message msg) {
	    	if (pBar != null && pBar.isShowing()) {
	    		pBar.cancel();
	    	}
	    	setContentView(R.layout.act_person_myaccount);
	    	initHead(R.drawable.title_3);
	    	initCustName();
	    	initMac();
	    	initVipValidity();
	    	initOrderList();
	    	initAdslName();
	    	return false;
		}
	    
	    private void initCustName(){
	    	LinearLayout custNameLayout=(LinearLayout)findViewById(R.id.custNameLayout);
	    	show(custNameLayout);
	    	TextView custNameVal=(TextView)findViewById(R.id.custNameVal);
	    	custNameVal.setText(StaticConst.userInfo.getCustName());
	    	// The name row takes initial focus, so focus starts at the top of the page.
	    	custNameLayout.requestFocus();
	    }
	    
	    private void initMac(){
	    	LinearLayout macCodeLayout=(LinearLayout)findViewById(R.id.macCodeLayout);
	    	show(macCodeLayout);
	    	TextView macCodeVal=(TextView)findViewById(R.id.macCodeVal);
	    	macCodeVal.setText(StaticConst.userInfo.getMac());
	    }
	    
	    private void initVipValidity(){
	    	// expiredTimeInfo is null when the launcher passed no "expiredTimeInfo" extra. The row
	    	// is then left with the visibility set in the layout.
	    	if(expiredTimeInfo!=null){
	    		LinearLayout vipValidityLayout=(LinearLayout)findViewById(R.id.vipValidityLayout);
		    	show(vipValidityLayout);
		    	TextView vipValidityVal=(TextView)findViewById(R.id.vipValidityVal);
		    	vipValidityVal.setText(expiredTimeInfo);
	    	}
	    }
	    
	    private void initOrderList(){
	    	LinearLayout orderListLayout=(LinearLayout)findViewById(R.id.orderListLayout);
	    	orderListLayout.setClickable(true);
	    	// Focus moves the row between two looks: white text with the _on icon while focused,
	    	// and the #5096b4 text with the plain icon otherwise.
	    	orderListLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					ImageView iv=(ImageView)v.findViewById(R.id.orderListImg);
					TextView tv=(TextView)v.findViewById(R.id.orderList);
			    	if(hasFocus){
			    		iv.setImageResource(R.drawable.icon_c_1_on);
			    		tv.setTextColor(Color.WHITE);
			    	}else{
			    		iv.setImageResource(R.drawable.icon_c_1);
			    		tv.setTextColor(Color.parseColor("#5096b4"));
			    	}
					
				}
			});
	    	orderListLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(PersonMyAccountActivity.this,PersonConsumptionActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
	    	show(orderListLayout);
	    }
	    
	    private void initAdslName(){
	    	String adslName=StaticConst.userInfo.getAdslName();
	    	// Both null and "" skip the row, leaving it as the layout defines it.
	    	if(adslName!=null&&!adslName.equals("")){
	    		LinearLayout adslNameLayout=(LinearLayout)findViewById(R.id.adslNameLayout);
			    show(adslNameLayout);
			    TextView adslNameView=(TextView)findViewById(R.id.adslNameVal);
			    adslNameView.setText(adslName);
	    	}
	    }
	    
	    private void show(View view){
	    	view.setVisibility(View.VISIBLE);
	    }
	    
	    protected class LoadDataTask extends AsyncTask<Object, Void, Object>{

			@Override
			protected Object doInBackground(Object... params) {
				Message msgObj = new Message();
				msgObj.what = 0;
				handler.sendMessage(msgObj);
				return null;
			}
			
		}
}
