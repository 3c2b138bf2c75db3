/*
 * Inherits all of WheelView's behaviour and adds none.
 */
package com.soltario.jiangdou.view.widget;

import android.content.Context;

/**
 * 日期滚轮 (OnWheelDateChangedListener / OnWheelDateScrollListener 所指的滚轮)
 */
public class WheelDateView extends WheelView {

	public WheelDateView(Context context) {
		super(context);
	}
}
