/*
 * Stand-in for the shop's API server that the app talks to (http://HOST:18080/jd/api/…, pages under
 * /jd/html/…, the user agreement on port 19080). The real server can't be had, so this small one does
 * the work itself: catalogue from stubs/server/shop-data.json, users, addresses, carts, coupons, orders,
 * refunds and comments in memory. It also plays the SMS gateway (prints the codes), the payment
 * provider's notify call and, through POST /jd/api/admin/advance, the shop's own side.
 */
package shopstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Function;
import javax.imageio.ImageIO;

public class ShopServer {
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final ThreadLocal<String> HOST = new ThreadLocal<>();
	static final java.nio.charset.Charset UTF8 = StandardCharsets.UTF_8, RAW = StandardCharsets.ISO_8859_1;

	final Catalog cat;
	final Store st;
	final Map<String, Function<Req, Object>> routes = new HashMap<>();
	final byte[] png;
	HttpServer api, page;

	ShopServer() throws IOException {
		try (var in = new InputStreamReader(Files.newInputStream(Path.of("stubs/server/shop-data.json")), UTF8)) {
			cat = new Catalog(GSON.fromJson(in, Catalog.Data.class));
		}
		st = new Store(cat);
		cat.st = st;
		BufferedImage im = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) im.setRGB(x, y, 0xB0D8B0);
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(im, "png", bo);
		png = bo.toByteArray();
		cat.routes(routes);
		st.routes(routes);
	}

	/** Starts the API on apiPort and the agreement page on pagePort (0 = any free port), both on 127.0.0.1. */
	public static ShopServer start(int apiPort, int pagePort) throws IOException {
		ShopServer s = new ShopServer();
		s.api = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0);
		s.page = HttpServer.create(new InetSocketAddress("127.0.0.1", pagePort), 0);
		s.api.createContext("/", s::serve);
		s.page.createContext("/", s::serve);
		s.api.start();
		s.page.start();
		return s;
	}

	public int apiPort() { return api.getAddress().getPort(); }

	public int pagePort() { return page.getAddress().getPort(); }

	/** The last SMS code "sent" to this mobile, or null. */
	public String smsCode(String mobile) { return st.codes.get(mobile); }

	public static void main(String[] args) throws Exception {
		ShopServer s = args.length == 2 ? start(Integer.parseInt(args[0]), Integer.parseInt(args[1])) : start(18080, 19080);
		System.out.println("shop stand-in: API http://127.0.0.1:" + s.apiPort() + "/jd/api, agreement http://127.0.0.1:" + s.pagePort() + "/manage-core/userAgreement.html");
		Thread.currentThread().join();
	}

	synchronized void serve(HttpExchange ex) {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			HOST.set(host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			// A PHPSESSID cookie is handed out, but nothing here reads it back: every call names
			// its user through the user_id parameter instead, so the cookie carries no session
			// state.
			if (cookie == null || !cookie.contains("PHPSESSID="))
				ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + UUID.randomUUID().toString().replace("-", "") + "; Path=/");
			String path = ex.getRequestURI().getPath();
			Req r = new Req(ex);
			System.out.println(ex.getRequestMethod() + " " + path + " " + r.p + (r.files.isEmpty() ? "" : " +" + r.files.size() + " file(s)"));
			if (path.startsWith("/jd/img/")) {
				byte[] up = st.uploads.get(path.substring(8));
				// Every image name that was not uploaded with a comment gets the same 8x8 PNG
				// built in the constructor, so all catalogue, banner and ad pictures look alike
				// here.
				send(ex, "image/png", up != null ? up : png);
			} else if (path.startsWith("/jd/html/") || path.startsWith("/manage-core/")) {
				String html = cat.html(path.substring(path.lastIndexOf('/') + 1));
				if (html == null) send(ex, 404, "text/plain", "not found".getBytes(UTF8));
				else send(ex, "text/html; charset=utf-8", html.getBytes(UTF8));
			} else if (path.equals("/jd/api/pay/aLiPayNotify")) {
				send(ex, "text/plain", st.aliNotify(r).getBytes(UTF8));
			} else if (path.startsWith("/jd/api/")) {
				Map<String, Object> env = new LinkedHashMap<>();
				Function<Req, Object> h = routes.get(path.substring(7));
				try {
					if (h == null) throw fail("no such call: " + path);
					Object data = h.apply(r);
					env.put("status", "1");
					env.put("data", data);
					env.put("errorMsg", "");
				} catch (Fail f) {
					env.put("status", f.status);
					env.put("data", f.data);
					env.put("errorMsg", f.getMessage());
				} catch (RuntimeException e) {
					e.printStackTrace();
					env.put("status", "0");
					env.put("errorMsg", "请求有误: " + e);
				}
				String out = GSON.toJson(env);
				System.out.println("  -> " + (out.length() > 300 ? out.substring(0, 300) + "…" : out));
				send(ex, "application/json; charset=utf-8", out.getBytes(UTF8));
			} else send(ex, 404, "text/plain", "not found".getBytes(UTF8));
		} catch (Exception e) {
			e.printStackTrace();
			try { send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF8)); } catch (IOException ignored) { }
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, String type, byte[] body) throws IOException { send(ex, 200, type, body); }

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
	}

	/** One request's parameters (query string, form body or multipart text parts) and uploaded files. */
	static class Req {
		final Map<String, String> p = new LinkedHashMap<>();
		final List<byte[]> files = new ArrayList<>();

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (type.startsWith("multipart/form-data")) multipart(new String(body, RAW), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
			else form(new String(body, UTF8));
		}

		void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF8);
				if (!k.isEmpty()) p.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF8));
			}
		}

		void multipart(String body, String boundary) {
			for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int h = part.indexOf("\r\n\r\n");
				if (h < 0) continue;
				String head = part.substring(0, h), val = part.substring(h + 4);
				if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
				java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
				if (!n.find()) continue;
				if (head.contains("filename=")) { if (!val.isEmpty()) files.add(val.getBytes(RAW)); }
				else p.put(n.group(1), new String(val.getBytes(RAW), UTF8));
			}
		}

		/** The value, or null when missing, empty or "null". */
		String s(String k) {
			String v = p.get(k);
			return v == null || v.isBlank() || v.trim().equals("null") ? null : v.trim();
		}

		String s(String k, String dflt) { String v = s(k); return v == null ? dflt : v; }

		Integer i(String k) {
			try { return Integer.valueOf(s(k)); } catch (Exception e) { return null; }
		}

		int i(String k, int dflt) { Integer v = i(k); return v == null ? dflt : v; }

		Double d(String k) {
			try { return Double.valueOf(s(k)); } catch (Exception e) { return null; }
		}

		int need(String k) {
			Integer v = i(k);
			if (v == null) throw fail("缺少参数 " + k);
			return v;
		}

		/** The logged-in user's id (user_id -1 or absent means not logged in). */
		int user() {
			Integer u = i("user_id");
			if (u == null || u <= 0) throw fail("请先登录");
			return u;
		}
	}

	static class Fail extends RuntimeException {
		final String status;
		final Object data;

		Fail(String status, String msg, Object data) {
			super(msg);
			this.status = status;
			this.data = data;
		}
	}

	static Fail fail(String msg) { return new Fail("0", msg, null); }

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	/** Absolute URL on this server for an image name. */
	static String img(String name) { return "http://" + HOST.get() + "/jd/img/" + name; }

	static double money(double v) { return Math.round(v * 100) / 100.0; }

	/** The paging wrapper {count, current_page, num_pages, results}; 1-based pages. */
	static <T> Map<String, Object> page(List<T> all, int page, int size) {
		int pages = Math.max(1, (all.size() + size - 1) / size), p = Math.max(1, page);
		List<T> part = all.subList(Math.min(all.size(), (p - 1) * size), Math.min(all.size(), p * size));
		return m("count", all.size(), "current_page", p, "num_pages", pages, "results", part);
	}
}
