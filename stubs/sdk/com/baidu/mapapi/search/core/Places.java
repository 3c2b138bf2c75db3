// Stand-in for the Baidu search server: the place list that GeoCoder and PoiSearch answer from,
// results posted to the main thread. Each place: name, lat, lng, province, city, district, address.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Places {
	private static final String[] LIST = {
		"世纪公园 31.2165 121.5522 上海市 上海市 浦东新区 锦绣路1001号",
		"陆家嘴 31.2397 121.4998 上海市 上海市 浦东新区 陆家嘴环路1000号",
		"张江高科 31.2040 121.5906 上海市 上海市 浦东新区 祖冲之路2288号",
		"人民广场 31.2326 121.4757 上海市 上海市 黄浦区 人民大道120号",
		"徐家汇 31.1950 121.4374 上海市 上海市 徐汇区 肇嘉浜路1111号",
		"静安寺 31.2235 121.4453 上海市 上海市 静安区 南京西路1686号",
		"五角场 31.2990 121.5140 上海市 上海市 杨浦区 淞沪路8号",
		"西湖 30.2460 120.1450 浙江省 杭州市 西湖区 龙井路1号",
		"武林广场 30.2740 120.1640 浙江省 杭州市 拱墅区 体育场路1号" };

	/** The places in the city of the place nearest to p, nearest first. */
	public static List<String[]> around(LatLng p) {
		List<String[]> l = new ArrayList<>();
		for (String s : LIST) l.add(s.split(" "));
		l.sort((a, b) -> Double.compare(distance(a, p), distance(b, p)));
		String city = l.get(0)[4];
		l.removeIf(r -> !r[4].equals(city));
		return l;
	}

	/** The places of the city whose name holds the keyword. */
	public static List<PoiInfo> find(String city, String keyword) {
		List<PoiInfo> l = new ArrayList<>();
		for (String s : LIST) {
			String[] r = s.split(" ");
			if ((city.contains(r[4]) || r[4].contains(city)) && r[0].contains(keyword)) l.add(poi(r));
		}
		return l;
	}

	public static PoiInfo poi(String[] r) {
		PoiInfo i = new PoiInfo();
		i.name = r[0];
		i.address = fullAddress(r);
		i.location = new LatLng(Double.parseDouble(r[1]), Double.parseDouble(r[2]));
		return i;
	}

	private static String fullAddress(String[] r) {
		return (r[3].equals(r[4]) ? "" : r[3]) + r[4] + r[5] + r[6];
	}

	private static double distance(String[] r, LatLng p) {
		double dy = Double.parseDouble(r[1]) - p.latitude;
		double dx = (Double.parseDouble(r[2]) - p.longitude) * Math.cos(Math.toRadians(p.latitude));
		return dy * dy + dx * dx;
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
