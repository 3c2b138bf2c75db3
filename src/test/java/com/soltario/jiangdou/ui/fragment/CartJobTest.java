/*
 * Drives the cart tab of the main activity in Robolectric. Each test seeds the local basket,
 * builds the main tabs, switches to the cart and finds its fragment. It then exercises row
 * buttons, ticks, edit mode, clear-all, checkout with its add-on dialog, and a failed load. The
 * static fields main, cart and list are set by openCart and read by every other helper, so
 * openCart must run first in each test. Results are checked against the shown texts, the
 * SingletonEnumBasket basket and the server cart read through HttpService.
 */
package com.soltario.jiangdou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.ui.activity.FillBillActivity;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.view.dialog.ShopCardListDailg;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class CartJobTest extends JobTest {

	/**
	 * Static and overwritten by every openCart call, so the values always belong to the latest
	 * cart opened.
	 */
	static Fragment_mainActivity main;
	static View cart;
	static ListView list;

	/**
	 * Puts the products (id, qty pairs) in the local basket, starts the main tabs on the home tab, which shows
	 * shop 1 chosen on an earlier visit (its id and delivery hours kept), and taps the cart tab.
	 */
	static void openCart(int... basket) {
		// These preferences are written before setup(), so they are in place when the activity is
		// created.
		MySharePreferenceHelper.setShopId("1");
		MySharePreferenceHelper.setDutirc_time("8-22");
		MainApplication.Is_Shopcar_into = 1;
		ActivityController<Fragment_mainActivity> c = Robolectric.buildActivity(Fragment_mainActivity.class);
		// Arguments are read in id, quantity pairs: openCart(1, 2, 4, 1) saves product 1 with
		// quantity 2 and product 4 with quantity 1; an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < basket.length; i += 2) {
			// The basket is saved through the not-yet-set-up activity, so it already holds the
			// items when the cart first loads.
			SingletonEnumBasket.instance.saveBasketList(c.get(), new Basket(basket[i], basket[i + 1]));
		}
		main = c.setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		waitFor(() -> (cart = main.getFragmentManager().findFragmentByTag("shopping_cart").getView()) != null);
		list = cart.findViewById(R.id.card_shopping_card);
	}

	/** Waits until the cart list shows this many rows. */
	static void rows(int n) {
		// Both the adapter count and the laid-out child count must match, because the helpers
		// click rows through getChildAt.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n);
	}

	static void click(int row, int id) {
		// The row index counts laid-out children, so the row must be on screen.
		list.getChildAt(row).findViewById(id).performClick();
	}

	static JSONArray serverCart(int user) throws Exception {
		return new JSONObject(HttpService.getShopCar(String.valueOf(user)).getData()).getJSONArray("results");
	}

	/** Opens the cart with this basket and presses the checkout button: the checkout screen's intent. */
	public static Intent checkout(int... basket) {
		openCart(basket);
		// Waits for one row per id, quantity pair before pressing checkout.
		rows(basket.length / 2);
		cart.findViewById(R.id.lin_goto_buy).performClick();
		return nextStarted();
	}

	@Test
	public void openingTheCartShowsTheBasketWithPricesAndStock() throws Exception {
		int user = login("13800004000");
		openCart(1, 2, 4, 1);
		rows(2);
		assertEquals("红富士苹果", text(list.getChildAt(0), R.id.special_subitem_title));
		assertEquals("12.8", text(list.getChildAt(0), R.id.price));
		assertEquals("2", text(list.getChildAt(0), R.id.sale_count));
		assertEquals("库存不足", text(list.getChildAt(1), R.id.text_buhuo));
		// The total is 2 × 12.8 = 25.60; the out-of-stock second row adds nothing.
		assertEquals("25.60", text(cart.findViewById(R.id.rel_buy_bottom_2), R.id.text_total_money));
		assertEquals(2, serverCart(user).length());
	}

	@Test
	public void plusAndMinusPerRowWithinTheLimitAndZeroRemovesTheRow() throws Exception {
		int user = login("13800004001");
		openCart(3, 2, 2, 1);
		rows(2);
		click(0, R.id.subbt);
		// The first row is limited to 2, so a third is refused and its count stays at 2.
		assertEquals("此商品限购2件", toast());
		assertEquals("2", text(list.getChildAt(0), R.id.sale_count));
		click(1, R.id.subbt);
		assertEquals("2", text(list.getChildAt(1), R.id.sale_count));
		assertEquals("112.80", text(cart.findViewById(R.id.rel_buy_bottom_2), R.id.text_total_money));
		// Two minus taps take the second row from 2 to 0, which removes it from the list, the
		// basket and the server cart.
		click(1, R.id.subtraction);
		click(1, R.id.subtraction);
		rows(1);
		assertEquals(0, SingletonEnumBasket.instance.getNum(2));
		assertEquals(1, serverCart(user).length());
	}

	@Test
	public void tickingRowsAndTickingAllUpdatesTheTotal() throws Exception {
		login("13800004002");
		openCart(1, 2, 2, 1);
		rows(2);
		TextView total = cart.findViewById(R.id.text_total_money);
		// Both rows come to 32.10; unticking row 0 leaves 6.50, so row 0 accounts for 25.60 (2 ×
		// 12.8).
		assertEquals("32.10", total.getText().toString());
		click(0, R.id.selector_radio);
		assertEquals("6.50", total.getText().toString());
		// Select-all toggles: the first tap re-ticks every row, and the second unticks all of them
		// and disables checkout.
		cart.findViewById(R.id.lin_card_selectall).performClick();
		assertEquals("32.10", total.getText().toString());
		cart.findViewById(R.id.lin_card_selectall).performClick();
		assertEquals("0.00", total.getText().toString());
		assertFalse(cart.findViewById(R.id.lin_goto_buy).isEnabled());
	}

	@Test
	public void editModeDeletesOneRowAfterConfirming() throws Exception {
		int user = login("13800004003");
		openCart(1, 2, 2, 1);
		rows(2);
		// With every row unticked the header button reads 编辑; the next test shows it reads 清空
		// while rows are ticked.
		cart.findViewById(R.id.lin_card_selectall).performClick();
		TextView edit = cart.findViewById(R.id.edit_or_save);
		assertEquals("编辑", edit.getText().toString());
		edit.performClick();
		assertEquals("完成", edit.getText().toString());
		rows(2);
		click(1, R.id.complete_delete);
		confirm("是否删除该商品");
		rows(1);
		assertEquals(1, serverCart(user).length());
		assertEquals(0, SingletonEnumBasket.instance.getNum(2));
	}

	@Test
	public void clearAllEmptiesTheCartWhichLeadsBackToShopping() throws Exception {
		int user = login("13800004004");
		openCart(1, 2, 2, 1);
		rows(2);
		TextView edit = cart.findViewById(R.id.edit_or_save);
		assertEquals("清空", edit.getText().toString());
		edit.performClick();
		confirm("是否清空购物车");
		// An emptied cart shows the lin_content panel, whose shopping link returns the tab host to
		// tab 0.
		waitFor(() -> cart.findViewById(R.id.lin_content).getVisibility() == View.VISIBLE);
		assertEquals("0.00", text(cart, R.id.text_total_money));
		assertFalse(cart.findViewById(R.id.lin_goto_buy).isEnabled());
		assertEquals(0, serverCart(user).length());
		assertEquals(0, SingletonEnumBasket.instance.getBasketList(main).size());
		cart.findViewById(R.id.lin_goto_shopping).performClick();
		assertEquals(0, ((TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
	}

	static Dialog addOnDialog() {
		// Only a showing ShopCardListDailg that is the newest dialog counts, so dialogs left from
		// earlier steps are ignored.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShopCardListDailg && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void checkoutOffersAnAddOnToGoOnWithoutOrToTake() throws Exception {
		int user = login("13800004005");
		openCart(1, 1);
		rows(1);
		// The row goes from 1 to 2, which the server cart must hold after checkout.
		click(0, R.id.subbt);
		cart.findViewById(R.id.lin_goto_buy).performClick();
		Dialog d = addOnDialog();
		ListView addOns = d.findViewById(R.id.card_shopping_spe);
		assertEquals("矿泉水", text(addOns.getChildAt(0), R.id.special_subitem_title));
		// Submitting with no add-on ticked passes on only the one cart row.
		d.findViewById(R.id.submitButton).performClick();
		Intent in = next(FillBillActivity.class);
		assertEquals(1, ((List<?>) in.getSerializableExtra("shopCarResultDataList")).size());
		assertEquals(2, serverCart(user).getJSONObject(0).getInt("number"));

		cart.findViewById(R.id.lin_goto_buy).performClick();
		Dialog d2 = addOnDialog();
		((ListView) d2.findViewById(R.id.card_shopping_spe)).getChildAt(0).findViewById(R.id.selector_radio).performClick();
		d2.findViewById(R.id.submitButton).performClick();
		in = nextStarted();
		assertTrue(in.getBooleanExtra("isShopCard", false));
		// 27.60 is the 25.60 for two of product 1 plus 2.00 for the ticked add-on.
		assertEquals("27.60", in.getStringExtra("total_money"));
		List<ShopCarResultData> rows = (List<ShopCarResultData>) in.getSerializableExtra("shopCarResultDataList");
		assertEquals("矿泉水", rows.get(1).product.name);
		assertTrue(rows.get(1).shopCarId > 0);
		assertTrue(in.getSerializableExtra(FillBillActivity.BATCH_SHOP_CARD_DATA) != null);
	}

	@Test
	public void aFailedLoadOffersARetry() throws Exception {
		// No user is logged in yet, so the load fails and the retry panel shows; after login the
		// retry button loads the one row.
		openCart(1, 2);
		waitFor(() -> cart.findViewById(R.id.lin_loadfail).getVisibility() == View.VISIBLE);
		login("13800004006");
		cart.findViewById(R.id.btn_select_again).performClick();
		rows(1);
		assertEquals(View.GONE, cart.findViewById(R.id.lin_loadfail).getVisibility());
	}
}
