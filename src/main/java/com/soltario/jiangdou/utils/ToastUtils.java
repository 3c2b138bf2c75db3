/*
 * Inflates the message layout, puts the given text in its label and shows it as a short toast
 * centred vertically on screen. showSendToast sends one fixed message through the same path.
 */
package com.soltario.jiangdou.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soltario.jiangdou.R;

/**
 * The app's centred message toast, the same view HttpAsyncTask shows for failures.
 */
public class ToastUtils {

	private Context mContext;

	public ToastUtils(Context context) {
		mContext = context;
	}

	public void showToast(String text) {
		View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_messages, null);
		// An alpha of 180 out of 255 leaves the message background about 70% opaque.
		layout.findViewById(R.id.content_view).getBackground().setAlpha(180);
		((TextView) layout.findViewById(R.id.messageLabel)).setText(text);
		// The toast is built on the application context, not the context held in mContext.
		Toast toast = new Toast(mContext.getApplicationContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(layout);
		toast.show();
	}

	/** After the SMS code request succeeds. */
	public void showSendToast() {
		showToast("验证码已发送");
	}
}
