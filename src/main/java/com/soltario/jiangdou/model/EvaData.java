package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A product review as HttpServicePhoto.toUploadFile sends it: the addProductComment form fields
 * plus the local paths of the attached photos (sent as "imgFile" parts).
 */
public class EvaData {
	@Expose@SerializedName("star")
	public String star;
	@Expose@SerializedName("content")
	public String content;
	@Expose@SerializedName("sendSpeed")
	public String sendSpeed;
	@Expose@SerializedName("serviceAttitude")
	public String serviceAttitude;
	@Expose@SerializedName("goodsSafety")
	public String goodsSafety;
	@Expose@SerializedName("isAnonymous")
	public String isAnonymous;
	@Expose@SerializedName("product_id")
	public String product_id;
	@Expose@SerializedName("user_id")
	public String user_id;
	@Expose@SerializedName("order_id")
	public String order_id;
	@Expose@SerializedName("imgPaths")
	public List<String> imgPaths;	//本地图片路径, 作为 imgFile 上传
}
