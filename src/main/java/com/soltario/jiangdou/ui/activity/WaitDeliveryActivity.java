/*
 * Shows a product list through BillDetailsAdapter under a header bar that takes the initial focus,
 * with a back icon that closes the screen. onCreate calls onBindView, onInitView and
 * onRegisterViewAction in that order, because the later two use the views the first one looks up.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BillDetailsAdapter;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class WaitDeliveryActivity  extends BaseActivity implements View.OnClickListener{
	/**
	 * Passed to the adapter as is; nothing in this class adds entries to it.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	private CommonListView commonlistview;
	private ImageView charging_back;
	private RelativeLayout rechargeTopRel1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_delivery);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}
	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout)findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView)findViewById(R.id.common_listview);
		charging_back = (ImageView)findViewById(R.id.charging_back);
	}
	
	@Override
	public void onInitView() {
		// Making the header focusable in touch mode and requesting focus opens the screen with
		// focus on the header rather than on another focusable view.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
		commonlistview.setAdapter(new BillDetailsAdapter(this, lists));
	}
	
	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon is the only view handled; it closes the screen.
		case R.id.charging_back:
			finish();
			break;
		default:
			break;
		}
	}
	

}
