/*
 * Tests the product detail screen and its review list. open builds the detail screen for a product
 * id and waits until the title is loaded; loginAt4 logs in with a default address served by shop 4
 * and stores that shop as the home tab does. The tests check the detail fields, the purchase limit
 * and fly-to-cart, the sold-out and not-eligible buttons, and review tabs with their counts,
 * switching and loading more.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.utils.SingletonEnumBasket;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductDetailJobTest extends JobTest {

	static FastSendComActivity open(String id) {
		Intent in = new Intent().putExtra("id", id).putExtra("status", "4");
		FastSendComActivity a = Robolectric.buildActivity(FastSendComActivity.class, in).setup().get();
		// The title is empty until the product loads, so it marks the screen as ready.
		waitFor(() -> !text(a, R.id.special_subitem_title).isEmpty());
		return a;
	}

	/** Logs in with a default address in 杭州 (served by shop 4) and stores the shop as the home tab does. */
	static String loginAt4(String mobile) throws Exception {
		String uid = String.valueOf(login(mobile));
		HttpService.addAddress(uid, "李四", mobile, "杭州市", "2号楼", "北山街38号", "杭州市", "浙江省", "30.2475", "120.1480", "4");
		MySharePreferenceHelper.setShopId("4");
		return uid;
	}

	@Test
	public void detailShowsTheProductAddsWithinTheLimitOpensReviewsAndCart() {
		FastSendComActivity a = open("3");
		assertEquals("智利车厘子", text(a, R.id.special_subitem_title));
		assertEquals("49.9", text(a, R.id.price));
		assertEquals("￥69.9", text(a, R.id.origina_price));
		assertEquals("限购", text(a, R.id.text_act_typename));
		assertEquals("500g", text(a, R.id.value));
		assertEquals("JJ级大果", text(a, R.id.description));
		assertEquals(View.VISIBLE, a.findViewById(R.id.img_youxuan).getVisibility());
		ViewGroup cycle = (ViewGroup) ((ViewGroup) a.findViewById(R.id.top_layout)).getChildAt(0);
		// The first child of the top layout must hold two children in its second child.
		assertEquals(2, ((ViewGroup) cycle.getChildAt(1)).getChildCount());
		ImageView img = a.findViewById(R.id.img_content);
		waitFor(() -> img.getDrawable() != null && img.getDrawable().getIntrinsicWidth() == 8); // the stand-in's 8 px image, not the 48 px placeholder
		// Three taps against a limit of 2 give the limit toast; the minus then leaves 1 in the
		// screen, basket and badge.
		for (int i = 0; i < 3; i++) {
			click(a, R.id.subbt);
		}
		assertEquals("此商品限购2件", toast());
		click(a, R.id.subtraction);
		assertEquals("1", text(a, R.id.sale_count));
		assertEquals(1, SingletonEnumBasket.instance.getNum(3));
		assertEquals("1", text(a, R.id.pro_shopnumber));
		settle(600); // the fly-to-cart layers leave with their flights
		// Once the animations end, the decor view holds only its own content again.
		assertEquals(1, ((ViewGroup) a.getWindow().getDecorView()).getChildCount());
		click(a, R.id.rel_scan_evaluation);
		next(EvaluationActivity.class, "product_id", "3");
		click(a, R.id.charging_back);
		// Going back sets result code 2 and passes numberPro to the caller.
		assertEquals(2, shadowOf(a).getResultCode());
		assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("numberPro", 0));
		click(a, R.id.rel_shopnumber);
		// The cart badge opens the main screen on its cart tab, myshop 2.
		assertEquals(2, next(Fragment_mainActivity.class).getIntExtra("myshop", 0));
	}

	@Test
	public void soldOutShowsRestockingAndAUsedUpLimitShowsNotEligible() throws Exception {
		FastSendComActivity a = open("4");
		assertEquals("补货中", text(a, R.id.text_buy));
		// A sold-out product hides the quantity controls.
		assertEquals(View.GONE, a.findViewById(R.id.lin_number).getVisibility());
		// Ordering product 14 once uses up its limit for this user, so its detail shows not
		// eligible.
		order(Integer.parseInt(loginAt4("13800003001")), 1, 14, 1);
		a = open("14");
		assertEquals("不满足购买条件", text(a, R.id.text_buy));
		assertEquals(View.GONE, a.findViewById(R.id.lin_number).getVisibility());
	}

	@Test
	public void reviewTabsShowTheirCountsSwitchAndLoadMore() throws Exception {
		String uid = loginAt4("13800003002");
		// Eleven reviews: nine score 5, the tenth 3 and the eleventh 1, giving counts 11, 9, 1, 1
		// and 0 on the five tabs.
		for (int i = 1; i <= 11; i++) {
			String order = order(Integer.parseInt(uid), 4, 15, 1).getString("order_id");
			HttpService.addProductComment(i == 10 ? "3" : i == 11 ? "1" : "5", i == 11 ? "太酸了" : "好吃" + i, "5", "5", "5", "0", "15", uid, order);
		}
		EvaluationActivity a = Robolectric.buildActivity(EvaluationActivity.class, new Intent().putExtra("product_id", "15")).setup().get();
		ListView list = a.findViewById(R.id.xListView);
		// The adapter count includes header and footer, so 12 is the first page of ten reviews.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 12 && text(a, R.id.eva_1).equals("11"));
		int[] ids = { R.id.eva_2, R.id.eva_3, R.id.eva_4, R.id.eva_5 };
		String[] counts = { "9", "1", "1", "0" };
		for (int i = 0; i < 4; i++) {
			assertEquals(counts[i], text(a, ids[i]));
		}
		((View) a.findViewById(R.id.xlistview_footer_hint).getParent()).performClick();
		// Load more adds the eleventh review, so the count becomes 13.
		waitFor(() -> list.getAdapter().getCount() == 13);
		click(a, R.id.lin_eva_4);
		// The eva_4 tab keeps only the score 1 review: one row plus header and footer is 3.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(View.VISIBLE, a.findViewById(R.id.view_yellow_4).getVisibility());
		assertEquals("太酸了", text(list.getAdapter().getView(1, null, list), R.id.content));
	}
}
