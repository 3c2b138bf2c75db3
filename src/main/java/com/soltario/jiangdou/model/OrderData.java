/*
 * Maps one page of a paged order listing: count, current_page and num_pages carry the paging
 * values, and results holds the orders as OrderResultData.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderData {

	@Expose
	@SerializedName("count")
	public int count;
	@Expose
	@SerializedName("current_page")
	public int currentPage;
	@Expose
	@SerializedName("num_pages")
	public int numPages;
	@Expose
	@SerializedName("results")
	public List<OrderResultData> results;

}
