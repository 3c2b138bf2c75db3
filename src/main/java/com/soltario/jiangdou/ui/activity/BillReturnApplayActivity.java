/*
 * Lets the user choose how many units of each item in an order to return, shows the refund amount
 * the server computes for that choice, and submits the return request. On open it reads order_id
 * from the intent extras and requests the returnable items, which fill the grid through
 * BillReturnApplayAdapter. The adapter calls back into click() whenever the selection changes.
 * That call rebuilds the JSON list of chosen items and asks the server for the refund, storing it
 * in back_price. Submitting needs both a computed price and at least one chosen item, so click()
 * must have run successfully before img_submit can send anything.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BillReturnApplayAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.BackGoodsApplayData;
import com.soltario.jiangdou.model.BackGoodsApplayRsultData;
import com.soltario.jiangdou.model.CalBackPriceData;
import com.soltario.jiangdou.model.DetailRsultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.GridListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter's Callback so that quantity changes in the grid reach click().
 */
public class BillReturnApplayActivity extends BaseActivity implements View.OnClickListener,BillReturnApplayAdapter.Callback{
	
	private RelativeLayout rechargeTopRel1;//布局
	private GridListView listviewGrid;
	private RelativeLayout relReturnMoneyReson;
	private ImageView img_radion_1;
	private ImageView img_radion_2;
	private TextView money_1;
	private ImageView img_submit;
	private ImageView charging_back;
	
	/**
	 * Replaced as a whole by the server results, and the adapter is built on this list. click()
	 * reads each row's current return count from it.
	 */
	private List<BackGoodsApplayRsultData> lists = new ArrayList<BackGoodsApplayRsultData>();
	
	private TextView backReason;
	private EditText Remark;
	private String order_id;
	private String back_price;
	/**
	 * JSON array with one entry of detail_id and number per row whose return count is nonzero. It
	 * is sent unchanged to both the price request and the submit request.
	 */
	private String detailData = "";
	/**
	 * Cleared and refilled on every click(); if it is empty, submitting is refused.
	 */
	private List<DetailRsultData> _delist = new ArrayList<DetailRsultData>();
	/**
	 * Defaults to "1", the same value as the first option, even before either radio image is
	 * tapped.
	 */
	private String type = "1";
	
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_return_applay);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override  
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout)findViewById(R.id.recharge_top_rel1);
		listviewGrid = (GridListView)findViewById(R.id.listview_grid);
		relReturnMoneyReson = (RelativeLayout)findViewById(R.id.rel_return_money_reson);
		img_radion_1 = (ImageView)findViewById(R.id.img_radion_1);
		img_radion_2 = (ImageView)findViewById(R.id.img_radion_2);
		money_1 = (TextView)findViewById(R.id.money_1);
		img_submit = (ImageView)findViewById(R.id.img_submit);
		backReason = (TextView)findViewById(R.id.back_reason);
		Remark = (EditText)findViewById(R.id.remark);
		charging_back = (ImageView)findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		
		Intent intent = getIntent();
		if(intent != null){
			Bundle bundle = intent.getExtras();
		    if(bundle != null){
		    	order_id = bundle.getString("order_id");
		    	// The item request is made only when extras exist; otherwise order_id stays null
		    	// and the grid stays empty.
		    	getBackGoodsApply(order_id);
		    }
		}
		// Giving focus to the top layout keeps it off the remark EditText when the screen opens.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
		
	}

	@Override
	public void onRegisterViewAction() {
		
		relReturnMoneyReson.setOnClickListener(this);
		img_radion_1.setOnClickListener(this);
		img_radion_2.setOnClickListener(this);
		img_submit.setOnClickListener(this);
		charging_back.setOnClickListener(this);
		
	}
	
	private void getBackGoodsApply(String _order_id){
		
		loadingDialog.showLoadingDialog(this);
		
		
		CommonTask task = new CommonTask(this, this);
		// The first string names the request kind, and the rest are its arguments in the order
		// CommonTask receives them.
		String[] params = new String[] { "BACK_GOODS_APPLAY", _order_id};
		// The activity's own loadingDialog is shown instead of the task's progress dialog.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					
					BackGoodsApplayData baGoodsAppData = JsonParser.parseData(data, BackGoodsApplayData.class);
					// On failure this is skipped, so lists keeps its earlier content and no
					// adapter is set.
					lists = baGoodsAppData.results;
					
					//返回适配器
					getBackGoodsApplayAdapter();
					
				}
				
				//等待框消失
				loadingDialog.closeLoadingDialog();
				// The dialog is closed whether the request succeeded or failed.
				loadingDialog.disableDialog(true);
                
			}
		});
		task.execute(params);
	}
	
	private void getBackGoodsApplayAdapter(){
		// A new adapter is built on each call, with this activity passed as its callback.
		listviewGrid.setAdapter(new BillReturnApplayAdapter(BillReturnApplayActivity.this, lists, this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//关闭页面
			case R.id.charging_back:
				finish();
				break;
			
			//退货选择
			case R.id.img_radion_1:
				 img_radion_1.setSelected(true);
				 img_radion_2.setSelected(false);
				 type = "1";
                 break;
                 
            case R.id.img_radion_2:
            	 img_radion_1.setSelected(false);
				 img_radion_2.setSelected(true);
				 type = "2";
                 break;
                 
            //提交申请       
            case R.id.img_submit:
            	addBackGoods();
                 break;
			
		}
	}

    
    @Override
	public void click() {
		
    	// Rebuilt from scratch each time. For example, rows with return counts 0, 2 and 1 give a
    	// _delist of two entries, with numbers 2 and 1.
    	detailData = "";
		_delist.clear();
		for(int i = 0;i<lists.size();i++){
			if(lists.get(i).getRetNumber() != 0){
				DetailRsultData detialResultData = new DetailRsultData();
				detialResultData.setDetail_id(lists.get(i).detailId);
				detialResultData.setNumber(lists.get(i).getRetNumber());
				_delist.add(detialResultData);
			}
		}     	
    	
    	Gson gson = new Gson();
		// When no row has a count, Gson writes "[]" and the price request is still sent.
		detailData = gson.toJson(_delist);
		
		//计算退款金额
    	calculationBackPrice();
    	
	}
	
	//计算退款金额
    private void calculationBackPrice(){
    	loadingDialog.showLoadingDialog(this);
    	//调用AsyncTask类
    	CommonTask task = new CommonTask(this, this);
    	String[] params = new String[] { "CAL_BACK_PRICE", detailData, order_id};
    	task.setShowProgressDialog(false);
    	task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					CalBackPriceData calBackpriceData = JsonParser.parseData(data, CalBackPriceData.class);
			        // Kept as a string because it goes straight into the submit parameters. It is
			        // only updated on success, so a failed request leaves the previous price.
			        back_price = String.valueOf(calBackpriceData.backPrice);
			        
			        money_1.setText(String.valueOf(calBackpriceData.backPrice));
				
				}
			    //等待框消失
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
		
      }
    
    //提交申请
    private void addBackGoods(){
    	
    	// back_price is null until the first successful price request. If the user later sets
    	// every count back to zero, back_price is still set but _delist is empty, so the toast is
    	// shown.
    	if(back_price == null || _delist.isEmpty()){
    		new ToastUtils(BillReturnApplayActivity.this).showToast("请选择退货商品");
    		return;
    	}
    	
    	loadingDialog.showLoadingDialog(this);//正在加载
    	
    	// The user id comes from shared preferences rather than from the intent.
    	String user_id = String.valueOf(MySharePreferenceHelper.getUserId());
    	String back_reason = backReason.getText().toString();
    	String remark = Remark.getText().toString();
    	
		//调用AsyncTask类
    	CommonTask task = new CommonTask(this, this);
    	// Order matters: user, order, reason, price, remark, option type, then the item JSON.
    	String[] params = new String[] { "ADD_BACK_GOODS", user_id, order_id, back_reason, back_price, remark, type, detailData};
    	task.setShowProgressDialog(false);
    	task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					
					// On success only a toast is shown, and the screen stays open.
					new ToastUtils(BillReturnApplayActivity.this).showToast("退货成功");
				}
				
				//等待框消失
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
				
			}
		});
		task.execute(params);
    	
    }
    
    @Override
 	protected void onPause() {
 		super.onPause();
 		// Requests a garbage collection each time the activity pauses.
 		System.gc();
 	}
	
	

}
