/*
 * Shows a guide of three swipeable pages with a row of dots that marks the current page. Each page
 * is a full-size coloured TextView built in code by the adapter. onInitView first sets the
 * adapter, then adds one dot view per page, colours the first dot, and keeps the dots in step
 * through the page-change listener. The start button stores the welcome flag through SharedUtils,
 * opens LoginActivity and finishes.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.utils.SharedUtils;

/**
 * 首次安装后的引导页：可左右滑动的几页介绍和圆点指示器，“立即体验”记下引导已看过并去登录
 */
public class WelcomeGuideActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * PAGES and PAGE_COLORS are read at the same position, so they must keep the same length;
	 * getCount and the dot loop use PAGES.length.
	 */
	private static final String[] PAGES = { "特价商品\n每日上新", "超市送菜\n送货到家", "在线支付\n订单随时查看" };
	private static final int[] PAGE_COLORS = { 0xFFFF8F00, 0xFF2EA043, 0xFF1E88E5 };

	private ViewPager guide_viewpager;
	private LinearLayout lin_indicator;
	private Button btn_start;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_guide);

		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		lin_indicator = (LinearLayout) findViewById(R.id.lin_indicator);
		btn_start = (Button) findViewById(R.id.btn_start);
	}

	@Override
	public void onInitView() {
		guide_viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own TextView, because instantiateItem returns the
				// view itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(WelcomeGuideActivity.this);
				page.setGravity(Gravity.CENTER);
				page.setTextSize(28);
				page.setTextColor(0xFFFFFFFF);
				page.setBackgroundColor(PAGE_COLORS[position]);
				page.setText(PAGES[position]);
				// The page must be added to the container here; destroyItem later removes this
				// same object.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// The dot side is 10dp in pixels, e.g. 20px at density 2.0, with 10px margins on each
		// side, so adjacent dots are 20px apart.
		int size = (int) (10 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < PAGES.length; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			lin_indicator.addView(new View(this), params);
		}
		// Colours the first dot before any swipe, since the pager opens on page 0.
		showDot(0);
		guide_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	// 圆点指示器：每页一个点，当前页的点为橙色
	private void showDot(int position) {
		// Any position outside the range of dots leaves every dot grey.
		for (int i = 0; i < lin_indicator.getChildCount(); i++) {
			lin_indicator.getChildAt(i).setBackgroundColor(i == position ? 0xFFFF8F00 : 0xFFCCCCCC);
		}
	}

	@Override
	public void onRegisterViewAction() {
		btn_start.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			// The flag is written with commit before LoginActivity starts, and finish takes the
			// guide off the back stack so Back does not return to it.
			SharedUtils.putWelcomeFlag(this, true);
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		}
	}
}
