/*
 * Shows the detail of one return-and-refund request: the request id and a progress status come in
 * through the launching Intent, and the detail is fetched with a CommonTask. onCreate runs
 * onBindView, onInitView and onRegisterViewAction in that order. The view fields must be bound
 * before onInitView starts the request, because the result callback writes straight into them.
 * When the response arrives, getBackOrderDetail stores the product list in lists and calls
 * setBackOrderDetail. That method fills the order and amount views, colours the four progress
 * steps by status, and then attaches lists to the list view through getOrderDetAdapter.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.BillDetailsAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.BackOrderDetailData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DateUtils;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.GridListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BillReturnSubmitActivity
 * @Description: 退货提交
 */
public class BillReturnSubmitActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout rechargeTopRel1;
    private GridListView listviewGrid;
    private ImageView img_return_submit, charging_back;
    private TextView text_return_submit_1, text_return_submit_2,
            text_return_submit_3, text_return_submit_4,

    text_return_submit_title, name, mobile, address, orderCode, payment_info,
            create_time, back_time, back_reason, money_1, money_2, money_3,
            money_4, money_5;
    private CommonListView commonlistview;
    /**
     * Products shown by the list adapter; it starts empty and is replaced by the fetched product
     * list before the adapter is built.
     */
    private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
    /**
     * One dialog instance shared by the request start, which shows it, and the result callback,
     * which closes it.
     */
    DialogUtils loadingDialog = new DialogUtils();
    /**
     * Always false here and passed to the task's setShowProgressDialog, so the loading indicator
     * comes from loadingDialog.
     */
    boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_return_submit);
        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        listviewGrid = (GridListView) findViewById(R.id.listview_grid);
        img_return_submit = (ImageView) findViewById(R.id.img_return_submit);

        text_return_submit_1 = (TextView) findViewById(R.id.text_return_submit_1);
        text_return_submit_2 = (TextView) findViewById(R.id.text_return_submit_2);
        text_return_submit_3 = (TextView) findViewById(R.id.text_return_submit_3);
        text_return_submit_4 = (TextView) findViewById(R.id.text_return_submit_4);
        text_return_submit_title = (TextView) findViewById(R.id.text_return_submit_title);// 申请状态

        // 退货人信息
        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        address = (TextView) findViewById(R.id.address);

        // 订单信息
        orderCode = (TextView) findViewById(R.id.orderCode);
        payment_info = (TextView) findViewById(R.id.payment_info);
        create_time = (TextView) findViewById(R.id.create_time);
        back_time = (TextView) findViewById(R.id.back_time);
        back_reason = (TextView) findViewById(R.id.back_reason);

        // 金额信息
        money_1 = (TextView) findViewById(R.id.money_1);
        money_2 = (TextView) findViewById(R.id.money_2);
        money_3 = (TextView) findViewById(R.id.money_3);
        money_4 = (TextView) findViewById(R.id.money_4);
        money_5 = (TextView) findViewById(R.id.money_5);
        commonlistview = (CommonListView) findViewById(R.id.common_listview);
        charging_back = (ImageView) findViewById(R.id.charging_back);
    }

    /**
     * Reads "status" (int) and "back_id" (String) from the extras and starts the fetch. Without
     * extras no request is made and the detail views stay as laid out. A missing "status" reads as
     * 0 from Bundle.getInt, which setBackOrderDetail handles like status 1.
     */
    @Override
    public void onInitView() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int status = bundle.getInt("status");
                String back_id = bundle.getString("back_id");
                getBackOrderDetail(status, back_id);
            }
        }
        // Makes the top layout focusable in touch mode and requests focus, so initial focus sits
        // on it rather than on a view further down the screen.
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();
    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
    }

    /**
     * @Description:退货退款详情
     * @param status 退货状态
     * @param back_id 退货的订单ID
     */
    private void getBackOrderDetail(final int status, String back_id) {
        // status is final so the anonymous callback can pass it on to setBackOrderDetail once the
        // response arrives.
        loadingDialog.showLoadingDialog(this);
        CommonTask task = new CommonTask(this, this);
        // The first element names the request kind for CommonTask and the second carries the
        // return id.
        String[] params = {"GET_BACK_ORDER_DETAIL", back_id};
        task.setShowProgressDialog(isShowDialog);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
            @Override
            public void onResult(boolean isSuccess, String result) {
                // On failure nothing is parsed and the views keep their layout values, but the
                // dialog is still closed below.
                if (isSuccess) {
                    BackOrderDetailData backOrderDetailData = JsonParser.parseData(result, BackOrderDetailData.class);
                    // lists must be assigned before setBackOrderDetail, because that method ends
                    // by building the adapter from lists.
                    lists = backOrderDetailData.results.productList;
                    setBackOrderDetail(status, backOrderDetailData);
                }
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    private void setBackOrderDetail(int status, BackOrderDetailData backOrderDetailData) {
        /** 订单信息 */
        orderCode.setText(backOrderDetailData.results.orderCode);
        payment_info.setText(backOrderDetailData.results.paymentInfo);
        // The time is parsed only when it is non-null, non-empty and not the literal text "null";
        // otherwise the view keeps its existing text. A non-numeric value would still make
        // Long.parseLong throw NumberFormatException.
        if (backOrderDetailData.results.orderCreateTime != null
                && !backOrderDetailData.results.orderCreateTime.equals("")
                && !backOrderDetailData.results.orderCreateTime.equals("null")) {
            create_time.setText(DateUtils.getDateToLongString(Long.parseLong(backOrderDetailData.results.orderCreateTime)));
        }
        if (backOrderDetailData.results.backCreateTime != null
                && !backOrderDetailData.results.backCreateTime.equals("")
                && !backOrderDetailData.results.backCreateTime.equals("null")) {
            back_time.setText(DateUtils.getDateToLongString(Long.parseLong(backOrderDetailData.results.backCreateTime)));
        }
        back_reason.setText(backOrderDetailData.results.backReason);
        /** 金额 */
        Double pro_price = 0.0d;
        for (int i = 0; i < backOrderDetailData.results.productList.size(); i++) {
            pro_price += backOrderDetailData.results.productList.get(i).price;
        }
        money_1.setText(String.valueOf(pro_price));
        money_2.setText(String.valueOf(backOrderDetailData.results.discountPrice));
        money_3.setText(String.valueOf(backOrderDetailData.results.returnPrice));
        money_4.setText(String.valueOf(backOrderDetailData.results.expressPrice));
        money_5.setText(String.valueOf(backOrderDetailData.results.allProductPrice));

        // Step 1 is always highlighted. For status n from 2 to 4, steps 2 through n also get
        // gray_10 and the later steps gray_9, and the header image becomes icon_return_submit_n.
        // Status 1 and any other value, including 0, use icon 1 and the title "提交申请"; statuses 2
        // to 4 use the title "退货退款".
        text_return_submit_1.setTextColor(getResources().getColor(
                R.color.gray_10));
        if (status == 1) {
            img_return_submit
                    .setBackgroundResource(R.drawable.icon_return_submit_1);
            text_return_submit_2.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_3.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_4.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_title.setText("提交申请");
        } else if (status == 2) {
            img_return_submit
                    .setBackgroundResource(R.drawable.icon_return_submit_2);
            text_return_submit_2.setTextColor(getResources().getColor(
                    R.color.gray_10));
            text_return_submit_3.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_4.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_title.setText("退货退款");
        } else if (status == 3) {
            img_return_submit
                    .setBackgroundResource(R.drawable.icon_return_submit_3);
            text_return_submit_2.setTextColor(getResources().getColor(
                    R.color.gray_10));
            text_return_submit_3.setTextColor(getResources().getColor(
                    R.color.gray_10));
            text_return_submit_4.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_title.setText("退货退款");
        } else if (status == 4) {
            img_return_submit
                    .setBackgroundResource(R.drawable.icon_return_submit_4);
            text_return_submit_2.setTextColor(getResources().getColor(
                    R.color.gray_10));
            text_return_submit_3.setTextColor(getResources().getColor(
                    R.color.gray_10));
            text_return_submit_4.setTextColor(getResources().getColor(
                    R.color.gray_10));
            text_return_submit_title.setText("退货退款");
        } else {
            img_return_submit
                    .setBackgroundResource(R.drawable.icon_return_submit_1);
            text_return_submit_2.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_3.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_4.setTextColor(getResources().getColor(
                    R.color.gray_9));
            text_return_submit_title.setText("提交申请");
        }

        getOrderDetAdapter();
    }

    /**
     * Builds a new BillDetailsAdapter over the current lists each time it is called.
     */
    private void getOrderDetAdapter() {
        commonlistview.setAdapter(new BillDetailsAdapter(this, lists));
    }

    @Override
    public void onClick(View v) {
        // The back image is the only registered click source; it closes the screen without setting
        // a result.
        switch (v.getId()) {
            case R.id.charging_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Requests a garbage collection from the VM each time the screen pauses.
        System.gc();
    }

}
