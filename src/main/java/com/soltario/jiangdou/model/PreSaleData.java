/*
 * Holds two product lists, read from limitNumberPresale and limitTimePresale, both as
 * ProductResultsData, plus the long distanceTime value from the same JSON object.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PreSaleData {
	@Expose
	@SerializedName("limitNumberPresale")
	public List<ProductResultsData> limitNumberPresale;

	@Expose
	@SerializedName("limitTimePresale")
	public List<ProductResultsData> limitTimePresale;
	@Expose
	@SerializedName("distanceTime")
	public long distanceTime;
}
