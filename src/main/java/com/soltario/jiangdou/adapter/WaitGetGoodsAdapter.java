package com.soltario.jiangdou.adapter;

import android.content.Context;

import com.soltario.jiangdou.model.thing;

import java.util.List;

/**
 * 待收货: order rows of SalesProcessAdapter. The screen's codes "1" and "2" are moved on to its
 * 待收货 codes "5" and "6" (the titles of the given things are rewritten).
 */
public class WaitGetGoodsAdapter extends SalesProcessAdapter {

	public WaitGetGoodsAdapter(Context context, List<thing> lists) {
		super(context, lists);
		for (thing th : lists) {
			th.setTitle(String.valueOf(Integer.parseInt(th.getTitle()) + 4));
		}
	}
}
