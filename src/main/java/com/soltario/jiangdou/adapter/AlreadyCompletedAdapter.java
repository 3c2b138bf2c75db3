package com.soltario.jiangdou.adapter;

import android.content.Context;

import com.soltario.jiangdou.model.thing;

import java.util.List;

/**
 * 已完成: order rows of SalesProcessAdapter. The screen's codes "1" and "2" are moved on to its
 * completed codes "7" and "8" (the titles of the given things are rewritten).
 */
public class AlreadyCompletedAdapter extends SalesProcessAdapter {

	public AlreadyCompletedAdapter(Context context, List<thing> lists) {
		super(context, lists);
		for (thing th : lists) {
			th.setTitle(String.valueOf(Integer.parseInt(th.getTitle()) + 6));
		}
	}
}
