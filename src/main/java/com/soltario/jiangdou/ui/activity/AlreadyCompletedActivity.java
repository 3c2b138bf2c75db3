/*
 * Shows a fixed list of completed items. onCreate fills lists with two locally built entries
 * titled "1" and "2" before any view is bound. onInitView then hands that list to
 * AlreadyCompletedAdapter on a CommonListView. The back icon is the screen's only action and
 * closes it; no request is made.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.AlreadyCompletedAdapter;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成
 *
 */
public class AlreadyCompletedActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout rechargeTopRel1;
	private CommonListView commonlistview;
    private ImageView charging_back;
	
	private List<thing> lists = new ArrayList<thing>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_completed);
		// Runs before onInitView so the adapter receives an already populated list.
		this.getList();
		this.onBindView();
		this.onInitView();
		this.onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout)findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView)findViewById(R.id.common_listview);
        charging_back = (ImageView)findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		// Initial focus goes to the top bar.
		this.rechargeTopRel1.setFocusable(true);
	    this.rechargeTopRel1.setFocusableInTouchMode(true);
	    this.rechargeTopRel1.requestFocus();
	    
	    this.commonlistview.setAdapter(new AlreadyCompletedAdapter(AlreadyCompletedActivity.this,lists));
	}

	@Override
	public void onRegisterViewAction() {
		this.charging_back.setOnClickListener(this);
	}
	
	/**
	 * Builds the two sample rows in memory only.
	 */
	private void getList(){
		
		String str_1 = "1", str_2 = "2";
		
		thing th_1 = new thing(),th_2 = new thing();
		
		th_1.setTitle(str_1);
		th_2.setTitle(str_2);
		
		lists.add(th_1);
		lists.add(th_2);
		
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
