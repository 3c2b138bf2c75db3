/*
 * Gson model of one SKU's stock and price; price is a boxed Double, so a missing price stays null.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SkuValueResultData {

	@Expose
	@SerializedName("stock")
	public int stock;// 库存
	@Expose
	@SerializedName("price")
	public Double price;// 价格
}
