/*
 * Lists the signed-in user's discount coupons. Once the views are bound, onInitView requests them
 * with the type "2" and an empty fourth parameter. The callback parses the reply into DisVolData,
 * takes its results and hands them to a new CouponsAdapter on the list view. A loading dialog
 * covers the request and is closed in the callback on both outcomes. Rows get no click handling;
 * only the back arrow reacts, by finishing.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.CouponsAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.DisVolData;
import com.soltario.jiangdou.model.DisVolResultData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：优惠券
 */
public class CouponsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rechargeTopRel1;

    private ImageView charging_back;

    private CommonListView commonlistview;

    private List<DisVolResultData> lists = new ArrayList<DisVolResultData>();

    DialogUtils loadingDialog = new DialogUtils();

    boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons);

        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        commonlistview = (CommonListView) findViewById(R.id.common_listview);
        charging_back = (ImageView) findViewById(R.id.charging_back);
    }

    @Override
    public void onInitView() {
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();

        // Called after onBindView so that commonlistview is set before the reply arrives.
        getUserDiscountVolume();
    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
    }

    // 获取我的优惠券
    private void getUserDiscountVolume() {
        loadingDialog.showLoadingDialog(this);

        CommonTask task = new CommonTask(this, this);
        // Positional parameters: request name, user id, type "2", and an empty fourth slot where
        // CouponsNewActivity sends its cart ids.
        String[] params = new String[] { "GET_USER_DIS_VOLUME", String.valueOf(MySharePreferenceHelper.getUserId()), "2", "" };
        // The task's progress dialog is off because loadingDialog is shown instead.
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    DisVolData disVolData = JsonParser.parseData(data, DisVolData.class);
                    // lists is replaced by the parsed results and then rebound through
                    // getDisVolAdapter.
                    lists = disVolData.results;
                    getDisVolAdapter();
                }
                // Closed after either outcome, so a failed request does not leave the dialog
                // showing.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    private void getDisVolAdapter() {
        // Each call builds a new adapter over the current lists.
        commonlistview.setAdapter(new CouponsAdapter(this, lists));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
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
