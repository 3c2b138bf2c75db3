/*
 * Shows a message-centre content screen with only a back icon, which finishes the activity when
 * tapped.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soltario.jiangdou.R;

public class MessageCenterContentActivity extends BaseActivity implements View.OnClickListener {

	private ImageView charging_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center_content);
		
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		// The click listener is set here rather than in onRegisterViewAction, which is left empty;
		// either runs during onCreate.
		charging_back.setOnClickListener(this);
	}

	@Override
	public void onRegisterViewAction() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		}
	}
}
