/*
 * Receives the full record of one order from JSON, including the delivery, payment and price
 * fields and the ordered products in productList. The meet_time, delivery_time and sendTime fields
 * are Strings, but each also has a setter that takes a long and stores its decimal text, so
 * callers can supply either form. All price fields are boxed Double and stay null when their key
 * is absent. The class is Serializable, and serializing it also needs the ProductResultsData
 * entries of productList to be Serializable, which they are.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderDetResultData implements Serializable {

	/**
	 * Declared long, while OrderResultData reads its order identifier into an int field named id.
	 */
	@Expose
	@SerializedName("order_id")
	public long order_id;

	@Expose
	@SerializedName("orderCode")
	public String orderCode;
	@Expose
	@SerializedName("status")
	public int status;
	/**
	 * Boxed, so a missing "price" key leaves null rather than 0.0; check before unboxing.
	 */
	@Expose
	@SerializedName("price")
	public Double price;// 订单价格

	@Expose
	@SerializedName("remark")
	public String remark;// 订单备注
	@Expose
	@SerializedName("shop_name")
	public String shop_name;

	public String getMeet_time() {
		return meet_time;
	}

	public void setMeet_time(String meet_time) {
		this.meet_time = meet_time;
	}

	/**
	 * Stores a numeric time as its decimal text, e.g. 1500 becomes "1500", so the field keeps one
	 * type whichever setter is used.
	 */
	public void setMeet_time(long meet_time) {
		this.meet_time = String.valueOf(meet_time);
	}

	@Expose
	@SerializedName("meet_time")
	public String meet_time;// 会面时间
	@Expose
	@SerializedName("code")
	public String code;// 取货密码
	@Expose
	@SerializedName("type")
	public int type;// 配送类型
	@Expose
	@SerializedName("name")
	public String name;// 收货人名称
	@Expose
	@SerializedName("mobile")
	public String mobile;// 收货人电话
	@Expose
	@SerializedName("address")
	public String address;// 收货人地址
	@Expose
	@SerializedName("discount_price")
	public Double discount_price;// 折扣价
	@Expose
	@SerializedName("back_price")
	public Double back_price;

	@Expose
	@SerializedName("invoiceInfo")
	public String invoiceInfo;// 发票信息
	@Expose
	@SerializedName("payment_info")
	public String payment_info;// 支付方式
	@Expose
	@SerializedName("express_price")
	public Double express_price;
	@Expose
	@SerializedName("allProduct_price")
	public Double allProduct_price;

	@Expose
	@SerializedName("return_price")
	public Double return_price;// 物品总回馈

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	@Expose
	@SerializedName("courier_phone")
	public String courier_phone;// 快递员电话
	/**
	 * Kept as a long, unlike meet_time, delivery_time and sendTime, which are Strings with both
	 * String and long setters.
	 */
	@Expose
	@SerializedName("create_time")
	public long create_time;

	public String getDelivery_time() {
		return delivery_time;
	}

	public void setDelivery_time(String delivery_time) {
		this.delivery_time = delivery_time;
	}

	public void setDelivery_time(long delivery_time) {
		this.delivery_time = String.valueOf(delivery_time);
	}

	@Expose
	@SerializedName("delivery_time")
	public String delivery_time;

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public void setSendTime(long sendTime) {
		this.sendTime = String.valueOf(sendTime);
	}

	@Expose
	@SerializedName("sendTime")
	public String sendTime;

	/**
	 * Each entry is a full ProductResultsData, so the per-product fields that class holds outside
	 * the JSON mapping start at that class's own defaults.
	 */
	@Expose
	@SerializedName("productList")
	public List<ProductResultsData> productList;
}
