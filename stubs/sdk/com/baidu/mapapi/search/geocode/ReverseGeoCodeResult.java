// Stand-in for the Baidu search SDK's reverse geocoding result: the nearest place's province, city
// and district, and its city's places.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String province, city, district;
	}

	final AddressComponent addressDetail = new AddressComponent();
	final List<PoiInfo> poiList = new ArrayList<>();

	public AddressComponent getAddressDetail() { return addressDetail; }
	public List<PoiInfo> getPoiList() { return poiList; }
}
