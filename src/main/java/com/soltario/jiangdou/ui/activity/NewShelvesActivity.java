/*
 * Shows a grid of products fetched from the server, choosing the request by the integer "status"
 * extra. Values 1 and 2 call the product-list endpoint with status as a filter. Value 3 calls the
 * category-product endpoint with the "id" extra. For 1 and 2 the title comes from a serialized
 * extra, with a fixed fallback; for 3 it comes from the "common_title" extra. Each request shows
 * loadingDialog before it starts and closes it in the callback, whether or not the request
 * succeeded. A successful response is parsed into ProductData, and its results become a fresh
 * adapter on the grid.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.NewShelvesAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.IndexTypeResultData;
import com.soltario.jiangdou.model.ProductData;
import com.soltario.jiangdou.model.ProductResultsData;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.view.GridListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新品上架、优惠促销页面
 */
public class NewShelvesActivity extends BaseActivity implements View.OnClickListener {

	private GridListView listviewGrid;
	private RelativeLayout rechargeTopRel1;
	private TextView textCommonTitle;
	private ImageView charging_back;
	private int status;//1-优惠促销；2-新品上架；3-商品分类
	/**
	 * Results of the status 1 or 2 request; listsB holds those of status 3. Each list is replaced
	 * by the parsed response, not appended to.
	 */
	private List<ProductResultsData> listsA = new ArrayList<ProductResultsData>();
	private List<ProductResultsData> listsB = new ArrayList<ProductResultsData>();
	/**
	 * Shared by both requests: it is shown before the task starts and closed in that task's
	 * callback.
	 */
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_shelves);
		onBindView();
		onInitView();
		onRegisterViewAction();
    }
	@Override
	public void onBindView() {
		listviewGrid = (GridListView) findViewById(R.id.listview_grid);
		rechargeTopRel1 = (RelativeLayout) findViewById(R.id.recharge_top_rel1);
		textCommonTitle = (TextView) findViewById(R.id.text_common_title);
		charging_back = (ImageView) findViewById(R.id.charging_back);
	}
	@Override
	public void onInitView() {
		Intent intent=getIntent();
		if(intent!=null){
			Bundle bundle=intent.getExtras();
			if(bundle!=null){
				// getInt yields 0 when the key is absent, which matches none of the branches
				// below, so no request is made and the grid stays empty.
				status=bundle.getInt("status");
				if(status==1||status==2){
					try {
						// If this extra is missing, the cast gives null and reading name throws
						// NullPointerException, which the catch turns into the fixed title for
						// that status.
						IndexTypeResultData indexTypeData = (IndexTypeResultData) bundle.getSerializable("IndexTypeResultData");
						textCommonTitle.setText(indexTypeData.name);
					} catch (NullPointerException e) {
						if(status==1){
							textCommonTitle.setText("优惠促销");
						}else if(status==2){
							textCommonTitle.setText("新品上架");
						}
					}
					getProductList();
				}else if(status==3){
					String id=bundle.getString("id");
					String commonTitle=bundle.getString("common_title");
					textCommonTitle.setText(commonTitle);
					getClassifyProduct(id);
				}
			}
		}
		// Makes the top bar focusable in touch mode and gives it focus, so initial focus lands
		// there rather than on a view inside the grid.
		rechargeTopRel1.setFocusable(true);
		rechargeTopRel1.setFocusableInTouchMode(true);
		rechargeTopRel1.requestFocus();
	}
	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
	}
	private void getProductList() {
		loadingDialog.showLoadingDialog(NewShelvesActivity.this);
		CommonTask task =new CommonTask(this, NewShelvesActivity.this);
		// Page "1", then status as the top_id filter, so 1 becomes "1" and 2 becomes "2".
		String[] params= new String[] { "GET_PRODUCT_LIST","1",String.valueOf(status),MySharePreferenceHelper.getMyAddress(),String.valueOf(MySharePreferenceHelper.getUserId())};
		// Progress is shown through loadingDialog instead, so the task's own dialog is switched
		// off.
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if(isSuccess){
					// A failed request skips parsing and leaves the previous adapter in place, but
					// the dialog below is still closed.
					ProductData info=JsonParser.parseData(data, ProductData.class);
					listsA=info.results;
					listviewGrid.setAdapter(new NewShelvesAdapter(NewShelvesActivity.this, listsA));
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});
		task.execute(params);
	}
	private void getClassifyProduct(String id) {
		loadingDialog.showLoadingDialog(NewShelvesActivity.this);
		CommonTask task =new CommonTask(this, NewShelvesActivity.this);
		// Category id first, then page "1"; the order differs from the product-list parameters
		// above.
		String[] params= new String[] { "GET_CLASSIFY_PRODUCT",id,"1"};
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if(isSuccess){
					ProductData info=JsonParser.parseData(data, ProductData.class);
					listsB=info.results;
					listviewGrid.setAdapter(new NewShelvesAdapter(NewShelvesActivity.this, listsB));
				}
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
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 调用回收内存方法
		 */
		System.gc();
	}


}
