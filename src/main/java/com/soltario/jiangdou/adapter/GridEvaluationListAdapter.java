package com.soltario.jiangdou.adapter;

import android.content.Context;

/**
 * Grid of the photos of one review, one cell per URL: the image strip of HorBillImageAdapter.
 */
public class GridEvaluationListAdapter extends HorBillImageAdapter {

	public GridEvaluationListAdapter(Context context, String[] url) {
		super(context, url, null);
	}
}
