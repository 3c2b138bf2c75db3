/*
 * Wraps a single UserOrderNumberResultData object found under the JSON key results.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserOrderNumberData {

	@Expose
	@SerializedName("results")
	public UserOrderNumberResultData results;
}
