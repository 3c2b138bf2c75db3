/* The shop stand-in's catalogue (read from shop-data.json) and its read-only calls. */
package shopstub;

import static shopstub.ShopServer.*;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

class Catalog {
	static class Data {
		List<String> cities, hot;
		List<Shop> shops;
		List<Kind> sendTypes, indexTypes;
		List<Product> products;
		List<Activity> activities;
		List<Banner> banners;
		List<Ad> ads;
		Version version;
		List<CouponT> coupons;
		Delivery delivery;
		List<Museum> museums;
		int presaleDays;
	}

	static class Shop { int id, range, level; String name, address, time, activity, phone; double lat, lng; }
	static class Kind { int id; String name; }
	static class Product {
		int id, sellcount, activityType, type = 2, index, send, classify, presale;
		String name, value, description, isPriority = "N", activityTypeName = "";
		double price;
		Double original_price, addon;
		Integer limit;
		int[] stock;
	}
	static class Activity { int id, style; List<Area> areas; }
	static class Area { int id, show_number; int[] products; }
	static class Banner { int id, type; String name, url; }
	static class Ad { int from, to; }
	static class Version { int id; String version, update_install; }
	static class CouponT { int type, days; String name, explains; double price, meet_price; }
	static class Delivery { double fee, free_over; }
	static class Museum { int id; String name; List<Group> groups; }
	static class Group { String name; List<Kind> list; }

	final Data d;
	final long started = System.currentTimeMillis();
	Store st;

	Catalog(Data d) { this.d = d; }

	void routes(Map<String, Function<Req, Object>> r) {
		r.put("/product/getIndex", this::index);
		r.put("/product/getActivity", this::activity);
		r.put("/product/getProductList", q -> { Map<String, Object> m = page(list(q, p -> p.index == q.i("top_id", 0)), 1, 9999); m.put("pic_url", img("t" + q.i("top_id", 0) + "_banner.png")); return m; });
		r.put("/sProduct/getSendType", q -> m("results", d.sendTypes));
		r.put("/sProduct/getSendTypeProduct", q -> page(list(q, p -> p.send == q.i("id", 0)), 1, 9999));
		r.put("/product/searchProduct", q -> { String k = q.s("name", "\u0000").toLowerCase(); return page(list(q, p -> (p.name + p.description).toLowerCase().contains(k)), 1, 9999); });
		r.put("/product/getHotSearch", q -> m("results", d.hot));
		r.put("/product/getProductDetail", q -> m("results", product(q, prod(q.i("product_id")))));
		r.put("/product/getProductImgDetail", q -> { int id = prod(q.i("product_id")).id; return m("results", List.of(img("p" + id + "_d1.png"), img("p" + id + "_d2.png"))); });
		r.put("/cost/getDeliveryCost", q -> { Double p = q.d("price"); if (p == null) throw fail("价格有误"); return m("results", fee(p)); });
		r.put("/product/getSellMostProduct", q -> page(list(q, p -> p.presale == 0).stream().sorted(Comparator.comparing(m -> -(int) m.get("sellcount"))).collect(Collectors.toList()), q.i("page", 1), 20));
		r.put("/presale/getPresaleIndex", q -> m("limitTimePresale", list(q, p -> p.presale == 1), "limitNumberPresale", list(q, p -> p.presale == 2), "distanceTime", presaleEnd() / 1000));
		r.put("/presale/getPresaleLimitTime", q -> page(list(q, p -> p.presale == 1), q.i("page", 1), 20));
		r.put("/presale/getPresaleLimitNumber", q -> page(list(q, p -> p.presale == 2), q.i("page", 1), 20));
		r.put("/product/getProductAttr", q -> { Product p = prod(q.i("id")); Shop s = shop(q);
			return m("results", m("product_id", p.id, "name", p.name, "original_price", p.original_price, "price", p.price, "pic_url", img("p" + p.id + ".png"), "stock", Math.max(0, stock(p, s)), "attr_id", p.id, "type", p.type, "number", 1,
				"attrList", List.of(m("name", "规格", "attrValueList", List.of(m("name", p.value)))))); });
		r.put("/product/getAllCharacteristicMuseum", q -> m("results", d.museums.stream().map(x -> m("id", x.id, "name", x.name)).collect(Collectors.toList())));
		r.put("/product/getAllClassify", q -> m("results", d.museums.stream().filter(x -> x.id == q.i("id", 0)).flatMap(x -> x.groups.stream())
			.map(g -> m("name", g.name, "list", g.list.stream().map(k -> m("id", k.id, "name", k.name, "icon_url", img("c" + k.id + ".png"))).collect(Collectors.toList()))).collect(Collectors.toList())));
		r.put("/product/getClassifyProduct", q -> page(list(q, p -> p.classify == q.i("id", 0)), q.i("page", 1), 20));
		r.put("/sProduct/getDistanceShop", this::distanceShop);
		r.put("/city/getCity", q -> m("results", d.cities.stream().map(c -> m("name", c)).collect(Collectors.toList())));
		r.put("/appVersion/getNewestAppVersion", q -> m("results", m("id", d.version.id, "type", q.s("type", "userO"), "version", d.version.version, "is_newest", "y",
			"download_url", "http://" + HOST.get() + "/jd/html/more/about.html", "update_install", d.version.update_install)));
		r.put("/sProduct/getStartAdvert", q -> { List<Object> l = new ArrayList<>(); long day0 = started - started % 86400000L;
			for (int i = 0; i < d.ads.size(); i++) l.add(m("url", img("ad" + (i + 1) + ".png"), "start_time", String.valueOf(day0 + d.ads.get(i).from * 86400000L), "end_time", String.valueOf(day0 + d.ads.get(i).to * 86400000L)));
			return m("results", l); });
	}

	Object index(Req q) {
		if (q.s("address") == null) throw fail("定位地址无法解析");
		return m("indexType", d.indexTypes.stream().map(t -> m("id", t.id, "name", t.name, "pic_url", img("t" + t.id + ".png"), "iconUrl", img("t" + t.id + ".png"), "type", t.id)).collect(Collectors.toList()),
			"indexImg", d.banners.stream().map(b -> m("id", b.id, "type", b.type, "name", b.name, "pic_url", img("b" + b.type + "_" + b.id + ".png"),
				"url", b.url == null ? "" : "http://" + HOST.get() + b.url, "limit_num", "")).collect(Collectors.toList()),
			"sellMostList", list(q, p -> p.presale == 0).stream().sorted(Comparator.comparing(m -> -(int) m.get("sellcount"))).limit(6).collect(Collectors.toList()),
			"activityList", d.activities.stream().map(a -> m("activity_id", a.id, "pic_url", img("a" + a.id + ".png"))).collect(Collectors.toList()));
	}

	Object activity(Req q) {
		Activity a = d.activities.stream().filter(x -> x.id == q.i("activity_id", 0)).findFirst().orElseThrow(() -> fail("活动不存在"));
		Shop s = shop(q);
		return m("results", m("style", a.style, "top_pic_url", img("a" + a.id + "_top.png"), "spec_pic_url", img("a" + a.id + "_spec.png"),
			"areaVO", a.areas.stream().map(ar -> m("id", ar.id, "picture_url", img("area" + ar.id + ".png"), "show_number", ar.show_number,
				"productVO", Arrays.stream(ar.products).mapToObj(this::prod).filter(p -> stock(p, s) >= 0).map(p -> product(q, p)).collect(Collectors.toList()))).collect(Collectors.toList())));
	}

	Object distanceShop(Req q) {
		Double lat = q.d("lat"), lng = q.d("lng");
		if (lat == null || lng == null) throw fail("定位失败");
		List<Object> l = d.shops.stream().filter(s -> dist(s, lat, lng) <= s.range).sorted(Comparator.comparing(s -> dist(s, lat, lng)))
			.map(s -> shopVO(s, lat, lng)).collect(Collectors.toList());
		return l.isEmpty() ? m() : m("results", l);
	}

	Map<String, Object> shopVO(Shop s, Double lat, Double lng) {
		return m("shop_id", s.id, "shop_name", s.name, "distance", String.valueOf(lat == null || lng == null ? 0 : dist(s, lat, lng)), "address", s.address,
			"activity_name", s.activity, "comment_Level", s.level, "distribution_time", s.time);
	}

	/** Whole metres between a shop and lat/lng. */
	static int dist(Shop s, double lat, double lng) {
		double r = Math.PI / 180, a = Math.pow(Math.sin((lat - s.lat) * r / 2), 2) + Math.cos(lat * r) * Math.cos(s.lat * r) * Math.pow(Math.sin((lng - s.lng) * r / 2), 2);
		return (int) Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
	}

	Shop nearest(Double lat, Double lng) {
		return lat == null || lng == null ? d.shops.get(0) : d.shops.stream().min(Comparator.comparing(s -> dist(s, lat, lng))).get();
	}

	Shop shop(Integer id) { return id == null ? null : d.shops.stream().filter(s -> s.id == id).findFirst().orElse(null); }

	/** The request's shop context; the first shop when shop_id is absent. */
	Shop shop(Req q) { Shop s = shop(q.i("shop_id")); return s != null ? s : d.shops.get(0); }

	Product prod(Integer id) { return d.products.stream().filter(p -> id != null && p.id == id).findFirst().orElseThrow(() -> fail("商品不存在")); }

	/** Stock of a product at a shop; -1 when the shop does not carry it. */
	int stock(Product p, Shop s) { int i = d.shops.indexOf(s); return i >= 0 && i < p.stock.length ? p.stock[i] : -1; }

	/** How many more the user may buy: 0 sold out, -10001 limit used up, -10002 not carried here, 99 no limit. */
	int limit(Product p, Shop s, Integer user) {
		if (stock(p, s) < 0) return -10002;
		if (p.limit == null) return 99;
		if (p.limit == 0 || user == null || user <= 0) return p.limit;
		int left = p.limit - st.bought(user, p.id);
		return left > 0 ? left : -10001;
	}

	/** Takes n of a product from a shop's stock (negative n puts them back) and counts them as sold. */
	void take(Product p, Shop s, int n) {
		p.stock[d.shops.indexOf(s)] -= n;
		p.sellcount += n;
	}

	long presaleEnd() { return started + d.presaleDays * 86400000L; }

	Map<String, Object> product(Req q, Product p) { return product(p, shop(q), q.i("user_id")); }

	Map<String, Object> product(Product p, Shop s, Integer user) {
		int stock = Math.max(0, stock(p, s));
		return m("id", p.id, "name", p.name, "price", p.price, "original_price", p.original_price, "pic_url", img("p" + p.id + ".png"), "sellcount", p.sellcount,
			"limit_number", limit(p, s, user), "stock", stock, "surpluscount", stock, "description", p.description, "value", p.value, "isPriority", p.isPriority,
			"activityType", p.activityType, "activityTypeName", p.activityTypeName, "type", p.type, "isattr", "N",
			"sendTime", p.presale > 0 ? String.valueOf(presaleEnd() + 2 * 86400000L) : null, "endDate", p.presale > 0 ? String.valueOf(presaleEnd()) : null,
			"topImg", List.of(img("p" + p.id + "_1.png"), img("p" + p.id + "_2.png")), "urls", List.of(img("p" + p.id + "_d1.png")));
	}

	/** Products the request's shop carries that match, as product JSON. */
	List<Map<String, Object>> list(Req q, java.util.function.Predicate<Product> f) {
		Shop s = shop(q);
		return d.products.stream().filter(p -> stock(p, s) >= 0 && f.test(p)).map(p -> product(q, p)).collect(Collectors.toList());
	}

	double fee(double goods) { return goods <= 0 || goods >= d.delivery.free_over ? 0 : d.delivery.fee; }

	String html(String name) {
		String body = switch (name) {
			case "common_problem.html" -> "<h3>常见问题</h3><p>满" + d.delivery.free_over + "元免配送费，不满收取" + d.delivery.fee + "元。</p><p>在线支付的订单发货前可申请退款，收货后可申请退货。</p>";
			case "service_range.html" -> "<h3>服务范围</h3><ul>" + d.shops.stream().map(s -> "<li>" + s.name + "：" + s.address + "，配送半径" + s.range + "米，营业时间" + s.time + "点</li>").collect(Collectors.joining()) + "</ul>";
			case "about.html" -> "<h3>关于我们</h3><p>附近门店的生鲜杂货，闪电送到家。</p>";
			case "userAgreement.html" -> "<h3>用户协议</h3><p>使用本应用即表示您同意按门店公示的价格与配送规则下单，并如实填写收货信息。</p>";
			default -> null;
		};
		return body == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>" + body + "</body></html>";
	}
}
