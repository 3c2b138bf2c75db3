/*
 * Shows the photograph_dialog layout in a full-screen focusable popup over a translucent black
 * background (alpha 0xb0). No click handlers are set here, so any actions must be attached through
 * the content view by whoever shows it.
 */
package com.soltario.jiangdou.view.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.soltario.jiangdou.R;

@SuppressLint("InflateParams")
public class PhotoGraphDialog extends PopupWindow {

	private Context context;
	private View view;


	public PhotoGraphDialog(Context context) {

		this.context=context;
		view = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.photograph_dialog, null);

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);

		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
