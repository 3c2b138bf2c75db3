/*
 * Gson wrapper whose results key holds one ComNumberResultData of counts.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 *         首页订单数量接口实体类
 */
public class ComNumberData {

	@Expose
	@SerializedName("results")
	public ComNumberResultData results;
}
