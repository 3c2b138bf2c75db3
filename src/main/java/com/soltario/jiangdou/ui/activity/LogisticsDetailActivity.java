/*
 * Shows a logistics detail screen whose list is filled with three fixed items titled "1", "2" and
 * "3". getList runs in onCreate before the views are bound, so the adapter created in onInitView
 * receives the already filled list. The back icon only finishes the activity.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.LogisticsDetailAdapter;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener{
	private CommonListView commonlistview;
	private ImageView charging_back;
	/**
	 * Filled once by getList and passed by reference to LogisticsDetailAdapter.
	 */
	private List<thing> lists = new ArrayList<thing>(); 
	private RelativeLayout rechargeTopRel1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_detail);
		getList();
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.common_listview);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		// Focus is pulled onto the header layout when the screen opens, so no view inside the list
		// starts out holding it.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
		commonlistview.setAdapter(new LogisticsDetailAdapter(LogisticsDetailActivity.this, lists));
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}

	/**
	 * Builds the three entries in order; calling it again would append three more to the same
	 * list.
	 */
	private void getList() {
		String str_1 = "1";
		String str_2 = "2";
		String str_3 = "3";
		thing th_1 = new thing();
		thing th_2 = new thing();
		thing th_3 = new thing();

		th_1.setTitle(str_1);
		th_2.setTitle(str_2);
		th_3.setTitle(str_3);

		lists.add(th_1);
		lists.add(th_2);
		lists.add(th_3);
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
