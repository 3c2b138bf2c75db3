package com.soltario.jiangdou.bean;

import com.google.gson.annotations.Expose;

import java.net.HttpCookie;

/**
 * A cookie's name and value as JSON can store them (HttpCookie itself has no exposed fields).
 */
public class DCookie {

	@Expose
	public String name;
	@Expose
	public String value;

	public DCookie(HttpCookie cookie) {
		name = cookie.getName();
		value = cookie.getValue();
	}
}
