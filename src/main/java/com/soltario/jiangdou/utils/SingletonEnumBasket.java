package com.soltario.jiangdou.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.model.ShopCarResultData;

import java.util.LinkedList;
import java.util.List;

/**
 * The local cart: (product id, quantity) entries, in memory and as JSON in a preference. Callers
 * index it by the cart list's positions, so the order is kept.
 */
public enum SingletonEnumBasket {
	instance;

	private static final Gson GSON = new Gson();
	private LinkedList<Basket> basketList;
	private Context loadedFor;

	public LinkedList<Basket> getBasketList(Activity activity) {
		return load(activity);
	}

	/** Replaces the entry with the same product id, or appends; quantity 0 is kept too. */
	public void saveBasketList(Activity activity, Basket basket) {
		LinkedList<Basket> list = load(activity);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId() == basket.getId()) {
				list.set(i, basket);
				save(activity);
				return;
			}
		}
		list.add(basket);
		save(activity);
	}

	public void saveBasketList(Activity activity, LinkedList<Basket> list) {
		basketList = list;
		save(activity);
	}

	/** The server's cart, in its order. */
	public void saveBasketList(Activity activity, List<ShopCarResultData> list) {
		basketList = new LinkedList<Basket>();
		for (ShopCarResultData item : list) {
			basketList.add(new Basket(item.product.id, item.number));
		}
		save(activity);
	}

	public void removeBasketAt(Activity activity, int index) {
		load(activity).remove(index);
		save(activity);
	}

	public void clearBasket(Activity activity) {
		basketList = new LinkedList<Basket>();
		save(activity);
	}

	/** The quantity of the product in the cart, 0 when absent. */
	public int getNum(int productId) {
		for (Basket basket : load(MainApplication.getApplication())) {
			if (basket.getId() == productId) {
				return basket.getQty();
			}
		}
		return 0;
	}

	public int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Reads the preference once per Application, whose preference the memory copy mirrors. */
	private LinkedList<Basket> load(Context context) {
		if (basketList == null || loadedFor != context.getApplicationContext()) {
			loadedFor = context.getApplicationContext();
			String json = context.getSharedPreferences("basket", Context.MODE_PRIVATE).getString("basketList", "");
			basketList = json.equals("") ? new LinkedList<Basket>()
					: GSON.<LinkedList<Basket>>fromJson(json, new TypeToken<LinkedList<Basket>>() {}.getType());
		}
		return basketList;
	}

	private void save(Context context) {
		context.getSharedPreferences("basket", Context.MODE_PRIVATE).edit().putString("basketList", GSON.toJson(basketList)).commit();
	}
}
