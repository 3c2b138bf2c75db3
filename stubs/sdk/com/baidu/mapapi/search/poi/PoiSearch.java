// Stand-in for the Baidu POI search service: keyword-in-city search over the place list in
// search.core.Places, delivered on the main thread. All hits fit on page 0.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() { return new PoiSearch(); }

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		PoiResult result = new PoiResult();
		result.pois = Places.find(option.city, option.keyword);
		if (option.pageNum > 0) result.pois.clear();
		if (result.pois.isEmpty()) result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		Places.post(() -> { if (listener != null) listener.onGetPoiResult(result); });
		return true;
	}

	public void destroy() { listener = null; }
}
