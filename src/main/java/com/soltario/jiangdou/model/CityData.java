/*
 * Gson-mapped city entry that holds only its name string.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityData {
	@Expose
	@SerializedName("name")
	public String name;
}
