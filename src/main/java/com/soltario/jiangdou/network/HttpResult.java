package com.soltario.jiangdou.network;

/**
 * One request's answer: the envelope {"status","data","errorMsg"} HttpConnection reads, and the
 * statusCode -3 HttpAsyncTask sets when offline. Status "1" is success.
 */
public class HttpResult {

	private String data;
	private String errorMsg;
	private String status = "0";
	private int statusCode;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/** Never null: the tasks call length() on it, and failures without a message have none. */
	public String getErrorMsg() {
		return errorMsg == null ? "" : errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	/** Never null: "0" until the envelope says otherwise. */
	public String getStatus() {
		return status == null ? "0" : status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public boolean isSuccess() {
		return "1".equals(status);
	}
}
