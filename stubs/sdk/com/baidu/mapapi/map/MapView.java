// Stand-in for the Baidu map view (a renderer): a plain View that draws nothing and owns one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() { return map; }

	public void showZoomControls(boolean show) {}

	public void onDestroy() {}
}
