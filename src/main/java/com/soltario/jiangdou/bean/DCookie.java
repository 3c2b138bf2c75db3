package com.soltario.jiangdou.bean;

import com.google.gson.annotations.Expose;

import java.net.HttpCookie;

/**
 * A cookie as JSON can store it (HttpCookie itself has no exposed fields).
 */
public class DCookie {

	@Expose
	public String name;
	@Expose
	public String value;
	@Expose
	public String domain;
	@Expose
	public String path;
	@Expose
	public long maxAge;
	@Expose
	public int version;
	@Expose
	public boolean secure;

	public DCookie(HttpCookie cookie) {
		name = cookie.getName();
		value = cookie.getValue();
		domain = cookie.getDomain();
		path = cookie.getPath();
		maxAge = cookie.getMaxAge();
		version = cookie.getVersion();
		secure = cookie.getSecure();
	}
}
