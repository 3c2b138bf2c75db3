/*
 * Drives the review flow in Robolectric, using helpers inherited from JobTest. An order's
 * pending-review screen hands one product to the review form. The submitted review is then looked
 * for on that product's review screen, both in its level counter and under the level's tab. A
 * second test lists every product still awaiting review when the order id is empty, and checks
 * that a failed request leaves that list with no adapter.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ListAdapter;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.network.HttpService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ReviewJobTest extends JobTest {

	/**
	 * Counts only the data rows by unwrapping the HeaderViewListAdapter, so header and footer
	 * views are not counted; the cast throws ClassCastException if the list's adapter is not
	 * wrapped that way.
	 */
	private static int shown(Activity a, int listId) {
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(listId)).getAdapter()).getWrappedAdapter().getCount();
	}

	/** How many of a review row's five stars are lit. */
	private static int litStars(android.view.View review) {
		int lit = 0;
		// A star counts as lit when its background was inflated from the yellow star drawable, so
		// a middle review with three yellow stars yields 3.
		for (int id : new int[] { R.id.img_url_1, R.id.img_url_2, R.id.img_url_3, R.id.img_url_4, R.id.img_url_5 }) {
			lit += shadowOf(review.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.icon_xing_yellow ? 1 : 0;
		}
		return lit;
	}

	@Test
	public void reviewAnOrdersProductThenItShowsUnderItsLevelAmongTheProductsReviews() throws Exception {
		int user = loginWithAddress("13800007020");
		JSONObject o = order(user, 4, 2, 1, 5, 1);
		// Reads product 2's level-one counter before reviewing, so the later wait can look for
		// exactly one more whatever earlier data left there.
		int before = new JSONObject(HttpService.getCommentNumber("2").getData()).getJSONObject("results").getInt("number1");
		Intent intent = new Intent().putExtra("order_id", o.getString("order_id")).putExtra("position", 0)
				.putExtra("returnSingle", "1");
		Activity wait = Robolectric.buildActivity(WaitEvaluationActivity.class, intent).setup().get();
		// The row opens the form through startActivityForResult; its intent is taken below and the
		// form is built by hand from it.
		row(wait, R.id.xListView, 0).findViewById(R.id.lin_eva).performClick();
		// The order shows two rows before the review and one after it has been handed back.
		assertEquals(2, shown(wait, R.id.xListView));
		Intent form = shadowOf(wait).getNextStartedActivityForResult().intent;
		Activity con = Robolectric.buildActivity(BillEvaluateConActivity.class, form).setup().get();
		assertEquals("海南香蕉", text(con, R.id.text_pro_name));
		click(con, R.id.radio_middle); // 中评
		((EditText) con.findViewById(R.id.edit_content)).setText("很新鲜");
		((CheckBox) con.findViewById(R.id.check_anonymous)).setChecked(true);
		click(con, R.id.text_submit);
		// Submitting finishes the form asynchronously, so its result intent is read only once it
		// is finishing.
		waitFor(con::isFinishing);
		assertTrue(shadowOf(con).getResultIntent().getBooleanExtra("isEvaluate", false));
		// Passing the form's result back to the waiting screen is what removes the reviewed row.
		handBack(wait, form, con);
		assertEquals(1, shown(wait, R.id.xListView));

		Activity reviews = Robolectric.buildActivity(EvaluationActivity.class, new Intent().putExtra("product_id", "2"))
				.setup().get();
		// Waiting for the counter to reach exactly one more also proves that the review screen has
		// loaded its data.
		waitFor(() -> text(reviews, R.id.eva_1).equals(String.valueOf(before + 1)));
		android.view.View review = row(reviews, R.id.xListView, 0);
		assertEquals("很新鲜", text(review, R.id.content));
		assertEquals("匿名用户", text(review, R.id.username));
		// The current adapter is kept so the wait below can tell when the tab switch has installed
		// a new one.
		ListAdapter all = ((ListView) reviews.findViewById(R.id.xListView)).getAdapter();
		click(reviews, R.id.lin_eva_3); // the 中评 tab
		waitFor(() -> ((ListView) reviews.findViewById(R.id.xListView)).getAdapter() != all);
		review = row(reviews, R.id.xListView, 0);
		assertEquals("很新鲜", text(review, R.id.content));
		// A middle review shows three lit stars out of five.
		assertEquals(3, litStars(review));
	}

	@Test
	public void withNoOrderAllProductsStillToReviewAreListed() throws Exception {
		int user = loginWithAddress("13800007021");
		order(user, 4, 2, 1);
		order(user, 4, 5, 1, 1, 1);
		order(user, 3, 6, 1);
		Activity wait = Robolectric.buildActivity(WaitEvaluationActivity.class, new Intent().putExtra("order_id", ""))
				.setup().get();
		waitFor(() -> ((ListView) wait.findViewById(R.id.xListView)).getAdapter() != null);
		assertEquals(3, shown(wait, R.id.xListView));
		System.setProperty("jiangdou.host", "127.0.0.2"); // nothing answers there, so the request fails
		try {
			Activity failed = Robolectric.buildActivity(WaitEvaluationActivity.class, new Intent().putExtra("order_id", ""))
					.setup().get();
			settle(500);
			assertNull(((ListView) failed.findViewById(R.id.xListView)).getAdapter());
		} finally {
			System.setProperty("jiangdou.host", "127.0.0.1");
		}
	}
}
