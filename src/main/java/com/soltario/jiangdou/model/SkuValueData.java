/*
 * Wraps a single SkuValueResultData object found under the JSON key results.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkuValueData {

	@Expose
	@SerializedName("results")
	public SkuValueResultData results;
}
