/*
 * Gson-mapped list entry with an int id, a name, and an icon URL read from the icon_url key.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MusClaListData {

	/**
	 * id : 1//返回值 name : 肖像画 //返回值 icon_url:图片地址
	 */
	@Expose@SerializedName("id")
	public int id;
	@Expose@SerializedName("name")
	public String name;
	@Expose@SerializedName("icon_url")
	public String iconUrl;
}
