/*
 * Ties each of the app's dialogs to the Activity behind its Context, and refuses to show, dismiss
 * or cancel when that Activity is absent or finishing. Every constructor resolves the owner
 * Activity right after the Dialog is built. show, dismiss and cancel then check it with
 * isActivityValid before calling the framework.
 */
package com.soltario.jiangdou.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import com.soltario.jiangdou.utils.LogFactory;

import org.slf4j.Logger;

public abstract class BaseDialog extends Dialog {

	protected final Logger LOG = LogFactory.getLogger(getClass());
	
	protected BaseDialog(Context context) {
		super(context);
		resolveOwnerActivity(context);
	}
	
	protected BaseDialog(Context context, int theme) {
		super(context, theme);
		resolveOwnerActivity(context);
	}
	
	protected BaseDialog(
			Context context, 
			boolean cancelable, 
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		resolveOwnerActivity(context);
	}
	
	/**
	 * Skips dismissal when the owner is missing or finishing. Any exception from the framework
	 * dismiss is logged rather than thrown.
	 */
	@Override
	public void dismiss() {
		if (isActivityValid(this.getOwnerActivity())) {
			try {
				super.dismiss();
			} catch (Exception e) {
				LOG.error("dismiss dialog fail", e);
			}
		}
	}
	
	@Override
	public void cancel() {
		// Unlike dismiss, this call catches no exceptions.
		if (isActivityValid(this.getOwnerActivity())) {
			super.cancel();
		}
	}
	
	@Override
	public void show() {
		if (isActivityValid(this.getOwnerActivity())) {
			super.show();
		}
	}
	
	/**
	 * Leaves the owner unset when no Activity is found, as for an application Context. In that
	 * case show, dismiss and cancel do nothing.
	 */
	private void resolveOwnerActivity(Context context) {
		Activity activity = getAssociatedActivity(context);
		if (activity != null) {
			this.setOwnerActivity(activity);
		}
	}
	
	public static boolean isActivityValid(Activity activity) {
		return activity != null && !activity.isFinishing();
	}
	
	/**
	 * Walks down the chain of ContextWrapper base contexts until an Activity appears. A wrapper
	 * around an Activity resolves after one step. A context that is neither an Activity nor a
	 * wrapper ends the walk with null.
	 */
	public static Activity getAssociatedActivity(Context context) {
		Activity activity = null;
		while (activity == null && context != null) {
			if (context instanceof Activity) {
				activity = (Activity)context;
			} else if (context instanceof ContextWrapper) {
				context = ((ContextWrapper)context).getBaseContext();
			} else {
				context = null;
			}
		}
		return activity;
	}
}
