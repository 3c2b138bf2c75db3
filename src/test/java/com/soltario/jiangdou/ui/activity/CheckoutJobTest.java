/*
 * Drives the checkout screen (FillBillActivity) under Robolectric against the server the JobTest
 * base works with. Each test logs in, builds the screen from a cart checkout intent, taps rows of
 * its form and its pay button, then asserts on price texts, toasts, dialogs and the next started
 * activity. The fields are shared by the helpers within a test: openCheckout sets ctl, bill and
 * form; coupons() re-reads form and sets ask; back() reads bill and ask, so it must follow
 * coupons(). pickTomorrow and greyed read form, so openCheckout or a reassignment of form must
 * come first. The last test drives FillBillAdapter alone, with no server.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.FillBillAdapter;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.ui.fragment.CartJobTest;
import com.soltario.jiangdou.view.dialog.CommonDialog_2;
import com.soltario.jiangdou.view.widget.WheelView;
import com.soltario.jiangdou.wxapi.WXPayEntryActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class CheckoutJobTest extends JobTest {

	/**
	 * Kept so a test can pause and resume the live checkout, as it does after the pay screen
	 * returns.
	 */
	ActivityController<FillBillActivity> ctl;
	FillBillActivity bill;
	/**
	 * The single row of the screen's outer list that holds the delivery time, remark, payment,
	 * coupon and product rows.
	 */
	View form;
	/**
	 * The intent the coupon row started; back() needs it so handBack can route the picker's result
	 * to the request that opened it.
	 */
	Intent ask;

	/** Checkout of this basket from the cart; shopDown 2 is the state after choosing an address, 1 before. */
	void openCheckout(int shopDown, int... basket) {
		// Set before the activity is built so the screen reads it during setup.
		MainApplication.shop_down = shopDown;
		ctl = Robolectric.buildActivity(FillBillActivity.class, CartJobTest.checkout(basket)).setup();
		bill = ctl.get();
		ListView list = bill.findViewById(R.id.commonlistview);
		// The pay button turns enabled and the outer list gets its one row only after the
		// asynchronous load, so neither alone is read as loaded.
		waitFor(() -> bill.findViewById(R.id.btn_imm_zhifu).isEnabled() && list.getChildCount() == 1);
		form = list.getChildAt(0);
	}

	/** Picks tomorrow's first slot in the delivery-time picker. */
	void pickTomorrow() {
		form.findViewById(R.id.rel_goods_time).performClick();
		// Opens the time picker; setting the month wheel to item 1 and confirming gives the first
		// slot of the next day, which the first test checks as the shown time text.
		PopupWindow p = popup();
		((WheelView) ((LinearLayout) p.getContentView().findViewById(R.id.wheel_month)).getChildAt(0)).setCurrentItem(1);
		p.getContentView().findViewById(R.id.btn_confirm).performClick();
	}

	/**
	 * True when the product row at this index shows its lin_pro_ishave overlay; note that
	 * commonListView inside the form is a different list from the screen's commonlistview.
	 */
	boolean greyed(int row) {
		ListView items = form.findViewById(R.id.commonListView);
		// getChildAt only returns laid-out children, so row must be one of the rows currently
		// shown.
		return items.getChildAt(row).findViewById(R.id.lin_pro_ishave).getVisibility() == View.VISIBLE;
	}

	@Test
	public void cashOnDeliveryNeedsADeliveryTimeAndConfirmingThenShowsTheOrder() throws Exception {
		loginWithAddress("13800004010");
		openCheckout(2, 3, 1);
		assertEquals("张三", text(bill, R.id.name));
		assertEquals("世纪公园店", text(bill, R.id.tv_adress_shop));
		// Paying before a delivery time is chosen is refused with a toast and starts nothing.
		bill.findViewById(R.id.btn_imm_zhifu).performClick();
		assertEquals("请选择发货时间", toast());
		pickTomorrow();
		assertEquals("明天 8:00-9:00", text(form, R.id.text_goods_time));
		((TextView) form.findViewById(R.id.remark)).setText("放门口");
		// Choosing cash on delivery drops the coupon, so the price is the full 49.90 rather than
		// the 44.90 with the coupon applied.
		form.findViewById(R.id.rel_huodaofukuan).performClick();
		assertEquals("货到付款暂不支持优惠券", text(bill.findViewById(R.id.commonlistview), R.id.text_daijing));
		assertEquals("49.90", text(bill, R.id.text_product_price));
		bill.findViewById(R.id.btn_imm_zhifu).performClick();
		// Cash on delivery asks for confirmation first; the order is submitted only after that
		// dialog is confirmed.
		confirm("货到付款的方式支付之后,不可取消订单");
		Intent in = nextStarted();
		// The success screen is built from the intent the checkout started, so every value
		// asserted below travelled through that intent or its server lookup.
		View done = Robolectric.buildActivity(BillSubmitSuccessActivity.class, in).setup().get().getWindow().getDecorView();
		assertTrue(text(done, R.id.orderCode).startsWith("JD"));
		assertEquals("张三", text(done, R.id.name));
		assertEquals("49.90", text(done, R.id.zhifu_money));
		assertEquals("放门口", text(done, R.id.remark));
		assertEquals("货到付款", text(done, R.id.payment_info));
	}

	/** Taps the coupon row: the coupon picker, started as the checkout screen asks, with the user's 3 coupons. */
	Activity coupons() {
		// Re-read because the outer list may have rebuilt its row since the last read.
		form = ((ListView) bill.findViewById(R.id.commonlistview)).getChildAt(0);
		form.findViewById(R.id.rel_coupon).performClick();
		ask = nextStarted();
		// The checkout passes the id of the coupon it currently applies to the picker.
		assertEquals("2", ask.getStringExtra("selectid"));
		Activity c = Robolectric.buildActivity(CouponsNewActivity.class, ask).setup().get();
		ListView l = c.findViewById(R.id.coupons_list);
		// Waits until the adapter holds all three coupons of the user.
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 3);
		return c;
	}

	/** Hands the picker's answer back to the checkout screen. */
	void back(Activity c) {
		handBack(bill, ask, c);
		// Gives the checkout time to recalculate its price after the result arrives.
		settle(200);
	}

	@Test
	public void aCouponTheAmountReachesOrNoneThenWeChatLeavesTheOrderUnpaid() throws Exception {
		int user = loginWithAddress("13800004011");
		openCheckout(2, 3, 1);
		// A coupon is applied on opening: 49.90 minus the 5.0 of the 30-minus-5 coupon gives
		// 44.90.
		assertEquals("44.90", text(bill, R.id.text_product_price));
		Activity c = coupons();
		// Picks "no coupon", which restores the full price once handed back.
		c.findViewById(R.id.not_user_price).performClick();
		back(c);
		assertEquals("49.90", text(bill, R.id.text_product_price));
		assertEquals("请选择优惠券", text(bill.findViewById(R.id.commonlistview), R.id.text_daijing));
		c = coupons();
		ListView l = c.findViewById(R.id.coupons_list);
		// Row 1 shows the not-usable marker and row 2 the expired one; tapping row 1 below leaves
		// the picker open.
		assertEquals(View.VISIBLE, l.getAdapter().getView(1, null, l).findViewById(R.id.imag_not_used).getVisibility());
		assertEquals(View.VISIBLE, l.getAdapter().getView(2, null, l).findViewById(R.id.imag_lose).getVisibility());
		l.performItemClick(null, 1, 1);
		assertFalse(c.isFinishing());
		// Row 0 is the usable coupon; tapping it finishes the picker, and after handing back the
		// price is again 44.90.
		l.performItemClick(null, 0, 0);
		back(c);
		assertEquals("44.90", text(bill, R.id.text_product_price));
		assertEquals("￥5.0 满30减5", text(bill.findViewById(R.id.commonlistview), R.id.text_daijing));
		pickTomorrow();
		form.findViewById(R.id.rel_weixin).performClick();
		bill.findViewById(R.id.btn_imm_zhifu).performClick();
		Intent wx = nextStarted();
		// Only creating the pay entry screen, then pausing and resuming the checkout, reproduces
		// the return from WeChat without a payment, so the checkout moves on to the unpaid order
		// list.
		Robolectric.buildActivity(WXPayEntryActivity.class, wx).create();
		ctl.pause().resume();
		next(AllBillActivity.class, "myState", "1");
		// The newest unpaid order on the server keeps the discounted 44.9, so the coupon went with
		// the order.
		JSONObject order = new JSONObject(HttpService.getUserOrder(String.valueOf(user), "1", "1").getData()).getJSONArray("results").getJSONObject(0);
		assertEquals(44.9, order.getDouble("price"), 0.001);
	}

	@Test
	public void alipayLeavesTheOrderUnpaidInTheToPayList() throws Exception {
		int user = loginWithAddress("13800004012");
		openCheckout(2, 5, 4);
		pickTomorrow();
		// No payment row is tapped here, so the screen's preselected method is used.
		bill.findViewById(R.id.btn_imm_zhifu).performClick();
		next(AllBillActivity.class, "title", "待付款");
		assertEquals("支付未完成", toast());
		// One unpaid order exists on the server even though payment did not finish.
		assertEquals(1, new JSONObject(HttpService.getUserOrder(String.valueOf(user), "1", "1").getData()).getInt("count"));
	}

	@Test
	public void aRefusalFromTheServerShowsItsMessage() throws Exception {
		int user = loginWithAddress("13800004013");
		openCheckout(2, 5, 4);
		pickTomorrow();
		// Emptying the cart on the server after the form loaded makes the submission fail on the
		// server side.
		HttpService.delUserShopCar(String.valueOf(user));
		bill.findViewById(R.id.btn_imm_zhifu).performClick();
		// The refusal arrives asynchronously as a CommonDialog_2 carrying the server's message.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog_2);
		assertEquals("购物车商品已失效，请返回购物车刷新", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text_message));
	}

	@Test
	public void noAddressThenChangingItGreysWhatTheNewShopCannotDeliver() throws Exception {
		int user = login("13800004014");
		// Shop state 1 means no address chosen; the basket 1, 2, 11, 2 yields the two product rows
		// checked by greyed(0) and greyed(1) at the end.
		openCheckout(1, 1, 2, 11, 2);
		assertEquals(View.VISIBLE, bill.findViewById(R.id.lin_nothasaddress).getVisibility());
		bill.findViewById(R.id.rel_mybill).performClick();
		// Without an address the address row opens the add-address screen rather than the address
		// list.
		Intent in = next(AddAddress_payActivity.class, "single", "1");

		// Adds an address on the server and switches the shop state, so the next tap on the
		// address row asks to confirm before opening the address list.
		MainApplication.shop_down = 2;
		HttpService.addAddress(String.valueOf(user), "李四", "13800004014", "上海市", "2号楼", "漕溪北路100号", "上海市", "上海市",
				"31.1960", "121.4385", "3");
		bill.findViewById(R.id.rel_mybill).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_queren).performClick();
		in = nextStarted();
		assertEquals("4", in.getStringExtra("inMyAddress"));
		Activity pick = Robolectric.buildActivity(MyAddressActivity.class, in).setup().get();
		ListView l = pick.findViewById(R.id.search_listview);
		waitFor(() -> l.getAdapter() != null && l.getAdapter().getCount() == 1);
		l.performItemClick(null, 0, 0);
		// Hands the chosen address back; the checkout reloads and re-enables paying once the new
		// shop's data arrives.
		handBack(bill, in, pick);
		waitFor(() -> bill.findViewById(R.id.btn_imm_zhifu).isEnabled());
		form = ((ListView) bill.findViewById(R.id.commonlistview)).getChildAt(0);
		assertEquals("李四", text(bill, R.id.name));
		assertEquals("徐家汇店", text(bill, R.id.tv_adress_shop));
		// After the shop change the first product stays deliverable while the second is greyed
		// out.
		assertFalse(greyed(0));
		assertTrue(greyed(1));
	}

	@Test
	public void nothingDeliverableDisablesPaying() throws Exception {
		int user = login("13800004015");
		HttpService.addAddress(String.valueOf(user), "李四", "13800004015", "上海市", "2号楼", "漕溪北路100号", "上海市", "上海市",
				"31.1960", "121.4385", "3");
		MainApplication.shop_down = 2;
		// Built directly instead of with openCheckout, whose wait for an enabled pay button would
		// never end here.
		bill = Robolectric.buildActivity(FillBillActivity.class, CartJobTest.checkout(11, 3)).setup().get();
		// A price of 0.0 marks the load as done, since every item in the basket is undeliverable.
		waitFor(() -> "0.0".equals(text(bill, R.id.text_product_price)));
		form = ((ListView) bill.findViewById(R.id.commonlistview)).getChildAt(0);
		assertTrue(greyed(0));
		assertFalse(bill.findViewById(R.id.btn_imm_zhifu).isEnabled());
	}

	@Test
	public void buyNowRowsShowTheirOwnShopKindInvoiceAndPaymentWhenAViewIsReused() {
		// A bare activity is enough because the adapter is driven directly, with a no-op click
		// callback.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ProductResultsData special = new ProductResultsData(), card = new ProductResultsData();
		special.type = 1;
		card.type = 2;
		special.price = card.price = 6.5;
		FillBillAdapter rows = new FillBillAdapter(a, List.of(special, card), a, (v, position) -> { }, "8-22");
		// Row 0 is created fresh; WeChat is ticked on it before the same view is reused for row 1.
		View row = rows.getView(0, null, null);
		row.findViewById(R.id.rel_weixin).performClick();
		rows.getView(1, row, null);
		// Row 1 shows the invoice row and not row 0's payment choice, so per-row state is rebound
		// on reuse.
		assertEquals(View.VISIBLE, row.findViewById(R.id.rel_invoice).getVisibility());
		assertFalse(((CheckBox) row.findViewById(R.id.selector_radio_weixin)).isChecked());
		// Binding row 0 again to the reused view hides the invoice and brings back its own WeChat
		// choice.
		rows.getView(0, row, null);
		assertEquals(View.GONE, row.findViewById(R.id.rel_invoice).getVisibility());
		assertTrue(((CheckBox) row.findViewById(R.id.selector_radio_weixin)).isChecked());
	}
}
