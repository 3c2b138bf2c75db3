/*
 * Keeps HorizontalListView's behaviour unchanged under a second name.
 */
package com.soltario.jiangdou.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表行里的横向列表, 高度随子项 (HorizontalListView本身已按子项高度测量)
 */
public class HoriwrapListView extends HorizontalListView {

	public HoriwrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
