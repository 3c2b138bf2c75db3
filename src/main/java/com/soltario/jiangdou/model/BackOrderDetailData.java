/*
 * Gson wrapper whose results key holds the single BackOrdDetResultData for one refund.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 
 *         退款详细页面数据
 */
public class BackOrderDetailData {

	@Expose
	@SerializedName("results")
	public BackOrdDetResultData results;

}
