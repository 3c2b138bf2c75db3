/*
 * Gson-mapped page of reviews: the EvaluationResultData list plus num_pages, current_page and
 * count paging values, each 0 when its key is absent.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * 
 *         评价实体类
 */
public class EvaluationData {

	@Expose
	@SerializedName("results")
	public List<EvaluationResultData> results;
	@Expose
	@SerializedName("num_pages")
	public int numPages;
	@Expose
	@SerializedName("current_page")
	public int currentPage;
	@Expose
	@SerializedName("count")
	public int count;
}
