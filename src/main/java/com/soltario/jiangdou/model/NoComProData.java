/*
 * Maps one page of a paged JSON listing: count, current_page and num_pages carry the paging
 * values, and results holds that page's entries as NoComProResData objects.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoComProData {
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
	public List<NoComProResData> results;

}
