/*
 * A ScrollView that calls a listener whenever a scroll change leaves it at the bottom of its
 * content.
 */
package com.soltario.jiangdou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动到底部时通知监听的ScrollView
 */
public class BottomScrollView extends ScrollView {

	private OnScrollToBottomListener mListener;

	public BottomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
		mListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// canScrollVertically(1) is false once nothing more lies below. The check runs on every
		// scroll change, so the listener can be called many times while the view stays at the
		// bottom, and it is always passed true.
		if (mListener != null && !canScrollVertically(1)) {
			mListener.onScrollBottomListener(true);
		}
	}

	public interface OnScrollToBottomListener {
		void onScrollBottomListener(boolean isBottom);
	}
}
