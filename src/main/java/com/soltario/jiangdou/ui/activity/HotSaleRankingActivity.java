/*
 * Shows the best-selling products: one GET_SELL_MOST request for page 1, with the parsed results
 * bound straight into a HotSaleRankingAdapter. It has no client-side paging and no cart badge, so
 * the adapter callbacks do nothing here. The back arrow finishes the activity.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.HotSaleRankingAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.ProductData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.CommonListView;
import com.soltario.jiangdou.view.ExImageViewCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * 热销排行
 * 
 */
public class HotSaleRankingActivity extends BaseActivity implements
		View.OnClickListener, HotSaleRankingAdapter.Callback {
	private ImageView charging_back;
	private CommonListView hotListview;
	private RelativeLayout rechargeTopRel1;
	/**
	 * Starts as an empty list and is replaced wholesale by the parsed results; it is never
	 * appended to.
	 */
	private List<ProductResultsData> lists = new ArrayList<ProductResultsData>();
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_sale_ranking);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		hotListview = (CommonListView) findViewById(R.id.hot_listview);
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}

	@Override
	public void onInitView() {
		// Starts the request before the header takes focus; the result arrives later, through the
		// task callback.
		getSellMostProduct();
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}

	public void getSellMostProduct() {
		loadingDialog.showLoadingDialog(HotSaleRankingActivity.this);
		CommonTask task = new CommonTask(this, this);
		String[] params = { "GET_SELL_MOST", "1" };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

			@Override
			public void onResult(boolean isSuccess, String data) {
				// On failure no adapter is set and the list stays empty; the dialog below closes
				// on either outcome.
				if (isSuccess) {
					ProductData info = JsonParser.parseData(data,
							ProductData.class);
					lists = info.results;
					// The activity is passed both as the adapter's context and as its Callback, so
					// taps reach addShopCard and calShopCard below.
					hotListview.setAdapter(new HotSaleRankingAdapter(HotSaleRankingActivity.this, lists, HotSaleRankingActivity.this, HotSaleRankingActivity.this));
				}
				// Closes the dialog as soon as the result arrives, with no handler delay.
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;

		default:
			break;
		}

	}

	// This screen has no cart badge to fly to or recount.
	@Override
	public void addShopCard(ExImageViewCircle buyImg, int[] start_location, int width, int height) {
	}

	/**
	 * Nothing to recount, since this screen has no badge view.
	 */
	@Override
	public void calShopCard() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}
}
