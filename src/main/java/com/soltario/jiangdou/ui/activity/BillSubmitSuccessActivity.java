/*
 * Shows a read-only summary of an order that was just submitted. The order arrives as a serialized
 * CreateOrderData in the launching intent's extras under the key "createOrderData". onCreate
 * inflates the layout, then looks up the views, fills them from the order and wires the back
 * arrow, and that sequence matters because filling writes into fields the lookup assigns. If the
 * intent, its extras or the order is absent, the fields keep their layout text and only the focus
 * setup runs.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.model.CreateOrderData;
import com.soltario.jiangdou.utils.DateUtils;

import java.text.DecimalFormat;

/**
 * 类描述：订单提交成功界面
 */
public class BillSubmitSuccessActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rechargeTopRel1;

    private TextView name, mobile, address, payment_info, create_time, zhifu_money, remark, orderCode;

    private CreateOrderData createOrderData;

    private ImageView charging_back;

    /**
     * Always prints two decimals and at least one integer digit, so a price of 5 shows as "5.00"
     * and 0.5 as "0.50".
     */
    private DecimalFormat df = new DecimalFormat("##0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_submit_success);
        // Keep this order: onInitView and onRegisterViewAction use the view fields that onBindView
        // assigns, and would meet null fields otherwise.
        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);

        name = (TextView) findViewById(R.id.name);
        mobile = (TextView) findViewById(R.id.mobile);
        address = (TextView) findViewById(R.id.address);
        payment_info = (TextView) findViewById(R.id.payment_info);
        create_time = (TextView) findViewById(R.id.create_time);
        zhifu_money = (TextView) findViewById(R.id.zhifu_money);
        remark = (TextView) findViewById(R.id.remark);
        charging_back = (ImageView) findViewById(R.id.charging_back);
        orderCode = (TextView) findViewById(R.id.orderCode);
    }

    @Override
    public void onInitView() {
        // 获取传过来的CreateOrderData数据
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // The cast only works if the sender stored a CreateOrderData under this exact key;
                // a missing key yields null and skips the whole fill-in.
                createOrderData = (CreateOrderData) bundle.getSerializable("createOrderData");
                if (null != createOrderData) {
                    orderCode.setText(createOrderData.orderCode);
                    // The order's address object is read without a null check, so the passed order
                    // is expected to carry one.
                    name.setText(createOrderData.address.name);
                    mobile.setText(createOrderData.address.mobile);
                    address.setText(createOrderData.address.address);
                    // payWay codes 1, 2 and 3 each map to a fixed payment label; any other code
                    // leaves payment_info with its layout text.
                    if (createOrderData.payWay == 1) {
                        payment_info.setText("微信APP支付");
                    } else if (createOrderData.payWay == 2) {
                        payment_info.setText("支付宝支付");
                    } else if (createOrderData.payWay == 3) {
                        payment_info.setText("货到付款");
                    }
                    create_time.setText(DateUtils.getDateToLongString(createOrderData.create_time));
                    // The price goes through df, so an order price of 12 appears as "12.00".
                    zhifu_money.setText(df.format(createOrderData.price));
                    remark.setText(createOrderData.remark);
                }
            }
        }

        // Making the header bar focusable in touch mode and requesting focus gives it the initial
        // focus instead of another view.
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();
    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes this screen without setting a result.
            case R.id.charging_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }
}
