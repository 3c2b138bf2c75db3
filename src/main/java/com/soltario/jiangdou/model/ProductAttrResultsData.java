/*
 * Receives one product with its price, picture, stock and the attribute list under attrList. The
 * number field has no matching key name set, and callers may set it through its setter.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProductAttrResultsData implements Serializable {
	@Expose
	@SerializedName("product_id")
	public int product_id;
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("original_price")
	public Double originalPrice;// 原价
	@Expose
	@SerializedName("price")
	public Double price;// 价格

	@Expose
	@SerializedName("pic_url")
	public String picUrl;// 商品图片
	@Expose
	@SerializedName("stock")
	public int stock;// 库存
	@Expose
	@SerializedName("attr_id")
	public int attrId;// 属性id
	@Expose
	@SerializedName("type")
	public int type;// 0:细节规格属性,1:基本属性
	@Expose
	@SerializedName("attrList")
	public List<attrData> attrList;// 属性获取
	@Expose
	public int number;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

}
