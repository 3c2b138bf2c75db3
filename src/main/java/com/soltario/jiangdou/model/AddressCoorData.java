/*
 * Holds one Baidu map PoiInfo, reachable both as a public field and through a getter and setter.
 */
package com.soltario.jiangdou.model;

import com.baidu.mapapi.search.core.PoiInfo;

// 百度地图地址获取实体类
public class AddressCoorData {

	public PoiInfo poiInfo;

	public PoiInfo getPoiInfo() {
		return poiInfo;
	}

	public void setPoiInfo(PoiInfo poiInfo) {
		this.poiInfo = poiInfo;
	}

}
