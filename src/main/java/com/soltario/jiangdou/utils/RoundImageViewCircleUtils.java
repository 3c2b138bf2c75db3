/*
 * Clips an ImageView's drawing to a circle centred in the view whose diameter is the shorter side,
 * so the corners stay undrawn.
 */
package com.soltario.jiangdou.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its image inside the largest centred circle.
 */
public class RoundImageViewCircleUtils extends ImageView {

	/**
	 * The Path is reused and reset on every draw, so onDraw allocates no new Path.
	 */
	private Path path = new Path();

	public RoundImageViewCircleUtils(Context context) {
		super(context);
	}

	public RoundImageViewCircleUtils(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageViewCircleUtils(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// For example, a 100x60 view gives a centre of (50, 30) and a radius of 30.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore limit the clip to this draw call, so later drawing on the canvas is not
		// clipped.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
