package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 
 *         计算退款金额实体类
 */
public class CalBackPriceData {
	/**
	 * The refund in yuan; it may have a fractional part, such as 6.5.
	 */
	@Expose
	@SerializedName("back_price")
	public double backPrice;
}
