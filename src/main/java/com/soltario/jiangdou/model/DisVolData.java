/*
 * Gson wrapper whose results key holds the list of DisVolResultData coupons.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * 
 *         折扣券数据实体类
 */
public class DisVolData {

	@Expose
	@SerializedName("results")
	public List<DisVolResultData> results;
}
