/*
 * Gson-mapped page layout: a style code, top and spec picture paths, and a list of AreaVOData
 * areas, each of which carries its own ProductVO list.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreshResultData {
    /**
     *  style : 风格(返回值)
     top_pic_url : 顶部图片地址
     spec_pic_url : 图片宽
     areaVO[]:地点介绍对象（字段查（areaVO）一）
     */
    @Expose
    @SerializedName("style")
    public int style;
    @Expose
    @SerializedName("top_pic_url")
    public String top_pic_url;
    @Expose
    @SerializedName("spec_pic_url")
    public String spec_pic_url;
    @Expose
    @SerializedName("areaVO")
    public List<AreaVOData> areaVO;

}
