package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One refund row in BackOrderData. type and status take the numeric codes listed below, number is
 * a Double, and picUrl may hold several images.
 */
public class BackOrderResultData {

	// 0 未通过申请；1 申请中；2 财务处理；3 过程中；4 完成......5 异常
	// "id"：1； //退款表主键ID
	// /*退货类型、0 退款不退货；1 退款退货*/
	// "type":0
	// /* 退货状态/退款状态/处理消息
	// 财务处理：商品退货后，商家收到货物，将退款信息告诉财务，财务处理完成退款
	// finish：退款/货完成
	// noApprove：退款失败，不同意，退货失败，不同意
	// passApprove：审批通过，请寄回货物，退款中，同意退货，请寄回货物，
	// financeDeal：财务处理
	// outApprove：审批超时
	// onApprove ：审批中
	// expire：过期
	// */
	// "status" :1,
	@Expose
	@SerializedName("back_price")
	public Double backPrice;
	// 退款申请时间；时间差在7天内则使用自然天，超过7天则使用已天
	@Expose
	@SerializedName("create_time")
	public long createTime;
	// 商品退款数量；退货退货款
	@Expose
	@SerializedName("number")
	public Double number;
	// 图片规则上同退款图片
	@Expose
	@SerializedName("pic_url")
	public String[] picUrl;
	@Expose
	@SerializedName("id")
	public int id;
	@Expose
	@SerializedName("type")
	public int type;
	@Expose
	@SerializedName("status")
	public int status;

}
