/*
 * Shows one order's detail and lets the user confirm receipt, then reports the outcome back to the
 * calling screen as an activity result. onInitView reads order_id and the list position from the
 * Intent, and getOrderDetail fetches the order with the user id. Its callback fills every view,
 * keeps the parsed data in orderDetData for the phone action, and builds the product list adapter.
 * Confirming receipt runs submitOrder; on success billSingle becomes true and returnBillParent
 * returns it together with position. The back image and the hardware back key also go through
 * returnBillParent, so the caller gets a result on each of these exits.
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
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.dialog.TelephoneDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BillReviewActivity
 * @Description: 评价订单
 */
public class BillReviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result code passed to setResult in returnBillParent. The caller tells this screen's result
     * apart by this value.
     */
    private static final int RECODE_3 = 3;// 用于参数传进订单页面ActivityResult
    private RelativeLayout rechargeTopRel1;
    private CommonListView commonlistview;
    /**
     * Null until a fetch succeeds. The phone action checks it, so a tap before the data loads does
     * nothing.
     */
    private OrderDetailData orderDetData;
    private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
    private RelativeLayout relCoupons;// 使用优惠券
    private ImageView charging_back, img_telphone;
    private LinearLayout lin_submit_get;// 确认收货
    private TextView delivery_time, seng_time, meet_time, orderCode, name,
            mobile, address, payment_info, create_time, invoiceInfo, price,
            discount_price, back_price, allProduct_price, remark, code,
            money_4, tv_shop_address;
    private String order_id;// 订单ID
    /**
     * Read from the extras and sent back unchanged. It falls back to 0 if the extra is missing.
     */
    private int position;// 该订单所在app页面list的位置
    /**
     * Stays false unless the confirm-receipt request succeeds. It is sent back so the caller can
     * tell whether this order's state changed.
     */
    private Boolean billSingle = false;// 评价单张订单
    /**
     * At least one integer digit and exactly two decimals, e.g. 12.5 becomes "12.50" and 0 becomes
     * "0.00".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");
    DialogUtils loadingDialog = new DialogUtils();
    boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_review);
        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        commonlistview = (CommonListView) findViewById(R.id.common_listview);
        relCoupons = (RelativeLayout) findViewById(R.id.rel_coupons);
        orderCode = (TextView) findViewById(R.id.orderCode);
        img_telphone = (ImageView) findViewById(R.id.img_telphone);// 联系订单处理人
        name = (TextView) findViewById(R.id.name);// 收货人
        mobile = (TextView) findViewById(R.id.mobile);// 电话
        address = (TextView) findViewById(R.id.address);// 地址
        payment_info = (TextView) findViewById(R.id.payment_info);// 支付信息
        create_time = (TextView) findViewById(R.id.create_time);// 下单时间
        seng_time = (TextView) findViewById(R.id.seng_time);// 发货时间
        invoiceInfo = (TextView) findViewById(R.id.invoiceInfo);// 发票信息
        price = (TextView) findViewById(R.id.price);// 商品金额
        discount_price = (TextView) findViewById(R.id.discount_price);// 优惠券
        back_price = (TextView) findViewById(R.id.back_price);// 退货金额
        allProduct_price = (TextView) findViewById(R.id.allProduct_price);// 合计金额
        charging_back = (ImageView) findViewById(R.id.charging_back);// 返回
        lin_submit_get = (LinearLayout) findViewById(R.id.lin_submit_get);// 确认收货
        remark = (TextView) findViewById(R.id.remark);// 备注
        code = (TextView) findViewById(R.id.code);// 配送信息
        money_4 = (TextView) findViewById(R.id.money_4);// 快递费
        meet_time = (TextView) findViewById(R.id.meet_time);// 接单时间
        delivery_time = (TextView) findViewById(R.id.delivery_time);// 配送时间
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);// 门店
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Without extras neither order_id nor position is set and no request is made;
                // returnBillParent would then send position 0.
                order_id = bundle.getString("order_id");
                position = bundle.getInt("position");
                getOrderDetail(order_id);
            }
        }
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();
    }

    @Override
    public void onRegisterViewAction() {
        lin_submit_get.setOnClickListener(this);
        charging_back.setOnClickListener(this);
        img_telphone.setOnClickListener(this);
    }

    private void getOrderDetail(String _order_id) {
        loadingDialog.showLoadingDialog(this);
        CommonTask task = new CommonTask(this, this);
        // Request kind, then the order id, then the stored user id converted to text.
        String[] params = {"GET_ORDER_DETAIL", _order_id,
                String.valueOf(MySharePreferenceHelper.getUserId())};
        task.setShowProgressDialog(isShowDialog);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                if (isSuccess) {
                    orderDetData = JsonParser.parseData(result, OrderDetailData.class);
                    lists = orderDetData.results.productList;
                    orderCode.setText(orderDetData.results.orderCode);
                    name.setText(orderDetData.results.name);
                    mobile.setText(orderDetData.results.mobile);
                    address.setText(orderDetData.results.address);
                    payment_info.setText(orderDetData.results.payment_info);
                    tv_shop_address.setText(orderDetData.results.getShop_name());
                    // create_time is passed straight to DateUtils, while the other times below
                    // arrive as strings and need a check and a parse.
                    create_time.setText(DateUtils.getDateToLongString(orderDetData.results.create_time));
                    // meet_time and delivery_time count as absent when null, empty or the literal
                    // "null", and then a placeholder is shown instead of a date.
                    if (orderDetData.results.meet_time != null
                            && !orderDetData.results.meet_time.equals("")
                            && !orderDetData.results.meet_time.equals("null")) {
                        meet_time.setText(DateUtils.getDateToLongString(
                                Long.parseLong(orderDetData.results.meet_time)));
                    } else {
                        meet_time.setText("暂未接单");
                    }
                    if (orderDetData.results.delivery_time != null
                            && !orderDetData.results.delivery_time.equals("")
                            && !orderDetData.results.delivery_time
                            .equals("null")) {
                        delivery_time.setText(DateUtils.getDateToLongString(
                                Long.parseLong(orderDetData.results.delivery_time)));
                    } else {
                        delivery_time.setText("暂未配送");
                    }
                    // sendTime and invoiceInfo are also trimmed, so a whitespace-only value counts
                    // as absent too and gets its placeholder.
                    if (orderDetData.results != null
                            && orderDetData.results.sendTime != null
                            && !orderDetData.results.sendTime.trim().equals("")
                            && !orderDetData.results.sendTime.equals("null")) {
                        seng_time.setText(DateUtils.getDateToLongString(
                                Long.parseLong(orderDetData.results.sendTime)));
                    } else {
                        seng_time.setText("暂未发货");
                    }
                    if (orderDetData.results != null
                            && orderDetData.results.invoiceInfo != null
                            && !orderDetData.results.invoiceInfo.trim()
                            .equals("")
                            && !orderDetData.results.invoiceInfo.equals("null")) {
                        invoiceInfo.setText(orderDetData.results.invoiceInfo);
                    } else {
                        invoiceInfo.setText("无");
                    }
                    // Goods total, grand total and shipping fee use the two-decimal format.
                    // Discount and return amounts are shown just as String.valueOf renders them,
                    // so the two groups can differ in how many decimals they show.
                    price.setText(df.format(orderDetData.results.price));
                    discount_price.setText(
                            String.valueOf(orderDetData.results.discount_price));
                    back_price.setText(
                            String.valueOf(orderDetData.results.back_price));
                    allProduct_price.setText(
                            df.format(orderDetData.results.allProduct_price));
                    remark.setText(orderDetData.results.remark);
                    code.setText(orderDetData.results.code);
                    money_4.setText(df.format(orderDetData.results.express_price));
                    // Runs only after lists has been replaced with the fetched products, so the
                    // adapter shows them.
                    getOrderDetAdapter();
                }
                // Runs on both success and failure, so the loading dialog never stays open after
                // the request returns.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    private void getOrderDetAdapter() {
        commonlistview.setAdapter(new BillDetailsAdapter(this, lists));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_submit_get:// 确认收货
                // Checks connectivity before sending the request; when offline it shows a toast
                // and sends nothing.
                if (!HttpUtils_2.isConnect(this)) {
                    ToastUtils toast = new ToastUtils(this);
                    toast.showToast("网络不可用，请检查网络是否连接！");
                } else {
                    submitOrder();
                }
                break;
            case R.id.img_telphone:// 联系订单处理人
                if (orderDetData == null) {
                    break;
                }
                // Opens a TelephoneDialog for the courier's phone number taken from the loaded
                // order, shown at the bottom of the screen and centred horizontally.
                TelephoneDialog sign_user = new TelephoneDialog(this,
                        orderDetData.results.courier_phone, this);
                sign_user.setTouchable(true);
                sign_user.setFocusable(true);
                sign_user.setOutsideTouchable(true);
                sign_user.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.charging_back:// 返回
                returnBillParent();
                break;

            default:
                break;
        }
    }

    /**
     * @Description:用户确认收货
     */
    private void submitOrder() {
        loadingDialog.showLoadingDialog(this);
        Log.e("order_id", "order_id:" + order_id);
        CommonTask task = new CommonTask(this, this);
        String[] params = {"SUBMIT_ORDER", order_id};
        task.setShowProgressDialog(isShowDialog);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                if (isSuccess) {
                    // Must be set before returnBillParent, which packs billSingle into the result
                    // and finishes the screen. On failure the screen stays open and the flag stays
                    // false.
                    billSingle = true;
                    returnBillParent();
                }
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    /**
     * Back goes through returnBillParent so the caller always receives a result. Other keys
     * reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnBillParent();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the result Intent with billSingle and position, sets it with RECODE_3 and finishes.
     * For example, confirming the order at position 2 returns billSingle=true and position=2,
     * while leaving without confirming returns false.
     */
    public void returnBillParent() {
        Intent intent = new Intent(this, AllBillActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("billSingle", billSingle);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        setResult(RECODE_3, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

}
