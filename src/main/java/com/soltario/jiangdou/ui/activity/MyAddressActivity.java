/*
 * Lists the user's saved delivery addresses and lets them add, edit, delete or pick one. What a
 * tap or back does depends on the "inMyAddress" mode string taken from the launching intent.
 * onInitView reads the mode and starts the GET_USER_ADDRESS fetch, whose callback replaces lists
 * and builds a new adapter. The fetch, delete and set-default requests each run through a
 * CommonTask whose callback closes the shared loading dialog. Picking modes place the chosen
 * address in an Intent, pass it to setResult with code RESULT_1 and finish. A return from
 * AddAddressActivity under that request code triggers a refetch.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.MyAddressAdapter;
import com.soltario.jiangdou.adapter.listener.OnDataListener;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.AddressData;
import com.soltario.jiangdou.model.AddressResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.ui.fragment.SuperSendFragment;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能： 地址管理
 *  增、删、改、查 收获地址
 */
public class MyAddressActivity extends BaseActivity implements
		View.OnClickListener, MyAddressAdapter.Callback{

	/**
	 * All three requests share this dialog. Each one shows it before executing and closes and
	 * disables it in its callback, whatever the outcome.
	 */
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	private ImageView charging_back; // 后退
	private RelativeLayout rechargeTopRel1; // 主界面
	private LinearLayout linAddAddress; // 添加新地址
	private CommonListView searchListview; // 查询后的地址
	private MyAddressAdapter adapter; // 适配器
	private AddressData addressData;
	/**
	 * A successful fetch replaces this list wholesale, and a successful delete shrinks it in
	 * place. Row positions from the list view are used as indexes into it.
	 */
	private List<AddressResultData> lists = new ArrayList<AddressResultData>();
	private LinearLayout recharge_top_lin1;
	private LinearLayout currentLocation;
	/**
	 * Mode "0" only manages addresses. "1" returns a pick to FillBillActivity, "2" to
	 * SuperSendFragment and "3" to SpecialSaleFragment. "4" sets the result for FillBillActivity
	 * directly.
	 */
	private String inMyAddress="0";
	/**
	 * The address last tapped in modes 1 to 4, and the payload of every return helper. It stays
	 * null until such a tap.
	 */
	private AddressResultData addressResData;
	/**
	 * Only returnSpecialSale sends this value. It becomes true when back is pressed in mode 3 with
	 * an empty list.
	 */
	private Boolean isLocation = false;
	/**
	 * Used both as the request code for AddAddressActivity and as the result code given to
	 * setResult.
	 */
	private static final int RESULT_1 = 1;
	boolean is_add_address=false;

	/**
	 * Bundle key under which an existing AddressResultData is handed to AddAddressActivity for
	 * editing.
	 */
	public static final String SER_START = "com.soltario.jiangdou";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_address);

		// When offline, no view is bound, no listener is registered and no fetch starts, so the
		// layout shows with no addresses.
		if (!HttpUtils_2.isConnect(MyAddressActivity.this)) {
			new ToastUtils(MyAddressActivity.this)
					.showToast("网络不可用，请检查网络是否连接！");
		} else {
			onBindView();
			onInitView();
			onRegisterViewAction();
		}

	}

	@Override
	public void onBindView() {
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		searchListview = (CommonListView) findViewById(R.id.search_listview);
		linAddAddress = (LinearLayout) findViewById(R.id.lin_add_address);
		charging_back = (ImageView) findViewById(R.id.charging_back);
		recharge_top_lin1 = (LinearLayout) findViewById(R.id.recharge_top_lin1);
		currentLocation = (LinearLayout) findViewById(R.id.current_location);
		searchListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// These globals are set on every tap, even in mode "0", where the tap only makes
				// the address the default.
				MainApplication.Is_Shopcar_into=2;
				MainApplication.isIn = 1;
				MySharePreferenceHelper.setLast_login_statue("2");
				// In mode "0" a tap only makes that row the default, and the screen stays open.
				if (inMyAddress.equals("0")) {
					updateDefaultUserAddress(String.valueOf(lists.get(position).id));
				} else if (inMyAddress.equals("1")) { 
							addressResData = lists.get(position);
							// Mode 1 has three outcomes. If the shop has a non-empty id, the
							// address is accepted; a null id also counts, since "".equals(null) is
							// false. If a shop is present with an empty id, a toast is shown and
							// the screen stays. If there is no shop at all, the address opens in
							// the editor, and the refetch on return shows the changes.
							if (addressResData.getShopVO() != null
									&& !"".equals(addressResData.getShopVO()
											.getShop_id())) {
								MySharePreferenceHelper.setDutirc_time(addressResData.shopVO.getDistribution_time());
								updateDefaultUserAddress(String.valueOf(addressResData.id));
								returnFillBill();
							} else if (addressResData.getShopVO() != null
									&& "".equals(addressResData.getShopVO()
											.getShop_id())) {
								Toast.makeText(MyAddressActivity.this, "该地址未绑定店铺!",
										Toast.LENGTH_SHORT).show();
							}
							else {
								Intent intent = new Intent(
										MyAddressActivity.this,
										AddAddressActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("single", "2");
								bundle.putSerializable(SER_START, addressResData);
								intent.putExtras(bundle);
								startActivityForResult(intent, RESULT_1);
							}
					
				} else if(inMyAddress.equals("2") ){

										addressResData = lists.get(position);
										// Unlike mode 1, both a null shop and an empty shop id
										// lead to the editor here.
										if (addressResData.getShopVO() != null
												&& !"".equals(addressResData.getShopVO()
														.getShop_id())) {
											MySharePreferenceHelper.setDutirc_time(addressResData.shopVO.getDistribution_time());
											updateDefaultUserAddress(String.valueOf(addressResData.id));
											returnSuperSend();
										} else {
											Intent intent = new Intent(MyAddressActivity.this,AddAddressActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("single", "2");
											bundle.putSerializable(SER_START,addressResData);
											intent.putExtras(bundle);
											startActivityForResult(intent,RESULT_1);
										}
					
				} else if(inMyAddress.equals("3")){
										// The basket is cleared and "qingli" broadcast before the
										// address is checked. So even a tap that opens the editor
										// has already emptied the basket.
										SingletonEnumBasket.instance
												.clearBasket(MyAddressActivity.this);// 清除购物车
										sendBroadcast(new Intent("qingli"));
										addressResData = lists.get(position);
										if (addressResData.getShopVO() != null
												&& !"".equals(addressResData
														.getShopVO().getShop_id())) {
											MySharePreferenceHelper.setDutirc_time(addressResData.shopVO.getDistribution_time());
											updateDefaultUserAddress(String.valueOf(addressResData.id));
											MainApplication.shop_down = 2;
											returnSpecialSale();
										} else {
											Intent intent = new Intent(MyAddressActivity.this,AddAddressActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("single", "2");
											bundle.putSerializable(SER_START,addressResData);
											intent.putExtras(bundle);
											startActivityForResult(intent,RESULT_1);
										}
								
							
					} else if(inMyAddress.equals("4")){
							
										addressResData = lists.get(position);
										// Mode 4 checks only that a shop is present. An empty shop
										// id is still accepted, and the result is built inline
										// with the same key returnFillBill uses.
										if (addressResData.getShopVO() != null) {
											MySharePreferenceHelper.setDutirc_time(addressResData.shopVO.getDistribution_time());
											updateDefaultUserAddress(String.valueOf(addressResData.id));
											MainApplication.shop_down = 2;
											Intent intent = new Intent(MyAddressActivity.this,
													FillBillActivity.class);
											Bundle bundle = new Bundle();
											bundle.putSerializable("addressResData",
													addressResData);
											intent.putExtras(bundle);
											setResult(RESULT_1, intent);
											finish();
										} else {
											Intent intent = new Intent(
													MyAddressActivity.this,AddAddressActivity.class);
											Bundle bundle = new Bundle();
											bundle.putString("single", "2");
											bundle.putSerializable(SER_START,addressResData);
											intent.putExtras(bundle);
											startActivityForResult(intent,
													RESULT_1);
										}
									}
				
			}
		});

	}

	@Override
	public void onInitView() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Replaces the default "0" with the caller's mode when the intent carries extras.
				inMyAddress = bundle.getString("inMyAddress");
			}
		}
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
		getUserAddress();
		// The current-location entry is shown only in mode "3".
		if("3".equals(inMyAddress)){
			currentLocation.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onRegisterViewAction() {
		linAddAddress.setOnClickListener(this);
		charging_back.setOnClickListener(this);
		recharge_top_lin1.setOnClickListener(this);
	}

	/**
	 * 获取用户收获地址接口
	 */

	private void getUserAddress() {
		loadingDialog.showLoadingDialog(this);
		String user_id = String.valueOf(MySharePreferenceHelper.getUserId());
		CommonTask task = new CommonTask(this, MyAddressActivity.this);
		String[] params = { "GET_USER_ADDRESS", user_id };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String result) {

				if (isSuccess) {

					// Each successful fetch builds a fresh adapter over the new list instead of
					// notifying the old one. A failed fetch leaves the previous list and adapter
					// in place.
					addressData = JsonParser.parseData(result,
							AddressData.class);

					lists = addressData.results;

					getAddressAdapter();
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});

		task.execute(params);
	}

	/**
	 * 删除用户收获地址接口
	 */
	private void deleteAddress(String address_id, final int position) {
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, MyAddressActivity.this);
		String[] params = { "DELETE_ADDRESS", address_id };

		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String result) {

				if (isSuccess) {
					// The position is the one captured when delete was tapped. For example,
					// confirming on row 2 sends that row's id, and on success index 2 is removed
					// and the list redrawn.
					lists.remove(position);
					adapter.notifyDataSetChanged();
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});

		task.execute(params);

	}

	/**
	 * 用户默认地址更新接口
	 */
	private void updateDefaultUserAddress(String address_id) {
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, MyAddressActivity.this);
		String[] params = { "UPDATE_DEF_ADDRESS",
				String.valueOf(MySharePreferenceHelper.getUserId()), address_id };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String result) {
				if(isSuccess){
					// The toast appears only in mode "0". The other modes call this and then leave
					// the screen at once.
					if(inMyAddress.equals("0")){
						new ToastUtils(MyAddressActivity.this).showToast("默认地址更新成功!");
					}
				
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});

		task.execute(params);
	}

	// 设置地址适配器
	private void getAddressAdapter() {
		adapter = new MyAddressAdapter(this, lists, this);
		searchListview.setAdapter(adapter);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.charging_back:
			// Back sends the current addressResData to the caller of modes 1 to 3. Modes 0 and 4
			// just close the screen.
			if(inMyAddress.equals("1")){
				returnFillBill();
			}else if(inMyAddress.equals("2")){
				returnSuperSend();
			}else if(inMyAddress.equals("3")){
				if(lists!=null){
					// With no saved address in mode 3, the login status, Is_Shopcar_into and
					// shop_down are all reset to 1 and the basket is cleared. isLocation becomes
					// true, so returnSpecialSale reports isLocation true with a null address.
					if(lists.size()==0  ){
						MySharePreferenceHelper.setLast_login_statue("1");
						MainApplication.Is_Shopcar_into=1;
						isLocation=true;
						MainApplication.shop_down = 1;
						sendBroadcast(new Intent("qingli"));
						SingletonEnumBasket.instance.clearBasket(MyAddressActivity.this);//清除购物车
						isLocation=true;
					}
				}
				returnSpecialSale();
			}else if(inMyAddress.equals("0")){
				MyAddressActivity.this.finish();
			}else{
				MyAddressActivity.this.finish();
			}
			break;
		case R.id.recharge_top_lin1:
			// In mode "0" a tap on the top bar does nothing.
			if(inMyAddress.equals("0")){
				
			}else{
				// Other modes clear the basket and return addressResData, possibly null, with
				// isLocation true, using the same key as the return helpers.
				isLocation=true;
				sendBroadcast(new Intent("qingli"));
				SingletonEnumBasket.instance.clearBasket(MyAddressActivity.this);//清除购物车
				Intent intent =new Intent(MyAddressActivity.this,SuperSendFragment.class);
				Bundle bundle = new Bundle();
				 bundle.putSerializable("addressResData", addressResData);
				 bundle.putBoolean("isLocation", true);
				 intent.putExtras(bundle);
				 setResult(RESULT_1, intent);
				 MyAddressActivity.this.finish();
			}
			
			break;
		case R.id.lin_add_address:
			// Adding needs a network. The editor opens with "single" set to "1" and no address,
			// unlike the edit paths, which send "2" plus the address.
			if (!HttpUtils_2.isConnect(MyAddressActivity.this)) {
				new ToastUtils(MyAddressActivity.this)
						.showToast("网络不可用，请检查网络是否连接！");
			} else {
				Intent intent = new Intent(this, AddAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("single", "1");
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_1);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void deleteClick(final int address_id, final int position) {
		// Deletion runs only from the dialog's submit button. Dismissing the dialog any other way
		// leaves the address in place.
		final CommonDialog dialog = new CommonDialog(this);
		dialog.setMessage("是否删除收获地址？");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteAddress(String.valueOf(address_id), position);
				dialog.dismiss();
			}
		});
		dialog.setSubmitButtonText(StringUtils.getString(R.string.ok));
		dialog.show();
	}


	@Override
	public void updateClick(int address_id, AddressResultData addrResData) {
		try {
			// Opens the same editor as a tap on an address without a shop: "single" is "2" and the
			// row's data goes under SER_START.
			Intent intent = new Intent(this, AddAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("single", "2");
			bundle.putSerializable(SER_START, addrResData);
			intent.putExtras(bundle);
			startActivityForResult(intent, RESULT_1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// The result code is not checked, so even a cancelled add or edit refetches the whole
		// list.
		case RESULT_1:
			is_add_address=true;
			getUserAddress();
			break;

		default:
			break;
		}
	}

	private void returnFillBill() {
		// The intent's target class is never started. setResult only hands this intent back to the
		// caller as result data, with no isLocation flag here.
		Intent intent = new Intent(MyAddressActivity.this, FillBillActivity.class);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("addressResData", addressResData);
		 intent.putExtras(bundle);
		 setResult(RESULT_1, intent);
		 MyAddressActivity.this.finish();
	}
	private void returnSuperSend() {
		// Same as returnFillBill, but with isLocation fixed to false for SuperSendFragment.
		Intent intent = new Intent(MyAddressActivity.this, SuperSendFragment.class);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("addressResData", addressResData);
		 bundle.putBoolean("isLocation", false);
		 intent.putExtras(bundle);
		 setResult(RESULT_1, intent);
		 MyAddressActivity.this.finish();
	}
	private void returnSpecialSale() {
		// isLocation carries the field's value, which is true only after the empty-list back path
		// in mode 3.
		Intent intent = new Intent(MyAddressActivity.this, SpecialSaleFragment.class);
		 Bundle bundle = new Bundle();
		 bundle.putSerializable("addressResData", addressResData);
		 bundle.putBoolean("isLocation", isLocation);
		 intent.putExtras(bundle);
		 setResult(RESULT_1, intent);
		 MyAddressActivity.this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same mode rules as the back button. Other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(inMyAddress.equals("1")){
				returnFillBill();
			}else if(inMyAddress.equals("2")){
				returnSuperSend();
			}else if(inMyAddress.equals("3")){
				if(lists!=null){
					if(lists.size()==0  ){
						MySharePreferenceHelper.setLast_login_statue("1");
						MainApplication.Is_Shopcar_into=1;
						isLocation=true;
						MainApplication.shop_down = 1;
						sendBroadcast(new Intent("qingli"));
						SingletonEnumBasket.instance.clearBasket(MyAddressActivity.this);//清除购物车
						isLocation=true;
					}
				}
				returnSpecialSale();
			}else if(inMyAddress.equals("0")){
				MyAddressActivity.this.finish();
			}else{
				MyAddressActivity.this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		// Asks the VM to run garbage collection each time the screen is paused; the VM may ignore
		// the request.
		super.onPause();
		System.gc();
	}

	public static OnDataListener ondataListener;

}
