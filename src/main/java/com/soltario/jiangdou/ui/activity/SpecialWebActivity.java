/*
 * Shows a web page with a title, both taken from the launching intent's "name" and "url" extras,
 * and closes when the back image is tapped. onCreate inflates the layout first and then runs the
 * three BaseActivity steps in order, because onInitView and onRegisterViewAction use the fields
 * that onBindView sets.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltario.jiangdou.R;

/**
 * 首页广告（类型3）的网页：标题为extras里的name，WebView加载url
 */
public class SpecialWebActivity extends BaseActivity implements View.OnClickListener {

	private ImageView charging_back;
	private WebView special_web_view;
	private TextView text_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The WebView is looked up by the id message_content_web_view in this layout.
		setContentView(R.layout.activity_more_common);

		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		charging_back = (ImageView) findViewById(R.id.charging_back);
		text_title = (TextView) findViewById(R.id.text_title);
		special_web_view = (WebView) findViewById(R.id.message_content_web_view);
	}

	@Override
	public void onInitView() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, no page is loaded and the title keeps the layout's text.
		if (bundle != null) {
			text_title.setText(bundle.getString("name"));
			// JavaScript is enabled before loadUrl, so it is already on for the first page.
			special_web_view.getSettings().setJavaScriptEnabled(true);
			special_web_view.loadUrl(bundle.getString("url"));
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
			// finish returns to the screen that started this one.
			finish();
			break;
		}
	}
}
