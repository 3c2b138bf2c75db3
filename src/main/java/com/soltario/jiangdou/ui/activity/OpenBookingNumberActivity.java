/*
 * Lists the quantity-limited presale products. On start it requests the first page of that list,
 * and a successful response is parsed into ProductData, whose results replace the list and get a
 * new adapter. A failed request leaves the list view as it was. The back image finishes the
 * activity.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.GridOpenBookingNumberAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.ProductData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 限购预售商品列表页
 */
public class OpenBookingNumberActivity extends BaseActivity implements View.OnClickListener {

	private CommonListView listviewLimitnumber;
	private RelativeLayout rechargeTopRel1;
	/**
	 * Sent as the page number; nothing in this class changes it from 1.
	 */
	private int current_page=1;
	private List<ProductResultsData> limitNumberPresale=new ArrayList<ProductResultsData>();
	private ImageView charging_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_booking_limitnumber);
		onBindView();
		onInitView();
		onRegisterViewAction();
    }
	@Override
	public void onBindView() {
		listviewLimitnumber = (CommonListView) findViewById(R.id.listview_limitnumber);
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}
	@Override
	public void onInitView() {
		getPresaleLimitNumber();
		// Focus moves to the top bar right after the request is started; the response arrives
		// later through the callback.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
	}
	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}
	public void getPresaleLimitNumber() {
		CommonTask task =new CommonTask(this, OpenBookingNumberActivity.this);
		String[] params= new String[] { "PRE_LIMIT_NUMBER" ,String.valueOf(current_page)};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if(isSuccess){
					ProductData info=JsonParser.parseData(data, ProductData.class);
					limitNumberPresale=info.results;
					// The adapter is rebuilt rather than notified, because the field now points at
					// a different list object.
					setPreAdapter();
				}
			}
		});
		task.execute(params);
	}
	private void setPreAdapter() {
		// Uses the same adapter class as the quantity-limited section of OpenBookingActivity, so
		// rows are drawn the same way in both places.
		listviewLimitnumber.setAdapter(new GridOpenBookingNumberAdapter(this, limitNumberPresale));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 调用回收内存方法
		 */
		System.gc();
	}


}
