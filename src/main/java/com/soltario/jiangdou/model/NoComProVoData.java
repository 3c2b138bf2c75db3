/*
 * Receives one product record nested inside NoComProResData and is Serializable so it can travel
 * with that parent.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoComProVoData implements Serializable {
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("id")
	public int id;
	@Expose
	@SerializedName("description")
	public String description;
	@Expose
	@SerializedName("value")
	public String value;
	/**
	 * Prices are boxed Double, so they stay null when the JSON lacks those keys, while the int
	 * fields id and sellcount fall back to 0; unboxing a missing price throws
	 * NullPointerException.
	 */
	@Expose
	@SerializedName("original_price")
	public Double originalPrice;
	@Expose
	@SerializedName("price")
	public Double price;
	@Expose
	@SerializedName("pic_url")
	public String picUrl;

	@Expose
	@SerializedName("sellcount")
	public int sellcount;

	@Expose
	@SerializedName("isPriority")
	public String isPriority;
}
