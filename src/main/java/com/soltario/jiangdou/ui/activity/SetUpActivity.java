/*
 * Settings screen: a toggle mirrors the stored push flag and, when flipped, saves the new value
 * and enables or disables the push agent; a row clears cached shared-preference data; the logout
 * button opens a confirmation dialog whose confirm path clears the session, sets the user id to
 * -1, opens LoginActivity and closes this screen.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.umeng.message.PushAgent;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.utils.DataCleanManagerUtils;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.view.dialog.CustomDialog;

public class SetUpActivity extends BaseActivity implements View.OnClickListener {

	private ImageView charging_back;

	private RelativeLayout rel_clean_cache;

	private Button btn_cancle;

	private ToggleButton tog_tuisong;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_up);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}
	@Override
	public void onBindView() {
		charging_back = (ImageView) findViewById(R.id.charging_back);
		rel_clean_cache = (RelativeLayout) findViewById(R.id.rel_clean_cache);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		tog_tuisong = (ToggleButton) findViewById(R.id.tog_tuisong);

	}

	@Override
	public void onInitView() {

		// The toggle's state is set before its listener is attached, so showing the stored value
		// does not call enable or disable on the push agent.
		if (MySharePreferenceHelper.getIsPush()) {
			tog_tuisong.setChecked(true);
		} else {
			tog_tuisong.setChecked(false);
		}

		tog_tuisong
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The preference is written before the agent call, so the stored flag
						// follows the toggle even if the agent call fails.
						if (isChecked) {
							MySharePreferenceHelper.setIsPush(true);
							PushAgent mPushAgent = PushAgent
									.getInstance(getApplicationContext());
							mPushAgent.enable();
						} else {
							MySharePreferenceHelper.setIsPush(false);
							PushAgent mPushAgent = PushAgent
									.getInstance(getApplicationContext());
							mPushAgent.disable();
						}

					}
				});

	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		rel_clean_cache.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.charging_back:
			finish();
			break;
		case R.id.rel_clean_cache:
			// 清空应用中缓存的数据
			DataCleanManagerUtils.cleanSharedPreference(this,this);
			break;
		case R.id.btn_cancle:
			returnProgress();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the dialog's confirm button logs out; dismissing the dialog any other way leaves the
	 * session intact.
	 */
	private void returnProgress() {
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.exit_login);
		dialog.setMessage(R.string.sure_exit_login);
		dialog.setSubmitButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The session id and user id are reset before LoginActivity starts, and finish()
				// removes this screen so back does not return to it.
				MySharePreferenceHelper.setSessionId(null);
				MySharePreferenceHelper.setUserId(-1);
				startActivity(new Intent(SetUpActivity.this, LoginActivity.class));
				finish();
			}
		});
		dialog.setSubmitButtonText(StringUtils.getString(R.string.ok));
		dialog.show();
	}

}
