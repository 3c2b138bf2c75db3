/*
 * Drives the home tab of the main activity in Robolectric. It covers how the delivery address and
 * shop are set, whether from a default address, the location dialog or the nearby-shop picker. It
 * also covers banners, tiles and modules opening their screens, and the best-seller grid's plus
 * and minus against stock and purchase limits. Further tests cover the retry after a failed load
 * and the suggested and forced update dialogs. open() builds the activity and waits for the grid,
 * and pos() finds a product in it by id. Dialogs are looked up through Robolectric's shown-dialog
 * lists: common() returns the latest CommonDialog, and shopPicker() returns the alert dialog that
 * holds the shop list.
 */
package com.soltario.jiangdou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.ui.activity.FreshActivity;
import com.soltario.jiangdou.ui.activity.FreshTypeOneActivity;
import com.soltario.jiangdou.ui.activity.FreshTypeTwoActivity;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.activity.MyAddressActivity;
import com.soltario.jiangdou.ui.activity.SearchActivity;
import com.soltario.jiangdou.ui.activity.SpecialWebActivity;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.view.ImageCycleView;
import com.soltario.jiangdou.view.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTabJobTest extends JobTest {

	/**
	 * Set by the tests that use open(); the other tests keep their activity in a local variable.
	 */
	Activity main;

	/** Builds the main tabs on the given tab and waits until the home grid shows its best sellers. */
	static Activity open(int tab) {
		Activity a = Robolectric.buildActivity(Fragment_mainActivity.class, new Intent().putExtra("myshop", tab)).setup().get();
		// The grid and its adapter appear only after an asynchronous load, so each is null-checked
		// before its count is read.
		waitFor(() -> grid(a) != null && grid(a).getAdapter() != null && grid(a).getAdapter().getCount() > 0);
		return a;
	}

	static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.layout3_lv);
	}

	/** The last shown CommonDialog. */
	static Dialog common() {
		Dialog d = null;
		// Keeps the last CommonDialog among all shown dialogs, and so returns null when none has
		// been shown.
		for (Dialog x : ShadowDialog.getShownDialogs()) if (x instanceof CommonDialog) d = x;
		return d;
	}

	@Test
	public void defaultAddressSetsTheDeliveryLocationAndTheHintCloses() throws Exception {
		loginWithAddress("13800002000");
		main = open(0);
		// With a default address, the delivery line shows it and shop 1 is chosen.
		assertEquals("配送至:锦绣路1001号", text(main, R.id.text_address));
		assertEquals("1", MySharePreferenceHelper.getShopId());
		View hint = main.findViewById(R.id.rl_last_all);
		assertEquals(View.VISIBLE, hint.getVisibility());
		click(main, R.id.iv_last_address);
		assertEquals(View.GONE, hint.getVisibility());
		click(main, R.id.load_address);
		next(MyAddressActivity.class, "inMyAddress", "3");
	}

	@Test
	public void bannersOpenActivityProductAndWebPage() throws Exception {
		loginWithAddress("13800002001");
		main = open(0);
		ViewGroup top = (ViewGroup) main.findViewById(R.id.top_layout);
		// The cycle view is the top layout's last child, and its pager is that view's first child.
		ViewPager pager = (ViewPager) ((ImageCycleView) top.getChildAt(top.getChildCount() - 1)).getChildAt(0);
		((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
		assertEquals(1, next(FreshActivity.class).getIntExtra("activity_id", 0));
		opensProduct((View) pager.getAdapter().instantiateItem(pager, 1), "3", "4");
		((View) pager.getAdapter().instantiateItem(pager, 3)).performClick();
		assertTrue(next(SpecialWebActivity.class).getStringExtra("url").endsWith("/jd/html/more/service_range.html"));
	}

	@Test
	public void tilesModulesAndSearchOpenTheirPages() throws Exception {
		loginWithAddress("13800002002");
		main = open(0);
		click(main, R.id.top_layout1_layout2);
		Intent i = next(FreshTypeOneActivity.class, "top_id", "2");
		assertEquals("乳品饮料", i.getStringExtra("titleName"));
		click(main, R.id.top_layout1_layout3);
		next(FreshTypeTwoActivity.class);
		click(main, R.id.top_layout1_layout4);
		assertEquals("暂未开放，敬请期待!", toast());
		ListView modules = (ListView) main.findViewById(R.id.mokuai_lV);
		// A null view at position 1 opens the second module, which is activity 2 in shop 1.
		modules.performItemClick(null, 1, 1);
		i = next(FreshActivity.class);
		assertEquals(2, i.getIntExtra("activity_id", 0));
		assertEquals("1", i.getStringExtra("shop_id"));
		click(main, R.id.imageview_search);
		next(SearchActivity.class, "type", "1");
	}

	/** The best-seller grid position of this product. */
	static int pos(Activity a, int productId) {
		ListAdapter ad = grid(a).getAdapter();
		// The loop has no upper bound, so the product must be in the grid or the scan runs past
		// the adapter's items.
		for (int p = 0; ; p++) if (ad.getItem(p) instanceof ProductResultsData && ((ProductResultsData) ad.getItem(p)).id == productId) return p;
	}

	@Test
	public void bestSellersPlusAndMinusFillTheCartWithinStockAndLimitAndOpenTheDetail() throws Exception {
		loginWithAddress("13800002003");
		main = open(0);
		View cherry = grid(main).getAdapter().getView(pos(main, 3), null, grid(main));
		// Three taps against a limit of 2 leave 2 in the basket and show the limit toast.
		for (int n = 0; n < 3; n++) cherry.findViewById(R.id.subbt).performClick();
		assertEquals("此商品限购2件", toast());
		assertEquals(2, SingletonEnumBasket.instance.getNum(3));
		View eggs = grid(main).getAdapter().getView(pos(main, 10), null, grid(main));
		int stock = ((ProductResultsData) grid(main).getAdapter().getItem(pos(main, 10))).stock;
		// stock + 1 taps make one more than the stock, so the last is refused and the basket holds
		// exactly stock.
		for (int n = 0; n <= stock; n++) eggs.findViewById(R.id.subbt).performClick();
		assertEquals("库存不足", toast());
		assertEquals(stock, SingletonEnumBasket.instance.getNum(10));
		// The badge counts every basket item: stock eggs plus 2 cherries, so a stock of 7 shows 9,
		// and one minus on the cherries then shows 8.
		assertEquals(String.valueOf(stock + 2), text(main, R.id.text_single));
		cherry.findViewById(R.id.subtraction).performClick();
		assertEquals(1, SingletonEnumBasket.instance.getNum(3));
		assertEquals(String.valueOf(stock + 1), text(main, R.id.text_single));
		opensProduct(cherry.findViewById(R.id.lin_cuxiao), "3", "4");
	}

	@Test
	public void withoutAddressTheLocationAndTheNearbyShopPickerSetTheShop() throws Exception {
		login("13800002004");
		// This user has no saved address, so a CommonDialog asks first; confirming it leads to the
		// nearby-shop picker.
		Activity a = Robolectric.buildActivity(Fragment_mainActivity.class).setup().get();
		waitFor(() -> common() != null);
		Dialog choice = common();
		choice.findViewById(R.id.submitButton).performClick();
		ListView lv = (ListView) shopPicker().findViewById(R.id.lv);
		assertEquals("世纪公园店", text(lv.getAdapter().getView(0, null, lv), R.id.tv_shop_name));
		// Picking the first shop sets shop 1 and puts its location in the delivery line.
		lv.performItemClick(null, 0, 0);
		waitFor(() -> grid(a).getAdapter() != null && grid(a).getAdapter().getCount() > 0);
		assertEquals("1", MySharePreferenceHelper.getShopId());
		assertEquals("配送至:浦东新区世纪公园", text(a, R.id.text_address));
	}

	/** The nearby-shop picker (the fragment's progress dialogs are AlertDialogs too: waits for the one with the list). */
	static AlertDialog shopPicker() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lv) != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void elsewhereWithNoAddressToPickLocatesAgainAndThePickersCrossTakesTheFirstShop() throws Exception {
		login("13800002007");
		Activity a = Robolectric.buildActivity(Fragment_mainActivity.class).setup().get();
		waitFor(() -> common() != null);
		// Cancelling opens the address list, and backing out of that list without a choice brings
		// up the shop picker; the picker's cancel still sets shop 1.
		common().findViewById(R.id.cancelButton).performClick();
		Intent asked = next(MyAddressActivity.class, "inMyAddress", "3");
		Activity addresses = open(asked);
		click(addresses, R.id.charging_back);
		handBack(a, asked, addresses);
		shopPicker().findViewById(R.id.cancel).performClick();
		waitFor(() -> grid(a).getAdapter() != null && grid(a).getAdapter().getCount() > 0);
		assertEquals("1", MySharePreferenceHelper.getShopId());
		assertEquals("配送至:浦东新区世纪公园", text(a, R.id.text_address));
	}

	@Test
	public void retryAfterAFailedLoadLoadsTheDefaultAddress() throws Exception {
		loginWithAddress("13800002005");
		// With Is_Shopcar_into set to 1, the first load ends on the retry panel and the address
		// stays unresolved.
		MainApplication.Is_Shopcar_into = 1;
		Activity a = Robolectric.buildActivity(Fragment_mainActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.lin_loadfail).getVisibility() == View.VISIBLE);
		assertEquals("定位地址无法解析", text(a, R.id.text_address));
		click(a, R.id.btn_select_again);
		waitFor(() -> grid(a).getAdapter() != null && grid(a).getAdapter().getCount() > 0);
		assertEquals(View.GONE, a.findViewById(R.id.lin_loadfail).getVisibility());
		assertEquals("配送至:锦绣路1001号", text(a, R.id.text_address));
	}

	@Test
	public void suggestedUpdateIsRefusedOrOpensTheDownloadPageAndTheForcedOneExits() throws Exception {
		loginWithAddress("13800002006");
		// A stored version of 2 gives the suggested update and 1 gives the forced one, as the
		// dialog texts below show.
		MySharePreferenceHelper.setMyVersion("2");
		MySharePreferenceHelper.setVersionUrl("http://127.0.0.1:18080/jd/html/more/about.html");
		main = open(0);
		Dialog d = common();
		assertEquals("当前江豆版本低，建议更新!", text(d.getWindow().getDecorView(), R.id.text_message));
		// Refusing only closes the dialog; the activity keeps running.
		d.findViewById(R.id.cancelButton).performClick();
		assertFalse(d.isShowing());
		TabHost tabs = main.findViewById(android.R.id.tabhost);
		// The version is stored again before switching tabs so that returning to the home tab
		// shows the dialog once more.
		MySharePreferenceHelper.setMyVersion("2");
		tabs.setCurrentTab(3);
		tabs.setCurrentTab(0); // in the same turn, so the me tab's add is still pending: it is found and hidden all the same
		waitFor(() -> main.getFragmentManager().findFragmentByTag("me").isHidden());
		assertTrue(common().isShowing());
		common().findViewById(R.id.submitButton).performClick();
		assertEquals("http://127.0.0.1:18080/jd/html/more/about.html", nextStarted().getDataString());
		assertFalse(main.isFinishing());
		MySharePreferenceHelper.setMyVersion("1");
		MySharePreferenceHelper.setVersionUrl("127.0.0.1:18080/jd/html/more/about.html");
		tabs.setCurrentTab(3);
		tabs.setCurrentTab(0);
		d = common();
		assertEquals("当前江豆版本低，必须更新!", text(d.getWindow().getDecorView(), R.id.text_message));
		d.findViewById(R.id.submitButton).performClick();
		Intent i = nextStarted();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://127.0.0.1:18080/jd/html/more/about.html", i.getDataString());
		// The forced update finishes the main activity after starting the download page.
		assertTrue(main.isFinishing());
	}
}
