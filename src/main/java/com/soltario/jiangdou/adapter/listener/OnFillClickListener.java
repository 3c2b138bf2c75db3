package com.soltario.jiangdou.adapter.listener;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Click listener that hands the clicked view on together with the layout given at construction.
 */
public abstract class OnFillClickListener implements View.OnClickListener {
	private LinearLayout lin;

	public OnFillClickListener(LinearLayout lin) {
		this.lin = lin;
	}

	@Override
	public void onClick(View v) {
		onClickCallBack(v, lin);
	}

	public abstract void onClickCallBack(View registedView, LinearLayout lin);
}
