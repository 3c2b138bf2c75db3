/*
 * Opens screens and adapters that no other code path reaches, and checks what each of them shows.
 * Screens are built from an explicit Intent by open(). List contents are read with texts(), which
 * binds every adapter position rather than reading laid-out children, so rows off screen count
 * too. Each test compares names, counts, order or button labels. The adapter test instead builds
 * two adapters directly on a running main activity, using records it creates itself.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BAK_CardShoppingListAdapter;
import com.soltario.jiangdou.adapter.BAK_ReturnSalesAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.network.HttpService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens that nothing in the app starts, opened from an Intent with the extras their code reads, and the
 * adapters that nothing builds.
 */
public class UnreferencedScreensJobTest extends JobTest {

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setClass replaces any component already in the intent, so intents taken from
		// nextStarted() can be reopened as the named screen; the passed intent is changed in
		// place.
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The text that each row of the list shows in the view textId, once the list has its adapter. */
	private static List<String> texts(Activity a, int listId, int textId) {
		// Typed as AdapterView so the same helper reads both ListViews and GridViews.
		AdapterView<?> list = a.findViewById(listId);
		waitFor(() -> list.getAdapter() != null);
		List<String> l = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView gets no convertView, so each row is freshly inflated and bound; textId must
			// exist in every row's layout.
			l.add(text(list.getAdapter().getView(i, null, list), textId));
		}
		return l;
	}

	/** The pre-sale ends in the stand-in's 3 days: the countdown shows hours left within them. */
	private static void assertCountdown(Activity a) {
		// The hours text must parse as a whole number; a blank or formatted value throws
		// NumberFormatException.
		long hours = Long.parseLong(text(a, R.id.text_hours));
		assertTrue(hours > 0 && hours <= 72);
	}

	@Test
	public void hotSaleRankingListsBestSellersFirst() {
		HotSaleRankingActivity a = open(HotSaleRankingActivity.class, new Intent());
		List<String> names = texts(a, R.id.hot_listview, R.id.special_subitem_title);
		List<String> sold = texts(a, R.id.hot_listview, R.id.sellcount);
		assertTrue(names.contains("矿泉水") && !names.contains("阳澄湖大闸蟹"));
		// Sold counts may not rise from one row to the next: 30, 30, 12 passes, while 12, 30
		// fails.
		for (int i = 1; i < sold.size(); i++) {
			assertTrue(Integer.parseInt(sold.get(i - 1)) >= Integer.parseInt(sold.get(i)));
		}
	}

	@Test
	public void newShelvesPromotionShowsTheTypesProducts() {
		NewShelvesActivity a = open(NewShelvesActivity.class, new Intent().putExtra("status", 1));
		// List.of compares order as well as content, so the five names must appear in exactly this
		// order.
		assertEquals(List.of("红富士苹果", "海南香蕉", "智利车厘子", "阳光玫瑰葡萄", "进口牛油果"), texts(a, R.id.listview_grid, R.id.special_subitem_title));
		assertEquals("优惠促销", text(a, R.id.text_common_title));
	}

	@Test
	public void pavilionShowsHallsAndClassesAndOpensAClassesProducts() {
		SpesalePavilionActivity a = open(SpesalePavilionActivity.class, new Intent().putExtra("type_id", "1"));
		assertEquals(List.of("国产水果", "进口水果"), texts(a, R.id.pavilion_listview, R.id.text_title));
		// The strip's first child holds one view per hall, and child 1 is the second hall.
		ViewGroup halls = (ViewGroup) ((ViewGroup) a.findViewById(R.id.horallcharmuseum)).getChildAt(0);
		assertEquals("粮油馆", text(halls.getChildAt(1), R.id.special_museum_text));
		halls.getChildAt(1).findViewById(R.id.rel_spe_hr).performClick();
		// Tapping a hall reloads the class list asynchronously, so the test polls until only that
		// hall's class remains.
		waitFor(() -> texts(a, R.id.pavilion_listview, R.id.text_title).equals(List.of("米面粮油")));
		AdapterView<?> classes = ((AdapterView<?>) a.findViewById(R.id.pavilion_listview));
		// Each class row holds its own product grid; tapping the grid's second product starts the
		// shelves screen with status 3.
		AdapterView<?> grid = classes.getAdapter().getView(0, null, classes).findViewById(R.id.listview_grid);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.lin_cla_pro).performClick();
		Intent next = nextStarted();
		assertEquals(3, next.getIntExtra("status", 0));
		NewShelvesActivity shelves = open(NewShelvesActivity.class, next);
		assertEquals(List.of("土鸡蛋"), texts(shelves, R.id.listview_grid, R.id.special_subitem_title));
		assertEquals("蛋品", text(shelves, R.id.text_common_title));
	}

	@Test
	public void openBookingShowsBothPresalesWithCountdownAndOpensEach() {
		OpenBookingActivity a = open(OpenBookingActivity.class, new Intent());
		// Each pre-sale list is checked on the overview and again on the detail screen it opens.
		assertEquals(List.of("阳澄湖大闸蟹"), texts(a, R.id.listview_limittime, R.id.col_title));
		assertEquals(List.of("五常大米礼盒"), texts(a, R.id.listview_limitnumber, R.id.special_subitem_title));
		assertCountdown(a);
		a.findViewById(R.id.lin_limittime).performClick();
		// Both detail screens are started from the same overview, and each tap is read back with
		// nextStarted().
		OpenBookingTimeActivity time = open(OpenBookingTimeActivity.class, nextStarted());
		assertEquals(List.of("阳澄湖大闸蟹"), texts(time, R.id.listview_limittime, R.id.col_title));
		assertCountdown(time);
		a.findViewById(R.id.lin_limitnumber).performClick();
		OpenBookingNumberActivity number = open(OpenBookingNumberActivity.class, nextStarted());
		assertEquals(List.of("五常大米礼盒"), texts(number, R.id.listview_limitnumber, R.id.special_subitem_title));
	}

	@Test
	public void statusMockUpsShowTheirFixedRows() {
		// These screens bind fixed rows, so each whole list is compared: two rows per status, and
		// eight rows on the sales-process screen.
		List<String> toPay = List.of("待付款", "待付款");
		assertEquals(toPay, texts(open(WaitPaymentActivity.class, new Intent()), R.id.common_listview, R.id.text_single_title_content));
		assertEquals(toPay, texts(open(BAK_WaitDeliveryActivity.class, new Intent()), R.id.common_listview, R.id.text_single_title_content));
		assertEquals(List.of("待发货", "待发货"), texts(open(OrderSuccessActivity.class, new Intent()), R.id.commonlistview, R.id.text_single_title_content));
		assertEquals(List.of("待收货", "待收货"), texts(open(WaitGetGoodsActivity.class, new Intent()), R.id.common_listview, R.id.text_single_title_content));
		assertEquals(List.of("再次购买", "再次购买"), texts(open(AlreadyCompletedActivity.class, new Intent()), R.id.common_listview, R.id.text_btn_2));
		assertEquals(List.of("去支付", "去支付", "催单", "催单", "确认收货", "确认收货", "再次购买", "再次购买"),
				texts(open(SalesProcessActivity.class, new Intent()), R.id.common_listview, R.id.text_btn_2));
		// Only sizes are checked here: three logistics rows, and empty lists on the two screens
		// after it.
		assertEquals(3, texts(open(LogisticsDetailActivity.class, new Intent()), R.id.common_listview, R.id.dingdan_single).size());
		assertEquals(0, texts(open(WaitDeliveryActivity.class, new Intent()), R.id.common_listview, R.id.text_btn_2).size());
		assertEquals(0, texts(open(BAK_SubmitApplyActivity.class, new Intent()), R.id.common_listview, R.id.text_btn_2).size());
		// Neither screen has a list, so only its back button is checked, which must finish it.
		for (Class<? extends Activity> screen : List.of(InvoiceMessageActivity.class, MessageCenterContentActivity.class)) {
			Activity a = open(screen, new Intent());
			a.findViewById(R.id.charging_back).performClick();
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void unbuiltAdaptersBindEachRowToItsOwnRecord() throws Exception {
		int user = loginWithAddress("13800008001");
		Activity main = Robolectric.buildActivity(Fragment_mainActivity.class).setup().get();
		// The title drives the adapter's status branch: title 1 shows the under-review text, while
		// title 4 hides that view.
		thing pending = new thing(), done = new thing();
		pending.setTitle("1");
		done.setTitle("4");
		BAK_ReturnSalesAdapter sales = new BAK_ReturnSalesAdapter(main, List.of(pending, done));
		View row = sales.getView(0, null, null);
		assertEquals("退货退款审核中", text(row, R.id.text_single_title_content));
		// Passing row 0 back as convertView checks that a recycled row is rebound and hides the
		// label for the other status.
		assertEquals(View.GONE, sales.getView(1, row, null).findViewById(R.id.text_single_title_content).getVisibility());
		// One product goes into the user's server cart and is read back, so the card adapter gets
		// a real ShopCarData.
		HttpService.batchAddShopCar("[{\"product_id\":1,\"number\":2}]", String.valueOf(user));
		ShopCarData card = JsonParser.parseData(HttpService.getShopCar(String.valueOf(user)).getData(), ShopCarData.class);
		// The listener does nothing and the flag is false; the nested list must show the single
		// cart entry.
		View cardRow = new BAK_CardShoppingListAdapter(main, List.of(card), (cardId, position) -> { }, false).getView(0, null, null);
		assertEquals(1, ((AdapterView<?>) cardRow.findViewById(R.id.card_shopping)).getAdapter().getCount());
	}

	@Test
	public void specialWebShowsTheNamedPage() {
		String url = "http://127.0.0.1:18080/jd/html/more/service_range.html";
		// The name extra becomes the title, and the url extra is the page the WebView loads.
		SpecialWebActivity a = open(SpecialWebActivity.class, new Intent().putExtra("name", "服务范围").putExtra("url", url));
		assertEquals("服务范围", text(a, R.id.text_title));
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.message_content_web_view)).getLastLoadedUrl());
	}
}
