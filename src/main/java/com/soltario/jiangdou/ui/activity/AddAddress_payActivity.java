/*
 * Runs a screen for adding or editing a delivery address that is tied to a shop. The intent extra
 * "single" sets the mode: "1" adds an address prefilled from preferences, and "2" edits a
 * serialized AddressResultData. The user picks a city through AddressDialog, which calls back into
 * click. A spot comes back from SearchAddressActivity as PoiInfoData, whose province, city and
 * district a Baidu reverse geocode then fills in. A nearby-shop list sets shop_id. Save sends
 * ADD_ADDRESS or UPDATE_ADDRESS through CommonTask; after an add, the server's default address is
 * cached in preferences and returned to the caller with RESULT_1.
 */
package com.soltario.jiangdou.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.AddressDefData;
import com.soltario.jiangdou.model.AddressResultData;
import com.soltario.jiangdou.model.AroundShop;
import com.soltario.jiangdou.model.PoiInfoData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.BaiduMapUtil;
import com.soltario.jiangdou.utils.CheckUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.dialog.AddressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAddress_payActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener, AddressDialog.Callback{
	/**
	 * RESULT_1 is the result code that returnFillBill and the back-key handler pass to setResult.
	 */
	private static final int RESULT_1 = 1;
	private static final int RESULT_2 = 222;
	private static final int RESULT_3 = 333;
	private static final int RESULT_1_1_1 = 111;
	/**
	 * Request code for SearchAddressActivity, matched again in onActivityResult.
	 */
	private static final int RECODE_1 = 1;
	/**
	 * Mode flag read by onInitView, onClick and onKeyDown: "1" adds, "2" edits; it stays "1" when
	 * the intent carries no extras.
	 */
	private String single="1";
	/**
	 * Created in onCreate and released in onDestroy; its reverse-geocode answers arrive in
	 * onGetReverseGeoCodeResult.
	 */
	private GeoCoder mSearch = null; 
	/**
	 * Set only by onActivityResult from a search result. When non-null, updateAddress and the shop
	 * search take their location from it instead of addrResData.
	 */
	private PoiInfoData poiInfoData;//传递过来的poi地点信息
	private LinearLayout linLocation,linSave,lin_coordinate,lin_shangjia;
	private TextView textTitle,add_shangjia,addAddress,addCity;
	private EditText addName,addMobile,doorpLateNo;
	private ImageView charging_back;
	private String address_id;
	public static final String SER_START = "com.soltario.jiangdou";
	private AroundShop aroundShop;
	/**
	 * In edit mode this holds the address being edited. A POI pick replaces it with a fresh object
	 * holding only lat/lng, and getDefaultUserAddress replaces it with the server's default
	 * address, which returnFillBill sends back.
	 */
	private AddressResultData addrResData;
	/**
	 * Zero means no shop chosen. It is set from the edited address, from the shop list dialog, or
	 * in addAddress from the stored shop id.
	 */
	protected int shop_id;
	/**
	 * One loading dialog is shared by every request this screen makes.
	 */
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		onBindView();
		onInitView();
		onRegisterViewAction();
		// Clears the cached address on entry; getDefaultUserAddress writes it again after a
		// successful add.
		MySharePreferenceHelper.setAddress("");
		// The geocoder and its listener are set up here so that onActivityResult can start a
		// reverse geocode on it.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		Log.e("AddAddressActivity", "AddAddressActivity");
		
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE); 
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();//手机屏幕的高度
		// 按屏幕高度设置缩放比例
		if(height>1280&height<1600){
			MainApplication.bili = 1.3f;
		}else if(height>=1600&height<1920){
			MainApplication.bili = 1.5f;
		}else if(height>=1920){
			MainApplication.bili = 1.7f;
		}
		
	}
	
	
	 @Override
	 public void onBindView() {
		 linLocation = (LinearLayout)findViewById(R.id.lin_location);
		 textTitle = (TextView)findViewById(R.id.text_title);
		 addName = (EditText)findViewById(R.id.add_name);
		 addMobile =(EditText)findViewById(R.id.add_mobile);
		 addCity=(TextView)findViewById(R.id.add_city);
		 doorpLateNo = (EditText)findViewById(R.id.doorp_lateno);
		 addAddress = (TextView) findViewById(R.id.add_address);
		 linSave = (LinearLayout)findViewById(R.id.lin_save);
		 lin_coordinate=(LinearLayout) findViewById(R.id.lin_coordinate);
		 charging_back = (ImageView) findViewById(R.id.charging_back);
		 lin_shangjia = (LinearLayout) findViewById(R.id.lin_shangjia);
		 add_shangjia = (TextView) findViewById(R.id.add_shangjia);
	 }

	  
	 @Override
	 public void onInitView() {
		 Intent intent = getIntent();
			if(intent!=null){
				Bundle bundle = intent.getExtras();
				if(bundle!=null){
					single = bundle.getString("single");
					// Add mode: the city comes from the second comma-separated field of the stored
					// location, and the address from the first field of the other one. Example:
					// "P,C,D" puts "C" in addCity. Each stored string needs at least two fields,
					// or the index access throws.
					if(single.equals("1")){
						textTitle.setText("添加地址");
						String[] strings=MySharePreferenceHelper.getAddress_location().split(",");
						String[] s=MySharePreferenceHelper.getMyAddress_location().split(",");
						addCity.setText(s[1]);
						addAddress.setText(strings[0]);
						add_shangjia.setText(MySharePreferenceHelper.getShopName());
						addMobile.setText(MySharePreferenceHelper.getPhone_num());
					}else if(single.equals("2")){
						textTitle.setText("修改地址");
						address_id = bundle.getString("address_id");
						// The address to edit travels serialized, as for AddAddressActivity.
						addrResData = (AddressResultData) bundle.getSerializable(AddAddressActivity.SER_START);
						// The id inside the serialized record replaces the "address_id" string
						// read just above.
						address_id = String.valueOf(addrResData.id);
						aroundShop = addrResData.getShopVO();
						shop_id = aroundShop.getShop_id();
						
						addName.setText(addrResData.name);
						addMobile.setText(addrResData.mobile);
						addCity.setText(addrResData.city);
						doorpLateNo.setText(addrResData.doorplateNo);
						addAddress.setText(addrResData.address);
						add_shangjia.setText(aroundShop.getShop_name());
						
					}
					
				}
			}
			// The listener is attached only after the prefill above, so filling the fields on
			// entry never clears them.
			addCity.addTextChangedListener(new TextWatcher(){
				String old_address; 
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// Keeps the text from before the edit so afterTextChanged can tell a real city
					// change from a rewrite with the same value.
					old_address = s.toString();
					Log.e("old_address", "old_address:"+old_address);
				}
				@Override
				public void afterTextChanged(Editable s) {
					Log.e("s.toString()", "s.toString():"+s.toString());
					// A changed city makes the street address and doorplate stale, so both are
					// cleared. Example: "C" to " C " keeps them because of the trim, while "C" to
					// "E" clears them.
					if(!old_address.trim().equals(s.toString().trim())){
						addAddress.setText("");
						doorpLateNo.setText("");
					}
					
				}});
	 }
	 
	 /**
	  * Sends UPDATE_DEF_ADDRESS with the user id and address id. It reloads the default address
	  * whatever the outcome, since isSuccess is not checked.
	  */
	 private void updateDefaultUserAddress(String address_id) {
			loadingDialog.showLoadingDialog(this);
			CommonTask task = new CommonTask(this, this);
			String[] params = new String[] { "UPDATE_DEF_ADDRESS",String.valueOf(MySharePreferenceHelper.getUserId()),address_id}; // 参数
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				@Override
				public void onResult(boolean isSuccess, String _result) {
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);
					getDefaultUserAddress();
					
				}
			});
			task.execute(params);
	}
	 
	 /**
	  * Fetches the user's default address. Only a successful response with non-null results
	  * updates the cached location and closes the screen through returnFillBill; otherwise the
	  * screen stays open. The loading dialog is closed in both cases.
	  */
	 public void getDefaultUserAddress(){
		 loadingDialog.showLoadingDialog(this);
			CommonTask task = new CommonTask(this, this);
			String[] params = new String[] { "GET__DEF_USER_ADDRESS",String.valueOf(MySharePreferenceHelper.getUserId())}; // 参数
			task.setShowProgressDialog(false);
			
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
				@Override
				public void onResult(boolean isSuccess, String _result) {
					if (isSuccess) {
						AddressDefData addressDefData = JsonParser.parseData(_result, AddressDefData.class);
						
						addrResData = addressDefData.results;
						if(addrResData!=null&&addressDefData.results!=null){
							MySharePreferenceHelper.setCityName(addressDefData.results.cityName);
							// Stored as "province,city,district". Example: "P", "C", "D" give
							// "P,C,D".
							MySharePreferenceHelper.setMyAddress(addressDefData.results.province+","+addressDefData.results.city+","+addressDefData.results.cityName);
							MySharePreferenceHelper.setAddress(addressDefData.results.address);
							MySharePreferenceHelper.setLat(addressDefData.results.lat);
							MySharePreferenceHelper.setLng(addressDefData.results.lng);
							// Flags that a saved address now exists in preferences.
							MySharePreferenceHelper.setIsMoAddress(true);
							returnFillBill();
						}
					
					}
					
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);

				}
			});
			task.execute(params);
	 }
	 
	 private void returnFillBill(){
		 // The intent only carries the result back to the caller, so naming FillBillActivity in it
		 // starts nothing.
		 Intent intent = new Intent(this,FillBillActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("addressResData", addrResData);
			intent.putExtras(bundle);
			// The caller reads the address under the "addressResData" key with RESULT_1.
			setResult(RESULT_1, intent);
			finish();
	 }
	 @Override
	 public void onRegisterViewAction() {
		 linLocation.setOnClickListener(this);
		 linSave.setOnClickListener(this);
		 lin_coordinate.setOnClickListener(this);
		 addMobile.setOnClickListener(this);
		 charging_back.setOnClickListener(this);
		 lin_shangjia.setOnClickListener(this);
	 }
	 //直接保存布置地址
	 private void addAddress_s(){
		 	String user_id = String.valueOf(MySharePreferenceHelper.getUserId());
			String name = addName.getText().toString();
			String mobile = addMobile.getText().toString();
			String city = addCity.getText().toString();
			String doorplateNo = doorpLateNo.getText().toString();
			String address = addAddress.getText().toString();
			if(shop_id==0){
				new ToastUtils(this).showToast("商铺不能为空！");
			}else{
				if(CheckUtils.checkAddOrUpdateAddress(this, name, mobile, city, addAddress.getText().toString())){
					
					city = poiInfoData.getCity();
					String cityName =poiInfoData.getCityName();
					String province = poiInfoData.getProvince();
					String lat = String.valueOf(poiInfoData.lat);
					String lng = String.valueOf(poiInfoData.lng);
					
					loadingDialog.showLoadingDialog(this);
					CommonTask task = new CommonTask(this, this);
					// Order the server task expects: action, user, name, mobile, city, doorplate,
					// address, district, province, lat, lng, shop. updateAddress uses the same
					// order with the address id in place of the user id.
					String[] params = new String[] { "ADD_ADDRESS",user_id,name,mobile,city,doorplateNo,address,cityName,province,lat,lng,shop_id+"" }; // 参数
					task.setShowProgressDialog(false);
					task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
						@Override
						  public void onResult(boolean isSuccess, String _result) {
						   if (isSuccess) {
							   // On success the new default address is fetched and returned to the
							   // caller; on failure only the dialog closes.
							   getDefaultUserAddress();
						   }
						 loadingDialog.closeLoadingDialog();
						 loadingDialog.disableDialog(true);
						  }
						 });
					task.execute(params); 
					//请求网络进行地址添加
				}
			}
			
	 }

	 
	 /**
	  * Save path while hasshow is false, when the user kept the preset location. Province, city
	  * and district come from fields 0, 1 and 2 of the stored location: "P,C,D" gives province P,
	  * city C, district D. Coordinates come from the stored location fix.
	  */
	 private void addAddress(){
		 	String user_id = String.valueOf(MySharePreferenceHelper.getUserId());
			String name = addName.getText().toString();
			String mobile = addMobile.getText().toString();
			addCity.getText().toString();
			String ads = MySharePreferenceHelper.getMyAddress_location();
			String[] adresStrings = ads.split(",");
			
			String city = adresStrings[1];
			String province = adresStrings[0];
			String cityName = adresStrings[2];
			String doorplateNo = doorpLateNo.getText().toString();
			String address = addAddress.getText().toString();
			if(CheckUtils.checkAddOrUpdateAddress(this, name, mobile, city, addAddress.getText().toString())){
				
					String lat = String.valueOf(MySharePreferenceHelper.getLocLat());
					String lng = String.valueOf(MySharePreferenceHelper.getLocLng());
				
				loadingDialog.showLoadingDialog(this);
				CommonTask task = new CommonTask(this, this);
				// Falls back to the stored shop id; a non-numeric stored value makes parseInt
				// throw NumberFormatException.
				if(shop_id==0){
					shop_id = Integer.parseInt(MySharePreferenceHelper.getShopId());
				}
				String[] params = new String[] { "ADD_ADDRESS",user_id,name,mobile,city,doorplateNo,address,cityName,province,lat,lng,shop_id+"" }; // 参数
				task.setShowProgressDialog(false);
				task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
					@Override
					  public void onResult(boolean isSuccess, String _result) {
					   if (isSuccess) {
						try {
							JSONObject jsonObj = new JSONObject(_result);
							// Only a response carrying an integer "address_id" reaches
							// getDefaultUserAddress; otherwise JSONException is caught and the
							// screen stays open.
							int address_id = jsonObj.getInt("address_id");
							getDefaultUserAddress();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					   						
					   }
					 loadingDialog.closeLoadingDialog();
					 loadingDialog.disableDialog(true);
					  }
					 });
				task.execute(params); 
				//请求网络进行地址添加
			}
			
	 }
	 
	 /**
	  * Edit save. A freshly picked POI takes precedence over the stored record for region and
	  * coordinates. On success it just finishes without result data, unlike the add paths.
	  */
	 private void updateAddress(String address_id){
		 
			String name = addName.getText().toString();
			String mobile = addMobile.getText().toString();
			String doorplateNo = doorpLateNo.getText().toString();
			String address = addAddress.getText().toString();
			String city;
			String cityName;
			String province;
			String lat;
			String lng;
			if(poiInfoData!=null){
				 cityName =poiInfoData.getCityName();
				 province = poiInfoData.getProvince();
				 city = poiInfoData.getCity();
				 lat = String.valueOf(poiInfoData.lat);
				 lng = String.valueOf(poiInfoData.lng);
			}else{
				 cityName =addrResData.cityName;
				 province = addrResData.province;
				 city = addrResData.city;
				 lat = String.valueOf(addrResData.lat);
				 lng = String.valueOf(addrResData.lng);
			}
			
			if(CheckUtils.checkAddOrUpdateAddress(this, name, mobile, city, addAddress.getText().toString())){
				loadingDialog.showLoadingDialog(this);
				CommonTask task = new CommonTask(this, this);
				String[] params = new String[] { "UPDATE_ADDRESS",address_id,name,mobile,city,doorplateNo,address,cityName,province,lat,lng,shop_id+"" }; // 参数
				task.setShowProgressDialog(false);
				task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
					@Override
					  public void onResult(boolean isSuccess, String _result) {
					   if (isSuccess) {
						finish();
					   }
					 loadingDialog.closeLoadingDialog();
					 loadingDialog.disableDialog(true);
					  }
					 });
				task.execute(params);
			}
	 }

	 /**
	  * False until the user confirms the warning dialog once through the location, coordinate or
	  * shop button. After that, those buttons skip the dialog and save uses addAddress_s instead
	  * of addAddress.
	  */
	 boolean hasshow=false;
	@Override
	public void onClick(View v) {
		// The warning dialog is built on every click, but only the location, coordinate and shop
		// cases show it.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_jinggao, null);
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		TextView tv_queren = (TextView) view.findViewById(R.id.tv_queren);
		TextView tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
			switch (v.getId()) {
			case R.id.charging_back:
				finish();
				break;
			case R.id.lin_save:
				// Save checks connectivity first, then that a shop name is shown, then dispatches
				// by mode.
				if(!HttpUtils_2.isConnect(this)){
					new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				}else{
					if(TextUtils.isEmpty(add_shangjia.getText())){
							new ToastUtils(this).showToast("请选择商家");
					}else{
						if(single.equals("1")){
							if(hasshow==true){
								addAddress_s();
							}else{
								addAddress();	
							}
						}else if(single.equals("2")){
							//请求网络进行地址的更新
							updateAddress(address_id);
						}
					}
				}
				break;
			case R.id.lin_location:
				tv_queren.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						dialog.cancel();
						// The chosen city returns through click, and the watcher then clears
						// address and doorplate if the city changed.
						AddressDialog sign_user = new AddressDialog(AddAddress_payActivity.this,AddAddress_payActivity.this,addCity,AddAddress_payActivity.this);
						sign_user.setTouchable(true);
						sign_user.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
						hasshow=true;
						// Clearing the shop name blocks saving at the empty-shop check until a
						// shop is picked again; shop_id keeps its old value until then.
						addAddress.setText("");
						add_shangjia.setText("");
					}
				});
				tv_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						dialog.cancel();
					}
				});
				dialog.setView(view);
				if(hasshow==true){
					AddressDialog sign_user = new AddressDialog(this,this,addCity,AddAddress_payActivity.this);
					sign_user.setTouchable(true);
					sign_user.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
					hasshow=true;
				}else{
					dialog.show();
				}
				break;
			case R.id.lin_coordinate:
				tv_queren.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						dialog.cancel();
						if(!HttpUtils_2.isConnect(AddAddress_payActivity.this)){
							new ToastUtils(AddAddress_payActivity.this).showToast("网络不可用，请检查网络是否连接！");
						}else{
							BaiduMapUtil baiduMapUtil = new BaiduMapUtil(AddAddress_payActivity.this);
							baiduMapUtil.getLocationStation();
							Intent intent = new Intent(AddAddress_payActivity.this,SearchAddressActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("single", single);
							// All spaces are removed from the city before it is passed on. An
							// empty city shows a toast and no search is started.
							String city = addCity.getText().toString().trim().replace(" ", "");
							if(!city.isEmpty()){
								bundle.putString("city", city);
								bundle.putBoolean("isHaveAdd", false);
								intent.putExtras(bundle);
								startActivityForResult(intent, RECODE_1);
							}else{
								new ToastUtils(AddAddress_payActivity.this).showToast("请选择城市");
							}
							// hasshow turns true even when no search started because the city was
							// empty.
							hasshow=true;
							add_shangjia.setText("");
						}
					}
				});
				tv_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						dialog.cancel();
					}
				});
				dialog.setView(view);
				if(hasshow==true){
					if(!HttpUtils_2.isConnect(this)){
						new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
					}else{
						BaiduMapUtil baiduMapUtil = new BaiduMapUtil(this);
						baiduMapUtil.getLocationStation();
						Intent intent = new Intent(this,SearchAddressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("single", single);
						String city = addCity.getText().toString().trim().replace(" ", "");
						if(!city.isEmpty()){
							bundle.putString("city", city);
							if(addAddress.getText().toString()!=null&&addAddress.getText().toString().trim()!=""){
								bundle.putBoolean("isHaveAdd", false);
							}else{
								bundle.putBoolean("isHaveAdd", false);
							}
							intent.putExtras(bundle);
							startActivityForResult(intent, RECODE_1);
						}else{
							new ToastUtils(this).showToast("请选择城市");
						}
						
						hasshow=true;
					}
				}else{
					dialog.show();
				}
				break;
			case R.id.lin_shangjia:
				tv_queren.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						dialog.cancel();
						// A shop search needs a location: the picked POI first, then the edited
						// record in mode "2", otherwise a toast. The region text joins province,
						// city and district with no separator: "P", "C", "D" give "PCD".
						if(poiInfoData!=null){
							String string = poiInfoData.getProvince()+poiInfoData.getCity()+poiInfoData.getCityName();
							getDistanceShop(""+poiInfoData.getLat(), ""+poiInfoData.getLng(), string);
						}else if(single.equals("2")){
							String string =  addrResData.getProvince()+addrResData.getCity()+addrResData.getCityName();
							getDistanceShop(addrResData.getLat()+"", addrResData.getLng()+"", string);
						}else{
							Toast.makeText(AddAddress_payActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
						}
						hasshow=true;
					}
				});
				tv_quxiao.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						dialog.cancel();
					}
				});
				dialog.setView(view);
				if(hasshow==true){
					if(poiInfoData!=null){
						String string = poiInfoData.getProvince()+poiInfoData.getCity()+poiInfoData.getCityName();
						getDistanceShop(""+poiInfoData.getLat(), ""+poiInfoData.getLng(), string);
					}else if(single.equals("2")){
						String string =  addrResData.getProvince()+addrResData.getCity()+addrResData.getCityName();
						getDistanceShop(addrResData.getLat()+"", addrResData.getLng()+"", string);
					}else{
						Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
					}
					hasshow=true;
				}else{
					dialog.show();
				}
				break;
			default:
				break;
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RECODE_1:
			// Nothing is done when the search screen returns without data, for example after the
			// user backs out.
			if(data==null||data.getExtras()==null){
				break;
			}
			 poiInfoData = (PoiInfoData) data.getExtras().getSerializable("poiInfoData");
			if(poiInfoData!=null){
				// The POI name becomes the shown address text.
				addAddress.setText(poiInfoData.name);
				Log.e("poiInfoData.getLat()", "poiInfoData.getLat():"+poiInfoData.getLat());
				Log.e("poiInfoData.getLng()", "poiInfoData.getLng():"+poiInfoData.getLng());
			    LatLng ptCenter = new LatLng(poiInfoData.getLat(), poiInfoData.getLng());
			    // A fresh record holding only the POI coordinates replaces the earlier
			    // addrResData.
			    addrResData = new AddressResultData();
			    addrResData.setLat(String.valueOf(poiInfoData.lat));
			    addrResData.setLng(String.valueOf(poiInfoData.lng));
			    // Asynchronous; province, city and district reach poiInfoData only when
			    // onGetReverseGeoCodeResult runs.
			    mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				// Reverse Geo Code成功后触发回调函数
				
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in either mode returns RESULT_1 with an intent that has no extras. Back is always
		// consumed here, and other keys reach the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK&&(single.equals("1") || single.equals("2"))){
			Intent intent = new Intent(this,MyAddressActivity.class);
			setResult(RESULT_1, intent);
			finish();
		}
		// In any mode other than "1" or "2", back is still consumed but the screen stays open.
		return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	/**
	 * No forward geocode is requested here, so this callback has nothing to handle.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// Results are written into poiInfoData, which onActivityResult has set before it starts
		// the query.
		if(result==null||result.getAddressDetail()==null){
			return;
		}
		poiInfoData.setProvince(result.getAddressDetail().province);
		Log.e("district", "district:"+result.getAddressDetail().district);
		// The district goes into cityName; across this class, the cityName fields hold the
		// district.
		poiInfoData.setCityName(result.getAddressDetail().district);
		poiInfoData.setCity(result.getAddressDetail().city);
		Log.i("tag", "point="+poiInfoData.toString());
	}
	@Override
	public void click(String str_text) {
		addCity.setText(str_text);
	}
	
	@Override  
    protected void onPause() {  
		super.onPause();
		// Only a hint to the VM, which may ignore it.
		System.gc();
    }

	@Override
	protected void onDestroy() {
		// Releases the geocoder before the activity is torn down.
		mSearch.destroy();
		super.onDestroy();
	}
	/**
	 * Shared by getDistanceShop, which refills it, MyAdapter, which draws it, and the two
	 * selection handlers, which read from it.
	 */
	List<AroundShop> listarAroundShops=new ArrayList<AroundShop>();
	/**
	 * Asks the server for shops near the given coordinates and region. It parses the "results"
	 * array into AroundShop objects and shows them in a list dialog; choosing one sets shop_id and
	 * the shown shop name.
	 */
	private void getDistanceShop(String lat,String lng,String cityName){
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);
		String[] params = new String[] { "GET_DISTANCE_SHOP",lat+"",lng+"",cityName}; // 参数
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			  public void onResult(boolean isSuccess, String _result) {
			   if (isSuccess) {
				 if(_result==null){
					 loadingDialog.closeLoadingDialog();
					 Toast.makeText(AddAddress_payActivity.this, "周围无商家!", Toast.LENGTH_SHORT).show();
				 }else{
					 try {
						 // Cleared before parsing so that shops from an earlier search don't
						 // remain.
						 listarAroundShops.clear();
						 
						JSONObject jsonObject = new JSONObject(_result);
						// getJSONArray throws when "results" is missing, so that case ends in the
						// catch below with the same "no shops" toast.
						JSONArray jsonArray = jsonObject.getJSONArray("results");
						if(jsonArray!=null){
							   for (int i = 0; i < jsonArray.length(); i++) {
								    JSONObject json = jsonArray.getJSONObject(i);
									// Every listed field must exist with a matching type, or the
									// whole parse jumps to the catch.
									int shop_id = json.getInt("shop_id");
									String shop_name = json.getString("shop_name");
									String distance = json.getString("distance");
									String address = json.getString("address");
									String activity_name = json.getString("activity_name");
									int comment_Level = json.getInt("comment_Level");
									String distribution_time = json.getString("distribution_time");
									AroundShop aroundShop = new AroundShop(shop_id, shop_name, distance, address,distribution_time,activity_name, comment_Level);
									listarAroundShops.add(aroundShop);
								}
							 loadingDialog.closeLoadingDialog();
							 loadingDialog.disableDialog(true);
							 View view=LayoutInflater.from(AddAddress_payActivity.this).inflate(R.layout.dialog_around_shangjia, null);
							 ListView lvListView=(ListView) view.findViewById(R.id.lv);
				   			 ImageView imageView=(ImageView) view.findViewById(R.id.cancel);
				   			 // The adapter reads the shared list directly instead of a copy.
				   			 lvListView.setAdapter(new MyAdapter());
				   			 final AlertDialog dialogsAlertDialog= new AlertDialog.Builder(AddAddress_payActivity.this).create();
				   			 dialogsAlertDialog.setView(view);
				   			 dialogsAlertDialog.show();
				   			 imageView.setOnClickListener(new View.OnClickListener() {
				   				 
				  				@Override
				  				public void onClick(View clickedView) {
				  					dialogsAlertDialog.cancel();
				  					// 未选择商家时默认取第一个
				  					if(TextUtils.isEmpty(add_shangjia.getText())&&!listarAroundShops.isEmpty()){
				  						AroundShop aroundShop = listarAroundShops.get(0);
				  						shop_id = aroundShop.getShop_id();
					  					add_shangjia.setText(aroundShop.getShop_name());
				  					}
				  				}
				  			});
				   			
				   			 lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				 				@Override
				 				public void onItemClick(AdapterView<?> parent,
				 						View itemView, int position, long id) {
				 					dialogsAlertDialog.cancel();
				 					// The position indexes the shared list directly, matching
				 					// MyAdapter's getItem and getItemId.
				 					AroundShop aroundShop = listarAroundShops.get(position);
				 					shop_id = aroundShop.getShop_id();
				 					add_shangjia.setText(aroundShop.getShop_name());
				 				}
				 			});
						}else{
							loadingDialog.closeLoadingDialog();
							ToastUtils toastUtils = new ToastUtils(AddAddress_payActivity.this);
							toastUtils.showToast("周围无商家!");
						}
					} catch (JSONException e) {
						loadingDialog.closeLoadingDialog();
						ToastUtils toastUtils = new ToastUtils(AddAddress_payActivity.this);
						toastUtils.showToast("周围无商家!");
						e.printStackTrace();
					}
				 }
			  }else{
				 // On failure the dialog closes with no message.
				 loadingDialog.closeLoadingDialog();
			  }
			 }
			});
		task.execute(params);
	}
	
	/**
	 * Draws the shared shop list. getView inflates a new row on every call without reusing
	 * convertView. The icon is shown only on the first row, the same shop the close button picks
	 * by default when none was chosen.
	 */
	class MyAdapter extends BaseAdapter  {

		@Override
		public int getCount() {
			return listarAroundShops.size();
		}

		@Override
		public Object getItem(int position) {
			return listarAroundShops.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(AddAddress_payActivity.this).inflate(R.layout.listview_shop, null);
				TextView tv_shop_name=(TextView) view.findViewById(R.id.tv_shop_name);
				TextView tv_distance=(TextView) view.findViewById(R.id.tv_distance);
				TextView tv_address=(TextView) view.findViewById(R.id.tv_address);
				TextView tv_distribution_time=(TextView) view.findViewById(R.id.tv_distribution_time);
				ImageView iv=(ImageView) view.findViewById(R.id.iv);
				AroundShop aroundShop = listarAroundShops.get(position);
				tv_shop_name.setText(aroundShop.getShop_name());
				tv_address.setText(aroundShop.getAddress());
				tv_distance.setText(aroundShop.getDistance());
				tv_distribution_time.setText(aroundShop.getDistribution_time());
				if(position==0){
					iv.setVisibility(View.VISIBLE);
				}else{
					iv.setVisibility(View.GONE);
				}
			return view;
		}
		
	}
		
	}
