/*
 * Shows the details of one order. onCreate binds the views first, then reads order_id from the
 * launching Intent and starts a network request for the order detail while a loading dialog is
 * shown. On success, the request's callback parses the JSON into OrderDetailData, fills the text
 * fields and attaches the product list adapter. onClick sends taps to go back, ask for a return,
 * evaluate, buy again or tap the phone icon. The product list field is shared by the callback and
 * the buy-again action.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BillDetailsAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.OrderDetailData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.BillUtils;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so every view registered in onRegisterViewAction ends up
 * in onClick and is matched by its id.
 */
public class  BillEvaluateActivity extends BaseActivity implements View.OnClickListener{

	private ImageView charging_back,img_telphone;
	private RelativeLayout rechargeTopRel1;
	private CommonListView commonlistview;
	private RelativeLayout relCoupons;
	private TextView orderCode,
					name,
					mobile,
					address,
					payment_info,
					create_time,
					seng_time,
					invoiceInfo,
					price,
					discount_price,
					back_price,
					allProduct_price,
					remark,
					code,
					money_4,
					tv_shop_address;
	private LinearLayout lin_cancel_bill,lin_return_bill,lin_evaluation_bill,lin_buy_again;
	private OrderDetailData orderDetData;
	/**
	 * Starts as an empty list and is replaced by the parsed product list only when the request
	 * succeeds, so buy-again tapped before a response passes the empty list.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	/**
	 * Stays null if the Intent carried no extras, and is then passed on to the next screens as
	 * null.
	 */
	private String order_id;
	/**
	 * Gives two decimal places and at least one integer digit, e.g. 5.5 becomes "5.50" and 0.5
	 * becomes "0.50".
	 */
	private DecimalFormat df = new DecimalFormat("##0.00");
	/**
	 * Read with getInt, which gives 0 when the key is absent.
	 */
	private int position;

	//加载对话框
	DialogUtils loadingDialog = new DialogUtils();
	//展示对话框
	boolean isShowDialog = false;

	// 系统初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_evaluate);

		// Views must be bound before onInitView, because it may start the request whose callback
		// writes into these fields.
		onBindView();

		// Listeners are registered last, after every clickable view has been looked up.
		onInitView();

		onRegisterViewAction();

	}

	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.common_listview);
		relCoupons = (RelativeLayout)findViewById(R.id.rel_coupons);
		orderCode = (TextView) findViewById(R.id.orderCode);
		img_telphone = (ImageView) findViewById(R.id.img_telphone);
		name = (TextView) findViewById(R.id.name);
		mobile = (TextView) findViewById(R.id.mobile);
		address = (TextView) findViewById(R.id.address);
		payment_info = (TextView) findViewById(R.id.payment_info);
		create_time = (TextView) findViewById(R.id.create_time);
		seng_time = (TextView) findViewById(R.id.seng_time);
		invoiceInfo = (TextView) findViewById(R.id.invoiceInfo);
		price = (TextView) findViewById(R.id.price);
		discount_price = (TextView) findViewById(R.id.discount_price);
		back_price = (TextView) findViewById(R.id.back_price);
		allProduct_price = (TextView) findViewById(R.id.allProduct_price);

		charging_back = (ImageView) findViewById(R.id.charging_back);
		lin_cancel_bill = (LinearLayout) findViewById(R.id.lin_cancel_bill);
		lin_return_bill = (LinearLayout) findViewById(R.id.lin_return_bill);
		lin_evaluation_bill = (LinearLayout) findViewById(R.id.lin_evaluation_bill);
		lin_buy_again = (LinearLayout) findViewById(R.id.lin_buy_again);
		remark = (TextView) findViewById(R.id.remark);
		code = (TextView) findViewById(R.id.code);
		money_4 = (TextView) findViewById(R.id.money_4);
		tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
	}

	public void onInitView() {
		// 获取Intent中的Bundle对象
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
			// 获取Bundle中的数据，注意类型和key
			if(bundle != null){
				order_id = bundle.getString("order_id");
				position = bundle.getInt("position");
				getOrderDetail(order_id);
			}
		}
		// Gives focus to the top layout when the screen opens, so initial focus does not fall on a
		// view lower on the page.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();

	}

	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		lin_cancel_bill.setOnClickListener(this);
		lin_return_bill.setOnClickListener(this);
		lin_evaluation_bill.setOnClickListener(this);
		lin_buy_again.setOnClickListener(this);
		img_telphone.setOnClickListener(this);
	}

	//获取订单详情
	private void getOrderDetail(String _order_id) {
		// Shown here and closed in the callback whether the request succeeds or fails.
		loadingDialog.showLoadingDialog(BillEvaluateActivity.this);
		CommonTask task = new CommonTask(this, this);
		// The parameters are the action name, the order id and the stored user id as a string.
		String[] params = new String[]{"GET_ORDER_DETAIL",
				_order_id,String.valueOf(MySharePreferenceHelper.getUserId())};
		// The task's own progress dialog is turned off because loadingDialog already covers the
		// wait.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String json) {
				if (isSuccess) {
					orderDetData = JsonParser.parseData(json, OrderDetailData.class);
					lists = orderDetData.results.productList;
					orderCode.setText(orderDetData.results.orderCode);
					name.setText(orderDetData.results.name);
					mobile.setText(orderDetData.results.mobile);
					address.setText(orderDetData.results.address);
					payment_info.setText(orderDetData.results.payment_info);
					create_time.setText(DateUtils.getDateToLongString(orderDetData.results.create_time));
					tv_shop_address.setText(orderDetData.results.getShop_name());
					// sendTime is a string and is turned into a date only when it is non-null, not
					// blank and not the literal "null"; otherwise the text reads "not shipped
					// yet".
					if (orderDetData.results != null && orderDetData.results.sendTime != null && !orderDetData.results.sendTime.trim().equals("") && !orderDetData.results.sendTime.equals("null")){
						seng_time.setText(DateUtils.getDateToLongString(Long.parseLong(orderDetData.results.sendTime)));
					}else{
						seng_time.setText("暂未发货");
					}
					// Same rule for the invoice text; an empty or "null" value shows "无" (none).
					if(orderDetData.results != null && orderDetData.results.invoiceInfo != null && !orderDetData.results.invoiceInfo.trim().equals("") && !orderDetData.results.invoiceInfo.equals("null")){
						invoiceInfo.setText(orderDetData.results.invoiceInfo);
					}else{
						invoiceInfo.setText("无");
					}
					// Only price, product total and express fee go through df; discount and refund
					// amounts are printed with String.valueOf, without the two-decimal format.
					price.setText(df.format(orderDetData.results.price));
					discount_price.setText(String.valueOf(orderDetData.results.discount_price));
					back_price.setText(String.valueOf(orderDetData.results.back_price));
					allProduct_price.setText(df.format(orderDetData.results.allProduct_price));
					remark.setText(orderDetData.results.remark);
					code.setText(orderDetData.results.code);
					money_4.setText(df.format(orderDetData.results.express_price));
					// Runs after lists is reassigned, so the adapter gets the parsed products.
					getOrderDetAdapter();
				}
				// Outside the success branch, so the dialog closes on failure too.
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}

	/**
	 * Builds a new adapter over whatever lists holds at call time.
	 */
	private void getOrderDetAdapter() {
		commonlistview.setAdapter(new BillDetailsAdapter(BillEvaluateActivity.this,lists));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		case R.id.lin_return_bill:
			// Without a connection, a toast is shown and the screen stays open.
			if (!(HttpUtils_2.isConnect(BillEvaluateActivity.this))) {
				new ToastUtils(BillEvaluateActivity.this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
				
			Intent intent = new Intent(BillEvaluateActivity.this, BillReturnApplayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("order_id", order_id);
			intent.putExtras(bundle);
			startActivity(intent);
			// The details screen finishes after opening the return form; the evaluation case below
			// leaves it on the back stack.
			finish();
			break;
		case R.id.lin_evaluation_bill:
			if (!(HttpUtils_2.isConnect(BillEvaluateActivity.this))) {
				new ToastUtils(BillEvaluateActivity.this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}

			Intent intent_ = new Intent(BillEvaluateActivity.this, WaitEvaluationActivity.class);
			Bundle bundle_ = new Bundle();
			bundle_.putString("order_id", order_id);
			bundle_.putString("returnSingle","3");
			intent_.putExtras(bundle_);
			startActivity(intent_);
			break;
		case R.id.lin_buy_again:
			// Passes the order id and the current product list, which is only filled once the
			// detail request has succeeded.
			BillUtils.againAddShopCar(BillEvaluateActivity.this, BillEvaluateActivity.this, order_id, lists);
			break;
		case R.id.img_telphone:
			// The phone icon only shows a toast saying the order has ended.
			new ToastUtils(BillEvaluateActivity.this).showToast("订单已结束");
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Asks the runtime for a garbage collection each time the activity pauses.
		System.gc();
	}

}
