/*
 * Serializable coupon record filled from JSON. Its start and end times are longs, and its boxed
 * amounts stay null when their keys are missing. It also holds two unannotated fields that only
 * code sets.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 
 * 
 *         折扣券实体类
 */
public class DisVolResultData implements Serializable {

	// 优惠卷金额
	@Expose
	@SerializedName("price")
	public Double price;
	// 开始时间
	@Expose
	@SerializedName("start_time")
	public long start_time;
	// 结束时间
	@Expose
	@SerializedName("end_time")
	public long end_time;
	// 标题
	@Expose
	@SerializedName("name")
	public String title;
	// id
	@Expose
	@SerializedName("id")
	public int id;
	// 使用说明
	@Expose
	@SerializedName("explains")
	public String useExplain;
	// 满足使用条件的金额
	@Expose
	@SerializedName("meet_price")
	public Double meet_price;

	// 用户Id
	@Expose
	@SerializedName("user_id")
	public int userId;
	/**
	 * status is a primitive int, so a missing key leaves it at 0.
	 */
	@Expose
	@SerializedName("status")
	public int status;
	/**
	 * flag and myPosition have no Gson annotations, so only code sets them; they start at true and
	 * -1 when the object is built through its implicit constructor.
	 */
	public Boolean flag = true;
	public int myPosition = -1;

	public Boolean getFlag() {
		return flag;
	}

	public void setFlag(Boolean flag) {
		this.flag = flag;
	}

	public int getMyPosition() {
		return myPosition;
	}

	public void setMyPosition(int myPosition) {
		this.myPosition = myPosition;
	}

}
