// Stand-in for xUtils' image loader: hands on to Universal Image Loader (set up by MainApplication).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {
	private int loadFailedImage;

	public BitmapUtils(Context context) {}

	public void display(ImageView view, String uri) {
		ImageLoader.getInstance().displayImage(uri, view,
				new DisplayImageOptions.Builder().showImageOnFail(loadFailedImage).build());
	}

	public void configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
	}
}
