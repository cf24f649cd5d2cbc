/*
 * Shows a description passed in the launching intent's extras under desc. When the activate button
 * is clicked, it hands the typed number to LoginAndLogoutActivity as adslName and closes itself.
 */
package com.letv.epg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SecondLoginActivity extends BaseActivity implements Handler.Callback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_login);
		Intent intent = getIntent();
		// Requires the launching intent to carry extras; a missing desc key only leaves the text
		// null.
		Bundle bundle = intent.getExtras();
		String desc = bundle.getString("desc");
		TextView descView = (TextView) super
				.findViewById(R.id.second_login_desc);
		descView.setText(desc);
		View.OnClickListener clickListener = null;
		final EditText numView = (EditText) super
				.findViewById(R.id.second_login_num);
		Button activateButton = (Button) super
				.findViewById(R.id.second_login_activate);

		clickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String num = numView.getText().toString();
				secondLogin(num);
			}
		};

		activateButton.setOnClickListener(clickListener);

	}

	@Override
	public boolean handleMessage(Message msg) {
		// No messages are handled here; it always returns false.
		return false;
	}

	private void secondLogin(String adslName) {
		Intent itemIntent = new Intent();
		Bundle data = new Bundle();
		data.putString("adslName", adslName);
		itemIntent.putExtras(data);
		itemIntent.setClass(this, LoginAndLogoutActivity.class);
		this.startActivity(itemIntent);
		// finish after starting the next screen removes this one from the back stack, so Back does
		// not return here.
		finish();
	}
}
