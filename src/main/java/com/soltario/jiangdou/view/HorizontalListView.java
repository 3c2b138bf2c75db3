/*
 * A horizontally scrolling row that holds one child per adapter item inside a LinearLayout.
 * setAdapter moves the data observer from the old adapter to the new one and fills the row. Each
 * data change refills it, reusing the existing children as convertViews.
 */
package com.soltario.jiangdou.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表: 适配器的每一项排成一行, 数据改变时重新填充
 */
public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout mRow;
	private ListAdapter mAdapter;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		addView(mRow);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		// setAdapter must not be given null, because the observer is registered and fill() runs
		// straight away.
		adapter.registerDataSetObserver(mObserver);
		fill();
	}

	// 复用已有的子项, 多余的移除
	private void fill() {
		int count = mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = mRow.getChildAt(i);
			// The child at the same index is offered back as convertView, and the adapter may
			// return it or a new view.
			View v = mAdapter.getView(i, old, mRow);
			if (v != old) {
				if (old != null) {
					// A replaced child is removed and its replacement inserted at the same index,
					// so later children keep their positions.
					mRow.removeViewAt(i);
				}
				mRow.addView(v, i);
			}
		}
		// Drops children left over from a longer dataset. For example, 5 children and a count of 3
		// removes the last 2; with equal counts it removes none.
		mRow.removeViews(count, mRow.getChildCount() - count);
	}
}
