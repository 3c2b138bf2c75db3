/*
 * Shows the wait-delivery layout with a CommonListView fed by WaitPlaymentAdapter. getList puts
 * two locally built items titled "1" and "2" into lists before onInitView creates the adapter over
 * it. No request is made and no view actions are registered.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.WaitPlaymentAdapter;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 待发货
 *
 */
public class BAK_WaitDeliveryActivity extends BaseActivity {
	
	private RelativeLayout rechargeTopRel1;
	private CommonListView commonlistview;
	
	private List<thing> lists = new ArrayList<thing>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bak_activity_wait_delivery);
		// Runs first so the adapter created in onInitView sees both items.
		this.getList();
		this.onBindView();
		this.onInitView();
		this.onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout)findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView)findViewById(R.id.common_listview);
	}

	@Override
	public void onInitView() {
		// Initial focus goes to the top bar.
		this.rechargeTopRel1.setFocusable(true);
	    this.rechargeTopRel1.setFocusableInTouchMode(true);
	    this.rechargeTopRel1.requestFocus();
	    
	    this.commonlistview.setAdapter(new WaitPlaymentAdapter(BAK_WaitDeliveryActivity.this,lists));
	}

	@Override
	public void onRegisterViewAction() {
	}
	
	private void getList(){
		
		String str_1 = "1", str_2 = "2";
		
		thing th_1 = new thing(),th_2 = new thing();
		
		th_1.setTitle(str_1);
		th_2.setTitle(str_2);
		
		lists.add(th_1);
		lists.add(th_2);
		
	}
}
