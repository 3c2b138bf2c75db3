/*
 * Holds a region name and the list of CityData entries read from the "city" key of the same JSON
 * object.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProvinceData {

	/**
	 * 省、直辖市、自治区or其他，如：上海，北京 or 内蒙古自治区等
	 */
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("city")
	public List<CityData> city;

}
