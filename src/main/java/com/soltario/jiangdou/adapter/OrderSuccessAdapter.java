package com.soltario.jiangdou.adapter;

import android.content.Context;

import com.soltario.jiangdou.model.thing;

import java.util.List;

/**
 * 下单成功: order rows of SalesProcessAdapter. The screen's codes "1" and "2" are moved on to its
 * 待发货 codes "3" and "4" (the titles of the given things are rewritten).
 */
public class OrderSuccessAdapter extends SalesProcessAdapter {

	public OrderSuccessAdapter(Context context, List<thing> lists) {
		super(context, lists);
		for (thing th : lists) {
			th.setTitle(String.valueOf(Integer.parseInt(th.getTitle()) + 2));
		}
	}
}
