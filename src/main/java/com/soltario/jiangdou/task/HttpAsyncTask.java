/*
 * Base for network tasks. execute() shows an optional progress dialog on the UI thread. It runs
 * the subclass's doWorkBackground off that thread only when HttpUtils_2.isConnect() reports a
 * connection. It then dismisses the dialog and sends the HttpResult to onPostSuccessExecute or
 * onPostFailExecute. Call the dialog setters before execute(), since onPreExecute reads them. For
 * a failed result, isToast decides whether the error text is shown as a centred custom toast or
 * copied into the result's data.
 */
package com.soltario.jiangdou.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soltario.jiangdou.R;
import com.soltario.jiangdou.network.HttpResult;
import com.soltario.jiangdou.utils.HttpUtils_2;
import com.soltario.jiangdou.utils.StringUtils;
import com.soltario.jiangdou.view.dialog.CustomProgressDialog;

/**
 * 进行网络操作的异步类
 * 
 * @param <T>
 */
public abstract class HttpAsyncTask<T> extends
		AsyncTask<T, Void, HttpResult> {

	/**
	 * mContext builds the progress dialog. mActivity supplies the inflater and the application
	 * context for the error toast, so it must be non-null whenever a failed result carries error
	 * text and isToast is true.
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
	 * 是否显示toast
	 */
	protected Boolean isToast = true;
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
		// The flag is read in onPreExecute, onPostExecute and onCancelled, so changing it after
		// execute() still changes whether the dialog gets dismissed.
		mIsShowProgressDialog = isShowProgressDialog;
	}

	/**
	 * A blank message leaves the dialog text untouched, because onPreExecute skips setMessage for
	 * it.
	 */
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
	public HttpAsyncTask(Context context, Activity activity) {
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
			// The dialog is built once per task and kept in mDialog, so onPostExecute and
			// onCancelled dismiss the same instance. Touches outside it do not cancel it.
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
		// The connectivity check runs on the worker thread. When it fails, doWorkBackground is
		// skipped and a fresh HttpResult is handed to onPostExecute instead.
		if (HttpUtils_2.isConnect()) {
			resultData = this.doWorkBackground(params);
		} else {
			resultData = new HttpResult();
			resultData.setStatusCode(-3);
		}
		return resultData;
	}

	/**
	 * Runs on the worker thread with the arguments given to execute(). A null return means
	 * onPostExecute calls neither onPostSuccessExecute nor onPostFailExecute.
	 */
	public abstract HttpResult doWorkBackground(T... params);

	/**
	 * 线程执行完成之后的处理函数
	 * 
	 * @param result
	 *            异步线程执行完成后的计算结果
	 */
	@Override
	protected final void onPostExecute(HttpResult result) {
		super.onPostExecute(result);
		// The dialog is dismissed before the subclass callbacks run, so they never see it on
		// screen.
		if (mIsShowProgressDialog && mDialog != null) {
			mDialog.dismiss();
		}
		if (result != null) {
			if (result.isSuccess()) {
				onPostSuccessExecute(result);
			} else {
				// An empty error message skips both the toast and the copy into data, but
				// onPostFailExecute still runs. Example: with isToast false and error text
				// "timeout", onPostFailExecute sees getData() holding "timeout".
				if (result.getErrorMsg().length() > 0) {
					if (isToast) {
						showCustomToast(result.getErrorMsg());
					}else {
						result.setData(result.getErrorMsg());
					}
				}
				onPostFailExecute(result);
			}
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
		// AsyncTask calls onCancelled instead of onPostExecute after cancel(), so the dialog must
		// be closed here. The isShowing check avoids dismissing a dialog that is not up.
		if (mIsShowProgressDialog && mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public void addHttpAsyncTaskResultCallBack(
			HttpAsyncTaskResultCallBack httpAsyncTaskResultCallBack) {
		resultCallBack = httpAsyncTaskResultCallBack;
	}

	/**
	 * Besides storing the callback, this overload sets isToast. Passing false routes error text
	 * into the result's data instead of a toast.
	 */
	public void addHttpAsyncTaskResultCallBack(
			HttpAsyncTaskResultCallBack httpAsyncTaskResultCallBack,
			Boolean isToast) {
		resultCallBack = httpAsyncTaskResultCallBack;
		this.isToast = isToast;
	}

	/**
	 * 反序列化
	 * 
	 * @return 序列化成功的对象
	 */
	public T parseData(String jsonData, Class<T> classOfT) {
		// A new Gson is created on each call, and the result is typed by the task's parameter type
		// T.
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

		LinearLayout contentview = (LinearLayout) layout
				.findViewById(R.id.content_view);
		// An alpha of 180 out of 255 makes the content background partly transparent. The toast is
		// centred vertically with no offset and lasts LENGTH_SHORT.
		contentview.getBackground().setAlpha(180);
		TextView textView = (TextView) layout.findViewById(R.id.messageLabel);
		textView.setText(text);

		Toast toast = new Toast(mActivity.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);

		toast.show();
	}
}
