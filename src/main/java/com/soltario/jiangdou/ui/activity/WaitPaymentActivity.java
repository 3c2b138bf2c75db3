/*
 * Shows a screen with a list of two fixed items titled "1" and "2", built by getList in onCreate.
 * Filling the list first means the adapter attached in onInitView already holds both items. The
 * back icon closes the screen.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.WaitPlaymentAdapter;
import com.soltario.jiangdou.model.thing;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;
import java.util.List;

public class WaitPaymentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rechargeTopRel1;
    private CommonListView commonlistview;
    private ImageView charging_back;
    private List<thing> lists = new ArrayList<thing>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_payment);

        // Runs before onInitView so that the adapter receives a filled list.
        getList();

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
        // Gives the top bar focus so that no other view in the layout holds it when the screen
        // opens.
        rechargeTopRel1.setFocusable(true);
        rechargeTopRel1.setFocusableInTouchMode(true);
        rechargeTopRel1.requestFocus();

        commonlistview.setAdapter(new WaitPlaymentAdapter(this, lists));
    }

    @Override
    public void onRegisterViewAction() {
        charging_back.setOnClickListener(this);
    }

    /**
     * Appends two items titled "1" and "2"; calling it again would add a second pair.
     */
    private void getList() {
        String firstTitle = "1";
        String secondTitle = "2";
        thing first = new thing();
        thing second = new thing();
        first.setTitle(firstTitle);
        second.setTitle(secondTitle);
        lists.add(first);
        lists.add(second);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charging_back:
                // Closes the screen without setting a result.
                this.finish();
                break;
            default:
                break;
        }
    }
}
