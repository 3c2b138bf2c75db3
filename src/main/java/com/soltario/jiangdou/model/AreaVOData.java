package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AreaVOData {
	/**
	 * id : 1 picture_url : 产品图片地址 show_number :
	 * 记录在首页展示条数（长度判断展示条数,长度的单位为文字个数，需要人为把印刷字体转换成手写字体个数） productVO数组dateVO对象person
	 */

	@Expose
	@SerializedName("id")
	public int id;
	@Expose
	@SerializedName("picture_url")
	public String picture_url;
	/**
	 * Number of entries to show on the home page; per the note above, length is counted in
	 * characters.
	 */
	@Expose
	@SerializedName("show_number")
	public int show_number;
	/**
	 * Each area carries its own product list.
	 */
	@Expose
	@SerializedName("productVO")
	public List<ProductVO> productVO;

	/**
	 * image : 本人头像地址 name : 本人名字
	 *
	 *
	 *
	 * productVO是一个数组 （属性需要摘出来） id : 1 porduct_id : 2 pic_url : 图片地址
	 * architecture : 文字
	 */

}
