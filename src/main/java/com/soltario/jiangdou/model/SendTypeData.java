/*
 * Receives the "results" key as a list of SendTypeResultData.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SendTypeData {
	@Expose
	@SerializedName("results")
	public List<SendTypeResultData> results;

}
