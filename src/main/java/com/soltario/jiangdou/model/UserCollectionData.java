/*
 * Holds one page of the user's favourites: the total count, the current page, the page count and
 * that page's UserColResultData entries, all mapped by Gson.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserCollectionData {

	@Expose
	@SerializedName("count")
	public int count;	//总条数
	@Expose
	@SerializedName("current_page")
	public int currentPage;	//当前页
	@Expose
	@SerializedName("num_pages")
	public int numpages;	//总页数
	@Expose
	@SerializedName("results")
	public List<UserColResultData> results;
}
