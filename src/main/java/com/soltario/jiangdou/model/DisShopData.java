/*
 * Gson-mapped check result: a Boolean isExist that is null when absent, and the shop id kept as a
 * string.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 *         是否在限购范围之内
 */
public class DisShopData {

	@Expose
	@SerializedName("isExist")
	public Boolean isExist;

	@Expose
	@SerializedName("shop_id")
	public String shopId;

}
