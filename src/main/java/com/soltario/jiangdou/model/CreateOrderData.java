/*
 * Serializable Gson-mapped order record holding the trade number, order code, id, creation time,
 * boxed price, AddressResultData address and remark. It also carries a payment choice that only
 * code sets.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreateOrderData implements Serializable{

    /**
     * order_id : 1
     * price : 订单价格
     * create_time:创建时间
     * out_trade_no:商品订单号
     * orderCode;订单唯一标识码
     * * */
    @Expose
    @SerializedName("out_trade_no")
    public String out_trade_no;

     @Expose
     @SerializedName("create_time")
     public long create_time;

    @Expose
    @SerializedName("orderCode")
    public String orderCode;

    @Expose
    @SerializedName("order_id")
    public int order_id;

    @Expose
    @SerializedName("price")
    public Double price;

    //2:微信支付 1:支付宝支付
    public  int payWay=2;

    /**
     * payWay has no Gson annotations, so only code sets it; it starts at 2 whenever the object is
     * built through the no-argument constructor.
     */
    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public CreateOrderData(){}
    @Expose
    @SerializedName("address")
    public AddressResultData address;
    @Expose
    @SerializedName("remark")
    public String remark;
}
