/*
 * Gson wrapper whose results key holds one FreshTypeOneResultData page.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 *         顶部一次展示，通过id进行二次展示的实体类
 */
public class FreshTypeOneData {

	@Expose
	@SerializedName("results")
	public FreshTypeOneResultData results;
}
