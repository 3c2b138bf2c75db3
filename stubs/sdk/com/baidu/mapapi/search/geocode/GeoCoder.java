// Stand-in for the Baidu geocoding service: reverse geocoding answers from the place list in
// search.core.Places (nearest place; POIs of its city by distance), delivered on the main thread.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Places;

import java.util.List;

public class GeoCoder {
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() { return new GeoCoder(); }

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		List<String[]> around = Places.around(option.location);
		result.addressDetail.province = around.get(0)[3];
		result.addressDetail.city = around.get(0)[4];
		result.addressDetail.district = around.get(0)[5];
		for (String[] r : around) result.poiList.add(Places.poi(r));
		Places.post(() -> { if (listener != null) listener.onGetReverseGeoCodeResult(result); });
		return true;
	}

	public void destroy() { listener = null; }
}
