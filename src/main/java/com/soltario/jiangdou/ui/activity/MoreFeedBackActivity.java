/*
 * Collects free-text feedback and submits it for the current user. A submit tap first checks
 * connectivity and then rejects blank text. It then sends an "ADD_USER_FEED_BACK" request through
 * a CommonTask, and the task's callback clears the input on success.
 */
package com.soltario.jiangdou.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltario.jiangdou.R;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.task.CommonTask;
import com.soltario.jiangdou.task.HttpAsyncTask;
import com.soltario.jiangdou.utils.DialogUtils;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.ToastUtils;

/**
 * 意见反馈界面
 */
public class MoreFeedBackActivity extends BaseActivity implements View.OnClickListener {

	DialogUtils loadingDialog=new DialogUtils();
	boolean isShowDialog=false;

	private ImageView charging_back;
	private Button btn_submit;
	private EditText edittext_feedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_feedback);
		onBindView();
		onInitView();
		onRegisterViewAction();
	}

	@Override
	public void onBindView() {
		charging_back=(ImageView) findViewById(R.id.charging_back);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		edittext_feedback=(EditText) findViewById(R.id.edittext_feedback);
	}

	@Override
	public void onInitView() {
	
	}

	@Override
	public void onRegisterViewAction() {
		charging_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.charging_back:
			this.finish();
			break;

		case R.id.btn_submit:
			// With no network nothing is sent and the typed text stays in the field, so the user
			// can retry without retyping.
			if (!HttpUtils_2.isConnect(this)) {
				new ToastUtils(MoreFeedBackActivity.this)
						.showToast("网络不可用，请检查网络是否连接！");
			} else {
				addUserFeedBack();
			}
			break;

		default:
			break;
		}
	}

	private void addUserFeedBack() {
		String content = edittext_feedback.getText().toString();
		// Blank means whitespace only. For example, "   " trims to length 0 and is rejected, while
		// " ok " is sent untrimmed.
		if (content.trim().length() == 0) {
			new ToastUtils(this).showToast("反馈内容不能为空");
		} else {
			loadingDialog.showLoadingDialog(this);
			CommonTask task = new CommonTask(this, this);
			// The order is action name, user id, content; the request is built from these
			// positions.
			String[] params = { "ADD_USER_FEED_BACK",
					String.valueOf(MySharePreferenceHelper.getUserId()),
					content };
			task.setShowProgressDialog(false);
			task.addHttpAsyncTaskResultCallBack(new HttpAsyncTask.HttpAsyncTaskResultCallBack() {

				@Override
				public void onResult(boolean isSuccess, String result) {
					if (isSuccess) {
						new ToastUtils(MoreFeedBackActivity.this)
								.showToast("意见反馈成功!");
						edittext_feedback.setText("");
					}
					// The dialog is closed on both success and failure. A failed request leaves
					// the text in place and shows no toast.
					loadingDialog.closeLoadingDialog();
					loadingDialog.disableDialog(true);
				}
			});
			task.execute(params);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
	}

}
