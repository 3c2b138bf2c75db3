/*
 * Shows a list of eight generated items, titled "1" through "8", through SalesProcessAdapter. It
 * also loads the spinner_bill string array into the static data_list_bill. onCreate fills the
 * items before binding the views, so the list is complete when onInitView hands it to the adapter.
 * The back icon finishes the activity.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.SalesProcessAdapter;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.spinner.SpinerPopWindow;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售进度
 */
public class SalesProcessActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Static, so it is shared by every instance. onInitView replaces it with a fresh list each
	 * time the activity is created.
	 */
	public static ArrayList<String> data_list_bill = new ArrayList<String>();
	
	private CommonListView commonlistview;
	private RelativeLayout rechargeTopRel1;
	
	//页面集合信息数据
	private List<thing> lists = new ArrayList<thing>();
	//标题
	private TextView textTitle;
	//向下箭头
	private ImageView yellowDown;
	//返回
	private ImageView charging_back;
	private SpinerPopWindow spinerPopWindow = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_process);
		//加入商品信息
		this.getList();
		this.onBindView();
		this.onInitView();
		this.onRegisterViewAction();
		
	}
	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.common_listview);
		textTitle = (TextView) findViewById(R.id.text_title);
		yellowDown = (ImageView) findViewById(R.id.yellow_down);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}
	@Override
	public void onInitView() {
		String[] level_area = this.getResources().getStringArray(
				R.array.spinner_bill);
		// A new list replaces the old one, so creating the activity again does not duplicate the
		// entries.
		data_list_bill = new ArrayList<String>();
		for (int i = 0; i < level_area.length; i++) {
			data_list_bill.add(level_area[i]);
		}
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
		
		commonlistview.setAdapter(new SalesProcessAdapter(SalesProcessActivity.this,lists));
	}
	@Override
	public void onRegisterViewAction() {
		textTitle.setOnClickListener(this);
		yellowDown.setOnClickListener(this);
		charging_back.setOnClickListener(this);
	}
	private void getList() {
		// The loop runs with i from 1 to 8 inclusive, making eight items whose titles are the
		// strings "1" to "8".
		for ( int i = 1 ; i <= 8; i++) {
			String str = "" + i;
			thing th = new thing();
			th.setTitle(str);
			lists.add(th);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:// 返回
			finish();
			break;
		}
	}
}
