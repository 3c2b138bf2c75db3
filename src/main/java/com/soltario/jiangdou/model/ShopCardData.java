/*
 * Gson model of one cart line sent as product_id and number; a new instance holds 0 for both until
 * the setters run.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopCardData {

	@Expose
	@SerializedName("product_id")
	public int product_id;	//商品id
	@Expose
	@SerializedName("number")
	public int number;	//商品数量
	public void setProduct_id(int product_id) {
		this.product_id = product_id;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
}
