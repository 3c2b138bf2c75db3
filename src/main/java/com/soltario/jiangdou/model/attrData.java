package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One attribute group of a product and its values. isChecked is local state: a value of the group
 * has been chosen.
 */
public class attrData implements Serializable {
	@Expose
	@SerializedName("name")
	public String name;
	@Expose
	@SerializedName("attrValueList")
	public List<attrValueData> attrValueList;
	private boolean isChecked;

	public boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
