/*
 * Gson-mapped detail of one refund: order and refund identifiers, amounts, status, reason,
 * timestamps and the list of products involved. The money amounts are boxed Double, so a key
 * missing from the JSON leaves them null rather than 0.0. status is a primitive int and falls back
 * to 0. The three time fields are strings, and each also has a setter taking a long that stores
 * that number's decimal text.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 
 * 
 *         退款详情页结果数据
 */
public class BackOrdDetResultData {

	// orderCode:1323424234,//订单号-string
	// order_create_time:2015-03-04 11:22:33,//下单时间-string
	// createTime:2015-03-04 11:22:33,//申请时间-string
	// payment_info:1,//支付方式-int
	// express_price:0.0,//运费-double
	// price:0.0,//订单金额-double小数位要保留两位
	// allProduct_price:0.0,//商品金额-double
	// discount_price:0.0,//满足条件时=优惠卷金额，否则=0.0-Double
	// status:1,//退款状态-int（0 未通过不退款；1 已通过退款）
	// back_price:29.0,//退款金额-double
	// back_reason:不想要了,//退货原因-string
	// backCreateTime:2015-03-04 11:22:33,//退货申请时间-string
	// remark:留言,//给商家留言-string
	// productList:[{"pic_url":"产品图片地址","product_name":"产品名字","price":29.0,//商品单价-double
	// },"product_id":2,//商品ID-int
	// "number":2//该商品数量-int
	// }],//checkPrice:2,
	// backImgUrl:withdraw/11.png
	// }
	@Expose
	@SerializedName("orderCode")
	public String orderCode;
	@Expose
	@SerializedName("order_create_time")
	public String orderCreateTime;
	@Expose
	@SerializedName("payment_info")
	public String paymentInfo;
	@Expose
	@SerializedName("express_price")
	public Double expressPrice;
	@Expose
	@SerializedName("price")
	public Double price;
	@Expose
	@SerializedName("allProduct_price")
	public Double allProductPrice;
	@Expose
	@SerializedName("discount_price")
	public Double discountPrice;
	@Expose
	@SerializedName("status")
	public int status;
	@Expose
	@SerializedName("back_price")
	public Double backPrice;
	@Expose
	@SerializedName("back_reason")
	public String backReason;
	/**
	 * Filled from the JSON key back_create_time, so the key must be spelled that way for Gson to
	 * fill this field.
	 */
	@Expose
	@SerializedName("back_create_time")
	public String backCreateTime;
	@Expose
	@SerializedName("remark")
	public String remark;
	@Expose
	@SerializedName("backImgUrl")
	public String backImgUrl;
	/**
	 * Each element parses as ProductResultsData, and the list is null when the key is absent.
	 */
	@Expose
	@SerializedName("productList")
	public List<ProductResultsData> productList;
	/**
	 * Unlike the camelCase fields around it, this field keeps its snake_case name, so its
	 * accessors are getFinish_time and setFinish_time.
	 */
	@Expose
	@SerializedName("finish_time")
	public String finish_time;
	
	/**
	 * Read from its own key, separate from backPrice; nothing here derives either amount from the
	 * other.
	 */
	@Expose
	@SerializedName("return_price")
	public Double returnPrice;

	public String getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	/**
	 * Stores the long as plain text, so 1500 becomes "1500"; no date formatting happens here.
	 */
	public void setOrderCreateTime(long time) {
		this.orderCreateTime = String.valueOf(time);
	}

	public String getBackCreateTime() {
		return backCreateTime;
	}

	public void setBackCreateTime(String backCreateTime) {
		this.backCreateTime = backCreateTime;
	}

	public void setBackCreateTime(long time) {
		this.backCreateTime = String.valueOf(time);
	}

	public String getFinish_time() {
		return finish_time;
	}

	public void setFinish_time(String finish_time) {
		this.finish_time = finish_time;
	}

	public void setFinish_time(long time) {
		this.finish_time = String.valueOf(time);
	}

}
