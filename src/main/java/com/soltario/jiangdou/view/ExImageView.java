/*
 * An image view based on RoundImageViewUtils that shows a URL through the application's shared
 * image loader. Images are cached on disk only and decoded as RGB_565, with icon_default_pro_2
 * shown while loading and on failure. Every constructor builds these options through init, and
 * setImageUrl clears the current bitmap before starting a load.
 */
package com.soltario.jiangdou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.utils.RoundImageViewUtils;

public class ExImageView extends RoundImageViewUtils {

	// 显示参数
	private DisplayImageOptions mImageOptions;
	private ImageLoadingListener mLoadingListener;

	public ExImageView(Context context) {
		super(context);
		init();
	}

	public ExImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false) // 仅磁盘缓存
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.icon_default_pro_2)
				.showImageOnFail(R.drawable.icon_default_pro_2).build();
	}

	public void setImageUrl(String imgUrl) {
		this.setImageBitmap(null); // 先清空
		MainApplication.getInstance()
				.getmImageLoader()
				.displayImage(imgUrl, this, mImageOptions, mLoadingListener);
	}

	public void setImageLoadingListener(ImageLoadingListener l) {
		// The listener stays null until set and is passed to each later setImageUrl call, so it
		// must be set before loading to receive that load's callbacks.
		mLoadingListener = l;
	}
}
