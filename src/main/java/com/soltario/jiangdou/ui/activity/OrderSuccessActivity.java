/*
 * Shows a list of two fixed items with titles "1" and "2", built locally and shown through
 * OrderSuccessAdapter. No network request is made, and the back image finishes the activity.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.OrderSuccessAdapter;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {

	private CommonListView commonlistview;
	private RelativeLayout rechargeTopRel1;
	private List<thing> lists = new ArrayList<thing>();
	private ImageView charging_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_success);
		// The list must be filled before onInitView runs, because onInitView hands it to the
		// adapter.
		getList();
		onBindView();
		onInitView();
		onRegisterViewAction();
    }
	
	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.commonlistview);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}
	
	@Override
	public void onInitView() {
		// Makes the top bar focusable in touch mode and gives it focus, so initial focus lands
		// there rather than on the list.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
		commonlistview.setAdapter(new OrderSuccessAdapter(OrderSuccessActivity.this, lists));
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
		}
	}
	
	/**
	 * Appends to lists rather than replacing it, so a second call would add another pair of items.
	 */
	private void getList() {
		String title1 = "1";
		String title2 = "2";
		
		thing thing1 = new thing();
		thing thing2 = new thing();
		
		thing1.setTitle(title1);
		thing2.setTitle(title2);
		
		
		lists.add(thing1);
		lists.add(thing2);
	}

	
}
