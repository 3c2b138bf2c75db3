/*
 * A vertical picker drawn directly on a View. mCurrentItem is the centred item and mOffset is how
 * far it sits from the centre line. Drags and fling steps both go through doScroll, which turns
 * whole item heights of offset into item changes and tells the changing listeners. After release,
 * computeScroll plays the fling, snaps any leftover offset back to 0, and then reports the end of
 * scrolling. An adapter must be set before the view is measured or drawn.
 */
package com.soltario.jiangdou.view.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * 竖直滚轮选择器: 中间一行为当前项, 上下各项渐淡; 可拖动、快速滑动, 停下时对齐到最近的一项; 可循环。
 */
public class WheelView extends View {

	private static final int TEXT_SIZE = 18; // sp
	private static final int CURRENT_COLOR = 0xFF333333;
	private static final int ITEM_COLOR = 0xFF999999;
	private static final int LINE_COLOR = 0xFFE6E6E6;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = 5;
	private boolean mCyclic;
	private int mOffset; // 当前项偏离中心的像素, 向下为正
	private final int mItemHeight;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller mScroller;
	private final GestureDetector mDetector;
	private int mLastScrollY;
	private float mLastTouchY;
	private boolean mTouching, mScrolling;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// An item row is 2.2 times the text size. For example, 18sp at density 2 is 36px of text
		// in a 79px row.
		mItemHeight = (int) (mPaint.getTextSize() * 2.2f);
		mScroller = new Scroller(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastScrollY = 0;
				// Flings start from 0 with wide bounds. computeScroll feeds the change in y
				// between frames to doScroll, and mLastScrollY is reset to match.
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				return true;
			}
		});
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	/** 换适配器后重新测量; 当前项超出新数据时回到第一项 */
	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// Keeps the current item when the new data still has it, without telling the changing
		// listeners either way.
		if (mCurrentItem >= adapter.getItemsCount()) {
			mCurrentItem = 0;
		}
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		int count = mAdapter.getItemsCount();
		mOffset = 0;
		// Cyclic mode wraps negative values too. For example, -1 with 12 items gives 11. Otherwise
		// the index is clamped to the ends.
		changeItem(mCyclic && count > 0 ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1)));
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private void changeItem(int index) {
		// Listeners hear only real changes, with the old and the new index.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener l : mChangingListeners) {
				l.onChanged(this, old, index);
			}
		}
	}

	// 内容移动dy像素, 每移过半项就换一项; 不循环时停在两端
	private void doScroll(int dy) {
		int count = mAdapter.getItemsCount();
		mOffset += dy;
		// Rounding changes the item once the offset passes half a row. For example, with 80px rows
		// an offset of 50 gives one item, so the index becomes current - 1 and the offset -30.
		int items = Math.round((float) mOffset / mItemHeight);
		int index = mCurrentItem - items;
		mOffset -= items * mItemHeight;
		if (mCyclic && count > 0) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			index = Math.max(0, Math.min(index, count - 1));
			mOffset = 0;
			mScroller.forceFinished(true);
		}
		changeItem(index);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float width = 0;
		// Sized to the widest item's text, plus one row height as horizontal room.
		for (int i = 0; i < mAdapter.getItemsCount(); i++) {
			width = Math.max(width, mPaint.measureText(mAdapter.getItem(i)));
		}
		setMeasuredDimension(resolveSize((int) width + mItemHeight, widthMeasureSpec),
				resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		mPaint.setColor(LINE_COLOR);
		// The two lines above and below the centre row mark the selection band.
		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mPaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mPaint);
		int count = mAdapter.getItemsCount();
		// One extra row on each side is drawn so rows scrolling in at the edges are painted. For
		// example, 5 visible items give half = 3 and 7 rows.
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			// In non-cyclic mode, indexes outside the data reach the adapter unchanged, and any
			// null text it returns is skipped.
			String text = mAdapter.getItem(mCyclic && count > 0 ? (index % count + count) % count : index);
			if (text != null) {
				int y = centerY + i * mItemHeight + mOffset;
				mPaint.setColor(i == 0 ? CURRENT_COLOR : ITEM_COLOR);
				// Opacity falls off linearly with distance from the centre and reaches 0 at half ×
				// item height.
				mPaint.setAlpha((int) (255 * Math.max(0, 1 - Math.abs(y - centerY) / (float) (half * mItemHeight))));
				// Moves the baseline by half of descent plus ascent, so the text is centred on y.
				canvas.drawText(text, getWidth() / 2, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			mLastTouchY = event.getY();
			mScroller.forceFinished(true);
			// Scrolling listeners hear the start only once per scroll, even when a new touch
			// interrupts a fling or snap.
			if (!mScrolling) {
				mScrolling = true;
				for (OnWheelScrollListener l : mScrollingListeners) {
					l.onScrollingStarted(this);
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dy = (int) (event.getY() - mLastTouchY);
			// Adding the truncated dy instead of setting the raw y carries the fractional
			// remainder into the next move.
			mLastTouchY += dy;
			doScroll(dy);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			invalidate(); // 松手后由computeScroll惯性滚动并对齐
		}
		// The detector runs after the switch, so a fling detected on UP replaces the Scroller
		// state set above.
		mDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void computeScroll() {
		// Nothing moves while the finger is down. Touch moves call doScroll directly.
		if (!mScrolling || mTouching) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			doScroll(mScroller.getCurrY() - mLastScrollY);
			mLastScrollY = mScroller.getCurrY();
		} else if (mOffset != 0) {
			mLastScrollY = 0;
			mScroller.startScroll(0, 0, 0, -mOffset, 200);
		} else {
			// Ends the scroll only when the Scroller is done and the offset is 0. Returning here
			// stops the invalidate chain.
			mScrolling = false;
			for (OnWheelScrollListener l : mScrollingListeners) {
				l.onScrollingFinished(this);
			}
			return;
		}
		invalidate();
	}
}
