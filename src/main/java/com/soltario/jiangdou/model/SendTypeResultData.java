/*
 * Holds one delivery option as an int id and a display name.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendTypeResultData {
	@Expose
	@SerializedName("id")
	public int id;
	@Expose
	@SerializedName("name")
	public String name;// 配送方式名称
}
