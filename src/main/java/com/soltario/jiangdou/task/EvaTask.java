/*
 * Uploads one EvaData through HttpServicePhoto.toUploadFile on the worker thread. The outcome goes
 * to the inherited callback: the payload data with true on success, or the error message with
 * false on failure. Only params[0] is used.
 */
package com.soltario.jiangdou.task;

import android.app.Activity;
import android.content.Context;

import com.soltario.jiangdou.model.EvaData;
import com.soltario.jiangdou.network.HttpResult;
import com.soltario.jiangdou.network.HttpServicePhoto;

import org.json.JSONException;

public class EvaTask extends HttpAsyncTask<EvaData> {


	public EvaTask(Context context, Activity activity) {
		super(context, activity);
	}

	
	@Override
	public HttpResult doWorkBackground(EvaData... params) {
		HttpResult httpResult = null;
		EvaData eveData = params[0];
		// A JSONException is only printed, which leaves httpResult null, and that null is
		// returned.
		try {
			httpResult =HttpServicePhoto.toUploadFile(eveData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return httpResult;
	}

	@Override
	public void onPostSuccessExecute(HttpResult result) {
		
		// getData is passed on as-is; nothing is parsed here.
		String data = result.getData();
		
		this.resultCallBack.onResult(true, data);
	}

	@Override
	public void onPostFailExecute(HttpResult result) {
		
		this.resultCallBack.onResult(false, result.getErrorMsg());
	}

}
