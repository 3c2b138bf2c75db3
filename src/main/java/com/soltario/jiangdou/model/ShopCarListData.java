/*
 * Receives the "results" key as a list of ShopCarData groups, each holding its own list of cart
 * items.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShopCarListData implements Serializable {
	@Expose
	@SerializedName("results")
	public List<ShopCarData> results;
}
