// Stand-in for the Baidu map SDK's camera change factory (a renderer).
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate(); }
	public static MapStatusUpdate newMapStatus(MapStatus status) { return new MapStatusUpdate(); }
}
