/*
 * Checks the app's network rules against the local test server that JobTest provides. Answers that
 * are not 200, not JSON or never arrive all become one failed result with status "0", an empty
 * message and no data. setHeaders leaves a request's host alone when the jiangdou.host property is
 * unset. CommonTask sends nothing while offline, and with toasts off it hands the failure message
 * only to its callback. On the login screen the Sms provider supplies the verification code
 * through content-change notifications, and a cookie stored beforehand ends up as the saved
 * session id.
 */
package com.soltario.jiangdou.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.ui.activity.LoginActivity;

import java.net.HttpCookie;
import java.net.URI;

import org.apache.http.client.methods.HttpGet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NetworkRulesTest extends JobTest {

	@Test
	public void anAnswerThatIsNot200OrNotJsonOrNoAnswerIsAFailureWithoutMessage() {
		// The three URLs are an unknown path, an HTML page on another port, and port 1, where
		// nothing answers; each must give the same empty failure.
		for (String url : new String[] { "http://127.0.0.1:18080/jd/none", "http://127.0.0.1:19080/manage-core/userAgreement.html", "http://127.0.0.1:1/" }) {
			HttpResult r = HttpConnection.get(url);
			assertFalse(r.isSuccess());
			assertEquals("0", r.getStatus());
			assertEquals("", r.getErrorMsg());
			assertNull(r.getData());
		}
	}

	@Test
	public void withoutTheHostSettingTheFixedAddressStays() {
		// clearProperty returns the previous value, so the finally block can restore it; otherwise
		// later tests in the same JVM would run without the host setting.
		String host = System.clearProperty("jiangdou.host");
		try {
			HttpGet get = new HttpGet("http://203.0.113.10:18080/jd/api/user/getUserInfo");
			HttpConnection.setHeaders(get);
			assertEquals("203.0.113.10", get.getURI().getHost());
		} finally {
			if (host != null) System.setProperty("jiangdou.host", host);
		}
	}

	/** Runs the app's task for a failing call and gives what its caller got. */
	static String failed(Activity a, boolean toast, String... params) {
		// A one-element array lets the lambda store the result, since a lambda can only capture
		// effectively final locals.
		String[] got = new String[1];
		CommonTask task = new CommonTask(a, a);
		// A success stores null, so only a failure ends the wait below; the toast flag decides
		// whether CommonTask also shows a toast.
		task.addHttpAsyncTaskResultCallBack((ok, data) -> got[0] = ok ? null : data, toast);
		task.execute(params);
		// The task runs asynchronously; an empty-string message still counts as an answer because
		// it is not null.
		waitFor(() -> got[0] != null);
		return got[0];
	}

	@Test
	public void offlineNoRequestIsMadeAndWithToastsOffTheMessageGoesToTheCallerAlone() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network the app sees itself offline; the saved network info is put back
		// before the second call.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The offline failure carries an empty message, and the next line shows that the server
		// issued no SMS code for the number, so no request was sent.
		assertEquals("", failed(a, true, "SMS_VALI_CODE", "13800009000"));
		assertNull(server.smsCode("13800009000"));
		shadowOf(cm).setActiveNetworkInfo(online);
		// Once online, a wrong code gets the server's own message back to the caller, and the
		// assertion below checks that no toast was shown.
		assertEquals("验证码错误", failed(a, false, "USER_LOGIN", "13800009000", "000000", "t"));
		assertNull(ShadowToast.getLatestToast());
	}

	/** The phone's SMS store: newest first when asked by date; unreadable (no permission) while empty. */
	public static class Sms extends ContentProvider {
		/**
		 * Static, so the test can swap it between notifications; null stands for denied access.
		 */
		static String newest;

		public boolean onCreate() { return true; }

		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			// Throwing here is how a missing READ_SMS permission reaches the reader of the store.
			if (newest == null) throw new SecurityException("READ_SMS");
			MatrixCursor c = new MatrixCursor(cols);
			String old = "【江豆】验证码 111111";
			// The newest message comes first only when the sort order is exactly "date desc", so a
			// reader that does not sort by date would get the older fixed code. Each row holds one
			// value, so the query must ask for exactly one column, because MatrixCursor rejects
			// rows of another length.
			for (String body : "date desc".equals(order) ? new String[] { newest, old } : new String[] { old, newest }) c.addRow(new Object[] { body });
			return c;
		}

		public String getType(Uri uri) { return null; }

		public Uri insert(Uri uri, ContentValues v) { return null; }

		public int delete(Uri uri, String s, String[] a) { return 0; }

		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void theNewestSmsFillsTheCodeNoPermissionLeavesItAndTheStoredCookieHeaderStaysValid() {
		String mobile = "13800009001";
		// The cookie goes into the app's cookie manager before login; the last assertion expects
		// it rendered as the header "PHPSESSID=abc;".
		MainApplication.getInstance().mCookieManager.getCookieStore().add(URI.create("http://203.0.113.10:18080/jd/api"), new HttpCookie("PHPSESSID", "abc"));
		Robolectric.setupContentProvider(Sms.class, "sms");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView code = login.findViewById(R.id.edit_verification_code);
		((TextView) login.findViewById(R.id.edit_account)).setText(mobile);
		click(login, R.id.lin_ver_code);
		// The server has to issue a code first, so the message built below can contain it.
		waitFor(() -> server.smsCode(mobile) != null);
		Uri sms = Uri.parse("content://sms/inbox/1");
		// A denied read throws inside the query; after settling, the code field must still be
		// empty and the screen must keep working.
		Sms.newest = null;
		login.getContentResolver().notifyChange(sms, null);
		settle(200);
		assertEquals("", code.getText().toString());
		// The change notification makes the login screen query again, and this time it finds the
		// real code in the newest message.
		Sms.newest = "【江豆】您的验证码是" + server.smsCode(mobile) + "，10分钟内有效";
		login.getContentResolver().notifyChange(sms, null);
		waitFor(() -> code.getText().length() > 0);
		click(login, R.id.btn_login);
		nextStarted();
		// After logging in, the stored session id equals the cookie header built from the cookie
		// store.
		assertEquals("PHPSESSID=abc;", MySharePreferenceHelper.getSessionId());
	}
}
