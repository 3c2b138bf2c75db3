/*
 * Creates or edits a delivery address, depending on the "single" extra ("1" adds, "2" edits). The
 * user picks a city through AddressDialog and a location through SearchAddressActivity. That
 * location comes back as PoiInfoData and is reverse-geocoded to fill in province, city and
 * district. A nearby shop is chosen from a GET_DISTANCE_SHOP request shown in a list dialog.
 * Saving sends ADD_ADDRESS or UPDATE_ADDRESS through CommonTask, built from the form plus
 * poiInfoData or, when editing without a new location, addrResData. Callbacks write shop_id,
 * poiInfoData, addrResData and listarAroundShops, and the save step reads them later.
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
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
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

/**
 * 添加地址    修改地址
 * 
 */
public class AddAddressActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener,
		AddressDialog.Callback{
	/**
	 * Bundle key for the serialized AddressResultData, both in the extras this screen receives and
	 * in the extras it passes to SearchAddressActivity.
	 */
	public static final String SER_START = "com.soltario.jiangdou";
	private LinearLayout linLocation;
	private TextView textTitle;
	private ImageView charging_back;
	private EditText addName;
	private EditText addMobile;
	private TextView addCity;
	private EditText doorpLateNo;
	private TextView addAddress;
	private LinearLayout linSave;
	private LinearLayout lin_coordinate;
	/**
	 * Request code for SearchAddressActivity; onActivityResult matches on it to read the picked
	 * location.
	 */
	private static final int RECODE_1 = 1;// 切换地址
	/**
	 * Set only from the SearchAddressActivity result, so it is null until a location has been
	 * picked; once set it takes precedence over addrResData for saving and shop searches.
	 */
	private PoiInfoData poiInfoData;
	private AddressResultData addrResData;
	/**
	 * Replaced by the "single" extra in onInitView; every mode-dependent branch below compares it
	 * against "1" and "2".
	 */
	private String single = "1";// 标识区分  =1：添加地址  =2：修改地址
	private String address_id;
	private LinearLayout lin_shangjia;
	private TextView add_shangjia;
	private GeoCoder mSearch = null;
	/**
	 * Shop attached to the address being edited, taken from addrResData.getShopVO().
	 */
	private AroundShop aroundShop;
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	/**
	 * Sent as the last request parameter on save; it stays 0 until a shop is loaded or picked, so
	 * shop_id+"" then sends "0".
	 */
	protected int shop_id;

	/**
	 * True when an edited address arrived without a shop; on a successful update this makes the
	 * screen return addrResData to the caller instead of just finishing.
	 */
	public boolean addressHadNoShop =false;
	/**
	 * Backing list for MyAdapter, cleared and refilled by both shop queries; the dialog's click
	 * listeners index into it by position.
	 */
	List<AroundShop> listarAroundShops=new ArrayList<AroundShop>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);	
		onBindView();
		onInitView();
		onRegisterViewAction();
		// The geocoder reports to this activity through onGetReverseGeoCodeResult and is released
		// in onDestroy.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sets the shared scale factor MainApplication.bili from screen height: 1400 gives 1.3,
		// 1800 gives 1.5, 1920 or more gives 1.7, and 1280 or less leaves the previous value.
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int heigh = wm.getDefaultDisplay().getHeight();
		
		if(heigh>1280 &heigh<1600){
			MainApplication.bili=(float) 1.3;
		}else if(heigh>=1600&&heigh<1920){
			MainApplication.bili=(float) 1.5;
		}else if(heigh>=1920){
			MainApplication.bili=(float) 1.7;
		}
	}
	
	@Override
	public void onBindView() {
		linLocation = (LinearLayout) findViewById(R.id.lin_location);
		textTitle = (TextView) findViewById(R.id.text_title);
		addName = (EditText) findViewById(R.id.add_name);
		addMobile = (EditText) findViewById(R.id.add_mobile);
		addCity = (TextView) findViewById(R.id.add_city);
		doorpLateNo = (EditText) findViewById(R.id.doorp_lateno);
		addAddress = (TextView) findViewById(R.id.add_address);
		linSave = (LinearLayout) findViewById(R.id.lin_save);
		lin_coordinate = (LinearLayout) findViewById(R.id.lin_coordinate);
		charging_back = (ImageView) findViewById(R.id.charging_back);
		lin_shangjia = (LinearLayout) findViewById(R.id.lin_shangjia);
		add_shangjia = (TextView) findViewById(R.id.add_shangjia);
		
	}

	@Override
	public void onInitView() {
		
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
			
				// Mode flag from the caller; no other extras are read in add mode.
				single = bundle.getString("single");
				
				if (single.equals("1")) {
					textTitle.setText("添加地址");
				} else if (single.equals("2")) {
					
					textTitle.setText("修改地址");
					// The id taken from the extras is overwritten at the next step by the id
					// inside the serialized address, so the object's id is the one that gets sent.
					address_id = bundle.getString("address_id");
					addrResData = (AddressResultData) bundle
							.getSerializable(SER_START);
					
					address_id = String.valueOf(addrResData.id);
					addName.setText(addrResData.name);
					addMobile.setText(addrResData.mobile);
					addCity.setText(addrResData.city);
					doorpLateNo.setText(addrResData.doorplateNo);
					addAddress.setText(addrResData.address);
					
					// Keeping the stored shop id means a save without a new pick sends the
					// address's existing shop.
					aroundShop = addrResData.getShopVO();
					
					if (aroundShop == null) {
						addressHadNoShop =true;
					}else{
						shop_id = aroundShop.getShop_id();
						add_shangjia.setText(aroundShop.getShop_name());
					}
				}
			}
		}
		
		//选择城市第二次添加文本监听，更换地址
		addCity.addTextChangedListener(new TextWatcher() {

			 String  old_address = "";
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Captures the city text before each change so afterTextChanged can compare old
				// and new.
				old_address = s.toString();
				Log.e("old_address", "old_address:"+old_address);
			}

			@Override
			public void afterTextChanged(Editable s) {
				
				Log.e("s.toString()", "s.toString():"+s.toString());
				
				// A different city (compared after trimming) clears the detailed address and door
				// number, since they belonged to the old city; picking the same city again keeps
				// them.
				if(!old_address.trim().equals(s.toString().trim())){
					
					addAddress.setText("");
					doorpLateNo.setText("");
				}
			}
		});
	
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
	/**
	 * 添加地址
	 */
	private void addAddress() {
		// Read before validation; only the values from the form fields take part in the check.
		String user_id = String.valueOf(MySharePreferenceHelper.getUserId());
		String name = addName.getText().toString();
		String mobile = addMobile.getText().toString();
		String city = addCity.getText().toString();
		String doorplateNo = doorpLateNo.getText().toString();
		String address = addAddress.getText().toString();
		
		// The displayed city label is only validated; once the check passes, city, district,
		// province and coordinates are read from poiInfoData, the location picked in
		// SearchAddressActivity.
		if(CheckUtils.checkAddOrUpdateAddress(this,name,mobile,city,addAddress.getText().toString())){
		    
			city = poiInfoData.getCity(); 
			String cityName = poiInfoData.getCityName();
			String province = poiInfoData.getProvince();
			String lat = String.valueOf(poiInfoData.lat);  //纬度
			String lng = String.valueOf(poiInfoData.lng); //经度
			loadingDialog.showLoadingDialog(AddAddressActivity.this);
	        CommonTask task = new CommonTask(this, this);
			// The first element names the request and the rest are positional, so the order here
			// must match the order UPDATE_ADDRESS uses below.
			String[] params = new String[]{"ADD_ADDRESS", user_id,
					name,
					mobile,
					city,
					doorplateNo,// 门牌号
					address, // 详细地址
					cityName,
					province,// 省份
					lat,// 纬度
					lng,// 经度
					shop_id+""
					};
			
			// The task's own progress dialog is turned off because loadingDialog, shown above, is
			// closed in the callback on both success and failure.
			task.setShowProgressDialog(false);//隐藏等待框
			task.addHttpAsyncTaskResultCallBack(new  HttpAsyncTask.HttpAsyncTaskResultCallBack(){

				@Override
				public void onResult(boolean isSuccess, String data) {
					// On failure the screen stays open with the dialog closed, so the user can
					// correct the fields and save again.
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
	 * 修改地址
	 * @param address_id 地址id
	 */
	private void updateAddress(String address_id) {
		String name = addName.getText().toString();
		String mobile = addMobile.getText().toString();
		String doorplateNo = doorpLateNo.getText().toString();
		String address = addAddress.getText().toString();
		String cityName;
		String province;
		String city;
		String lat;
		String lng;
		// A newly picked location wins; otherwise the stored address's province, city, district
		// and coordinates are resent unchanged.
		if(poiInfoData != null){
			cityName = poiInfoData.getCityName();
			province = poiInfoData.getProvince();
			city = poiInfoData.getCity(); 
			 lat = String.valueOf(poiInfoData.lat);  //纬度
			 lng = String.valueOf(poiInfoData.lng); //经度
		}else{
			cityName = addrResData.cityName;
			province =addrResData.province;
			city =addrResData.city; 
			 lat = String.valueOf(addrResData.lat);  //纬度
			 lng = String.valueOf(addrResData.lng); //经度
		}
		// Unlike addAddress, the city checked here is the one about to be sent, not the label
		// text.
		if(CheckUtils.checkAddOrUpdateAddress(this,name,mobile,city,addAddress.getText().toString())){
			
			loadingDialog.showLoadingDialog(AddAddressActivity.this);
	        CommonTask task = new CommonTask(this, this);
			String[] params = new String[]{"UPDATE_ADDRESS",address_id, //1地址id
					name,//2
					mobile,//3
					city,//4
					doorplateNo,//5 门牌号
					address, 
					cityName,//7
					province,
					lat, //9 纬度
					lng,//10 经度
					shop_id+""
					};
			task.setShowProgressDialog(false);//隐藏等待框
			task.addHttpAsyncTaskResultCallBack(new  HttpAsyncTask.HttpAsyncTaskResultCallBack(){

				@Override
				public void onResult(boolean isSuccess, String data) {
					if (isSuccess) {
						// If the address already had a shop, the screen just closes. Otherwise
						// addrResData goes back with result code 1 and isLocation false; by then
						// getDistanceShop may have attached the first picked shop to it.
						if (!addressHadNoShop) {
							finish();
						} else {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("addressResData",
									addrResData);
							bundle.putBoolean("isLocation", false);
							intent.putExtras(bundle);
							AddAddressActivity.this.setResult(1, intent);
							AddAddressActivity.this.finish();
							
						}
					}
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);
				}
				
			});
			
			task.execute(params);
		
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			// Sets result 1 with an intent that carries no extras, so the caller only learns that
			// this screen closed.
			if(single.equals("1")||single.equals("2"))
			{
				    Intent intent = new Intent(AddAddressActivity.this,MyAddressActivity.class);
		       		AddAddressActivity.this.setResult(1, intent); 
		            finish();
			}	
			break;
		case R.id.lin_save:// 保存
			// The network is checked before anything else, and the method returns without saving
			// when offline.
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			} 
			
			// A shop must be chosen before either save path runs; clearing the label (on city
			// change, or before the edit-mode dialog) forces a new pick.
			if (TextUtils.isEmpty(add_shangjia.getText())) {
				new ToastUtils(this).showToast("请选择商家");
			} else {
				
			   if (single.equals("1")) { // 1添加地址
				addAddress();
			}else if (single.equals("2")) { // 修改地址
				updateAddress(address_id);
			}
			}
			
			break;
		case R.id.lin_location://  点击地址选择
			// The dialog reports the chosen city through click(), which sets addCity and so fires
			// the TextWatcher.
			AddressDialog sign_user = new AddressDialog(this, this, addCity, this);
			 sign_user.setTouchable(true);
			 sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			 // The shop depends on location, so a new city pick clears the shop label.
			 add_shangjia.setText("");
			break;
		case R.id.lin_coordinate:// 标记坐标
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			} 
			 // 开启定位
			BaiduMapUtil baiduMapUtil = new BaiduMapUtil(this);
			// Location is started before opening the search screen.
			baiduMapUtil.getLocationStation();
			
			Intent intent = new Intent(AddAddressActivity.this,SearchAddressActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("single", single);
			// Spaces are removed so that, for example, " Ab c " becomes "Abc" before the emptiness
			// check and before being passed as the search city.
			String city = addCity.getText().toString().trim().replace(" ", "");
			bundle.putBoolean("is_pay", false);
			
			if(!city.trim().isEmpty()){
				bundle.putString("city", city);
				if (addAddress.getText().toString() != null
						&& !addAddress.getText().toString().trim().isEmpty()) {
					// Tells the search screen a detailed address already exists and passes
					// addrResData along with it; in add mode that object is null.
					bundle.putBoolean("isHaveAdd", true);
					bundle.putSerializable(SER_START, addrResData);
			   } else {
					bundle.putBoolean("isHaveAdd", false);
				}
			    intent.putExtras(bundle);
				startActivityForResult(intent,RECODE_1);
			}else{
				new ToastUtils(this).showToast("请选择城市");
			}
            break;
		case R.id.lin_shangjia:
			
			// Shop search uses the newest picked location. The third argument concatenates
			// province, city and district, so "P", "C", "D" gives "PCD".
			if (poiInfoData != null) {
				
				String city1 = poiInfoData.getProvince() + poiInfoData.getCity()+poiInfoData.getCityName();
				
				
				getDistanceShop("" + poiInfoData.getLat(),
						"" + poiInfoData.getLng(), city1);
			}else{
				
				//修改老地址时，用原有地址搜索商家
				if(single.equals("2")){
					
					String city2 = addrResData.getProvince() + addrResData.getCity()+addrResData.getCityName();
					
				getDistanceShop(addrResData.getLat()+"",
						addrResData.getLng()+"", city2);
				}else{
					Toast.makeText(AddAddressActivity.this, "请填写详细地址", Toast.LENGTH_SHORT).show();
				}
				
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
			// Reads the pick for any result code, and assigns poiInfoData even when the pick is
			// null.
			poiInfoData = (PoiInfoData) data.getExtras().getSerializable(
					"poiInfoData");
			if (poiInfoData != null) {
				//搜索结果选择的地址
				addAddress.setText(poiInfoData.name);
				
				Log.e("poiInfoData.getLat()", "poiInfoData.getLat():"+poiInfoData.getLat());
				Log.e("poiInfoData.getLng()", "poiInfoData.getLng():"+poiInfoData.getLng());
				
				// The picked place supplies only its name and coordinates; province, city and
				// district are filled in later, when the reverse-geocode result arrives
				// asynchronously.
				LatLng ptCenter = new LatLng(poiInfoData.getLat(), poiInfoData
						.getLng());
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// The hardware Back key mirrors the on-screen back button; it returns true so the default
		// finish is not also run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (single.equals("1") || single.equals("2")) {
				// 通过下列 语句实现点击手机系统上的返回键，finish本页面
				Intent intent = new Intent(AddAddressActivity.this,
						MyAddressActivity.class);
				this.setResult(1, intent);
				this.finish();
			}
			return true;
		}
		// Keys other than Back get the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Only reverse geocoding is requested from mSearch, so this callback has no work.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	 }

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		
		// A null result or missing detail leaves poiInfoData without province, city or district.
		if (result == null || result.getAddressDetail() == null) {
			return;
		}
		poiInfoData.setProvince(result.getAddressDetail().province);
		Log.e("district", "district:"+result.getAddressDetail().district);
		// The district is stored in the cityName field, so "cityName" in the requests carries the
		// district.
		poiInfoData.setCityName(result.getAddressDetail().district);
		poiInfoData.setCity(result.getAddressDetail().city);
		
        String city = poiInfoData.getProvince() + poiInfoData.getCity()+poiInfoData.getCityName();
		
		// In edit mode, a new location automatically starts a shop query that may keep the old
		// shop; in add mode, the query waits for a tap on lin_shangjia.
		if(single.equals("2")){
			getDistanceShop_1("" + poiInfoData.getLat(),
					"" + poiInfoData.getLng(), city);
		}
		
	}
	
	

	@Override
	public void click(String str_text) {
		// Callback from AddressDialog with the chosen city text.
		addCity.setText(str_text);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the geocoder created in onCreate.
		mSearch.destroy();
	}
	
	/**
	 * Variant of getDistanceShop used after re-geocoding in edit mode: it can keep the address's
	 * previous shop without showing the picker.
	 */
	private void getDistanceShop_1(String lat, String lng, String cityName) {
		
		loadingDialog.showLoadingDialog(AddAddressActivity.this);
         CommonTask task = new CommonTask(AddAddressActivity.this,
				AddAddressActivity.this);

		String[] params = new String[] { "GET_DISTANCE_SHOP",
				String.valueOf(lat), String.valueOf(lng), cityName };
		task.setShowProgressDialog(false);// 隐藏等待框
		
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			
			@Override
			public void onResult(boolean isSuccess, String data) {
				
				// Failure only closes the loading dialog; there is no message.
				if (!isSuccess) {
					loadingDialog.closeLoadingDialog();
				}
				if (isSuccess) {
					
					  boolean is_show = true;
					// Success with no body is treated as no shops nearby.
					if (data == null) {
						loadingDialog.closeLoadingDialog();
						Toast.makeText(AddAddressActivity.this, "周围无商家!",
								Toast.LENGTH_SHORT).show();
						return;
					}
						
					try {
						// Cleared before parsing so the list holds only this response; a missing
						// "results" key throws JSONException, which the catch below reports as no
						// shops.
						listarAroundShops.clear();//清空原先的数据
						JSONObject jsonObject = new JSONObject(data);
						JSONArray jsonArray = jsonObject.getJSONArray("results");
						
						if (jsonArray != null) {
							
							for (int i = 0; i < jsonArray.length(); i++) {
								
								JSONObject json_1 = jsonArray.getJSONObject(i);
								
								AroundShop oldShop = addrResData.getShopVO();
								// The distance recorded on the previously saved shop, used as the
								// baseline for comparison.
								String string_distance = oldShop != null ? oldShop.getDistance() : null;
								
								int shop_ids = json_1.getInt("shop_id");
								String shop_name = json_1.getString("shop_name");
								String distance = json_1.getString("distance");
								String address = json_1.getString("address");
								String activity_name = json_1.getString("activity_name");
								int comment_Level = json_1.getInt("comment_Level");
								String distribution_time = json_1.getString("distribution_time");
								
								AroundShop as = new AroundShop(shop_ids, shop_name,
										distance, address, distribution_time,
										activity_name, comment_Level);
								listarAroundShops.add(as);
								
								// Worked example: stored distance "300" and new distance "380"
								// give a difference of 80, which is 100 or less, so the dialog is
								// skipped and shop_id keeps that shop. "300" against "450" gives
								// 150, so the picker is shown.
								if (oldShop != null && oldShop.getShop_id() == shop_ids) {
									// 同一商家且与上次选择的距离相差不超过100m时，沿用原商家，不再弹出选择框
									int difference = Math.abs(Integer.parseInt(distance) - Integer.parseInt(string_distance));
									if (difference<=100) {
										is_show = false;
										shop_id = shop_ids;
									}
								}
								
							}
							
							loadingDialog.closeLoadingDialog();
							loadingDialog.disableDialog(true);
							
							View view = LayoutInflater.from(AddAddressActivity.this).inflate(R.layout.dialog_around_shangjia, null);
							ListView lv_ListView = (ListView) view.findViewById(R.id.lv);
							// The adapter reads listarAroundShops on each draw, so it shows the
							// list as just refilled.
							lv_ListView.setAdapter(new MyAdapter());
							ImageView iv_cancel = (ImageView) view.findViewById(R.id.cancel);
							
							final AlertDialog alertDialog = new AlertDialog.Builder(AddAddressActivity.this).create();
							alertDialog.setView(view);
							
							// When the picker is shown, the label is cleared first so a pick is
							// required; when it is skipped, the label keeps the name set in
							// onInitView.
							if (is_show) {
								add_shangjia.setText("");
								alertDialog.show();
							}
							
							// Closing without a choice falls back to the first listed shop, the
							// row MyAdapter marks with the icon, but only if no shop label is set
							// and the list is not empty.
							iv_cancel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									alertDialog.cancel();
									if (TextUtils.isEmpty(add_shangjia.getText()) && !listarAroundShops.isEmpty()) {
										AroundShop aroundShop = listarAroundShops.get(0);
										shop_id = aroundShop.getShop_id();
										add_shangjia.setText(aroundShop.getShop_name());
									}
								}
							});
							// Picks from this dialog change only shop_id and the label; unlike
							// getDistanceShop, they never attach the shop to addrResData.
							lv_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									alertDialog.cancel();
									AroundShop aroundShop = listarAroundShops.get(position);
									
									shop_id = aroundShop.getShop_id();
									add_shangjia.setText(aroundShop.getShop_name());
								}
							});
							// Returning here skips the no-shops toast below.
							return;
						}
						
						loadingDialog.closeLoadingDialog();
						ToastUtils toastUtils = new ToastUtils(AddAddressActivity.this);
						toastUtils.showToast("周围无商家!");
						
					} catch (JSONException e) {
						loadingDialog.closeLoadingDialog();
						
						ToastUtils toastUtils = new ToastUtils(AddAddressActivity.this);
						toastUtils.showToast("周围无商家!");
						e.printStackTrace();
					}
				}
			}
		});

		task.execute(params);
	}
		
	
	
	/**
	 * User-triggered shop query from lin_shangjia; after a successful parse it always shows the
	 * picker, even when the list is empty.
	 */
	private void getDistanceShop(String lat, String lng, String cityName) {
		loadingDialog.showLoadingDialog(AddAddressActivity.this);
          CommonTask task = new CommonTask(AddAddressActivity.this,
				AddAddressActivity.this);

		String[] params = new String[] { "GET_DISTANCE_SHOP",
				String.valueOf(lat), String.valueOf(lng), cityName };

		task.setShowProgressDialog(false);// 隐藏等待框
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				
				if (!isSuccess) {
					loadingDialog.closeLoadingDialog();
				}
				if (isSuccess) {
					if (data == null) {
						loadingDialog.closeLoadingDialog();
						Toast.makeText(AddAddressActivity.this, "周围无商家!",
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					try {
						listarAroundShops.clear();//清空原先的数据
						JSONObject jsonObject = new JSONObject(data);
						JSONArray jsonArray = jsonObject.getJSONArray("results");
						if (jsonArray != null) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								
								// This local variable shadows the field of the same name; the
								// field is set only in the dialog listeners below.
								int shop_id = json.getInt("shop_id");
								String shop_name = json.getString("shop_name");
								String distance = json.getString("distance");
								String address = json.getString("address");
								String activity_name = json.getString("activity_name");
								int comment_Level = json.getInt("comment_Level");
								String distribution_time = json.getString("distribution_time");
								
								AroundShop as = new AroundShop(shop_id, shop_name, distance, address,distribution_time, activity_name,comment_Level);
								listarAroundShops.add(as);
							
							}
							
							loadingDialog.closeLoadingDialog();
							loadingDialog.disableDialog(true);
							
							View view = LayoutInflater.from(AddAddressActivity.this).inflate(R.layout.dialog_around_shangjia, null);
							ListView lv_ListView = (ListView) view.findViewById(R.id.lv);
							ImageView iv_cancel = (ImageView) view.findViewById(R.id.cancel);
							lv_ListView.setAdapter(new MyAdapter());
							
							final AlertDialog alertDialog = new AlertDialog.Builder(AddAddressActivity.this).create();
							alertDialog.setView(view);
							// Unlike getDistanceShop_1, the previous shop is never kept
							// automatically.
							alertDialog.show();
							
							// Same fallback as getDistanceShop_1: with no label and a non-empty
							// list, closing selects the first shop.
							iv_cancel.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									alertDialog.cancel();
									if (TextUtils.isEmpty(add_shangjia.getText()) && !listarAroundShops.isEmpty()) {
										AroundShop aroundShop = listarAroundShops.get(0);
										shop_id = aroundShop.getShop_id();
										add_shangjia.setText(aroundShop.getShop_name());
									}
								}
							});
							lv_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(
										AdapterView<?> parent, View view,
										int position, long id) {
									alertDialog.cancel();
									AroundShop aroundShop = listarAroundShops.get(position);
									
									
									// Only the first pick is attached to an address that had no
									// shop. In edit mode with addressHadNoShop, that is the address
									// handed back after a successful save. Later picks only change
									// shop_id and the label.
									if (addrResData != null) {
										if (addrResData.getShopVO() == null) {
											addrResData.setShopVO(aroundShop);
										}
									}
									
									shop_id = aroundShop.getShop_id();
									add_shangjia.setText(aroundShop.getShop_name());
								}
							});
							return;
						}
						
						// Reached only when the results array is null; the usual no-shop cases go
						// through the catch block.
						loadingDialog.closeLoadingDialog();
						ToastUtils toastUtils = new ToastUtils(AddAddressActivity.this);
						toastUtils.showToast("周围无商家!");
					} catch (JSONException e) {
						loadingDialog.closeLoadingDialog();
						
						ToastUtils toastUtils = new ToastUtils(AddAddressActivity.this);
						toastUtils.showToast("周围无商家!");
						e.printStackTrace();
					}
				}
			}
		});

		task.execute(params);
	}

	
	/**
	 * 周围商家
	 */
	class MyAdapter extends BaseAdapter {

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
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(AddAddressActivity.this)
					.inflate(R.layout.listview_shop, null);
			TextView tv_shop_name = (TextView) view
					.findViewById(R.id.tv_shop_name);
			TextView tv_distance = (TextView) view
					.findViewById(R.id.tv_distance);
			TextView tv_address = (TextView) view
					.findViewById(R.id.tv_address);
			
			TextView tv_distribution_time = (TextView) view.findViewById(R.id.tv_distribution_time);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			
			AroundShop aroundShop = listarAroundShops.get(position);
			tv_shop_name.setText(aroundShop.getShop_name());
			tv_address.setText(aroundShop.getAddress());
			
			tv_distance.setText(aroundShop.getDistance());
			tv_distribution_time.setText(aroundShop.getDistribution_time());
			
			// Only the first row shows the marker image, matching the first-shop fallback used
			// when the dialog is closed without a choice.
			if (position == 0) {
				iv.setVisibility(View.VISIBLE);
			}else {
				iv.setVisibility(View.GONE);
			}
			return view;
		}
	}	
}
