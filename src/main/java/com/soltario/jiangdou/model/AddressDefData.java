/*
 * Gson wrapper like AddressData, except that its results key holds a single AddressResultData
 * object rather than a list.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddressDefData {
    @Expose
    @SerializedName("results")
    public AddressResultData results;

	@Override
	public String toString() {
		return "AddressDefData [results=" + results + "]";
	}
}
