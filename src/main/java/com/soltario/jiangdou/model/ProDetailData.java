/*
 * Wraps the "results" object of a product-detail response in a single ProductResultsData.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProDetailData {

	@Expose
	@SerializedName("results")
	public ProductResultsData results;

}
