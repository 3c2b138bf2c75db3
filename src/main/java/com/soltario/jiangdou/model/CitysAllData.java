/*
 * Gson wrapper whose results key parses into the list of CityData entries.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CitysAllData {
    @Expose
    @SerializedName("results")
    public List<CityData> results;
}
