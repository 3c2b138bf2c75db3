package com.soltario.jiangdou;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS store and puts the verification code of the newest received message into the
 * code field.
 */
public class ReadSmsContent extends ContentObserver {

	private Activity mActivity;
	private EditText mEditText;

	public ReadSmsContent(Handler handler, Activity activity, EditText editText) {
		super(handler);
		mActivity = activity;
		mEditText = editText;
	}

	/**
	 * Runs on the handler's (main) thread. The code is the first run of 4 to 6 digits. Without the
	 * READ_SMS permission the query throws SecurityException and the field is left as it is.
	 */
	@Override
	public void onChange(boolean selfChange) {
		Cursor cursor = null;
		try {
			cursor = mActivity.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				Matcher matcher = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)").matcher(cursor.getString(0));
				if (matcher.find()) {
					mEditText.setText(matcher.group());
				}
			}
		} catch (SecurityException e) {
			Log.e("ReadSmsContent", "no permission to read SMS");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
