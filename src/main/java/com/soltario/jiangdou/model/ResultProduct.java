/*
 * Receives a shopping-cart line: its shopCar_id, the product_id, the number and a status, all as
 * ints that default to 0 when missing. toString prints the four values for logging.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultProduct implements Serializable {

	@Expose
	@SerializedName("shopCar_id")
	public int shopCar_id;
	@Expose
	@SerializedName("product_id")
	public int product_id;
	@Expose
	@SerializedName("number")
	public int number;
	@Expose
	@SerializedName("status")
	public int status;

	/**
	 * Builds a fixed text from all four int fields, e.g. "ResultProduct [shopCar_id=3,
	 * product_id=7, number=2, status=1]".
	 */
	@Override
	public String toString() {
		return "ResultProduct [shopCar_id=" + shopCar_id + ", product_id="
				+ product_id + ", number=" + number + ", status=" + status
				+ "]";
	}

}
