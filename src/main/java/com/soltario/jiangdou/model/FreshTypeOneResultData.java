/*
 * Gson-mapped product page: a picture path, the paging values count, num_pages and current_page,
 * and the ProductResultsData list under its own nested results key.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreshTypeOneResultData {
	// ":商品图片,
	// "spec_pic_url":商品详情图片,
	// "results":商品详情,
	@Expose
	@SerializedName("pic_url")
	public String pic_url;
	@Expose
	@SerializedName("count")
	public int count;
	@Expose
	@SerializedName("num_pages")
	public int num_pages;
	@Expose
	@SerializedName("current_page")
	public int current_page;
	@Expose
	@SerializedName("results")
	public List<ProductResultsData> results;
}
