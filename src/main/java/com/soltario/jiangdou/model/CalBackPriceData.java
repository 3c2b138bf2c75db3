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
	 * Parsed as int, so only whole-number amounts fit this field.
	 */
	@Expose
	@SerializedName("back_price")
	public int backPrice;
}
