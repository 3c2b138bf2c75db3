/*
 * Gson wrapper whose results key carries the list of BackGoodsApplayRsultData entries for a return
 * request.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 退货申请数据实体类
 */
public class BackGoodsApplayData {

	@Expose
	@SerializedName("results")
	public List<BackGoodsApplayRsultData> results;

}
