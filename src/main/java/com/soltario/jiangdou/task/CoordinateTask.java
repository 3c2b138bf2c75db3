/*
 * Runs a BaiduMapUtil location lookup off the main thread and hands its Boolean outcome to the
 * registered callback. The Context given to execute is ignored in favour of the one passed to the
 * constructor.
 */
package com.soltario.jiangdou.task;

import android.content.Context;

import com.soltario.jiangdou.utils.BaiduMapUtil;

public class CoordinateTask extends CoordinateAsyncTask{

	private Context mContext;
	
	public CoordinateTask(Context context) {
		this.mContext = context;
	}
	
	@Override
	public Boolean doWorkBackground(Context... params) {
		
		
		// A new BaiduMapUtil is built on every run, on the worker thread.
		BaiduMapUtil baiduMapUtil = new BaiduMapUtil(mContext);
		return baiduMapUtil.getLocationStation();
	}

	@Override
	public void onPostExecute(Boolean isGetCoor) {
		
		// Throws if no callback was added through addAsyncTaskResultCallBack before the task
		// finishes, since resultCallBack starts null.
		this.resultCallBack.onResult(isGetCoor);
	}
}
