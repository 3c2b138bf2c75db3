package com.soltario.jiangdou.network;

import com.soltario.jiangdou.common.JsonParser;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.model.EvaData;
import com.soltario.jiangdou.net.ApiAddressManager;
import com.soltario.jiangdou.utils.LogFactory;

import java.io.File;
import java.util.Iterator;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

/**
 * Uploads a product review with its photos as one multipart POST, with HttpConnection's Cookie
 * header and envelope parsing.
 */
public class HttpServicePhoto {

	private static final Logger LOG = LogFactory.getLogger(HttpServicePhoto.class);

	/**
	 * Every exposed field of the EvaData is a text part of the same name, except list fields: each
	 * path in them is sent as an "imgFile" file part.
	 */
	public static HttpResult toUploadFile(EvaData evaData) throws JSONException {
		JSONObject fields = new JSONObject(JsonParser.toJson(evaData));
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpResult hr = new HttpResult();
		HttpPost httpost = new HttpPost(ApiAddressManager.ADD_PRO_COM);
		if (MySharePreferenceHelper.getSessionId() != null) {
			httpost.addHeader("Cookie", MySharePreferenceHelper.getSessionId());
		}
		HttpConnection.setHeaders(httpost);
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			for (Iterator<String> keys = fields.keys(); keys.hasNext();) {
				String key = keys.next();
				JSONArray paths = fields.optJSONArray(key);
				if (paths == null) {
					entity.addPart(key, new StringBody(fields.getString(key), ContentType.create("text/plain", "UTF-8")));
				} else {
					for (int i = 0; i < paths.length(); i++) {
						entity.addPart("imgFile", new FileBody(new File(paths.getString(i))));
					}
				}
			}
			httpost.setEntity(entity);
			hr = HttpConnection.executeRequest(httpClient, httpost);
		} catch (Exception e) {
			LOG.warn("upload {} failed . {}", ApiAddressManager.ADD_PRO_COM, e.getMessage());
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return hr;
	}
}
