/*
 * Wraps a product list found under the JSON key results, and the list is null when the key is
 * absent.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeJiaProductData {

	@Expose
	@SerializedName("results")
	public List<ProductResultsData> results;
}
