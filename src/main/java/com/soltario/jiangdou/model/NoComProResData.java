/*
 * Pairs an order_id and an isComment value with the nested productVO object. Java serialization of
 * an instance also needs NoComProVoData to be Serializable, which it is.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NoComProResData implements Serializable {
	@Expose
	@SerializedName("isComment")
	public int isComment;
	@Expose
	@SerializedName("order_id")
	public int order_id;
	@Expose
	@SerializedName("productVO")
	public NoComProVoData productVO;

}
