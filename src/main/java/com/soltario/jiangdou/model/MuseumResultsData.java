/*
 * Holds one id and name pair that Gson fills from the JSON keys "id" and "name".
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MuseumResultsData {
	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("name")
	public String name;

}
