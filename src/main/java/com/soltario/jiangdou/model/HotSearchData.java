/*
 * Gson wrapper whose results key parses into a plain array of keyword strings.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 
 * 
 *         热搜关键词实体类
 */
public class HotSearchData {

	@Expose
	@SerializedName("results")
	public String[] results;

}
