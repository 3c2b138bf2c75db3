/*
 * Same loading behaviour as ExImageView: a RoundImageViewUtils subclass that loads URLs through
 * the application's image loader. Images are cached on disk only and decoded as RGB_565, with
 * icon_default_pro_2 shown while loading and on failure. Each constructor calls init to build the
 * options.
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

public class ExImageViewAdius extends RoundImageViewUtils {

	// 显示参数
	private DisplayImageOptions mImageOptions;
	private ImageLoadingListener mLoadingListener;

	public ExImageViewAdius(Context context) {
		super(context);
		init();
	}

	public ExImageViewAdius(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExImageViewAdius(Context context, AttributeSet attrs, int defStyle) {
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
		// The listener stays null until set and is used by every later setImageUrl call.
		mLoadingListener = l;
	}
}
