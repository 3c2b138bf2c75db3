/*
 * Holds order counts per order status, which Gson reads from the keys number1 through number4.
 * Each count is 0 when its key is absent.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserOrderNumberResultData {

	@Expose
	@SerializedName("number1")
	public int number1;	//待支付订单数量
	@Expose
	@SerializedName("number2")
	public int number2;	//待发货订单数量
	@Expose
	@SerializedName("number3")
	public int number3;	//待收货订单数量
	@Expose
	@SerializedName("number4")
	public int number4;	//待评价 订单数量
}
