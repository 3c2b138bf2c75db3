/*
 * Receives the "results" key as an array of strings.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProImgDetailData {
	@Expose
	@SerializedName("results")
	public String[] results;

}
