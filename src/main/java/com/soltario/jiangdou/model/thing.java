package com.soltario.jiangdou.model;

/**
 * A fixed list entry of the mock-up screens; the title is a status code such as "1".
 */
public class thing {
	private String title;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
