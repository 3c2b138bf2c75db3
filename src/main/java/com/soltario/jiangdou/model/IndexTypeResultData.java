package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One home category tile. Serializable, as it goes into the NewShelvesActivity Bundle.
 */
public class IndexTypeResultData implements Serializable {
	@Expose@SerializedName("id")
	public int id;
	@Expose@SerializedName("name")
	public String name;
	@Expose@SerializedName("iconUrl")
	public String iconUrl;
	@Expose@SerializedName("pic_url")
	public String pic_url;
	@Expose@SerializedName("type")
	public int type;	//1:特色展馆,2:优惠促销,3:新品上架,4:预售,5:热销排行
}
