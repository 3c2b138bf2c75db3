/*
 * Loads the signed-in user's collection from the server and shows it in a grid. onInitView starts
 * one request with the type "2" and page 1. The reply arrives in a callback that parses the JSON
 * into UserCollectionData, swaps its results into lists and attaches a new grid adapter. A loading
 * dialog is opened before the request and closed in the callback whether or not it succeeded, and
 * the back arrow finishes the screen.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.CollectionGridAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.UserColResultData;
import com.soltario.jiangdou.model.UserCollectionData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.GridListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：收藏列表
 */
public class CollectionActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rechargeTopRel1;

    private ImageView charging_back;

    private GridListView listviewGrid;

    private UserCollectionData userCollection;

    private List<UserColResultData> lists = new ArrayList<UserColResultData>();

    /**
     * Category sent as the third request parameter; onInitView passes it to getUserCollection.
     */
    private String type = "2";

    /**
     * Page number sent as the fourth request parameter, starting at the first page.
     */
    private int current_page = 1;

    DialogUtils loadingDialog = new DialogUtils();

    boolean isShowDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        onBindView();
        onInitView();
        onRegisterViewAction();
    }

    @Override
    public void onBindView() {
        rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
        listviewGrid = (GridListView) findViewById(R.id.listview_grid);
        charging_back = (ImageView) findViewById(R.id.charging_back);
    }

    @Override
    public void onInitView() {
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();

        // Runs after onBindView has assigned the grid, since the callback attaches its adapter
        // there.
        getUserCollection(type);
    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                this.finish();
                break;
        }
    }

    /**
     * 获取用户收藏
     */
    private void getUserCollection(String _type) {
        loadingDialog.showLoadingDialog(this);

        // The stored user id becomes a string because every request parameter travels as a String.
        String user_id = String.valueOf(MySharePreferenceHelper.getUserId());
        CommonTask task = new CommonTask(this, this);
        // Positional parameters: the first entry names the request, then user id, type and page
        // follow in that order.
        String[] params = new String[] { "USER_COLLECTION", user_id, _type, String.valueOf(current_page) };
        // The task's own progress dialog is turned off because loadingDialog already covers the
        // wait.
        task.setShowProgressDialog(false);
        task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    userCollection = JsonParser.parseData(data, UserCollectionData.class);
                    // On success the list is replaced outright rather than appended, so the grid
                    // shows only this response's results.
                    lists = userCollection.results;
                    setUserColAdapter();
                }
                // Runs on success and failure alike, so the dialog is dismissed after every reply.
                loadingDialog.closeLoadingDialog();
                loadingDialog.disableDialog(true);
            }
        });
        task.execute(params);
    }

    private void setUserColAdapter() {
        // Each call builds a fresh adapter over whatever lists holds at that moment.
        listviewGrid.setAdapter(new CollectionGridAdapter(this, lists));
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.gc();
    }

}
