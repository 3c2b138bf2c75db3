/*
 * Pairs a promotion kind with the cart amount it applies to. It is Serializable, so instances can
 * go through Java serialization.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Shopcar_meet_price implements Serializable{

	@Expose
	@SerializedName("type")
	public int type;	//1、满减, 2、打折
	@Expose
	@SerializedName("shopCar_meet_price")
	public double shopCar_meet_price;	//购物车内商品金额
	
}
