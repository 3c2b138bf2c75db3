/*
 * Covers the screens under the me tab, each built directly under Robolectric after logging in
 * through the JobTest base. The collection list opens a product, and the coupon list shows valid
 * and expired coupons differently. The settings screen toggles push both in preferences and in the
 * push agent, clears the cache and logs out. The more screen opens feedback and its four common
 * pages, and the feedback screen refuses blank text and clears after sending.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.network.HttpService;
import com.umeng.message.PushAgent;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MeScreensJobTest extends JobTest {

	@Test
	public void collectionOpensTheProduct() throws Exception {
		int user = login("13800007030");
		// Stores a collection on the server first so the list has one row to open.
		HttpService.addCollection(String.valueOf(user), "3");
		Activity a = Robolectric.buildActivity(CollectionActivity.class).setup().get();
		opensProduct(row(a, R.id.listview_grid, 0).findViewById(R.id.lin_specsale), "3", "1204");
	}

	@Test
	public void couponsShowTheirStates() throws Exception {
		login("13800007031");
		Activity a = Robolectric.buildActivity(CouponsActivity.class).setup().get();
		// Row 0 is a valid coupon and row 2 an expired one; an expired row shows the used marker
		// and hides the radio while keeping its space.
		View valid = row(a, R.id.common_listview, 0), expired = row(a, R.id.common_listview, 2);
		assertEquals(View.VISIBLE, valid.findViewById(R.id.selector_radio).getVisibility());
		assertEquals(View.VISIBLE, expired.findViewById(R.id.imag_used).getVisibility());
		assertEquals(View.INVISIBLE, expired.findViewById(R.id.selector_radio).getVisibility());
	}

	@Test
	public void setUpPushOnOffClearCacheAndLogOut() throws Exception {
		login("13800007032");
		Activity a = Robolectric.buildActivity(SetUpActivity.class).setup().get();
		ToggleButton push = a.findViewById(R.id.tog_tuisong);
		// Push starts enabled; each tap must switch the stored flag and the push agent together.
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(MySharePreferenceHelper.getIsPush() || PushAgent.getInstance(a).isEnabled());
		push.performClick();
		assertTrue(MySharePreferenceHelper.getIsPush() && PushAgent.getInstance(a).isEnabled());

		click(a, R.id.rel_clean_cache);
		assertEquals("清除缓存成功", toast());
		// Clearing the cache removes the shared preference files; listFiles gives null when the
		// folder no longer exists.
		File[] prefs = new File(a.getApplicationInfo().dataDir, "shared_prefs").listFiles();
		assertTrue(prefs == null || prefs.length == 0);

		click(a, R.id.btn_cancle);
		// Logging out needs the dialog confirmed, then opens login, resets the user id to -1,
		// drops the session and finishes settings.
		ShadowDialog.getLatestDialog().findViewById(R.id.submitButton).performClick();
		next(LoginActivity.class);
		assertEquals(-1, MySharePreferenceHelper.getUserId());
		assertNull(MySharePreferenceHelper.getSessionId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreOpensItsFourPagesAndFeedback() throws Exception {
		Activity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		click(a, R.id.rel_feed_back);
		next(MoreFeedBackActivity.class);
		int[] ids = { R.id.rel_common_problem, R.id.rel_service_range, R.id.rel_user_protocol, R.id.rel_about_me };
		for (int i = 0; i < ids.length; i++) {
			click(a, ids[i]);
			// The four rows map in order to singleNumber 1 to 4.
			Intent page = next(MoreCommonActivity.class, "singleNumber", String.valueOf(i + 1));
			Activity shown = Robolectric.buildActivity(MoreCommonActivity.class, page).setup().get();
			String url = shadowOf((WebView) shown.findViewById(R.id.message_content_web_view)).getLastLoadedUrl();
			// Each page's loaded URL must answer 200.
			assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		}
	}

	@Test
	public void feedbackIsSentAndAnEmptyTextRefused() throws Exception {
		login("13800007033");
		Activity a = Robolectric.buildActivity(MoreFeedBackActivity.class).setup().get();
		EditText text = a.findViewById(R.id.edittext_feedback);
		// Text of only spaces is treated as empty and refused with a toast.
		text.setText("  ");
		click(a, R.id.btn_submit);
		assertEquals("反馈内容不能为空", toast());
		text.setText("送货很快");
		click(a, R.id.btn_submit);
		waitFor(() -> toast().equals("意见反馈成功!"));
		// A successful send clears the text box.
		assertEquals("", text.getText().toString());
	}
}
