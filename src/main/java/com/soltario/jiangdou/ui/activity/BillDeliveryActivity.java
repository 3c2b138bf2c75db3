/*
 * Shows one order's details, fetched from the server, and lets the user call the courier, apply
 * for a return, or trigger the lin_cuidang action. onCreate binds the views, reads order_id and
 * isFlag from the launching intent, and starts getOrderDetail. That request's callback stores
 * orderDetData and lists, fills the text views and attaches the product adapter. The phone and
 * return actions read the stored order data. A return accepted by ReturnMoneyApplyActivity comes
 * back through onActivityResult, which changes billSingle and isMyFlag. returnParentView then
 * hands billSingle back to the caller.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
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

public class BillDeliveryActivity extends BaseActivity implements View.OnClickListener {

	private TextView orderCode, name, mobile, address, create_time, price, remark,
			         code, money_4, back_price, payment_info, text_cuidang,allProduct_price, discount_price,invoiceInfo,seng_time,tv_shop_address;

	private ImageView charging_back,    img_wait_delivery, img_telphone;
	private LinearLayout lin_return_bill, lin_cuidang;

	/**
	 * RECODE_1 is the request code for the return-apply screen. RECODE_2 is the result code
	 * returnParentView sends to whoever started this screen.
	 */
	private static final int RECODE_1 = 1;
	private static final int RECODE_2 = 2;
	RelativeLayout mRelativeLayout;
	private CommonListView commonlistview;

	private OrderDetailData orderDetData;
	
	private RelativeLayout relCoupons,rechargeTopRel1;
	/**
	 * Starts empty and is replaced by the parsed productList on a successful fetch, so
	 * againAddShopCar gets an empty list if it runs before that.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	/**
	 * Stays true when the intent has no extras. When extras exist, a missing "isFlag" key reads as
	 * false. Only when it is true does returnParentView set a result.
	 */
	private Boolean isFlag=true;
	/**
	 * Always two decimals and at least one integer digit, e.g. 5 becomes "5.00" and 1234.5 becomes
	 * "1234.50".
	 */
	private DecimalFormat df=new DecimalFormat("##0.00");
	private String order_id ;
	/**
	 * Set true after an accepted return or the second lin_cuidang branch, and passed back to the
	 * caller as "billSingle".
	 */
	private Boolean billSingle=false;
	/**
	 * True until a return is accepted in onActivityResult. Afterwards lin_cuidang calls
	 * againAddShopCar instead of addRemind.
	 */
	private Boolean isMyFlag=true;
	
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_delivery);
		// Binding must come first: onInitView focuses rechargeTopRel1, and the fetch callback
		// writes into the bound text views.
		onBindView();
		onInitView();
		onRegisterViewAction();
	}
	
	
	@Override
	public void onBindView(){
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView) findViewById(R.id.common_listview);
		
		relCoupons = (RelativeLayout) findViewById(R.id.rel_coupons);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.rel_bottom);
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
		discount_price=(TextView) findViewById(R.id.discount_price);
		back_price = (TextView) findViewById(R.id.back_price);
		allProduct_price=(TextView) findViewById(R.id.allProduct_price);
		charging_back = (ImageView) findViewById(R.id.charging_back);
		lin_return_bill = (LinearLayout) findViewById(R.id.lin_return_bill);
		lin_cuidang = (LinearLayout) findViewById(R.id.lin_cuidang);
		remark = (TextView) findViewById(R.id.remark);
		code = (TextView) findViewById(R.id.code);
		money_4 = (TextView) findViewById(R.id.money_4);
		img_wait_delivery = (ImageView) findViewById(R.id.img_wait_delivery);
		text_cuidang = (TextView) findViewById(R.id.text_cuidang);
		tv_shop_address=(TextView) findViewById(R.id.tv_shop_address);

	}


	@Override
	public void onInitView(){
		Intent intent = BillDeliveryActivity.this.getIntent();	
		// Without extras no request is made and every view keeps its layout text.
		if(intent != null){
            Bundle bundle =intent.getExtras();
            if(bundle != null){
                order_id = bundle.getString("order_id");
            	isFlag = bundle.getBoolean("isFlag");
            	getOrderDetail(order_id);            	
            }
        }		
        // Gives the top bar focus when the screen opens, instead of another focusable view.
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();
	}
	
	@Override
	public void onRegisterViewAction(){
		lin_return_bill.setOnClickListener(this);
		lin_cuidang.setOnClickListener(this);
		charging_back.setOnClickListener(this);//返回
		img_telphone.setOnClickListener(this);
	}
	
	/**
	 * 获取订单详情
	 * @param _order_id
	 */
	private void getOrderDetail(String _order_id) {
		this.loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this); 
		// The first element names the request kind, followed by the order id and the stored user
		// id. CommonTask receives the array through execute.
		String [] params = {"GET_ORDER_DETAIL", _order_id, String.valueOf(MySharePreferenceHelper.getUserId())};
		// The task's own progress dialog is off because loadingDialog is already showing.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				// On failure nothing is filled in or stored, and orderDetData stays null.
				if(isSuccess){
					orderDetData = JsonParser.parseData(data, OrderDetailData.class);
					lists=orderDetData.results.productList;
					orderCode.setText(orderDetData.results.orderCode);
					name.setText(orderDetData.results.name);
					mobile.setText(orderDetData.results.mobile);
					address.setText(orderDetData.results.address);
					payment_info.setText(orderDetData.results.payment_info);
					create_time.setText(DateUtils.getDateToLongString(orderDetData.results.create_time));
					tv_shop_address.setText(orderDetData.results.getShop_name());
					// Hides the rel_bottom bar when payment_info equals this fixed value.
					if("货到付款".equals(orderDetData.results.payment_info)){
						mRelativeLayout.setVisibility(View.GONE);
					}	
					// sendTime is text. Null, blank or the literal "null" shows the placeholder.
					// Anything else goes through Long.parseLong, which throws on non-numeric text.
					if(orderDetData.results != null && orderDetData.results.sendTime != null && !orderDetData.results.sendTime.trim().equals("") && !orderDetData.results.sendTime.equals("null")){
						seng_time.setText(DateUtils.getDateToLongString(Long.parseLong(orderDetData.results.sendTime)));
					}else{
						seng_time.setText("暂未发货");
					}
					// Uses the same null, blank or "null" rule as sendTime, with a placeholder
					// otherwise.
					if(orderDetData.results != null && orderDetData.results.invoiceInfo != null && !orderDetData.results.invoiceInfo.trim().equals("") && !orderDetData.results.invoiceInfo.equals("null")){
						invoiceInfo.setText(orderDetData.results.invoiceInfo);
					}else{
						invoiceInfo.setText("无");
					
					}
					price.setText(df.format(orderDetData.results.price));
					// discount_price and back_price use String.valueOf, not df, so they lack the
					// two-decimal form used for price, allProduct_price and express_price.
					discount_price.setText(String.valueOf(orderDetData.results.discount_price));
					back_price.setText(String.valueOf(orderDetData.results.back_price));
					allProduct_price.setText(df.format(orderDetData.results.allProduct_price));
					remark.setText(orderDetData.results.remark);
					code.setText(orderDetData.results.code);
					money_4.setText(df.format(orderDetData.results.express_price));
					getOrderDetAdapter();
				}
				// Runs on success and failure alike, so the loading dialog never stays open after
				// the request returns.
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
		
	}

	
	
	/**
	 * Builds a new adapter over the current lists on each call.
	 */
	private void getOrderDetAdapter(){
		BillDetailsAdapter billDetailsAdapter=new BillDetailsAdapter(this, lists);
		commonlistview.setAdapter(billDetailsAdapter);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.charging_back: //返回
			returnParentView();
			break;
		case R.id.img_telphone:
			// Needs loaded order data and a courier_phone that is neither empty nor "null".
			// Otherwise a toast is shown instead of the dialog.
			if(this.orderDetData!=null&&this.orderDetData.results.courier_phone!=null&&!this.orderDetData.results.courier_phone.equals("")&&!this.orderDetData.results.courier_phone.equals("null")
					){
				TelephoneDialog sign_user = new TelephoneDialog(this, this.orderDetData.results.courier_phone, this);
				sign_user.setTouchable(true);			//设置popUp可以点击	
				sign_user.setFocusable(true);			//设置popUp获得焦点  
				sign_user.setOutsideTouchable(true);	//设置popUp会消失  
				// The popup is anchored to the tapped view's window, at bottom center with no
				// offset.
				sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}else{
				new ToastUtils(this).showToast("请等待接单!");
			}
			break;
		case R.id.lin_return_bill://申请退货
			if(!HttpUtils_2.isConnect(this)){
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			// The order must be loaded because its price is sent to the return screen.
			if(this.orderDetData==null){
				return;
			}
			Intent intent2 = new Intent(this, ReturnMoneyApplyActivity.class);
            Bundle bundle2 = new Bundle();
            bundle2.putString("order_id", String.valueOf(order_id));
            // The "back_price" extra carries the order's price field, not its back_price field.
            bundle2.putString("back_price", String.valueOf(this.orderDetData.results.price));
            bundle2.putBoolean("isFlag", true);
            intent2.putExtras(bundle2);
			// The answer arrives in onActivityResult under RECODE_1.
			this.startActivityForResult(intent2, RECODE_1);
			break;
		case R.id.lin_cuidang://催单
			if(!HttpUtils_2.isConnect(this)){
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			if(isMyFlag){
				BillUtils.addRemind(this, this, order_id);
			}else{
				// Marks the order as changed for the caller before re-adding its products to the
				// cart.
				billSingle=true;
				BillUtils.againAddShopCar(this, this, order_id, lists);
			}
			
			break;
			
		}
	}



	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			 super.onActivityResult(requestCode, resultCode, data);
			// Only RECODE_1 is handled. resultCode is not checked, and the extras are read
			// straight from data.
			switch (requestCode) {
				case RECODE_1: // 申请退款
					Bundle bundle = data.getExtras();
					Boolean isBackOrder = bundle.getBoolean("isBackOrder");
					// An accepted return opens BillReturnMoneyActivity with back_id, then closes
					// this screen. Because billSingle is already true, the caller learns of the
					// change when isFlag is set.
					if(isBackOrder) {
						billSingle=true;
						isMyFlag=false;
						String back_id= bundle.getString("back_id");
						Intent intent = new Intent(this, BillReturnMoneyActivity.class);
			            intent.putExtra("back_id", back_id);
			            startActivity(intent);
			            returnParentView();
					}
					
					break;
				default:
					break;
			}

		 }

	/**
	 * 物理返回键
	 */
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key goes through returnParentView so the result is set before finishing.
        // Returning true stops the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) { 
           returnParentView();
           return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);  
    }
	/**
	 * 返回上级页面
	 */
	private void returnParentView() {
		if(isFlag){
			// setResult ignores the intent's target class, so only the billSingle extra matters to
			// the caller.
			Intent intent=new Intent(BillDeliveryActivity.this,AllBillActivity.class);
			Bundle bundle=new Bundle();
			bundle.putBoolean("billSingle", billSingle);
			intent.putExtras(bundle);
			setResult(RECODE_2, intent);	
		}
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks the runtime for a garbage collection each time the screen pauses. The call is only
		// a hint.
		System.gc();
	}
}
