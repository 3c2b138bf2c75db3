/*
 * Tests after-sale flows on orders made by JobTest's order helper. It covers a refund whose reason
 * comes from a popup, refund progress moved on by the server's admin endpoint, a return with
 * chosen quantities per order line, and the list of refunds and returns. Each test drives the
 * screens and then reads the saved back order through HttpService to check reason, remark, amount,
 * kind and quantities. Screens that open others are followed through next, or through the built
 * intent.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.network.HttpService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AfterSaleJobTest extends JobTest {

	@Test
	public void refundWithReasonAndRemarkReturnsBackId() throws Exception {
		int user = loginWithAddress("13800007010");
		JSONObject o = order(user, 2, 2, 1);
		Intent intent = new Intent().putExtra("order_id", o.getString("order_id")).putExtra("back_price", "6.5")
				.putExtra("isFlag", true);
		ReturnMoneyApplyActivity a = Robolectric.buildActivity(ReturnMoneyApplyActivity.class, intent).setup().get();
		click(a, R.id.rel_return_bill_applay_1);
		// Confirming the reason popup without moving it keeps its default reason, which the server
		// reports at the end.
		popup().getContentView().findViewById(R.id.btn_confirm).performClick();
		((EditText) a.findViewById(R.id.remark)).setText("不要了");
		click(a, R.id.lin_return_applay);
		waitFor(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
		// The back_id from the result is the key for reading the saved refund from the server.
		String backId = shadowOf(a).getResultIntent().getStringExtra("back_id");
		JSONObject back = new JSONObject(HttpService.getBackOrderDetail(backId).getData()).getJSONObject("results");
		assertEquals("商品缺货无法发货", back.getString("back_reason"));
		assertEquals("不要了", back.getString("remark"));
	}

	@Test
	public void refundProgressFollowsTheShopAndOpensTheProduct() throws Exception {
		int user = loginWithAddress("13800007011");
		JSONObject o = order(user, 2, 2, 1);
		// Creates the refund directly through HttpService, with a one-space remark; the returned
		// back_id drives the progress loop.
		String backId = new JSONObject(HttpService.addBackOrder(o.getString("order_id"), "其他", " ", "1").getData())
				.getString("back_id");
		Activity a = null;
		// Each pass after the first moves the refund one step on the server, then opens a fresh
		// screen and waits for the title that matches the new state.
		for (String title : new String[] { "退款申请中", "退款中", "完成" }) {
			if (a != null) {
				post("admin/advance", "back_id=" + backId);
			}
			// screen is an effectively final copy for the lambda, while a keeps the last screen
			// for the checks after the loop.
			Activity screen = a = Robolectric.buildActivity(BillReturnMoneyActivity.class,
					new Intent().putExtra("back_id", backId)).setup().get();
			waitFor(() -> text(screen, R.id.text_title).equals(title));
		}
		assertEquals("其他", text(a, R.id.pro_back_reason));
		// The finish time is filled in once the refund is complete.
		assertNotEquals("", text(a, R.id.finish_time));
		row(a, R.id.common_listview, 0).findViewById(R.id.rel_specsale).performClick();
		// Tapping the product opens its page with id "2".
		next(FastSendComActivity.class, "id", "2");
	}

	@Test
	public void returnChoosingQuantitiesWithReasonRemarkAndKind() throws Exception {
		int user = loginWithAddress("13800007012");
		JSONObject o = order(user, 4, 2, 3, 5, 2);
		Activity a = Robolectric.buildActivity(BillReturnApplayActivity.class,
				new Intent().putExtra("order_id", o.getString("order_id"))).setup().get();
		// Expected running totals: 13.0 after the first line's quantity, 26.5 after both lines.
		String[] prices = { "13.0", "26.5" };
		for (int i = 0; i < 2; i++) {
			row(a, R.id.listview_grid, i).findViewById(R.id.lin_return).performClick();
			View number = popup().getContentView();
			if (i == 0) { // an emptied quantity: confirming leaves the popup open
				((EditText) number.findViewById(R.id.number)).setText("");
				number.findViewById(R.id.btn_confirm).performClick();
				assertTrue(popup().isShowing());
			}
			((EditText) number.findViewById(R.id.number)).setText(i == 0 ? "2" : "1");
			number.findViewById(R.id.btn_confirm).performClick();
			// Copied into an effectively final local for the lambda.
			String price = prices[i];
			waitFor(() -> text(a, R.id.money_1).equals(price));
		}
		((EditText) a.findViewById(R.id.back_reason)).setText("坏了");
		((EditText) a.findViewById(R.id.remark)).setText("两根");
		// The second radio chooses the kind that the server stores as type 2.
		click(a, R.id.img_radion_2);
		click(a, R.id.img_submit);
		waitFor(() -> ShadowToast.getLatestToast() != null && toast().equals("退货成功"));
		JSONObject back = new JSONObject(HttpService.getALLBackOrder(String.valueOf(user), "1").getData())
				.getJSONArray("results").getJSONObject(0);
		// The saved amount equals the last running total shown on screen.
		assertEquals(26.5, back.getDouble("back_price"), 0);
		assertEquals(2, back.getInt("type"));
		JSONObject detail = new JSONObject(HttpService.getBackOrderDetail(back.getString("id")).getData()).getJSONObject("results");
		assertEquals("坏了", detail.getString("back_reason"));
		assertEquals("两根", detail.getString("remark"));
		assertEquals(2, detail.getJSONArray("productList").getJSONObject(0).getInt("qty"));
		assertEquals(1, detail.getJSONArray("productList").getJSONObject(1).getInt("qty"));
	}

	@Test
	public void listOfRefundsAndReturnsOpensEachDetail() throws Exception {
		int user = loginWithAddress("13800007013");
		JSONObject o = order(user, 4, 2, 3);
		// The first result's detail_id names the order line used for the return below.
		int line = new JSONObject(HttpService.addBackOrder(o.getString("order_id")).getData()).getJSONArray("results")
				.getJSONObject(0).getInt("detail_id");
		// Returns one unit of that line, given as a JSON array of detail_id and number.
		HttpService.addBackGoods(String.valueOf(user), o.getString("order_id"), "坏了", "6", " ", "1",
				"[{\"detail_id\":" + line + ",\"number\":1}]");
		Activity list = Robolectric.buildActivity(ReturnGoodsAndMoneyActivity.class).setup().get();
		View r = row(list, R.id.common_listview, 0);
		assertEquals("6.5", text(r, R.id.money));
		r.findViewById(R.id.rel_return_money).performClick();
		// The detail screen is built from the intent the row tap started, so it gets that row's
		// back order.
		Intent next = next(BillReturnSubmitActivity.class);
		Activity detail = Robolectric.buildActivity(BillReturnSubmitActivity.class, next).setup().get();
		waitFor(() -> text(detail, R.id.back_reason).equals("坏了"));
		assertEquals(o.getString("orderCode"), text(detail, R.id.orderCode));
		// Only one product line was returned, so the detail lists one row.
		assertEquals(1, ((ListView) detail.findViewById(R.id.common_listview)).getAdapter().getCount());
	}
}
