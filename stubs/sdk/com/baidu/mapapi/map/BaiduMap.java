// Stand-in for the Baidu map controller (a renderer): draws nothing; hands map clicks on to the
// OnMapClickListener. Tests tap the map with performMapClick.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapClickListener {
		void onMapClick(LatLng point);
		boolean onMapPoiClick(MapPoi poi);
	}

	private OnMapClickListener clickListener;

	public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }
	public void clear() {}
	public Marker addOverlay(OverlayOptions options) { return new Marker(); }
	public void animateMapStatus(MapStatusUpdate update) {}
	public void setMapStatus(MapStatusUpdate update) {}

	public void performMapClick(LatLng point) {
		if (clickListener != null) clickListener.onMapClick(point);
	}
}
