package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One value of an attribute group. isChecked is local state: the value is chosen.
 */
public class attrValueData implements Serializable {
	@Expose
	@SerializedName("name")
	public String name;
	private boolean isChecked;

	public boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
