package com.soltario.jiangdou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.network.HttpConnection;
import com.soltario.jiangdou.network.HttpService;
import com.soltario.jiangdou.ui.activity.FastSendComActivity;
import com.soltario.jiangdou.utils.SingletonEnumBasket;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

	/**
	 * Lets the app's background requests and image loads end, and their posts run, before the next test: a post
	 * that lands after the test would lay out this test's views in the next one's setup.
	 */
	@After
	public void quietDown() {
		boolean[] before = {false};
		waitFor(() -> {
			boolean quiet = busyWorkers() == 0;
			boolean twice = quiet && before[0];
			before[0] = quiet;
			return twice;
		});
	}

	static long busyWorkers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getState() == Thread.State.RUNNABLE
				&& (t.getName().startsWith("AsyncTask") || t.getName().startsWith("uil-") || t.getName().startsWith("Picasso"))).count();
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

	/** The text of the TextView with this id in the view. */
	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with this id on the screen. */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Types the text into the field with this id. */
	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The text of the app's latest toast (ToastUtils puts it in a custom view). */
	public static String toast() {
		return text(ShadowToast.getLatestToast().getView(), R.id.messageLabel);
	}

	/** The text of the latest toast, the app's own or a plain one (null before any). */
	public static String anyToast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : text(t.getView(), R.id.messageLabel);
	}

	/** The latest popup window shown. */
	public static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Checks the latest dialog's message and confirms it. */
	public static void confirm(String message) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(message, text(d.getWindow().getDecorView(), R.id.text_message));
		d.findViewById(R.id.submitButton).performClick();
	}

	/** Row i of an adapter view (after a list's header rows) as the list shows it. */
	public static View row(Activity a, int listId, int i) {
		AbsListView list = (AbsListView) a.findViewById(listId);
		int at = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + i : i;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > at);
		return list.getAdapter().getView(at, null, list);
	}

	/** Opens the screen the intent names, the way the app started it, and prints its name. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
		System.out.println("screen: " + c.getSimpleName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/** Waits for the next started screen and checks that it is this one; gives its intent. */
	public static Intent next(Class<?> screen) {
		Intent next = nextStarted();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** As next(screen), and checks one of its string extras. */
	public static Intent next(Class<?> screen, String extra, String value) {
		Intent next = next(screen);
		assertEquals(value, next.getStringExtra(extra));
		return next;
	}

	/** Hands the answer of the screen that was started for a result back to the screen that asked. */
	public static void handBack(Activity asker, Intent asked, Activity answered) {
		shadowOf(asker).receiveResult(asked, shadowOf(answered).getResultCode(), shadowOf(answered).getResultIntent());
	}

	/** Taps the view and checks that the product detail opens with this product id and status. */
	public static void opensProduct(View v, String id, String status) {
		v.performClick();
		assertEquals(status, next(FastSendComActivity.class, "id", id).getStringExtra("status"));
	}

	/**
	 * Taps + twice and − once on the row, so one of its product lies in the basket and on the screen's badge; the
	 * layers that the fly-to-cart animations add leave with them.
	 */
	public static void addTwiceTakeOne(Activity a, int badge, View row, int productId) {
		ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
		int layers = decor.getChildCount();
		row.findViewById(R.id.subbt).performClick();
		row.findViewById(R.id.subbt).performClick();
		row.findViewById(R.id.subtraction).performClick();
		assertEquals(1, SingletonEnumBasket.instance.getNum(productId));
		assertEquals("1", text(a, badge));
		settle(600);
		assertEquals(layers, decor.getChildCount());
	}

	/**
	 * Orders the products (id, quantity pairs) for the user through the app's requests and moves the order to
	 * state 1 unpaid, 2 paid, 3 shipped or 4 received, as the payment provider and the shop would.
	 */
	public static JSONObject order(int user, int state, int... products) throws Exception {
		String uid = String.valueOf(user);
		JSONArray data = new JSONArray();
		for (int i = 0; i < products.length; i += 2) {
			data.put(new JSONObject().put("product_id", products[i]).put("number", products[i + 1]));
		}
		HttpService.batchAddShopCar(data.toString(), uid);
		JSONArray rows = new JSONObject(HttpService.getShopCar(uid).getData()).getJSONArray("results");
		String ids = "";
		for (int i = 0; i < rows.length(); i++) {
			ids += rows.getJSONObject(i).getInt("shopCar_id") + ",";
		}
		String address = new JSONObject(HttpService.getDefaultUserAddress(uid).getData()).getJSONObject("results").getString("id");
		JSONObject o = new JSONObject(HttpService.createOrder(uid, address, ids, "0", "", "0", "", "1").getData());
		if (state > 1) {
			post("pay/aLiPayNotify", "out_trade_no=" + o.getString("orderCode"));
		}
		if (state > 2) {
			post("admin/advance", "order_id=" + o.getInt("order_id"));
		}
		if (state > 3) {
			HttpService.submitOrder(o.getString("order_id"));
		}
		return o;
	}

	/** A call to the stand-in that the app doesn't make itself (payment notify, the shop's admin side). */
	public static void post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/jd/api/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}

	/** The order's status as the stand-in holds it. */
	public static int state(JSONObject o) throws Exception {
		return new JSONObject(HttpService.getOrderDetail(o.getString("order_id"), null).getData()).getJSONObject("results").getInt("status");
	}
}
