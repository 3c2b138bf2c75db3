/*
 * A ListView with a pull-down header and a pull-up footer, each sized through its padding.
 * onTouchEvent grows one of them by the damped finger movement. On release it starts a refresh or
 * a load-more and tells the listener. A Scroller then animates the padding back, with
 * computeScroll applying each step to the header or footer that mScrollHeader names. The caller
 * ends each operation with stopRefresh or stopLoadMore.
 */
package com.soltario.jiangdou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.soltario.jiangdou.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部显示最后刷新时间; 底部显示加载提示, 上拉松开或点击底部即加载更多。
 */
public class XListView extends ListView {

	private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过此距离(px)松开即加载
	private static final float OFFSET_RADIO = 1.8f; // 拖动阻尼

	private final Scroller mScroller;
	private final View mHeader, mHeaderProgress, mFooter, mFooterProgress;
	private final TextView mHeaderHint, mHeaderTime, mFooterHint;
	private final int mHeaderHeight; // 头部内容的高度
	private IXListViewListener mListener;
	private boolean mPullLoading, mRefreshing, mLoading;
	private boolean mScrollHeader; // Scroller收回的是头部还是底部
	private float mLastY = -1;
	private String mLoadMessage = "查看更多";

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeader = inflater.inflate(R.layout.xlistview_header, null);
		mHeaderProgress = mHeader.findViewById(R.id.xlistview_header_progress);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
		// Measuring with zero specs (UNSPECIFIED) gives the header's natural height before any
		// padding hides it.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		// Starts the header collapsed, with its top padding at -mHeaderHeight.
		setHeaderHeight(0);
		addHeaderView(mHeader);
		mFooter = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterProgress = mFooter.findViewById(R.id.xlistview_footer_progress);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint);
		// Tapping the footer starts the same load as pulling it up.
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooter);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoading = enable;
		mFooterHint.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void stopRefresh() {
		// Only acts while a refresh is running, so extra calls do nothing.
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderProgress.setVisibility(GONE);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterProgress.setVisibility(GONE);
			// Puts back the caller's normal hint, which setLoadMessage may have changed during the
			// load.
			mFooterHint.setText(mLoadMessage);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最后更新：" + time);
	}

	/** 底部平时显示的提示, 如"上拉可以加载更多"、"已经加载完毕" */
	public void setLoadMessage(String message) {
		mLoadMessage = message;
		if (!mLoading) {
			mFooterHint.setText(message);
		}
	}

	// 头部露出的高度, 用负的上内边距隐藏
	private int getHeaderHeight() {
		// For example, with content 60px high and top padding -60 the visible height is 0, and
		// with padding 30 it is 90.
		return mHeader.getPaddingTop() + mHeaderHeight;
	}

	private void setHeaderHeight(int height) {
		// Negative heights clamp to 0, which hides the header fully.
		mHeader.setPadding(0, Math.max(height, 0) - mHeaderHeight, 0, 0);
		if (!mRefreshing) {
			// The hint flips to the release text once the header is pulled beyond its full content
			// height.
			mHeaderHint.setText(height > mHeaderHeight ? "松开刷新" : "下拉刷新");
		}
	}

	// 底部上拉的距离, 用下内边距表示
	private void setFooterHeight(int height) {
		mFooter.setPadding(0, 0, 0, Math.max(height, 0));
		if (!mLoading) {
			mFooterHint.setText(height > PULL_LOAD_MORE_DELTA ? "松开载入更多" : mLoadMessage);
		}
	}

	private void resetHeaderHeight() {
		int height = getHeaderHeight();
		// When not refreshing, the header collapses to 0. During a refresh it springs back to
		// exactly its content height, and only if it was pulled beyond that.
		if (!mRefreshing || height > mHeaderHeight) {
			scrollBack(true, height, mRefreshing ? mHeaderHeight : 0);
		}
	}

	private void scrollBack(boolean header, int from, int to) {
		mScrollHeader = header;
		// Animates from the current size to the target over 400ms. computeScroll reads each step
		// and applies it.
		mScroller.startScroll(0, from, 0, to - from, 400);
		invalidate();
	}

	private void startLoadMore() {
		// Ignored while a load is running or pull-loading is off, so one load cannot start twice.
		if (mPullLoading && !mLoading) {
			mLoading = true;
			mFooterProgress.setVisibility(VISIBLE);
			mFooterHint.setText("正在加载...");
			if (mListener != null) {
				mListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// -1 means no gesture is being tracked. It is set after each release, so a gesture whose
		// DOWN never reached here is seeded by its first event.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The drag is damped. For example, 90px of finger movement moves the header or footer
			// by 50px.
			float deltaY = (ev.getRawY() - mLastY) / OFFSET_RADIO;
			mLastY = ev.getRawY();
			// The header moves only at the top of the list, when it is already showing or the
			// finger moves down.
			if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY));
				// Keeps the list pinned to its first row while the header grows.
				setSelection(0);
			} else if (mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooter.getPaddingBottom() > 0 || deltaY < 0)) {
				setFooterHeight((int) (mFooter.getPaddingBottom() - deltaY));
			}
			break;
		// Every action other than DOWN and MOVE, including UP and CANCEL, counts as a release.
		default: // 松开
			mLastY = -1;
			if (getHeaderHeight() > 0) {
				// A release past the full header height starts a refresh, unless one is already
				// running.
				if (!mRefreshing && getHeaderHeight() > mHeaderHeight) {
					mRefreshing = true;
					mHeaderProgress.setVisibility(VISIBLE);
					mHeaderHint.setText("正在刷新...");
					if (mListener != null) {
						mListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (mFooter.getPaddingBottom() > 0) {
				// The footer must be pulled more than 50px to load, but it always springs back to
				// 0.
				if (mFooter.getPaddingBottom() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				scrollBack(false, mFooter.getPaddingBottom(), 0);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Runs while a spring-back is in progress. postInvalidate brings this back for the next
		// frame until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			if (mScrollHeader) {
				setHeaderHeight(mScroller.getCurrY());
			} else {
				setFooterHeight(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
