/*
 * Checks single rules of the utility classes under Robolectric: date arithmetic, stream copying,
 * mobile number checks, JSON field handling, the stored basket, the crash handler and the activity
 * stack kept by ActivityManager1. Some tests reach private fields through reflection, to wipe the
 * in-memory basket or read the activity stack, so renaming basketList or activityStack breaks
 * them. The crash test replaces the process-wide default uncaught-exception handler and resets it
 * in finally, because later tests share it.
 */
package com.soltario.jiangdou.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.ActivityManager1;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ShopCarResultData;
import com.soltario.jiangdou.ui.activity.LoginActivity;
import com.soltario.jiangdou.ui.activity.MessageCenterContentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.ZonedDateTime;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

	@Test
	public void deliveryTimesAreTheSlotHourOnTheChosenDayOrNowDaysAheadAndAMonthEndsOnItsLastDay() throws Exception {
		// 2024 is a leap year, so the last day of February 2024 is the 29th.
		assertEquals(StringUtils.stringToLong("2024-02-29", StringUtils.STRING_YYYY_MM_DD),
				StringUtils.getMonthToMaxLong("2024-02-10", StringUtils.STRING_YYYY_MM_DD));
		ZonedDateTime now = ZonedDateTime.now();
		// Expected value: today's date plus 2 days at 09:00 in the local zone, as epoch
		// milliseconds; the method returns it as a decimal string.
		assertEquals(now.toLocalDate().plusDays(2).atTime(9, 0).atZone(now.getZone()).toInstant().toEpochMilli(), Long.parseLong(DateUtils.getTimgOfLong(2, 9)));
		// The 5000 ms delta covers the time between taking now and making the call.
		assertEquals(now.plusDays(1).toInstant().toEpochMilli(), Long.parseLong(DateUtils.getCurrentTimgOfLong(1)), 5000);
		assertEquals(now.getHour(), Integer.parseInt(DateUtils.getCurrentHour()));
	}

	@Test
	public void aCopyThatBreaksOffPartWayFailsInsteadOfPassingForWhole() {
		// Yields ten 'x' bytes and then throws, so the copy has to report the IOException rather
		// than return after a partial write.
		InputStream breaking = new InputStream() {
			int left = 10;

			@Override
			public int read() throws IOException {
				if (left-- <= 0) {
					throw new IOException("connection reset");
				}
				return 'x';
			}
		};
		assertThrows(IOException.class, () -> IOUtils.copyAndCloseStream(breaking, new ByteArrayOutputStream()));
	}

	@Test
	public void aMobileIsElevenDigitsFrom13To19() {
		// Each number breaks one rule only: the first has eleven digits but starts 12, the second
		// starts 13 but has twelve digits.
		assertFalse(VerificationUtils.isMobileNumber("12800001234"));
		assertFalse(VerificationUtils.isMobileNumber("138000012345"));
	}

	@Test
	public void onlyExposedFieldsCrossJsonAndEmptyTextIsNothing() {
		// number is read from the JSON, while isChecked and leftStr ignore their values: isChecked
		// stays false, leftStr keeps 今天, and toJson leaves leftStr out.
		ShopCarResultData row = JsonParser.parseData("{\"number\":2,\"isChecked\":true,\"leftStr\":\"后天\"}", ShopCarResultData.class);
		assertEquals(2, row.number);
		assertFalse(row.isChecked);
		assertEquals("今天", row.leftStr);
		assertFalse(JsonParser.toJson(row).contains("leftStr"));
		assertNull(JsonParser.parseData("", ShopCarResultData.class));
	}

	@Test
	public void theBasketKeepsOneEntryPerProductInPlaceAndSurvivesARestart() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SingletonEnumBasket basket = SingletonEnumBasket.instance;
		basket.saveBasketList(a, new Basket(7, 1));
		basket.saveBasketList(a, new Basket(8, 2));
		// A second save for id 7 replaces its entry in place, so the list holds 7 with quantity 3,
		// then 8 with quantity 2.
		basket.saveBasketList(a, new Basket(7, 3));
		Field memory = SingletonEnumBasket.class.getDeclaredField("basketList");
		memory.setAccessible(true);
		memory.set(basket, null); // a new process: only what was stored is left
		LinkedList<Basket> list = basket.getBasketList(a);
		assertEquals(2, list.size());
		assertEquals(7, list.get(0).getId());
		assertEquals(3, list.get(0).getQty());
		assertEquals(2, basket.getNum(8));
	}

	@Test
	public void aCrashIsWrittenDownThenHandedOnAndItsReportGoesAtTheNextStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Throwable[] handed = new Throwable[1];
		// The lambda takes the place of whatever handler was installed before init, so handed
		// shows whether the crash is passed on.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
		CrashHandler crash = CrashHandler.getInstance();
		try {
			crash.init(app);
			// A second init must not change where a crash goes: boom still has to reach the
			// lambda, and exactly one .cr report is written.
			crash.init(app);
			RuntimeException boom = new RuntimeException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
			assertSame(boom, handed[0]);
			File[] reports = app.getFilesDir().listFiles((d, n) -> n.endsWith(".cr"));
			assertEquals(1, reports.length);
			assertTrue(new String(Files.readAllBytes(reports[0].toPath()), "UTF-8").contains("boom"));
			// Sending the reports deletes the .cr files, so none are left for the next start.
			crash.sendPreviousReportsToServer();
			assertEquals(0, app.getFilesDir().listFiles((d, n) -> n.endsWith(".cr")).length);
		} finally {
			// With no default handler installed before the last init, CrashHandler is left passing
			// crashes to nothing instead of to this test's array.
			Thread.setDefaultUncaughtExceptionHandler(null);
			crash.init(app);
		}
	}

	@Test
	public void closingLoginFinishesEveryOtherScreenButLoginOnesAndADestroyedScreenLeavesTheStack() throws Exception {
		Activity other = Robolectric.buildActivity(MessageCenterContentActivity.class).setup().get();
		Activity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// close_login on the newest login screen finishes the message screen opened before it but
		// leaves the earlier LoginActivity running.
		login.findViewById(R.id.close_login).performClick();
		assertTrue(other.isFinishing());
		assertFalse(first.isFinishing());
		Field stack = ActivityManager1.class.getDeclaredField("activityStack");
		stack.setAccessible(true);
		ActivityController<LoginActivity> turned = Robolectric.buildActivity(LoginActivity.class).setup();
		Activity before = turned.get();
		turned.recreate(); // a configuration change destroys it without finishing
		// After recreate, the destroyed instance must be gone from the manager's activityStack
		// even though it never finished.
		assertFalse(((List<?>) stack.get(((MainApplication) RuntimeEnvironment.getApplication()).getActivityManager())).contains(before));
	}
}
