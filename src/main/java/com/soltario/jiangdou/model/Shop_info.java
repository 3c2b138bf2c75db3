/*
 * Describes one store with its id, name, activity, address, rating, delivery time and distance.
 * Gson maps every field as a String, so any numeric parsing or formatting is left to the caller.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Shop_info {

	@Expose
	@SerializedName("shop_id")
	public String shop_id;	//门店主键
	@Expose
	@SerializedName("shop_name")
	public String shop_name;	//门店名称
	@Expose
	@SerializedName("activity_name")
	public String activity_name;	//活动名称
	@Expose
	@SerializedName("address")
	public String address;	//地址
	@Expose
	@SerializedName("comment_Level")
	public String comment_Level;	//评价等级
	@Expose
	@SerializedName("distribution_time")
	public String distribution_time;	//配送时间
	@Expose
	@SerializedName("distance")
	public String distance;	//所在位置距离
	
}
