/*
 * Lets the user pick a coupon while filling in an order and sends the choice back to
 * FillBillActivity through setResult. The launching intent supplies a mode in "selectid", cart ids
 * in "shopcarid" and optional BatchShopCardData. In mode "2" the not_user_price text is shown and
 * rows become clickable. A row is accepted only when the cart amount in the first
 * shopcar_meet_price entry reaches the coupon's threshold. Leaving with the back arrow or the back
 * key replies with flag false; picking a row or not_user_price replies with flag true.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.Coupons_new_Adapter;
import com.soltario.jiangdou.adapter.FillBillShopCardAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.BatchShopCardData;
import com.soltario.jiangdou.model.DisVolData;
import com.soltario.jiangdou.model.DisVolResultData;
import com.soltario.jiangdou.model.Shopcar_meet_price;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券选择页面
 * 
 * @ClassName: CouponsNewActivity
 */
public class CouponsNewActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rechargeTopRel1;

	private ImageView charging_back;

	private ListView commonlistview;

	private List<DisVolResultData> lists = new ArrayList<DisVolResultData>();

	DialogUtils loadingDialog = new DialogUtils();

	boolean isShowDialog = false;

	/**
	 * Mode read from the intent: "2" shows not_user_price and enables row selection, any other
	 * value only lists the coupons.
	 */
	String selectId = "1";

	Coupons_new_Adapter mCoupons_new_Adapter;

	FillBillShopCardAdapter.Callback mCallback;

	TextView mTextNotUserd;

    /**
     * Cart ids, passed unchanged as the fourth request parameter.
     */
    String shopCarIds = "";

    /**
     * Cart data from the caller; it supplies the amount coupons are checked against and is also
     * passed to the adapter. When it is null, row clicks do nothing.
     */
    BatchShopCardData batchShopCardInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_new);

        // Must run before onBindView, because both binding and listener registration branch on
        // selectId.
        getSendInfo();

        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    private void getSendInfo() {

        Intent it = getIntent();
        selectId = it.getStringExtra("selectid");
        shopCarIds = it.getStringExtra("shopcarid");

        batchShopCardInfo = (BatchShopCardData)getIntent().getSerializableExtra(FillBillActivity.BATCH_SHOP_CARD_DATA);
    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        commonlistview = (ListView) findViewById(R.id.coupons_list);
        charging_back = (ImageView) findViewById(R.id.charging_back);
        mTextNotUserd = (TextView) findViewById(R.id.not_user_price);
        // selectId has to be non-null here, since equals is called on it directly.
        if (selectId.equals("2")) {
            mTextNotUserd.setVisibility(View.VISIBLE);
        } else {
            mTextNotUserd.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInitView() {
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();

        getUserDiscountVolume(selectId);
    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
        mTextNotUserd.setOnClickListener(this);
        if (selectId.equals("2")) {
            commonlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Each guard returns silently, so without cart data there is no amount to
                    // compare and no coupon can be chosen.
                    if (null == batchShopCardInfo) {
                        return;
                    }
                    if (null == batchShopCardInfo.shopcar_meet_price) {
                        return;
                    }
                    if (batchShopCardInfo.shopcar_meet_price.size() <= 0) {
                        return;
                    }
                    // 仅当购物车金额满足优惠券使用门槛时才可选择
                    Shopcar_meet_price mShopcar_meet_price = batchShopCardInfo.shopcar_meet_price.get(0);
                    // Example: a coupon with meet_price 100 is accepted for a cart amount of 120
                    // or exactly 100, but for 80 the click is ignored and the screen stays open.
                    if (lists.get(position).meet_price <= mShopcar_meet_price.shopCar_meet_price) {
                        DisVolResultData mDisVolResultData = lists.get(position);
                        // Sends the whole coupon record back, serialized under "DisVolResultData",
                        // with flag true.
                        returnFillBill(mDisVolResultData, true);
                        finish();
                    }
                }
            });
        }

    }


    /**
     * 获取我的优惠券
     *
     * @param selectId
     */
    private void getUserDiscountVolume(String selectId) {
        loadingDialog.showLoadingDialog(this);

        CommonTask task = new CommonTask(this, this);
        // The mode goes as the type and the cart ids fill the fourth slot.
        String[] params = new String[]{"GET_USER_DIS_VOLUME", String.valueOf(MySharePreferenceHelper.getUserId()), "" + selectId, shopCarIds};
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    DisVolData disVolData = JsonParser.parseData(data, DisVolData.class);
                    // lists is replaced by the response; the click handler reads rows from this
                    // field by position.
                    lists = disVolData.results;
                    getDisVolAdapter();
                }
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    private void getDisVolAdapter() {
        // The adapter is built only on the first load, with the lists and cart data current at
        // that time, and is reattached on later calls.
        if (null == mCoupons_new_Adapter) {
            mCoupons_new_Adapter = new Coupons_new_Adapter(this, lists, batchShopCardInfo);
        }
        commonlistview.setAdapter(mCoupons_new_Adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                // Cancel path: flag false with price 0, an empty explanation and position 0.
                returnFillBill(0d, "", 0, false);
                this.finish();
                break;
            case R.id.not_user_price:
                // Sends a null coupon record with flag true.
                returnFillBill(null, true);
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

    /**
     * Cancel reply: price, explanation text and a position travel as plain extras instead of a
     * coupon record.
     */
    private void returnFillBill(Double price, String useExplain, int position, boolean flag) {
        Intent intent = new Intent(this, FillBillActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("price", price);
        intent.putExtra("useExplain", useExplain);
        intent.putExtra("selectPosition", position);
        // Both overloads reply with result code RESULT_NEW_COUPONS, which the caller has to match.
        setResult(FillBillActivity.RESULT_NEW_COUPONS, intent);
        this.finish();
    }

    /**
     * Choice reply; mDisVolResultData may be null, as it is for the not_user_price option.
     */
    private void returnFillBill(DisVolResultData mDisVolResultData, boolean flag) {
        Intent intent = new Intent(this, FillBillActivity.class);
        intent.putExtra("flag", flag);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("DisVolResultData", mDisVolResultData);
        intent.putExtras(mBundle);
        setResult(FillBillActivity.RESULT_NEW_COUPONS, intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the cancel path so the caller always gets a reply; other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnFillBill(0d, "", 0, false);
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Click hook receiving the tapped view and its row position.
     */
    public interface Callback {
        public void clickCard(View v, int position);
    }

}
