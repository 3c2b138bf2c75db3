package com.soltario.jiangdou.adapter;

import android.content.Context;

import com.soltario.jiangdou.model.ProductResultsData;

import java.util.List;

/**
 * Horizontal strip of the pictures of the products in an order, one cell per product: the image
 * strip of HorBillImageAdapter over the products' picUrl.
 */
public class HorFillBillAdapter extends HorBillImageAdapter {

	public HorFillBillAdapter(Context context, List<ProductResultsData> lists) {
		super(context, picUrls(lists), null);
	}

	private static String[] picUrls(List<ProductResultsData> lists) {
		String[] urls = new String[lists.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = lists.get(i).picUrl;
		}
		return urls;
	}
}
