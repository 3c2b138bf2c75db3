/*
 * Shows the "More" menu screen. Feedback opens MoreFeedBackActivity. Common problems, service
 * range, user protocol and about each open MoreCommonActivity with a "singleNumber" extra of "1"
 * to "4", which selects the page it loads. Every entry except back first checks connectivity and
 * stops with a toast when offline.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private ImageView charging_back;
	private RelativeLayout rel_feed_back;
	private RelativeLayout rel_common_problem;
	private RelativeLayout rel_service_range;
	private RelativeLayout rel_user_protocol;
	private RelativeLayout rel_about_me;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		charging_back = (ImageView) findViewById(R.id.charging_back);
		rel_feed_back = (RelativeLayout) findViewById(R.id.rel_feed_back);
		rel_common_problem = (RelativeLayout) findViewById(R.id.rel_common_problem);
		rel_service_range = (RelativeLayout) findViewById(R.id.rel_service_range);
		rel_user_protocol = (RelativeLayout) findViewById(R.id.rel_user_protocol);
		rel_about_me = (RelativeLayout) findViewById(R.id.rel_about_me);
	}

	@Override
	public void onInitView() {

	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		rel_feed_back.setOnClickListener(this);
		rel_common_problem.setOnClickListener(this);
		rel_service_range.setOnClickListener(this);
		rel_user_protocol.setOnClickListener(this);
		rel_about_me.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The connectivity checks return before any Intent is built, so nothing starts while
		// offline. The codes "1" to "4" must match the branches in MoreCommonActivity.onInitView;
		// an unmatched code leaves its web view empty.
		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		case R.id.rel_feed_back:
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			// Feedback opens its own activity and sends no extras.
			Intent intentMore = new Intent(this, MoreFeedBackActivity.class);
			startActivity(intentMore);
			break;
		case R.id.rel_common_problem:
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			Intent intentComPro = new Intent(this, MoreCommonActivity.class);
			Bundle bundleComPro = new Bundle();
			bundleComPro.putString("singleNumber", "1");
			intentComPro.putExtras(bundleComPro);
			startActivity(intentComPro);
			break;
		case R.id.rel_service_range:
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			Intent intentSerRange = new Intent(this, MoreCommonActivity.class);
			Bundle bundleSerRange = new Bundle();
			bundleSerRange.putString("singleNumber", "2");
			intentSerRange.putExtras(bundleSerRange);
			startActivity(intentSerRange);
			break;
		case R.id.rel_user_protocol:
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			Intent intentProtocol = new Intent(this, MoreCommonActivity.class);
			Bundle bundleProtocol = new Bundle();
			bundleProtocol.putString("singleNumber", "3");
			intentProtocol.putExtras(bundleProtocol);
			startActivity(intentProtocol);
			break;
		case R.id.rel_about_me:
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			Intent intentAboMe = new Intent(this, MoreCommonActivity.class);
			Bundle bundleAboMe = new Bundle();
			bundleAboMe.putString("singleNumber", "4");
			intentAboMe.putExtras(bundleAboMe);
			startActivity(intentAboMe);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Requests garbage collection each time the screen leaves the foreground.
		System.gc();
	}
}
