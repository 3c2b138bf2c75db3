/*
 * Holds StartAdvData entries under the key listadv. The list starts as an empty ArrayList, so it
 * is non-null unless the setter or an explicit JSON null replaces it.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class StartAdvListData {

	@Expose
	@SerializedName("listadv")
	public List<StartAdvData> listadv = new ArrayList<StartAdvData>();

	public List<StartAdvData> getListadv() {
		return listadv;
	}

	public void setListadv(List<StartAdvData> listadv) {
		this.listadv = listadv;
	}
	
}
