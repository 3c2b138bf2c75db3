/*
 * Serializable Gson result that pairs a list of ResultProduct entries with the same threshold-hint
 * list and DisVolResultData field that BatchShopCardData carries.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 *         商品是否存在
 */
public class CHProIsExistData implements Serializable {

	/**
	 * Fields print as "null" when they are absent.
	 */
	@Override
	public String toString() {
		// Prints all three fields, delegating to each list's and object's own toString.
		return "CHProIsExistData [results=" + results
				+ ", shopcar_meet_price=" + shopcar_meet_price
				+ ", discountVolume=" + discountVolume + "]";
	}

	@Expose
	@SerializedName("results")
	public List<ResultProduct> results;

	// 达到满减额度后的临界值提示
	@Expose
	@SerializedName("shopcar_meet_price")
	public List<Shopcar_meet_price> shopcar_meet_price;

	@Expose
	@SerializedName("discountVolume")
	public DisVolResultData discountVolume;

}
