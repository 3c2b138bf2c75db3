/*
 * Gson wrapper whose results key holds the list of MusClaResultsData groups.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MusClaData {
	@Expose@SerializedName("results")
	public List<MusClaResultsData> results;
}
