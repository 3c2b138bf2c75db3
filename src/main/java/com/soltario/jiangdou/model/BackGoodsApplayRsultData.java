/*
 * One returnable item parsed from JSON, with its picture path, number and detail id.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 
 *         退货申请数据结果实体类
 */
public class BackGoodsApplayRsultData {

	@Expose
	@SerializedName("pic_url")
	public String picUrl;
	@Expose
	@SerializedName("number")
	public int number;
	@Expose
	@SerializedName("detail_id")
	public int detailId;
	/**
	 * Not Gson-annotated, so only code sets it through setRetNumber; it is 0 until then.
	 */
	public int retNumber;

	public int getRetNumber() {
		return retNumber;
	}

	public void setRetNumber(int retNumber) {
		this.retNumber = retNumber;
	}
}
