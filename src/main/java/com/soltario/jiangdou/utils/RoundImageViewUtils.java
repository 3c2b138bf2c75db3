package com.soltario.jiangdou.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.soltario.jiangdou.view.ExImageViewNoAdius;

/**
 * ImageView that draws its image with rounded corners (5dp). It extends ExImageViewNoAdius, so a
 * layout's ExImageView also passes the ExImageViewNoAdius casts of AllBillAdapter.
 */
public class RoundImageViewUtils extends ExImageViewNoAdius {

	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundImageViewUtils(Context context) {
		super(context);
	}

	public RoundImageViewUtils(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageViewUtils(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = 5 * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
