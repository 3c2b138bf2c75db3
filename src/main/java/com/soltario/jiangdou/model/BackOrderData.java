/*
 * Gson-mapped page of refund orders: the list of BackOrderResultData entries plus count, num_pages
 * and current_page paging values, each 0 when its key is absent.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * 
 *         退款订单数据实体类
 */
public class BackOrderData {
	@Expose
	@SerializedName("results")
	public List<BackOrderResultData> results;
	@Expose
	@SerializedName("count")
	public int count;
	@Expose
	@SerializedName("num_pages")
	public int numPages;
	@Expose
	@SerializedName("current_page")
	public int currentPage;
}
