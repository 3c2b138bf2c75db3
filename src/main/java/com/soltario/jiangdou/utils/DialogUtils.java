/*
 * Shares one loading dialog among overlapping requests. apiCount tracks open requests, and isShow
 * blocks creating a second dialog.
 */
package com.soltario.jiangdou.utils;

import android.content.Context;
import android.util.Log;

import com.soltario.jiangdou.view.dialog.CustomProgressDialog;

/**
 * 打开网络时显示菊花，防止多次显示的工具方法
 */
public class DialogUtils {
	
	private CustomProgressDialog mDialog;
	private boolean isShow = false;
	private int apiCount = 0;
	private int showTime;
	/**
	 * 显示转圈时使用
	 * 
	 */
	public void showLoadingDialog(Context context) {
		Log.e("************isShow", "************isShow:"+isShow);
		Log.e("************apiCount", "************apiCount:"+apiCount);
		// The count rises even when no dialog is created, so every show must be matched by one
		// close. Two shows then one close leave apiCount at 1 with the dialog up; the second close
		// dismisses it.
		apiCount = apiCount +1;
		if (!isShow) {
			showTime = showTime +1;
			isShow = true;
			mDialog = new CustomProgressDialog(context);
			mDialog.setCanceledOnTouchOutside(false);
			String message = "加载中";
			if (!StringUtils.isBlank(message)) {
				mDialog.setMessage(message);
			}
			mDialog.show();
		}
	}

	/**
	 * 关闭转圈框
	 * 
	 */
	public void closeLoadingDialog() {
		apiCount = apiCount -1;
		if(apiCount == 0){
			if (mDialog != null) {
				mDialog.dismiss();
				isShow = false;
			}
		}
	}

	/**
	 * 关闭转圈框，并禁止再次显示
	 */
	public void disableDialog(boolean isShowing) {
		// Setting isShow without touching apiCount makes later shows only count, not display,
		// until closeLoadingDialog reaches zero or enableDialog runs.
		isShow = true;
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * 允许再次显示转圈框
	 * 
	 */
	public void enableDialog(boolean isShowing) {
		isShow = false;
	}
}
