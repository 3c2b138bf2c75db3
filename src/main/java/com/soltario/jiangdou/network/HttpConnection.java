/*
 * Sends HTTP GET and POST requests to a JSON server and turns each reply into an HttpResult
 * holding the reply's data, status and errorMsg fields. The get and both post methods attach the
 * stored session cookie, call setHeaders, then hand off to executeRequest, which reads a 200 reply
 * and records a PHPSESSID cookie the first time one appears. postFile and postImg build multipart
 * bodies and read the reply themselves. Every public method builds its own client and shuts its
 * connection manager down before returning, so no connection outlives a call.
 */
package com.soltario.jiangdou.network;

import android.util.Log;

import com.google.gson.Gson;
import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.soltario.jiangdou.utils.IOUtils;
import com.soltario.jiangdou.utils.LogFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.slf4j.Logger;

public class HttpConnection {

	private static final Logger LOG = LogFactory.getLogger(HttpConnection.class.getSimpleName());

	public static final String TIMEOUT_MESSAGE = "Timeout_Message";
	public static final String SUCCESS = "success";

	public static final String FAIL_MESSAGE = "Internet Access Fail";

	/**
	 * Both limits are in milliseconds and apply only to post and get; postFile and postImg build
	 * clients without these parameters.
	 */
	private static final int CONN_TIMEOUT = 5000;// Connection timeout
													// 连接时间
	private static final int SOCKET_TIMEOUT = 5000;// Socket timeout 连接超时时间
	private static final String ENCODING = "utf-8";

	public static final Gson GSON = new Gson();

	/**
	 * Holds the PHPSESSID cookie string captured by executeRequest; requests read the cookie back
	 * through MySharePreferenceHelper rather than this field.
	 */
	public static String sessionId = null;

	/**
	 * Declared to throw Exception: a reply body that is not valid JSON makes the JSONObject
	 * constructor throw, and the caller's catch blocks then keep their own default HttpResult.
	 */
	static HttpResult executeRequest(DefaultHttpClient httpClient, final HttpUriRequest request)
			throws Exception {
		HttpResult hr;
		HttpResponse response = httpClient.execute(request);
		int httpStatus = response.getStatusLine().getStatusCode();
		Log.e("httpStatus", "httpStatus:" + httpStatus);
		Log.e("HttpStatus.SC_OK", "HttpStatus.SC_OK:" + HttpStatus.SC_OK);
		if (httpStatus == HttpStatus.SC_OK) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			HttpEntity entity = response.getEntity();
			IOUtils.copyAndCloseStream(entity.getContent(), bos);
			String result = bos.toString(ENCODING);
			LOG.info(" execute request result is {}", result);
			 // Missing keys fall back to defaults: a reply of {"status":"1"} gives data null,
			 // status "1" and errorMsg null, and a reply of {} gives status "0".
			 JSONObject jsonObject = new JSONObject(result);
			 String data = jsonObject.optString("data", null);
			 Log.e("data","data:"+data);
			 String status = jsonObject.optString("status", "0");
			 String errMessage = jsonObject.optString("errorMsg", null);

			hr = new HttpResult();
			hr.setData(data);
			hr.setErrorMsg(errMessage);
			hr.setStatus(status);
			// Runs only until a session is found. Each request uses a new client, so its cookie
			// store holds only cookies set by this reply. A cookie PHPSESSID=abc becomes
			// "PHPSESSID=abc;" and is saved to preferences for later Cookie headers. If several
			// PHPSESSID cookies are present, the last one wins.
			if (sessionId == null) {
				Log.e("getparams", httpClient.getParams() + "~~~");
				BasicHttpParams tmp = (BasicHttpParams) httpClient.getParams();
				Log.e("getparams", tmp.getParameter("Cookie") + "~~~");
				List<Cookie> c = httpClient.getCookieStore().getCookies();
				for (int i = 0; i < c.size(); i++) {
					Log.e("Cookie", c.get(i).getName() + "=" + c.get(i).getValue() + c.get(i).toString());
					if (c.get(i).getName().equals("PHPSESSID")) {
						sessionId = "PHPSESSID=" + c.get(i).getValue() + ";";
						MySharePreferenceHelper.setSessionId(sessionId);
					}
				}
			}
			Log.e("Session Id is : ", "after execute::" + sessionId);
			Log.e("Session Id is : ", "after execute::" + data);
		} else {
			// A non-200 status gives an empty HttpResult without reading the body.
			hr = new HttpResult();
		}
		return hr;
	}

	/**
	 * Sends the pairs as multipart text fields and drops every pair named imgFile, in any letter
	 * case. It parses the reply inline instead of calling executeRequest, so it never captures a
	 * session cookie.
	 */
	public static HttpResult postFile(String url, List<NameValuePair> valuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpResult hr = new HttpResult();
		HttpPost httpost = new HttpPost(url);
		if (MySharePreferenceHelper.getSessionId() != null) {
			httpost.addHeader("Cookie", MySharePreferenceHelper.getSessionId());
		}
		setHeaders(httpost);
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			List<FileBody> listFile = new ArrayList<FileBody>();
			if (valuePairs != null) {
				for (int i = 0; i < valuePairs.size(); i++) {
					// image parts are not sent by this method
					if (valuePairs.get(i).getName().equalsIgnoreCase("imgFile")) {
						continue;
					} else {
						entity.addPart(valuePairs.get(i).getName(), new StringBody(valuePairs.get(i).getValue()));
					}
				}
				// When valuePairs is null no entity is set and the POST goes out with an empty
				// body.
				httpost.setEntity(entity);
			}
			HttpResponse response = httpClient.execute(httpost, localContext);
			int httpStatus = response.getStatusLine().getStatusCode();
			String result;
			if (httpStatus == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();
				result = EntityUtils.toString(resEntity, "UTF-8");
				JSONObject jsonObject = new JSONObject(result);
				hr.setData(jsonObject.optString("data", null));
				hr.setStatus(jsonObject.optString("status", "0"));
				hr.setErrorMsg(jsonObject.optString("errorMsg", null));
			}
			// This is logged whenever no exception is thrown, including after a non-200 reply, in
			// which case the data is null.
			LOG.info("post {} succeed .\n\t {}", url, hr.getData());

		} catch (ClientProtocolException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (ConnectTimeoutException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
			hr.setStatus("0");
		} catch (IOException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (Exception e) {
			LOG.error("post {} failed .", url, e);
		} finally {
			// Shutting the connection manager down frees the per-call client's sockets. The client
			// can't be reused afterwards, which is why each call creates a new one.
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hr;
	}

	/**
	 * Sends the parameters as a UTF-8 URL-encoded form. A null list sends a POST with no body.
	 */
	public static HttpResult post(String url, List<NameValuePair> parameters) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResult hr = new HttpResult();
		HttpPost httpost = new HttpPost(url);
		if (MySharePreferenceHelper.getSessionId() != null) {
			httpost.addHeader("Cookie", MySharePreferenceHelper.getSessionId());
		}
		setHeaders(httpost);
		try {
			if (parameters != null) {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parameters, ENCODING);
				httpost.setEntity(entity);
			}
			// hr is replaced only if executeRequest returns. On any exception the caller gets the
			// fresh HttpResult made above, with status set to "0" only in the connect-timeout
			// case.
			hr = executeRequest(httpClient, httpost);
			LOG.info("post {} succeed .\n\t {}", url, hr.getData());
		} catch (ClientProtocolException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (ConnectTimeoutException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
			hr.setStatus("0");
		} catch (IOException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (Exception e) {
			LOG.error("post {} failed .", url, e);
		} finally {
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hr;
	}

	/**
	 * Same flow as the form post, but with no request body.
	 */
	public static HttpResult post(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResult hr = new HttpResult();
		HttpPost httpost = new HttpPost(url);
		if (MySharePreferenceHelper.getSessionId() != null) {
			httpost.addHeader("Cookie", MySharePreferenceHelper.getSessionId());
		}
		setHeaders(httpost);
		try {
			hr = executeRequest(httpClient, httpost);
			LOG.info("post {} succeed .\n\t {}", url, hr.getData());
		} catch (ClientProtocolException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (ConnectTimeoutException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
			hr.setStatus("0");
		} catch (IOException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (Exception e) {
			LOG.error("post {} failed .", url, e);
		} finally {
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hr;
	}

	/**
	 * Same flow as the parameterless post, using GET; any parameters must already be in the URL.
	 */
	public static HttpResult get(String url) {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONN_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
		DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		HttpResult hr = new HttpResult();
		HttpGet httpget = new HttpGet(url);
		if (MySharePreferenceHelper.getSessionId() != null) {
			httpget.addHeader("Cookie", MySharePreferenceHelper.getSessionId());
		}
		setHeaders(httpget);
		try {
			hr = executeRequest(httpClient, httpget);
			LOG.info("post {} succeed .\n\t {}", url, hr.getData());
		} catch (ClientProtocolException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (ConnectTimeoutException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
			hr.setStatus("0");
		} catch (IOException e) {
			LOG.warn("post {} failed . {}", url, e.getMessage());
		} catch (Exception e) {
			LOG.error("post {} failed .", url, e);
		} finally {
			if (null != httpClient) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return hr;
	}

	/**
	 * Must run before execute, because it may rewrite the URI. setHeader replaces headers of the
	 * same name, so the Cookie header added earlier is left alone.
	 */
	static void setHeaders(HttpRequestBase httpRequestBase) {
		// The system property jiangdou.host, when set, replaces the server host in the URL.
		if (System.getProperty("jiangdou.host") != null) {
			httpRequestBase.setURI(java.net.URI.create(httpRequestBase.getURI().toString().replace("203.0.113.10", System.getProperty("jiangdou.host"))));
		}
		// Sends local time corrected by serverTimeInterval. With a local clock of 1,000,000 ms and
		// an interval of 2,000, the header is "998000". While the interval stays at its default of
		// 0, it is just the local time.
		httpRequestBase.setHeader("click-time", String.valueOf(System.currentTimeMillis() - HttpConnection.serverTimeInterval));
		// Asks the server to close the connection after each reply, in line with the
		// one-client-per-call pattern.
		httpRequestBase.setHeader("Connection", "close");
	}

	/**
	 * Only read by setHeaders here; its value must be set from outside this class for the
	 * click-time header to differ from local time.
	 */
	public static long serverTimeInterval = 0;

	String multipart_form_data = "multipart/form-data";

	/**
	 * Builds a multipart POST where imgFile pairs, in any letter case, are sent as files read from
	 * the path in the pair's value and all other pairs as text fields. It adds no session cookie
	 * and calls no setHeaders, so neither the click-time header nor the host override applies.
	 */
	public static HttpResult postImg(String url, List<NameValuePair> nameValuePairs) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		try {
			String result;
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			List<FileBody> listFile = new ArrayList<FileBody>();

			// nameValuePairs has no null check here, unlike postFile, so a null list throws a
			// NullPointerException that the IOException catch does not handle.
			for (int i = 0; i < nameValuePairs.size(); i++) {
				if (nameValuePairs.get(i).getName().equalsIgnoreCase("imgFile")) {
					Log.e("httpServerAccess", "nameValuePair:" + "name" + nameValuePairs.get(i).getName()
							+ nameValuePairs.get(i).getValue());
					entity.addPart(nameValuePairs.get(i).getName(), new FileBody(new File(nameValuePairs.get(i).getValue())));

					Log.e("dbg00006", "dbg00006");
				} else {
					entity.addPart(nameValuePairs.get(i).getName(), new StringBody(nameValuePairs.get(i).getValue()));
				}
			}
			httpPost.setEntity(entity);

			HttpResponse response = httpClient.execute(httpPost, localContext);
			int httpStatus = response.getStatusLine().getStatusCode();
			if (httpStatus == HttpStatus.SC_OK) {
				HttpEntity resEntity = response.getEntity();
				result = EntityUtils.toString(resEntity, "UTF-8");
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The shutdown runs even when building the body or executing the request throws.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
}
