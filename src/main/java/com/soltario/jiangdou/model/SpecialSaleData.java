/*
 * Groups the home page payload of one response into four lists: categories, carousel images,
 * best-selling products and activities. Gson fills each list, and a list is null when its key is
 * missing. toString joins all four lists.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialSaleData {

	@Expose
	@SerializedName("indexType")
	public List<IndexTypeResultData> indexType;	//首页分类
	@Expose
	@SerializedName("indexImg")
	public List<IndexImgData> indexImg;	//首页轮播图片
	@Expose
	@SerializedName("sellMostList")
	public List<ProductResultsData> sellMostList; //首页热销商品
	@Expose
	@SerializedName("activityList")
	public List<ActivityData> activityList;	//限时，满折，打折
	@Override
	public String toString() {
		return "SpecialSaleData [indexType=" + indexType + ", indexImg="
				+ indexImg + ", sellMostList=" + sellMostList
				+ ", activityList=" + activityList + "]";
	}
	
}
