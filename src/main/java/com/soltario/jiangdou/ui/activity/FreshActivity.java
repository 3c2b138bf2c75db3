/*
 * Shows an activity page whose id and shop id come from the launching Intent and whose content
 * comes from one CommonTask request made while a loading dialog is up. A successful response is
 * parsed into freshData. The top picture is then loaded and top_layout is resized to the screen
 * width with the picture's aspect ratio, the bottom picture is set, and the first two areaVO
 * entries each go into their own list view. The adapters call back addShopCard, which flies the
 * tapped image into the cart badge on a temporary overlay added to the window's decor view. The
 * badge count is refreshed on start and when a result for request code 2 comes back.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.AreaVoDataAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.AreaVOData;
import com.soltario.jiangdou.model.FreshData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.ExImageViewNoAdius;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FreshActivity extends BaseActivity implements View.OnClickListener,
		AreaVoDataAdapter.CallbackA {
	/**
	 * Built only when a response succeeds: disk cache on, memory cache off, RGB_565, and
	 * transparent placeholders while loading and on failure.
	 */
	private DisplayImageOptions mImageOptions;
	ExImageViewNoAdius top_img;
	ExImageViewNoAdius layout4_bottom_img;
	CommonListView mokuai_lV_1;
	CommonListView mokuai_lV_2;
	CommonListView layout3_lv;
	ImageView rexiao_img;
	private RelativeLayout rel_shopnumber;
	/**
	 * Points at the overlay made by the latest setAnim call; every call replaces it with a new
	 * one.
	 */
	private ViewGroup anim_mask_layout;
	private TextView pro_shopnumber;
	private LinearLayout lin_shopnumber;
	LinearLayout top_layout;
	private ImageView charging_back;

	/**
	 * Stays null until the first successful response; setAreaVODataAdapter dereferences it, so it
	 * may only run after that.
	 */
	FreshData freshData;
	/**
	 * Falls back to 0 when the Intent carries no "activity_id" extra.
	 */
	int activity_id;
	private String shop_id;
	private SharedPreferences sp;
	/**
	 * Each list holds at most one entry, index 0 for the first list and index 1 for the second.
	 */
	private List<AreaVOData> areaVODataList_1 = new ArrayList<AreaVOData>();
	private List<AreaVOData> areaVODataList_2 = new ArrayList<AreaVOData>();
	private AreaVoDataAdapter adapter_1;
	private AreaVoDataAdapter adapter_2;
	private LinearLayout linTopBanner;
	/**
	 * Request code that onActivityResult answers by recounting the cart badge.
	 */
	private static final int RECODE_2 = 2;

	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onBindView must run before onInitView, because onInitView and calShopCard use
		// linTopBanner and lin_shopnumber.
		setContentView(R.layout.activity_fresh);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		top_img = (ExImageViewNoAdius) findViewById(R.id.top_img);
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		layout4_bottom_img = (ExImageViewNoAdius) findViewById(R.id.layout4_bottom_img);
		mokuai_lV_1 = (CommonListView) findViewById(R.id.mokuai_lV_1);
		mokuai_lV_2 = (CommonListView) findViewById(R.id.mokuai_lV_2);
		layout3_lv = (CommonListView) findViewById(R.id.layout3_lv);
		rexiao_img = (ImageView) findViewById(R.id.rexiao_img);
		charging_back = (ImageView) findViewById(R.id.charging_back);
		lin_shopnumber = (LinearLayout) findViewById(R.id.lin_shopnumber);
		pro_shopnumber = (TextView) findViewById(R.id.pro_shopnumber);
		rel_shopnumber = (RelativeLayout) findViewById(R.id.rel_shopnumber);
		linTopBanner = (LinearLayout) findViewById(R.id.lin_top_banner);
	}

	@Override
	public void onInitView() {

		// The banner is made focusable in touch mode and takes focus, so initial focus rests on it
		// rather than on a later child.
		linTopBanner.setFocusable(true);
		linTopBanner.setFocusableInTouchMode(true);
		linTopBanner.requestFocus();

		activity_id = getIntent().getIntExtra("activity_id", 0);
		// May be null if the extra is absent; it is passed on as the fourth request parameter as
		// is.
		shop_id = getIntent().getStringExtra("shop_id");
		calShopCard();
		getdata();
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		rel_shopnumber.setOnClickListener(this);
	}

	private void getdata() {
		// Opened before the request; it is closed only through dialogCloseHandler.
		loadingDialog.showLoadingDialog(FreshActivity.this);
		CommonTask task = new CommonTask(FreshActivity.this, this);
		// Parameter order: request key, activity id, user id, shop id.
		String[] params = { "ACTIVITY", String.valueOf(activity_id),
				String.valueOf(MySharePreferenceHelper.getUserId()), shop_id };
		// The task's own progress dialog is off because loadingDialog already covers the wait.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					mImageOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(false).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.showImageOnLoading(R.color.transparent)
							.showImageOnFail(R.color.transparent).build();

					// The parsed result is used without a null check, so a body that does not
					// parse into FreshData fails on the next line.
					freshData = JsonParser.parseData(data, FreshData.class);
					MainApplication.getInstance().getmImageLoader()
							.displayImage(freshData.results.top_pic_url, top_img, mImageOptions, new SimpleImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
									Log.e("onLoadingStarted", "onLoadingStarted");
								}

								@Override
								public void onLoadingFailed(
										String imageUri,
										View view,
										FailReason failReason) {
									Log.e("onLoadingFailed", "onLoadingFailed");
									switch (failReason.getType()) {
										case IO_ERROR:
											break;
										case DECODING_ERROR:
											break;
										case NETWORK_DENIED:
											break;
										case OUT_OF_MEMORY:
											break;
										case UNKNOWN:
											break;
									}
								}

								@Override
								public void onLoadingComplete(
										String imageUri,
										View view, Bitmap loadedImage
								) {
									Log.e("onLoadingComplete", "onLoadingComplete");
									Bitmap myBitmap = loadedImage;
									if (myBitmap != null) {
										Display display = getWindowManager().getDefaultDisplay();
										Point size = new Point();
										display.getSize(size);

										int winWidth = size.x;
										int mapWidth = myBitmap.getWidth();
										int mapHeight = myBitmap.getHeight();
										// winWidth * 1.0f forces float division; e.g. screen 1080
										// and bitmap 540x300 give scanBi 2.0 and a layout height
										// of 600.
										float scanBi = winWidth * 1.0f / mapWidth * 1.0f;
										Log.e("winWidth", "winWidth:" + winWidth);
										Log.e("mapWidth", "mapWidth:" + mapWidth);
										Log.e("mapHeight", "mapHeight:" + mapHeight);
										Log.e("scanBi", "scanBi:" + scanBi);
										ViewGroup.LayoutParams para;
										// top_layout, not top_img, receives the scaled size: the
										// full screen width and the bitmap height times scanBi.
										para = top_layout.getLayoutParams();
										para.width = winWidth;
										para.height = (int) (mapHeight * scanBi);
										top_img.setImageBitmap(myBitmap);
									}
								}
							});
					layout4_bottom_img.setImageUrl(freshData.results.spec_pic_url);
					setAreaVODataAdapter();
				}
				// Sent on success and on failure alike, so the dialog always closes, 500 ms after
				// the result arrives.
				dialogCloseHandler.sendMessageDelayed(dialogCloseHandler.obtainMessage(), 500);
			}
		});

		task.execute(params);
	}

	/**
	 * Handler bound to the thread that builds the activity, so handleMessage runs there and can
	 * touch the dialog.
	 */
	Handler dialogCloseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.closeLoadingDialog();
			loadingDialog.disableDialog(true);
		}
	};

	/**
	 * Decodes the file at the given path as RGB_565; returns null if opening or closing the file
	 * throws, and the stream is closed in finally even when decoding fails.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			FileInputStream fis = new FileInputStream(url);
			try { bitmap = BitmapFactory.decodeStream(fis, null, opt); } finally { fis.close(); }
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Only areaVO indexes 0 and 1 are used: with three entries, list 1 gets entry 0, list 2 gets
	 * entry 1 and entry 2 is dropped. Each call clears the lists and builds new adapters rather
	 * than notifying the old ones.
	 */
	public void setAreaVODataAdapter() {
		areaVODataList_1.clear();
		areaVODataList_2.clear();
		for (int i = 0; i < freshData.results.areaVO.size(); i++) {
			if(i == 0) {
				areaVODataList_1.add(freshData.results.areaVO.get(i));
				adapter_1 = new AreaVoDataAdapter(FreshActivity.this, areaVODataList_1, freshData.results.style, this, FreshActivity.this);
				mokuai_lV_1.setAdapter(adapter_1);
			}else if(i == 1){
				areaVODataList_2.add(freshData.results.areaVO.get(i));
				adapter_2 = new AreaVoDataAdapter(FreshActivity.this, areaVODataList_2, freshData.results.style, this, FreshActivity.this);
				mokuai_lV_2.setAdapter(adapter_2);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RECODE_2 causes a refresh; any other request code is ignored.
		switch (requestCode) {
			case RECODE_2:
				calShopCard();
				getShopCar();
				break;
			default:
				break;
		}
	}

	public void getShopCar() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.charging_back:
				finish();
				break;
			case R.id.rel_shopnumber:

				// The badge click sets these preference flags and currentItem = 2, then opens
				// Fragment_mainActivity and finishes this page.
				MySharePreferenceHelper.setIsFistSuper(true);
				MainApplication.currentItem = 2;
				MySharePreferenceHelper.setIsIntoShop(true);
				Intent intent = new Intent(this, Fragment_mainActivity.class);
				startActivity(intent);
				finish();

				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// An adapter exists only after a successful response has set freshData, so this guard
		// keeps the rebuild from dereferencing a null freshData.
		if (null != adapter_1 || null != adapter_2) {
			setAreaVODataAdapter();
		}
	}

	@Override
	public void calShopCard() {
		// A count of 0 hides the badge; otherwise the count is read again to fill the text.
		if (SingletonEnum.instance.getNumberShopCard(this) == 0) {
			lin_shopnumber.setVisibility(View.GONE);
		} else {
			lin_shopnumber.setVisibility(View.VISIBLE);
			pro_shopnumber
					.setText(String.valueOf(SingletonEnum.instance.getNumberShopCard(FreshActivity.this)));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	/**
	 * Callback from AreaVoDataAdapter; start_location is read as {x, y} and passed on to setAnim
	 * together with the size.
	 */
	@Override
	public void addShopCard(ExImageViewCircle buyImg, int[] start_location,
							int myWidth, int myHeight) {

		setAnim(buyImg, start_location, myWidth, myHeight);

	}

	private ViewGroup createAnimLayout() {
		// The overlay is a full-size transparent LinearLayout added to the decor view, so it sits
		// above the page content.
		ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view by margins at location x and y within the overlay; the caller has already
	 * added the view to the overlay.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
									 int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] start_location, int myWidth,
						 int myHeight) {
		// Each call creates its own overlay, which onAnimationEnd removes again.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		rel_shopnumber.getLocationInWindow(end_location);
		// Offsets are relative to the start point; e.g. start (100, 800) and badge (600, 1500)
		// give endX 540 (including the extra 40) and endY 700.
		int endX = end_location[0] - start_location[0] + 40;
		int endY = end_location[1] - start_location[1];
		AnimationSet set = new AnimationSet(false);
		// The 100 ms set here does not last: set.setDuration(500) below is pushed down to every
		// child, so the scale also runs 500 ms.
		Animation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f);
		scaleAnimation.setDuration(100);
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);
		set.addAnimation(scaleAnimation);
		TranslateAnimation translateAnimationX;
		translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0,
				0, 0, endY);
		// X moves linearly while Y accelerates, which bends the path into a curve toward the
		// badge.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		// No fill after the set ends; the view is hidden and its overlay removed in onAnimationEnd
		// anyway.
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(500);
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The flying view is shown when the animation starts.
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				// The layer that createAnimLayout added for this flight goes with it.
				((ViewGroup) getWindow().getDecorView()).removeView((View) v.getParent());
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	}

}
