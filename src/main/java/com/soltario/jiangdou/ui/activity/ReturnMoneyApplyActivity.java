/*
 * Collects and submits a refund request for one order. onInitView reads order_id, back_price and
 * isFlag from the intent extras and shows the amount. The reason row opens RetMoneyBillDialog,
 * which returns the chosen text through click() into backReason. The submit row sends
 * "ADD_BACK_ORDER" with the reason and remark. The back icon, the hardware back key and a
 * successful submission all leave through returnParentView. That method sets result code 1 with
 * isBackOrder, and adds back_id when isFlag is true.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.OrderResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.dialog.RetMoneyBillDialog;

/**
 * 申请退款
 */
public class ReturnMoneyApplyActivity extends BaseActivity implements
		View.OnClickListener, RetMoneyBillDialog.Callback {

	private RelativeLayout rel_return_bill_applay_1;
	private LinearLayout lin_return_applay;
	private TextView back_price_con;
	private TextView backPrice;
	private TextView backReason;
	private ImageView charging_back;
	private EditText remark;
	// 用于存放页面传递过来的参数
	private String order_id;
	private String back_price;
	/**
	 * Starts empty, so a result sent before a successful submission carries "" as back_id.
	 */
	private String back_id = "";
	/**
	 * The same result code is used on every exit path.
	 */
	private int RECODE_1 = 1;
	
	private Boolean isFlag = true;
	/**
	 * Becomes true only after the server accepts the submission.
	 */
	private Boolean isBackOrder = false;
	// 加载对话框
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_money_apply);
		this.onBindView();
		this.onInitView();
		this.onRegisterViewAction();
		
	}

	@Override
	public void onBindView() {

		rel_return_bill_applay_1 = (RelativeLayout) findViewById(R.id.rel_return_bill_applay_1);
		lin_return_applay = (LinearLayout) findViewById(R.id.lin_return_applay);
		back_price_con = (TextView) findViewById(R.id.back_price_con);
		backPrice = (TextView) findViewById(R.id.back_price);
		backReason = (TextView) findViewById(R.id.back_reason);
		remark = (EditText) findViewById(R.id.remark);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				order_id = bundle.getString("order_id");
				back_price = bundle.getString("back_price");
				// Bundle.getBoolean returns false when the key is missing. In that case extras
				// without "isFlag" select the BillDetailsActivity branch of returnParentView, even
				// though the field started as true.
				isFlag = bundle.getBoolean("isFlag");
				backPrice.setText("￥" + back_price);
				// With back_price "50" this shows "最多￥50,包含运费￥0". The shipping part is always
				// written as ￥0.
				back_price_con.setText("最多"+"￥" + back_price+"," +"包含运费"+"￥0");

			}

		}
	}

	@Override
	public void onRegisterViewAction() {

		rel_return_bill_applay_1.setOnClickListener(this);
		lin_return_applay.setOnClickListener(this);
		charging_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.charging_back:// 返回
			returnParentView();
			break;
		case R.id.rel_return_bill_applay_1:// 退货原因

			// The dialog gets the order id and this activity as its Callback. The reason it
			// selects arrives through click().
			RetMoneyBillDialog sign_user = new RetMoneyBillDialog(this,
					ReturnMoneyApplyActivity.this, order_id, this);
			sign_user.setTouchable(true);
			sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			break;

		case R.id.lin_return_applay:// 提交
			
			addBackOrder();
			break;
		}

	}

	/**
	 * 申请退货
	 */
	private void addBackOrder() {
		final String back_reason = backReason.getText().toString();
		String _remark = remark.getText().toString();
		// An empty remark is sent as a single space, so that slot of the params array never holds
		// an empty string.
		if (_remark.equals("")) {
			_remark = " ";
		}
		final String type = "1";
		loadingDialog.showLoadingDialog(this);
		final CommonTask task = new CommonTask(this,
				this);
		// The order is: action, order id, reason text, remark, then type "1".
		String[] params = new String[] { "ADD_BACK_ORDER", order_id,	// 订单id
				back_reason, _remark, type };								// 退货原因
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					OrderResultData orderResData = JsonParser.parseData(data,
							OrderResultData.class);
					// String concatenation turns the returned id into text, so 12 becomes "12". It
					// is sent back in the result bundle only when isFlag is true.
					back_id = orderResData.back_id + "";
					isBackOrder=true;
					// After a successful submission the activity finishes at once. The dialog
					// calls below still run.
					returnParentView();
				}
				// These run on both success and failure, so the loading dialog is always closed
				// after a response.
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);

			}
		});
		task.execute(params);
	}

	
	@Override
	public void click(String return_reson) {
		backReason.setText(return_reson);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is consumed so that leaving this way also sets the result, instead of
			// using the default finish with no result.
			returnParentView();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回上一级页面
	 */
	private void returnParentView(){
		// Both branches set the same result code and the isBackOrder flag. Only the isFlag branch
		// also carries back_id.
		if(isFlag){
			Intent intent =new Intent(this,BillDeliveryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isBackOrder", isBackOrder);
			bundle.putString("back_id", back_id);
			intent.putExtras(bundle);
			setResult(RECODE_1, intent);
		}else{
			Intent intent =new Intent(this,BillDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isBackOrder", isBackOrder);
			intent.putExtras(bundle);
			setResult(RECODE_1, intent);
		}
		finish();
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
}
