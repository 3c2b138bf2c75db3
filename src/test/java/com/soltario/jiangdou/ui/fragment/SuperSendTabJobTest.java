/*
 * Exercises the category delivery tab inside the main activity: categories on the left, their
 * products on the right, the address switch, search and the retry after a failed load. open builds
 * the activity with myshop 1 and keeps it and the view of the fragment tagged super_send in
 * fields, so each test calls it before touching tab or right. Products arrive later, so the tests
 * wait with waitRight, which checks the first product's name rather than just a non-empty list;
 * that tells a category switch apart from the list already shown.
 */
package com.soltario.jiangdou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.activity.MyAddressActivity;
import com.soltario.jiangdou.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SuperSendTabJobTest extends JobTest {

	Activity main;
	View tab;

	/** Builds the main tabs on the category delivery tab. */
	void open() {
		main = Robolectric.buildActivity(Fragment_mainActivity.class, new Intent().putExtra("myshop", 1)).setup().get();
		tab = main.getFragmentManager().findFragmentByTag("super_send").getView();
	}

	ListView right() {
		return (ListView) tab.findViewById(R.id.supersned_rigth);
	}

	/** Waits until the right list shows the named product first. */
	void waitRight(String first) {
		waitFor(() -> right().getAdapter() != null && right().getAdapter().getCount() > 0
				&& first.equals(((ProductResultsData) right().getAdapter().getItem(0)).name));
	}

	@Test
	public void categoriesShowTheirProductsWhichGoIntoTheCart() throws Exception {
		loginWithAddress("13800002100");
		open();
		waitRight("红富士苹果");
		ListView left = (ListView) tab.findViewById(R.id.supersned_left);
		assertEquals(3, left.getAdapter().getCount());
		// getView builds a fresh row for category 1 rather than finding one on screen, and
		// clicking its rel_hot_commodity switches the category.
		left.getAdapter().getView(1, null, left).findViewById(R.id.rel_hot_commodity).performClick();
		waitRight("光明鲜牛奶");
		assertEquals(3, right().getAdapter().getCount());
		View milk = right().getAdapter().getView(0, null, right());
		addTwiceTakeOne(main, R.id.text_single, milk, 5);
		opensProduct(milk.findViewById(R.id.rel_cuxiao), "5", "1");
	}

	@Test
	public void changeAddressReloadsTheTabAndSearchOpens() throws Exception {
		int user = loginWithAddress("13800002101");
		HttpService.addAddress(String.valueOf(user), "李四", "13800002101", "上海市", "2号楼", "陆家嘴环路1000号", "上海市", "上海市",
				"31.2397", "121.4998", "2");
		open();
		waitRight("红富士苹果");
		tab.findViewById(R.id.load_address).performClick();
		// The intent captured here is used both to build the picker and, in handBack, to answer
		// the tab, so the picker sees the same extras the tab sent.
		Intent pick = next(MyAddressActivity.class, "inMyAddress", "2");
		Activity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick).setup().get();
		ListView list = (ListView) addresses.findViewById(R.id.search_listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 1 of the two addresses is picked; the label must then show the street given to
		// addAddress above, and the shop id must equal that call's last argument, "2".
		list.performItemClick(null, 1, 1);
		handBack(main, pick, addresses);
		assertEquals("配送至:陆家嘴环路1000号", text(tab, R.id.text_address));
		assertEquals("2", MySharePreferenceHelper.getShopId());
		tab.findViewById(R.id.imageview_search).performClick();
		next(SearchActivity.class, "type", "2");
	}

	@Test
	public void relocateAfterAFailureLoadsTheDefaultAddress() throws Exception {
		loginWithAddress("13800002102");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the first load has to fail and show lin_loadfail; the network is
		// put back before the retry.
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		waitFor(() -> tab.findViewById(R.id.lin_loadfail).getVisibility() == View.VISIBLE);
		shadowOf(cm).setActiveNetworkInfo(online);
		tab.findViewById(R.id.btn_select_again).performClick();
		waitRight("红富士苹果");
		assertEquals(View.GONE, tab.findViewById(R.id.lin_loadfail).getVisibility());
		// 锦绣路1001号 is the street of 世纪公园 in Places, the listed place nearest the default fix
		// 31.2200, 121.5450: about 5.0e-5 squared degrees away, against about 1.9e-3 for 陆家嘴.
		assertEquals("配送至:锦绣路1001号", text(tab, R.id.text_address));
	}
}
