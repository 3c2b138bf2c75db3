/*
 * Runs a product search screen. It loads hot search words, shows up to ten past searches saved in
 * SharedPreferences, and sends keyword searches through CommonTask, whose async callback parses
 * the reply and switches the screen. gridSingle picks which of three panels showSearchView shows:
 * 1 is the start panel, 2 is the result grid and 3 is the empty-result panel. The full result list
 * stays in lists, while listsTmp holds the pages shown so far; scrolling to the bottom appends the
 * next ten and resets the sold-out marks in the adapter chosen by type. Adding to the cart plays a
 * flying animation toward the cart badge on a layer over the window.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.AreaVoConGridViewAdapter3;
import com.soltario.jiangdou.adapter.GridHistoryAdapter;
import com.soltario.jiangdou.adapter.GridHotSearchAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.HotSearchData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.model.SearchProductData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.SingletonEnum;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.BottomScrollView;
import com.soltario.jiangdou.view.ExImageViewCircle;
import com.soltario.jiangdou.view.GridListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AreaVoConGridViewAdapter3.Callback so the result adapters, which receive this
 * activity, can call addShopCard back here. The label of btnSubmit acts as state: 搜索 sends a
 * search and 取消 returns to the start panel.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, AreaVoConGridViewAdapter3.Callback {

    private GridListView gridviewHotsearch, gridviewHistory,
            gridviewSearchresult;
    private LinearLayout searchLin1, searchLin2, searchLin3, linHistory,
            linHistoryBtn;
    private BottomScrollView bgScrollview;
    private TextView btnSubmit, pro_shopnumber;
    /**
     * Full result list of the last successful search, replaced in the searchProduct callback;
     * paging copies slices of it into listsTmp.
     */
    private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
    private AreaVoConGridViewAdapter3 adapter_1, adapter_2;
    private GridHistoryAdapter historyAdapter;
    private HotSearchData hotSearchData;
    private EditText searchName;
    /**
     * Panel selector read by showSearchView: 1 start panel, 2 results, 3 no results; the search
     * callback sets 2 or 3 and the cancel branch of submitAll sets 1.
     */
    private int gridSingle = 1;
    private SharedPreferences _sp;
    /**
     * type "1" or "3" routes results to adapter_1 and "2" to adapter_2; it defaults to "1" and is
     * overwritten by the intent extra "type" when extras exist.
     */
    private String type = "1", history = "";
    /**
     * history split on commas; String.split drops trailing empty pieces, so "b,a," gives
     * {"b","a"}, while an empty history gives one empty string.
     */
    private String[] history_arr = null;
    /**
     * Holds the first ten entries of history_arr when there are more than ten; the history grid,
     * its click handler and saveHistory then use this array instead.
     */
    private String[] newArrays = new String[10];
    private ImageView imgDelete, charging_back;
    DialogUtils loadingDialog = new DialogUtils();
    boolean isShowDialog = false;
    /**
     * Paging state for the result grid, reset to page 1 by each successful search; totalPage is
     * the page count from getMyInt.
     */
    private int currentPage = 1, totalPage = 1;
    private int pageNumbe = 10;
    /**
     * Rows handed to the result adapter; starts with the first page of lists and grows as the user
     * scrolls.
     */
    private List<ProductResultsData> listsTmp;

    // 购物车
    private LinearLayout lin_shopnumber;
    /**
     * Overlay created for the most recent add-to-cart animation.
     */
    private ViewGroup anim_mask_layout;
    private RelativeLayout rel_shopnumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Views must be bound first, because onInitView and onRegisterViewAction read the fields
        // it fills.
        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        gridviewHotsearch = (GridListView) this
                .findViewById(R.id.gridview_hotsearch);
        gridviewHistory = (GridListView) this.findViewById(R.id.gridview_history);
        gridviewSearchresult = (GridListView) this.findViewById(R.id.gridview_searchresult);
        searchLin1 = (LinearLayout) this.findViewById(R.id.search_lin1);
        searchLin2 = (LinearLayout) this.findViewById(R.id.search_lin2);
        searchLin3 = (LinearLayout) this.findViewById(R.id.search_lin3);
        bgScrollview = (BottomScrollView) this.findViewById(R.id.bg_scrollview);
        searchName = (EditText) this.findViewById(R.id.search_name);
        btnSubmit = (TextView) this.findViewById(R.id.btn_submit);
        linHistory = (LinearLayout) this.findViewById(R.id.lin_history);
        linHistoryBtn = (LinearLayout) this.findViewById(R.id.lin_history_btn);
        imgDelete = (ImageView) this.findViewById(R.id.img_delete);

        // 购物车
        lin_shopnumber = (LinearLayout) this.findViewById(R.id.lin_shopnumber);
        pro_shopnumber = (TextView) this.findViewById(R.id.pro_shopnumber);
        rel_shopnumber = (RelativeLayout) this
                .findViewById(R.id.rel_shopnumber);
        charging_back = (ImageView) this.findViewById(R.id.charging_back);

    }

    @Override
    public void onInitView() {
        // Starts an async request; the hot word grid is only filled later, in its callback.
        getHotSearch();

        // 添加购物车
        calShopCard();

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                type = bundle.getString("type");
            }
        }

        // Mode 0 is Context.MODE_PRIVATE; the same file is reopened in saveHistory and cleared in
        // cleanHistory.
        _sp = getSharedPreferences("search_history", 0);

        history = _sp.getString("history", "");

        history_arr = history.split(",");

        // Newest entries are stored first, so copying indices 0 to 9 keeps the ten most recent;
        // with twelve stored, the two oldest are not shown.
        if (history_arr.length > 10) {
            System.arraycopy(history_arr, 0, newArrays, 0, 10);
        }

        listViewHistory();// 历史搜索内容

        showSearchView();

        // Switches the button between 搜索 when there is text and 取消 when the box is empty, which is
        // what submitAll branches on.
        searchName.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                Log.e("searchName.getText()", "searchName.getText():"
                        + searchName.getText().toString());
                if (searchName.getText().length() > 0) {
                    btnSubmit.setText("搜索");
                } else {
                    btnSubmit.setText("取消");
                }
            }
        });

        // 搜索内容
        searchName.addTextChangedListener(new TextWatcher() {

            // Shows the clear icon only while the box holds text.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (searchName.getText().toString().equals("")) {
                    imgDelete.setVisibility(View.GONE);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        // Paging on scroll: with 35 results totalPage is 4 and the first page holds rows 0 to 9.
        // Bottom hits then add rows 10 to 19, then 20 to 29, then on the last page the remaining
        // 35 - 30 = 5 rows 30 to 34. After that currentPage equals totalPage and nothing happens.
        bgScrollview.setOnScrollToBottomLintener(new BottomScrollView.OnScrollToBottomListener() {

            @Override
            public void onScrollBottomListener(boolean isBottom) {
                if (isBottom) {
                    if (currentPage < totalPage) {
                        currentPage++;
                        if (currentPage < totalPage) {
                            int startPoint = listsTmp.size();
                            for (int i = 0; i < pageNumbe; i++) {
                                listsTmp.add(lists.get(startPoint + i));
                            }
                        } else if (currentPage == totalPage && currentPage != 1) {
                            int startPoint = listsTmp.size();
                            int remaining = lists.size() - startPoint;
                            for (int i = 0; i < remaining; i++) {
                                listsTmp.add(lists.get(startPoint + i));
                            }
                        }

                        // Every shown row is revisited, not only the new page. A row with
                        // limit_number 0 hides the first marker and shows the second; other rows
                        // get the reverse. notifyDataSetChanged redraws the grid.
                        for (int i = 0; i < listsTmp.size(); i++) {
                            if (listsTmp.get(i).limit_number == 0) {
                                if (type.equals("1") || type.equals("3")) {
                                    // 显示已抢空标记
                                    adapter_1.getIsVisible_1().put(i,
                                            View.GONE);
                                    adapter_1.getIsVisible_2().put(i,
                                            View.VISIBLE);
                                    adapter_1.notifyDataSetChanged();
                                } else if (type.equals("2")) {
                                    // 显示已抢空标记
                                    adapter_2.getIsVisible_1().put(i,
                                            View.GONE);
                                    adapter_2.getIsVisible_2().put(i,
                                            View.VISIBLE);
                                    adapter_2.notifyDataSetChanged();
                                }
                            } else {
                                if (type.equals("1") || type.equals("3")) {
                                    adapter_1.getIsVisible_1().put(i,
                                            View.VISIBLE);
                                    adapter_1.getIsVisible_2().put(i,
                                            View.GONE);
                                    adapter_1.notifyDataSetChanged();
                                } else if (type.equals("2")) {
                                    adapter_2.getIsVisible_1().put(i,
                                            View.VISIBLE);
                                    adapter_2.getIsVisible_2().put(i,
                                            View.GONE);
                                    adapter_2.notifyDataSetChanged();
                                }
                            }
                        }

                    }
                }
            }
        });

    }

    @Override
    public void onRegisterViewAction() {
        btnSubmit.setOnClickListener(this);
        linHistoryBtn.setOnClickListener(this);
        imgDelete.setOnClickListener(this);

        // 购物车
        rel_shopnumber.setOnClickListener(this);

        charging_back.setOnClickListener(this);
    }

    /**
     * Panel 2 builds a fresh adapter over listsTmp on each call, so calling this again from
     * onResume rebuilds the result grid. INVISIBLE on searchLin2 in the start state still keeps
     * its layout space, unlike GONE.
     */
    @SuppressWarnings("deprecation")
    private void showSearchView() {
        if (gridSingle == 1) {
            searchLin1.setVisibility(View.VISIBLE);
            searchLin2.setVisibility(View.INVISIBLE);
            searchLin3.setVisibility(View.GONE);
            bgScrollview.setBackgroundColor(getResources().getColor(
                    R.color.gray_3));
        } else if (gridSingle == 2) {
            // 搜索商品后显示商品列表
            if (type.equals("1") || type.equals("3")) {
                adapter_1 = new AreaVoConGridViewAdapter3(this,
                        listsTmp, this, "", this);
                gridviewSearchresult.setAdapter(adapter_1);
            } else if (type.equals("2")) {
                adapter_2 = new AreaVoConGridViewAdapter3(this,
                        listsTmp, this, "", this);
                gridviewSearchresult.setAdapter(adapter_2);
            }

            searchLin1.setVisibility(View.GONE);
            searchLin2.setVisibility(View.VISIBLE);
            searchLin3.setVisibility(View.GONE);
            bgScrollview.setBackgroundColor(getResources().getColor(
                    R.color.white));
        } else if (gridSingle == 3) {
            searchLin1.setVisibility(View.GONE);
            searchLin2.setVisibility(View.GONE);
            searchLin3.setVisibility(View.VISIBLE);
            bgScrollview.setBackgroundColor(getResources().getColor(
                    R.color.white));
        }
    }

    // 历史搜索内容
    public void listViewHistory() {
        // An empty history hides both the history list and its clear button, so the grid is never
        // bound to the single empty string that split returns.
        if (history.equals("")) {
            linHistory.setVisibility(View.GONE);
            linHistoryBtn.setVisibility(View.GONE);
        } else {
            linHistory.setVisibility(View.VISIBLE);
            linHistoryBtn.setVisibility(View.VISIBLE);
            bindAdapter();

            // position indexes newArrays when more than ten entries exist, matching the array
            // bindAdapter gave the grid.
            gridviewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (!HttpUtils_2.isConnect(SearchActivity.this)) {
                        new ToastUtils(SearchActivity.this).showToast("网络不可用，请检查网络是否连接！");
                    } else {
                        if (history_arr.length > 10) {
                            searchName.setText(newArrays[position]);
                        } else {
                            searchName.setText(history_arr[position]);
                        }
                        // Saves the chosen entry before searching; searchProduct reads the same
                        // text from the box.
                        saveHistory();
                        searchProduct();
                    }
                }
            });
        }
    }

    public void bindAdapter() {
        // Uses the same more-than-ten test as onInitView, so the grid shows at most ten entries.
        if (history_arr.length > 10) {
            historyAdapter = new GridHistoryAdapter(this, newArrays);// 历史搜索内容
        } else {
            historyAdapter = new GridHistoryAdapter(this, history_arr);
        }
        gridviewHistory.setAdapter(historyAdapter);
    }

    // 存储搜索历史数据
    private void saveHistory() {
        // Prepends the trimmed text to the stored list. With history "b,a," and text "c" the
        // stored string becomes "c,b,a,", and with empty history it becomes "c,". Nothing is
        // written when old_text already contains the text followed by a comma. With more than ten
        // entries, only the ten from newArrays are kept behind the new one. history changes here,
        // but history_arr and newArrays are only re-split in the cancel branch of submitAll.
        String text = searchName.getText().toString().trim();
        SharedPreferences mysp = getSharedPreferences("search_history", 0);
        String old_text = "";
        if (history_arr.length > 10) {
            for (int i = 0; i < 10; i++) {
                old_text = old_text + newArrays[i] + ",";
            }
        } else {
            old_text = history;
        }
        StringBuilder builder = new StringBuilder();
        builder.append(text + ",");
        builder.append(old_text);
        if (!old_text.contains(text + ",")) {
            SharedPreferences.Editor myeditor = mysp.edit();
            myeditor.putString("history", builder.toString());
            history = builder.toString();
            myeditor.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                // 返回
                finish();
                break;
            case R.id.rel_shopnumber:
                // 购物车
                MySharePreferenceHelper.setIsFistSuper(true);
                MainApplication.currentItem = 2;
                MySharePreferenceHelper.setIsIntoShop(true);
                Intent intent = new Intent(SearchActivity.this,
                        Fragment_mainActivity.class);
                startActivity(intent);

                finish();
                break;
            case R.id.btn_submit:
                submitAll();
                break;
            case R.id.img_delete:
                // Clearing the text also fires both watchers, which set the button back to 取消.
                searchName.setText("");
                imgDelete.setVisibility(View.GONE);
                break;
            case R.id.lin_history_btn:
                cleanHistory(v);
                break;
        }
    }

    // 清空历史搜索内容
    public void cleanHistory(View v) {
        // clear removes every key in the "search_history" preferences, not just "history".
        // Re-reading afterwards makes history empty, and history_arr with it, so the next save
        // does not write the cleared newest ten back.
        SharedPreferences.Editor editor = _sp.edit();
        editor.clear();
        editor.commit();
        new ToastUtils(this).showToast("历史记录清除成功");

        history = _sp.getString("history", "");
        history_arr = history.split(",");
        linHistory.setVisibility(View.GONE);
        linHistoryBtn.setVisibility(View.GONE);
    }

    private void submitAll() {
        // Acts on the current label. 取消 re-reads history, so entries saved since the last split
        // appear, and returns to panel 1. 搜索 saves and searches.
        if (!btnSubmit.getText().toString().trim().equals("")) {
            if (btnSubmit.getText().toString().equals("取消")) {
                history_arr = null;
                // history_arr is refreshed only here and in onInitView and cleanHistory, so the
                // newest searches become visible in the grid at this point.
                history_arr = history.split(",");
                if (history_arr.length > 10) {
                    System.arraycopy(history_arr, 0, newArrays, 0, 10);
                }
                if (history.equals("")) {
                    linHistory.setVisibility(View.GONE);
                    linHistoryBtn.setVisibility(View.GONE);
                } else {
                    linHistory.setVisibility(View.VISIBLE);
                    linHistoryBtn.setVisibility(View.VISIBLE);
                }
                btnSubmit.setText("搜索");
                gridSingle = 1;
                showSearchView();
                bindAdapter();
            } else if (btnSubmit.getText().toString().equals("搜索")) {

                if (!HttpUtils_2.isConnect(SearchActivity.this)) {
                    new ToastUtils(SearchActivity.this).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    // Blank or whitespace-only input does nothing. A real search sets the label to
                    // 取消 directly, because the text watchers fire only on edits.
                    if (!searchName.getText().toString().trim().equals("")) {
                        linHistory.setVisibility(View.GONE);
                        linHistoryBtn.setVisibility(View.GONE);
                        btnSubmit.setText("取消");
                        saveHistory();// 存储搜索历史数据
                        searchProduct();// 提交搜索商品
                    }
                }
            }
        }
    }

    /**
     * 获取搜索热点
     */
    private void getHotSearch() {
        // The loading dialog opens now and is closed in the callback whether or not the request
        // succeeded; on failure the hot word grid simply stays empty.
        loadingDialog.showLoadingDialog(SearchActivity.this);
        CommonTask task = new CommonTask(this, this);
        String[] key = {"HOT_SEARCH"};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    hotSearchData = JsonParser.parseData(data, HotSearchData.class);
                    // Only this path installs the hot word adapter and click handler, so hot words
                    // stay unclickable until a request succeeds.
                    setHotSearchAdapter(hotSearchData.results);
                }
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(key);
    }

    /**
     * 热词适配器
     */
    private void setHotSearchAdapter(final String[] hotSearch) {
        // A hot word click fills the search box and searches at once, reading
        // hotSearchData.results, the same array the adapter shows; unlike a history click, it does
        // not call saveHistory.
        gridviewHotsearch.setAdapter(new GridHotSearchAdapter(this, hotSearch));
        gridviewHotsearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                if (!HttpUtils_2.isConnect(SearchActivity.this)) {

                    new ToastUtils(SearchActivity.this).showToast("网络不可用，请检查网络是否连接！");
                } else {
                    searchName.setText(hotSearchData.results[position]);
                    searchProduct();
                }
            }
        });
    }

    /**
     * 提交搜索点
     */
    public void searchProduct() {
        loadingDialog.showLoadingDialog(SearchActivity.this);
        // Searches the untrimmed box text, together with the stored user id, city name and shop
        // id, in that order in the key array.
        String proName = searchName.getText().toString();
        CommonTask task = new CommonTask(this, this);
        String[] key = {"SEARCH_PRODUCT", proName, String.valueOf(MySharePreferenceHelper.getUserId()),
                MySharePreferenceHelper.getCityName(), MySharePreferenceHelper.getShopId()};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    SearchProductData info = JsonParser.parseData(data, SearchProductData.class);
                    lists = info.results;
                    listsTmp = new ArrayList<ProductResultsData>();
                    currentPage = 1;
                    // Paging setup. 35 results give totalPage 4, with the first 10 copied into a
                    // new list. 7 results give totalPage 1, and listsTmp becomes the same list
                    // object as info.results. 0 results choose panel 3.
                    totalPage = getMyInt(lists.size(), pageNumbe);
                    if (lists.size() > pageNumbe) {
                        for (int i = 0; i < pageNumbe; i++) {
                            listsTmp.add(lists.get(i));
                        }
                    } else {
                        listsTmp = info.results;
                    }

                    if (lists.size() > 0) {
                        gridSingle = 2;
                    } else {
                        gridSingle = 3;
                    }

                    showSearchView();
                }

                // On failure the dialog still closes and the current panel and result lists are
                // left unchanged.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(key);
    }

    // 获取分页数（如：35个分成4页显示）
    public int getMyInt(int num1, int num2) {
        // Ceiling division. 35 and 10 give 3.5 > 3, so 4; 30 and 10 give 3.0, not > 3, so 3; 0
        // results give 0 pages.
        if ((double) num1 / num2 > (num1 / num2)) {
            return (num1 / num2) + 1;
        } else {
            return (num1 / num2);
        }
    }

    @Override
    public void calShopCard() {
        // 购物车
        if (SingletonEnum.instance.getNumberShopCard(SearchActivity.this) != 0) {
            lin_shopnumber.setVisibility(View.VISIBLE);
            pro_shopnumber.setText(String.valueOf(SingletonEnum.instance
                    .getNumberShopCard(SearchActivity.this)));
        } else {
            lin_shopnumber.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // System.gc only asks the VM to collect; it may be ignored.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An adapter exists only after a search reached panel 2. The panel is then redrawn by
        // gridSingle, and the result adapter is rebuilt if panel 2 is current.
        if (adapter_1 != null || adapter_2 != null) {
            showSearchView();
        }
    }

    // 加入购物车回调处理方法

    @Override
    public void addShopCard(ExImageViewCircle buyImg, int[] start_location,
                            int myWidth, int myHeight) {
        // Called by the result adapter with the image to animate, its start position in the window
        // and its size.
        setAnim(buyImg, start_location, myWidth, myHeight);// 开始执行动画
    }

    private ViewGroup createAnimLayout() {
        // Each call adds a new full-size transparent LinearLayout to the window's decor view, so
        // the flying image is drawn above the whole screen; onAnimationEnd removes it.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // Places the view by turning the start coordinates into left and top margins in the
        // layer's LinearLayout, and returns the same view.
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
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        // The image is added to the fresh layer before it is positioned and animated; the end
        // point is the cart badge's position in the window.
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v,
                start_location);
        int[] end_location = new int[2];// 这是用来存储动画结束位置的X、Y坐标

        rel_shopnumber.getLocationInWindow(end_location);

        AnimationSet set = new AnimationSet(false);
        // Shrinks the image to 20 percent. set.setDuration(500) below is applied to every child
        // animation, so the 100 set here does not last.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.2f, 1.0f,
                0.2f);
        scaleAnimation.setDuration(100);
        scaleAnimation.setRepeatCount(0);// 不循环
        scaleAnimation.setFillAfter(true);
        set.addAnimation(scaleAnimation);

        // 计算位移
        int endX = end_location[0] - start_location[0] + 40;// 动画位移的X坐标
        // Offsets relative to the start. With start (100, 300) and badge (500, 1200), endX = 500 -
        // 100 + 40 = 440 and endY = 900. A linear X with an accelerating Y makes the image fall
        // along a curve.
        int endY = end_location[1] - start_location[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
                0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 不循环
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
                endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 不循环
        translateAnimationX.setFillAfter(true);

        // The set does not keep its end state; the end listener hides the image and removes its
        // layer anyway.
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(500);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // The image is made visible only once the flight starts.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                // The layer that createAnimLayout added for this flight goes with it.
                ((ViewGroup) getWindow().getDecorView()).removeView((View) v.getParent());
            }
        });

    }
}
