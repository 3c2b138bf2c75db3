/*
 * Binds BillDetailsAdapter over the empty lists to the CommonListView of the submit-application
 * layout, and moves initial focus to the top bar; no view actions are registered.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BillDetailsAdapter;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交申请
 *
 */
public class BAK_SubmitApplyActivity extends BaseActivity {
	
	private RelativeLayout rechargeTopRel1;
	private CommonListView commonlistview;
	
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_apply);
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
		// Initial focus goes to the top bar rather than the list.
		this.rechargeTopRel1.setFocusable(true);
	    this.rechargeTopRel1.setFocusableInTouchMode(true);
	    this.rechargeTopRel1.requestFocus();
	    
	    this.commonlistview.setAdapter(new BillDetailsAdapter(BAK_SubmitApplyActivity.this,lists));
	}

	@Override
	public void onRegisterViewAction() {
	}
}
