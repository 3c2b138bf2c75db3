/*
 * Receives the "results" key as a list of ProductResultsData.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchProductData {
	@Expose
	@SerializedName("results")
	public List<ProductResultsData> results;

}
