/*
 * Groups shopping-cart items from the "results" key and adds a discount_id, a remark and a
 * disvolPrice that carry no Gson annotations. results starts as an empty list, so an object built
 * in code, or read from JSON without that key, has an empty list instead of null. disvolPrice
 * starts at 0.0 and, like discount_id and remark, changes through its setter or direct assignment.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopCarData implements Serializable {
	@Expose
	@SerializedName("results")
	public List<ShopCarResultData> results = new ArrayList<ShopCarResultData>();

	public List<ShopCarResultData> getResults() {
		return results;
	}

	public void setResults(List<ShopCarResultData> results) {
		this.results = results;
	}
	/**
	 * Not annotated; both start as null until a caller sets them.
	 */
	public String discount_id;
	public String remark;

	public String getDiscount_id() {
		return discount_id;
	}

	public void setDiscount_id(String discount_id) {
		this.discount_id = discount_id;
	}

	public Double getDisvolPrice() {
		return disvolPrice;
	}

	public void setDisvolPrice(Double disvolPrice) {
		this.disvolPrice = disvolPrice;
	}

	public Double disvolPrice = 0.0;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}




}
