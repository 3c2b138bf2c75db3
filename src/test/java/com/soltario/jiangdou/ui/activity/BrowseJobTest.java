/*
 * Covers the browsing screens: an activity page whose modules are shown in two styles, a category
 * grid that loads more items on scroll, and a category list. Every test adds a product twice and
 * takes one away with addTwiceTakeOne, then uses openDetailThenCart. That helper opens the
 * product's detail through opensProduct with its id and status, and taps the cart button, which
 * must start the main screen on tab 2.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseJobTest extends JobTest {

	/** Taps the row's product, then the cart button. */
	static void openDetailThenCart(Activity a, View product, String id, String status) {
		opensProduct(product, id, status);
		click(a, R.id.rel_shopnumber);
		next(Fragment_mainActivity.class);
		// The main screen selects its tab from the static currentItem, so 2 shows that the cart
		// button chose that tab.
		assertEquals(2, MainApplication.currentItem);
	}

	@Test
	public void activityPageShowsItsModulesAddsOpensDetailAndCart() {
		Intent in = new Intent().putExtra("activity_id", 1).putExtra("shop_id", "1");
		Activity a = Robolectric.buildActivity(FreshActivity.class, in).setup().get();
		ViewGroup m1 = a.findViewById(R.id.mokuai_lV_1), m2 = a.findViewById(R.id.mokuai_lV_2);
		// Modules fill asynchronously; the wait is for the second one to have content.
		waitFor(() -> m2.getChildCount() > 0);
		// style 1: the first module (show_number 1) is a list, the second (2) a grid
		ViewGroup list = m1.getChildAt(0).findViewById(R.id.commonlistview), grid = m2.getChildAt(0).findViewById(R.id.gridview);
		assertEquals(3, list.getChildCount());
		assertEquals(2, grid.getChildCount());
		// The first grid cell is out of stock, so its buy label shows the restocking text.
		assertEquals("补货中", text(grid.getChildAt(0), R.id.text_buy));
		View apple = list.getChildAt(0);
		assertEquals("红富士苹果", text(apple, R.id.pro_name));
		addTwiceTakeOne(a, R.id.pro_shopnumber, apple, 1);
		openDetailThenCart(a, apple.findViewById(R.id.rel_cuxiao), "1", "5");
		// style 2 takes the other list and grid adapters
		Activity b = Robolectric.buildActivity(FreshActivity.class, in.putExtra("activity_id", 2)).setup().get();
		ViewGroup b1 = b.findViewById(R.id.mokuai_lV_1), b2 = b.findViewById(R.id.mokuai_lV_2);
		waitFor(() -> b2.getChildCount() > 0);
		assertEquals(2, ((ViewGroup) b1.getChildAt(0).findViewById(R.id.commonlistview)).getChildCount());
		assertEquals("光明鲜牛奶", text(b1, R.id.pro_name));
		View yogurt = ((ViewGroup) b1.getChildAt(0).findViewById(R.id.commonlistview)).getChildAt(1);
		// The 41st tap goes past the stock, so it only shows the low-stock toast and the count
		// stays at 40.
		for (int i = 0; i < 41; i++) { // its stock is 40
			yogurt.findViewById(R.id.subbt).performClick();
		}
		assertEquals("库存不足", toast());
		assertEquals("40", text(yogurt, R.id.sale_count));
		assertEquals(2, ((ViewGroup) b2.getChildAt(0).findViewById(R.id.gridview)).getChildCount());
	}

	@Test
	public void categoryGridPagesOnScrollAddsOpensDetailAndCart() {
		// The shop id is read from preferences when the screen loads, so it is set before the
		// build.
		MySharePreferenceHelper.setShopId("4");
		Intent in = new Intent().putExtra("top_id", "1").putExtra("titleName", "新鲜水果").putExtra("cityName", "杭州市");
		Activity a = Robolectric.buildActivity(FreshTypeOneActivity.class, in).setup().get();
		ViewGroup grid = a.findViewById(R.id.gridview);
		// The first page fills 20 cells; scrolling to the bottom loads 5 more, giving 25.
		waitFor(() -> grid.getChildCount() == 20);
		((ScrollView) a.findViewById(R.id.myscrollView)).scrollTo(0, 100000);
		waitFor(() -> grid.getChildCount() == 25);
		assertEquals("新鲜水果", text(a, R.id.title_name));
		// Index 24 is the last cell, which came from the second page.
		View cell = grid.getChildAt(24);
		assertEquals("小番茄21号", text(cell, R.id.pro_name));
		addTwiceTakeOne(a, R.id.pro_shopnumber, cell, 34);
		openDetailThenCart(a, cell.findViewById(R.id.lin_cuxiao), "34", "3");
	}

	@Test
	public void categoryListAddsOpensDetailAndCart() {
		Intent in = new Intent().putExtra("top_id", "3").putExtra("titleName", "粮油副食").putExtra("cityName", "上海市");
		Activity a = Robolectric.buildActivity(FreshTypeTwoActivity.class, in).setup().get();
		ViewGroup list = a.findViewById(R.id.hot_listview);
		// The list is done loading once it has all three rows; row 1 is product 9.
		waitFor(() -> list.getChildCount() == 3);
		View oil = list.getChildAt(1);
		assertEquals("花生油", text(oil, R.id.special_subitem_title));
		addTwiceTakeOne(a, R.id.pro_shopnumber, oil, 9);
		openDetailThenCart(a, oil.findViewById(R.id.rel_cuxiao), "9", "5");
	}
}
