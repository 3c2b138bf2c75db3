/*
 * Receives one product from JSON and also carries per-item values used by the code around it. The
 * annotated fields map JSON keys; number, remark, discount_id, disvolPrice, return_price,
 * isInShopCar, shopCarId, isChecked and myPosition have no Gson annotations and change only
 * through setters or direct assignment. activityType is an int, and its String setter parses the
 * text with isIntegerNumber first, storing -1 when the text is not an integer. toString prints
 * every field, arrays included, for logging.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Arrays;

public class ProductResultsData implements Serializable {
	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("name")
	public String name;// 名称
	/**
	 * Boxed Double; null when "price" is absent, so check before arithmetic.
	 */
	@Expose
	@SerializedName("price")
	public Double price;// 现价
	@Expose
	@SerializedName("original_price")
	public Double originalPrice;// 原价
	@Expose
	@SerializedName("pic_url")
	public String picUrl;// 图片链接

	@Expose
	@SerializedName("sellcount")
	public int sellCount;// 已购买数量
	@Expose
	@SerializedName("limit_number")
	public int limit_number;// 限购数量
	@Expose
	@SerializedName("stock")
	public int stock;// 库存
	@Expose
	@SerializedName("surpluscount")
	public int surpluscount;// 剩余数量

	@Expose
	@SerializedName("description")
	public String description;
	@Expose
	@SerializedName("value")
	public String value;// 附言
	@Expose
	@SerializedName("isPriority")
	public String isPriority;// 优先出货属性标记
	@Expose
	@SerializedName("qty")
	public int qty;
	@Expose
	@SerializedName("origina_qty")
	public int origina_qty;
	@Expose
	@SerializedName("back_qty")
	public int back_qty;

	@Expose
	@SerializedName("type")
	public int type;// 0:默认,1集体配送属性,2个人配送属性
	@Expose
	@SerializedName("isattr")
	public String isattr;// 是否有属性

	@Expose
	@SerializedName("sendTime")
	public String sendTime;

	@Expose
	@SerializedName("topImg")
	public String[] topImg;// 滚动列表图片
	@Expose
	@SerializedName("urls")
	public String[] urls;// 商品图片
	@Expose
	@SerializedName("endDate")
	public String endDate;// 结束时间

	@Expose
	@SerializedName("attr")
	public String attr;// 属性

	@Expose
	@SerializedName("activityType")
	public int activityType;// 秒杀0,和团购1

	@Expose
	@SerializedName("activityTypeName")
	public String activityTypeName;// 类型name

	/**
	 * The fields from here down have no Gson annotations. Their initial values hold when the class
	 * is built through its no-argument constructor, e.g. number 0 and disvolPrice 0.0.
	 */
	public int number = 0;// 购买数量
	public String remark;// 商品备注
	public String discount_id;// 折扣id
	public Double disvolPrice = 0.0;
	public Double return_price = 0.0;

	/**
	 * Lists every field, both the mapped and the local ones; Arrays.toString prints the contents
	 * of topImg and urls, or "null" when an array is missing.
	 */
	@Override
	public String toString() {
		return "ProductResultsData [id=" + id + ", name=" + name + ", price="
				+ price + ", originalPrice=" + originalPrice + ", picUrl="
				+ picUrl + ", sellCount=" + sellCount + ", limit_number="
				+ limit_number + ", stock=" + stock + ", surpluscount="
				+ surpluscount + ", description=" + description + ", value="
				+ value + ", isPriority=" + isPriority + ", qty=" + qty
				+ ", origina_qty=" + origina_qty + ", back_qty=" + back_qty
				+ ", type=" + type + ", isattr=" + isattr + ", sendTime="
				+ sendTime + ", topImg=" + Arrays.toString(topImg) + ", urls="
				+ Arrays.toString(urls) + ", endDate=" + endDate + ", attr="
				+ attr + ", activityType=" + activityType
				+ ", activityTypeName=" + activityTypeName + ", number="
				+ number + ", remark=" + remark + ", discount_id="
				+ discount_id + ", disvolPrice=" + disvolPrice
				+ ", return_price=" + return_price + ", isInShopCar="
				+ isInShopCar + ", shopCarId=" + shopCarId + ", isChecked="
				+ isChecked + ", myPosition=" + myPosition + "]";
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(String discount_id) {
		this.discount_id = discount_id;
	}

	public Double getReturn_price() {
		return return_price;
	}

	public void setReturn_price(Double return_price) {
		this.return_price = return_price;
	}

	public Double getDisvolPrice() {
		return disvolPrice;
	}

	public void setDisvolPrice(Double disvolPrice) {
		this.disvolPrice = disvolPrice;
	}

	public Boolean getIsInShopCar() {
		return isInShopCar;
	}

	public void setIsInShopCar(Boolean isInShopCar) {
		this.isInShopCar = isInShopCar;
	}

	public int getShopCarId() {
		return shopCarId;
	}

	public void setShopCarId(int shopCarId) {
		this.shopCarId = shopCarId;
	}

	public int getActivityType() {
		return activityType;
	}

	/**
	 * Boxed Boolean starting at false; assigning null makes unboxing it throw
	 * NullPointerException.
	 */
	public Boolean isInShopCar = false;
	public int shopCarId;
	public Boolean isChecked = false;

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Starts at 0 and changes only through setMyPosition or direct assignment.
	 */
	public int myPosition;

	public int getMyPosition() {
		return myPosition;
	}

	public void setMyPosition(int myPosition) {
		this.myPosition = myPosition;
	}

	/**
	 * Accepts the type as text: " 1 " is trimmed and stored as 1, while "abc", "1.5" or "+1" fail
	 * the pattern and store -1. A null argument throws NullPointerException from trim, and digits
	 * beyond int range pass the pattern but make parseInt throw NumberFormatException.
	 */
	public void setActivityType(String activityType) {
		if (isIntegerNumber(activityType)) {
			this.activityType = Integer.parseInt(activityType);
		} else {
			this.activityType = -1;
		}
	}

	public void setActivityType(int activityType) {
		this.activityType = activityType;
	}

	/**
	 * Trims first so surrounding spaces are ignored, then requires the whole string to match; an
	 * empty or blank string gives false.
	 */
	public boolean isIntegerNumber(String number) {
		String s = number.trim();
		// Allows at most one leading minus sign followed by one or more digits, so "-0" and "007"
		// match but "-" alone does not.
		String intNumRegex = "\\-{0,1}\\d+"; // 整数正则式,包括负数和0
		return s.matches(intNumRegex);
	}

}
