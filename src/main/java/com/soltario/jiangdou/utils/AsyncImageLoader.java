package com.soltario.jiangdou.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URL;

import org.slf4j.Logger;

/**
 * Downloads an image on a worker thread, optionally keeps it as a file, and calls back on the main
 * thread.
 */
public class AsyncImageLoader {

	private static final Logger LOG = LogFactory.getLogger(AsyncImageLoader.class);

	private boolean cache2File;
	private String cachedDir;
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallback {
		public void onImageLoaded(Bitmap bmp, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String dir, String subDir) {
		cachedDir = dir + subDir;
	}

	/**
	 * With cache and cache2File the file is cachedDir + the url from its last "/", the name
	 * WelcomeStartActivity reads back. The callback gets null when the download or decode fails.
	 */
	public void downloadImage(final String url, final boolean cache, final ImageCallback callback) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					IOUtils.copyAndCloseStream(new URL(url).openStream(), bos);
					byte[] data = bos.toByteArray();
					bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bmp != null && cache && cache2File) {
						FileOutputStream fos = new FileOutputStream(cachedDir + url.substring(url.lastIndexOf("/")));
						try {
							fos.write(data);
						} finally {
							fos.close();
						}
					}
				} catch (Exception e) {
					LOG.warn("download {} failed . {}", url, e.getMessage());
				}
				final Bitmap result = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(result, url);
					}
				});
			}
		}.start();
	}
}
