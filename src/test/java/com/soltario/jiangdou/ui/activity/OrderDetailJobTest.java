/*
 * Opens the detail screen that belongs to each order state and runs its actions against the
 * server. order(...) from the JobTest base creates an order whose state starts at its second
 * argument, and state(o) reads the current state back, so each test can check how an action
 * changed the order. The static open mimics the order list's intent and waits until the screen
 * shows the order's code. Covered are unpaid, awaiting shipment, awaiting receipt, awaiting
 * review, completed and cancelled orders, each through its own activity class.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.utils.SingletonEnumBasket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderDetailJobTest extends JobTest {

	/** Opens the order's detail screen as the order list does and waits for the order to show. */
	static <T extends Activity> T open(Class<T> screen, JSONObject o) throws Exception {
		T a = Robolectric.buildActivity(screen, new Intent().putExtra("order_id", o.getString("order_id"))
				.putExtra("isFlag", true).putExtra("position", 0)).setup().get();
		// The code is filled in only after the detail load, so waiting on it means the screen is
		// ready.
		waitFor(() -> text(a, R.id.orderCode).equals(o.optString("orderCode")));
		return a;
	}

	@Test
	public void unpaidOrderShowsPaysUnpaidAndCancelsWithAReason() throws Exception {
		JSONObject o = order(loginWithAddress("13800006010"), 1, 2, 2);
		BillDetailsActivity a = open(BillDetailsActivity.class, o);
		assertEquals("张三", text(a, R.id.name));
		assertEquals("5.00", text(a, R.id.money_4));
		click(a, R.id.lin_zhifu);
		// Paying through Alipay does not complete, so the order stays in state 1.
		popup().getContentView().findViewById(R.id.lin_zhifubao).performClick();
		waitFor(() -> "支付未完成".equals(anyToast()));
		assertEquals(1, state(o));
		click(a, R.id.lin_cancel_bill);
		// Confirming the cancel reason finishes the screen with billSingle true for the list, and
		// the server moves the order to state 7.
		popup().getContentView().findViewById(R.id.btn_confirm).performClick();
		waitFor(a::isFinishing);
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("billSingle", false));
		assertEquals(7, state(o));
	}

	@Test
	public void awaitingShipmentHurriesAndAppliesForARefund() throws Exception {
		JSONObject o = order(loginWithAddress("13800006011"), 2, 2, 1);
		BillDeliveryActivity a = open(BillDeliveryActivity.class, o);
		assertEquals("暂未发货", text(a, R.id.seng_time));
		// Before an order is accepted, the phone button only shows a toast asking to wait.
		click(a, R.id.img_telphone);
		assertEquals("请等待接单!", anyToast());
		click(a, R.id.lin_cuidang);
		waitFor(() -> "我们已收到你的通知！".equals(anyToast()));
		click(a, R.id.lin_return_bill);
		// The refund apply screen is started with the refundable amount 11.5.
		Intent apply = next(ReturnMoneyApplyActivity.class, "back_price", "11.5");
		// The refund is created on the server here, and its result fed back with request code 1,
		// as if the apply screen had finished.
		String backId = new JSONObject(HttpService.addBackOrder(o.getString("order_id"), "其他", "", "1").getData()).getString("back_id");
		shadowOf(a).receiveResult(apply, 1, new Intent().putExtra("isBackOrder", true).putExtra("back_id", backId));
		// A granted refund opens the refund progress for that back_id and closes this screen.
		next(BillReturnMoneyActivity.class, "back_id", backId);
		assertTrue(a.isFinishing());
	}

	@Test
	public void awaitingReceiptCallsTheCourierAndConfirmsReceipt() throws Exception {
		JSONObject o = order(loginWithAddress("13800006012"), 3, 2, 1);
		BillReviewActivity a = open(BillReviewActivity.class, o);
		assertNotEquals("暂未接单", text(a, R.id.meet_time));
		click(a, R.id.img_telphone);
		// Calling the courier needs the confirm button, which then starts a dial intent with the
		// courier's number.
		popup().getContentView().findViewById(R.id.submitButton).performClick();
		assertEquals("tel:13900000001", nextStarted().getDataString());
		click(a, R.id.lin_submit_get);
		waitFor(a::isFinishing);
		// Confirming receipt finishes with result code 3 and moves the order to state 4.
		assertEquals(3, shadowOf(a).getResultCode());
		assertEquals(4, state(o));
	}

	@Test
	public void awaitingReviewReviewsBuysAgainAndReturnsGoods() throws Exception {
		JSONObject o = order(loginWithAddress("13800006013"), 4, 2, 1);
		BillEvaluateActivity a = open(BillEvaluateActivity.class, o);
		click(a, R.id.lin_evaluation_bill);
		// Review opens the review screen with returnSingle 3; buying again puts the order's one
		// item of product 2 into the basket.
		next(WaitEvaluationActivity.class, "returnSingle", "3");
		click(a, R.id.lin_buy_again);
		waitFor(() -> "商品已加入购物车".equals(anyToast()));
		assertEquals(1, SingletonEnumBasket.instance.getNum(2));
		click(a, R.id.lin_return_bill);
		next(BillReturnApplayActivity.class, "order_id", o.getString("order_id"));
	}

	@Test
	public void completedOrderReturnsGoodsAndReviews() throws Exception {
		int user = loginWithAddress("13800006014");
		// Two products at state 4; reviewing both moves the order to state 5, completed.
		JSONObject o = order(user, 4, 2, 1, 5, 1);
		HttpService.addProductComment("5", "好", "5", "5", "5", "0", "2", String.valueOf(user), o.getString("order_id"));
		HttpService.addProductComment("5", "好", "5", "5", "5", "0", "5", String.valueOf(user), o.getString("order_id"));
		assertEquals(5, state(o));
		BillCompleteActivity a = open(BillCompleteActivity.class, o);
		click(a, R.id.lin_evaluation_bill);
		// From a completed order the review screen opens with returnSingle 2 instead of 3.
		next(WaitEvaluationActivity.class, "returnSingle", "2");
		click(a, R.id.lin_return_bill);
		next(BillReturnApplayActivity.class, "order_id", o.getString("order_id"));
	}

	@Test
	public void cancelledOrderBuysAgainIntoTheCartTab() throws Exception {
		JSONObject o = order(loginWithAddress("13800006015"), 1, 2, 2, 5, 1);
		// Deleting the order on the server makes it cancelled.
		HttpService.deleteOrder(o.getString("order_id"));
		BillCancelActivity a = open(BillCancelActivity.class, o);
		click(a, R.id.lin_buy_again);
		waitFor(() -> "商品已加入购物车".equals(anyToast()));
		// myshop 2 opens the main screen on its cart tab, which must list two items.
		Activity main = Robolectric.buildActivity(Fragment_mainActivity.class, new Intent().putExtra("myshop", 2)).setup().get();
		ListView cart = main.findViewById(R.id.card_shopping_card);
		waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getCount() == 2);
		ShopCarResultData first = (ShopCarResultData) cart.getAdapter().getItem(0);
		// The first cart item is product 2 with the count 2 taken from the cancelled order.
		assertEquals(2, first.product.id);
		assertEquals(2, first.number);
	}
}
