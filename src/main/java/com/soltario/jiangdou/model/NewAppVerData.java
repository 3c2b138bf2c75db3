/*
 * Wraps the object under the JSON key "results" in one NewAppVerResData instance.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewAppVerData {
	@Expose
	@SerializedName("results")
	public NewAppVerResData results;

}
