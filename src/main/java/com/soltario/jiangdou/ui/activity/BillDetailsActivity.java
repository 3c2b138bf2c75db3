/*
 * Shows one order's details fetched from the server and lets the user pay for it, cancel it or
 * apply for a refund. onCreate binds the views, reads order_id, isFlag and position from the
 * launching intent, and starts an asynchronous GET_ORDER_DETAIL request whose callback fills the
 * text views and the product list. While isMyFlag is true the pay and cancel buttons open dialogs.
 * Once a payment is reported as successful, through request code 111 or through preference flags
 * read in onResume, clickBillItem switches the page to a refund state and both buttons open
 * ReturnMoneyApplyActivity instead. When launched with isFlag set, leaving returns result code 1
 * with billSingle and position.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BillDetailsAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.OrderDetailData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.PayWeixinUtils;
import com.soltario.jiangdou.utils.PayZhifuBaoUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.dialog.CancelBillDialog;
import com.soltario.jiangdou.view.dialog.ZhifuDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @description:账单详情页面
 */

public class BillDetailsActivity extends BaseActivity implements View.OnClickListener, CancelBillDialog.Callback,
        PayZhifuBaoUtils.Callback, ZhifuDialog.Callback, PayWeixinUtils.Callback {

    private RelativeLayout rechargeTopRel1;// 顶部返回
    private CommonListView commonlistview;
    private LinearLayout linCancelBill;// 取消账单
    private TextView text_cancel_bill;// 显示取消账单
    private TextView text_title;// 账单类型
    private LinearLayout linZhifu; // 支付和拒绝申请
    private TextView text_goto_zhifu;

    // 订单编号
    private TextView orderCode;// 账单编号
    private TextView name;// 收货人
    private TextView mobile;// 联系方式
    private TextView address;// 收货地址
    private TextView payment_info;// 付款方式
    private TextView create_time;// 下单日期
    private TextView invoiceInfo;// 发票信息

    // 具体信息：
    private TextView price;// 购买金额:
    private TextView discount_price;// 折扣金额
    private TextView back_price;// 扣款金额
    private TextView allProduct_price;// 实付金额
    private ImageView charging_back;// 返回
    private TextView remark;// 备注
    private TextView code;// 优惠码
    private TextView money_4;//快递费

    /**
     * Replaced by the parsed order's product list on a successful detail request and handed to
     * BillDetailsAdapter; stays empty if the request fails.
     */
    private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
    private String order_id;
    /**
     * Null until the detail request succeeds; clickZhifuItem checks for this before paying.
     */
    private OrderDetailData orderDetData;
    /**
     * Overwritten from the launching bundle, where a missing "isFlag" key reads as false; when
     * true, leaving the page goes through returnParentView and reports a result to the caller.
     */
    private Boolean isFlag = true;
    private LinearLayout lin_order_top;
    /**
     * Two fixed decimals with no grouping, so 5.5 formats as "5.50", 0.5 as "0.50" and 1234.5 as
     * "1234.50".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    private TextView tv_shop_address;// 店铺地址
    /**
     * True while the order is unpaid, so the pay and cancel buttons open dialogs; clickBillItem
     * sets it to false, after which both buttons start the refund application instead.
     */
    private Boolean isMyFlag = true;
    /**
     * Sent back to the caller by returnParentView; true whenever this order changed here (paid,
     * cancelled or refund submitted).
     */
    private Boolean billSingle = false;// 判断账单点击是否有点击
    DialogUtils loadingDialog = new DialogUtils();

    private String alipayValue;

    /**
     * Only read from the intent when isFlag is true, otherwise it stays 0; passed to the payment
     * helpers and returned to the caller unchanged.
     */
    private int position;

    private final static int RESULT_1_1_1 = 111;//支付成功跳回此账单

    /**
     * Request code for ReturnMoneyApplyActivity, matched in onActivityResult.
     */
    private final static int RECODE_1 = 1;

    boolean isShowDialog = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        // Views must be bound before onInitView, because the detail callback and the focus calls
        // there write to these fields.
        onBindView();
        onInitView();
        onRegisterViewAction();


    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        commonlistview = (CommonListView) findViewById(R.id.common_listview);
        linCancelBill = (LinearLayout) findViewById(R.id.lin_cancel_bill);
        text_cancel_bill = (TextView) findViewById(R.id.text_cancel_bill);
        text_title = (TextView) findViewById(R.id.text_title);
        linZhifu = (LinearLayout) findViewById(R.id.lin_zhifu);
        text_goto_zhifu = (TextView) findViewById(R.id.text_goto_zhifu);
        orderCode = (TextView) findViewById(R.id.orderCode);
        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        address = (TextView) findViewById(R.id.address);
        payment_info = (TextView) findViewById(R.id.payment_info);
        create_time = (TextView) findViewById(R.id.create_time);
        invoiceInfo = (TextView) findViewById(R.id.invoiceInfo);
        price = (TextView) findViewById(R.id.price);
        discount_price = (TextView) findViewById(R.id.discount_price);
        back_price = (TextView) findViewById(R.id.back_price);
        allProduct_price = (TextView) findViewById(R.id.allProduct_price);
        charging_back = (ImageView) findViewById(R.id.charging_back);
        remark = (TextView) findViewById(R.id.remark);
        code = (TextView) findViewById(R.id.code);
        money_4 = (TextView) findViewById(R.id.money_4);
        lin_order_top = (LinearLayout) findViewById(R.id.lin_order_top);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);

    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                order_id = bundle.getString("order_id");
                // 获取账单详情
                isFlag = bundle.getBoolean("isFlag");
                // position is meaningful only when the caller expects a result, so it is read just
                // in that case.
                if (isFlag) {
                    position = bundle.getInt("position");
                }
                // Only runs when the intent carries extras; without them no request is made and
                // the page stays empty.
                getOrderDetail(order_id);
            }
        }

        // 默认获得焦点
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();

    }

    @Override
    public void onRegisterViewAction() {
        linCancelBill.setOnClickListener(this);
        linZhifu.setOnClickListener(this);
        charging_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                returnParentView();
                break;
            case R.id.lin_cancel_bill:
                // Unpaid orders get the cancel dialog; after payment the same button leads to the
                // refund application.
                if (isMyFlag) {
                    CancelBillDialog sign_user = new CancelBillDialog(BillDetailsActivity.this, BillDetailsActivity.this, order_id, BillDetailsActivity.this);
                    sign_user.setTouchable(true);
                    sign_user.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                } else {
                    // The network check happens only on the refund path here; the cancel dialog
                    // opens even when offline.
                    if (!HttpUtils_2.isConnect(this)) { // 检查网络是否连接
                        new ToastUtils(BillDetailsActivity.this)
                                .showToast("网络不可用，请检查网络是否连接！");
                        return;
                    }

                    Intent intent = new Intent(BillDetailsActivity.this, ReturnMoneyApplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", String.valueOf(order_id));
                    // The refund amount passed on is the order's price field as a plain string,
                    // not the formatted value shown on screen.
                    bundle.putString("back_price", String.valueOf(orderDetData.results.price));
                    bundle.putBoolean("isFlag", false);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RECODE_1);
                }
                break;
            case R.id.lin_zhifu:
                // Unlike the cancel button, both branches of this button require a connection.
                if (!HttpUtils_2.isConnect(this)) { // 检查网络是否连接
                    new ToastUtils(BillDetailsActivity.this)
                            .showToast("网络不可用，请检查网络是否连接！");
                    return;
                }

                if (isMyFlag) {

                    ZhifuDialog sign_user = new ZhifuDialog(BillDetailsActivity.this, BillDetailsActivity.this);
                    sign_user.setTouchable(true);
                    sign_user.setFocusable(true);
                    sign_user.setOutsideTouchable(true);
                    sign_user.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

                } else {
                    Intent intent = new Intent(BillDetailsActivity.this, ReturnMoneyApplyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("order_id", String.valueOf(order_id));
                    bundle.putString("back_price", String.valueOf(orderDetData.results.price));
                    bundle.putBoolean("isFlag", false);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, RECODE_1);
                }

                break;

            default:
                break;
        }

    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail(String _order_id) {
        // The activity shows its own loading dialog, which is why the task's built-in progress
        // dialog is turned off below.
        loadingDialog.showLoadingDialog(this);
        CommonTask task = new CommonTask(BillDetailsActivity.this, BillDetailsActivity.this);

        // Order id and the stored user id are sent along with the request name as task parameters.
        String[] params = new String[]{"GET_ORDER_DETAIL", _order_id,
                String.valueOf(MySharePreferenceHelper.getUserId())};

        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                // On failure nothing is filled in and orderDetData keeps its previous value; the
                // loading dialog is closed in both cases.
                if (isSuccess) {

                    orderDetData = JsonParser.parseData(data, OrderDetailData.class);

                    lists = orderDetData.results.productList;

                    orderCode.setText(orderDetData.results.orderCode);
                    name.setText(orderDetData.results.name);
                    mobile.setText(orderDetData.results.mobile);
                    address.setText(orderDetData.results.address);
                    payment_info.setText(orderDetData.results.payment_info);
                    create_time.setText(DateUtils.getDateToLongString(orderDetData.results.create_time));

                    tv_shop_address.setText(orderDetData.results.getShop_name());

                    // Null, blank, or the literal text "null" from the server all display as "无".
                    if (orderDetData.results.invoiceInfo == null || orderDetData.results.invoiceInfo.trim().equals("") || orderDetData.results.invoiceInfo.equals("null")) {
                        invoiceInfo.setText("无");
                    } else {
                        invoiceInfo.setText(orderDetData.results.invoiceInfo);
                    }

                    price.setText(df.format(orderDetData.results.price));
                    // Discount and deduction are shown with plain string conversion, so they do
                    // not get the two-decimal formatting used for price, total and express fee.
                    discount_price.setText(orderDetData.results.discount_price + "");
                    back_price.setText(orderDetData.results.back_price + "");
                    allProduct_price.setText(df.format(orderDetData.results.allProduct_price));

                    remark.setText(orderDetData.results.remark);// 备注
                    code.setText(orderDetData.results.code);// 优惠码
                    money_4.setText(df.format(orderDetData.results.express_price));// 快递费


                    // Called only after lists has been replaced with the parsed products.
                    getOrderDetAdapter();

                }
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);

    }

    /**
     * 显示订单中的商品列表
     */
    private void getOrderDetAdapter() {

        // A new adapter is created on every successful load instead of updating an existing one.
        commonlistview.setAdapter(new BillDetailsAdapter(BillDetailsActivity.this, lists));
    }

    @Override
    public void click() {
        // When the caller expects a result, billSingle is set first so the returned intent tells
        // it this order changed.
        if (isFlag) {
            billSingle = true;
            returnParentView();
        } else {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that returnParentView can set the result before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFlag) {
                returnParentView();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickBillItem(int position) {
        // Puts the page into its paid state: hides cancel, shows the top section and relabels the
        // pay button as refund ("退款") with the title "待发货".
        linCancelBill.setVisibility(View.GONE);
        lin_order_top.setVisibility(View.VISIBLE);
        text_goto_zhifu.setText("退款");
        text_title.setText("待发货");
        // From here on onClick sends both buttons to ReturnMoneyApplyActivity.
        isMyFlag = false;
        billSingle = true;
    }

    // 接收返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RECODE_1:

                // The refund screen reports through "isBackOrder"; when true the page closes at
                // once so the caller can refresh, otherwise it stays open with billSingle cleared.
                Boolean isBackOrder = data.getExtras()
                        .getBoolean("isBackOrder");
                if (isBackOrder) {// 返回true,刷新账单
                    billSingle = true;
                    returnParentView();
                } else {
                    billSingle = false;
                }
                break;

            case RESULT_1_1_1:
                // A successful payment reported under code 111 switches the page to its paid state
                // without leaving it.
                Boolean isSuccess = data.getExtras().getBoolean("isSuccess");
                Log.e("isSuccess", "isSuccess:" + isSuccess);
                if (isSuccess)
                    clickBillItem(position);// 执行相关操作
                break;
            default:
                break;
        }
    }

    private void returnParentView() {
        // The AllBillActivity class on the intent does not pick the receiver: setResult returns
        // the intent to whichever activity started this one, with result code 1.
        if (isFlag) {
            Intent intent = new Intent(this, AllBillActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("billSingle", billSingle);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            setResult(1, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void clickZhifuItem(int item) {

        // The payment amount and order identifiers come from the loaded detail, so nothing happens
        // until it has arrived.
        if (orderDetData == null) {
            return;
        }
        // The amount is sent as a formatted string, e.g. a price of 12.3 becomes "12.30".
        alipayValue = df.format(orderDetData.results.price);

        // Item 1 pays through PayWeixinUtils using the numeric order_id, item 2 through
        // PayZhifuBaoUtils using orderCode; any other item value does nothing.
        if (item == 1) {

            PayWeixinUtils payWeixinUtils = new PayWeixinUtils(BillDetailsActivity.this, alipayValue,
                    String.valueOf(orderDetData.results.order_id), "2", position, this);
            payWeixinUtils.playMyBill();

        } else if (item == 2) {

            PayZhifuBaoUtils payZhifuBaoUtils = new PayZhifuBaoUtils(BillDetailsActivity.this, alipayValue,
                    orderDetData.results.orderCode, "2", position, this);
            payZhifuBaoUtils.playMyBill();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both flags are stored in preferences, presumably by the PayWeixinUtils flow, which
        // returns by resuming this activity rather than through onActivityResult.
        if (MySharePreferenceHelper.getIsIntoWeiXin() && MySharePreferenceHelper.getIsSuccess()) {

            clickBillItem(position);// 执行相关操作

        }
        // Both flags are cleared on every resume, after the check, so one successful payment
        // switches the page only once.
        MySharePreferenceHelper.setIsIntoWeiXin(false);
        MySharePreferenceHelper.setIsSuccess(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

}
