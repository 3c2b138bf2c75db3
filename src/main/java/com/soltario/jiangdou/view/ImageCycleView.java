/*
 * Shows a list of images in a ViewPager, with one dot per image at the bottom and the current dot
 * in the focused colour. A Runnable posted on this view moves to the next page every mDelay ms
 * while auto-cycling is on. A touch, detach or reload cancels the Runnable, and lifting the
 * finger, attaching or loading data posts it again. In cycle mode the pager has CYCLE_ROUNDS
 * copies of the images, and page numbers map back to an image with modulo.
 */
package com.soltario.jiangdou.view;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 广告轮播: ViewPager显示图片, 底部圆点指示当前页, 按间隔自动翻页(触摸时暂停)。
 * 循环模式下页数为图片数的很多倍并从中间开始, 可左右一直滑动。
 */
public class ImageCycleView extends FrameLayout {

	/**
	 * Cycle mode has image count × 10000 pages, so the pager can be swiped a long way in either
	 * direction from the middle.
	 */
	private static final int CYCLE_ROUNDS = 10000;

	private final ViewPager mPager;
	private final LinearLayout mDots;
	private final boolean mCycle;
	private boolean mAutoCycle = true;
	private long mDelay = 3000;
	private int mUnfocusedColor, mFocusedColor;
	private float mDotScale = 1;
	private List<ImageInfo> mData = new ArrayList<ImageInfo>();
	private LoadImageCallBack mLoader;
	private OnPageClickListener mClickListener;

	private final Runnable mCycleTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = mPager.getAdapter();
			if (mAutoCycle) {
				if (adapter != null && adapter.getCount() > 1) {
					// Moves to the next page and wraps to page 0 after the last one.
					mPager.setCurrentItem((mPager.getCurrentItem() + 1) % adapter.getCount());
				}
				// Posts itself again to keep the chain going. Once mAutoCycle is false the next
				// run stops without posting.
				postDelayed(this, mDelay);
			}
		}
	};

	public ImageCycleView(Context context) {
		this(context, true);
	}

	/** isCycle为false时不循环(如只有一张图) */
	public ImageCycleView(Context context, boolean isCycle) {
		super(context);
		mCycle = isCycle;
		mPager = new ViewPager(context);
		addView(mPager);
		mDots = new LinearLayout(context);
		addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Reduces the page to an image index. For example, page 20001 with 4 images lights
				// dot 1.
				showDot(position % mData.size());
			}
		});
	}

	public void setCycleDelayed(long delayed) {
		mDelay = delayed;
	}

	public void setAutoCycle(boolean autoCycle) {
		mAutoCycle = autoCycle;
	}

	public void startImageCycle() {
		// Removing first keeps repeated starts, such as one on every touch release, from running
		// two chains at once.
		removeCallbacks(mCycleTask);
		postDelayed(mCycleTask, mDelay);
	}

	/** 圆点颜色: 非当前页、当前页; scale为圆点大小的倍数 */
	public void setIndicationStyle(IndicationStyle style, int unfocusedColor, int focusedColor, float scale) {
		mUnfocusedColor = unfocusedColor;
		mFocusedColor = focusedColor;
		mDotScale = scale;
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mClickListener = listener;
	}

	public void loadData(List<ImageInfo> list, LoadImageCallBack callBack) {
		// A copy, so the pages keep their data after the caller clears its own list.
		mData = new ArrayList<ImageInfo>(list); // 调用方之后会清空自己的列表
		mLoader = callBack;
		mDots.removeAllViews();
		// Dot size is 8dp times the scale. For example, density 2 and scale 1 give 16px dots with
		// 8px side margins and 16px top and bottom margins.
		int size = (int) (8 * mDotScale * getResources().getDisplayMetrics().density);
		// The size check sits in the loop condition, so a single image or an empty list gets no
		// dots.
		for (int i = 0; mData.size() > 1 && i < mData.size(); i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			mDots.addView(new View(getContext()), lp);
		}
		mPager.setAdapter(new CycleAdapter());
		if (mCycle && mData.size() > 1) {
			// Starts in the middle, at a multiple of the image count. For example, 4 images start
			// at page 20000, which is image 0, so the pager matches dot 0.
			mPager.setCurrentItem(mData.size() * CYCLE_ROUNDS / 2);
		}
		showDot(0);
		if (mAutoCycle) {
			startImageCycle();
		}
	}

	private void showDot(int current) {
		// Each call builds a new oval drawable for every dot, with the focused colour only at the
		// given index.
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == current ? mFocusedColor : mUnfocusedColor);
			mDots.getChildAt(i).setBackground(dot);
		}
	}

	// 手指按下时暂停自动翻页, 抬起后重新计时
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Any touch on the view or its pages pauses auto-cycling. Lifting or cancelling restarts
		// the full delay.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			removeCallbacks(mCycleTask);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			startImageCycle();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts cycling when the view is reattached, but only once data has been loaded.
		if (mAutoCycle && mPager.getAdapter() != null) {
			startImageCycle();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Cancels the pending page turn so the Runnable does not keep running after the view
		// leaves the window.
		removeCallbacks(mCycleTask);
		super.onDetachedFromWindow();
	}

	private class CycleAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// Cycle mode applies only with more than one image. Otherwise there is one page per
			// image.
			return mCycle && mData.size() > 1 ? mData.size() * CYCLE_ROUNDS : mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Several pages share one ImageInfo through the modulo. The loader builds a new
			// ImageView for each page.
			final ImageInfo info = mData.get(position % mData.size());
			ImageView view = mLoader.loadAndDisplay(info);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickListener != null) {
						mClickListener.onClick(v, info);
					}
				}
			});
			// The pager adds each view itself, and destroyItem removes it again.
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** 一张图: image为图片地址, text由调用方自定; value不保留 */
	public static class ImageInfo {
		public Object image;
		public String text;

		public ImageInfo(Object image, String text, String value) {
			this.image = image;
			this.text = text;
		}
	}

	public interface LoadImageCallBack {
		/** 为一张图创建并加载ImageView */
		ImageView loadAndDisplay(ImageInfo imageInfo);
	}

	public interface OnPageClickListener {
		void onClick(View imageView, ImageInfo imageInfo);
	}

	/** 指示圆点的样式: 按颜色绘制 */
	public enum IndicationStyle {
		COLOR
	}
}
