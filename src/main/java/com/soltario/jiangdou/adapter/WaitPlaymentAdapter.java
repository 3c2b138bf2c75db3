package com.soltario.jiangdou.adapter;

import android.content.Context;

import com.soltario.jiangdou.model.thing;

import java.util.List;

/**
 * 待付款: order rows of SalesProcessAdapter, whose codes "1" and "2" (special shop / card shop) are the
 * 待付款 rows already.
 */
public class WaitPlaymentAdapter extends SalesProcessAdapter {

	public WaitPlaymentAdapter(Context context, List<thing> lists) {
		super(context, lists);
	}
}
