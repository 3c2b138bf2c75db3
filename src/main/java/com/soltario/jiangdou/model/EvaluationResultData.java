package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 *         评论实体数据类
 */
public class EvaluationResultData {
    // 手机号码（已加密）
    @Expose
    @SerializedName("mobile")
    public String mobile;
    // 购买时间（格式yyyy-MM-dd）
    @Expose
    @SerializedName("buy_time")
    public long buyTime;
    // 本人头像地址
    @Expose
    @SerializedName("user_url")
    public String userUrl;
    // 星星（1-5）
    @Expose
    @SerializedName("star")
    public int star;
    // 评论内容
    @Expose
    @SerializedName("content")
    public String content;
    // 评论时间d（格式yyyy-MM-dd）
    @Expose
    @SerializedName("comment_Time")
    public long commentTime;
    // （尺寸、规格产品属性，不包含图片地址、日期） 红 , XL
    @Expose
    @SerializedName("product_Attr")
    public String productAttr;
    // // [图片地址]（存放的为图片的url）
    // "[0]":"http://aa.jpeg",
    // "[1]":"http://bb.jpeg",
    @Expose
    @SerializedName("url")
    public String[] url;
}
