// Stand-in for the Baidu search SDK's place record.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
	public String name, address;
	public LatLng location;
}
