package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One start-up advert; start_time and end_time are epoch-ms strings.
 */
public class StartAdvResultData {

	@Expose
	@SerializedName("url")
	public String url;
	@Expose
	@SerializedName("start_time")
	public String start_time;
	@Expose
	@SerializedName("end_time")
	public String end_time;

	public String getUrl() {
		return url;
	}
}
