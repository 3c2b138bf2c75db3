/*
 * Fetches the device location once through the Baidu location client and stores it in
 * MySharePreferenceHelper. getLocationStation replaces any earlier client with a fresh one bound
 * to the single inner listener and starts it. The listener stops and unregisters that client on
 * its first callback, then writes latitude, longitude and city. mLocClient and isGetCoor are
 * shared between the outer and inner class, and isGetCoor changes only inside the listener.
 */
package com.soltario.jiangdou.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;

public class BaiduMapUtil {
	private Context context;
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	private Boolean isGetCoor = false;
	public BaiduMapUtil(Context paramContext){
		context = paramContext;
	}
	/**
	 * Returns isGetCoor as it stands when start() returns; the flag is set only by
	 * MyLocationListenner, not by this method.
	 */
	public Boolean getLocationStation(){
		// 定位初始化
	    LocationClientOption option = new LocationClientOption();
	    // Stopping the old client first keeps two clients from both delivering results to
	    // myListener.
	    if (mLocClient != null) {
	    	mLocClient.unRegisterLocationListener(myListener);
	    	mLocClient.stop();
	    }
	    mLocClient = new LocationClient(context.getApplicationContext());
	    mLocClient.registerLocationListener(myListener);
		option.setOpenGps(true);//是否打开GPS
		option.setCoorType("bd09ll");//设置返回值的坐标类型。
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		option.setScanSpan(0);//设置扫描间隔
		mLocClient.setLocOption(option);
		mLocClient.start();	
		return isGetCoor;
	}
	//定位
	public class MyLocationListenner implements BDLocationListener {
		//定位结果
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (mLocClient != null) {
				mLocClient.unRegisterLocationListener(myListener);
				mLocClient.stop();
			}
			// A null result clears isGetCoor and writes nothing, so coordinates stored earlier
			// remain.
			if (location == null) {
				isGetCoor = false;
				return;
			}else{
				Double locationLatitude = location.getLatitude();
				Double locationLongitude = location.getLongitude();
				// The same pair goes to two preference slots, Lat/Lng and LocLat/LocLng.
				MySharePreferenceHelper.setLat(String.valueOf(locationLatitude));
				MySharePreferenceHelper.setLng(String.valueOf(locationLongitude));
				
				MySharePreferenceHelper.setLocLat(String.valueOf(locationLatitude));
				MySharePreferenceHelper.setLocLng(String.valueOf(locationLongitude));
				MySharePreferenceHelper.setCity(location.getAddress().city);
				Log.e("locationLatitude", "locationLatitude:"+locationLatitude);
				Log.e("locationLongitude", "locationLongitude:"+locationLongitude);
				Log.e("city", "city:"+location.getAddress().city);
				isGetCoor = true;
			}
		}
		//POI信息
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
}
