/*
 * Shows a two-pane supermarket delivery screen: a category list on the left, that category's
 * products on the right, and a header with the delivery address. When the view is created it shows
 * either the saved address or the located one, then requests the categories. The category response
 * fills the left list and loads products for the first category, and taps on a category reload the
 * right list. The product response is kept whole in rightLists and revealed in pages of pageNumbe
 * items as the user scrolls to the bottom. Choosing an address again tries the server's default
 * address and falls back to device location plus reverse geocoding, or opens an address picker;
 * either way the result is written to shared preferences before reloading, and the host activity
 * is told through fragmentMainActivity.
 */
package com.soltario.jiangdou.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.SuperSendLeftAdapter;
import com.soltario.jiangdou.adapter.SuperSendRightAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.AddressDefData;
import com.soltario.jiangdou.model.AddressResultData;
import com.soltario.jiangdou.model.ProductData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.SendTypeData;
import com.soltario.jiangdou.model.SendTypeResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.activity.MyAddressActivity;
import com.soltario.jiangdou.ui.activity.SearchActivity;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.dialog.AddMessageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市配送
 */
public class SuperSendFragment extends BaseFragment implements
		GestureDetector.OnGestureListener, SuperSendLeftAdapter.Callback, View.OnClickListener,OnGetGeoCoderResultListener,SuperSendRightAdapter.CallbackShopCard {

	private View view;// 总布局
	/**
	 * Categories from the last successful SEND_TYPE response; the first entry's id picks the
	 * initial products.
	 */
	private List<SendTypeResultData> leftLists = new ArrayList<SendTypeResultData>();
	/**
	 * Full product list of the current category; rightListsTmp holds the part currently shown,
	 * which the scroll listener grows one page at a time.
	 */
	private List<ProductResultsData> rightLists;
	private List<ProductResultsData> rightListsTmp;//分页显示的临时集合

	// 左边ListView
	private CommonListView supersnedLeft;
	// 右边ListView
	private ListView supersnedRight;
	/**
	 * getActivity() returns null while the fragment is being constructed, so this starts null and
	 * is reassigned in onCreate before any request uses it.
	 */
	private Context context = getActivity();
	/**
	 * Sent as the page parameter of product requests and kept at 1 here; local paging uses
	 * currentPage instead.
	 */
	private int current_page = 1;

	private SuperSendRightAdapter suRightAdapter;
	private String pro_id;

	
	// 定位地址后显示的地址
	private TextView textAddress;
	private ImageView imageviewSearch;
	private Button btn_select_again;//重新定位
	private LinearLayout closeService;
	private LinearLayout openService;
	private LinearLayout loadAddress;//手动定位
	private LinearLayout lin_loadsuccess;//加载成功
	private LinearLayout lin_loadfail;
	
	private LocationClient locationClient = null;
	private Fragment_mainActivity fragmentMainActivity;
	/**
	 * Checked in loadLeftAdapter to choose between loading products with the open-service layout
	 * and showing the closed-service layout.
	 */
	private Boolean isExist = true;
	private AddressDefData addressDefData = new AddressDefData();
	private AddressResultData addressResData = new AddressResultData();
	/**
	 * Set to "2" when a saved or picked address is used, and to "1" for a located address or a
	 * call to setSuper.
	 */
	private String intoSpe = "1";// 看是不是手动进入的
	// 根据地址查询位置信息的对象
	private GeoCoder mSearch = null;
	/**
	 * Province, city and district joined by commas; replaced by the located values and stored via
	 * setMyAddress.
	 */
	private String myAddress = "四川省,绵阳市,江油市";

	private SharedPreferences spnumber;
	private String myDistrict = "";
	/**
	 * currentPage is the last page revealed, totalPage is the page count from getMyInt, and
	 * pageNumbe is the page size.
	 */
	private int currentPage = 1;
	private int totalPage = 1;
	private int pageNumbe = 100;
	/**
	 * Request codes: RESULT_1 for the address picker started in onClick, and RECODE_2 for results
	 * that carry a numberPro count to add to the cart total.
	 */
	private final static int RESULT_1 = 1;
	private final static int RECODE_2 = 2;
	DialogUtils loadingDialog = new DialogUtils();
	
	public SuperSendFragment() {

	}

	public static SuperSendFragment getInstance() {
		return new SuperSendFragment();
	}

	public SuperSendFragment(Context context2) {
		
	}
	
	public static SuperSendFragment getInstance(Context context) {
		return new SuperSendFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化搜索模块
		mSearch = GeoCoder.newInstance();
		//设置反地理经纬度坐标监听者
		mSearch.setOnGetGeoCodeResultListener(this);
		// The cast gives access to addShopCard, setSpecail and getNumberShopCard on the host, so
		// this fragment must be attached to a Fragment_mainActivity.
		fragmentMainActivity = (Fragment_mainActivity) getActivity();
		context  = getActivity();
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_super_send, container, false);

		// Binding must run first because onInitView and onRegisterViewAction use the widget fields
		// it assigns.
		onBindView();
		onInitView();
		onRegisterViewAction();

		// isIn == 1 selects the stored delivery address (Moren) and any other value the located
		// address (dingwei); both end by requesting the categories.
		if (MainApplication.isIn == 1) {
			Moren();
		} else {
			dingwei();
		}
		return view;
	}

	/**
	 * 与XML布局文件中的控件形成绑定关系，在此绑定完成后，可直接使用这些控件 与XML布局文件形成绑定的代码均在此方法中生成
	 */
	public void onBindView() {
		lin_loadsuccess = (LinearLayout) view.findViewById(R.id.lin_loadsuccess);
		lin_loadfail = (LinearLayout) view.findViewById(R.id.lin_loadfail);
		supersnedLeft = (CommonListView) view
				.findViewById(R.id.supersned_left);

		supersnedRight = (ListView) view.findViewById(R.id.supersned_rigth);
		textAddress = (TextView) view.findViewById(R.id.text_address);
		imageviewSearch=(ImageView)view.findViewById(R.id.imageview_search);
		btn_select_again=(Button)view.findViewById(R.id.btn_select_again);
		openService = (LinearLayout) view.findViewById(R.id.open_service);
		closeService = (LinearLayout) view.findViewById(R.id.close_service);
		loadAddress = (LinearLayout) view.findViewById(R.id.load_address);
	}

	/**
	 * 对页面中使用的组件进行初始化，通常下面列出的动作是必不可少的。
	 * 可将资源文件中提取出的数据显示到对应的控件上，也可根据业务逻辑需要动态的添加或删除控件 所有对控件的动态操作均在此处实现
	 */

	public void onInitView() {
		// 让加载成功布局获得焦点
		lin_loadsuccess.setFocusable(true);
		lin_loadsuccess.setFocusableInTouchMode(true);
		lin_loadsuccess.requestFocus();
		
		// 添加右边滑动监听器
		supersnedRight.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// Only an idle list whose last item is visible loads the next page, and
				// currentPage advances on every such stop.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// 加载更多数据
					currentPage = currentPage + 1;//用于展示多少页
					int j, i;
					// Example with 250 products: totalPage is 3 and 100 items are shown. The first
					// bottom stop reaches page 2 and appends items 100–199, the second reaches
					// page 3 and appends 200–249, and later stops push currentPage past totalPage
					// so nothing is appended.
					if (currentPage < totalPage) {
						 j = rightListsTmp.size(); 
						for (i = 0; i < pageNumbe; i++) {
							rightListsTmp.add(rightLists.get(j + i));
						}
					} else if (currentPage == totalPage && currentPage != 1) {
						 // The last page copies only the items still missing, rightLists.size()
						 // minus those already shown.
						 j = rightListsTmp.size(); 
						for (i = 0; i < rightLists.size() - j; i++) {
							rightListsTmp.add(rightLists.get(j + i));
						}
					}
					//尾部显示隐藏控制
					for (i = 0; i < rightListsTmp.size(); i++) {
						if (rightListsTmp.get(i).limit_number == 0) {
							suRightAdapter.getIsVisible_1().put(i, View.GONE);
							suRightAdapter.getIsVisible_2().put(i, View.VISIBLE);
						} else {
							suRightAdapter.getIsVisible_1().put(i, View.VISIBLE);
							suRightAdapter.getIsVisible_2().put(i, View.GONE);
						}
					}
					//刷新数据
					suRightAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

	}
	/**
	 * 注册所有控件的事件监听
	 */

	public void onRegisterViewAction() {
		imageviewSearch.setOnClickListener(this);
		btn_select_again.setOnClickListener(this);
		loadAddress.setOnClickListener(this);
	}

	/**
	 * Each gesture callback returns false or does nothing, so this listener consumes no gesture.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// ----------------------业务处理方法----------------------//

	/**
	 * 获取配送类型
	 */
	private void getSendType() {
		// 添加线程
		loadingDialog.showLoadingDialog(context);
		// The task's own progress dialog is turned off because loadingDialog already covers the
		// request; the first parameter names the request.
		final CommonTask task = new CommonTask(context, getActivity());
		String[] params = { "SEND_TYPE" };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				// On success the categories go to loadLeftAdapter, which chains into the product
				// request; on failure the header reports that the area has no service.
				if (isSuccess) {
					lin_loadfail.setVisibility(View.GONE);
					lin_loadsuccess.setVisibility(View.VISIBLE);
					Log.d("分类返回信息", data);
					SendTypeData info = JsonParser.parseData(data,
							SendTypeData.class);
					leftLists = info.results;
					loadLeftAdapter();

				} else {
					textAddress.setText("当前定位未开通服务");
					lin_loadfail.setVisibility(View.VISIBLE);
					lin_loadsuccess.setVisibility(View.GONE);
				}
				// Closed on both paths so the loading dialog does not outlive the request.
				loadingDialog.closeLoadingDialog();
			}
		});
		task.execute(params);
	}

	/**
	 * An empty category list makes get(0) throw IndexOutOfBoundsException, which is caught to show
	 * the closed-service layout instead of loading products.
	 */
	private void getSendTypeProductInitial() {
		try {
			pro_id = String.valueOf(leftLists.get(0).id);
			getShopCar();
		} catch (IndexOutOfBoundsException e) {
			openService.setVisibility(View.GONE);
			closeService.setVisibility(View.VISIBLE);
		}

	}
	/**
	 * Reloads the right list for whatever category pro_id holds; click and
	 * getSendTypeProductInitial set pro_id before calling it.
	 */
	public void getShopCar() {
		getSendTypeProduct(pro_id);
	}

	/**
	 * 获取配送类型下的商品
	 */
	private void getSendTypeProduct(String id) {
		// 添加线程
		loadingDialog.showLoadingDialog(context);
		final CommonTask task = new CommonTask(context, getActivity());
		// After the request name come the category id, the page, the city name, the user id and
		// the shop id; the last three are read from preferences written by the address flows
		// below.
		String[] params = { "SEND_TYPE_PRODUCT",
				id, String.valueOf(current_page), MySharePreferenceHelper.getCityName(),
						String.valueOf(MySharePreferenceHelper.getUserId()),
						""+MySharePreferenceHelper.getShopId() };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					ProductData info = JsonParser.parseData(data,
							ProductData.class);
					rightLists = info.results;
					rightListsTmp = new ArrayList<ProductResultsData>();
					
					// Each new category resets local paging: totalPage is recomputed and only the
					// first pageNumbe items are copied into the shown list.
					currentPage = 1;
					totalPage = getMyInt(rightLists.size(),pageNumbe);
					if(rightLists.size()>pageNumbe){
					for (int i = 0; i < pageNumbe; i++) {
						rightListsTmp.add(rightLists.get(i));
					}
					}else{
						// With at most one page, the shown list is the parsed list itself and
						// totalPage is 1 (or 0 when empty), so the scroll listener never appends.
						rightListsTmp=info.results;
					}
					loadRightAdapter();
				}
				
				loadingDialog.closeLoadingDialog();
				
			}
		});
		task.execute(params);
	}

	/**
	 * Ceiling division: a fractional quotient rounds up, so 250 and 100 give 3, while 200 and 100
	 * give 2.
	 */
	public int getMyInt(int total,int size){
		 if((double) total/size>(total/size)){
			 return (total/size+1);
		 }else{
			 return (total/size);
		 }
	}
	private void loadLeftAdapter() {
		// 添加左边ListView
		supersnedLeft.setAdapter(new SuperSendLeftAdapter(context, leftLists, this,getActivity()));

		if(isExist){
			getSendTypeProductInitial();
			openService.setVisibility(View.VISIBLE);
			closeService.setVisibility(View.GONE);
		}else{
			openService.setVisibility(View.GONE);
			closeService.setVisibility(View.VISIBLE);
		}
	}

	private void loadRightAdapter() {
		// 添加右边ListView

		suRightAdapter = new SuperSendRightAdapter(context, rightListsTmp,getActivity(),this);

		supersnedRight.setAdapter(suRightAdapter);

	}

	/**
	 * 左边Item点击事件
	 */
	
	public void click(String id) {
		// 点击左边Item事件，用来刷新右边ListView
		pro_id = id;
		getShopCar();
	}

	public void Moren() {
		String str_address = MySharePreferenceHelper.getAddress();
		// Addresses longer than 12 characters are cut to their first 12 before the "配送至:" prefix
		// is added.
		if (str_address.length() > 12) {
			textAddress.setText("配送至:" + str_address.substring(0, 12));
		} else {
			textAddress.setText("配送至:" + str_address);
		}
		getSendType();
	}
	public void dingwei(){
		String str_address = MySharePreferenceHelper.getAddress_location();
		// Both branches show the located address in full, unlike Moren.
		if (str_address.length() > 12) {
			textAddress.setText("配送至:" +  str_address);
		} else {
			textAddress.setText("配送至:" + str_address);
		}
		getSendType();
	}

	/**
	 * 定位
	 */
	private void onBaiduMap(){
		// 定位
		
		if (!HttpUtils_2.isConnect(context)) {
			textAddress.setText("定位地址无法解析");
			lin_loadfail.setVisibility(View.VISIBLE);
			lin_loadsuccess.setVisibility(View.GONE);
			
		} else {
			// Any previous client is stopped before a new one is created, so repeated re-locating
			// does not leave earlier clients running.
			if (locationClient != null) {
				locationClient.stop();
			}
			locationClient = new LocationClient(context);
			LocationClientOption option = new LocationClientOption();

			option.setOpenGps(true);// 打开gps
			option.setAddrType("detail");
			// Coordinates arrive in bd09ll and are passed unchanged to the reverse geocoder below.
			option.setCoorType("bd09ll"); // 设置坐标类型
			option.setIsNeedAddress(true);
			option.setProdName("JiangDou");
			locationClient.setLocOption(option);
			locationClient
					.registerLocationListener(new BDLocationListener() {
						@Override
						public void onReceiveLocation(BDLocation location) {
							if (location != null) {
								Log.e("1111111111111", "1111111111111:");
								// Stores the district, the comma-joined address and the
								// coordinates, and marks the address as located with
								// setIsMoAddress(true). It then asks GeoCoder for nearby points;
								// the answer arrives in onGetReverseGeoCodeResult.
								myDistrict = location.getDistrict();
								myAddress = location.getProvince() + ","
										+ location.getCity() + ","
										+ location.getDistrict();
								LatLng latlng = new LatLng(
										location.getLatitude(),
										location.getLongitude());
								MySharePreferenceHelper.setCityName(location
										.getDistrict());
								MySharePreferenceHelper.setMyAddress(myAddress);
								MySharePreferenceHelper.setLat(String
										.valueOf(location.getLatitude()));
								MySharePreferenceHelper.setLng(String
										.valueOf(location.getLongitude()));

								MySharePreferenceHelper.setIsMoAddress(true);
								//根据地理坐标点获取地址信息
								mSearch.reverseGeoCode(new ReverseGeoCodeOption()
										.location(latlng));
							}
						}
					});
					
			if (locationClient != null) {
				locationClient.start();
				locationClient.requestLocation();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_select_again://重新定位
			// Offline taps only show a toast; online taps try the server's default address first.
			if (!HttpUtils_2.isConnect(context)) {
				new ToastUtils(getActivity()).showToast("网络不可用，请检查网络是否连接！");
			}else{
				getDefaultUserAddress();// 默认地址
			}
			break;
		case R.id.load_address:
			//手动定位
			Intent intent = new Intent(context, MyAddressActivity.class);
			Bundle bundle = new Bundle();
			// The picked address comes back in onActivityResult under requestCode RESULT_1.
			bundle.putString("inMyAddress", "2");
			intent.putExtras(bundle);
			startActivityForResult(intent, RESULT_1);// 请求码
			break;
		case R.id.imageview_search:
			Intent intentSearch=new Intent(context,SearchActivity.class);
			Bundle bundleSearch=new Bundle();
			bundleSearch.putString("type", "2");
			intentSearch.putExtras(bundleSearch);
			startActivity(intentSearch);
			break;	
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or empty results carry no extras and are ignored.
		if (data == null || data.getExtras() == null) {
			return;
		}
		switch (requestCode) {
		case RESULT_1:
			// The picked address, coordinates, shop id and delivery time are written to
			// preferences before Moren runs, because Moren and the product request read them from
			// there.
			AddressResultData addressData = (AddressResultData) data.getExtras().getSerializable("addressResData");
			if (addressData!=null) {
				addressResData = addressData;
				MySharePreferenceHelper.setCityName(addressResData.cityName);
				MySharePreferenceHelper
						.setMyAddress(addressResData.province
								+ ","
								+ addressResData.city
								+ ","
								+ addressResData.cityName);
				MySharePreferenceHelper
						.setAddress(addressResData.address);
				MySharePreferenceHelper
						.setLat(addressResData.lat);
				MySharePreferenceHelper
						.setLng(addressResData.lng);
				MySharePreferenceHelper
						.setIsMoAddress(false);// 不存在

				MySharePreferenceHelper.setIsSpecial(true);

				MySharePreferenceHelper.setIsSuper(false);

				MySharePreferenceHelper.setShopId(""
						+ addressResData.shopVO.getShop_id());
				
				MySharePreferenceHelper.setDutirc_time(""+addressResData.shopVO.getDistribution_time());
				fragmentMainActivity.setSpecail(1);
				intoSpe = "2";
				Moren();
			}
			break;
		case RECODE_2:
			//增加商品数量
			Bundle bundle = data.getExtras();
			spnumber = context.getSharedPreferences(
					 "spnumber_history", Context.MODE_PRIVATE);
			// Example: a stored history of 3 and a numberPro extra of 2 give 5, which is passed to
			// getNumberShopCard.
			int numberProold = spnumber.getInt("history", 0);
			int numberPronew = bundle.getInt("numberPro");
			int numberPro = numberProold +numberPronew; // 原有数量加上新增数量
			fragmentMainActivity.getNumberShopCard(numberPro);
			break;
		default:
			break;
		}
	}

	/**
	 * If the request fails or returns no default address, the device location is used instead. On
	 * success, the preferences are updated and the tab reloads from that address.
	 */
	public void getDefaultUserAddress() {
		loadingDialog.showLoadingDialog(context);
		final CommonTask task = new CommonTask(context, getActivity());
		String[] params = { "GET__DEF_USER_ADDRESS",
				String.valueOf(MySharePreferenceHelper.getUserId()) };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					addressDefData = JsonParser.parseData(data,
							AddressDefData.class);
					addressResData = addressDefData.results;
					// setAddress has to run before Moren, which reads getAddress to fill the
					// header before reloading the categories.
					if (addressResData!=null && addressDefData.results!=null) {
						intoSpe = "2";
						MySharePreferenceHelper.setCityName(addressDefData.results.cityName);
						MySharePreferenceHelper
								.setMyAddress(addressDefData.results.province
										+ ","
										+ addressDefData.results.city
										+ ","
										+ addressDefData.results.cityName);
						MySharePreferenceHelper
								.setLat(addressDefData.results.lat);

						MySharePreferenceHelper
								.setLng(addressDefData.results.lng);

						MySharePreferenceHelper.setIsMoAddress(false);// 不存在
						MySharePreferenceHelper.setShopId(""
								+ addressDefData.results.shopVO.getShop_id());
						
						MySharePreferenceHelper.setDutirc_time(""+addressDefData.results.shopVO.getDistribution_time());
						MySharePreferenceHelper.setAddress(addressDefData.results.address);
						Moren();
					} else {
						onBaiduMap();
					}
				} else {
					onBaiduMap();
				}
				
				loadingDialog.closeLoadingDialog();
			}
		});
		task.execute(params);
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}
	/**
	 * Builds the header text from the located district plus the name of the first POI, cut to 12
	 * characters. For example, a 5-character district and a 10-character name give 15 characters,
	 * of which the first 12 are kept. An exception keeps whatever text was built so far.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Log.e("222222222222", "222222222222");
		String str_address = "";
		try {
			if (result.getPoiList() != null) {
				if (result.getPoiList().size() > 0) {
					str_address = myDistrict
							+ result.getPoiList().get(0).name;
				}
			}
			if (str_address.length() > 12) {
				str_address = str_address.substring(0, 12);
			}
		} catch (Exception e) {

		}
			// An empty result means nothing was resolved, so the failure layout and a message
			// dialog are shown and the host is told through setSpecailVisible.
			if (str_address.equals("")) {
				str_address = "定位地址无法解析";
				lin_loadfail.setVisibility(View.VISIBLE);
				lin_loadsuccess.setVisibility(View.GONE);
				
				textAddress.setText("定位地址无法解析");
					final AddMessageDialog dialog = new AddMessageDialog(
							context,true
						);
					dialog.setSubmitButtonClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
					fragmentMainActivity.setSpecailVisible();
			}
			// Runs in both cases, so the header shows either the resolved text or the failure
			// message.
			textAddress.setText(str_address);
			
			// Only a resolved address is saved with setAddress and reported with setSpecail(2).
			if (!str_address.equals("定位地址无法解析")&& !str_address.equals("")) {
				intoSpe = "1";
				MySharePreferenceHelper.setAddress(str_address);
				
				fragmentMainActivity.setSpecail(2);
			}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Acts only when currentView is 1. If no widgets are bound yet, the layout is inflated
		// without a parent and bound so that later calls on textAddress and the layouts have
		// targets; an existing adapter is refreshed.
		if (MainApplication.currentView == 1) {
			// 视图尚未创建时重新加载布局
			if (textAddress == null) {
				view = LayoutInflater.from(getActivity()).inflate(
						R.layout.activity_super_send, null);

				onBindView();
				onInitView();
				onRegisterViewAction();
				
			}
			if (suRightAdapter != null) {
				suRightAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Lets the host switch modes: 1 reloads from the stored address, and any other value reloads
	 * from the located one.
	 */
	public void setSuper(int type){
		intoSpe = "1";
		if (type==1) {
			Moren();
		}else{
			dingwei();
		}
	}
	/**
	 * Puts the screen into the same failure state as an unresolved location.
	 */
	public void setSuperVisible(){
		textAddress.setText("定位地址无法解析");
		lin_loadfail.setVisibility(View.VISIBLE);
		lin_loadsuccess.setVisibility(View.GONE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy() {
		// Stops location updates and destroys the GeoCoder created in onCreate, then nulls both.
		if (locationClient != null) {
			locationClient.stop();
			locationClient = null;
		}
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}

	@Override
	public void addShopCard(ExImageViewCircle buyImg, int[] start_location,
			int myWidth, int myHeight) {
		// Re-fetches the host if the field is null, then forwards the product image, start
		// position and size to the activity's addShopCard.
		if (fragmentMainActivity == null) {
			fragmentMainActivity = (Fragment_mainActivity) getActivity();
		}
		fragmentMainActivity.addShopCard(buyImg, start_location, myWidth, myHeight);
	}

}
