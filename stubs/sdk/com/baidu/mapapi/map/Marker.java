// Stand-in for a Baidu map marker (a renderer): nothing is drawn.
package com.baidu.mapapi.map;

public class Marker {
	public void setZIndex(int zIndex) {}
}
