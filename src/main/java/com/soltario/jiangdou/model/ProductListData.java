/*
 * Holds a status code, a url string and a list of products read from the "productVO" key.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductListData {

	@Expose
	@SerializedName("status")
	public int status;
	@Expose
	@SerializedName("productVO")
	public List<ProductResultsData> productVO;
	@Expose
	@SerializedName("url")
	public String url;
}
