/*
 * Shows the current user's return-and-refund orders in a list. onCreate binds the views, then
 * onInitView starts the server request, then the back icon gets its listener. getALLBackOrder
 * sends "GET_ALL_BACK_ORDER" through CommonTask while its own loading dialog is shown. The
 * response callback parses the data into BackOrderData, replaces lists with its results and hands
 * them to a new ReturnGoodsMoneyAdapter. The dialog is closed whether or not the request
 * succeeded.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.ReturnGoodsMoneyAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.BackOrderData;
import com.soltario.jiangdou.model.BackOrderResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货退款
 */
public class ReturnGoodsAndMoneyActivity extends BaseActivity implements View.OnClickListener {
	
	private CommonListView commonlistview;
	private RelativeLayout rechargeTopRel1;
	private ImageView charging_back;
	//页面集合信息数据
	private List<BackOrderResultData> lists = new ArrayList<BackOrderResultData>();

	//加载对话框
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_goods_money);
		// Views must be bound first, because onInitView and the request callback both use the
		// bound fields.
		this.onBindView();
		this.onInitView();
		this.onRegisterViewAction();
		
	}
	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.common_listview);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}
	@Override
	public void onInitView() {
		
		// The request is asynchronous, so the list gets its adapter only later, when the response
		// arrives.
		this.getALLBackOrder();
		// Focus goes to the top layout so that the screen opens focused there and not on the list.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();

	}
	@Override
	public void onRegisterViewAction() {
		
		charging_back.setOnClickListener(this);
	}
	// 获取所有的订单信息
		private void getALLBackOrder() {

			loadingDialog.showLoadingDialog(this);
			final CommonTask task = new CommonTask(this, this);
			
			// The array holds the action name, the user id as a string, and a fixed "1".
			// CommonTask receives all three.
			String[] params = new String[] {
					"GET_ALL_BACK_ORDER",
					String.valueOf(MySharePreferenceHelper.getUserId()),
					"1"
			};
			// The task's own progress dialog is turned off so that only loadingDialog is shown.
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

				@Override
				public void onResult(boolean isSuccess, String data) {
					if (isSuccess) {
						BackOrderData backOrderData = JsonParser.parseData(data, BackOrderData.class);
						// The parsed results replace the list instead of being added to it. The
						// adapter is then built from this new list object.
						lists=backOrderData.results;
						Log.e("sssssssss", "ssssssss:"+lists.size());
						getAllBillAdapter();
					}
					// These two calls run on both success and failure, so the loading dialog never
					// stays open after a response.
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);
					
				}
			});
			task.execute(params);
		}
		
		// 适配器集合
		private void getAllBillAdapter() {
			
			// A fresh adapter is created on every call, built from the current lists.
			commonlistview.setAdapter(new ReturnGoodsMoneyAdapter(
					ReturnGoodsAndMoneyActivity.this, lists, this));

		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:// 返回
			finish();
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
}
