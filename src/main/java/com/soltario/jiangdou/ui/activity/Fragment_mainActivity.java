/*
 * Main screen with four bottom tabs, each showing a fragment that is added once into
 * R.id.realtabcontent under a fixed tag and afterwards only hidden or shown, while each TabHost
 * tab gets a DummyTabContent placeholder. onCreate reads the starting tab from the "myshop" extra,
 * sums basket quantities into the cart badge count, builds the tab indicators and registers the
 * tabs, then selects the requested tab. The cart badge is refreshed from SingletonEnum on each
 * resume, can be written to or read from the "spnumber_history" preferences, and is reset when a
 * "qingli" broadcast clears the basket. Back needs two presses within 2 seconds to exit, and
 * addShopCard flies an item image toward the cart tab on a temporary overlay.
 */
package com.soltario.jiangdou.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.common.message.Log;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.Basket;
import com.soltario.jiangdou.ui.fragment.MeFragment;
import com.soltario.jiangdou.ui.fragment.ShoppingCartFragment;
import com.soltario.jiangdou.ui.fragment.SpecialSaleFragment;
import com.soltario.jiangdou.ui.fragment.SuperSendFragment;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.DummyTabContent;
import com.soltario.jiangdou.utils.SharedUtils;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.utils.SingletonEnumBasket;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.LinkedList;

/**
 * 主入口界面
 */
public class Fragment_mainActivity extends BaseActivity {

    public static boolean[] isBasketCommit = new boolean[2];
    /**
     * Static and replaced wholesale by getShopCar with the list held by SingletonEnumBasket, so it
     * reflects the basket as of the last onCreate.
     */
    public static LinkedList<Basket> basketList = new LinkedList<Basket>();
    /**
     * Open transaction of the current onTabChanged call; the isTab methods add or show fragments
     * through it, so they only work between its beginTransaction and commit.
     */
    private FragmentTransaction ft;
    private TabHost tabHost;

    private RelativeLayout specialSale;
    private RelativeLayout superSend;
    private RelativeLayout shoppingCart;
    private RelativeLayout me;
    private LinearLayout linSingle;
    private TextView text_single;
    private SharedPreferences spnumber;
    /**
     * Registered for "qingli" in onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    MyBroadCast receiverBroadCast = new MyBroadCast();

    // fragment
    private SpecialSaleFragment spSaleFragment;
    private SuperSendFragment suSendFragment;
    private ShoppingCartFragment shCartFragment;
    private MeFragment meFragment;

    /**
     * 0 until a known tab is chosen, then 1 to 4; the fallback branch in onTabChanged reopens this
     * tab, and 0 falls to the special sale tab.
     */
    private int CURRENT_TAB = 0;

    /**
     * True only during the 2 second window after a first back press.
     */
    private Boolean isExit = false;

    /**
     * Tab index to open at the end of onCreate, 0 to 3 in the order initTab adds the tabs.
     */
    public int myshop = 0;

    /**
     * Only the overlay of the most recent flight; each overlay removes itself when its animation
     * ends.
     */
    private ViewGroup anim_mask_layout;

    DialogUtils loadingDialog = new DialogUtils();

    boolean isShowDialog = false;

    /**
     * Any message clears isExit; exit posts one after 2000 ms, which closes the double-press
     * window.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiverBroadCast);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Broadcast "qingli" empties the basket and resets the badge while this activity is alive.
        setContentView(R.layout.activity_fragment_main);
        // Register receiver instance
        registerReceiver(receiverBroadCast,
                new IntentFilter("qingli"));
        SharedUtils.putWelcomeFlag(getBaseContext(), true);
        // 特价商品
        MySharePreferenceHelper.setIsSpeChange(false);

        // 超市送菜
        MySharePreferenceHelper.setIsSupChange(false);

        // Must run before setCurrentTab(myshop) at the end, and findTabView must run before setup
        // because it assigns tabHost.
        getMyIntent();

        getShopCar();

        findTabView();
        tabHost.setup();
        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Fragments are looked up by tag on every change instead of being kept from the
                // last call. A previous change's transaction may still be pending (onCreate's
                // first tab, then setCurrentTab(myshop)), so it is run first and its fragment
                // can be found and hidden.
                FragmentManager fm = getFragmentManager();
                fm.executePendingTransactions();
                spSaleFragment = (SpecialSaleFragment) fm.findFragmentByTag("special_sale");
                suSendFragment = (SuperSendFragment) fm.findFragmentByTag("super_send");
                shCartFragment = (ShoppingCartFragment) fm.findFragmentByTag("shopping_cart");
                meFragment = (MeFragment) fm.findFragmentByTag("me");

                ft = fm.beginTransaction();

                // Every existing fragment is hidden first, then the branch below shows or adds
                // only the selected one, so views and state of the others are kept.
                if (spSaleFragment != null) {
                    ft.hide(spSaleFragment);
                }
                if (suSendFragment != null) {
                    ft.hide(suSendFragment);
                }
                if (shCartFragment != null) {
                    ft.hide(shCartFragment);
                }
                if (meFragment != null) {
                    ft.hide(meFragment);
                }
                /**
                 * 特价商品
                 */
                if (tabId.equalsIgnoreCase("special_sale")) {
                    isTabSpecialShop();
                    CURRENT_TAB = 1;
                    /**
                     * 超市送菜
                     */
                } else if (tabId.equalsIgnoreCase("super_send")) {
                    isTabSuperSend();
                    CURRENT_TAB = 2;
                    /**
                     * 购物车
                     */
                } else if (tabId.equalsIgnoreCase("shopping_cart")) {
                    isTabShoppingCart();
                    CURRENT_TAB = 3;
                    /**
                     * 我
                     */
                } else if (tabId.equalsIgnoreCase("me")) {
                    isTabMe();
                    CURRENT_TAB = 4;

                } else {
                    // Unknown tab id: redisplay the last chosen tab, for example CURRENT_TAB 3
                    // shows the cart again.
                    switch (CURRENT_TAB) {
                        case 1:
                            isTabSpecialShop();
                            break;
                        case 2:
                            isTabSuperSend();
                            break;
                        case 3:
                            isTabShoppingCart();
                            break;
                        case 4:
                            isTabMe();
                            break;
                        default:
                            isTabSpecialShop();
                            break;
                    }
                }
                // The commit is queued, not run at once; the next change's
                // executePendingTransactions flushes it.
                ft.commit();
            }
        };

        tabHost.setCurrentTab(0);
        // The listener is set before initTab, so adding the first tab, which TabHost makes
        // current, already creates the special sale fragment.
        tabHost.setOnTabChangedListener(tabChangeListener);
        initTab();
        // With myshop 0 the tab is already current and no change fires; other indexes switch and
        // create that fragment.
        tabHost.setCurrentTab(myshop);

    }

    private void getMyIntent() {
        try {
            // Missing extra gives the default 0, the special sale tab.
            myshop = getIntent().getIntExtra("myshop", 0);
        } catch (Exception e) {
            myshop = 0;
        }
    }

    /**
     * Example: two baskets with quantities 2 and 3 give 5, stored in SingletonEnum and shown by
     * setShopCardNumber on resume.
     */
    public void getShopCar() {
        basketList = SingletonEnumBasket.instance.getBasketList(this);
        int totalCount = 0;
        for (Basket tempBasket : basketList) {
            totalCount = totalCount + tempBasket.getQty();
        }
        SingletonEnum.instance.setNumberShopCard(this, totalCount);
        Log.e("Fragment_mainActivity.basketList",
                "Fragment_mainActivity.basketList.size():::"
                        + basketList.size());
    }

    /**
     * Depends on view order: tabhost's first child holds the TabWidget at index 1, each indicator
     * has its ImageView at 0 and TextView at 1, and the cart indicator its badge layout at 2;
     * reordering the layouts breaks these casts.
     */
    public void findTabView() {
        this.tabHost = (TabHost) findViewById(android.R.id.tabhost);
        LinearLayout layout = (LinearLayout) tabHost.getChildAt(0);
        TabWidget tw = (TabWidget) layout.getChildAt(1);

        // Inflated with the TabWidget only for layout params and not attached; setIndicator in
        // initTab attaches it.
        specialSale = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, tw, false);
        TextView tvTab1 = (TextView) specialSale.getChildAt(1);
        ImageView ivTab1 = (ImageView) specialSale.getChildAt(0);
        ivTab1.setBackgroundResource(R.drawable.selector_special_sale);
        tvTab1.setText(R.string.buttom_specialSale);

        superSend = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, tw, false);
        TextView tvTab2 = (TextView) superSend.getChildAt(1);
        ImageView ivTab2 = (ImageView) superSend.getChildAt(0);
        ivTab2.setBackgroundResource(R.drawable.selector_super_send);
        tvTab2.setText(R.string.buttom_superSend);

        shoppingCart = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.tab_indicator_shopcard, tw, false);
        TextView tvTab3 = (TextView) shoppingCart.getChildAt(1);
        ImageView ivTab3 = (ImageView) shoppingCart.getChildAt(0);
        linSingle = (LinearLayout) shoppingCart.getChildAt(2);
        text_single = (TextView) linSingle.findViewById(R.id.text_single);
        ivTab3.setBackgroundResource(R.drawable.selector_shopping_cart);
        tvTab3.setText(R.string.buttom_shoppingCart);
        // Badge hidden until a positive count is set.
        linSingle.setVisibility(View.GONE);

        me = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.tab_indicator, tw, false);
        TextView tvTab4 = (TextView) me.getChildAt(1);
        ImageView ivTab4 = (ImageView) me.getChildAt(0);
        ivTab4.setBackgroundResource(R.drawable.selector_me);
        tvTab4.setText(R.string.buttom_me);
    }

    /**
     * 特价商品
     */
    public void isTabSpecialShop() {
        // currentView uses tab indexes 0 to 3, unlike CURRENT_TAB which uses 1 to 4.
        MainApplication.currentView = 0;
        // Null means no fragment had this tag when onTabChanged looked it up, so one is created;
        // otherwise onResume is called by hand because show alone does not run the lifecycle.
        if (spSaleFragment == null) {
            ft.add(R.id.realtabcontent, new SpecialSaleFragment(this),
                    "special_sale");
        } else {
            ft.show(spSaleFragment);
            spSaleFragment.onResume();
        }
    }

    /**
     * 超市送菜
     */
    public void isTabSuperSend() {
        MainApplication.currentView = 1;
        if (suSendFragment == null) {
            ft.add(R.id.realtabcontent, new SuperSendFragment(this), "super_send");
        } else {
            ft.show(suSendFragment);
            suSendFragment.onResume();
        }
    }

    /**
     * 购物车
     */
    public void isTabShoppingCart() {
        MainApplication.currentView = 2;
        if (shCartFragment == null) {
            ft.add(R.id.realtabcontent, new ShoppingCartFragment(this),
                    "shopping_cart");
        } else {
            ft.show(shCartFragment);
            shCartFragment.onResume();
        }
    }

    /**
     * 我
     */
    public void isTabMe() {
        MainApplication.currentView = 3;
        if (meFragment == null) {
            ft.add(R.id.realtabcontent, new MeFragment(this), "me");
        } else {
            ft.show(meFragment);
            meFragment.onResume();
        }
    }

    /**
     * The order of addTab fixes the indexes used by setCurrentTab(myshop), gotoShopping and
     * currentItem 2; real content lives in R.id.realtabcontent, not the dummy views.
     */
    public void initTab() {
        TabHost.TabSpec specialSaleSpec = tabHost.newTabSpec("special_sale");
        specialSaleSpec.setIndicator(specialSale);
        specialSaleSpec.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(specialSaleSpec);

        TabHost.TabSpec superSendSpec = tabHost.newTabSpec("super_send");
        superSendSpec.setIndicator(superSend);
        superSendSpec.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(superSendSpec);

        TabHost.TabSpec shoppingCartSpec = tabHost.newTabSpec("shopping_cart");
        shoppingCartSpec.setIndicator(shoppingCart);
        shoppingCartSpec.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(shoppingCartSpec);

        TabHost.TabSpec meSpec = tabHost.newTabSpec("me");
        meSpec.setIndicator(me);
        meSpec.setContent(new DummyTabContent(getBaseContext()));
        tabHost.addTab(meSpec);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // currentItem 2 asks for the cart tab to open on return; it is reset to 0 so the switch
        // happens once.
        if (MainApplication.currentItem == 2) {
            tabHost.setCurrentTab(MainApplication.currentItem);
            MainApplication.currentItem = 0;
            MainApplication.currentView = 2;
        }
        setShopCardNumber();

    }

    /**
     * Shows the badge for a positive count and hides it for zero or less, then stores the count as
     * the single "history" entry; exceptions, such as views not yet found, are swallowed.
     */
    public void getNumberShopCard(int numberPro) {
        try {
            if (numberPro > 0) {
                linSingle.setVisibility(View.VISIBLE);
                text_single.setText(String.valueOf(numberPro));
                spnumber = getSharedPreferences("spnumber_history", 0);
                SharedPreferences.Editor editor = spnumber.edit();
                // The clear is committed before the put, so the file ends with only "history".
                editor.clear();
                editor.commit();
                editor.putInt("history", numberPro);
                editor.commit();
            } else {
                linSingle.setVisibility(View.GONE);
                text_single.setText(String.valueOf(numberPro));
                spnumber = getSharedPreferences("spnumber_history", 0);
                SharedPreferences.Editor editor = spnumber.edit();
                editor.clear();
                editor.commit();
                editor.putInt("history", numberPro);
                editor.commit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads back the count stored by getNumberShopCard; a missing entry defaults to 0 and hides
     * the badge.
     */
    public void setNumberShopCard() {
        try {
            spnumber = getSharedPreferences("spnumber_history", 0);
            int numberPro = spnumber.getInt("history", 0);
            if (numberPro > 0) {
                linSingle.setVisibility(View.VISIBLE);
                text_single.setText(String.valueOf(numberPro));
            } else {
                linSingle.setVisibility(View.GONE);
                text_single.setText(String.valueOf(numberPro));
            }
        } catch (Exception e) {
        }
    }

    public void setShopCardNumber() {
        // Uses the SingletonEnum count, not the preference file, and has no try, so findTabView
        // must have run.
        int numberPro = SingletonEnum.instance.getNumberShopCard(this);
        if (numberPro > 0) {
            linSingle.setVisibility(View.VISIBLE);
            text_single.setText(String.valueOf(numberPro));
        } else {
            linSingle.setVisibility(View.GONE);
            text_single.setText(String.valueOf(numberPro));
        }
    }

    // 返回特价商品页继续购物
    public void gotoShopping() {
        // Index 0 is the special sale tab.
        tabHost.setCurrentTab(0);
    }

    // 查询是否选择类型
    public void setSpecail(int type) {
        // The field holds what the latest tab change looked up before adding, so it stays null
        // until a tab change runs after the fragment was added; until then the call is dropped.
        if (spSaleFragment != null) {
            spSaleFragment.setSpecail(type);
        }
    }

    // 设置现实不区分类型
    public void setSpecailVisible() {
        if (spSaleFragment != null) {
            spSaleFragment.setSpecailVisible();
        }
    }

    // 查询超级送菜是否选择类型
    public void setSuper(int type) {
        if (suSendFragment != null) {
            suSendFragment.setSuper(type);
        }
    }

    // 超级送菜设置现实不区分类型
    public void setSuperVisible() {
        if (suSendFragment != null) {
            suSendFragment.setSuperVisible();
        }
    }

    // 返回键两次退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is skipped for back, so the default back handling is replaced by exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // First press: flag, toast and a 2000 ms reset; a second press inside that window closes
        // every other tracked activity and then this one.
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次,退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            ((MainApplication) getApplication()).getActivityManager()
                    .popAllActivityExceptOne(Fragment_mainActivity.class);
            finish();
        }
    }

    /**
     * 退出程序
     */
    public void extiProgress() {
        ((MainApplication) getApplication()).getActivityManager()
                .popAllActivityExceptOne(Fragment_mainActivity.class);
        // Same close as the second back press, but with no confirmation window.
        finish();
    }

    /**
     * Setup happens in onCreate, so the BaseActivity hooks stay empty.
     */
    @Override
    public void onBindView() {

    }

    @Override
    public void onInitView() {

    }

    @Override
    public void onRegisterViewAction() {

    }

    /**
     * On "qingli": empties the stored basket, wipes "spnumber_history", then getNumberShopCard(0)
     * hides the badge and stores 0.
     */
    class MyBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            SingletonEnumBasket.instance.clearBasket(Fragment_mainActivity.this);
            spnumber = getSharedPreferences("spnumber_history", 0);
            SharedPreferences.Editor _editorsp = spnumber.edit();
            _editorsp.clear();
            _editorsp.commit();
            getNumberShopCard(0);

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * 添加购物车
     */
    public void addShopCard(ExImageViewCircle buyImg, int[] start_location,
                            int myWidth, int myHeight) {
        // buyImg must have no parent yet, because setAnim adds it to a new overlay layer and
        // addView rejects a view that already has one.
        setAnim(buyImg, start_location, myWidth, myHeight);
    }

    /**
     * 创建动画层
     */
    private ViewGroup createAnimLayout() {
        // A full-size transparent layer added to the decor view draws above all content, so the
        // flying view can cross the whole screen.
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
     * 添加view到动画层
     */
    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {

        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins place the view at start_location; the layer fills the decor view, so window
        // coordinates map directly.
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);

        return view;
    }

    /**
     * 动画效果
     */
    private void setAnim(final View v, int[] start_location, int myWidth,
                         int myHeight) {
        anim_mask_layout = null;
        // A new layer per call allows several flights at once; each removes its own layer when
        // done.
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);
        int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标
        // Target is the top-left of the cart tab indicator in window coordinates.
        shoppingCart.getLocationInWindow(end_location);// shopCart是那个购物车

        // false lets each child keep its own interpolator: linear in X and accelerating in Y give
        // a falling curve.
        AnimationSet set = new AnimationSet(false);
        // Shrinks to 20% around the view's top-left corner, the default pivot.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f,
                0.2f);
        scaleAnimation.setDuration(100);
        scaleAnimation.setRepeatCount(0);
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);

        // 计算位移
        int endX = 0 - start_location[0] + end_location[0] + 40;// 动画位移的X坐标
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // The view does not stay at the end position; onAnimationEnd hides it and removes its
        // layer anyway.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        // The animation starts on the next frame, so the listener set below is in place for
        // onAnimationStart.
        view.startAnimation(set);
        // 动画监听事件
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
                // v's parent is the overlay layer created for this flight.
                v.setVisibility(View.GONE);
                // The layer that createAnimLayout added for this flight goes with it.
                ((ViewGroup) getWindow().getDecorView()).removeView((View) v.getParent());
            }
        });

    }

}
