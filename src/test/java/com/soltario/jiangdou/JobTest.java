package com.soltario.jiangdou;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.network.HttpConnection;
import com.soltario.jiangdou.network.HttpService;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopstub.ShopServer;

/**
 * Base of the job tests: the shop API stand-in runs in-process on this machine (surefire sets
 * jiangdou.host to 127.0.0.1), and the app's own code talks to it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	protected static ShopServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		if (server == null) {
			server = ShopServer.start(18080, 19080);
		}
	}

	/** Each test is a fresh start of the app: its process-wide statics begin as a new process has them. */
	@Before
	public void freshProcess() {
		MainApplication.currentView = 1;
		MainApplication.currentItem = 0;
		MainApplication.hasShow = false;
		MainApplication.isIn = 1;
		MainApplication.shop_down = 1;
		MainApplication.Is_Shopcar_into = 0;
		HttpConnection.sessionId = null;
	}

	/** Runs the main looper (and its delayed posts) until cond holds, while the app's AsyncTasks finish. */
	protected static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Lets pending work run for the given virtual time. */
	protected static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Logs the mobile in through the app's own requests and stores the user id and session as LoginActivity does. */
	protected static int login(String mobile) throws Exception {
		HttpService.getSMSValidateCode(mobile);
		JSONObject data = new JSONObject(HttpService.login(mobile, server.smsCode(mobile), "token").getData());
		MySharePreferenceHelper.setUserId(data.getInt("user_id"));
		MySharePreferenceHelper.setSessionId(HttpConnection.sessionId);
		MySharePreferenceHelper.setPhone_num(mobile);
		return data.getInt("user_id");
	}

	/** Logs in and gives the user a default address near 世纪公园, served by shop 1, as the address screens would. */
	protected static int loginWithAddress(String mobile) throws Exception {
		int userId = login(mobile);
		HttpService.addAddress(String.valueOf(userId), "张三", mobile, "上海市", "1号楼101", "锦绣路1001号", "上海市", "上海市",
				"31.2165", "121.5522", "1");
		return userId;
	}

	/** Waits for the next activity that the app starts. */
	protected static Intent nextStarted() {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
