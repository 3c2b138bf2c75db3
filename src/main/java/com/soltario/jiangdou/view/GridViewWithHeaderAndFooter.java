/*
 * Header and footer views are kept in two lists, each wrapped in a container that measures to the
 * grid's inner width. setAdapter hands GridView an adapter that maps grid positions onto those
 * lists and onto the caller's adapter. The layout is header rows first, then data padded to a
 * whole row, then footer rows. Position arithmetic reads the column count each time.
 */
package com.soltario.jiangdou.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 多列GridView, 头部和底部各占满一整行。
 * 适配器被包装: 每个头/底占一行的第一格(宽度撑满整行), 同行其余格为同高的空白;
 * 数据末行不满时用不可见的格子补齐, 底部从新的一行开始。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> mHeaders = new ArrayList<View>();
	private final List<View> mFooters = new ArrayList<View>();

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在setAdapter之前调用 */
	public void addHeaderView(View v) {
		mHeaders.add(new FullWidthLayout(v));
	}

	/** 在setAdapter之前调用 */
	public void addFooterView(View v) {
		mFooters.add(new FullWidthLayout(v));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every adapter is wrapped, so getAdapter returns the wrapper rather than the adapter
		// passed in.
		super.setAdapter(new WrapAdapter(adapter));
	}

	/** 宽度撑满整个GridView的容器 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(View child) {
			super(child.getContext());
			addView(child, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The grid's width minus its padding overrides the narrow cell width GridView offers,
			// so column 0's view spans the whole row. It is clamped at 0 in case the grid has not
			// been measured yet.
			int w = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 与同行头/底同高的空白格 */
	private static class Placeholder extends View {
		private final View mRowView;

		Placeholder(View rowView) {
			super(rowView.getContext());
			mRowView = rowView;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The width stays as the grid offers it, and the height is copied from the full-width
			// view of the same row, so the row's blank cells add no extra height.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mRowView.getMeasuredHeight());
		}
	}

	private class WrapAdapter extends BaseAdapter {
		private final ListAdapter mAdapter;

		WrapAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			// Changes in the wrapped adapter are forwarded, so the grid redraws when the caller
			// notifies its own adapter.
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int columns() {
			// Clamped to at least 1 so the divisions below never divide by zero or a negative
			// value.
			return Math.max(getNumColumns(), 1);
		}

		// 数据部分补齐到整行后的格数
		private int dataCells() {
			// Rounds the data count up to a whole number of rows. For example, 7 items in 3
			// columns gives (7+2)/3*3 = 9 cells, the last 2 being padding.
			return (mAdapter.getCount() + columns() - 1) / columns() * columns();
		}

		@Override
		public int getCount() {
			// Each header and footer takes a full row of cells. With 1 header, 1 footer, 3 columns
			// and 7 items the count is 2*3 + 9 = 15.
			return (mHeaders.size() + mFooters.size()) * columns() + dataCells();
		}

		// 数据项在原适配器中的位置; 头/底/补齐格为-1
		private int dataPosition(int position) {
			// Skips the header cells. With 1 header and 3 columns, grid position 4 is data item 1.
			// Positions in the padding or footer fall at or past the data count and give -1.
			int p = position - mHeaders.size() * columns();
			return p >= 0 && p < mAdapter.getCount() ? p : -1;
		}

		@Override
		public Object getItem(int position) {
			int p = dataPosition(position);
			return p < 0 ? null : mAdapter.getItem(p);
		}

		@Override
		public long getItemId(int position) {
			int p = dataPosition(position);
			return p < 0 ? -1 : mAdapter.getItemId(p);
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header, placeholder and padding cells are disabled, so not every position can be
			// clicked.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int p = dataPosition(position);
			return p >= 0 && mAdapter.isEnabled(p);
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int p = dataPosition(position);
			// All non-data cells report the header/footer type, so their views are never handed to
			// the wrapped adapter as convertView.
			return p < 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mAdapter.getItemViewType(p);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int p = dataPosition(position);
			if (p >= 0) {
				return mAdapter.getView(p, convertView, parent);
			}
			// For example, with 3 columns and 1 header the header cells are 0..2, and with 7 items
			// the footer starts at 3 + 9 = 12.
			int headerCells = mHeaders.size() * columns();
			int footerStart = headerCells + dataCells();
			View rowView;
			if (position < headerCells) {
				rowView = mHeaders.get(position / columns());
			} else if (position >= footerStart) {
				rowView = mFooters.get((position - footerStart) / columns());
			} else {
				// 补齐格: 与最后一项同样的内容, 不可见
				View v = mAdapter.getView(mAdapter.getCount() - 1, null, parent);
				v.setVisibility(INVISIBLE);
				return v;
			}
			// Only column 0 gets the real full-width view, which spills across the row. For
			// example, position 4 with 3 columns is header 1, column 1, and gets a new
			// Placeholder.
			return position % columns() == 0 ? rowView : new Placeholder(rowView);
		}
	}
}
