/*
 * Builds a fixed order page. It strikes through four old-price labels and wires five item rows,
 * which it looks up by name. Clicking the last row shows a toast. Clicking any other row hides the
 * item_below box and shows the payment box. It also moves the highlight to that row: the row grows
 * by 36 pixels and swaps its background, while the previously selected row shrinks back and is
 * restored. selectedView holds the one highlighted row between clicks.
 */
package com.letv.epg.activity.personCenter;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.epg.activity.R;

public class PersonOrderActivity extends PersonBaseActivity {
	private View selectedView=null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_person_order);
		initHead(R.drawable.title_2);
		initOrder();
		pBar.cancel();
	}
	
	
	private void initOrder(){
		// Runs for indices 0 to 3 inclusive, so item_price_old_0 to item_price_old_3 must all
		// exist in the layout.
		for(int i=0;i<=3;i++){
			int viewId=super.getIntIdByStringId("item_price_old_"+i);
			TextView price_old_textview=(TextView) findViewById(viewId);
			price_old_textview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG );
		}
		// Runs for indices 0 to 4 inclusive. Only the first row, item_content_s_0, takes initial
		// focus.
		for(int j=0;j<=4;j++){
			int lId=super.getIntIdByStringId("item_content_s_"+j);
			LinearLayout llyout =(LinearLayout) findViewById(lId);
			if(j==0){
				llyout.requestFocus();
			}
			llyout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getId()==R.id.item_content_s_4){
						Toast.makeText(PersonOrderActivity.this, "go", Toast.LENGTH_LONG).show();
					}else{
						LinearLayout c_box =(LinearLayout) findViewById(R.id.item_below);
						LinearLayout d_box =(LinearLayout) findViewById(R.id.item_below_pay);
						c_box.setVisibility(View.GONE);
						d_box.setVisibility(View.VISIBLE);
						// Clicking the row that is already selected returns early, so the 36-pixel
						// growth is never applied twice to the same row.
						if(v.equals(selectedView)){
							return ;
						}
						else{
							if(selectedView!=null){
								selectedView.findViewById(R.id.item_content).setBackgroundResource(R.drawable.b_bg);
								ViewGroup.LayoutParams params =selectedView.getLayoutParams();
								// Undoes the earlier +36, so at most one row is enlarged at any
								// time.
								params.height-=36;
							}
							selectedView=v;
							ViewGroup.LayoutParams params = v.getLayoutParams();
							params.height+=36;
							v.findViewById(R.id.item_content).setBackgroundResource(R.drawable.b_in);
						}
					}
				}
			});
		}
	}
}
