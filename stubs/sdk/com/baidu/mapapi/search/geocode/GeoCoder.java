// Stand-in for the Baidu geocoding service: reverse geocoding answers from the place list in
// search.core.Places (nearest place; POIs of its city by distance), delivered on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() { return new GeoCoder(); }

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		for (String[] r : Places.around(option.location)) {
			if (result.name == null) {
				result.name = r[0];
				result.address = Places.fullAddress(r);
				result.addressDetail.province = r[3];
				result.addressDetail.city = r[4];
				result.addressDetail.district = r[5];
			}
			result.poiList.add(Places.poi(r));
		}
		Places.post(() -> listener.onGetReverseGeoCodeResult(result));
		return true;
	}
}
