/*
 * Describes one product a user has favourited: ids, image, name, prices, remaining quota, the time
 * it was saved and the product type, all mapped by Gson.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserColResultData {

	@Expose
	@SerializedName("user_id")
	public int userId;	//用户id
	@Expose
	@SerializedName("product_id")
	public int productId;	//商品id
	@Expose
	@SerializedName("id")
	public int id;	//主键
	@Expose
	@SerializedName("pic_url")
	public String picUrl;	//商品图片url 
	@Expose
	@SerializedName("name")
	public String name;	//	商品名称
	/**
	 * Both prices are boxed Double and stay null when the response omits them, whereas the int
	 * fields fall back to 0.
	 */
	@Expose
	@SerializedName("original_price")
	public Double originalPrice;	//商品原价
	@Expose
	@SerializedName("price")
	public Double price;	//商品现价 
	@Expose
	@SerializedName("limit_number")
	public int limit_number;	//商品剩余名额（限量商品时显示）
	@Expose
	@SerializedName("create_time")
	public long createTime;		//收藏时间
	//0、普通商品，1、限时商品，2、满减商品，3、打折商品，4、赠送的商品, 5、减价优惠
	@Expose
	@SerializedName("type")
	public int type;
}
