/*
 * Gson-mapped order summary: a code, the creation time as a long, a boxed total price that stays
 * null if absent, an AddressData wrapper and a remark.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

//生成订单后的数据：
public class CrOrderData {
    @Expose
    @SerializedName("tOrderCode")
    public String tOrderCode;
    @Expose
    @SerializedName("tCreate_time")
    public long tCreateTime;
    @Expose
    @SerializedName("tPrice")
    public Double tPrice;
    @Expose
    @SerializedName("address")
    public AddressData address;
    @Expose
    @SerializedName("tRemark")
    public String tRemark;
}
