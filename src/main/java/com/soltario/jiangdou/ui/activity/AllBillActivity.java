/*
 * Shows the user's bills as a paged pull-to-refresh list, filtered by an order status. The
 * starting filter comes from the launching intent. When the screen is opened as the plain bill
 * list, tapping the title opens a drop-down whose choice arrives in clickSpinner and reloads page
 * 1. Every load goes through getUserOrder. Its callback either replaces lists and rebuilds the
 * adapter or appends a further page, using oldStatus, currentPage and numPages, which it shares
 * with the pull handlers onRefresh and onLoadMore. Results from screens started for a row, and
 * preference flags read in onResume, remove or update single rows by position.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.AllBillAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.OrderData;
import com.soltario.jiangdou.model.OrderResultData;
import com.soltario.jiangdou.spinner.SpinerPopWindow;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单
 * 账单列表
 *
 */
public class AllBillActivity extends BaseActivity implements View.OnClickListener, SpinerPopWindow.Callback, XListView.IXListViewListener {

    private RelativeLayout rechargeTopRel1;
    private TextView textTitle;
    private ImageView charging_back;
    private ImageView title_logo;

    /**
     * Request codes for screens started for a result; each one is a case in onActivityResult, and
     * the RECODE_3 case itself starts the evaluation screen under RECODE_3_1.
     */
    private static final int RECODE_1 = 1;
    private static final int RECODE_3_1 = 31;
    private static final int RECODE_3_2 = 32;
    private static final int RESULT_1_1_1 = 111;
    private static final int RECODE_2 = 2;
    private static final int RECODE_3 = 3;
    private static final int RECODE_5 = 5;

    private final String TAG = "AllBillActivity";
    /**
     * Drop-down labels, rebuilt from the spinner_bill string array each time onInitView runs;
     * being public and static, the list is shared by every instance of this screen.
     */
    public static ArrayList<String> data_list_bill = new ArrayList<String>();
    /**
     * Rows the adapter shows; response handling either assigns a new list object here or appends
     * to the current one.
     */
    public List<OrderResultData> lists = new ArrayList<OrderResultData>();//账单列表
    /**
     * Holds the last page received by a load-more response, whose items are then added to lists
     * one by one.
     */
    private List<OrderResultData> tempLists = new ArrayList<OrderResultData>();//缓存账单列表
    /**
     * Current filter sent to the server; "6" switches to the back-order request, and clickSpinner
     * maps drop-down positions onto it.
     */
    private String status = "0";//账单状态
    private SpinerPopWindow spinerPopWindow = null;
    private AllBillAdapter adapter;

    private XListView xListView;
    /**
     * Page last applied from a response; load-more raises it before requesting, and an unusable
     * load-more response steps it back.
     */
    private int currentPage = 1;
    /**
     * Page count from the last parsed response; 0 until the first response arrives.
     */
    private int numPages = 0;
    /**
     * Created together with the adapter, so it exists before the list can fire onRefresh or
     * onLoadMore.
     */
    private Handler mHandler;
    /**
     * Stays null when the intent carries no extras; onClick compares it with Boolean.TRUE, so null
     * counts as false there.
     */
    private Boolean isbillprocess;
    /**
     * Filter of the last response that rebuilt the list from its own page numbers; it starts at
     * "0", the default status, so a first load with that status takes the merging path in
     * getUserOrder.
     */
    private String oldStatus = "0";
    private Boolean isMeFlag = true;

    DialogUtils loadingDialog = new DialogUtils();
    boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are looked up before onInitView, which reads them and may already start the first
        // request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_bill);
        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        xListView = (XListView) findViewById(R.id.xListView);
        // Lets the footer fire load-more; the listener itself is only attached in
        // getAllBillAdapter.
        xListView.setPullLoadEnable(true);
        textTitle = (TextView) findViewById(R.id.text_title);
        charging_back = (ImageView) findViewById(R.id.charging_back);
        title_logo = (ImageView) findViewById(R.id.title_logo);
    }

    @Override
    public void onInitView() {
        //准备数据源
        String[] level_area = getResources().getStringArray(R.array.spinner_bill);
        // A fresh list is assigned rather than appended to, so reopening the screen does not
        // duplicate labels.
        data_list_bill = new ArrayList<String>();
        for (int i = 0; i < level_area.length; i++) {
            data_list_bill.add(level_area[i]);
        }
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // getBoolean yields false when the key is absent, so any launch without it takes
                // the status-and-title path.
                isbillprocess = bundle.getBoolean("isbillprocess");
                if (isbillprocess) {//判断是否直接进入账单列表
                    // Opened as the full list: loads page 1 with the default status "0" and keeps
                    // the drop-down title.
                    getUserOrder(status, 1);
                } else {
                    String myState = bundle.getString("myState");
                    String title = bundle.getString("title");
                    this.textTitle.setText(title);
                    title_logo.setVisibility(View.GONE);
                    // The filter from the intent becomes the status that refresh and load-more
                    // reuse; the title drop-down does not open on this path because isbillprocess
                    // is false.
                    status = myState;
                    getUserOrder(myState, 1);
                }
            }
        }
        // Moves initial focus onto the top bar.
        this.rechargeTopRel1.setFocusable(true);
        this.rechargeTopRel1.setFocusableInTouchMode(true);
        this.rechargeTopRel1.requestFocus();
    }

    @Override
    public void onRegisterViewAction() {
        this.textTitle.setOnClickListener(this);
        this.charging_back.setOnClickListener(this);
    }

    /**
     * 调接口获取账单列表。
     * status等于6时调GET_ALL_BACK_ORDER，否则调GET_USER_ORDER
     */
    private void getUserOrder(final String _status, final int page) {
        // Shown for every request and closed at the end of the callback whatever the outcome; the
        // task's own progress dialog is turned off below, so only this one appears.
        this.loadingDialog.showLoadingDialog(AllBillActivity.this);
        CommonTask task = new CommonTask(this, this);
        String[] params = null;
        // Status "6" uses a separate request that carries no status argument; for example, status
        // "2" at page 3 sends GET_USER_ORDER, the user id, "2" and "3".
        if (!_status.equals("6")) {
            params = new String[]{"GET_USER_ORDER", String.valueOf(MySharePreferenceHelper.getUserId()), _status, String.valueOf(page)};
        } else {
            params = new String[]{"GET_ALL_BACK_ORDER", String.valueOf(MySharePreferenceHelper.getUserId()), String.valueOf(page)};
        }
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    // A failed call or an empty or "null" body leaves the list untouched and
                    // steps a load-more page counter back.
                    if (data != null && !data.equals("") && !data.equals("null")) {
                        // Same filter as the list already built: the response is merged by
                        // comparing currentPage with the new numPages. A different filter falls to
                        // the outer else, which replaces the list and adopts the response's page
                        // numbers.
                        if (AllBillActivity.this.oldStatus.equals(_status)) {
                            OrderData orderData = JsonParser.parseData(data, OrderData.class);
                            AllBillActivity.this.numPages = orderData.numPages;
                            // The requested page lies past the end, so currentPage is clamped and
                            // the list is marked complete without touching rows; with numPages 0
                            // and currentPage 1, currentPage becomes 0.
                            if (AllBillActivity.this.currentPage > AllBillActivity.this.numPages) {
                                AllBillActivity.this.currentPage = AllBillActivity.this.numPages;
                                AllBillActivity.this.xListView.setLoadMessage("已经加载完毕");
                            } else if ((AllBillActivity.this.currentPage == 1) && (AllBillActivity.this.numPages > AllBillActivity.this.currentPage)) {
                                AllBillActivity.this.xListView.setLoadMessage("上拉可以加载更多");
                                AllBillActivity.this.lists = orderData.results;
                                // Back-order rows keep their real status in statusTmp and are
                                // relabelled 6, with the picture URL copied into the product URL;
                                // the same relabelling is repeated wherever status "6" rows are
                                // taken in.
                                if (_status.equals("6")) {
                                    for (int i = 0; i < AllBillActivity.this.lists.size(); i++) {
                                        AllBillActivity.this.lists.get(i).setStatusTmp(AllBillActivity.this.lists.get(i).getStatus());
                                        AllBillActivity.this.lists.get(i).setStatus(6);
                                        AllBillActivity.this.lists.get(i).setProductUrl(AllBillActivity.this.lists.get(i).getPicUrl());
                                    }
                                }
                                AllBillActivity.this.currentPage = orderData.currentPage;
                                Log.e("1111111", "1111111:" + AllBillActivity.this.lists.size());
                                // A new list object was assigned, so a new adapter is built over
                                // it; only an empty list with an existing adapter is just
                                // notified.
                                if ((AllBillActivity.this.adapter == null) || (AllBillActivity.this.lists.size() != 0)) {
                                    AllBillActivity.this.getAllBillAdapter();
                                } else {
                                    AllBillActivity.this.adapter.notifyDataSetChanged();
                                }
                            } else if ((AllBillActivity.this.currentPage != 1) || (AllBillActivity.this.numPages != 1)) {
                                if ((AllBillActivity.this.currentPage != 1) && (AllBillActivity.this.currentPage != orderData.numPages + 1)) {
                                    // The page is added to the existing list object in place, so
                                    // notifying the current adapter is enough; onLoad then stops
                                    // the footer's loading state.
                                    AllBillActivity.this.tempLists = orderData.results;
                                    AllBillActivity.this.currentPage = orderData.currentPage;
                                    for (OrderResultData orderResData : AllBillActivity.this.tempLists) {
                                        if (_status.equals("6")) {
                                            orderResData.setStatusTmp(orderResData.getStatus());
                                            orderResData.setStatus(6);
                                            orderResData.setProductUrl(orderResData.getPicUrl());
                                        }
                                        AllBillActivity.this.lists.add(orderResData);
                                    }
                                    AllBillActivity.this.adapter.notifyDataSetChanged();
                                    AllBillActivity.this.onLoad();
                                }
                            } else {
                                // Single page in total: the rows are replaced and loading is
                                // marked complete.
                                AllBillActivity.this.xListView.setLoadMessage("已经加载完毕");
                                AllBillActivity.this.lists = orderData.results;
                                if (_status.equals("6")) {
                                    for (int i = 0; i < AllBillActivity.this.lists.size(); i++) {
                                        AllBillActivity.this.lists.get(i).setStatusTmp(AllBillActivity.this.lists.get(i).getStatus());
                                        AllBillActivity.this.lists.get(i).setStatus(6);
                                        AllBillActivity.this.lists.get(i).setProductUrl(AllBillActivity.this.lists.get(i).getPicUrl());
                                    }
                                }
                                AllBillActivity.this.currentPage = orderData.currentPage;
                                Log.e("2222222", "2222222:" + AllBillActivity.this.lists.size());
                                if ((AllBillActivity.this.adapter == null) || (AllBillActivity.this.lists.size() != 0)) {
                                    AllBillActivity.this.getAllBillAdapter();
                                } else {
                                    AllBillActivity.this.adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // Filter changed since the last rebuild: page numbers come straight
                            // from the response and the rows are replaced.
                            OrderData orderData = JsonParser.parseData(data, OrderData.class);
                            AllBillActivity.this.numPages = orderData.numPages;
                            AllBillActivity.this.currentPage = orderData.currentPage;
                            AllBillActivity.this.lists = orderData.results;
                            if (_status.equals("6")) {
                                for (int i = 0; i < AllBillActivity.this.lists.size(); i++) {
                                    AllBillActivity.this.lists.get(i).setStatusTmp(AllBillActivity.this.lists.get(i).status);
                                    AllBillActivity.this.lists.get(i).setStatus(6);
                                    AllBillActivity.this.lists.get(i).setProductUrl(AllBillActivity.this.lists.get(i).getPicUrl());
                                }
                            }
                            // Recorded so later pages and refreshes of this filter take the
                            // merging path above.
                            AllBillActivity.this.oldStatus = _status;
                            AllBillActivity.this.isMeFlag = false;
                            if (AllBillActivity.this.isMeFlag) {
                                AllBillActivity.this.getAllBillAdapter();
                            } else {
                                AllBillActivity.this.getAllBillAdapter();
                            }
                        }
                    }
                }
                // True exactly when one of the branches above ran with a usable body.
                boolean applied = isSuccess && data != null && !data.equals("") && !data.equals("null");
                // A failed or empty load-more page is undone so the next pull asks for it again.
                // For example, load-more raises currentPage from 2 to 3 and requests page 3; on
                // failure currentPage returns to 2. The currentPage check leaves the value alone
                // if another response has changed it in the meantime.
                if (!applied && page > 1 && AllBillActivity.this.currentPage == page) {
                    AllBillActivity.this.currentPage = page - 1;
                    AllBillActivity.this.onLoad();
                }
                // Closes the dialog opened at the start of the request, on every outcome.
                AllBillActivity.this.loadingDialog.closeLoadingDialog();
                AllBillActivity.this.loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    /**
     * Builds a new adapter over the current lists and status, then attaches it and the pull
     * listener; mHandler is created here, so the pull callbacks that use it cannot fire before the
     * first adapter exists.
     */
    private void getAllBillAdapter() {
        adapter = new AllBillAdapter(this, lists, status, this);
        xListView.setAdapter(adapter);
        xListView.setXListViewListener(this);
        mHandler = new Handler();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back://返回
                finish();
                break;
            case R.id.text_title://状态列表
                if (Boolean.TRUE.equals(isbillprocess)) {//判断是否直接进入账单列表
                    // Offline taps only show a toast; no drop-down opens.
                    if (!HttpUtils_2.isConnect(AllBillActivity.this)) {
                        new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
                        return;
                    }
                    // A new drop-down is built on every tap; its choice comes back through
                    // clickSpinner.
                    spinerPopWindow = new SpinerPopWindow(this, this, this.textTitle);
                    spinerPopWindow.setSpinnerAdatper(data_list_bill, null);
                    spinerPopWindow.setTouchable(true);
                    spinerPopWindow.setFocusable(true);
                    spinerPopWindow.setOutsideTouchable(true);
                    spinerPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                    // Opens below the top bar, one pixel down, across the full width.
                    spinerPopWindow.showAsDropDown(rechargeTopRel1, 0, 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择不同的列表时候的回调
     *
     */
    @Override
    public void clickSpinner(int postion, int page) {
        // Rows are cleared at once so the old filter is not shown while the new page loads.
        if (lists != null) {
            lists.clear();
        }
        Log.e("postion", "*************postion:" + postion);
        // Positions 0 to 3 map to the same status and 4 and up skip one, so position 4 sends "5"
        // and position 5 sends "6"; status "4" is never chosen here.
        if (postion >= 4) {
            status = String.valueOf(postion + 1);
        } else {
            status = String.valueOf(postion);
        }
        // Paging restarts, while the request itself uses the page passed by the drop-down.
        currentPage = 1;
        getUserOrder(status, page);
    }

    /**
     * 处理返回参数 !
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent change nothing.
        if (data == null) {
            return;
        }
        // Each case reads the row position the child screen returned and either removes that row
        // or marks it commented, then notifies the adapter; a removal shifts later rows up by one.
        switch (requestCode) {
            case RECODE_1:
                Bundle bundle = data.getExtras();
                Boolean billSingle = bundle.getBoolean("billSingle");
                if (billSingle) {//要根据条目的位置进行判断
                    int position = bundle.getInt("position");
                    lists.remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
            case RECODE_2:
                Bundle bundle_2 = data.getExtras();
                Boolean billSingle_2 = bundle_2.getBoolean("billSingle");
                if (billSingle_2) {//要根据条目的位置进行判断
                    int position = bundle_2.getInt("position");
                    lists.remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
            case RECODE_3:
                Bundle bundle_3 = data.getExtras();
                Boolean billSingle_3 = bundle_3.getBoolean("billSingle");
                if (billSingle_3) {//要根据条目的位置进行判断
                    int position = bundle_3.getInt("position");
                    // Instead of changing the row, this case opens the evaluation screen for the
                    // row's order; its result returns under RECODE_3_1, which removes the row.
                    String order_id = String.valueOf(lists.get(position).id);
                    Intent intent_3 = new Intent(AllBillActivity.this, WaitEvaluationActivity.class);
                    Bundle _bundle_3 = new Bundle();
                    _bundle_3.putString("order_id", order_id);
                    _bundle_3.putString("returnSingle", "1");
                    intent_3.putExtras(_bundle_3);
                    startActivityForResult(intent_3, RECODE_3_1);
                }
                break;
            case RECODE_5:
                Bundle bundle_5 = data.getExtras();
                Boolean billSingle_5 = bundle_5.getBoolean("billSingle");
                if (billSingle_5) {//要根据条目的位置进行判断
                    int position = bundle_5.getInt("position");
                    lists.get(position).setIsComment(1);
                    adapter.notifyDataSetChanged();
                }
                break;
            case RECODE_3_1:
                Bundle bundle_31 = data.getExtras();
                Boolean billSingle_31 = bundle_31.getBoolean("billSingle");
                if (billSingle_31) {//要根据条目的位置进行判断
                    int position = bundle_31.getInt("position");
                    lists.remove(position);
                    adapter.notifyDataSetChanged();
                }
                break;
            case RECODE_3_2:
                Bundle bundle_32 = data.getExtras();
                Boolean billSingle_32 = bundle_32.getBoolean("billSingle");
                if (billSingle_32) {//要根据条目的位置进行判断
                    int position = bundle_32.getInt("position");
                    lists.get(position).setIsComment(1);
                    adapter.notifyDataSetChanged();
                }
                break;
            case RESULT_1_1_1:
                // This result carries no position, so the row index saved in
                // MySharePreferenceHelper is removed instead.
                Boolean isSuccess = data.getExtras().getBoolean("isSuccess");
                Log.e("isSuccess", "isSuccess:" + isSuccess);
                Log.e("MySharePreferenceHelper.getMyPosition()", "MySharePreferenceHelper.getMyPosition():" + MySharePreferenceHelper.getMyPosition());
                if (isSuccess) {
                    lists.remove(MySharePreferenceHelper.getMyPosition());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void onLoad() {
        // Ends both the header refresh and the footer load-more animations and stamps the current
        // time as the last refresh.
        this.xListView.stopRefresh();
        this.xListView.stopLoadMore();
        this.xListView.setRefreshTime(DateUtils.getCurrentHMS());
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        Log.i(TAG, "刷新最新");
        // 刷新最新数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                getUserOrder(status, currentPage);
                onLoad();
            }

        }, 2000L);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        Log.i(TAG, "加载更多");
        // 加载更多数据
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (numPages > currentPage) {
                    currentPage++;
                    if (currentPage > numPages) {
                        xListView.setLoadMessage("已经加载完毕");
                    }
                    getUserOrder(status, currentPage);
                } else {
                    onLoad();
                    xListView.setLoadMessage("已经加载完毕");
                }
            }

        }, 2000L);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // With both flags set, the row at the index saved in MySharePreferenceHelper is removed.
        if (MySharePreferenceHelper.getIsIntoWeiXin() && MySharePreferenceHelper.getIsSuccess()) {
            MySharePreferenceHelper.setIsIntoWeiXin(false);
            MySharePreferenceHelper.setIsSuccess(false);
            lists.remove(MySharePreferenceHelper.getMyPosition());
            adapter.notifyDataSetChanged();
        }
        // Both flags are cleared on every resume, so a stale success cannot remove a row on a
        // later return.
        MySharePreferenceHelper.setIsIntoWeiXin(false);
        MySharePreferenceHelper.setIsSuccess(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests a garbage collection each time the screen leaves the foreground.
        System.gc();
    }

}
