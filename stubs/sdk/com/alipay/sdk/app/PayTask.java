/*
 * Stand-in for the Alipay mobile payment SDK's com.alipay.sdk.app.PayTask (not available from a
 * public Maven repository). Written from the app's one caller, utils.PayZhifuBaoUtils: pay() takes
 * the order string (key="value" pairs joined by '&') and returns the result string
 * "resultStatus={code};memo={text};result={...}". No payment service is reached and nothing is
 * ever paid: a well-formed order is answered 6001 (payment left unfinished), a malformed one 4001.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		Map<String, String> order = new HashMap<String, String>();
		for (String pair : orderInfo.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				order.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
			}
		}
		String tradeNo = order.get("out_trade_no");
		boolean valid = tradeNo != null && !tradeNo.isEmpty() && !tradeNo.equals("null");
		try {
			valid = valid && Double.parseDouble(order.get("total_fee")) > 0;
		} catch (RuntimeException e) {
			valid = false;
		}
		String status = valid ? "6001" : "4001";
		String memo = valid ? "用户中途取消" : "订单参数错误";
		return "resultStatus={" + status + "};memo={" + memo + "};result={out_trade_no=" + tradeNo + "}";
	}
}
