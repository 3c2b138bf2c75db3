/*
 * Base for network tasks whose results always reach onPostSuccessExecute. execute() shows an
 * optional progress dialog and runs doWorkBackground off the UI thread only when
 * HttpUtils_2.isConnect() reports a connection; otherwise it returns a new HttpResult with status
 * -3. On completion the dialog is dismissed and any non-empty error text is shown in a custom
 * toast. The result is then passed to onPostSuccessExecute whether or not it succeeded, so that
 * method must check it. Set the dialog options before execute().
 */
package com.soltario.jiangdou.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soltario.jiangdou.MainApplication;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.network.HttpResult;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.view.dialog.CustomProgressDialog;

/**
 * Suppresses the lint warning for inflating the toast layout with a null parent in
 * showCustomToast.
 */
@SuppressLint("InflateParams")
public abstract class HttpAsyncVersionTask<T> extends
		AsyncTask<T, Void, HttpResult> {

	/**
	 * mContext builds the progress dialog. mActivity provides the inflater and the application
	 * context for showCustomToast, so it must be non-null whenever a result carries error text.
	 */
	protected Context mContext;
	protected Activity mActivity;
	/**
	 * 默认不显示进度对话框
	 */
	private boolean mIsShowProgressDialog = false;
	/**
	 * 异步方法执行后所返回的结果回调函数
	 */
	protected HttpAsyncTaskResultCallBack resultCallBack = null;
	/**
	 * 进度对话框
	 */
	private CustomProgressDialog mDialog = null;
	/**
	 * 对话框的提示语
	 */
	private String mMessage;

	/**
	 * 设置是否显示进度对话框
	 * 
	 * @param isShowProgressDialog
	 *            是否显示进度对话框
	 */
	public void setShowProgressDialog(boolean isShowProgressDialog) {
		mIsShowProgressDialog = isShowProgressDialog;
	}

	public void setDialogMessage(String message) {
		mMessage = message;
	}

	/**
	 * 默认构造函数
	 * 
	 * @param context
	 *            上下文
	 *            <p />
	 *            线程是否显示对话框 默认不显示
	 */
	public HttpAsyncVersionTask(Context context, Activity activity) {
		mContext = context;
		mActivity = activity;
	}

	/**
	 * 线程执行的过程
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mIsShowProgressDialog) {
			// The dialog is created once and held, so onPostExecute and onCancelled dismiss the
			// same instance. Touches outside it do not cancel it.
			if (mDialog == null) {
				mDialog = new CustomProgressDialog(mContext);
				mDialog.setCanceledOnTouchOutside(false);
			}
			if (!StringUtils.isBlank(mMessage))
				mDialog.setMessage(mMessage);
			mDialog.show();
		}
	}

	/**
	 * 执行线程的主要功能，无网络连接时返回状态码-3
	 * 
	 * @param params
	 *            自定义的多参数
	 */
	@Override
	protected final HttpResult doInBackground(T... params) {
		HttpResult resultData = null;
		// Without a connection doWorkBackground is never called, so subclasses do not need their
		// own connectivity check.
		if (HttpUtils_2.isConnect()) {
			resultData = this.doWorkBackground(params);
		} else {
			resultData = new HttpResult();
			resultData.setStatusCode(-3);
		}
		return resultData;
	}

	/**
	 * Runs on the worker thread. Returning null means onPostExecute shows no toast and calls no
	 * subclass method.
	 */
	public abstract HttpResult doWorkBackground(T... params);

	/**
	 * 线程执行完成之后的处理函数，无论成功与否都交给onPostSuccessExecute处理
	 * 
	 * @param result
	 *            异步线程执行完成后的计算结果
	 */
	@Override
	protected final void onPostExecute(HttpResult result) {
		super.onPostExecute(result);
		if (mIsShowProgressDialog && mDialog != null) {
			mDialog.dismiss();
		}
		if (result != null) {
			// Logs the error-text length at error level for every completed result, including
			// successful ones.
			Log.e("result.getMessage().length()",
					"result.getMessage().length():"
							+ result.getErrorMsg().length());
			// The toast depends only on a non-empty error message, not on isSuccess. The result is
			// handed on right after it either way.
			if (result.getErrorMsg().length() > 0) {
				showCustomToast(result.getErrorMsg());
			}
			onPostSuccessExecute(result);
		}

	}

	/**
	 * 提供给主线程调用，表述正确成功后的处理
	 */
	public abstract void onPostSuccessExecute(HttpResult result);

	/**
	 * 提供给主线程调用，表述网络数据访问失败后的处理方式
	 */
	public abstract void onPostFailExecute(HttpResult result);

	/**
	 * 如果线程取消了，那么将对话框消失掉
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// onPostExecute is not called for a cancelled task, so the dialog is dismissed here. The
		// isShowing check skips a dialog that is already gone.
		if (mIsShowProgressDialog && mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Shows a plain system toast through the application instance, so it needs no Activity.
	 * Subclasses can call it.
	 */
	protected void showToast(String text) {
		Toast.makeText(MainApplication.getInstance(), text, Toast.LENGTH_SHORT)
				.show();
	}

	public void addHttpAsyncTaskResultCallBack(
			HttpAsyncTaskResultCallBack httpAsyncTaskResultCallBack) {
		resultCallBack = httpAsyncTaskResultCallBack;
	}

	/**
	 * 反序列化
	 * 
	 * @return 序列化成功的对象
	 */
	public T parseData(String jsonData, Class<T> classOfT) {
		// A new Gson is built per call, and the result is typed as T.
		Gson gson = new Gson();
		return gson.fromJson(jsonData, classOfT);
	}

	/**
	 * 接口回调
	 * 
	 * @ClassName: HttpAsyncTaskResultCallBack
	 */
	public interface HttpAsyncTaskResultCallBack {
		void onResult(boolean success, String entityJson);
	}

	private void showCustomToast(String text) {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.dialog_messages, null);

		TextView textView = (TextView) layout.findViewById(R.id.messageLabel);
		textView.setText(text);

		// The toast uses the activity's application context, sits centred vertically and lasts
		// LENGTH_SHORT.
		Toast toast = new Toast(mActivity.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);

		toast.show();
	}
}
