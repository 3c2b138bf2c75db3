/*
 * Receives the fields of one version record from JSON. Every field except the int id is typed
 * String, so values such as is_newest and update_install are kept as text and are not parsed into
 * booleans or numbers here.
 */
package com.soltario.jiangdou.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewAppVerResData {
	@Expose
	@SerializedName("id")
	public int id;

	@Expose
	@SerializedName("type")
	public String type;
	@Expose
	@SerializedName("version")
	public String version;
	@Expose
	@SerializedName("is_newest")
	public String is_newest;
	@Expose
	@SerializedName("download_url")
	public String download_url;
	@Expose
	@SerializedName("update_install")
	public String update_install;

}
