/*
 * Carries a cart id and an item quantity, which Gson reads from shopCar_id and number. Both
 * default to 0 when their key is absent.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopCardMeData {

	@Expose
	@SerializedName("shopCar_id")
	public int shopCar_id;	//购物车id
	@Expose
	@SerializedName("number")
	public int number;	//商品数量
	public int getShopCar_id() {
		return shopCar_id;
	}
	public void setShopCar_id(int shopCar_id) {
		this.shopCar_id = shopCar_id;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	
}
