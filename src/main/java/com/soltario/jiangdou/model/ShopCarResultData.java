/*
 * Holds one shopping-cart line. Gson maps the JSON keys product, type, shopCar_id, number,
 * limit_number and stock into the annotated fields. The remaining fields hold client-side state:
 * quantity before an edit, selection, return eligibility, discount, delivery cost and delivery
 * text. Callers use the fields directly or through the getters and setters. The fields type,
 * limit_number and stock have no accessors, so they are only reached as public fields.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no transient fields, so Java serialization writes the client-side state
 * together with the fields mapped from the response.
 */
public class ShopCarResultData implements Serializable {

	@Expose
	@SerializedName("product")
	public ProductResultsData product;	//商品对象（参考product字段说明）
	//0、普通商品，1、限时商品，2、满减商品，3、打折商品，4、赠送的商品  5、减价优惠
	@Expose
	@SerializedName("type")
	public int type;
	@Expose
	@SerializedName("shopCar_id")
	public int shopCarId;
	/**
	 * Gson creates instances through the implicit no-arg constructor, so a key missing from the
	 * response leaves these initial values in place, giving 0 for number, limit_number and stock.
	 */
	@Expose
	@SerializedName("number")
	public int number = 0; 	// 加入购物车的数量
	@Expose
	@SerializedName("limit_number")
	public int limit_number = 0; 	//限时商品时，商品限制加入购物车的数量
	@Expose
	@SerializedName("stock")
	public int stock = 0; 	// 库存
	public int oldNumber;   // 保存原来的购买数量（自己的，不是接口的）
	/**
	 * The flags are boxed Boolean, so their setters accept null, and unboxing a null flag in a
	 * condition throws NullPointerException.
	 */
	public Boolean posFlag = false; // false表示不是点击的＋，也就是购物车减数量，true表示点击加号
	public Boolean isChecked = false;   //false表示没选中商品，true表示选中商品
	public Boolean isCheckReturn = true;   //true表示可以退货，false表示不可以退货
	public String discount_id;
	/**
	 * The amounts are boxed Double starting at 0.0, so arithmetic on one that has been set to null
	 * throws on unboxing.
	 */
	public Double disvolPrice = 0.0;
	public Double return_price = 0.0;
	public Double deliveryCost = 0.0;   // 配送费用
	public String remark;
	public Boolean isHave = false;   // 是否显示配送
	/**
	 * leftStr and rightStr start with fixed default text and keep it until their setters replace
	 * it.
	 */
	public String leftStr = "今天";
	public String rightStr = "闪电送，及时达";
	public int getShopCarId() {
		return shopCarId;
	}
	public void setShopCarId(int shopCarId) {
		this.shopCarId = shopCarId;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getOldNumber() {
		return oldNumber;
	}
	public void setOldNumber(int oldNumber) {
		this.oldNumber = oldNumber;
	}
	public Boolean getPosFlag() {
		return posFlag;
	}
	public void setPosFlag(Boolean posFlag) {
		this.posFlag = posFlag;
	}
	public Boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	public Boolean getIsCheckReturn() {
		return isCheckReturn;
	}
	public void setIsCheckReturn(Boolean isCheckReturn) {
		this.isCheckReturn = isCheckReturn;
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
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Boolean getIsHave() {
		return isHave;
	}
	public void setIsHave(Boolean isHave) {
		this.isHave = isHave;
	}
	public Double getDeliveryCost() {
		return deliveryCost;
	}
	public void setDeliveryCost(Double deliveryCost) {
		this.deliveryCost = deliveryCost;
	}
	public String getLeftStr() {
		return leftStr;
	}
	public void setLeftStr(String leftStr) {
		this.leftStr = leftStr;
	}
	public String getRightStr() {
		return rightStr;
	}
	public void setRightStr(String rightStr) {
		this.rightStr = rightStr;
	}
	public ProductResultsData getProduct() {
		return product;
	}
	public void setProduct(ProductResultsData product) {
		this.product = product;
	}
	@Override
	public String toString() {
		// Concatenates all eighteen fields. product is rendered through its own toString, and any
		// null reference prints as null.
		return "ShopCarResultData [product=" + product + ", type=" + type
				+ ", shopCarId=" + shopCarId + ", number=" + number
				+ ", limit_number=" + limit_number + ", stock=" + stock
				+ ", oldNumber=" + oldNumber + ", posFlag=" + posFlag
				+ ", isChecked=" + isChecked + ", isCheckReturn="
				+ isCheckReturn + ", discount_id=" + discount_id
				+ ", disvolPrice=" + disvolPrice + ", return_price="
				+ return_price + ", deliveryCost=" + deliveryCost + ", remark="
				+ remark + ", isHave=" + isHave + ", leftStr=" + leftStr
				+ ", rightStr=" + rightStr + "]";
	}

}
