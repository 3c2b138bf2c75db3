/*
 * Shows one product category: it reads a category id, city and title from the launching intent,
 * fetches the product list once through CommonTask, and fills a grid through
 * AreaVoConGridViewAdapter3. The full result is kept in rightLists, while the grid is bound to
 * rightListsTmp, which starts with the first 20 items and grows by 20 each time the scroll view
 * reports reaching the bottom. The response also carries a banner image, which is stretched to
 * screen width. When the adapter reports a purchase through addShopCard, an animation flies the
 * tapped image to the cart badge, whose count calShopCard reads from SingletonEnum.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.AreaVoConGridViewAdapter3;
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
import com.soltario.jiangdou.view.GridListView;

import java.util.ArrayList;
import java.util.List;

/**
 *    新鲜水果
 */

public class FreshTypeOneActivity extends BaseActivity implements View.OnClickListener, AreaVoConGridViewAdapter3.Callback {

    /**
     * Request code whose returning result makes onActivityResult refresh the cart badge.
     */
    private static final int RECODE_2 = 2;
    private SharedPreferences sp;   // 声明一个SharedPreferences对象
    private ImageView charging_back;
    private LinearLayout lin_shopnumber;
    private TextView pro_shopnumber;
    private TextView title_name;
    GridListView gridview;
    LinearLayout top_layout;
    ExImageViewNoAdius top_img;
    ImageView rexiao_img;
    private LinearLayout linTopBanner;

    /**
     * Overlay for the most recent flight; each setAnim call replaces it with a new layer on the
     * decor view.
     */
    private ViewGroup anim_mask_layout;//动画层
    private RelativeLayout rel_shopnumber;
    private AreaVoConGridViewAdapter3 adapter;
    String top_id;
    String cityName;
    String titleName;
    /**
     * Page number sent to the server; nothing here changes it from 1, so only that one response is
     * requested, and the paging below works on it.
     */
    private int current_page = 1;
    BottomScrollView myscrollView;
    FreshTypeOneResultData freshTypeOneData;
    /**
     * Full product list from the response; rightListsTmp is the prefix bound to the grid, and once
     * the last page is shown both fields refer to the same list.
     */
    private List<ProductResultsData> rightLists;
    private List<ProductResultsData> rightListsTmp;
    private DisplayImageOptions mImageOptions; // 缓存图片配置
    DialogUtils loadingDialog = new DialogUtils();
    boolean isShowDialog = false;
    /**
     * currentPage counts client-side pages already in rightListsTmp, totalPage is the rounded-up
     * page count, and pageNumbe is the number of items per page.
     */
    private int currentPage = 1;
    private int totalPage = 1;
    private int pageNumbe = 20;

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; getdata sends it one message 500 ms after each response, successful or not, to close
     * the loading dialog.
     */
    Handler dialogCloseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loadingDialog.closeLoadingDialog();
            loadingDialog.disableDialog(true);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_typeone);
        // onBindView has to run first, because onInitView and onRegisterViewAction use the views
        // it looks up.
        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        gridview = (GridListView) findViewById(R.id.gridview);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        top_img = (ExImageViewNoAdius) findViewById(R.id.top_img);
        myscrollView = (BottomScrollView) findViewById(R.id.myscrollView);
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
        // The banner at the top takes focus before the grid is filled.
        linTopBanner.setFocusable(true);
        linTopBanner.setFocusableInTouchMode(true);
        linTopBanner.requestFocus();

        top_id = getIntent().getStringExtra("top_id");
        cityName = getIntent().getStringExtra("cityName");
        titleName = getIntent().getStringExtra("titleName");
        title_name.setText(titleName);
        // The badge is set before the request starts; getdata returns at once, and the lists and
        // adapter stay null until its callback runs.
        calShopCard();
        getdata();

        myscrollView.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                // Until a response arrives totalPage is 1, so a bottom event then fails the check
                // below and never touches the null lists. Example with 45 items: the first bottom
                // moves to page 2 of 3 and appends items 20–39; the second moves to page 3,
                // appends the last 5 and aliases the lists; after that nothing more happens.
                if (isBottom) {

                    if (currentPage < totalPage) {
                        currentPage = currentPage + 1;
                        Log.e("currentPage:" + currentPage + "" + "startPoint" + rightListsTmp.size()
                                + (rightLists.size() - rightListsTmp.size()), "totalPage:" + totalPage);
                        // A middle page always adds exactly pageNumbe items. Because currentPage
                        // is still below totalPage, at least that many items remain past
                        // startPoint.
                        if (currentPage < totalPage) {
                            int startPoint = rightListsTmp.size();
                            for (int i = 0; i < pageNumbe; i++) {
                                rightListsTmp.add(rightLists.get(startPoint + i));
                                Log.e("i" + i, "i" + i);
                            }
                        } else if (currentPage == totalPage && currentPage != 1) {
                            int startPoint = rightListsTmp.size();
                            for (int i = 0; i < rightLists.size() - startPoint; i++) {
                                rightListsTmp.add(rightLists.get(startPoint + i));
                                Log.e("i" + i, "i" + i);
                            }
                            // After the remainder is copied, the grid list becomes the full list
                            // itself, so both fields refer to the same object from here on.
                            rightListsTmp = rightLists;
                        }
                        Log.e("rightLists" + rightLists.size(), "rightListsTmp" + rightListsTmp.size());

                        // The adapter's two visibility maps are keyed by position. An item with
                        // limit_number 0 hides the first view and shows the second, and any other
                        // value does the reverse. Every shown position is rewritten, including the
                        // ones appended just now.
                        for (int i = 0; i < rightListsTmp.size(); i++) {
                            if (rightListsTmp.get(i).limit_number == 0) {
                                adapter.getIsVisible_1().put(i, View.GONE);
                                adapter.getIsVisible_2().put(i, View.VISIBLE);
                            } else {
                                adapter.getIsVisible_1().put(i, View.VISIBLE);
                                adapter.getIsVisible_2().put(i, View.GONE);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        });
    }

    @Override
    public void onRegisterViewAction() {

        charging_back.setOnClickListener(this);
        rel_shopnumber.setOnClickListener(this);
    }

    /**
     * 获取数据
     */
    private void getdata() {
        // The activity's own dialog is shown here, and the task's progress dialog is turned off
        // below, so only one dialog appears.
        loadingDialog.showLoadingDialog(this);
        CommonTask task = new CommonTask(this, this);
        // The request is sent as GET_PRODUCT_LIST with the page, the category id, the city and the
        // current user id, in that order.
        String[] params = new String[]{"GET_PRODUCT_LIST", String.valueOf(current_page), top_id,cityName,
                String.valueOf(MySharePreferenceHelper.getUserId())};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    // The banner is cached only on disk and decoded as RGB_565, which uses two
                    // bytes per pixel and has no alpha. One placeholder is shown both while it
                    // loads and after a failure.
                    mImageOptions = new DisplayImageOptions.Builder().cacheInMemory(false) // 设置下载的图片是否缓存在内存中
                            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                            .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.icon_default_pro_3).
                                    showImageOnFail(R.drawable.icon_default_pro_3).build(); // 创建配置过得DisplayImageOption对象
                    freshTypeOneData = JsonParser.parseData(data, FreshTypeOneResultData.class);
                    MainApplication.getInstance().getmImageLoader().displayImage(freshTypeOneData.pic_url, top_img, mImageOptions, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            // The placeholder is put back at the start of each load, so a stale
                            // image does not show while the new one downloads.
                            top_img.setImageResource(R.drawable.icon_default_pro_3);
                            Log.e("onLoadingStarted", "onLoadingStarted");
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            Log.e("onLoadingFailed", "onLoadingFailed");
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                            Log.e("onLoadingComplete", "onLoadingComplete");
                            if (bitmap != null) {

                                // The banner height follows from the screen width. For example, a
                                // 1080 px wide screen and a 540×300 bitmap give a scale of 2.0, so
                                // the banner is 1080×600.
                                Display display = getWindowManager().getDefaultDisplay();
                                Point size = new Point();
                                display.getSize(size);
                                int winWidth = size.x; // 屏幕宽度（像素）

                                int mapWidth = bitmap.getWidth();
                                int mapHeight = bitmap.getHeight();

                                float scanBi = winWidth * 1.0f / mapWidth * 1.0f;
                                Log.e("winWidth", "winWidth:" + winWidth);
                                Log.e("mapWidth", "mapWidth:" + mapWidth);
                                Log.e("mapHeight", "mapHeight:" + mapHeight);
                                Log.e("scanBi", "scanBi:" + scanBi);
                                ViewGroup.LayoutParams para = top_layout.getLayoutParams();
                                para.width = winWidth;

                                para.height = (int) (mapHeight * scanBi);
                                top_img.setImageBitmap(bitmap);

                            } else {
                                top_img.setImageResource(R.drawable.icon_default_pro_3);
                            }
                        }
                    });

                    rightLists = freshTypeOneData.results;
                    rightListsTmp = new ArrayList<ProductResultsData>();
                    // A fresh response restarts client-side paging from its first page.
                    currentPage = 1;
                    // For example, 45 results give 3 pages and 40 give 2; an empty result gives 0,
                    // so the bottom listener never appends.
                    totalPage = getMyInt(rightLists.size(), pageNumbe);
                    // With more than one page, the grid starts with a copy of the first 20.
                    // Otherwise it is bound to the response list itself.
                    if (rightLists.size() > pageNumbe) {
                        for (int i = 0; i < pageNumbe; i++) {
                            rightListsTmp.add(rightLists.get(i));
                        }
                    } else {
                        rightListsTmp = freshTypeOneData.results;

                    }
                    // The grid is given a new adapter only after the lists are set, because the
                    // adapter is built over rightListsTmp.
                    setAreaVODataAdapter();
                }
                // 数据加载完毕 关闭dialog
                dialogCloseHandler.sendMessageDelayed(dialogCloseHandler.obtainMessage(), 500);
            }
        });
        task.execute(params);
    }

    /**
     * 算几个页面
     */
    public int getMyInt(int count, int pageSize) {
        // The count is rounded up by comparing exact division with integer division: 45/20 is
        // 2.25, which is above 2, so the result is 3; 40/20 is 2.0, which is not above 2, so the
        // result is 2.
        if ((double) count / (double) pageSize > count / pageSize) {
            return count / pageSize + 1;
        } else {
            return count / pageSize;
        }
    }

    /**
     * 加载右边标签写数据的方法
     */
    public void setAreaVODataAdapter() {

        // A new adapter is built on every call over the current rightListsTmp. The activity is
        // passed as both the context and the purchase callback.
        adapter = new AreaVoConGridViewAdapter3(FreshTypeOneActivity.this, rightListsTmp, FreshTypeOneActivity.this,titleName,this);
        gridview.setAdapter(adapter);

    }

    // 接受activity 结果的方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECODE_2:
                // Returning from request code 2 updates the cart badge count, since items may have
                // been added elsewhere.
                calShopCard();
                getShopCar();
                break;
            default:
                break;
        }
    }


    /**
     * 获取购物车信息
     */
    public void getShopCar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                finish();
                break;
            // Opening the cart sets the shared flags and MainApplication.currentItem to 2 before
            // starting Fragment_mainActivity, and then this screen closes.
            case R.id.rel_shopnumber:
                MySharePreferenceHelper.setIsFistSuper(true);
                MainApplication.currentItem = 2;
                MySharePreferenceHelper.setIsIntoShop(true);
                Intent intent = new Intent(FreshTypeOneActivity.this,
                        Fragment_mainActivity.class);
                startActivity(intent);
                FreshTypeOneActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the data has not arrived yet, so the adapter is skipped. Later
        // resumes rebuild the adapter over the current lists, and this also resets its visibility
        // maps.
        if (adapter!=null){
            setAreaVODataAdapter();
        }

    }

    @Override
    public void calShopCard() {
        // The count is read twice, once for the test and once for the text; a count of zero hides
        // the badge.
        if (SingletonEnum.instance.getNumberShopCard(this) != 0) {
            lin_shopnumber.setVisibility(View.VISIBLE);
            pro_shopnumber.setText(String.valueOf(SingletonEnum.instance.getNumberShopCard(this)));
        } else {
            lin_shopnumber.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Requests a garbage collection each time the screen is paused.
        System.gc();
    }

    @Override
    public void addShopCard(ExImageViewCircle buyImg, int[] start_location, int myWidth, int myHeight) {
        // Adapter callback for a purchase. It receives the tapped image, its window position and
        // its size, and starts the flight animation.
        setAnim(buyImg, start_location, myWidth, myHeight);  //购买商品

    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Each call adds a new full-window transparent layer on top of the decor view, so the
        // animated image draws above all the content.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * 将商品添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The image is placed in the layer by margins equal to its window position. Since the
        // layer fills the decor view, it starts where the tapped image was.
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
     * 设置动画效果
     */
    private void setAnim(final View v, int[] start_location, int myWidth, int myHeight) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];//动画显示的位置
        // The target is the cart badge's position in the window, read in the same coordinates as
        // start_location.
        rel_shopnumber.getLocationInWindow(end_location);
        // Passing false lets each child keep its own interpolator: X moves linearly while Y
        // accelerates, so the image follows a curve that drops toward the cart.
        AnimationSet set = new AnimationSet(false);
        // The scale pivots on the view's top-left corner, shrinking the image to 20%. The set's
        // 500 ms duration is applied to every child, including this scale.
        Animation scaleAnimation = new ScaleAnimation(1f, 0.2f, 1f, 0.2f);

        scaleAnimation.setDuration(100);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);

        // The offsets are relative to the image's start. For example, a start of (100, 800) and a
        // cart at (600, 1700) give endX 540 and endY 900; the extra 40 px moves the end point
        // right of the badge's left edge.
        int endX = end_location[0] - start_location[0] + 40;// 动画位移的x坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标



        TranslateAnimation translateAnimationX = new TranslateAnimation(
                0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(
                0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // With fill-after off on the set, the transformation is not kept once the flight ends, and
        // onAnimationEnd hides the view anyway.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        // The listener is attached just after this call but still gets the start event, because
        // the animation only begins on the next draw.
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is hidden first, and then its whole layer is taken off the decor view,
                // so repeated purchases do not leave overlays behind.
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
