/*
 * Shows the details of one order, fetched from the server by the "order_id" passed in the
 * launching intent, and offers three actions: going back, a courier-call dialog and reordering.
 * onCreate binds the views, reads the id and starts the request, then wires the click listeners.
 * The request callback fills every text field, stores the product list in lists and hands that
 * list to the list view's adapter. orderDetData and lists are the state shared between the
 * callback and onClick, so the call and reorder actions use whatever the last successful response
 * left there.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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
import com.soltario.jiangdou.view.dialog.TelephoneDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BillCancelActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rechargeTopRel1;
	private CommonListView commonlistview;
	private RelativeLayout relCoupons;
	private TextView orderCode; //订单编号
	private ImageView img_telphone; //联系电话
	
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
	private LinearLayout lin_buy_again; //点击在来一单
	private TextView remark; //备注
	private TextView code; //验证码
	private TextView money_4; //配送费
	private TextView tv_shop_address; //门店
	/**
	 * Stays null until a request succeeds; the phone click checks for that before opening the
	 * dialog.
	 */
	private OrderDetailData orderDetData;//订单数据
	
	/**
	 * Starts empty and is replaced by the server's product list on success, so a reorder tapped
	 * before loading passes an empty list.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	private String order_id;
	/**
	 * Formats amounts with at least one integer digit and exactly two decimals, e.g. 0.5 becomes
	 * "0.50" and 12.3 becomes "12.30".
	 */
	private DecimalFormat df = new DecimalFormat("##0.00"); // 保留两位小数，后面不足2位补0
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false; 
	/**
	 * Order matters: views must be bound before onInitView, because its focus calls and the
	 * request callback write to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bill_cancel);
		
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
		img_telphone = (ImageView)findViewById(R.id.img_telphone);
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
		lin_buy_again = (LinearLayout)findViewById(R.id.lin_buy_again);
		remark = (TextView)findViewById(R.id.remark);
		code = (TextView)findViewById(R.id.code);
		money_4 = (TextView)findViewById(R.id.money_4);
		tv_shop_address = (TextView)findViewById(R.id.tv_shop_address);
	}

	@Override
	public void onInitView() {
		// Without extras no request is made and every field keeps the layout's initial text.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				order_id=bundle.getString("order_id");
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
		lin_buy_again.setOnClickListener(this);
		img_telphone.setOnClickListener(this);
		
	}
	//获取订单详情
		private void getOrderDetail(String _order_id) {
			// The shared loading dialog takes the place of the task's own progress dialog, which
			// is turned off below; the callback closes it whether or not the request succeeded.
			loadingDialog.showLoadingDialog(this);
			CommonTask task = new CommonTask(this, this);
			// The task receives the action name, the order id and the stored user id, in that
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
						// A send time counts as present only if it is non-null, not blank after
						// trimming and not the text "null"; otherwise a placeholder saying the
						// order has not shipped yet is shown.
						if(orderDetData.results != null && (orderDetData.results.sendTime != null && !orderDetData.results.sendTime.trim().equals("") && !orderDetData.results.sendTime.equals("null"))){
							seng_time.setText(DateUtils.getDateToLongString(Long.parseLong(orderDetData.results.sendTime)));
						}else{
							seng_time.setText("暂未发货");
						}
						// The invoice text follows the same rule; when it is absent, "无" (none) is
						// shown instead.
						if(orderDetData.results != null && (orderDetData.results.invoiceInfo != null && !orderDetData.results.invoiceInfo.trim().equals("") && !orderDetData.results.invoiceInfo.equals("null"))){
							invoiceInfo.setText(orderDetData.results.invoiceInfo);
						}else{
							invoiceInfo.setText("无");
						}
						
						// Price, total and delivery fee go through df, while discount and refund
						// are printed with String.valueOf, so those two are not padded to two
						// decimals.
						price.setText(df.format(orderDetData.results.price));
						discount_price.setText(String.valueOf(orderDetData.results.discount_price));
						back_price.setText(String.valueOf(orderDetData.results.back_price));
						allProduct_price.setText(df.format(orderDetData.results.allProduct_price));
	 
						remark.setText(orderDetData.results.remark);
						code.setText(orderDetData.results.code);
						money_4.setText(df.format(orderDetData.results.express_price));
						getOrderDetAdapter();

					}
					// Runs after both outcomes, so a failed request leaves the earlier field text
					// in place but still dismisses the loading dialog.
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);

				}
			});
			task.execute(params);

		}
		// 加载订单详情信息
		private void getOrderDetAdapter() {
			// A new adapter is built over the current lists on every successful load.
			commonlistview.setAdapter(new BillDetailsAdapter(this, lists));
		}
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.charging_back:
				finish();
				break;
			case R.id.img_telphone:
				// Taps are ignored until the details have loaded, because the dialog needs the
				// courier phone from the response.
				if (orderDetData == null || orderDetData.results == null) {
					break;
				}
				TelephoneDialog sign_user = new TelephoneDialog(this,
						orderDetData.results.courier_phone, this);	
				sign_user.setTouchable(true);
				sign_user.setFocusable(true);
				sign_user.setOutsideTouchable(true);
				// The popup is anchored to the tapped view and placed at the bottom centre of the
				// window, with no offset.
				sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			case R.id.lin_buy_again:
				//联网检测
						boolean isConnect = HttpUtils_2.isConnect(this);
						// Without a connection a toast is shown and the method returns, so no
						// reorder is attempted.
						if(!isConnect){
							new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
							return;
						}
				// The server re-adds the order by order_id; the loaded list fills the local basket.
				BillUtils.againAddShopCar(this,this,order_id, lists);
				break;
			default:
				break;
			}

		}
		@Override
		protected void onPause() {
			super.onPause();
			// Asks for a garbage collection each time the screen pauses; the runtime may ignore
			// the request.
			System.gc();
		}

}
