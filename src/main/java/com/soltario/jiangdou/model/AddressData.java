/*
 * Gson wrapper whose results key parses into a list of AddressResultData; toString prints the list
 * through each element's own toString.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressData {
    @Expose
    @SerializedName("results")
    public List<AddressResultData> results;

	@Override
	public String toString() {
		return "AddressData [results=" + results + "]";
	}
}
