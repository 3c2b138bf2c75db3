/*
 * Gson-mapped named group whose list key holds MusClaListData entries, giving a two-level
 * structure of group names and items.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusClaResultsData {

	/**
	 **列表实体（list)
	 * */
	// name:"dawdawd"//返回值
	@Expose@SerializedName("name")
	public String name;
	@Expose@SerializedName("list")
	public List<MusClaListData> list;
}
