/*
 * A plain ImageView that loads URLs through the application's shared image loader, like
 * ExImageViewNoAdius but with icon_default_pro_1 as its loading and failure image. Images are
 * cached on disk only and decoded as RGB_565. Each constructor calls init, and setImageUrl clears
 * the old bitmap before loading.
 */
package com.soltario.jiangdou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;

public class ExImageViewNoAdius_2 extends ImageView {

	private DisplayImageOptions mImageOptions;
	private ImageLoadingListener mLoadingListener;

	public ExImageViewNoAdius_2(Context context) {
		super(context);
		init();
	}

	public ExImageViewNoAdius_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExImageViewNoAdius_2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false) // 仅磁盘缓存
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_default_pro_1)
				.showImageOnFail(R.drawable.icon_default_pro_1).build();
	}

	public void setImageUrl(String imgUrl) {
		this.setImageBitmap(null); // 先清空
		MainApplication.getInstance()
				.getmImageLoader()
				.displayImage(imgUrl, this, mImageOptions, mLoadingListener);
	}

	public void setImageLoadingListener(ImageLoadingListener l) {
		// The listener stays null until set and is passed to each later load.
		mLoadingListener = l;
	}
}
