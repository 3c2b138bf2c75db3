/*
 * Shows one return record read-only: its progress stage, order information, times, reason, amounts
 * and returned products. On open it takes back_id from the intent extras and requests
 * GET_BACK_ORDER_DETAIL. In the result callback it sets the stage image and title from the numeric
 * status, formats the three time strings through DateUtils, and fills the text fields. Its product
 * list then goes into a BillReturnMoneyAdapter on the CommonListView. The only interaction is the
 * back button, which closes the screen.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BillReturnMoneyAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.BackOrderDetailData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.CommonListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//退款中
public class BillReturnMoneyActivity extends BaseActivity implements View.OnClickListener{
	
	private RelativeLayout rechargeTopRel1;
    private ImageView charging_back;
    private ImageView img_return_money;
    private TextView pro_ordercode;
    private TextView pro_payment_info;
    private TextView pro_order_create_time;
    private TextView pro_back_create_time;
    private TextView pro_back_reason;
    private TextView remark;
    private TextView allProduct_price;
    private TextView express_price;
    private TextView back_price;
    private TextView text_title;
    private TextView finish_time;
    
    private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
    
    private CommonListView commonlistview;
    
    /**
     * Key for the detail request; it is null if the extra is missing.
     */
    private String back_id;
    private String back_status;
    /**
     * Holds the last parsed response; it is replaced on each successful request.
     */
    private BackOrderDetailData backOrderDetData;
    
    DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	
	/**
	 * Always shows two decimals and at least one integer digit: 12.3 becomes "12.30" and 0.5
	 * becomes "0.50".
	 */
	private DecimalFormat df  = new DecimalFormat("##0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_return_money);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout)findViewById(R.id.recharge_top_rel1);
		commonlistview = (CommonListView)findViewById(R.id.common_listview);
		charging_back = (ImageView)findViewById(R.id.charging_back);
		img_return_money = (ImageView)findViewById(R.id.img_return_money);
		pro_ordercode = (TextView)findViewById(R.id.pro_ordercode);
		pro_payment_info = (TextView)findViewById(R.id.pro_payment_info);
		pro_order_create_time = (TextView)findViewById(R.id.pro_order_create_time);
		pro_back_create_time = (TextView)findViewById(R.id.pro_back_create_time);
		pro_back_reason = (TextView)findViewById(R.id.pro_back_reason);
    
		remark = (TextView)findViewById(R.id.remark);
		allProduct_price  = (TextView)findViewById(R.id.allProduct_price);
		allProduct_price = (TextView)findViewById(R.id.allProduct_price);
		express_price = (TextView)findViewById(R.id.express_price);   //邮费
		back_price = (TextView)findViewById(R.id.back_price);   //退货金额
		text_title = (TextView)findViewById(R.id.text_title);
		finish_time = (TextView)findViewById(R.id.finish_time);
	}

	@Override
	public void onInitView() {
		
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
		    if(bundle != null){
		    	back_id = bundle.getString("back_id");
		    	back_status = bundle.getString("back_status");
		    	// The detail is requested only when extras exist; otherwise every field keeps its
		    	// layout default.
		    	getBackOrderDetail();//获取退货单详情
		    }
		}
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
	}
	
	private void getBackOrderDetail(){
		
		loadingDialog.showLoadingDialog(this);
		// Logs the id at error level, so it appears even when lower log levels are filtered.
		Log.e("back_id", "back_id:"+back_id);
		CommonTask task = new CommonTask(this, this);
		String[] params = new String[] { "GET_BACK_ORDER_DETAIL",back_id};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					
					backOrderDetData = JsonParser.parseData(data, BackOrderDetailData.class);
					
					// Status 1, 2 and 3 each pick a stage image and title. Any other value leaves
					// the image and title as they are in the layout.
					if(backOrderDetData.results.status == 1){
						img_return_money.setBackgroundResource(R.drawable.return_money_1);
						text_title.setText("退款申请中");
					}else if(backOrderDetData.results.status == 2){
						img_return_money.setBackgroundResource(R.drawable.return_money_2);
						text_title.setText("退款中");
					}else if(backOrderDetData.results.status == 3){
						img_return_money.setBackgroundResource(R.drawable.return_money_3);
						text_title.setText("完成");
					}
					
					pro_ordercode.setText(backOrderDetData.results.orderCode);
					pro_payment_info.setText(backOrderDetData.results.paymentInfo);
					
					// Each time string is formatted only if it is non-null, non-empty and not the
					// literal text "null". It must then hold a whole number for Long.parseLong to
					// accept it.
					if(backOrderDetData.results.orderCreateTime != null && !backOrderDetData.results.orderCreateTime.equals("") && !backOrderDetData.results.orderCreateTime.equals("null")){
						pro_order_create_time.setText(DateUtils.getDateToLongString(Long.parseLong(backOrderDetData.results.orderCreateTime)));
					}
					if(backOrderDetData.results.backCreateTime != null && !backOrderDetData.results.backCreateTime.equals("") && !backOrderDetData.results.backCreateTime.equals("null")){
						pro_back_create_time.setText(DateUtils.getDateToLongString(Long.parseLong(backOrderDetData.results.backCreateTime)));
					}
					
					// The null test reads the field directly, but the value passed to parseLong
					// comes from getFinish_time().
					if(backOrderDetData.results.finish_time != null && !backOrderDetData.results.finish_time.equals("") && !backOrderDetData.results.finish_time.equals("null")){
						finish_time.setText(DateUtils.getDateToLongString(Long.parseLong(backOrderDetData.results.getFinish_time())));
					}
					
					pro_back_reason.setText(backOrderDetData.results.backReason);
					remark.setText(backOrderDetData.results.remark);
					// The postage and product totals go through df, while back_price uses
					// String.valueOf. So a refund of 12.5 shows as "12.5", not "12.50".
					express_price.setText(df.format(backOrderDetData.results.expressPrice));
					back_price.setText(String.valueOf(backOrderDetData.results.backPrice));
					allProduct_price.setText(df.format(backOrderDetData.results.allProductPrice));
					
					// The list reference from the response replaces the field, and the adapter
					// below is built on it.
					lists = backOrderDetData.results.productList;
					
					//返回适配器
					getOrderDetAdapter();
					
				}
				//等待框消失
				loadingDialog.closeLoadingDialog();
				// The dialog is closed on both success and failure.
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}
	
	//返回适配器
	private void getOrderDetAdapter(){
		commonlistview.setAdapter(new BillReturnMoneyAdapter(this, lists));
	}
	

	@Override
	public void onRegisterViewAction() {
		
		// The back button is the only view given a listener.
		charging_back.setOnClickListener(this);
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
 		// Requests a garbage collection each time the activity pauses.
 		System.gc();
 	}

}
