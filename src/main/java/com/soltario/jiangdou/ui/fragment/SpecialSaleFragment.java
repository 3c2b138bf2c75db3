/*
 * Shows one shop's home page, made of a banner carousel, four category tiles, an activity list and
 * a best-seller grid, after first settling which shop to show. The shop comes from the user's
 * default address, from a location fix that is reverse-geocoded and matched against nearby shops,
 * or from an address picked in the address screen. Each path stores the chosen address and shop id
 * in MySharePreferenceHelper, updates static flags on MainApplication, and then calls
 * getSpecialSale. Its result replaces the page lists and posts to mActivityHandler, which binds
 * the adapters on the main thread. The intoSpe and isLocation fields decide which stored address
 * is sent and whether a geocode result goes straight to the shop search or asks the user first.
 */
package com.soltario.jiangdou.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.BitmapUtils;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.MoKuaiAdapter;
import com.soltario.jiangdou.adapter.listener.OnDataListener;
import com.soltario.jiangdou.adapter.sellMostAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.ActivityData;
import com.soltario.jiangdou.model.AddressDefData;
import com.soltario.jiangdou.model.AddressResultData;
import com.soltario.jiangdou.model.AroundShop;
import com.soltario.jiangdou.model.IndexImgData;
import com.soltario.jiangdou.model.IndexTypeResultData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.SpecialSaleData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.activity.FreshActivity;
import com.soltario.jiangdou.ui.activity.FreshTypeOneActivity;
import com.soltario.jiangdou.ui.activity.FreshTypeTwoActivity;
import com.soltario.jiangdou.ui.activity.MyAddressActivity;
import com.soltario.jiangdou.ui.activity.SearchActivity;
import com.soltario.jiangdou.ui.activity.SpecialWebActivity;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.ExImageViewNoAdius_2;
import com.soltario.jiangdou.view.GridViewWithHeaderAndFooter;
import com.soltario.jiangdou.view.ImageCycleView;
import com.soltario.jiangdou.view.dialog.AddMessageDialog;
import com.soltario.jiangdou.view.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header tiles and toolbar views route their clicks through onClick, and reverse-geocode results
 * arrive through the geocoder listener. Add-to-cart taps from the best-seller adapter are
 * forwarded to the hosting activity.
 */
public class SpecialSaleFragment extends BaseFragment implements View.OnClickListener,OnGetGeoCoderResultListener,sellMostAdapter.CallbackShopCard{

	private View view;
	private ImageView imageviewSearch;
	private TextView textAddress;
	private LinearLayout loadAddress;
	private ProgressDialog progressDialog;
	private LinearLayout lin_loadsuccess,lin_loadfail;
	private Button btn_select_again;
	private ImageCycleView mAdView;
	/**
	 * The four page lists are replaced as a whole by each successful getSpecialSale result, so any
	 * of them can become null if the parsed response lacks that part.
	 */
	private List<IndexImgData> indexImg = new ArrayList<IndexImgData>();
	private ArrayList<ActivityData> activityData = new ArrayList<ActivityData>();
	private ArrayList<ProductResultsData> sellMostList = new ArrayList<ProductResultsData>();
	private MoKuaiAdapter moadapter;
	private sellMostAdapter smadapter;
	/**
	 * Field initializers run while the fragment is constructed, before it is attached, so
	 * getActivity() gives null here; onCreate assigns the real activity.
	 */
	private Context context = this.getActivity();
	private int type = 1;
	private GridViewWithHeaderAndFooter layout3_lv;
	private View myHeader;//myHeader是mainlistview的头布局
	private View myFooter;//myFooter是mainListview的脚布局
	private CommonListView mokuai_lV;
	private RelativeLayout top_layout;
	private List<IndexTypeResultData> indexTypeList = new ArrayList<IndexTypeResultData>();
	private LocationClient locationClient = null;
	private AddressDefData addressDefData = new AddressDefData();
	private AddressResultData addressResData = new AddressResultData();
	/**
	 * Request code for the address screen; onActivityResult only handles this code.
	 */
	private static final int RESULT_1 = 1;
	/**
	 * Used by a banner tap that starts the screen through the activity, so its result goes to the
	 * activity rather than to this fragment.
	 */
	private static final int RECODE_2 = 2;
	public static final String SER_START = "com.soltario.jiangdou";
	public int stype = 1;
	/**
	 * Rebuilt from indexImg on each carousel refresh; each entry's text holds its index into
	 * indexImg.
	 */
	List<ImageCycleView.ImageInfo> listImageCycle = new ArrayList<ImageCycleView.ImageInfo>();
	//定位的位置
	private String myAddress = "四川省,绵阳市,江油市";
	/**
	 * Prefixed to the first point-of-interest name to form the short address label after reverse
	 * geocoding.
	 */
	private String myDistrict = "";
	/**
	 * Read by getSpecialSale: "1" sends the stored location address when one exists, and "2" sends
	 * the stored chosen address.
	 */
	private String intoSpe = "1";//1 定位-定位地址,2 切换地址-指定商家
	private RelativeLayout rel_loadcomplete,rel_rexiao;
	private Boolean isExist = true;
	//定位
	private GeoCoder mSearch = null;
	
	ExImageViewNoAdius_2 choujiang_img,xiuxuan_img,rexiao_img,chuxiao_img;
	TextView choujiang_tv,xiuxuan_tv,rexiao_tv,chuxiao_tv;
	RelativeLayout top_layout1_layout1,top_layout1_layout2,top_layout1_layout3,top_layout1_layout4;
	
	/**
	 * Static copy of the hosting activity, set in onCreate so code without a fragment reference
	 * can reach it.
	 */
	public static Fragment_mainActivity fragment_mainActivity;
	private Fragment_mainActivity _fragment_mainActivity;
	
	/**
	 * Closed and disabled by dialogCloseHandler a short delay after each address or index request
	 * finishes.
	 */
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	
	//提示最后登陆状态的布局
	private RelativeLayout rl_last_all;
	private ImageView iv_last_address;
	
	/**
	 * Lets onResume skip rebinding the adapters on the first resume, because the load started in
	 * onCreateView binds them when its data arrives.
	 */
	boolean isFirstIn = true;
	
	/**
	 * When true, a reverse-geocode result goes straight to the nearby-shop search; when false, the
	 * user is first asked where to deliver.
	 */
	boolean isLocation = false;//是否定位
	
	public SpecialSaleFragment(){
	}
	
	/**
	 * The context argument is ignored; all setup happens in onCreate and onCreateView.
	 */
	public SpecialSaleFragment(Context context){
	}
	
	public static SpecialSaleFragment getInstance() {
		return new SpecialSaleFragment();
	}
	
	/**
	 * Same as the no-argument factory; the context is not used.
	 */
	public static SpecialSaleFragment getInstance(Context context) {
		return new SpecialSaleFragment();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MySharePreferenceHelper.getSessionId();
		Log.i("tag",MySharePreferenceHelper.getSessionId());
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		dialog_only = new CommonDialog(getActivity());
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Resets the special flag on each creation; the address listener below and
		// onActivityResult set it false again when an address is chosen.
		MySharePreferenceHelper.setIsSpecial(false);
		_fragment_mainActivity = (Fragment_mainActivity)getActivity();
		fragment_mainActivity = _fragment_mainActivity;
		context = this.getActivity();
		// Lets MyAddressActivity push a chosen address directly. The handler stores the address
		// and its shop, switches to address mode ("2") and reloads the index for that shop.
		MyAddressActivity.ondataListener = new OnDataListener() {

			@Override
			public void onDataChange(AddressResultData _addressResData) {
				logger.debug("onDataChange");
				if(_addressResData!=null){
					addressResData = _addressResData;
					//确定选择地址
					MySharePreferenceHelper.setCityName(addressResData.cityName);
					MySharePreferenceHelper.setMyAddress(addressResData.province+","+addressResData.city+","+addressResData.cityName);
					MySharePreferenceHelper.setAddress(addressResData.address);
					MySharePreferenceHelper.setLat(addressResData.lat);
					MySharePreferenceHelper.setLng(addressResData.lng);
					
					MySharePreferenceHelper.setIsMoAddress(false);
					MySharePreferenceHelper.setIsSuper(true);
					MySharePreferenceHelper.setIsSpecial(false);
					MySharePreferenceHelper.setIsFistSuper(true);
					MySharePreferenceHelper.setShopId(addressResData.getShopVO().getShop_id() +"");
					_fragment_mainActivity.setSuper(1);
					
					intoSpe = "2";
					int id = addressResData.getShopVO().getShop_id();
					MySharePreferenceHelper.setShopId(String.valueOf(id));
					MySharePreferenceHelper.setDutirc_time(addressResData.getShopVO().getDistribution_time());
					getSpecialSale(addressResData.getShopVO().getShop_id()+"");	
				}
			}
			
		};
	}
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_special_sale, container, false);
		//到上一次地址提示
		iv_last_address = (ImageView)view.findViewById(R.id.iv_last_address);
		rl_last_all = (RelativeLayout)view.findViewById(R.id.rl_last_all);
		// hasShow is set true when a chosen address has no shop and false after the deliver-where
		// dialog, so it decides whether the last-address hint is shown.
		if(MainApplication.hasShow){
			rl_last_all.setVisibility(View.GONE);
		}else{
			rl_last_all.setVisibility(View.VISIBLE);
		}
		iv_last_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				rl_last_all.setVisibility(View.GONE);
			}
		});
		onBindView();
		onInitView();
		onRegisterViewAction();
		// hasLogin is cleared at once, so this branch runs a single time per login. Any login
		// after the first one replays the last state: "2" reloads the default address, and
		// otherwise the stored shop and location label are reused.
		if(MainApplication.hasLogin==true){
			MainApplication.hasLogin = false;
			if(MySharePreferenceHelper.getIs_first_login()==false){
				if(MySharePreferenceHelper.getLast_login_statue().equals("2")){
					MySharePreferenceHelper.setLast_login_statue("2");
					MainApplication.Is_Shopcar_into = 2;
					intoSpe = "2";//置为用户地址
					getLastDefaultAddress();
				}else{
					MySharePreferenceHelper.setLast_login_statue("1");
					MainApplication.Is_Shopcar_into = 1;
					this.shopId = "" + MySharePreferenceHelper.getShopId();
					getSpecialSale(MySharePreferenceHelper.getShopId() + "");
					String addressLocation = MySharePreferenceHelper.getAddress_location();
					textAddress.setText("配送至:" + addressLocation);
					intoSpe = "1";
					_fragment_mainActivity.setSuper(2);
					MainApplication.isIn = 2;
					isLocation = true;
				}
			}else{
				// On the first login, the path is the same as when no login happened, and the
				// first-login flag is cleared so later logins take the branch above.
				MySharePreferenceHelper.setIs_first_login(false);
				// Is_Shopcar_into 0 locates the device when both stored flags are set and
				// otherwise fetches the default address; 1 reuses the stored shop with the
				// location label; any other value fetches the default address.
				if(MainApplication.Is_Shopcar_into == 0){//默认
					if( MySharePreferenceHelper.getIsIntoShop() && MySharePreferenceHelper.getIsMoAddress()){
						onBaiduMap();
					}else{
						getDefaultUserAddress();
					}
				}else if(MainApplication.Is_Shopcar_into == 1){
					textAddress.setText("配送至:" + MySharePreferenceHelper.getAddress_location());
					MySharePreferenceHelper.getAddress_location();
					intoSpe = "1";
					_fragment_mainActivity.setSuper(2);
					MainApplication.isIn = 2;
					this.getSpecialSale(MySharePreferenceHelper.getShopId());
				}else{
					this.getDefaultUserAddress();					
				}
			}
		}else{
			if(MainApplication.Is_Shopcar_into == 0){
				if( MySharePreferenceHelper.getIsIntoShop() && MySharePreferenceHelper.getIsMoAddress()){
					onBaiduMap();
				}else{
					this.getDefaultUserAddress();
				}
			}else if(MainApplication.Is_Shopcar_into == 1){
				textAddress.setText("配送至:" + MySharePreferenceHelper.getAddress_location());
				MySharePreferenceHelper.getAddress_location();
				intoSpe = "1";
				_fragment_mainActivity.setSuper(2);
				MainApplication.isIn = 2;
				this.getSpecialSale(MySharePreferenceHelper.getShopId());
			}else{
				this.getDefaultUserAddress();
			}
		}
		return view;
	}
	/**
	 * Fetches the default address much like getDefaultUserAddress. The difference is that when the
	 * address has no shop it shows a toast and sets isLocation, so the coming location fix goes
	 * straight to the nearby-shop search instead of asking the user. When offline it only shows a
	 * toast and starts no request.
	 */
	private void getLastDefaultAddress() {
		
		if (!HttpUtils_2.isConnect(context)) {
			ToastUtils toast = new ToastUtils(getActivity());
			toast.showToast("网络不可用，请检查网络是否连接！");
		} else {
			progressDialog.setMessage("默认地址获取中...");
			progressDialog.show();
			CommonTask task = new CommonTask(context, getActivity());
			String[] params = new String[] { "GET__DEF_USER_ADDRESS",String.valueOf(MySharePreferenceHelper.getUserId())};
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

				@Override
				public void onResult(boolean isSuccess, String data) {
					if (isSuccess) {
						// addressResData and addressDefData.results are the same reference, so the
						// two null checks below test one value.
						addressDefData = JsonParser.parseData(data,AddressDefData.class);
						addressResData = addressDefData.results;
						if(addressResData!=null && addressDefData.results!=null){	
							//确定选择地址
							MySharePreferenceHelper.setCityName(addressDefData.results.cityName);
							MySharePreferenceHelper.setMyAddress(addressDefData.results.province+","+addressDefData.results.city+","+addressDefData.results.cityName);
							MySharePreferenceHelper.setAddress(addressDefData.results.address);
							MySharePreferenceHelper.setLat(addressDefData.results.lat);
							MySharePreferenceHelper.setLng(addressDefData.results.lng);
							
							// Marks the stored address as coming from the default address;
							// onCreateView reads this flag when choosing between locating and
							// fetching.
							MySharePreferenceHelper.setIsMoAddress(true);
							type = 2;
							progressDialog.cancel();
							AroundShop aroundShop = addressResData.getShopVO();
							if(aroundShop==null){
								Toast.makeText(getActivity(), "此地址无商家", Toast.LENGTH_SHORT).show();
								progressDialog.cancel();
								isLocation = true;
								onBaiduMap();
							}else{
								MySharePreferenceHelper.setShopId(aroundShop.getShop_id() + "");
								shopId = aroundShop.getShop_id() + "";
								MySharePreferenceHelper.setShopId(shopId);
								MySharePreferenceHelper.setDutirc_time(aroundShop.getDistribution_time());
								getSpecialSale(aroundShop.getShop_id() + "");
								textAddress.setText("配送至:" + MySharePreferenceHelper.getAddress());
								intoSpe = "2";
								_fragment_mainActivity.setSuper(1);
								MainApplication.shop_down = 2;
								MainApplication.isIn = 1;
							}
						}else{
							progressDialog.cancel();
							isLocation = true;
							onBaiduMap();
						}
					}else{
						progressDialog.cancel();
					}
					// Queued whatever the outcome, so the loading dialog closes about one second
					// after the response.
					dialogCloseHandler.sendMessageDelayed(dialogCloseHandler.obtainMessage(), 1000);
				}
			});

			task.execute(params);
		}
	
		
	}

	/**
	 * Finds all views, inflates the header and footer that wrap the best-seller grid, and sizes
	 * the banner container. Views are read from the view field, so that field must be set before
	 * this runs.
	 */
	public void onBindView(){
		imageviewSearch = (ImageView) view.findViewById(R.id.imageview_search);
		layout3_lv = (GridViewWithHeaderAndFooter) view.findViewById(R.id.layout3_lv);
		textAddress = (TextView) view.findViewById(R.id.text_address);
		loadAddress = (LinearLayout) view.findViewById(R.id.load_address);
		lin_loadsuccess = (LinearLayout) view.findViewById(R.id.lin_loadsuccess);
		lin_loadfail = (LinearLayout) view.findViewById(R.id.lin_loadfail);
		btn_select_again = (Button) view.findViewById(R.id.btn_select_again);
		myFooter = LayoutInflater.from(context).inflate(R.layout.activity_special_sale_footer, null);
		rel_loadcomplete = (RelativeLayout) myFooter.findViewById(R.id.rel_loadcomplete);
		
		myHeader = LayoutInflater.from(context).inflate(R.layout.activity_special_sale_header, null);
		mokuai_lV = (CommonListView) myHeader.findViewById(R.id.mokuai_lV);
		top_layout1_layout1 = (RelativeLayout) myHeader.findViewById(R.id.top_layout1_layout1);
		top_layout1_layout2 = (RelativeLayout) myHeader.findViewById(R.id.top_layout1_layout2);
		top_layout1_layout3 = (RelativeLayout) myHeader.findViewById(R.id.top_layout1_layout3);
		top_layout1_layout4 = (RelativeLayout) myHeader.findViewById(R.id.top_layout1_layout4);
		
		choujiang_img = (ExImageViewNoAdius_2) myHeader.findViewById(R.id.choujiang_img);
		xiuxuan_img = (ExImageViewNoAdius_2) myHeader.findViewById(R.id.xiuxuan_img);
		rexiao_img = (ExImageViewNoAdius_2) myHeader.findViewById(R.id.rexiao_img);
		chuxiao_img = (ExImageViewNoAdius_2) myHeader.findViewById(R.id.chuxiao_img);
		choujiang_tv = (TextView) myHeader.findViewById(R.id.choujiang_tv);
		xiuxuan_tv = (TextView) myHeader.findViewById(R.id.xiuxuan_tv);
		rexiao_tv = (TextView) myHeader.findViewById(R.id.rexiao_tv);
		chuxiao_tv = (TextView) myHeader.findViewById(R.id.chuxiao_tv);
		
		top_layout = (RelativeLayout) myHeader.findViewById(R.id.top_layout);
		
		rel_rexiao = (RelativeLayout) myHeader.findViewById(R.id.rel_rexiao);
		
		// The banner spans the full display width and 22% of its height; on a 1080x1920 display
		// that gives 1080 by 422 pixels (1920 * 0.22 = 422.4, truncated by the int cast).
		Display display = getActivity().getWindowManager().getDefaultDisplay();  
		ViewGroup.LayoutParams lp =   top_layout.getLayoutParams(); 
		Point size = new Point();
		display.getSize(size);
		lp.width = size.x;   
		lp.height =(int) (size.y * 0.22);  
		top_layout.setLayoutParams(lp);   
		// Header and footer are attached here, before mHandler later sets the grid's adapter.
		layout3_lv.addHeaderView(myHeader);
		layout3_lv.addFooterView(myFooter);
	}
	public void onInitView(){
		
	}
	/**
	 * Every listener is this fragment, so onBindView must have run first or these views are null.
	 */
	public void onRegisterViewAction(){
		imageviewSearch.setOnClickListener(this);
		loadAddress.setOnClickListener(this);
		btn_select_again.setOnClickListener(this);
		top_layout1_layout1.setOnClickListener(this);
		top_layout1_layout2.setOnClickListener(this);
		top_layout1_layout3.setOnClickListener(this);
		top_layout1_layout4.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {
			case R.id.btn_select_again:
				if (!HttpUtils_2.isConnect(context)) {
					ToastUtils toast = new ToastUtils(getActivity());
					toast.showToast("网络不可用，请检查网络是否连接！");
				} else {
					getDefaultUserAddress();
				}
				break;
			case R.id.load_address:
				intent = new Intent(context, MyAddressActivity.class);
				bundle = new Bundle();
				bundle.putString("inMyAddress", "3");
				intent.putExtras(bundle);
				// Started from the fragment, so the picked address returns to this fragment's
				// onActivityResult under RESULT_1.
				startActivityForResult(intent, RESULT_1);
				break;
			case R.id.imageview_search:
				intent = new Intent(context, SearchActivity.class);
				 bundle = new Bundle();
				bundle.putString("type", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.top_layout1_layout1:
				if(indexTypeList!=null&&indexTypeList.size()>0&&indexTypeList.get(0)!=null){
					Intent intent2 = new Intent(getActivity(), FreshTypeOneActivity.class);
					intent2.putExtra("top_id", String.valueOf(indexTypeList.get(0).id));
					intent2.putExtra("titleName", indexTypeList.get(0).name);
					intent2.putExtra("cityName", MySharePreferenceHelper.getMyAddress());
					startActivity(intent2);
				}
				break;
			case R.id.top_layout1_layout2:
				if(indexTypeList!=null&&indexTypeList.size()>1&&indexTypeList.get(1)!=null){
					Intent intent2 = new Intent(getActivity(), FreshTypeOneActivity.class);
					intent2.putExtra("top_id", String.valueOf(indexTypeList.get(1).id));
					intent2.putExtra("titleName", indexTypeList.get(1).name);
					intent2.putExtra("cityName", MySharePreferenceHelper.getMyAddress());
					startActivity(intent2);
				}
				break;
			case R.id.top_layout1_layout3:
				if(indexTypeList!=null&&indexTypeList.size()>2&&indexTypeList.get(2)!=null){
					// The third tile opens a different category screen from the first two.
					Intent intent2 = new Intent(getActivity(), FreshTypeTwoActivity.class);
					intent2.putExtra("top_id", String.valueOf(indexTypeList.get(2).id));
					intent2.putExtra("titleName", indexTypeList.get(2).name);
					intent2.putExtra("cityName", MySharePreferenceHelper.getMyAddress());
					startActivity(intent2);
				}
				break;
			case R.id.top_layout1_layout4:
				// The fourth tile opens nothing and only shows a toast.
				ToastUtils toastUtils = new ToastUtils(getActivity());
				toastUtils.showToast("暂未开放，敬请期待!");
				break;
			default:
				break;
		}
	}

	/**
	 * Requests the shop's index page. The parameters are the action name, an address string chosen
	 * by intoSpe, the user id and the shop id. On success the four lists are replaced, the
	 * carousel and tiles are rebuilt, and mActivityHandler is asked to bind the list adapters. On
	 * failure the error panel is shown in place of the content.
	 */
	public void getSpecialSale(String shop){
		progressDialog.setMessage("主页加载中...");
		progressDialog.show();
		CommonTask task = new CommonTask(context, getActivity());
		String[] params = new String[4];
		if(intoSpe.equals("1")){
			params[0] = "PRO_GETINDEX";
			// In location mode, an empty stored location address falls back to the chosen address,
			// so the request always carries one of the two.
			if(MySharePreferenceHelper.getMyAddress_location().equals("")){
				params[1] = MySharePreferenceHelper.getMyAddress();
			}else{
				params[1] = MySharePreferenceHelper.getMyAddress_location();
			}
			params[2] = String.valueOf(MySharePreferenceHelper.getUserId());
			params[3] = shop;
		}else{
			params[0] = "PRO_GETINDEX";
			params[1] = MySharePreferenceHelper.getMyAddress();
			params[2] = String.valueOf(MySharePreferenceHelper.getUserId());
			params[3] = shop ;
		}
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				progressDialog.cancel();
				if (isSuccess) {
					lin_loadfail.setVisibility(View.GONE);
					lin_loadsuccess.setVisibility(View.VISIBLE);
					SpecialSaleData info = JsonParser.parseData(data,SpecialSaleData.class);
					SpecialSaleFragment.this.indexImg = info.indexImg;
					SpecialSaleFragment.this.sellMostList = (ArrayList<ProductResultsData>) info.sellMostList;
					SpecialSaleFragment.this.activityData = (ArrayList<ActivityData>) info.activityList;
					SpecialSaleFragment.this.indexTypeList = info.indexType;
					myPagerView();
					setIndexImg();
					// Binding goes through the handler queue, so the adapters are set after this
					// callback returns, on the thread that created the handler.
					mActivityHandler.sendEmptyMessage(0);
				}else{
					textAddress.setText("定位地址无法解析");
					lin_loadfail.setVisibility(View.VISIBLE);
					lin_loadsuccess.setVisibility(View.GONE);
				}
				dialogCloseHandler.sendMessageDelayed(dialogCloseHandler.obtainMessage(), 1000);
			}
		});

		task.execute(params);
	}
	//关闭dialog的handler
	Handler dialogCloseHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			loadingDialog.closeLoadingDialog();
			loadingDialog.disableDialog(true);
		};
	};
	
	
	/**
	 * Fills the four header tiles in order from indexTypeList. A shorter list leaves the later
	 * tiles as they were; for example, two entries update tiles one and two, and tiles three and
	 * four keep their old image and text.
	 */
	public void setIndexImg(){
		if(indexTypeList!=null&&indexTypeList.size()>0){
				
			choujiang_img.setImageUrl(indexTypeList.get(0).pic_url);
			choujiang_tv.setText(indexTypeList.get(0).name);
			if(indexTypeList.size()>1){
				xiuxuan_img.setImageUrl(indexTypeList.get(1).pic_url);
				xiuxuan_tv.setText(indexTypeList.get(1).name);
			}
			if(indexTypeList.size()>2){
				rexiao_img.setImageUrl(indexTypeList.get(2).pic_url);
				rexiao_tv.setText(indexTypeList.get(2).name);
			}
			if(indexTypeList.size()>3){
				chuxiao_img.setImageUrl(indexTypeList.get(3).pic_url);
				chuxiao_tv.setText(indexTypeList.get(3).name);
			}
		}
	}

	/**
	 * Creates the best-seller adapter with this fragment as the cart callback and sets it on the
	 * grid. It is reached from the short-lived thread in setCuxiaoAdapter, so the adapter is set
	 * on the handler's thread.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			smadapter = new sellMostAdapter(context, sellMostList,getActivity(), SpecialSaleFragment.this);
			layout3_lv.setAdapter(smadapter);
			smadapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * The first call creates the activity adapter. Later calls only swap its activityData field,
	 * and the notify at the end redraws the list. The click listener reads activityData and shopId
	 * at tap time, so it follows later reloads.
	 */
	public void setDiscountListAdapter(){
		if(moadapter!=null){
			moadapter.activityData = activityData;
		}else{
			moadapter = new MoKuaiAdapter(context, activityData,getActivity());
			mokuai_lV.setAdapter(moadapter);
		}
		mokuai_lV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), FreshActivity.class);
				intent.putExtra("activity_id", activityData.get(position).activity_id);
				intent.putExtra("shop_id", shopId);
				startActivity(intent);
			}
		});
		moadapter.notifyDataSetChanged();
	}
	
	/**
	 * Filled by getDistanceShop and read by MyAdapter and by both shop-dialog listeners; all three
	 * index it by the same positions.
	 */
	List<AroundShop> listarAroundShops = new ArrayList<AroundShop>();
	/**
	 * Lists nearby shops in the shop dialog. It inflates a fresh row on each call without reusing
	 * the recycled view. Only row 0 shows the marker image, and that is the shop the dialog's
	 * cancel image selects.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listarAroundShops.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listarAroundShops.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View view  = LayoutInflater.from(getActivity()).inflate(R.layout.listview_shop, null);
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			TextView tv_shop_name = (TextView) view.findViewById(R.id.tv_shop_name);
			TextView tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			TextView tv_distribution_time = (TextView) view.findViewById(R.id.tv_distribution_time);
			AroundShop aroundShop = listarAroundShops.get(arg0);
			tv_shop_name.setText(aroundShop.getShop_name());
			tv_address.setText(aroundShop.getAddress());
			// The server's distance string is shown with a metres suffix added.
			tv_distance.setText(aroundShop.getDistance()+"米");
			tv_distribution_time.setText(aroundShop.getDistribution_time());
			if(arg0==0){
				iv.setVisibility(View.VISIBLE);
			}else{
				iv.setVisibility(View.GONE);	
			}
			return view;
		}

		
		
	}
	public void setListeners(ListView listView){
	}
	/**
	 * 按定位的经纬度获取附近店铺
	 */
	private void getDistanceShop(String lat,String lng,String cityName){
		progressDialog.setMessage("获取店铺信息...");
		progressDialog.show();
		CommonTask task = new CommonTask(context, getActivity());
		String[] params = new String[] { "GET_DISTANCE_SHOP",String.valueOf(lat),String.valueOf(lng),cityName};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				progressDialog.cancel();
				if (isSuccess) {
					//展示
					if(listarAroundShops!=null){
						// Cleared in place because MyAdapter and the dialog listeners read this
						// same list object.
						listarAroundShops.clear();
					}else{
						listarAroundShops = new ArrayList<AroundShop>();
					}
					try {
						JSONObject jsonObject = new JSONObject(data);
						JSONArray jsonArray = jsonObject.getJSONArray("results");
						if(jsonArray!=null){
							// Before the dialog opens, the state switches to location mode: last
							// state "1", shop source 1, and isLocation cleared so the next fix
							// asks the user first.
							MySharePreferenceHelper.setLast_login_statue("1");
							MainApplication.Is_Shopcar_into = 1;
							MainApplication.isIn = 2;
							MainApplication.shop_down = 1;
							
							textAddress.setText("配送至:" + MySharePreferenceHelper.getAddress_location());
							intoSpe = "1";
							MainApplication.isIn = 2;
							isLocation = false;
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject json = jsonArray.getJSONObject(i);
								int shop_id = json.getInt("shop_id");
								String shop_name = json.getString("shop_name");
								String distance = json.getString("distance");
								String address = json.getString("address");
								String activity_name = json.getString("activity_name");
								int comment_Level = json.getInt("comment_Level");
								String distribution_time = json.getString("distribution_time");
								AroundShop aroundShop = new AroundShop(shop_id, shop_name, distance, address, distribution_time, activity_name, comment_Level);
								listarAroundShops.add(aroundShop);
							}
							View view  = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_around_shangjia, null);
							ListView lvListView = (ListView) view.findViewById(R.id.lv);
							ImageView imageView = (ImageView) view.findViewById(R.id.cancel);
							lvListView.setAdapter(new MyAdapter());
							// The dialog cannot be dismissed by back or by an outside tap. It
							// closes only through the cancel image, which takes the first shop, or
							// through a row tap. Both paths commit a shop and reload the index;
							// with no shops listed, the cancel image only closes the dialog.
							final AlertDialog dialogsAlertDialog = new AlertDialog.Builder(getActivity()).create();
							dialogsAlertDialog.setView(view);
							dialogsAlertDialog.setCancelable(false);
							dialogsAlertDialog.show();
							imageView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									dialogsAlertDialog.cancel();
									if(listarAroundShops.isEmpty()){
										return;
									}
									AroundShop aroundShop = listarAroundShops.get(0);
									MySharePreferenceHelper.setShopId(aroundShop.getShop_id() + "") ;
									MySharePreferenceHelper.setShopName(aroundShop.getShop_name());
									shopId = aroundShop.getShop_id() + "";
									MySharePreferenceHelper.setShopId(shopId);
									MySharePreferenceHelper.setDutirc_time(aroundShop.getDistribution_time());
									_fragment_mainActivity.setSuper(2);
									getSpecialSale(aroundShop.getShop_id()+"");
								}
							});
							lvListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0, View arg1,
										int arg2, long arg3) {
									dialogsAlertDialog.cancel();
									// The row position indexes listarAroundShops directly, because
									// the dialog's ListView has no header rows.
									AroundShop aroundShop = listarAroundShops.get(arg2);
									MySharePreferenceHelper.setShopId(aroundShop.getShop_id() + "") ;
									MySharePreferenceHelper.setShopName(aroundShop.getShop_name());
									shopId = aroundShop.getShop_id() + "";
									MySharePreferenceHelper.setShopId(shopId);
									MySharePreferenceHelper.setDutirc_time(aroundShop.getDistribution_time());
									_fragment_mainActivity.setSuper(2);
									getSpecialSale(aroundShop.getShop_id()+"");
								}
							});
						}else{
							Intent intent = new Intent(getActivity(), MyAddressActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("inMyAddress", "3");
							intent.putExtras(bundle);
							startActivityForResult(intent, RESULT_1);
						}
					} catch (JSONException e) {
						// dialog_only is created once in onCreate. Its listeners are replaced on
						// each failure, and the isShowing check keeps a second failure from
						// showing it twice.
						dialog_only.setMessage("当前地址无商家请更换地址！");
						dialog_only.setSubmitButtonText("跟换地址");
						dialog_only.setCancelButtonText("取消");
						dialog_only.setSubmitButtonClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), MyAddressActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("inMyAddress", "3");
								intent.putExtras(bundle);
								startActivityForResult(intent, RESULT_1);
								dialog_only.dismiss();
							}
						});
						dialog_only.setCancelButtonClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog_only.dismiss();
							}
						});
						if(!dialog_only.isShowing()){
							dialog_only.show();
						}
						e.printStackTrace();
					}
				}
			}
		});

		task.execute(params);
		
	}
	/**
	 * 获取用户默认地址
	 */
	public void getDefaultUserAddress() {
		if (!HttpUtils_2.isConnect(context)) {
			ToastUtils toast = new ToastUtils(getActivity());
			toast.showToast("网络不可用，请检查网络是否连接！");
		} else {
			progressDialog.setMessage("默认地址获取中...");
			progressDialog.show();
			CommonTask task = new CommonTask(context, getActivity());
			String[] params = new String[] { "GET__DEF_USER_ADDRESS",String.valueOf(MySharePreferenceHelper.getUserId())};
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

				@Override
				public void onResult(boolean isSuccess, String data) {
					if (isSuccess) {
						addressDefData = JsonParser.parseData(data,AddressDefData.class);
						addressResData = addressDefData.results;
						if(addressResData!=null && addressDefData.results!=null){
							//确定选择地址
							MySharePreferenceHelper.setCityName(addressDefData.results.cityName);
							MySharePreferenceHelper.setMyAddress(addressDefData.results.province+","+addressDefData.results.city+","+addressDefData.results.cityName);
							MySharePreferenceHelper.setAddress(addressDefData.results.address);
							MySharePreferenceHelper.setLat(addressDefData.results.lat);
							MySharePreferenceHelper.setLng(addressDefData.results.lng);
							
							MySharePreferenceHelper.setIsMoAddress(true);
							
							type = 2;
							progressDialog.cancel();
							intoSpe = "2";
							// Without a shop, locating starts but the lines after this branch
							// still run, so the delivery label and the flags show the default
							// address until the location result arrives.
							if(addressResData.getShopVO()==null){
								type = 1;
								progressDialog.cancel();
								onBaiduMap();
							}else{
								AroundShop aroundShop = addressResData.getShopVO();
								MySharePreferenceHelper.setShopId(aroundShop.getShop_id() + "");
								shopId = aroundShop.getShop_id() + "";
								MySharePreferenceHelper.setShopId(shopId);
								MySharePreferenceHelper.setDutirc_time(aroundShop.getDistribution_time());
								getSpecialSale(aroundShop.getShop_id() + "");
							}
							textAddress.setText("配送至:" + MySharePreferenceHelper.getAddress());
							_fragment_mainActivity.setSuper(1);
							MainApplication.shop_down = 2;
							MainApplication.isIn = 1;
						}else{
							type = 1;
							progressDialog.cancel();
							onBaiduMap();		
						}						
					}else{
						type = 1;
						progressDialog.cancel();
						onBaiduMap();
					}
					// A longer delay than in getLastDefaultAddress; the loading dialog closes
					// about three seconds after the response.
					dialogCloseHandler.sendMessageDelayed(dialogCloseHandler.obtainMessage(), 3000);
				}
			});

			task.execute(params);
		}
	
	}
	/**
	 * Rebuilds the banner carousel from indexImg. It stops and removes any old carousel view, then
	 * adds a new one: a single-image view for one image, or an auto-cycling one for two or more
	 * that changes page every 5000 ms. With a null or empty indexImg it does nothing, and the old
	 * carousel stays.
	 */
	private void myPagerView(){
		if(indexImg!=null&&indexImg.size()>0){
			listImageCycle.clear();
			Log.i("tag", "indeximag="+indexImg.toString());
			if(mAdView!=null){
				mAdView.setAutoCycle(false);
				top_layout.removeView(mAdView);
			}
			if(indexImg.size()<=1){
				mAdView = new ImageCycleView(context,false);
			}else{
				mAdView = new ImageCycleView(context);
			}
			top_layout.addView(mAdView);
			mAdView.setCycleDelayed(5000);
			if(indexImg.size()<=1){
				mAdView.setAutoCycle(false);
			}else{
				mAdView.setAutoCycle(true);
				mAdView.startImageCycle();
			}
			mAdView.setIndicationStyle(ImageCycleView.IndicationStyle.COLOR, 0xff0000ff,
					0xffff0000, 1.0f);

			for (int i = 0; i < indexImg.size(); i++) {
				// The index is stored as the entry's text so a page tap can map back to indexImg;
				// with three images the texts are "0", "1" and "2".
				ImageCycleView.ImageInfo imageInfo = new ImageCycleView.ImageInfo(indexImg.get(i).pic_url, i+"",
						"tttt");
				listImageCycle.add(imageInfo);
			}

			mAdView.loadData(listImageCycle, new ImageCycleView.LoadImageCallBack() {
				@Override
				public ImageView loadAndDisplay(ImageCycleView.ImageInfo imageInfo) {
					BitmapUtils bitmapUtils = new BitmapUtils(getActivity());
					ImageView imageView = new ImageView(getActivity());
					// An empty value, or the literal text "null" from the server, counts as no
					// image, and the view is returned without a picture.
					if (imageInfo.image.toString() != null && !imageInfo.image.toString().equals("") && !imageInfo.image.toString().equals("null")) {
						bitmapUtils.display(imageView, imageInfo.image.toString());
					} else {
						bitmapUtils.configDefaultLoadFailedImage(R.drawable.icon_default_pro_3);
					}
					return imageView;
				}
			});

			mAdView.setOnPageClickListener(new ImageCycleView.OnPageClickListener() {
				@Override
				public void onClick(View imageView, ImageCycleView.ImageInfo imageInfo) {
					// Parses the stored index back. Banner type 1 opens an activity page, 2 opens
					// a product screen through the host activity, 3 opens a web page, and any
					// other type does nothing.
					int myPosition = Integer.parseInt(imageInfo.text);
					IndexImgData _indexImgData = indexImg.get(myPosition);
					if(_indexImgData.type == 1){
						Intent intent = new Intent(getActivity(), FreshActivity.class);
						intent.putExtra("activity_id", _indexImgData.id);
						startActivity(intent);
					}else if(_indexImgData.type == 2){
						Intent intent = new Intent(context, FastSendComActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("id", String.valueOf(_indexImgData.id));
						bundle.putString("status", "4");
						intent.putExtras(bundle);
						getActivity().startActivityForResult(intent,RECODE_2);
					}else if(_indexImgData.type == 3){
						Intent intent = new Intent(context, SpecialWebActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("name", _indexImgData.name);
						bundle.putString("url", _indexImgData.url);
						intent.putExtras(bundle);
						getActivity().startActivity(intent);
					}
				}
			});
		}
	}
	//定位
	private void onBaiduMap(){
		progressDialog.setMessage("定位中,请稍后...");
		progressDialog.show();
		if(locationClient != null){
			locationClient.stop();
		}
		locationClient = new LocationClient(context);
		// 设置定位条件
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 是否打开GPS
		option.setAddrType("detail");
		option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
		option.setIsNeedAddress(true);
		option.setProdName("JiangDou"); // 设置产品线名称。
		locationClient.setLocOption(option);

		// 注册位置监听器
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null)
					return;
				myDistrict = location.getDistrict();
				// Stored comma-joined; the shop search and the index request later split or use
				// this exact format.
				myAddress = location.getProvince()+","+location.getCity()+","+location.getDistrict();
				LatLng latlng = new LatLng(location.getLatitude(),location.getLongitude());
				//设置定位后的城市名
				MySharePreferenceHelper.setCityNameLocation(location.getDistrict());
				location.getDistrict();
				//设置定位后的详细信息地址
				MySharePreferenceHelper.setMyAddress_location(myAddress);
				//设置定位的经纬度
				 MySharePreferenceHelper.setLocLat(location.getLatitude() + "");
				 MySharePreferenceHelper.setLocLng(location.getLongitude() + "");
				// Hands the coordinates to the geocoder registered in onCreate; the answer arrives
				// in onGetReverseGeoCodeResult.
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
			}
		});
		if (locationClient != null) {
			locationClient.start();
			locationClient.requestLocation();
		}
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		progressDialog.cancel();
		String str_address = "";
		try{
			if(result.getPoiList()!=null && result.getPoiList().size()>0){
				str_address = myDistrict + result.getPoiList().get(0).name;
			}
			if(str_address.length()>12){
				str_address = str_address.substring(0,12);
			}
		}catch(Exception e){
			
		}
		if(str_address.equals("")){
			str_address = "定位地址无法解析";
			lin_loadfail.setVisibility(View.VISIBLE);
			lin_loadsuccess.setVisibility(View.GONE);
			MySharePreferenceHelper.setAddress(str_address);
			textAddress.setText("定位地址无法解析");
			final AddMessageDialog dialog = new AddMessageDialog(context, true);
			dialog.setSubmitButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// Started without a request code, so an address picked from here returns
					// through MyAddressActivity's static listener rather than onActivityResult.
					Intent intent = new Intent(getActivity(), MyAddressActivity.class);
					startActivity(intent);
				}
			});
			dialog.show();
			_fragment_mainActivity.setSuperVisible();
		}
		// In the failure case the label now holds the failure text, so that text is what gets
		// stored.
		MySharePreferenceHelper.setAddress_location(str_address);
		//定位完毕后获取附近店铺或提示选择地址
		if(isLocation){
			// The commas are dropped when the parts are joined, so "A,B,C" is sent as "ABC" as the
			// city argument.
			String[] strings = MySharePreferenceHelper.getMyAddress_location().split(",");
			StringBuilder sb=new StringBuilder();   
			for (int i=0; i<strings.length; i++)   
			{   
			sb.append(strings[i]);   
			}
			getDistanceShop(MySharePreferenceHelper.getLocLat(),MySharePreferenceHelper.getLocLng(),sb.toString());
		}else{
			showDiaologs();
		}
	}
	/**
	 * Created on first use and reused; its listeners are set again on each showDiaologs call.
	 */
	private CommonDialog dialog;
	CommonDialog dialog_only;
	/**
	 * Asks whether to deliver to the current location or somewhere else. The first choice runs the
	 * nearby-shop search and switches to location mode; the second opens the address screen for a
	 * result. The dialog cannot be cancelled, and hasShow is cleared so the last-address hint
	 * shows on the next onCreateView.
	 */
	void showDiaologs(){
		if(dialog == null){
			dialog = new CommonDialog(getActivity());
		}
		dialog.setMessage("主人您准备怎样呢？");
		//跳转至当前地址
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySharePreferenceHelper.setLast_login_statue("1");
				MainApplication.Is_Shopcar_into = 1;
				String[] strings = MySharePreferenceHelper.getMyAddress_location().split(",");
				StringBuilder sb=new StringBuilder();   
				for (int i=0; i<strings.length; i++)   
				{   
				sb.append(strings[i]);   
				}
				getDistanceShop(MySharePreferenceHelper.getLocLat(),MySharePreferenceHelper.getLocLng(),sb.toString());
				textAddress.setText("配送至:" + MySharePreferenceHelper.getAddress_location());
				
				intoSpe = "1";
				_fragment_mainActivity.setSuper(2);
				MainApplication.isIn = 2;
				MainApplication.shop_down = 1;
				dialog.dismiss();
			}
		});
		//跳转至别处
		dialog.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MyAddressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("inMyAddress", "3");
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_1);
				dialog.dismiss();
			}
		});
		dialog.setSubmitButtonText("送往当前");
		dialog.setCancelButtonText("送去别处");
		dialog.setCancelable(false);
		dialog.show();
		MainApplication.hasShow = false;
	}
	/**
	 * The shop id as a string; activity-list taps pass it on, and it is set by the
	 * default-address, shop-dialog and replay paths.
	 */
	String shopId;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			switch (requestCode) {
			case RESULT_1:
				Bundle bundle = data.getExtras();
				AddressResultData _addressResData = (AddressResultData)bundle.getSerializable("addressResData");
				addressResData = _addressResData;
				if(addressResData!=null ){
					if(addressResData.getShopVO()==null){
						Toast.makeText(getActivity(), "该地址无商家,请重新选择地址", Toast.LENGTH_SHORT).show();
						progressDialog.cancel();
						isLocation = false;
						MainApplication.hasShow = true;
						onBaiduMap();
					}else{
						//确定选择地址
						MySharePreferenceHelper.setCityName(addressResData.cityName);
						MySharePreferenceHelper.setMyAddress(addressResData.province+","+addressResData.city+","+addressResData.cityName);
						MySharePreferenceHelper.setAddress(addressResData.address);
						MySharePreferenceHelper.setLat(addressResData.lat);
						MySharePreferenceHelper.setLng(addressResData.lng);
						
						MySharePreferenceHelper.setIsMoAddress(false);
						MySharePreferenceHelper.setIsSuper(true);
						MySharePreferenceHelper.setIsSpecial(false);
						MySharePreferenceHelper.setIsFistSuper(true);
						MySharePreferenceHelper.setShopId(addressResData.getShopVO().getShop_id() +"");
						_fragment_mainActivity.setSuper(1);
						
						textAddress.setText("配送至:" + addressResData.address);
						intoSpe = "2";
						int id = addressResData.getShopVO().getShop_id();
						MySharePreferenceHelper.setShopId(String.valueOf(id));
						MySharePreferenceHelper.setDutirc_time(addressResData.getShopVO().getDistribution_time());
						getSpecialSale(addressResData.getShopVO().getShop_id() + "");
					}
				}else{
					//获取重定位
					isLocation = bundle.getBoolean("isLocation");
					if(isLocation){
						onBaiduMap();
					}
				}
				break;
			}
		}
	}
	
	@Override
    public void onStop() {
        super.onStop();
        rl_last_all.setVisibility(View.GONE);
    }

	/**
	 * Shows or hides the best-seller section and footer by whether sellMostList has items. An
	 * existing adapter only gets the new list, and mActivityHandler notifies it next. Without an
	 * adapter, a thread waits 10 ms and then posts to mHandler, which creates and sets it.
	 */
	public void setCuxiaoAdapter(){
		if(sellMostList!=null && sellMostList.size()>0){
			rel_rexiao.setVisibility(View.VISIBLE);
			rel_loadcomplete.setVisibility(View.VISIBLE);
		}else{
			rel_rexiao.setVisibility(View.GONE);
			rel_loadcomplete.setVisibility(View.GONE);	
		}
		if(smadapter!=null){
			smadapter.sellMostList = sellMostList;
		}else{
			new Thread(){
				public void run() {
					try {
						sleep(10);
						mHandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				};
			}.start();
		}
	}

	@Override
    public void onPause() {
        super.onPause();
        // Only a hint to the runtime; it does not force a collection.
        System.gc();
	}
	/**
	 * Replays a saved start state: type 1 reloads the default address through
	 * getLastDefaultAddress, and any other type reuses the stored shop and location label. This
	 * mirrors the repeat-login branch of onCreateView. intoSpe is set to "1" first and becomes "2"
	 * only if the default address has a shop.
	 */
	public void setSpecail(int type){
		intoSpe = "1";
		if(type == 1){
			MySharePreferenceHelper.setLast_login_statue("2");
			MainApplication.Is_Shopcar_into = 2;
			getLastDefaultAddress();
		}else{
			MySharePreferenceHelper.setLast_login_statue("1");
			MainApplication.Is_Shopcar_into = 1;
			this.shopId = "" + MySharePreferenceHelper.getShopId();
			getSpecialSale(MySharePreferenceHelper.getShopId() + "");
			String addressLocation = MySharePreferenceHelper.getAddress_location();
			textAddress.setText("配送至:" + addressLocation);
			intoSpe = "1";
			_fragment_mainActivity.setSuper(2);
			MainApplication.isIn = 2;
			isLocation = true;
		}
	}
	//地址失败后回调
	public void setSpecailVisible(){
		textAddress.setText("定位地址无法解析");
		lin_loadfail.setVisibility(View.VISIBLE);
		lin_loadsuccess.setVisibility(View.GONE);
	}
	@Override
	public void onDestroy() {
		if(locationClient != null){
			locationClient.stop();
			locationClient = null;
		}
		if(mSearch != null){
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		if(MainApplication.currentView == 0){
			Log.e("SpecialSale", "onResume");
			if(MySharePreferenceHelper.getMyVersion().equals("1")){//设置强制更新
				setMustVersion();
				MySharePreferenceHelper.setMyVersion("");
			}else if(MySharePreferenceHelper.getMyVersion().equals("2")){//设置建议更新
				setSuggestVersion();
				MySharePreferenceHelper.setMyVersion("");
			}
			if(loadingDialog == null){
				loadingDialog = new DialogUtils();
			}
			// Resets the first basket-commit flag on the host activity.
			if(Fragment_mainActivity.isBasketCommit[0] == true){
				Fragment_mainActivity.isBasketCommit[0] = false;
			}
			// When the views were never bound, they are bound from a newly inflated layout that is
			// not attached to the screen, so later calls do not meet null views.
			if(textAddress == null){
				view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_special_sale, null);
				onBindView();
				onInitView();
				onRegisterViewAction();
			}
			if(!isFirstIn){
				if(sellMostList!=null && sellMostList.size()>0){
					rel_rexiao.setVisibility(View.VISIBLE);
					rel_loadcomplete.setVisibility(View.VISIBLE);
				}else{
					rel_rexiao.setVisibility(View.GONE);
					rel_loadcomplete.setVisibility(View.GONE);	
				}
				mActivityHandler.sendMessageDelayed(mActivityHandler.obtainMessage(),10);
			}
			isFirstIn = false;
		}
	}
	/**
	 * Binds the activity list first and the best-seller grid second, then notifies whichever
	 * adapters exist. requestLayout makes the nested list re-measure for its new row count.
	 */
	Handler mActivityHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			setDiscountListAdapter();
			setCuxiaoAdapter();
			if(moadapter!=null){
				mokuai_lV.requestLayout();
				moadapter.notifyDataSetChanged();
			}
			if(smadapter!=null){
				smadapter.notifyDataSetChanged();
			}
		}
	};
	//设置强制更新版本
	public void setMustVersion(){
		final CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setMessage("当前江豆版本低，必须更新!");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = MySharePreferenceHelper.getVersionUrl();
				if(url.contains("http://") || url.contains("https://")){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					dialog.dismiss();
				}else{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://" + url);
					intent.setData(content_url);
					startActivity(intent);
					dialog.dismiss();
				}
				_fragment_mainActivity.extiProgress();
			}
		});
		dialog.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				_fragment_mainActivity.extiProgress();
				dialog.dismiss();
			}
		});
		dialog.setCancelButtonText(StringUtils.getString(R.string.update_exit));
		dialog.setSubmitButtonText(StringUtils.getString(R.string.update_version));
		dialog.show();
	}
	//设置建议版本
	public void setSuggestVersion(){
		final CommonDialog dialog = new CommonDialog(getActivity());
		dialog.setMessage("当前江豆版本低，建议更新!");
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = MySharePreferenceHelper.getVersionUrl();
				if(url.contains("http://") || url.contains("https://")){
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
					dialog.dismiss();
				}else{
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri content_url = Uri.parse("http://" + url);
					intent.setData(content_url);
					startActivity(intent);
					dialog.dismiss();
				}
			}
		});
		dialog.setCancelButtonText(StringUtils.getString(R.string.cancel));
		dialog.setSubmitButtonText(StringUtils.getString(R.string.update_version));
		dialog.show();
	}
	/**
	 * Checks stock before the purchase limit and returns true only when neither is exceeded. Count
	 * 5 with stock 3 shows the stock toast; count 5 with stock 10 and limit 4 shows the limit
	 * toast; count 4 with limit 4 and stock 10 passes, since equal values are allowed. The context
	 * is cast to Activity, so any other context throws ClassCastException.
	 */
	public static boolean judgeNumber(Context _context,int currentCount,int limitNumber,int stock){
		boolean judgeFlag = false;
		ToastUtils tToast = new ToastUtils((Activity)_context);
		if(currentCount>stock){
			tToast.showToast("库存不足");
		}else if(currentCount>limitNumber){
			tToast.showToast("此商品限购"+limitNumber+"件");
		}else{
			judgeFlag = true;
		}
		return judgeFlag;
	}
	@Override
	public void addShopCard(ExImageViewCircle buyImg, int[] start_location,int myWidth,int myHeight) {
		if(_fragment_mainActivity == null){
			_fragment_mainActivity = (Fragment_mainActivity)getActivity();
		}
		_fragment_mainActivity.addShopCard(buyImg,start_location,myWidth,myHeight);
	}
	
}
