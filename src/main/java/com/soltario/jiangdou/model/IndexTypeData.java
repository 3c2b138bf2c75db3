package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexTypeData {
	/**
	 * info : 店铺名字 area_info : 地点简介 id : 1 results : 序号 architecture : 文字
	 */
    public IndexTypeData() {
        // An explicit no-arg constructor lets Gson create instances through it.
        super();
    }
    @Expose@SerializedName("results")
    public List<IndexTypeResultData> results;
}
