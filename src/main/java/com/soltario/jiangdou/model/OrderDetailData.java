/*
 * Wraps the "results" object of an order-detail response; Serializable like the OrderDetResultData
 * it holds.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetailData implements Serializable {
	@Expose
	@SerializedName("results")
	public OrderDetResultData results;

}
