/*
 * Wraps the "results" object as one ProductAttrResultsData.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductAttrData {
	@Expose
	@SerializedName("results")
	public ProductAttrResultsData results;

}
