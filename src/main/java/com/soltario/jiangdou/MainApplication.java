/*
 * Sets up process-wide services when the app starts: the map SDK, a static reference to itself,
 * the screen manager, the image loader singleton, and a crash handler that also sends earlier
 * reports. These are exposed through static accessors and getters, beside public static flags that
 * keep their values for the life of the process. getInstance and getApplication return null until
 * onCreate has run.
 */
package com.soltario.jiangdou;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.soltario.jiangdou.helper.ActivityManager1;
import com.soltario.jiangdou.utils.CrashHandler;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class MainApplication extends Application {

	private static MainApplication sInstance;

	/**
	 * Created while the Application is constructed, which happens on the main thread, so posted
	 * work runs on the main looper.
	 */
	private Handler mHandler = new Handler();
	private ActivityManager1 activityManager = null;
	/**
	 * Public static flags with these starting values; anything in the process can change them, and
	 * they reset only when the process restarts.
	 */
	public static int currentView = 1;
	public static int currentItem;
	public static float bili = 1.0f;
	public static boolean hasShow = false;
	public static boolean hasLogin = true;
	public static int isIn =1;
	public static int shop_down =1;
	public static int Is_Shopcar_into =0;
	/**
	 * A null store makes the manager use its default in-memory cookie store, and ACCEPT_ALL takes
	 * every cookie; nothing here installs it as the default handler.
	 */
	public CookieManager mCookieManager = new CookieManager(null,
			CookiePolicy.ACCEPT_ALL);
	
	public ImageLoader mImageLoader;

	public ImageLoader getmImageLoader() {
		return mImageLoader;
	}

	public void setmImageLoader(ImageLoader mImageLoader) {
		this.mImageLoader = mImageLoader;
	}

	/**
	 * 当主键或屏幕方向改变时回调
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// 在使用 SDK 各组件之前初始化 context 信息，传入 ApplicationContext  
		SDKInitializer.initialize(getApplicationContext());

		sInstance = this;
		activityManager = ActivityManager1.getScreenManager();
		// initImageLoader works from ImageLoader.getInstance(), so the null field passed in on
		// first start does no harm; the returned singleton is stored for getmImageLoader.
		mImageLoader = initImageLoader(MainApplication.this,mImageLoader, "test");

		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());
		// 发送以前没发送的报告(可选)
		crashHandler.sendPreviousReportsToServer();
	}


	public static MainApplication getInstance() {
		return sInstance;
	}

	public Handler getHandler() {
		return mHandler;
	}

	public ActivityManager1 getActivityManager() {
		return activityManager;
	}

	public static Context getApplication() {
		return sInstance;
	}
	
	/**
	 * The library refuses to re-initialize an already configured loader, so an initialized one is
	 * destroyed first; calling this again swaps in a fresh configuration on the same singleton.
	 */
	public ImageLoader initImageLoader(Context context,ImageLoader imageLoader,
			String path_cache) {
		ImageLoader loader = ImageLoader.getInstance();

		if (loader.isInited()) {
			loader.destroy();
		}

		ImageLoaderConfiguration config = initImageLoaderConfig(context, path_cache);

		loader.init(config);

		return loader;
	}

	/**
	 * 创建ImageLoader配置
	 * 
	 * @param cacheDir
	 *            缓存路径
	 */
	private ImageLoaderConfiguration initImageLoaderConfig(Context context, String cacheDir) {

		// Priority is NORM_PRIORITY - 2, which is 3. Only one decoded size per image is kept in
		// memory, disc cache files are named by MD5 of the URI, and LIFO loads the most recently
		// requested images first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();

		return config;
	}



	/**
	 * 获取默认的内存缓存大小
	 */
	private int getMemoryCacheSize(Context context) {
		// One eighth of the per-app memory class, in bytes, with integer division done first: a
		// class of 64 gives 8 * 1024 * 1024 = 8388608, and a class under 8 gives 0. Below API 5 it
		// is a fixed 2 MB.
		final int memoryCacheSize;
		if (Build.VERSION.SDK_INT >= 5) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			int memClass = manager.getMemoryClass();
			memoryCacheSize = (memClass / 8) * 1024 * 1024;
		} else {
			memoryCacheSize = 2 * 1024 * 1024;
		}

		return memoryCacheSize;
	}
}
