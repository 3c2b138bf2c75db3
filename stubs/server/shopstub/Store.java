/* The shop stand-in's state, kept in memory per user_id, and the calls that read or change it. */
package shopstub;

import static shopstub.ShopServer.*;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import shopstub.Catalog.CouponT;
import shopstub.Catalog.Product;
import shopstub.Catalog.Shop;

class Store {
	static class User { int id; String mobile, token; Integer def, shop; final Map<Integer, Long> coll = new LinkedHashMap<>(); }
	static class Addr { int id, user, shop; String name, mobile, province, city, cityName, address, doorplateNo, lat, lng; }
	static class Row { int id, user, pid, number; }
	static class Coupon {
		int id, user; CouponT t; long start, end; boolean used;
		int status() { return used ? 2 : System.currentTimeMillis() > end ? 3 : 1; }
	}
	static class Line { int id, pid, qty, back; String name, value; double price; boolean commented; }
	static class Order {
		int id, user, status, shop; String code, pickup, remark, pay, meet, sent, delivery, courier, want; long created;
		double goods, express, discount, price; Addr addr; Coupon coupon; final List<Line> lines = new ArrayList<>();
	}
	static class Back { int id, user, order, type, status; boolean goods; double price; String reason, remark; long created, finished; final Map<Integer, Integer> lines = new LinkedHashMap<>(); }
	static class Cmt { int pid, star; String mobile, content, attr; long buy, time; List<String> urls; }

	final Catalog cat;
	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	final Map<Integer, User> users = new LinkedHashMap<>();
	final Map<Integer, Addr> addrs = new LinkedHashMap<>();
	final Map<Integer, Row> rows = new LinkedHashMap<>();
	final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
	final Map<Integer, Order> orders = new LinkedHashMap<>();
	final Map<Integer, Back> backs = new LinkedHashMap<>();
	final List<Cmt> comments = new ArrayList<>();
	final Random rnd = new Random();
	int seq = 100;

	Store(Catalog cat) { this.cat = cat; }

	void routes(Map<String, Function<Req, Object>> r) {
		// user
		r.put("/user/getSMSValidateCode", q -> {
			String mob = q.s("mobile");
			if (mob == null || !mob.matches("1\\d{10}")) throw fail("请输入正确的手机号");
			// No SMS is sent: the six-digit code is only printed to stdout and kept in codes,
			// where userLogin checks and removes it and ShopServer.smsCode reads it back.
			codes.put(mob, String.format("%06d", rnd.nextInt(1000000)));
			System.out.println("[SMS] to " + mob + ": 验证码 " + codes.get(mob));
			return m();
		});
		r.put("/user/userLogin", q -> {
			String mob = q.s("mobile"), code = q.s("validcode");
			if (mob == null || code == null || !code.equals(codes.get(mob))) throw fail("验证码错误");
			codes.remove(mob);
			User u = users.values().stream().filter(x -> mob.equals(x.mobile)).findFirst()
				.orElseGet(() -> user(users.keySet().stream().mapToInt(i -> i).max().orElse(0) + 1));
			u.mobile = mob;
			u.token = q.s("deviceToken");
			return m("user_id", u.id);
		});
		r.put("/user/updateDeviceToken", q -> { user(q.user()).token = q.s("deviceToken"); return m(); });
		r.put("/user/getUserInfo", q -> { User u = user(q.user()); return m("pic_url", img("user.png"), "id", u.id, "userName", u.mobile == null ? "用户" + u.id : mask(u.mobile), "mobile", u.mobile); });
		r.put("/feedback/addUserFeedBack", q -> {
			int u = q.user();
			String c = q.s("content");
			if (c == null) throw fail("请输入反馈内容");
			System.out.println("[feedback] user " + u + ": " + c);
			return m();
		});
		// addresses
		r.put("/userAddress/addAddress", q -> {
			User u = user(q.user());
			Addr a = fill(new Addr(), q);
			a.id = ++seq;
			a.user = u.id;
			addrs.put(a.id, a);
			u.def = a.id;
			return m("address_id", a.id);
		});
		r.put("/userAddress/updateAddress", q -> { fill(addr(q), q); return m(); });
		r.put("/userAddress/deleteAddress", q -> {
			Addr a = addr(q);
			addrs.remove(a.id);
			User u = user(a.user);
			if (Objects.equals(u.def, a.id)) u.def = addrs.values().stream().filter(x -> x.user == u.id).map(x -> x.id).findFirst().orElse(null);
			return m();
		});
		r.put("/userAddress/updateDefaultUserAddress", q -> {
			User u = user(q.user());
			Addr a = addr(q);
			if (a.user != u.id) throw fail("收货地址不存在");
			u.def = a.id;
			return m();
		});
		r.put("/userAddress/getUserAddress", q -> { int u = q.user(); return m("results", addrs.values().stream().filter(a -> a.user == u).map(this::addressJson).collect(Collectors.toList())); });
		r.put("/userAddress/getDefaultUserAddress", q -> { User u = user(q.user()); return u.def == null ? m() : m("results", addressJson(addrs.get(u.def))); });
		// cart
		r.put("/shopCar/delUserShopCar", q -> { int u = q.user(); rows.values().removeIf(x -> x.user == u); return m(); });
		r.put("/shopCar/batchAddShopCar", q -> {
			int u = q.user();
			for (JsonElement e : json(q, "productData")) {
				JsonObject o = e.getAsJsonObject();
				add(u, cat.prod(o.get("product_id").getAsInt()).id, o.get("number").getAsInt());
			}
			return m();
		});
		r.put("/shopCar/getShopCar", q -> {
			User u = user(q.user());
			if (cat.shop(q.i("shop_id")) != null) u.shop = q.i("shop_id");
			Shop s = shopOf(u);
			return m("results", rows.values().stream().filter(x -> x.user == u.id).map(x -> cartRowJson(x, s)).collect(Collectors.toList()));
		});
		r.put("/shopCar/delShopCar", q -> { int u = q.user(); List<Integer> ids = ids(q.s("ids")); rows.values().removeIf(x -> x.user == u && ids.contains(x.id)); return m(); });
		r.put("/shopCar/batchUpdateShopCar", q -> {
			User u = user(q.user());
			List<Row> rs = new ArrayList<>();
			for (JsonElement e : json(q, "productData")) {
				JsonObject o = e.getAsJsonObject();
				Row x = o.has("shopCar_id") ? rows.get(o.get("shopCar_id").getAsInt()) : null;
				if (x == null || x.user != u.id) {
					if (!o.has("product")) throw fail("购物车商品已失效");
					x = add(u.id, cat.prod(o.getAsJsonObject("product").get("id").getAsInt()).id, 0);
				}
				x.number = o.get("number").getAsInt();
				if (x.number <= 0) rows.remove(x.id); else rs.add(x);
			}
			double amount = amount(rs);
			return m("results", amount < cat.d.delivery.free_over && !addons(u, shopOf(u), amount).isEmpty(), "shopcar_meet_price", meet(amount), "discountVolume", best(u.id, amount));
		});
		r.put("/shopCar/getAllAddProduct", q -> {
			User u = user(q.user());
			String p = q.s("price", "0");
			double amount = p.matches("[0-3]") ? new double[] { 0, 200, 250, 300 }[p.charAt(0) - '0'] : q.d("price") == null ? 0 : q.d("price");
			Shop s = cat.shop(q.i("shop_id")) != null ? cat.shop(q.i("shop_id")) : shopOf(u);
			return m("results", addons(u, s, amount).stream().map(x -> cat.product(x, s, u.id)).collect(Collectors.toList()));
		});
		r.put("/shopCar/addOrUpdateShopCar", q -> {
			User u = user(q.user());
			Product p = cat.prod(q.i("product_id"));
			int n = q.i("number", 1);
			Row x = rows.values().stream().filter(y -> y.user == u.id && y.pid == p.id).findFirst().orElse(null);
			if (x == null && n <= 0) throw fail("购物车中没有该商品");
			if (x == null) x = add(u.id, p.id, n);
			else x.number = n == 0 ? 0 : x.number + n;
			if (x.number <= 0) rows.remove(x.id);
			return cartRowJson(x, shopOf(u));
		});
		r.put("/shopCar/againAddShopCar", q -> {
			int u = q.user();
			for (Line l : order(q, u).lines) add(u, l.pid, l.qty);
			return m();
		});
		r.put("/order/checkProductIsExist", q -> {
			Addr a = addrs.get(q.i("address_id"));
			if (a == null) throw new Fail("-3", "收货地址不存在", null);
			List<Row> rs = rows(q.s("shopCarIds"), a.user);
			Shop s = cat.shop(a.shop);
			List<Object> res = new ArrayList<>();
			List<Row> ok = new ArrayList<>();
			for (Row x : rs) {
				boolean fine = why(x, s, a.user) == null;
				if (fine) ok.add(x);
				res.add(m("shopCar_id", x.id, "product_id", x.pid, "number", x.number, "status", fine ? 1 : 0));
			}
			double amount = amount(ok);
			Map<String, Object> data = m("results", res, "shopcar_meet_price", meet(amount), "discountVolume", best(a.user, amount));
			if (ok.size() < rs.size()) {
				// 1038 lists only the rows the shop can't deliver: the client greys them, and when all are listed it disables paying
				data.put("results", res.stream().filter(o -> ((Map<?, ?>) o).get("status").equals(0)).collect(Collectors.toList()));
				throw new Fail("1038", "部分商品在当前地址无法配送", data);
			}
			return data;
		});
		// coupons
		r.put("/discountVolume/getUserDiscountVolume", q -> {
			User u = user(q.user());
			int type = q.i("type", 0);
			return m("results", coupons.values().stream().filter(c -> c.user == u.id && (c.t.type == 0 || c.t.type == type))
				.sorted(Comparator.comparing(Coupon::status)).map(this::couponJson).collect(Collectors.toList()));
		});
		// orders
		r.put("/order/createOrder", this::createOrder);
		r.put("/order/updateOrder", q -> {
			Order o = order(q, null);
			int t = q.need("tradeStatus");
			if (t == 4 && o.status == 3) o.status = 4;
			else if (t == 7 && o.status == 1) {
				o.status = 7;
				restock(o);
				if (o.coupon != null) o.coupon.used = false;
			} else throw fail("订单当前状态不能进行此操作");
			return m("status", o.status);
		});
		r.put("/order/getUserOrder", q -> {
			int u = q.user(), s = q.i("status", 0);
			return page(orders.values().stream().filter(o -> o.user == u && (s == 0 ? o.status != 6 : o.status == s)).sorted(Comparator.comparing((Order o) -> -o.created).thenComparing(o -> -o.id))
				.map(this::orderRowJson).collect(Collectors.toList()), q.i("page", 1), 10);
		});
		r.put("/order/getOrderDetail", q -> m("results", detail(order(q, q.i("user_id")))));
		r.put("/remind/addRemind", q -> {
			Order o = order(q, q.user());
			if (o.status != 2) throw fail("该订单无需催单");
			System.out.println("[remind] order " + o.code + " at shop " + cat.shop(o.shop).name);
			return m();
		});
		r.put("/order/getUserOrderNumber", q -> {
			int u = q.user();
			Map<String, Object> n = m();
			for (int i = 1; i <= 4; i++) { int s = i; n.put("number" + i, orders.values().stream().filter(o -> o.user == u && o.status == s).count()); }
			return m("results", n);
		});
		r.put("/pay/weixinUnifiedOrder", q -> {
			Order o = order(q, null);
			if (o.status != 1) throw fail("该订单无需支付");
			// Unlike a real WeChat Pay unified order, nothing is sent to WeChat: the appid and
			// partnerid are fixed and the prepayid is made up locally. Only the signing follows
			// WeChat Pay's rule: keys sorted by the TreeMap, joined as key=value with &, the key
			// appended, then MD5 upper-cased.
			Map<String, Object> w = new TreeMap<>(m("appid", "WX_APP_ID_PLACEHOLDER", "noncestr", Long.toHexString(rnd.nextLong()), "package", "Sign=WXPay", "partnerid", "1900000109",
				"prepayid", "wx" + System.currentTimeMillis() + o.id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
			w.put("sign", md5(w.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&")) + "&key=shopstubkey").toUpperCase());
			return w;
		});
		r.put("/admin/advance", q -> {
			long now = System.currentTimeMillis();
			if (q.i("back_id") != null) {
				Back b = backs.get(q.i("back_id"));
				if (b == null) throw fail("退款单不存在");
				if (b.status >= 3) throw fail("退款单已完成");
				if (++b.status == 3) b.finished = now;
				System.out.println("[shop] back order " + b.id + " -> " + b.status);
				return m("status", b.status);
			}
			Order o = order(q, null);
			if (o.status != 2) throw fail("只有待发货的订单可以发货");
			o.status = 3;
			o.meet = o.sent = String.valueOf(now);
			o.delivery = o.want != null && o.want.matches("\\d+") ? o.want : o.sent;
			o.courier = cat.shop(o.shop).phone;
			System.out.println("[shop] order " + o.code + " shipped");
			return m("status", o.status);
		});
		// refunds and returns
		r.put("/backOrder/addBackOrder", q -> {
			Order o = order(q, null);
			if (o.status != 2 || "货到付款".equals(o.pay)) throw fail("该订单不能申请退款");
			Back b = back(o, q, o.price);
			for (Line l : o.lines) { b.lines.put(l.id, l.qty - l.back); l.back = l.qty; }
			o.status = 6;
			restock(o);
			return m("back_id", b.id);
		});
		r.put("/backOrder/getBackGoodsApply", q -> {
			Order o = returnable(q, null);
			return m("results", o.lines.stream().filter(l -> l.qty > l.back).map(l -> m("detail_id", l.id, "number", l.qty - l.back, "pic_url", img("p" + l.pid + ".png"))).collect(Collectors.toList()));
		});
		r.put("/backOrder/calculationBackPrice", q -> { Order o = returnable(q, null); return m("back_price", backPrice(o, picked(q, o))); });
		r.put("/backOrder/addBackGoods", q -> {
			Order o = returnable(q, q.user());
			Map<Line, Integer> sel = picked(q, o);
			if (sel.isEmpty()) throw fail("请选择要退的商品");
			Back b = back(o, q, backPrice(o, sel));
			b.goods = true;
			sel.forEach((l, n) -> { b.lines.put(l.id, n); l.back += n; });
			return m("back_id", b.id);
		});
		r.put("/backOrder/getALLBackOrder", q -> {
			int u = q.user();
			return page(backs.values().stream().filter(b -> b.user == u).sorted(Comparator.comparing((Back b) -> -b.id)).map(b -> m("id", b.id, "back_price", b.price, "create_time", b.created,
				"number", (double) b.lines.values().stream().mapToInt(i -> i).sum(), "pic_url", b.lines.keySet().stream().map(i -> img("p" + line(b, i).pid + ".png")).collect(Collectors.toList()),
				"type", b.type, "status", b.status)).collect(Collectors.toList()), q.i("page", 1), 10);
		});
		r.put("/backOrder/getBackOrderDetail", q -> {
			Back b = backs.get(q.i("back_id"));
			if (b == null) throw fail("退款单不存在");
			Order o = orders.get(b.order);
			return m("results", m("orderCode", o.code, "order_create_time", String.valueOf(o.created), "payment_info", o.pay, "express_price", o.express, "price", o.price,
				"allProduct_price", o.goods, "discount_price", o.discount, "status", b.status, "back_price", b.price, "back_reason", b.reason, "back_create_time", String.valueOf(b.created),
				"remark", b.remark, "finish_time", b.status == 3 ? String.valueOf(b.finished) : null, "return_price", b.status == 3 ? b.price : 0.0,
				"productList", b.lines.entrySet().stream().map(e -> lineJson(o, line(b, e.getKey()), e.getValue())).collect(Collectors.toList())));
		});
		// comments
		r.put("/comment/getNoCommentProducts", q -> { Order o = order(q, null); return m("results", o.lines.stream().map(l -> reviewItemJson(o, l)).collect(Collectors.toList())); });
		r.put("/comment/getAllNoCommentProducts", q -> {
			Integer u = q.i("user_id");
			return page(orders.values().stream().filter(o -> Objects.equals(o.user, u) && (o.status == 4 || o.status == 5))
				.flatMap(o -> o.lines.stream().filter(l -> !l.commented).map(l -> reviewItemJson(o, l))).collect(Collectors.toList()), 1, 9999);
		});
		r.put("/comment/addProductComment", q -> {
			int u = q.user();
			Order o = order(q, u);
			if (o.status != 4 && o.status != 5) throw fail("确认收货后才能评价");
			Integer pid = q.i("product_id");
			Line l = o.lines.stream().filter(x -> Objects.equals(x.pid, pid) && !x.commented).findFirst().orElseThrow(() -> fail("该商品无需评价"));
			Cmt c = new Cmt();
			c.pid = l.pid;
			c.star = Math.max(1, Math.min(5, q.i("star", 5)));
			c.content = q.s("content", "");
			c.mobile = q.s("isAnonymous", "0").matches("(?i)1|y|yes|true") ? "匿名用户" : mask(user(u).mobile == null ? "00000000000" : user(u).mobile);
			c.attr = l.value;
			c.buy = o.created;
			c.time = System.currentTimeMillis();
			c.urls = new ArrayList<>();
			for (byte[] f : q.files) { String n = "u" + (++seq) + ".png"; uploads.put(n, f); c.urls.add(n); }
			comments.add(0, c);
			l.commented = true;
			if (o.status == 4 && o.lines.stream().allMatch(x -> x.commented)) o.status = 5;
			return m();
		});
		r.put("/comment/getProductComment", q -> {
			int pid = q.i("product_id", 0), t = q.i("type", 5);
			return page(comments.stream().filter(c -> c.pid == pid && tab(c, t)).map(c -> m("mobile", c.mobile, "buy_time", c.buy, "user_url", img("user.png"), "star", c.star, "content", c.content,
				"comment_Time", c.time, "product_Attr", c.attr, "url", c.urls.stream().map(ShopServer::img).collect(Collectors.toList()))).collect(Collectors.toList()), q.i("page", 1), 10);
		});
		r.put("/comment/getCommentNumber", q -> {
			int pid = q.i("product_id", 0);
			int[] tabs = { 5, 1, 2, 3, 4 };
			Map<String, Object> n = m();
			for (int i = 0; i < 5; i++) { int t = tabs[i]; n.put("number" + (i + 1), comments.stream().filter(c -> c.pid == pid && tab(c, t)).count()); }
			return m("results", n);
		});
		// collection
		r.put("/userCollection/getUserCollection", q -> {
			User u = user(q.user());
			Shop s = shopOf(u);
			return page(u.coll.entrySet().stream().map(e -> { Product p = cat.prod(e.getKey());
				return m("id", p.id, "user_id", u.id, "product_id", p.id, "pic_url", img("p" + p.id + ".png"), "name", p.name, "original_price", p.original_price, "price", p.price,
					"limit_number", cat.limit(p, s, u.id), "create_time", e.getValue(), "type", q.i("type", 0)); }).collect(Collectors.toList()), 1, 9999);
		});
		r.put("/userCollection/addCollection", q -> {
			User u = user(q.user());
			int pid = cat.prod(q.i("product_id")).id;
			if (u.coll.remove(pid) == null) u.coll.put(pid, System.currentTimeMillis());
			return m("isCollect", u.coll.containsKey(pid));
		});
	}

	Object createOrder(Req q) {
		User u = user(q.user());
		Addr a = addrs.get(q.i("address_id"));
		if (a == null || a.user != u.id) throw fail("请选择收货地址");
		List<Row> rs = rows(q.s("shopCarIds"), u.id);
		if (rs.isEmpty()) throw fail("请选择商品");
		Shop s = cat.shop(a.shop);
		for (Row x : rs) { String why = why(x, s, u.id); if (why != null) throw fail(cat.prod(x.pid).name + why); }
		boolean cod = "4".equals(q.s("type"));
		Order o = new Order();
		for (Row x : rs) {
			Product p = cat.prod(x.pid);
			Line l = new Line();
			l.id = ++seq;
			l.pid = p.id;
			l.qty = x.number;
			l.name = p.name;
			l.value = p.value;
			l.price = p.price;
			o.lines.add(l);
		}
		o.goods = amount(rs);
		o.express = cat.fee(o.goods);
		Integer did = q.i("discount_id");
		Coupon c = cod || did == null || did == 0 ? null : coupons.get(did);
		if (c == null && !cod && did != null && did != 0 || c != null && (c.user != u.id || c.status() != 1 || c.t.meet_price > o.goods)) throw fail("优惠券不可用");
		o.discount = c == null ? 0 : c.t.price;
		o.price = money(Math.max(0, o.goods + o.express - o.discount));
		for (Row x : rs) { cat.take(cat.prod(x.pid), s, x.number); rows.remove(x.id); }
		if (c != null) c.used = true;
		o.coupon = c;
		o.id = ++seq;
		o.user = u.id;
		o.shop = s.id;
		o.addr = GSON.fromJson(GSON.toJson(a), Addr.class);
		o.status = cod ? 2 : 1;
		o.pay = cod ? "货到付款" : "在线支付";
		o.created = System.currentTimeMillis();
		o.code = "JD" + new SimpleDateFormat("yyyyMMdd").format(new Date(o.created)) + o.id;
		o.pickup = String.format("%04d", rnd.nextInt(10000));
		o.remark = q.s("remark", "");
		o.want = q.s("startSendTime");
		orders.put(o.id, o);
		return m("order_id", o.id, "out_trade_no", o.code, "orderCode", o.code, "create_time", o.created, "price", o.price, "address", addressJson(o.addr), "remark", o.remark);
	}

	/** The payment provider's notify call: marks the order with this out_trade_no paid (1 -> 2). */
	String aliNotify(Req q) {
		Order o = orders.values().stream().filter(x -> x.code.equals(q.s("out_trade_no"))).findFirst().orElse(null);
		if (o == null) return "fail";
		// Unlike Alipay's real notify, which is signed, no signature or amount is checked here. A
		// missing trade_status counts as TRADE_SUCCESS, and any other status still answers
		// "success" but leaves the order unpaid.
		if (o.status == 1 && q.s("trade_status", "TRADE_SUCCESS").matches("TRADE_SUCCESS|TRADE_FINISHED")) {
			o.status = 2;
			o.pay = "支付宝支付";
			System.out.println("[pay] order " + o.code + " paid");
		}
		return "success";
	}

	User user(int id) {
		return users.computeIfAbsent(id, k -> {
			User u = new User();
			u.id = k;
			long now = System.currentTimeMillis();
			for (CouponT t : cat.d.coupons) {
				Coupon c = new Coupon();
				c.id = ++seq;
				c.user = k;
				c.t = t;
				c.start = now - Math.max(1, -t.days + 1) * 86400000L;
				c.end = now + t.days * 86400000L;
				coupons.put(c.id, c);
			}
			return u;
		});
	}

	Shop shopOf(User u) { Shop s = cat.shop(u.shop); return s != null ? s : cat.d.shops.get(0); }

	Addr addr(Req q) {
		Addr a = addrs.get(q.i("address_id"));
		if (a == null) throw fail("收货地址不存在");
		return a;
	}

	Addr fill(Addr a, Req q) {
		if (q.s("name") == null || q.s("mobile") == null) throw fail("请填写收货人和手机号");
		a.name = q.s("name");
		a.mobile = q.s("mobile");
		a.province = q.s("province", "");
		a.city = q.s("city", "");
		a.cityName = q.s("cityName", "");
		a.address = q.s("address", "");
		a.doorplateNo = q.s("doorplateNo", "");
		a.lat = q.s("lat", "");
		a.lng = q.s("lng", "");
		Shop s = cat.shop(q.i("shop_id"));
		a.shop = (s != null ? s : cat.nearest(dbl(a.lat), dbl(a.lng))).id;
		return a;
	}

	Map<String, Object> addressJson(Addr a) {
		return m("id", a.id, "name", a.name, "mobile", a.mobile, "province", a.province, "city", a.city, "cityName", a.cityName, "address", a.address, "doorplateNo", a.doorplateNo,
			"lat", a.lat, "lng", a.lng, "shopVO", cat.shopVO(cat.shop(a.shop), dbl(a.lat), dbl(a.lng)));
	}

	static Double dbl(String s) {
		try { return Double.valueOf(s); } catch (Exception e) { return null; }
	}

	static String mask(String mob) { return mob.length() < 11 ? mob : mob.substring(0, 3) + "****" + mob.substring(7); }

	static List<Integer> ids(String s) {
		List<Integer> l = new ArrayList<>();
		for (String x : String.valueOf(s).split(",")) if (x.trim().matches("\\d+")) l.add(Integer.valueOf(x.trim()));
		return l;
	}

	static com.google.gson.JsonArray json(Req q, String k) {
		try { return JsonParser.parseString(q.s(k, "[]")).getAsJsonArray(); } catch (Exception e) { throw fail("数据格式有误: " + k); }
	}

	/** The user's cart rows with these ids; fails when one is gone. */
	List<Row> rows(String ids, int user) {
		List<Row> rs = new ArrayList<>();
		for (int id : ids(ids)) {
			Row x = rows.get(id);
			if (x == null || x.user != user) throw new Fail("-6", "购物车商品已失效，请返回购物车刷新", null);
			rs.add(x);
		}
		return rs;
	}

	Row add(int user, int pid, int n) {
		Row x = rows.values().stream().filter(y -> y.user == user && y.pid == pid).findFirst().orElse(null);
		if (x == null) {
			x = new Row();
			x.id = ++seq;
			x.user = user;
			x.pid = pid;
			rows.put(x.id, x);
		}
		x.number += n;
		return x;
	}

	Map<String, Object> cartRowJson(Row x, Shop s) {
		Product p = cat.prod(x.pid);
		Map<String, Object> pj = cat.product(p, s, x.user);
		return m("shopCar_id", x.id, "type", p.type, "number", x.number, "limit_number", pj.get("limit_number"), "stock", pj.get("stock"), "product", pj);
	}

	/** Why this row can't be bought at this shop, or null. */
	String why(Row x, Shop s, int user) {
		Product p = cat.prod(x.pid);
		int stock = cat.stock(p, s), lim = cat.limit(p, s, user);
		return stock < 0 ? " 当前门店不销售" : stock < x.number ? " 库存不足" : lim == 0 ? " 已抢空" : lim < x.number ? " 超出限购数量" : null;
	}

	double amount(List<Row> rs) { return money(rs.stream().mapToDouble(x -> cat.prod(x.pid).price * x.number).sum()); }

	static List<Object> meet(double amount) { return List.of(m("type", 1, "shopCar_meet_price", amount)); }

	/** Add-on products the cart amount unlocks that the shop has and the cart lacks. */
	List<Product> addons(User u, Shop s, double amount) {
		return cat.d.products.stream().filter(p -> p.addon != null && p.addon <= amount && cat.stock(p, s) > 0 && cat.limit(p, s, u.id) > 0
			&& rows.values().stream().noneMatch(x -> x.user == u.id && x.pid == p.id)).collect(Collectors.toList());
	}

	Map<String, Object> couponJson(Coupon c) {
		return m("id", c.id, "name", c.t.name, "price", c.t.price, "meet_price", c.t.meet_price, "start_time", c.start, "end_time", c.end, "explains", c.t.explains, "user_id", c.user, "status", c.status());
	}

	/** The biggest usable coupon for this cart amount, or null. */
	Map<String, Object> best(int user, double amount) {
		return coupons.values().stream().filter(c -> c.user == user && c.status() == 1 && c.t.meet_price <= amount && (c.t.type == 0 || c.t.type == 2))
			.max(Comparator.comparing(c -> c.t.price)).map(this::couponJson).orElse(null);
	}

	/** Quantity of a product the user has bought in orders that still stand. */
	int bought(int user, int pid) {
		return orders.values().stream().filter(o -> o.user == user && o.status != 6 && o.status != 7).flatMap(o -> o.lines.stream()).filter(l -> l.pid == pid).mapToInt(l -> l.qty).sum();
	}

	void restock(Order o) { for (Line l : o.lines) cat.take(cat.prod(l.pid), cat.shop(o.shop), -l.qty); }

	Order order(Req q, Integer user) {
		Order o = orders.get(q.i("order_id"));
		if (o == null || user != null && user > 0 && o.user != user) throw fail("订单不存在");
		return o;
	}

	Order returnable(Req q, Integer user) {
		Order o = order(q, user);
		if (o.status != 4 && o.status != 5) throw fail("确认收货后才能申请退货");
		return o;
	}

	Line line(Back b, int id) { return orders.get(b.order).lines.stream().filter(l -> l.id == id).findFirst().get(); }

	Back back(Order o, Req q, double price) {
		Back b = new Back();
		b.id = ++seq;
		b.user = o.user;
		b.order = o.id;
		b.type = q.i("type", 1);
		b.status = 1;
		b.price = price;
		b.reason = q.s("back_reason", "");
		b.remark = q.s("remark", "");
		b.created = System.currentTimeMillis();
		backs.put(b.id, b);
		return b;
	}

	/** The lines and numbers chosen in detailData [{detail_id, number}]. */
	Map<Line, Integer> picked(Req q, Order o) {
		Map<Line, Integer> sel = new LinkedHashMap<>();
		for (JsonElement e : json(q, "detailData")) {
			int id = e.getAsJsonObject().get("detail_id").getAsInt(), n = e.getAsJsonObject().get("number").getAsInt();
			Line l = o.lines.stream().filter(x -> x.id == id).findFirst().orElseThrow(() -> fail("订单中没有该商品"));
			if (n <= 0 || n + sel.getOrDefault(l, 0) > l.qty - l.back) throw fail("退货数量有误");
			sel.merge(l, n, Integer::sum);
		}
		return sel;
	}

	/** Goods value of the chosen lines less their share of the coupon. */
	static double backPrice(Order o, Map<Line, Integer> sel) {
		double sub = sel.entrySet().stream().mapToDouble(e -> e.getKey().price * e.getValue()).sum();
		return money(sub - (o.goods > 0 ? sub * o.discount / o.goods : 0));
	}

	Map<String, Object> orderRowJson(Order o) {
		Back b = backs.values().stream().filter(x -> x.order == o.id).reduce((x, y) -> y).orElse(null);
		List<String> pics = o.lines.stream().map(l -> img("p" + l.pid + ".png")).collect(Collectors.toList());
		return m("id", o.id, "orderCode", o.code, "status", o.status, "price", o.price, "create_time", o.created, "type", 2, "product_url", pics, "pic_url", pics,
			"isComment", o.lines.stream().allMatch(l -> l.commented) ? 1 : 0, "back_price", b == null ? 0.0 : b.price, "number", (double) o.lines.stream().mapToInt(l -> l.qty).sum(),
			"back_status", b == null ? 0 : b.status, "back_id", b == null ? 0 : b.id);
	}

	Map<String, Object> detail(Order o) {
		List<Back> bs = backs.values().stream().filter(x -> x.order == o.id).collect(Collectors.toList());
		Addr a = o.addr;
		return m("order_id", o.id, "orderCode", o.code, "status", o.status, "price", o.price, "allProduct_price", o.goods, "express_price", o.express, "discount_price", o.discount,
			"back_price", bs.stream().mapToDouble(b -> b.price).sum(), "return_price", bs.stream().filter(b -> b.status == 3).mapToDouble(b -> b.price).sum(), "remark", o.remark,
			"shop_name", cat.shop(o.shop).name, "meet_time", o.meet, "delivery_time", o.delivery, "sendTime", o.sent, "code", o.pickup, "type", 2, "name", a.name, "mobile", a.mobile,
			"address", a.city + a.cityName + a.address + a.doorplateNo, "payment_info", o.pay, "courier_phone", o.courier, "create_time", o.created,
			"productList", o.lines.stream().map(l -> lineJson(o, l, l.qty)).collect(Collectors.toList()));
	}

	Map<String, Object> lineJson(Order o, Line l, int qty) {
		Product p = cat.prod(l.pid);
		return m("id", l.pid, "name", l.name, "pic_url", img("p" + l.pid + ".png"), "price", l.price, "qty", qty, "origina_qty", l.qty, "back_qty", l.back, "value", l.value,
			"activityTypeName", p.activityTypeName, "activityType", p.activityType, "type", p.type, "limit_number", cat.limit(p, cat.shop(o.shop), o.user));
	}

	Map<String, Object> reviewItemJson(Order o, Line l) {
		Product p = cat.prod(l.pid);
		return m("isComment", l.commented ? 1 : 0, "order_id", o.id, "productVO", m("id", p.id, "name", l.name, "description", p.description, "value", l.value, "price", l.price,
			"original_price", p.original_price, "pic_url", img("p" + p.id + ".png"), "sellcount", p.sellcount, "isPriority", p.isPriority));
	}

	/** Comment tabs: 5 all, 1 good, 2 medium, 3 bad, 4 with pictures. */
	static boolean tab(Cmt c, int t) {
		return switch (t) { case 1 -> c.star >= 4; case 2 -> c.star == 3; case 3 -> c.star <= 2; case 4 -> !c.urls.isEmpty(); default -> true; };
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) { throw new IllegalStateException(e); }
	}
}
