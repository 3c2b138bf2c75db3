/*
 * Runs phone-number login with an SMS verification code. The number is restored from a saved file
 * when the screen opens, and text watchers show the clear button and highlight the login button
 * while both fields hold text. Tapping the code area checks the number, starts a 60-second
 * countdown driven by mTimeHandler and requests a code through CommonTask. It also registers an
 * SMS content observer tied to the code field. A successful login stores the phone number, session
 * cookies and parsed login data, then opens Fragment_mainActivity and finishes; onDestroy stops
 * the countdown and unregisters the observer.
 */
package com.soltario.jiangdou.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.ReadSmsContent;
import com.soltario.jiangdou.bean.DCookie;
import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.logic.LoginDataHandler;
import com.soltario.jiangdou.model.LoginData;
import com.soltario.jiangdou.network.SaveUserService;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.utils.ToastUtils;
import com.soltario.jiangdou.utils.VerificationUtils;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private ImageView closeLogin;
	private EditText editAccount;
	private EditText editVerificationCode;
	private Button btnLogin;
	/**
	 * Name of the file SaveUserService reads in onInitView and writes after a successful login,
	 * holding the last mobile number used.
	 */
	private String filename = "dm_temp_main.bin";
	private SaveUserService saveUserService;
	private LinearLayout linVerCode;
	private TextView textVerCode;
	private ImageView mobielDelete;
	/**
	 * Seconds left on the verification-code countdown; reset to 60 on each code request and
	 * decremented once per handler tick.
	 */
	private int mTime = 60;
	TextView protocolTxt;
	DialogUtils loadingDialog = new DialogUtils();
	boolean isShowDialog = false;
	/**
	 * Observer on the SMS content URI, built with the verification-code field. It is replaced on
	 * every code-area tap and released in onDestroy.
	 */
	private ReadSmsContent readSmsContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Push is enabled only when the stored preference asks for it, before the layout is set.
		if (MySharePreferenceHelper.getIsPush()) {
		  PushAgent mPushAgent = PushAgent.getInstance(LoginActivity.this);
		  mPushAgent.enable();
		 }
		setContentView(R.layout.activity_login);
		// Resets the application-wide shop-cart entry flag and marks the user as logged out while
		// this screen is shown.
		MainApplication.Is_Shopcar_into = 0;
		MainApplication.hasLogin = false;
		saveUserService = new SaveUserService(this);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MainApplication.hasShow = true;
	}

	@Override
	protected void onDestroy() {
		// Drops pending countdown messages so the handler does not post again or touch views after
		// the activity is gone.
		mTimeHandler.removeCallbacksAndMessages(null);
		if (readSmsContent != null) {
			getContentResolver().unregisterContentObserver(readSmsContent);
			readSmsContent = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBindView() {
		closeLogin = (ImageView) findViewById(R.id.close_login);
		editAccount = (EditText) findViewById(R.id.edit_account);
		editVerificationCode = (EditText) findViewById(R.id.edit_verification_code);
		btnLogin = (Button) findViewById(R.id.btn_login);

		linVerCode = (LinearLayout) findViewById(R.id.lin_ver_code);
		textVerCode = (TextView) findViewById(R.id.text_ver_code);
		mobielDelete = (ImageView) findViewById(R.id.mobiel_delete);
		protocolTxt = (TextView) findViewById(R.id.jiangdou_protocol);
	}

	@Override
	public void onInitView() {
		try {
			// Exceptions from reading the saved file are swallowed, so a missing or unreadable
			// file leaves the account field empty.
			Map<String, String> user = saveUserService.getUserInfo(filename);

			editAccount.setText(user.get("mobile"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 手机号码输入框不为空时显示"X"按钮，为空时不显示
		if (editAccount.getText().toString().trim().length() > 0) {
			mobielDelete.setVisibility(View.VISIBLE);
		} else {
			mobielDelete.setVisibility(View.GONE);
		}

		// 手机号码和验证码输入框都有值时，更改“登录”按钮颜色
		if (editAccount.getText().toString().trim().length() > 0
				&& editVerificationCode.getText().toString().trim().length() > 0) {
			btnLogin.setSelected(true);
		} else {
			btnLogin.setSelected(false);
		}

		// Each keystroke recomputes both states from the trimmed field contents, so input that is
		// only spaces counts as empty.
		editAccount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editAccount.getText().toString().trim().length() > 0) {
					mobielDelete.setVisibility(View.VISIBLE);
				} else {
					mobielDelete.setVisibility(View.GONE);
				}
				if (editAccount.getText().toString().trim().length() > 0
						&& editVerificationCode.getText().toString().trim().length() > 0) {
					btnLogin.setSelected(true);
				} else {
					btnLogin.setSelected(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Only the login highlight depends on this field; the clear button follows the account
		// field alone.
		editVerificationCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (editAccount.getText().toString().trim().length() > 0
						&& editVerificationCode.getText().toString().trim().length() > 0) {
					btnLogin.setSelected(true);
				} else {
					btnLogin.setSelected(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onRegisterViewAction() {
		closeLogin.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		linVerCode.setOnClickListener(this);
		mobielDelete.setOnClickListener(this);
		protocolTxt.setOnClickListener(this);
	}

	// 验证码倒计时，每秒更新一次
	private Handler mTimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mTime > 0) {
				linVerCode.setEnabled(false);
				linVerCode.setSelected(true);
				editVerificationCode.setSelected(true);
				textVerCode.setText(mTime-- + "s");
				sendEmptyMessageDelayed(0, 1000);
			} else {
				linVerCode.setEnabled(true);
				linVerCode.setSelected(false);
				editVerificationCode.setSelected(false);
				textVerCode.setText("");
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// Hyphens are stripped so a formatted entry such as 138-0000-0000 is sent as
			// 13800000000.
			String mobile = editAccount.getText().toString().trim().replaceAll("\\-", "");
			String validcode = editVerificationCode.getText().toString().trim();

			login(mobile, validcode);
			break;
		case R.id.close_login:
			((MainApplication) getApplication()).getActivityManager().popAllActivityExceptOne(LoginActivity.class);
			finish();
			break;
		case R.id.mobiel_delete:
			editAccount.setText("");
			break;
		case R.id.lin_ver_code:
			String _mobile = editAccount.getText().toString().trim().replaceAll("\\-", "");
			Log.e("_mobile*********", "_mobile*********:" + _mobile);
			// The countdown and the code request start only for a non-empty number that passes
			// VerificationUtils. Otherwise a toast is shown, but the SMS observer below is still
			// re-registered.
			if (checkInputMobile(_mobile)) {
				if (VerificationUtils.isMobileNumber(_mobile)) {
					// The countdown begins before the request returns, so the button is locked
					// even if sending fails.
					mTime = 60;
					mTimeHandler.sendEmptyMessage(0);
					getSMSValidateCode(_mobile);
				} else {
					String str_message = StringUtils.getString(R.string.please_input_correct_mobile);
					ToastUtils toastUtils = new ToastUtils(this);
					toastUtils.showToast(str_message);
				}

			}
			
			// Any previous observer is unregistered first, so repeated taps keep only one
			// registered.
			if (readSmsContent != null) {
				this.getContentResolver().unregisterContentObserver(readSmsContent);
			}
			readSmsContent = new ReadSmsContent(new Handler(), this, editVerificationCode);
			this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, readSmsContent);
			break;
		case R.id.jiangdou_protocol:
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(this).showToast("网络不可用，请检查网络是否连接！");
				return;
			}
			Intent intentSerRange = new Intent(this, MoreCommonActivity.class);
			Bundle bundleSerRange = new Bundle();
			// Code "3" makes MoreCommonActivity show the user-protocol page.
			bundleSerRange.putString("singleNumber", "3");
			intentSerRange.putExtras(bundleSerRange);
			startActivity(intentSerRange);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key presses run the same stack clearing and finish as the close button and return
		// false; every other key goes to the superclass.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((MainApplication) getApplication()).getActivityManager().popAllActivityExceptOne(LoginActivity.class);
			finish();
			flag = false;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 判断输入的手机号
	private boolean checkInputMobile(String mobile) {
		boolean flag = true;
		if (mobile.length() == 0) {
			String str_message = StringUtils.getString(R.string.phone_cannot_null);
			ToastUtils toastUtils = new ToastUtils(this);
			toastUtils.showToast(str_message);
			flag = false;
		}
		return flag;
	}

	// 判断输入的手机号和密码
	private boolean checkInputMobile(String mobile, String password) {
		boolean flag = false;
		if (mobile.length() == 0) {
			String str_message = StringUtils.getString(R.string.phone_cannot_null);
			ToastUtils toastUtils = new ToastUtils(this);
			toastUtils.showToast(str_message);
		} else if (password.length() == 0) {
			String str_message = StringUtils.getString(R.string.password_cannot_null);
			ToastUtils toastUtils = new ToastUtils(this);
			toastUtils.showToast(str_message);
		} else
			flag = true;
		return flag;
	}

	private void getSMSValidateCode(String mobile) {
		// The task's own progress dialog is turned off because loadingDialog is shown for the
		// request instead.
		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);
		String[] params = { "SMS_VALI_CODE", mobile };

		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean success, String data) {
				if (success) {
					ToastUtils toastUtils = new ToastUtils(LoginActivity.this);
					toastUtils.showSendToast();
				}
				// The loading dialog is closed whether or not the request succeeded; the sent
				// toast appears only on success.
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});

		task.execute(params);
	}

	private void login(final String mobile, String validcode) {
		// When the push registration id is null or blank, a fixed value is sent in its place, so
		// the login request never carries an empty token.
		String device_token = UmengRegistrar.getRegistrationId(this);
		if (device_token == null || device_token.trim().equals("")) {
			device_token = "321";
		}
		Log.e("mobile", "mobile:" + mobile);

		loadingDialog.showLoadingDialog(this);
		CommonTask task = new CommonTask(this, this);
		String[] params = { "USER_LOGIN", mobile, validcode, device_token };

		task.setShowProgressDialog(false);
		task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {
			@Override
			public void onResult(boolean success, String data) {
				if (success) {
					MySharePreferenceHelper.setPhone_num(mobile);
					saveUserService.saveUserInfo(filename, mobile);
					// After a successful login, only the csrftoken and PHPSESSID cookies stored
					// for the API URI are kept: csrftoken as DCookie JSON, PHPSESSID as the Cookie header.
					List<HttpCookie> cookieList = MainApplication.getInstance().mCookieManager.getCookieStore()
							.get(URI.create("http://203.0.113.10:18080/jd/api"));
					// Cookies with other names are ignored; if a name appears more than once, the
					// later one overwrites the stored value.
					for (HttpCookie cookie : cookieList) {
						if ((cookie.getName()).equals("csrftoken")) {
							DCookie dcoken = new DCookie(cookie);
							MySharePreferenceHelper.setAccessToken(JsonParser.toJson(dcoken));
						} else if ((cookie.getName()).equals("PHPSESSID")) {
							DCookie dcoken = new DCookie(cookie);
							MySharePreferenceHelper.setSessionId(dcoken.name + "=" + dcoken.value + ";");
						}

					}
					LoginDataHandler handler = new LoginDataHandler();
					// The response body is parsed into LoginData and handed to LoginDataHandler
					// before the main screen starts.
					LoginData loginData = JsonParser.parseData(data, LoginData.class);

					handler.saveLoginData(loginData);

					Intent intent = new Intent(LoginActivity.this, Fragment_mainActivity.class);
					startActivity(intent);
					try {
						MySharePreferenceHelper.setUserName(mobile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The activity finishes only on success; on failure it stays open with its
					// input for another try.
					LoginActivity.this.finish();
				}
				loadingDialog.closeLoadingDialog();
				loadingDialog.disableDialog(true);
			}
		});

		task.execute(params);
	}
}
