/*
 * Drives the login screen and the pages reachable from it. The first test checks that the mobile
 * number is validated before a code is sent and that a wrong code is refused. The right code, read
 * from the test server, then opens the main tabs and stores a user id and session, and a second
 * login screen prefills that mobile, clears it and closes. The second test follows the protocol
 * link and loads each numbered common page, checking its title and that its web page is served
 * locally with status 200.
 */
package com.soltario.jiangdou.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.soltario.jiangdou.JobTest;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginJobTest extends JobTest {

	/**
	 * Static so other tests can open the login screen the same way, through the base class's open.
	 */
	static Activity loginScreen() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
	}

	@Test
	public void getCodeLogInOpensTheMainTabsThenTheLastMobileIsPrefilledClearedAndTheScreenCloses() throws Exception {
		String mobile = "13800001100";
		Activity login = loginScreen();
		// Ten digits are one short, so the number is rejected before any code is requested.
		type(login, R.id.edit_account, "1380000110");
		click(login, R.id.lin_ver_code);
		assertEquals("请输入正确的手机号", toast());
		type(login, R.id.edit_account, mobile);
		click(login, R.id.lin_ver_code);
		waitFor(() -> "验证码已发送".equals(toast()));
		// The code button stays disabled after a code was sent.
		assertFalse(login.findViewById(R.id.lin_ver_code).isEnabled());
		// Types whichever of the two codes is sure to differ from the one the server sent.
		type(login, R.id.edit_verification_code, "000000".equals(server.smsCode(mobile)) ? "111111" : "000000");
		click(login, R.id.btn_login);
		waitFor(() -> "验证码错误".equals(toast()));
		type(login, R.id.edit_verification_code, server.smsCode(mobile));
		click(login, R.id.btn_login);
		// Logging in starts the main tabs, and the user id and session are stored in preferences.
		assertEquals(Fragment_mainActivity.class, open(nextStarted()).getClass());
		assertTrue(MySharePreferenceHelper.getUserId() > 0);
		assertNotNull(MySharePreferenceHelper.getSessionId());

		Activity again = loginScreen();
		// The last mobile that logged in is prefilled on a fresh login screen.
		assertEquals(mobile, text(again, R.id.edit_account));
		click(again, R.id.mobiel_delete);
		assertEquals("", text(again, R.id.edit_account));
		assertEquals(View.GONE, again.findViewById(R.id.mobiel_delete).getVisibility());
		click(again, R.id.close_login);
		assertTrue(again.isFinishing());
	}

	@Test
	public void protocolOpensAndEachCommonPageLoadsFromTheStandIn() throws Exception {
		click(loginScreen(), R.id.jiangdou_protocol);
		Intent protocol = nextStarted();
		assertEquals("3", protocol.getStringExtra("singleNumber"));
		String[] titles = { "常见问题", "服务范围", "用户协议", "关于江豆" };
		for (int i = 1; i <= 4; i++) {
			// Copies the protocol intent so only singleNumber changes; 1 to 4 map in order to the
			// titles array.
			Activity page = open(new Intent(protocol).putExtra("singleNumber", "" + i));
			assertEquals(titles[i - 1], text(page, R.id.text_title));
			String url = shadowOf((WebView) page.findViewById(R.id.message_content_web_view)).getLastLoadedUrl();
			// Each page's URL points to the local server and answers 200.
			assertEquals("127.0.0.1", new URL(url).getHost());
			assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		}
	}
}
