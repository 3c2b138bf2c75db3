/*
 * Holds the start-advertisement results found under the JSON key results and exposes them through
 * plain accessors. The list is null until it is deserialized or set.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StartAdvData {

	@Expose
	@SerializedName("results")
	public List<StartAdvResultData> results;

	public List<StartAdvResultData> getResults() {
		return results;
	}

	public void setResults(List<StartAdvResultData> results) {
		this.results = results;
	}
	
}
