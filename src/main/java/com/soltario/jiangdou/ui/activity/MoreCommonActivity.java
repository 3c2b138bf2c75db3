/*
 * Shows one of four web pages in a WebView, chosen by the "singleNumber" string extra. "1" is
 * common problems, "2" service range, "3" user protocol and "4" about; each sets a matching title
 * and loads the corresponding ApiAddressManager address. MoreActivity and LoginActivity start it
 * with these codes, and the back icon finishes it.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.net.ApiAddressManager;

public class MoreCommonActivity extends BaseActivity implements View.OnClickListener {

	private ImageView charging_back;
	private WebView message_content_web_view;
	private TextView text_title;
	private String singleNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_common);

		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		charging_back = (ImageView) findViewById(R.id.charging_back);
		text_title = (TextView) findViewById(R.id.text_title);
		message_content_web_view = (WebView) findViewById(R.id.message_content_web_view);
	}

	@Override
	public void onInitView() {
		// Without an extras bundle nothing is loaded and the title stays as laid out.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				singleNumber = bundle.getString("singleNumber");
				// JavaScript is enabled before any page is loaded, so it applies to whichever of
				// the four pages is chosen.
				message_content_web_view.getSettings().setJavaScriptEnabled(true);
				// A code outside "1" to "4" matches no branch, leaving the page blank.
				if (singleNumber.equals("1")) {
					text_title.setText("常见问题");
					message_content_web_view.loadUrl(ApiAddressManager.COMMON_PROBLEM);
				} else if (singleNumber.equals("2")) {
					text_title.setText("服务范围");
					message_content_web_view.loadUrl(ApiAddressManager.SER_RANGE);
				} else if (singleNumber.equals("3")) {
					text_title.setText("用户协议");
					message_content_web_view.loadUrl(ApiAddressManager.USER_PROTOCOL);
				} else if (singleNumber.equals("4")) {
					text_title.setText("关于江豆");
					message_content_web_view.loadUrl(ApiAddressManager.ABOUT);
				}
			}
		}
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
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
		// As in MoreActivity, requests garbage collection whenever the screen pauses.
		System.gc();
	}
}
