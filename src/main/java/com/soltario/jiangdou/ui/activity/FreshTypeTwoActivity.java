/*
 * Shows a product list for the category id, city and title passed in the starting Intent, with a
 * banner image scaled to the screen width and a cart badge. getdata fetches the whole list in one
 * request, then the activity pages it on the client: rightLists holds every product, and
 * rightListsTmp, which the adapter shows, grows by pageNumbe items each time the scroll view
 * reports reaching the bottom. The adapter calls back through addShopCard, which flies a small
 * view from the tapped item to the cart badge on an overlay layer added to the window. Returning
 * from request RECODE_2 recounts the badge, and onResume rebinds the adapter once data has loaded.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.HotSaleRankingAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.FreshTypeOneResultData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.view.BottomScrollView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.ExImageViewNoAdius;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 * 
 */
public class FreshTypeTwoActivity extends BaseActivity implements
		View.OnClickListener, HotSaleRankingAdapter.Callback {
	BottomScrollView myscrollView;
	LinearLayout top_layout;
	ListView hot_listview;
	FreshTypeOneResultData freshTypeOneData;
	String top_id;
	String cityName;
	String titleName;
	private HotSaleRankingAdapter adapter;
	private ViewGroup anim_mask_layout;
	ImageView rexiao_img;
	private ImageView charging_back;
	private TextView title_name;
	private RelativeLayout rel_shopnumber;
	private LinearLayout lin_shopnumber;
	private TextView pro_shopnumber;
	private LinearLayout linTopBanner;
	private SharedPreferences sp;
	/**
	 * Page number sent to the server in getdata; separate from currentPage, which only drives
	 * client-side paging.
	 */
	private int current_page = 1; // 当前的页数
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;

	private DisplayImageOptions mImageOptions;

	ExImageViewNoAdius top_img;// 顶部图片

	private static final int RECODE_2 = 2;// 购物车

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fresh_typetwo);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	/**
	 * Pages of rightLists already copied into rightListsTmp; getdata resets it to 1 on each
	 * successful load.
	 */
	private int currentPage = 1;// 当前页数
	/**
	 * Starts at 1 so a bottom scroll before any data arrives returns early instead of touching the
	 * still-null lists.
	 */
	private int totalPage = 1;// 总页数
	private int pageNumbe = 20;// 分页加载数目

	private List<ProductResultsData> rightLists;// 数据列表
	/**
	 * Either a growing prefix of rightLists or, when the result fits in one page, the very same
	 * list object.
	 */
	private List<ProductResultsData> rightListsTmp;// 分页处理用数据列表

	@Override
	public void onBindView() {
		top_img = (ExImageViewNoAdius) findViewById(R.id.top_img);
		myscrollView = (BottomScrollView) findViewById(R.id.myscrollView);
		top_layout = (LinearLayout) findViewById(R.id.top_layout);
		hot_listview = (ListView) findViewById(R.id.hot_listview);
		rexiao_img = (ImageView) findViewById(R.id.rexiao_img);
		charging_back = (ImageView) findViewById(R.id.charging_back);
		title_name = (TextView) findViewById(R.id.title_name);
		lin_shopnumber = (LinearLayout) findViewById(R.id.lin_shopnumber);
		pro_shopnumber = (TextView) findViewById(R.id.pro_shopnumber);
		rel_shopnumber = (RelativeLayout) findViewById(R.id.rel_shopnumber);
		linTopBanner = (LinearLayout) findViewById(R.id.lin_top_banner);
	}

	@Override
	public void onInitView() {
		linTopBanner.setFocusable(true);
		linTopBanner.setFocusableInTouchMode(true);
		linTopBanner.requestFocus();

		// Any of these extras may be absent, in which case null goes into the title and the
		// request parameters.
		top_id = getIntent().getStringExtra("top_id");
		cityName = getIntent().getStringExtra("cityName");
		titleName = getIntent().getStringExtra("titleName");

		title_name.setText(titleName);

		calShopCard();
		getdata();

		myscrollView
				.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

					@Override
					public void onScrollBottomListener(boolean isBottom) {
						// ListView滚动到底部
						if (isBottom) {
							// Advances the page first and returns once the last page is already
							// shown, so repeated bottom scrolls add nothing. With 45 products and
							// totalPage 3, the first bottom scroll makes currentPage 2, the second
							// makes it 3, and the third returns here.
							if (currentPage < totalPage) {
								currentPage++;
							} else {
								return;
							}

							Log.e("currentPage:" + currentPage, "totalPage:"
									+ totalPage);

							// A middle page appends exactly pageNumbe items starting after those
							// already shown; with 45 products this copies indices 20 to 39.
							if (currentPage < totalPage) {
								int startPoint = rightListsTmp.size();
								for (int i = 0; i < pageNumbe; i++) {
									rightListsTmp.add(rightLists
											.get(startPoint + i));
								}
							} else if (currentPage == totalPage
									&& currentPage != 1) {
								int startPoint = rightListsTmp.size();
								for (int i = 0; i < (rightLists.size() - startPoint); i++) {
									rightListsTmp.add(rightLists.get(startPoint
											+ i));
								}
							}
							Log.e("rightListsTmp:" + rightListsTmp.size(),
									"rightLists:" + rightLists.size());

							// 根据是否限购设置两组控件的可见性
							for (int i = 0; i < rightListsTmp.size(); i++) {
								if (rightListsTmp.get(i).limit_number == 0) {
									adapter.getIsVisible_1().put(i, View.GONE);
									adapter.getIsVisible_2()
											.put(i, View.VISIBLE);

								} else {
									adapter.getIsVisible_1().put(i,
											View.VISIBLE);
									adapter.getIsVisible_2().put(i, View.GONE);

								}
							}

							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		rel_shopnumber.setOnClickListener(this);
	}

	private void getdata() {
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);
		// Parameter order as the task receives it: request name, page number, category id, city
		// name, current user id.
		String[] params = {"GET_PRODUCT_LIST",
				String.valueOf(current_page), top_id, cityName,
				String.valueOf(MySharePreferenceHelper.getUserId()) };
		// The task's own progress dialog is turned off because loadingDialog, shown above, is used
		// instead.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					// Banner images are cached on disk only, decoded as RGB_565, and show the
					// default product drawable while loading or after a failure.
					mImageOptions = new DisplayImageOptions.Builder()
							.cacheInMemory(false).cacheOnDisk(true)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.showImageOnLoading(R.drawable.icon_default_pro_3)
							.showImageOnFail(R.drawable.icon_default_pro_3)
							.build();
					freshTypeOneData = JsonParser.parseData(data,
							FreshTypeOneResultData.class);

					MainApplication.getInstance()
							.getmImageLoader()
							.displayImage(freshTypeOneData.pic_url, top_img,
									mImageOptions,
									new SimpleImageLoadingListener() {
										@Override
										public void onLoadingStarted(
												String imageUri, View view) {
											top_img.setImageResource(R.drawable.icon_default_pro_3);
											Log.e("onLoadingStarted",
													"onLoadingStarted");
										}

										@Override
										public void onLoadingFailed(
												String imageUri, View view,
												FailReason failReason) {
											Log.e("onLoadingFailed",
													"onLoadingFailed");
											switch (failReason.getType()) {
											default:
												break;
											}
										}

										@Override
										public void onLoadingComplete(
												final String imageUri,
												final View view, Bitmap bitmap) {
											Log.e("onLoadingComplete",
													"onLoadingComplete");
											if (bitmap != null) {
												Display display = getWindowManager()
														.getDefaultDisplay();
												Point size = new Point();
												display.getSize(size);
												int winWidth = size.x;
												int mapWidth = bitmap
														.getWidth();
												int mapHeight = bitmap
														.getHeight();
												// Scale factor that stretches the bitmap to the
												// screen width; the container height gets the same
												// factor so the aspect ratio holds. A
												// 1080-pixel-wide screen and a 540x300 bitmap give
												// scanBi 2.0 and a height of 600.
												float scanBi = (float) winWidth
														* 1.0f
														/ (float) mapWidth
														* 1.0f;
												Log.e("winWidth", "winWidth:"
														+ winWidth);
												Log.e("mapWidth", "mapWidth:"
														+ mapWidth);
												Log.e("mapHeight", "mapHeight:"
														+ mapHeight);
												Log.e("scanBi", "scanBi:"
														+ scanBi);

												// Mutates top_layout's existing LayoutParams object
												// in place rather than setting a new one.
												ViewGroup.LayoutParams para = top_layout
														.getLayoutParams();
												para.width = winWidth;
												para.height = (int) ((float) mapHeight * scanBi);

												top_img.setImageBitmap(bitmap);
											} else {
												top_img.setImageResource(R.drawable.icon_default_pro_3);
											}

										}
									});
					rightLists = freshTypeOneData.results;
					rightListsTmp = new ArrayList<ProductResultsData>();
					currentPage = 1;
					// Rounds up, so 45 products at 20 per page give 3 pages, 40 give 2, and an
					// empty list gives 0.
					totalPage = getMyInt(rightLists.size(), pageNumbe);
					// More than one page: copy only the first pageNumbe items so the list grows as
					// the user scrolls. Otherwise the adapter is handed the results list itself.
					if (rightLists.size() > pageNumbe) {
						for (int i = 0; i < pageNumbe; i++) {
							rightListsTmp.add(rightLists.get(i));
						}
					} else {
						rightListsTmp = freshTypeOneData.results;
					}

					setAreaVODataAdapter();
				}
				// Runs on success and on failure alike, so the loading dialog always closes, half
				// a second after the result arrives.
				dialogCloseHandler
						.sendMessageDelayed(dialogCloseHandler.obtainMessage(),
								500);
			}
		});
		task.execute(params);
	}

	/**
	 * Ceiling of a divided by b for positive b: the floating quotient exceeds the integer quotient
	 * only when there is a remainder. For a=45, b=20, 2.25 > 2 returns 3; for a=40, 2.0 > 2 is
	 * false and returns 2.
	 */
	public int getMyInt(int a, int b) {
		return (double) a / b > a / b ? a / b + 1 : a / b;
	}

	/* 绑定商品列表数据 */
	public void setAreaVODataAdapter() {
		// A fresh adapter over rightListsTmp each time, so it shows every row appended so far;
		// this activity serves as both the adapter's context and its Callback.
		adapter = new HotSaleRankingAdapter(this, rightListsTmp, this, this);
		hot_listview.setAdapter(adapter);
	}

	/* 购物车 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Back from the request RECODE_2 labels as the cart: the count may have changed there, so
		// the badge is recomputed.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		case R.id.rel_shopnumber:
			// Sets the shared-preference flags and MainApplication.currentItem before starting
			// Fragment_mainActivity, then closes this screen.
			MySharePreferenceHelper.setIsFistSuper(true);
			MainApplication.currentItem = 2;
			MySharePreferenceHelper.setIsIntoShop(true);
			Intent intent = new Intent(FreshTypeTwoActivity.this,
					Fragment_mainActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds only after a successful load has built an adapter; before that rightListsTmp is
		// still null.
		if (adapter != null) {
			setAreaVODataAdapter();
		}

	}

	@Override
	public void calShopCard() {
		// The badge shows the count from SingletonEnum when it is nonzero and is hidden when it is
		// zero.
		if (SingletonEnum.instance.getNumberShopCard(FreshTypeTwoActivity.this) != 0) {
			lin_shopnumber.setVisibility(View.VISIBLE);
			pro_shopnumber.setText(String.valueOf(SingletonEnum.instance
					.getNumberShopCard(FreshTypeTwoActivity.this)));
		} else {
			lin_shopnumber.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void addShopCard(ExImageViewCircle buyImg, int[] start_location,
			int myWidth, int myHeight) {
		setAnim(buyImg, start_location, myWidth, myHeight);
	}

	/**
	 * Adds a full-screen transparent LinearLayout on top of the window's decor view so the flying
	 * view can be drawn over every other view; each call adds a new layer.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Places the view at the given window coordinates by using them as left and top margins inside
	 * the overlay layer, whose origin is the window's top-left corner.
	 */
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * Builds one flight from start_location to the cart badge: the view shrinks to a fifth of its
	 * size while moving at constant speed in X and accelerating in Y, which traces a curve. The
	 * whole set runs for 500 ms.
	 */
	private void setAnim(final View v, int[] start_location, int myWidth,
			int myHeight) {
		anim_mask_layout = null;
		// A new layer is created for every tap, so overlapping flights each get their own layer.
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];// 用来存储动画结束位置的X、Y坐标
		rel_shopnumber.getLocationInWindow(end_location);// 购物车入口的位置
		// 计算位移

		AnimationSet set = new AnimationSet(false);
		Animation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f);
		scaleAnimation.setDuration(100);
		scaleAnimation.setRepeatCount(0);
		scaleAnimation.setFillAfter(true);
		set.addAnimation(scaleAnimation);
		// Offsets are relative to the start point. Starting at (100, 800) with the badge at (900,
		// 100) gives endX 840, 800 plus the fixed 40 pixels, and endY -700.
		int endX = 0 + end_location[0] - start_location[0] + 40;// 动画位移的X坐标
		int endY = end_location[1] - start_location[1];// 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);
		
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(500);
		
		view.startAnimation(set);
		set.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the view and removes its parent, the overlay layer added in setAnim, from
				// the decor view, so layers do not pile up between taps.
				v.setVisibility(View.GONE);
				// The layer that createAnimLayout added for this flight goes with it.
				((ViewGroup) getWindow().getDecorView()).removeView((View) v.getParent());
			}
		});
	}

	/**
	 * Handler created with the activity on the main thread; each message it receives closes and
	 * disables loadingDialog.
	 */
	Handler dialogCloseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.closeLoadingDialog();
			loadingDialog.disableDialog(true);
		}
	};

}
