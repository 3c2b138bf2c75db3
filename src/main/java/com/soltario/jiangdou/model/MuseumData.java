/*
 * Gson wrapper whose results key holds a list of MuseumResultsData entries.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MuseumData {
	// （MuseumResultsData）
	@Expose@SerializedName("results")
	public List<MuseumResultsData> results;
}
