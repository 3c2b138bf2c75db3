// Stand-in for the Baidu map SDK's marker description (a renderer): the settings are not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	public MarkerOptions position(LatLng position) { return this; }
	public MarkerOptions icon(BitmapDescriptor icon) { return this; }
	public MarkerOptions perspective(boolean perspective) { return this; }
	public MarkerOptions anchor(float x, float y) { return this; }
	public MarkerOptions rotate(float rotate) { return this; }
	public MarkerOptions zIndex(int zIndex) { return this; }
}
