/*
 * Receives one order summary from a paged order listing. Most fields come from JSON keys;
 * statusTmp has no Gson annotations and only changes through its setter or direct assignment. The
 * getters and setters simply read and write the public fields, so both ways of access see the same
 * values.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderResultData {
	@Expose
	@SerializedName("id")
	public int id;
	@Expose
	@SerializedName("orderCode")
	public String orderCode;
	@Expose
	@SerializedName("back_status")
	public int back_status;
	@Expose
	@SerializedName("back_id")
	public int back_id;
	/**
	 * Arrays of image links in the order; null when the key is missing.
	 */
	@Expose
	@SerializedName("product_url")
	public String[] productUrl;
	@Expose
	@SerializedName("pic_url")
	public String[] picUrl;

	@Expose
	@SerializedName("status")
	public int status;
	public int statusTmp;
	@Expose
	@SerializedName("price")
	public Double price;
	@Expose
	@SerializedName("create_time")
	public long create_time;
	@Expose
	@SerializedName("type")
	public int type;
	/**
	 * Boxed Double, null when "back_price" is absent from the JSON.
	 */
	@Expose
	@SerializedName("back_price")
	public Double backPrice;
	/**
	 * Typed Double here, while the matching count fields of ProductResultsData are ints.
	 */
	@Expose
	@SerializedName("number")
	public Double number;
	@Expose
	@SerializedName("isComment")
	public int isComment;

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatusTmp() {
		return statusTmp;
	}

	public void setStatusTmp(int statusTmp) {
		this.statusTmp = statusTmp;
	}

	/**
	 * Returns the stored array itself, so changes the caller makes to its elements show in this
	 * object.
	 */
	public String[] getProductUrl() {
		return productUrl;
	}

	public void setProductUrl(String[] productUrl) {
		this.productUrl = productUrl;
	}

	public String[] getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String[] picUrl) {
		this.picUrl = picUrl;
	}

}
