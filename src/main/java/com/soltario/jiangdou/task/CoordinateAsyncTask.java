/*
 * Base for background tasks that take a Context and report one Boolean. doInBackground passes
 * params[0] to the subclass's doWorkBackground, and the subclass's onPostExecute reports the
 * outcome through the callback set by addAsyncTaskResultCallBack. Only one callback is kept, so
 * registering again replaces it.
 */
package com.soltario.jiangdou.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class CoordinateAsyncTask extends AsyncTask<Context, Void, Boolean>{
	protected AsyncTaskResultCallBack resultCallBack = null;

	@Override
	protected Boolean doInBackground(Context... params) {
		// Only the first Context is passed on, so execute needs at least one argument or this
		// throws ArrayIndexOutOfBoundsException.
		return doWorkBackground(params[0]);
	}

	public abstract Boolean doWorkBackground(Context... params);
	@Override
    public abstract void onPostExecute(Boolean result);
	public interface AsyncTaskResultCallBack{
		void onResult(Boolean result);
	}
	
	public void addAsyncTaskResultCallBack(AsyncTaskResultCallBack callBack){
		resultCallBack = callBack;
	}
}
