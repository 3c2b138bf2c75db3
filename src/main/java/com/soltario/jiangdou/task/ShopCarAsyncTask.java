/*
 * Base for tasks that turn lists of ShopCarResultData into ShopCarData off the UI thread.
 * doInBackground passes the execute() arguments straight to the subclass's doWorkBackground. The
 * subclass's onPostExecute then receives the returned list on the UI thread, with resultCallBack
 * available for handing it on.
 */
package com.soltario.jiangdou.task;

import android.os.AsyncTask;

import com.soltario.jiangdou.model.ShopCarData;
import com.soltario.jiangdou.model.ShopCarResultData;

import java.util.List;

public abstract class ShopCarAsyncTask extends
		AsyncTask<List<ShopCarResultData>, Void, List<ShopCarData>> {

	/**
	 * 异步方法执行后所返回的结果回调函数
	 */
	protected AsyncTaskResultCallBack resultCallBack = null;


	@Override
	protected List<ShopCarData> doInBackground(
			List<ShopCarResultData>... params) {
		return this.doWorkBackground(params);
	}

	/**
	 * Subclasses get the raw varargs array, so they choose which of the lists passed to execute()
	 * to read.
	 */
	public abstract List<ShopCarData> doWorkBackground(List<ShopCarResultData>... params);

	/**
	 * 线程执行完成之后的处理函数
	 * 
	 * @param result
	 *            异步线程执行完成后的计算结果
	 */
	@Override
	public abstract void onPostExecute(List<ShopCarData> result);

	/**
	 * Replaces any earlier callback. Call it before the task finishes so it is set when
	 * onPostExecute runs.
	 */
	public void addAsyncTaskResultCallBack(
			AsyncTaskResultCallBack AsyncTaskResultCallBack) {
		resultCallBack = AsyncTaskResultCallBack;
	}


	/**
	 * 接口回调
	 * 
	 * @ClassName: AsyncTaskResultCallBack
	 */
	public interface AsyncTaskResultCallBack {
		void onResult(List<ShopCarData> mResult);
	}

}
