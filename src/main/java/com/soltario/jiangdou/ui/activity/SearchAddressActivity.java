/*
 * Lets the user pick an address either by typing a keyword, which runs a POI search in the given
 * city, or by tapping the map, which redraws the centre markers there and runs a reverse geocode
 * whose nearby POIs fill the list. The launching intent's "single" mode, "city" and "isHaveAdd"
 * extras choose the starting centre (a stored selected point, the stored location, or a serialized
 * AddressResultData) and whether the map is shown at all. Both search callbacks replace
 * poiInfoList and rebuild the adapter, while the isSearch and isLocation flags decide which of
 * map, list and empty-text views are visible. Tapping a list item, the back button or the back key
 * ends in returnParentView, which in modes "1" and "2" stores the picked coordinates and returns a
 * PoiInfoData with result code 1.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.SearchAddressAdapter;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.AddressResultData;
import com.soltario.jiangdou.model.PoiInfoData;
import com.soltario.jiangdou.utils.ToastUtils;

import java.util.List;

public class SearchAddressActivity extends BaseActivity implements
		View.OnClickListener, OnGetGeoCoderResultListener,
		OnGetPoiSearchResultListener {

	private ImageView charging_back;
	private LinearLayout lin_slected_result;
	/**
	 * POI tapped in the list; stays null until an item is clicked, and returnParentView only
	 * builds a PoiInfoData when it is set.
	 */
	private PoiInfo poinInfo;

	/**
	 * Result code handed to setResult when the screen returns its choice.
	 */
	private static final int RECODE_1 = 1;

	private AddressResultData addrResData;
	// 百度地图控件
	public MapView mMapView;
	public BaiduMap mBaiduMap = null;

	/**
	 * Current map centre; getMapCoor and onInitView overwrite it, and it is the point handed to
	 * reverse geocoding.
	 */
	private LatLng cenpt = new LatLng(30.668541, 104.016297);

	// UI相关
	private EditText keyWorldsView = null;

	private PoiSearch mPoiSearch = null;
	/**
	 * Page number sent with every keyword search; nothing here changes it, so each search asks for
	 * page 0.
	 */
	private int loadIndex = 0;

	/**
	 * Ring icon drawn under the centre marker (z-index 0 after getMapCoor adjusts it).
	 */
	private BitmapDescriptor bdGround = BitmapDescriptorFactory
			.fromResource(R.drawable.circle_overlay);
	/**
	 * Centre icon drawn above the ring (z-index 1).
	 */
	private BitmapDescriptor bdCenter = BitmapDescriptorFactory
			.fromResource(R.drawable.circle_overlay_2);

	/**
	 * Mode read from the intent in onInitView: "1" and "2" pick the starting centre differently,
	 * and only these two modes let returnParentView send a result.
	 */
	private String single = "1";

	private boolean is_pay;

	private PoiInfoData poiInfoData;

	/**
	 * Latest results from either callback; list clicks index into it, so it must match the adapter
	 * currently set.
	 */
	private List<PoiInfo> poiInfoList;
	private SearchAddressAdapter adapter;
	private ListView commonlistview;

	/**
	 * City the keyword search runs in; also compared with the stored city to decide whether the
	 * map is shown.
	 */
	private String city = "";

	private Boolean isHaveAdd;

	private GeoCoder mSearch = null; // 搜索模块

	/**
	 * True when the requested city equals the stored one, so the map can show the user's own area;
	 * combined with isSearch to pick the visibility branch in both callbacks.
	 */
	private Boolean isLocation = false;

	/**
	 * True while the keyword box holds text, marking the results as search results rather than
	 * nearby POIs.
	 */
	private Boolean isSearch = false;

	private TextView text_noaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_address);
		// 地理编码实例
		mSearch = GeoCoder.newInstance();

		mSearch.setOnGetGeoCodeResultListener(this);

		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {

		charging_back = (ImageView) findViewById(R.id.charging_back);
		mMapView = (MapView) findViewById(R.id.baidu_map);
		mBaiduMap = mMapView.getMap();
		keyWorldsView = (EditText) findViewById(R.id.searchkey);
		commonlistview = (ListView) findViewById(R.id.commonlistview);
		lin_slected_result = (LinearLayout) findViewById(R.id.lin_slected_result);
		text_noaddress = (TextView) findViewById(R.id.text_noaddress);

	}

	@Override
	public void onInitView() {

		// Without extras nothing is centred or searched, and the map keeps its default view; the
		// listeners below are still registered.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				single = bundle.getString("single");
				city = bundle.getString("city");
				isHaveAdd = bundle.getBoolean("isHaveAdd");
				// Mode "1": if the stored city matches the requested city, centre on the
				// previously selected point (isHaveAdd) or on the stored location and reverse
				// geocode it; otherwise show only the list and hide the map.
				if (single.equals("1")) {
					if (MySharePreferenceHelper.getCity().trim()
							.equals(city.trim())) {
						isLocation = true;
						mMapView.setVisibility(View.VISIBLE);
						lin_slected_result.setVisibility(View.VISIBLE);
						commonlistview.setVisibility(View.VISIBLE);
						text_noaddress.setVisibility(View.GONE);

						if (isHaveAdd) {
							getMapCoor(Double.parseDouble(MySharePreferenceHelper
									.getSelect_lat()), Double
									.parseDouble(MySharePreferenceHelper
											.getSelect_lng()));
							// cenpt is rebuilt from the same preferences that getMapCoor just
							// used, so the reverse geocode queries exactly the centred point.
							cenpt = new LatLng(
									Double.parseDouble(MySharePreferenceHelper
											.getSelect_lat()),
									Double.parseDouble(MySharePreferenceHelper
											.getSelect_lng()));
							mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									.location(cenpt));
						} else {
							getMapCoor(Double.parseDouble(MySharePreferenceHelper
									.getLocLat()), Double
									.parseDouble(MySharePreferenceHelper
											.getLocLng()));
							cenpt = new LatLng(
									Double.parseDouble(MySharePreferenceHelper
											.getLocLat()),
									Double.parseDouble(MySharePreferenceHelper
											.getLocLng()));
							mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									.location(cenpt));
						}
					} else {
						isLocation = false;
						lin_slected_result.setVisibility(View.VISIBLE);
						commonlistview.setVisibility(View.VISIBLE);
						mMapView.setVisibility(View.GONE);
					}
				} else if (single.equals("2")) {
					isLocation = false;
					mMapView.setVisibility(View.VISIBLE);
					lin_slected_result.setVisibility(View.VISIBLE);
					commonlistview.setVisibility(View.VISIBLE);
					text_noaddress.setVisibility(View.GONE);

					addrResData = (AddressResultData) bundle
							.getSerializable("com.soltario.jiangdou");
					if (addrResData != null) {
						getMapCoor(
								Double.parseDouble(addrResData.lat),
								Double.parseDouble(addrResData.lng)
								);
						MySharePreferenceHelper.setLat(addrResData.lat);
						MySharePreferenceHelper.setLng(addrResData.lng);
						addrResData = (AddressResultData) bundle
								.getSerializable("com.soltario.jiangdou");
						cenpt = new LatLng(Double.parseDouble(addrResData.lat),
								Double.parseDouble(addrResData.lng));
						mSearch.reverseGeoCode(new ReverseGeoCodeOption()
								.location(cenpt));
					} else {
						if (MySharePreferenceHelper.getCity().trim()
								.equals(city.trim())) {
							isLocation = true;
							mMapView.setVisibility(View.VISIBLE);
							lin_slected_result.setVisibility(View.VISIBLE);
							commonlistview.setVisibility(View.VISIBLE);
							text_noaddress.setVisibility(View.GONE);
							getMapCoor(Double
									.parseDouble(MySharePreferenceHelper
											.getLocLat()), Double
									.parseDouble(MySharePreferenceHelper
											.getLocLng()));
							cenpt = new LatLng(
									Double.parseDouble(MySharePreferenceHelper
											.getLocLat()),
									Double.parseDouble(MySharePreferenceHelper
											.getLocLng()));
							mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									.location(cenpt));
						} else {
							isLocation = false;
							lin_slected_result.setVisibility(View.VISIBLE);
							commonlistview.setVisibility(View.VISIBLE);
							mMapView.setVisibility(View.GONE);
						}
					}
				}
			}
		}

		// Each edit that leaves text fires a new city search, e.g. typing "ab" searches "a" then
		// "ab"; results come back through onGetPoiResult. Clearing the box only resets isSearch
		// and leaves the list as it is.
		keyWorldsView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				/**
				 * 使用地址搜索服务获取地址列表 方法在poi检索回调中
				 */
				if (s.length() <= 0) {
					isSearch = false;
				} else {
					isSearch = true;
					mPoiSearch.searchInCity((new PoiCitySearchOption()).city(
							city).keyword(s.toString()).pageNum(loadIndex));

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// A click selects the POI at that position, marks it in the adapter and returns to the
		// caller at once.
		commonlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				poinInfo = poiInfoList.get(position);
				adapter.setAllState(position);
				returnParentView();
			}

		});

		// A map tap stores the tapped point as the current lat/lng, redraws the markers there and
		// reverse geocodes it, so the list is refilled with POIs near the tap.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng arg0) {
				Log.e("arg0", "arg0:" + arg0.latitude);
				Log.e("arg0", "arg0:" + arg0.longitude);
				MySharePreferenceHelper.setLat(String.valueOf(arg0.latitude));
				MySharePreferenceHelper.setLng(String.valueOf(arg0.longitude));
				getMapCoor(arg0.latitude, arg0.longitude);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(arg0));
			}
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

		});

	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.charging_back:// 返回
			returnParentView();
			break;
		default:
			break;
		}

	}

	/**
	 * 以给定经纬度为中心移动地图，并显示定位图标
	 */
	private void getMapCoor(double lat, double lng) {
		// Clears all overlays before drawing, so only one pair of markers is ever on the map; any
		// exception in the block is reported by a toast instead of crashing.
		try {
			mBaiduMap.clear();
			mMapView.showZoomControls(false);
			// An animated zoom is requested first, then the status is set directly to the target
			// point at zoom 20.
			MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(100);
			mBaiduMap.animateMapStatus(u);
			// Updating cenpt here keeps it equal to the drawn centre for later reverse geocodes.
			cenpt = new LatLng(lat, lng);
			MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(
					20).build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(mMapStatus);
			mBaiduMap.setMapStatus(mMapStatusUpdate);

			// 中心点
			OverlayOptions ooA = new MarkerOptions().position(cenpt)
					.icon(bdCenter).perspective(false).anchor(0.5f, 0.5f)
					.rotate((float) 30).zIndex(9);

			// 圆形图标
			OverlayOptions ooB = new MarkerOptions().position(cenpt)
					.icon(bdGround).perspective(false).anchor(0.5f, 0.5f)
					.rotate((float) 30).zIndex(9);

			// 在地图上添加Marker，并显示
			final Marker mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
			final Marker mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
			// Both markers share one position and were built with z-index 9; resetting them puts
			// the centre icon above the ring.
			mMarkerA.setZIndex(1);
			mMarkerB.setZIndex(0);
		} catch (Exception e) {
			new ToastUtils(this).showToast("没有得到当前坐标，请检查网络或GPS是否断开！");
		}

	}

	/**
	 * 对地图上POI坐标进行定位
	 */
	private void initOverlay(PoiInfo _poiInfo) {
		// Stores the POI's coordinates as the current lat/lng, then redraws the markers on it.
		mBaiduMap.clear();
		MySharePreferenceHelper.setLat(String.valueOf(_poiInfo.location.latitude));
		MySharePreferenceHelper.setLng(String.valueOf(_poiInfo.location.longitude));
		getMapCoor(_poiInfo.location.latitude, _poiInfo.location.longitude);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Releases the POI search, geocoder and map view created in onCreate.
		mPoiSearch.destroy();
		mSearch.destroy();
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In modes "1" and "2" back leaves through returnParentView. Every other key, and back
		// in other modes, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (single.equals("1") || single.equals("2")) {
				returnParentView();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 返回父类视图
	 */
	private void returnParentView() {
		// In any other mode this does nothing and the activity stays open.
		if (single.equals("1") || single.equals("2")) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// With a picked item its coordinates become the stored selection, which mode "1" with
			// isHaveAdd reads on the next launch; without one, poiInfoData is put as it stands,
			// null unless assigned earlier.
			if (poinInfo != null) {
				MySharePreferenceHelper.setSelect_lat(new StringBuilder()
						.append(poinInfo.location.latitude).toString());
				MySharePreferenceHelper.setSelect_lng(new StringBuilder()
						.append(poinInfo.location.longitude).toString());
				Log.e("poinInfo.location.latitude",
						"poinInfo.location.latitude:"
								+ poinInfo.location.latitude);
				Log.e("poinInfo.location.longitude",
						"poinInfo.location.longitude:"
								+ poinInfo.location.longitude);
				poiInfoData = new PoiInfoData();
				poiInfoData.setLat(poinInfo.location.latitude);
				poiInfoData.setLng(poinInfo.location.longitude);
				poiInfoData.setName(poinInfo.name);
				poiInfoData.setAddress(poinInfo.address);
			}
			bundle.putSerializable("poiInfoData", poiInfoData);
			intent.putExtras(bundle);
			// Result code 1 is used whether or not anything was picked, so the caller must check
			// the extra for null.
			setResult(RECODE_1, intent);
			finish();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 反地理编码查询结果回调，用周边POI刷新地址列表
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or not-found result only shows a toast and leaves the list unchanged.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SearchAddressActivity.this, "未找到结果",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Other error codes fall through silently.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			poiInfoList = result.getPoiList();
			// Example: isSearch false, isLocation false, five POIs takes the first branch and
			// shows the list; isSearch false, isLocation true takes the third branch and shows map
			// and list even with zero POIs. The first branch leaves the map's visibility as it
			// was.
			if ((isSearch && poiInfoList.size() > 0)
					|| (!isSearch && !isLocation && poiInfoList.size() > 0)) {
				lin_slected_result.setVisibility(View.VISIBLE);
				commonlistview.setVisibility(View.VISIBLE);
				text_noaddress.setVisibility(View.GONE);
			} else if ((isSearch && poiInfoList.size() == 0)
					|| (!isSearch && !isLocation && poiInfoList.size() == 0)) {
				mMapView.setVisibility(View.GONE);
				lin_slected_result.setVisibility(View.VISIBLE);
				commonlistview.setVisibility(View.GONE);
				text_noaddress.setVisibility(View.VISIBLE);
			} else if (!isSearch && isLocation) {
				mMapView.setVisibility(View.VISIBLE);
				lin_slected_result.setVisibility(View.VISIBLE);
				commonlistview.setVisibility(View.VISIBLE);
				text_noaddress.setVisibility(View.GONE);
			}

			// The adapter is rebuilt from the new list so click positions line up with
			// poiInfoList.
			adapter = new SearchAddressAdapter(SearchAddressActivity.this,
					poiInfoList);
			commonlistview.setAdapter(adapter);
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Shows the detail as "name: address" in a toast, or an apology when the lookup failed.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SearchAddressActivity.this, "抱歉，未找到结果",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(
					SearchAddressActivity.this,
					new StringBuilder().append(result.getName()).append(": ")
							.append(result.getAddress()).toString(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Not-found hides the map and the list and shows the no-address text.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			Toast.makeText(SearchAddressActivity.this, "未找到结果",
					Toast.LENGTH_SHORT).show();

			mMapView.setVisibility(View.GONE);
			lin_slected_result.setVisibility(View.VISIBLE);
			commonlistview.setVisibility(View.GONE);
			text_noaddress.setVisibility(View.VISIBLE);

			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			poiInfoList = result.getAllPoi();
			// Same branch table as the reverse-geocode callback, except that found keyword results
			// hide the map so the list fills the screen.
			if ((isSearch && poiInfoList.size() > 0)
					|| (!isSearch && !isLocation && poiInfoList.size() > 0)) {
				mMapView.setVisibility(View.GONE);
				lin_slected_result.setVisibility(View.VISIBLE);
				commonlistview.setVisibility(View.VISIBLE);
				text_noaddress.setVisibility(View.GONE);
			} else if ((isSearch && poiInfoList.size() == 0)
					|| (!isSearch && !isLocation && poiInfoList.size() == 0)) {
				mMapView.setVisibility(View.GONE);
				lin_slected_result.setVisibility(View.VISIBLE);
				commonlistview.setVisibility(View.GONE);
				text_noaddress.setVisibility(View.VISIBLE);
			} else if (!isSearch && isLocation) {
				mMapView.setVisibility(View.VISIBLE);
				lin_slected_result.setVisibility(View.VISIBLE);
				commonlistview.setVisibility(View.VISIBLE);
				text_noaddress.setVisibility(View.GONE);
			}

			adapter = new SearchAddressAdapter(SearchAddressActivity.this,
					poiInfoList);
			commonlistview.setAdapter(adapter);
		} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
			Toast.makeText(SearchAddressActivity.this, "未找到结果",
					Toast.LENGTH_SHORT).show();
			mMapView.setVisibility(View.GONE);
			lin_slected_result.setVisibility(View.VISIBLE);
			commonlistview.setVisibility(View.GONE);
			text_noaddress.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks the VM for a garbage collection each time the screen is paused.
		System.gc();
	}
}
