/*
 * Exercises the order list screen, opened either fixed to one state or with the state filter in
 * its title. The helpers share list and screen: open builds the screen and waits for rows, item
 * reads adapter positions that include a pull header and a load-more footer, and row maps an order
 * to its position through list.lists. Tests create orders in given states on the server, then
 * check filtering, paging, pull to refresh, paying from a row and the buttons that open each
 * state's screen.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.view.XListView;
import com.soltario.jiangdou.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class OrderListJobTest extends JobTest {

	/**
	 * Kept so a test can pause and resume the list, as after the pay screen returns.
	 */
	ActivityController<AllBillActivity> screen;
	AllBillActivity list;

	/** Opens the order list as the me tab does: fixed to a state with its title, or (state null) with the state filter. */
	void open(String state, int rows) {
		// isbillprocess is true only for a null state, which turns on the state filter popup in
		// the title.
		Intent intent = new Intent().putExtra("isbillprocess", state == null).putExtra("myState", state).putExtra("title", "订单");
		list = (screen = Robolectric.buildActivity(AllBillActivity.class, intent).setup()).get();
		// list.lists backs the rows, so its size shows when the load has finished.
		waitFor(() -> xList().getAdapter() != null && list.lists.size() == rows);
	}

	XListView xList() {
		return list.findViewById(R.id.xListView);
	}

	/** Item i of the list as it shows it (0 is the pull header, the last the load-more footer). */
	View item(int i) {
		// A negative index counts from the end: -1 gives count - 1, the footer.
		return xList().getAdapter().getView(i < 0 ? xList().getAdapter().getCount() + i : i, null, xList());
	}

	/** The row of the order with this id. */
	View row(JSONObject o) throws Exception {
		for (int i = 0; i < list.lists.size(); i++) {
			if (list.lists.get(i).id == o.getInt("order_id")) {
				// Adapter position 0 is the header, so data index i sits at i + 1.
				return item(i + 1);
			}
		}
		// Failing the test here names the missing order instead of returning null.
		throw new AssertionError("no row for " + o);
	}

	@Test
	public void listByStateAndTapOpensThatStatesDetail() throws Exception {
		int user = loginWithAddress("13800006000");
		order(user, 1, 7, 1);
		JSONObject paid = order(user, 2, 7, 1);
		// Only the state 2 order is listed, so open waits for one row.
		open("2", 1);
		assertEquals("订单", text(list, R.id.text_title));
		assertEquals("待发货", text(row(paid), R.id.text_single_title_content));
		row(paid).findViewById(R.id.lin_top).performClick();
		next(BillDeliveryActivity.class, "order_id", paid.getString("order_id"));
	}

	@Test
	public void stateFilterShowsTheChosenStateOrRefunds() throws Exception {
		int user = loginWithAddress("13800006001");
		order(user, 1, 7, 1);
		JSONObject shipped = order(user, 3, 7, 1);
		HttpService.addBackOrder(order(user, 2, 7, 1).getString("order_id"), "其他", "", "1");
		// The filter list opens with two of the three orders listed.
		open(null, 2);
		list.findViewById(R.id.text_title).performClick();
		ListView states = popup().getContentView().findViewById(R.id.formcustomspinner_text);
		// Position 3 of the filter list selects the awaiting-receipt state, leaving only the
		// shipped order.
		states.performItemClick(null, 3, 3);
		waitFor(() -> list.lists.size() == 1);
		assertEquals("待收货", text(list, R.id.text_title));
		assertEquals(shipped.getInt("order_id"), list.lists.get(0).id);
		list.findViewById(R.id.text_title).performClick();
		// Position 5 selects refunds, whose one row has status 6.
		states.performItemClick(null, 5, 5);
		waitFor(() -> list.lists.size() == 1 && list.lists.get(0).status == 6);
		assertEquals("退款申请中", text(item(1), R.id.text_single_title_content));
	}

	@Test
	public void pullToRefreshAndLoadMore() throws Exception {
		int user = loginWithAddress("13800006002");
		// Eleven orders exceed the first page of ten, so one comes with load more.
		for (int i = 0; i < 11; i++) {
			order(user, 1, 7, 1);
		}
		open("1", 10);
		item(-1).performClick(); // the load-more footer
		waitFor(() -> list.lists.size() == 11);
		// An order added after loading shows only once the list refreshes.
		JSONObject newest = order(user, 1, 7, 1);
		// pull the list down past its header and let go
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// Pressed at y 10 and released at y 600, the 590 px drag passes the header height and
			// starts a refresh.
			xList().onTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 10 : 600, 0));
		}
		// A refresh drops back to the first page of ten, with the newest order first.
		waitFor(() -> list.lists.size() == 10 && list.lists.get(0).id == newest.optInt("order_id"));
	}

	@Test
	public void payFromTheRowIsAnsweredUnpaid() throws Exception {
		int user = loginWithAddress("13800006003");
		JSONObject unpaid = order(user, 1, 7, 1);
		open("1", 1);
		row(unpaid).findViewById(R.id.lin_view_btn_2).performClick();
		popup().getContentView().findViewById(R.id.lin_weixin).performClick();
		// Creating the WeChat entry screen, then pausing and resuming the list, reproduces
		// returning without paying.
		Robolectric.buildActivity(WXPayEntryActivity.class, nextStarted()).setup();
		screen.pause().resume();
		row(unpaid).findViewById(R.id.lin_view_btn_2).performClick();
		popup().getContentView().findViewById(R.id.lin_zhifubao).performClick();
		waitFor(() -> "支付未完成".equals(anyToast()));
		// Neither attempt pays, so the row stays and the order keeps state 1.
		assertEquals(1, list.lists.size());
		assertEquals(1, state(unpaid));
	}

	@Test
	public void aCompletedOrderLeftToApplyForARefundKeepsTheList() throws Exception {
		int user = loginWithAddress("13800006005");
		JSONObject done = order(user, 4, 7, 1);
		// Reviewing the state 4 order moves it to state 5, so it is listed under "5".
		HttpService.addProductComment("5", "好", "5", "5", "5", "0", "7", String.valueOf(user), done.getString("order_id"));
		open("5", 1);
		row(done).findViewById(R.id.lin_top).performClick();
		Intent asked = next(BillCompleteActivity.class, "order_id", done.getString("order_id"));
		Activity complete = open(asked);
		complete.findViewById(R.id.lin_return_bill).performClick();
		next(BillReturnApplayActivity.class, "order_id", done.getString("order_id"));
		// Handing the detail screen's result back must not reload the list away from its one row.
		handBack(list, asked, complete);
		assertEquals(1, list.lists.size());
	}

	@Test
	public void awaitingReviewRowOpensItsReview() throws Exception {
		int user = loginWithAddress("13800006004");
		JSONObject received = order(user, 4, 7, 1);
		open(null, 1);
		// An order awaiting review shows its second button labelled for review, and that button
		// opens the review screen.
		View row = row(received), button = row.findViewById(R.id.lin_view_btn_2);
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("评价晒单", text(row, R.id.text_btn_2));
		button.performClick();
		next(WaitEvaluationActivity.class, "order_id", received.getString("order_id"));
	}
}
