/*
 * Loads an activity's data with a type key and activity id, takes the "results" object out of the
 * response and parses it into FreshResultData. It then fills both list views from the products of
 * the first area and sets the top and bottom pictures through StringUtils. The result callback
 * reads the view fields, so initview must have bound them before onResult runs.
 */
package com.soltario.jiangdou.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.adapter.AreaVoDataAdapter_BAK;
import com.soltario.jiangdou.adapter.bottomAdapter;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.model.AreaVOData;
import com.soltario.jiangdou.model.FreshResultData;
import com.soltario.jiangdou.model.ProductVO;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.view.CommonListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FreshActivity_BAK extends Activity {
	FreshResultData info;
	ImageView top_img;
	ImageView layout4_bottom_img;
	CommonListView mokuai_lV;
	CommonListView layout3_lv;
	ImageView rexiao_img;

	int activity_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fresh);
		activity_id = getIntent().getIntExtra("activity_id", 0);
		getdata();
		initview();
	}

	private void getdata() {
		CommonTask task = new CommonTask(this, this);
		// Request parameters: type key first, then the activity id as a string.
		String[] params = { "Activity", activity_id + "" };
		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean isSuccess, String data) {
				if (isSuccess) {
					Log.i("22223333", data);
					JSONObject json;
					// A response without a parseable "results" field is logged and the callback
					// returns, leaving the page empty.
					try {
						json = new JSONObject(data);
						String string = json.getString("results");
						Log.i("3333333", string);
						info = JsonParser.parseData(string,
								FreshResultData.class);
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
					// An empty areaVO returns early, before the adapters and both pictures are
					// set.
					ArrayList<AreaVOData> areaVOs  = (ArrayList<AreaVOData>) info.areaVO;
					if (areaVOs.isEmpty()) {
						return;
					}
					// Only the first area's products are shown, and the same list feeds both the
					// upper and the bottom adapters.
					ArrayList<ProductVO> productVO = (ArrayList<ProductVO>) areaVOs.get(0).productVO;
					setareaVoDataAdapter(productVO);
					setbottomAdapter(productVO);
					Log.i(" info.top_pic_url", info.top_pic_url);
					StringUtils.setUserBgThumb(FreshActivity_BAK.this,
							info.top_pic_url, top_img);
					StringUtils.setUserBgThumb(FreshActivity_BAK.this,
							info.spec_pic_url, layout4_bottom_img);
				}
			}

			// Part of the anonymous callback, so it is reachable only from onResult.
			private void setbottomAdapter(ArrayList<ProductVO> productVO) {
				layout3_lv.setAdapter(new bottomAdapter(FreshActivity_BAK.this,
						productVO));
			}
		});
		task.execute(params);
	}

	private void initview() {

		top_img = (ImageView) findViewById(R.id.top_img);
		layout4_bottom_img = (ImageView) findViewById(R.id.layout4_bottom_img);
		mokuai_lV = (CommonListView) findViewById(R.id.mokuai_lV);
		layout3_lv = (CommonListView) findViewById(R.id.layout3_lv);
		rexiao_img = (ImageView) findViewById(R.id.rexiao_img);

	}


	/**
	 * Puts the product list into mokuai_lV through AreaVoDataAdapter_BAK.
	 */
	public void setareaVoDataAdapter(ArrayList<ProductVO> productVO) {

		mokuai_lV.setAdapter(new AreaVoDataAdapter_BAK(FreshActivity_BAK.this,
				productVO));
	}
}
