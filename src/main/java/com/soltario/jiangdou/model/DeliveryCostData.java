package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * @Description: 配送费
 */
public class DeliveryCostData {
    //配送费
    @Expose
    @SerializedName("results")
    public Double results;

}
