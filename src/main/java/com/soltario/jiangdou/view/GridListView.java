/*
 * A GridView that measures itself tall enough for every row, so an outer scrolling parent does the
 * scrolling.
 */
package com.soltario.jiangdou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView, 用于ScrollView或列表行内
 */
public class GridListView extends GridView {

	public GridListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is replaced by AT_MOST with a very large bound, so GridView measures
		// every row instead of using the height it was offered.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
