/*
 * Serializable Gson result of a batch cart operation: a Boolean results flag that is null if
 * absent, a list of threshold hints and one DisVolResultData discount entry.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 
 *         批量处理购物车
 */
public class BatchShopCardData implements Serializable {

	@Expose
	@SerializedName("results")
	public Boolean results;

	// 达到满减额度后的临界值提示
	@Expose
	@SerializedName("shopcar_meet_price")
	public List<Shopcar_meet_price> shopcar_meet_price;

	@Expose
	@SerializedName("discountVolume")
	public DisVolResultData discountVolume;

}
