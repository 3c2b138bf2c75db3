/*
 * Receives one product from JSON with its name, prices, stock and description. price and
 * original_price are primitive double, so they read as 0.0 when absent rather than null as in
 * ProductResultsData. number has no Gson annotations and changes only through its setter or direct
 * assignment.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductVO {

	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("name")
	public String name;

	@Expose
	@SerializedName("limit_number")
	public int limit_number;// 限购数量

	@Expose
	@SerializedName("activityTypeName")
	public String activityTypeName;

	@Expose
	@SerializedName("pic_url")
	public String pic_url;

	@Expose
	@SerializedName("description")
	public String description;

	@Expose
	@SerializedName("value")
	public String value;

	@Expose
	@SerializedName("price")
	public double price;

	@Expose
	@SerializedName("original_price")
	public double original_price;

	@Expose
	@SerializedName("stock")
	public int stock;

	/**
	 * Typed String here, while ProductResultsData reads "sellcount" into an int.
	 */
	@Expose
	@SerializedName("sellcount")
	public String sellcount;

	@Expose
	@SerializedName("isPriority")
	public String isPriority;

	/**
	 * Starts at 0 and is not read from JSON by any key name.
	 */
	public int number;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
