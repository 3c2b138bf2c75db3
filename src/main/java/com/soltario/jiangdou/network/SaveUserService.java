package com.soltario.jiangdou.network;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Keeps the last login's mobile in a private file, so LoginActivity can prefill the phone field.
 */
public class SaveUserService {

	private Context context;

	public SaveUserService(Context context) {
		this.context = context;
	}

	/** Written after a successful login; a failed write only loses the prefill. */
	public void saveUserInfo(String fileName, String mobile) {
		Properties properties = new Properties();
		properties.setProperty("mobile", mobile);
		try {
			FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			try {
				properties.store(fos, null);
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Throws while no login has written the file yet. */
	public Map<String, String> getUserInfo(String fileName) throws IOException {
		Properties properties = new Properties();
		FileInputStream fis = context.openFileInput(fileName);
		try {
			properties.load(fis);
		} finally {
			fis.close();
		}
		Map<String, String> user = new HashMap<String, String>();
		user.put("mobile", properties.getProperty("mobile"));
		return user;
	}
}
