/*
 * Shows a static invoice information screen. The only behaviour is that the header takes focus
 * when the screen starts and the back arrow finishes the activity.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;

/**
 * 发票信息
 * 
 */
public class InvoiceMessageActivity extends BaseActivity implements View.OnClickListener {
	private ImageView charging_back;
	private RelativeLayout rechargeTopRel1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invoice_message);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		// The header is made focusable in touch mode so requestFocus can move focus to it, which
		// it could not do otherwise.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		default:
			break;
		}
	}

}
