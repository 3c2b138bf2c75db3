/*
 * Five integer counts read from keys number1 through number5; each is a primitive int, so a
 * missing key leaves it at 0.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 *         首页订单数量接口实体
 */
public class ComNumberResultData {

	@Expose
	@SerializedName("number1")
	public int number1;

	@Expose
	@SerializedName("number2")
	public int number2;

	@Expose
	@SerializedName("number3")
	public int number3;

	@Expose
	@SerializedName("number4")
	public int number4;

	@Expose
	@SerializedName("number5")
	public int number5;

}
