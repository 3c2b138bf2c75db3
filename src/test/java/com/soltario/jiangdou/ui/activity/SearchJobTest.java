/*
 * Exercises the search screen in Robolectric. It covers hot keywords, the history stored in the
 * search_history preferences, result paging on scroll, basket buttons and the detail link on a
 * result, and the nothing-found panel that leads back to the main tabs. Both tests open the screen
 * through open() and read result names through name(). They poll the grids with waitFor because
 * results arrive asynchronously.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SearchJobTest extends JobTest {

	static Activity open() {
		// Opens the screen with type "1", the same extra the home tab's search button sends.
		return Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra("type", "1")).setup().get();
	}

	static String name(GridView grid, int i) {
		// Reads a laid-out child, so i must be below the grid's child count, not only its adapter
		// count.
		return text(grid.getChildAt(i), R.id.pro_name);
	}

	@Test
	public void hotKeywordsAndTheLastTenSearches() {
		// Eleven comma-terminated entries are stored, so the check below shows that only ten of
		// them are listed.
		RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0).edit()
				.putString("history", "牛奶,a2,a3,a4,a5,a6,a7,a8,a9,a10,a11,").commit();
		Activity a = open();
		GridView hot = a.findViewById(R.id.gridview_hotsearch), history = a.findViewById(R.id.gridview_history);
		GridView result = a.findViewById(R.id.gridview_searchresult);
		waitFor(() -> hot.getChildCount() == 5);
		assertEquals(10, history.getAdapter().getCount());
		// Tapping the first history entry searches for it again and shows the results panel.
		history.performItemClick(history.getChildAt(0), 0, 0);
		waitFor(() -> a.findViewById(R.id.search_lin2).getVisibility() == View.VISIBLE && result.getChildCount() > 0);
		assertEquals("光明鲜牛奶", name(result, 0));
		((EditText) a.findViewById(R.id.search_name)).setText("");
		click(a, R.id.btn_submit);
		assertEquals(View.VISIBLE, a.findViewById(R.id.lin_history).getVisibility());
		click(a, R.id.lin_history_btn);
		assertEquals(View.GONE, a.findViewById(R.id.lin_history).getVisibility());
		assertEquals("历史记录清除成功", toast());
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		waitFor(() -> result.getChildCount() == 1 && name(result, 0).equals("红富士苹果"));
		// Clearing leaves an empty stored string, and the next submitted term is then stored alone
		// with its trailing comma.
		assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0).getString("history", ""));
		((EditText) a.findViewById(R.id.search_name)).setText("苹果");
		click(a, R.id.btn_submit);
		assertEquals("苹果,", RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0).getString("history", ""));
	}

	@Test
	public void searchShowsTenPerScrollAddsOpensDetailAndCartOrNothingFound() {
		MySharePreferenceHelper.setShopId("4");
		Activity a = open();
		GridView result = a.findViewById(R.id.gridview_searchresult);
		ScrollView sv = a.findViewById(R.id.bg_scrollview);
		EditText text = a.findViewById(R.id.search_name);
		text.setText("小番茄");
		click(a, R.id.btn_submit);
		waitFor(() -> result.getChildCount() == 10);
		// Each scroll to the bottom loads one more page: 10 rows, then 20, then 21 once the last
		// partial page arrives.
		for (int n : new int[] { 20, 21 }) {
			sv.scrollTo(0, 100000);
			waitFor(() -> result.getChildCount() == n);
		}
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("search_history", 0).getString("history", "").startsWith("小番茄,"));
		View cell = result.getChildAt(1);
		addTwiceTakeOne(a, R.id.pro_shopnumber, cell, 15);
		opensProduct(cell.findViewById(R.id.lin_cuxiao), "15", "3");
		text.setText("榴莲");
		click(a, R.id.btn_submit);
		// A term with no hits shows the nothing-found panel, whose cart link opens the main tabs
		// with currentItem 2.
		waitFor(() -> a.findViewById(R.id.search_lin3).getVisibility() == View.VISIBLE);
		click(a, R.id.rel_shopnumber);
		next(Fragment_mainActivity.class);
		assertEquals(2, MainApplication.currentItem);
	}
}
