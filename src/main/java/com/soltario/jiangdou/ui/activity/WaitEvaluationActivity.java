/*
 * Shows the products still waiting for an evaluation, in one of two modes picked in onResume from
 * the launching intent. With an order id it loads that order's products and keeps only those whose
 * isComment is 0. Without one it loads one page of the current user's products across orders. Both
 * loads end in setNoComProAdapter, which binds the list and creates the Handler that refresh and
 * load-more post to. When a child screen reports an evaluation, onActivityResult drops that item,
 * and an emptied list or the back key leads to returnBillParent, which answers the caller.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.WaitEvaluationAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.NoComProData;
import com.soltario.jiangdou.model.NoComProResData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class WaitEvaluationActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
    private final String TAG = "WaitEvaluationActivity";
    private RelativeLayout rechargeTopRel1;
    private WaitEvaluationAdapter adapter;
    /**
     * Request code matched in onActivityResult for the screen that evaluates one product.
     */
    private static final int RESULT_1 = 1;
    /**
     * Result codes sent back by returnBillParent: 31 for returnSingle "1", 33 for "2" and 32 for
     * "4".
     */
    private static final int RECODE_3_1 = 31;
    private static final int RECODE_3_2 = 32;
    private static final int RECODE_3_3 = 33;
    private String order_id;
    private int position;
    /**
     * Replaced from the intent in order mode and read only by returnBillParent to choose the
     * result code.
     */
    private String returnSingle = "1";
    /**
     * The list bound to the adapter: filtered products in order mode, the latest server page
     * otherwise.
     */
    private List<NoComProResData> NoComProResList = new ArrayList<NoComProResData>();
    /**
     * Raw results of the order request, before the isComment filter.
     */
    private List<NoComProResData> NoComProResListTmp = new ArrayList<NoComProResData>();
    private Boolean billSingle = true;
    DialogUtils loadingDialog = new DialogUtils();
    boolean isShowDialog=false;

    private XListView xListView;
    private Handler mHandler;
    private ImageView charging_back;


    /**
     * Page number sent with the all-products request; onRefresh resets it to 1 and nothing else
     * changes it.
     */
    private int currentPage=1;//当前页
    private int numPages=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_evaluation);

        onBindView();
        onInitView();
        onRegisterViewAction();

    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setPullLoadEnable(true);
        charging_back = (ImageView) findViewById(R.id.charging_back);
    }

    @Override
    public void onInitView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extras are read on every resume, and onActivityResult is delivered before onResume,
        // so after a child screen returns the list is fetched from the server again.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                order_id = bundle.getString("order_id");
                position = bundle.getInt("position");
                // An id that is null, empty or the text "null" counts as absent, so for example an
                // id of "null" opens the all-products mode.
                if (order_id != null && !order_id.equals("") && !order_id.equals("null")) {//未评价进来
                    returnSingle = bundle.getString("returnSingle");
                    getNoCommentProducts(order_id);
                    // A single order has no further pages, so the footer shows the finished
                    // message at once.
                    this.xListView.setLoadMessage("已经加载完毕");

                } else {//评价进来
                    getAllNoCommentProducts();
                }
            }
        }
        // The top bar takes focus so that no other view in the layout holds it when the screen
        // appears.
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();

    }

    private void getNoCommentProducts(String _order_id) {
        // The activity shows its own loading dialog, so the task's progress dialog is switched off
        // below.
        loadingDialog.showLoadingDialog(this);
        CommonTask task = new CommonTask(WaitEvaluationActivity.this, this);
        String[] params = new String[]{"GET_NOCOM_PRO", _order_id};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    // Cleared before refilling so that a reload on the next resume does not add
                    // the same products twice.
                    if (NoComProResList != null)
                        NoComProResList.clear();

                    NoComProData info = JsonParser.parseData(data, NoComProData.class);
                    NoComProResListTmp = info.results;
                    // Only products with isComment 0 are kept; for example results with isComment
                    // 0, 1, 0 give a list of two items.
                    for(NoComProResData noComProResData : NoComProResListTmp){
                        if(noComProResData.isComment==0){
                            NoComProResList.add(noComProResData);
                        }
                    }
                    if (NoComProResList != null && NoComProResList.size() > 0) {
                        setNoComProAdapter();
                    } else {
                        // With nothing left to evaluate the list is not bound and only a toast is
                        // shown.
                        new ToastUtils(WaitEvaluationActivity.this).showToast("该订单没有可以评价的商品");
                    }
                }
                // The dialog is closed whether or not the request succeeded.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    private void getAllNoCommentProducts() {
        loadingDialog.showLoadingDialog(this);
        Log.e("111111111111","1111111111");
        CommonTask task = new CommonTask(WaitEvaluationActivity.this, this);
        // Sends the request tag, the stored user id and the current page, all as strings.
        String[] params = new String[]{"GET_All_NOCOM_PRO", String.valueOf(MySharePreferenceHelper.getUserId()), String.valueOf(currentPage)};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    NoComProData info = JsonParser.parseData(data, NoComProData.class);
                    // The parsed page replaces the list instead of being appended, so only the
                    // most recent page is shown.
                    NoComProResList =  info.results;
                    setNoComProAdapter();
                }
                // A failed request carries its error text, not a page, so the list stays as it was.
                loadingDialog.closeLoadingDialog();

            }
        });
        task.execute(params);
    }

    private void setNoComProAdapter() {
        // A new adapter is built on every successful load, wrapping the current list.
        adapter = new WaitEvaluationAdapter(WaitEvaluationActivity.this, NoComProResList, this);
        xListView.setAdapter(adapter);

        // 设置监听器
        xListView.setXListViewListener(this);
        // mHandler exists only after the first successful load; onRefresh and onLoadMore post
        // their delayed work to it.
        mHandler = new Handler();
    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                returnBillParent();
                break;
            default:
                break;
        }
    }


    public void returnBillParent() {
        // Only the order mode reports a result to the caller; the all-products mode just finishes.
        if (order_id != null && !order_id.equals("") && !order_id.equals("null")) {
            // Each branch sends position and billSingle, where billSingle is false while products
            // remain, for example two left gives false, and true once the list is empty.
            if (returnSingle.equals("1")) {
                Intent intent = new Intent(WaitEvaluationActivity.this, AllBillActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                if (NoComProResList.size() > 0) {
                    bundle.putBoolean("billSingle", false);
                } else {
                    bundle.putBoolean("billSingle", true);
                }
                intent.putExtras(bundle);
                this.setResult(RECODE_3_1, intent);
            } else if (returnSingle.equals("2")) {
                Intent intent = new Intent(WaitEvaluationActivity.this, BillCompleteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                if (NoComProResList.size() > 0) {
                    bundle.putBoolean("billSingle", false);
                } else {
                    bundle.putBoolean("billSingle", true);
                }
                intent.putExtras(bundle);
                this.setResult(RECODE_3_3, intent);
            } else if (returnSingle.equals("4")) {
                Intent intent = new Intent(WaitEvaluationActivity.this, AllBillActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                if (NoComProResList.size() > 0) {
                    bundle.putBoolean("billSingle", false);
                } else {
                    bundle.putBoolean("billSingle", true);
                }
                intent.putExtras(bundle);
                this.setResult(RECODE_3_2, intent);
            }
            WaitEvaluationActivity.this.finish();

        } else {
            WaitEvaluationActivity.this.finish();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through returnBillParent so the parent gets the result. Other keys
        // reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBillParent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns that carry no data intent are ignored.
        if (data != null) {
            switch (requestCode) {
                case RESULT_1:
                    Bundle bundle = data.getExtras();
                    // isEvaluate tells whether the child screen saved an evaluation; without it
                    // the list is left alone.
                    Boolean isEvaluate = bundle.getBoolean("isEvaluate");
                    if (isEvaluate) {
                        // This is the index reported by the child screen, not the position field
                        // passed back to the caller.
                        int position = bundle.getInt("position");
                        // The item at the reported index is removed from the bound list.
                        NoComProResList.remove(position);
                        // Removing the last item closes the screen and, in order mode, reports
                        // billSingle true.
                        if (NoComProResList.size() == 0) {
                            returnBillParent();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 停止刷新或者加载更多
     */
    private void onLoad() {
        // Ends both the refresh and the load-more animations and stamps the header with the
        // current time.
        xListView.stopRefresh();
        xListView.stopLoadMore();
        xListView.setRefreshTime(DateUtils.getCurrentHMS());
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        Log.i(TAG, "刷新最新");
        // 延迟两秒执行
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the all-products mode reloads, starting again from page 1; in order mode
                // the refresh just stops the indicator.
                if (order_id == null || order_id.equals("") || order_id.equals("null")) {//评价进入的时候做刷新
                    currentPage=1;
                    getAllNoCommentProducts();
                }
                onLoad();

            }
        }, 2000);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        Log.i(TAG, "加载更多");
        // 延迟两秒执行
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both branches do the same thing: no further page is requested and the footer
                // reports that loading is finished.
                if (order_id == null || order_id.equals("") || order_id.equals("null")) {
                    onLoad();
                    xListView.setLoadMessage("已经加载完毕");
                } else {//未评价进入没有分页
                    onLoad();
                    xListView.setLoadMessage("已经加载完毕");

                }
            }
        }, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }
}
