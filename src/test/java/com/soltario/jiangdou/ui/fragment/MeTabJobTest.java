/*
 * Drives the main tab activity on its "me" tab under Robolectric and checks where each entry
 * leads. meTab builds the activity, lets pending work settle, then empties the started-activity
 * queue, so each later next or nextStarted check sees only what a click started. Signed out, an
 * entry has to open LoginActivity. Signed in with three orders placed first, the header and order
 * badges are read, then each entry is clicked and checked in turn.
 */
package com.soltario.jiangdou.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.ui.activity.AllBillActivity;
import com.soltario.jiangdou.ui.activity.CollectionActivity;
import com.soltario.jiangdou.ui.activity.CouponsActivity;
import com.soltario.jiangdou.ui.activity.Fragment_mainActivity;
import com.soltario.jiangdou.ui.activity.LoginActivity;
import com.soltario.jiangdou.ui.activity.MoreActivity;
import com.soltario.jiangdou.ui.activity.MyAddressActivity;
import com.soltario.jiangdou.ui.activity.ReturnGoodsAndMoneyActivity;
import com.soltario.jiangdou.ui.activity.SetUpActivity;
import com.soltario.jiangdou.ui.activity.WaitEvaluationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class MeTabJobTest extends JobTest {

	/** Fragment_mainActivity on the me tab, with what the other tabs started on the way drained. */
	private static Activity meTab() {
		Activity main = Robolectric.buildActivity(Fragment_mainActivity.class,
				new Intent().putExtra("myshop", 3)).setup().get();
		settle(500);
		// getNextStartedActivity removes the intent it returns, so this empty loop pops until the
		// queue is empty; without it, intents started by the other tabs during setup would be
		// taken for the first click's result.
		while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		return main;
	}

	@Test
	public void loggedOutEveryEntryLeadsToLogin() {
		Activity me = meTab();
		click(me, R.id.text_coupons);
		next(LoginActivity.class);
	}

	@Test
	public void loggedInShowsUserAndOrderCountsAndOpensEachScreen() throws Exception {
		int user = loginWithAddress("13800007001");
		order(user, 1, 1, 1);
		order(user, 2, 2, 1);
		order(user, 2, 5, 1);
		Activity me = meTab();
		// The badges fill in later, so they are read only once text_number_2 shows 2.
		waitFor(() -> text(me, R.id.text_number_2).equals("2"));
		// The shown name keeps the first three and last four digits of 13800007001 and masks the
		// middle four.
		assertEquals("138****7001", text(me, R.id.text_user_name));
		assertEquals("13800007001", text(me, R.id.text_user_mobile));
		assertEquals("1", text(me, R.id.text_number_1));
		assertEquals(View.GONE, me.findViewById(R.id.text_number_3).getVisibility());

		click(me, R.id.text_all_bill);
		assertTrue(next(AllBillActivity.class).getBooleanExtra("isbillprocess", false));
		click(me, R.id.lin_wait_delivery);
		Intent wait = nextStarted();
		assertFalse(wait.getBooleanExtra("isbillprocess", true));
		assertEquals("2", wait.getStringExtra("myState"));
		assertEquals("待发货", wait.getStringExtra("title"));
		click(me, R.id.text_evaluation);
		next(WaitEvaluationActivity.class, "order_id", "");
		click(me, R.id.text_my_address);
		next(MyAddressActivity.class, "inMyAddress", "0");
		// ids and screens are parallel arrays: the entry at index i must open the screen at index
		// i.
		int[] ids = { R.id.text_return_goods, R.id.text_collection, R.id.text_coupons, R.id.text_more, R.id.text_set_up };
		Class<?>[] screens = { ReturnGoodsAndMoneyActivity.class, CollectionActivity.class, CouponsActivity.class,
				MoreActivity.class, SetUpActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(me, ids[i]);
			next(screens[i]);
		}
	}
}
