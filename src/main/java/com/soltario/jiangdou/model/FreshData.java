/*
 * Gson wrapper whose results key holds one FreshResultData object.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FreshData {
    @Expose
    @SerializedName("results")
    public FreshResultData results;
}
