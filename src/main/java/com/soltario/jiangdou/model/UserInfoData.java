/*
 * Holds basic profile fields mapped by Gson: avatar URL, numeric id, user name and mobile number.
 * The id defaults to 0 when absent.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoData {

	@Expose
	@SerializedName("pic_url")
	public String picUrl;	//用户头像url
	@Expose
	@SerializedName("id")
	public int id;	//用户id
	@Expose
	@SerializedName("userName")
	public String userName;	//用户名
	@Expose
	@SerializedName("mobile")
	public String mobile;	//手机号
}
