package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the local cart: product id and quantity.
 */
public class Basket {
	@Expose@SerializedName("id")
	public int id;	//商品id
	@Expose@SerializedName("qty")
	public int qty;	//商品数量

	public Basket(int id, int qty) {
		this.id = id;
		this.qty = qty;
	}
	public int getId() {
		return id;
	}
	public int getQty() {
		return qty;
	}
}
