/*
 * Shows a finished order's details, loaded by the "order_id" from the launching intent, and lets
 * the user go back, apply for a return or evaluate the order. The request callback fills the text
 * fields, including the accept and delivery times, and feeds the product list to the list view.
 * The launcher's "position" is kept and handed back, together with billSingle, as a RECODE_5
 * result whenever the user leaves by the back icon or the back key. billSingle becomes true only
 * after the evaluation screen reports success through onActivityResult.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BillCompleteActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rechargeTopRel1; 
	private CommonListView commonlistview;
	private RelativeLayout relCoupons; 
	private TextView orderCode; //订单编号
	
	private TextView name; //收货人
	private TextView mobile; //电话号码
	private TextView address; //家庭地址
	private TextView payment_info; //支付方式
	private TextView create_time; //下单时间
	private TextView seng_time; //发货时间
	private TextView invoiceInfo; //发票信息
	private TextView price; //应付金额
	private TextView discount_price; //优惠金额
	private TextView back_price; //退款金额
	private TextView allProduct_price; //实收金额
	private ImageView charging_back; //点击返回
	private LinearLayout lin_cancel_bill; //查询退单
	private LinearLayout lin_return_bill; //申请退单
	private LinearLayout lin_evaluation_bill;//订单评价
	private TextView remark; //备注
	private TextView code; //验证码
	private TextView money_4; //配送费
	private ImageView img_telphone; //点击拨打电话
	private TextView meet_time; //接单时间
	private TextView delivery_time; //配送时间
	private TextView tv_shop_address; //门店
	
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	private String order_id; //订单id
	/**
	 * Not used for anything here except being passed back unchanged in the RECODE_5 result.
	 */
	private int position;
	/**
	 * Once set to true it is never reset in this class, so a later evaluation result without the
	 * flag does not undo it.
	 */
	private Boolean billSingle = false; //是否已评价
	
	private OrderDetailData orderDetData;//订单数据
	private DecimalFormat df = new DecimalFormat("##0.00"); // 保留两位小数，后面不足2位补0
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false; 
	//请求
	private static final int  RECODE_3_3 = 33;
	//返回 5
	private static final int  RECODE_5 = 5;
	/**
	 * Views must be bound before onInitView, since the focus calls and the request callback write
	 * to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bill_complete);
		
		onBindView();
		onInitView();
		onRegisterViewAction();

	}
	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.common_listview);
		relCoupons = (RelativeLayout) findViewById(R.id.rel_coupons);
		
		orderCode = (TextView)findViewById(R.id.orderCode);
		name = (TextView)findViewById(R.id.name);
		mobile = (TextView)findViewById(R.id.mobile);
		address = (TextView)findViewById(R.id.address);
		payment_info = (TextView)findViewById(R.id.payment_info);
		create_time = (TextView)findViewById(R.id.create_time);
		seng_time = (TextView)findViewById(R.id.seng_time);
		invoiceInfo = (TextView)findViewById(R.id.invoiceInfo);
		price = (TextView)findViewById(R.id.price);
		discount_price = (TextView)findViewById(R.id.discount_price);
		back_price = (TextView)findViewById(R.id.back_price);
		allProduct_price = (TextView)findViewById(R.id.allProduct_price);
		charging_back = (ImageView)findViewById(R.id.charging_back);
		lin_cancel_bill = (LinearLayout)findViewById(R.id.lin_cancel_bill);
		lin_return_bill = (LinearLayout)findViewById(R.id.lin_return_bill);
		lin_evaluation_bill = (LinearLayout)findViewById(R.id.lin_evaluation_bill);
		remark = (TextView)findViewById(R.id.remark);
		code = (TextView)findViewById(R.id.code);
		money_4 = (TextView)findViewById(R.id.money_4);
		img_telphone = (ImageView)findViewById(R.id.img_telphone);
		meet_time = (TextView)findViewById(R.id.meet_time);
		delivery_time = (TextView)findViewById(R.id.delivery_time);
		tv_shop_address = (TextView)findViewById(R.id.tv_shop_address);
		
	}

	@Override
	public void onInitView() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				order_id=bundle.getString("order_id");
				// getInt yields 0 when "position" is missing, and that 0 is what the caller then
				// gets back.
				position = bundle.getInt("position");
                getOrderDetail(order_id);
			}
		}
		//设置默认获得焦点组件
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();

	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		lin_cancel_bill.setOnClickListener(this);
		lin_return_bill.setOnClickListener(this);
		lin_evaluation_bill.setOnClickListener(this);
		img_telphone.setOnClickListener(this);
		
	}
	//获取订单详情
		private void getOrderDetail(String _order_id) {
			// The loading dialog stands in for the task's progress dialog, which is disabled
			// below; the callback closes it after both outcomes.
			loadingDialog.showLoadingDialog(this);
			CommonTask task = new CommonTask(this, this);
			// The request carries the action name, the order id and the stored user id, in that
			// order.
			String[] params = {
					"GET_ORDER_DETAIL",
					_order_id,
					String.valueOf(MySharePreferenceHelper.getUserId())
			};
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				@Override
				public void onResult(boolean isSuccess, String data) {
					if (isSuccess) {
						orderDetData = JsonParser.parseData(data, OrderDetailData.class);
						lists = orderDetData.results.productList;
						orderCode.setText(orderDetData.results.orderCode);
						name.setText(orderDetData.results.name);
						mobile.setText(orderDetData.results.mobile);
						address.setText(orderDetData.results.address);
						payment_info.setText(orderDetData.results.payment_info);
						tv_shop_address.setText(orderDetData.results.getShop_name());
						create_time.setText(DateUtils.getDateToLongString(orderDetData.results.create_time));
						// Accept time falls back to a "not yet accepted" placeholder when the
						// value is null, empty or the text "null"; unlike sendTime below, it is
						// not trimmed first.
						if(orderDetData.results.meet_time != null && !orderDetData.results.meet_time.equals("")
								&& !orderDetData.results.meet_time.equals("null")){
							meet_time.setText(DateUtils.getDateToLongString(Long.parseLong(orderDetData.results.meet_time)));
						}else{
							meet_time.setText("暂未接单");
						}
						// Delivery time uses the same test as accept time, with a "not yet
						// delivered" placeholder.
						if(orderDetData.results.delivery_time != null && !orderDetData.results.delivery_time.equals("")
								&& !orderDetData.results.delivery_time.equals("null")){
							delivery_time.setText(DateUtils.getDateToLongString(Long.parseLong(orderDetData.results.delivery_time)));
						}else{
							delivery_time.setText("暂未配送");
						}
						
						if(orderDetData.results != null && (orderDetData.results.sendTime != null && !orderDetData.results.sendTime.trim().equals("") && !orderDetData.results.sendTime.equals("null"))){
							seng_time.setText(DateUtils.getDateToLongString(Long.parseLong(orderDetData.results.sendTime)));
						}else{
							seng_time.setText("暂未发货");
						}
						if(orderDetData.results != null && (orderDetData.results.invoiceInfo != null && !orderDetData.results.invoiceInfo.trim().equals("") && !orderDetData.results.invoiceInfo.equals("null"))){
							invoiceInfo.setText(orderDetData.results.invoiceInfo);
						}else{
							invoiceInfo.setText("无");
						}
						
						// Only price, total and delivery fee are padded to two decimals by df;
						// discount and refund go through String.valueOf as they are.
						price.setText(df.format(orderDetData.results.price));
						discount_price.setText(String.valueOf(orderDetData.results.discount_price));
						back_price.setText(String.valueOf(orderDetData.results.back_price));
						allProduct_price.setText(df.format(orderDetData.results.allProduct_price));
	 
						remark.setText(orderDetData.results.remark);
						code.setText(orderDetData.results.code);
						money_4.setText(df.format(orderDetData.results.express_price));
						getOrderDetAdapter();

					}
					// A failed request leaves the fields as they were but still dismisses the
					// loading dialog.
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);

				}
			});
			task.execute(params);

		}
		// 加载订单详情信息
		private void getOrderDetAdapter() {
			commonlistview.setAdapter(new BillDetailsAdapter(this, lists));
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.charging_back:
				// Goes through returnBillParent so that the caller receives position and
				// billSingle.
				returnBillParent();
				break;
			case R.id.img_telphone:
				// No call is offered for a finished order; the user only sees a toast saying the
				// order has ended.
				new ToastUtils(this).showToast("订单已结束");
				break;
			case R.id.lin_return_bill: //申请退单
				//联网检测
				boolean isConnect1 = HttpUtils_2.isConnect(this);
				// Offline taps show a toast and return before the return-application screen is
				// started.
				if(!isConnect1){
					new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
					return;
				}
				Intent intent = new Intent(this, BillReturnApplayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("order_id", order_id);
				intent.putExtras(bundle);
				startActivity(intent);
				// This screen finishes without setResult, so on this path the caller gets no
				// RECODE_5 result and no billSingle.
				finish();
				break;
			case R.id.lin_evaluation_bill: //订单评价
				boolean isConnect = HttpUtils_2.isConnect(this);
				if(!isConnect){
					new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
					return;
				}
				Intent intent_2 = new Intent(this,WaitEvaluationActivity.class);
				Bundle bundle_2 = new Bundle();
				bundle_2.putString("order_id", order_id);
				// The evaluation screen gets "returnSingle" set to "2", and its answer comes back
				// under RECODE_3_3.
				bundle_2.putString("returnSingle", "2");
				intent_2.putExtras(bundle_2);
				startActivityForResult(intent_2, RECODE_3_3);
				break;
			default:
				break;
			}

		}
		@Override
		protected void onPause() {
			super.onPause();
			// Asks for a garbage collection on every pause; the runtime is free to ignore it.
			System.gc();
		}
		/**
		 * 处理返回键和导航键
		 */
		public void returnBillParent() {
			// This intent only carries result data for setResult; nothing is started with it.
			Intent intent = new Intent(this, AllBillActivity.class);		
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			bundle.putBoolean("billSingle", billSingle);
			intent.putExtras(bundle);
			// The caller, if it started this screen for a result, receives code 5 with position
			// and billSingle once finish completes.
			setResult(RECODE_5, intent);
			finish();
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A result with no data intent is ignored, e.g. when the evaluation screen closes
			// without setting one.
			if (data == null) return;		
			switch (requestCode) {
		    case RECODE_3_3: //订单评价
		    	// Only a true flag changes state; a false one leaves billSingle as it was.
		    	Boolean isEvaluate = data.getExtras().getBoolean("billSingle");
		    	if (isEvaluate) {
		    		billSingle = true;
				}		    	
				break;
			default:
				break;
			}
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is routed through returnBillParent so the caller receives RECODE_5. Other keys
			// reach the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) { // 返回事件
				returnBillParent();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
}
