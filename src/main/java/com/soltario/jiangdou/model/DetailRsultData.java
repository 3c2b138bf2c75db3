/*
 * Return-item pair of a detail id and a quantity, read from JSON or set by code through the public
 * fields or the getters and setters; both are ints that default to 0.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @Description: 退货申请 退货商品ID实体类
 */
public class DetailRsultData {
    // 服务器返回的退货详情表id
    public int getDetail_id() {
        return detail_id;
    }

    public void setDetail_id(int detail_id) {
        this.detail_id = detail_id;
    }

    @Expose
    @SerializedName("detail_id")
    public int detail_id;
    //退货数量
    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Expose
    @SerializedName("number")
    public int number;

}
