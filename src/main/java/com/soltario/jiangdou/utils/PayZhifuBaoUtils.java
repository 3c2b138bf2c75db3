package com.soltario.jiangdou.utils;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.soltario.jiangdou.model.CreateOrderData;
import com.soltario.jiangdou.net.ApiAddressManager;

/**
 * 支付宝支付封装类，与PayWeixinUtils对应。single "0" 为提交新订单（object为CreateOrderData），
 * "1" 为订单列表里的支付、"2" 为订单详情里的支付（object为列表位置，结果回调mCallback）。
 * 支付结果走PayWeixinUtils的成功、失败分支。
 */
public class PayZhifuBaoUtils {

	private Activity mActivity;
	private String alipayValue;
	private String outTradeNo;
	private PayWeixinUtils result;

	public PayZhifuBaoUtils(Activity activity, String alipayValue, String outTradeNo, String single,
			CreateOrderData createOrderData) {
		this.mActivity = activity;
		this.alipayValue = alipayValue;
		this.outTradeNo = outTradeNo;
		this.result = new PayWeixinUtils(activity, alipayValue, outTradeNo, single, createOrderData, activity);
	}

	public PayZhifuBaoUtils(Activity activity, String alipayValue, String outTradeNo, String single, int position,
			Callback callback) {
		this.mActivity = activity;
		this.alipayValue = alipayValue;
		this.outTradeNo = outTradeNo;
		this.result = new PayWeixinUtils(activity, alipayValue, outTradeNo, single, position, callback, activity);
	}

	/**
	 * 调起支付宝：PayTask.pay blocks, so it runs on its own thread and the answer is handled on
	 * the UI thread. resultStatus 9000 is a payment, anything else (6001 cancelled, 4000 failed…)
	 * is not. The order is not signed: the app holds no merchant key.
	 */
	public void playMyBill() {
		final String orderInfo = "partner=\"ALIPAY_PARTNER_PLACEHOLDER\"&seller_id=\"ALIPAY_SELLER_PLACEHOLDER\""
				+ "&out_trade_no=\"" + outTradeNo + "\"&subject=\"订单支付\"&body=\"订单" + outTradeNo
				+ "\"&total_fee=\"" + alipayValue + "\"&notify_url=\"" + ApiAddressManager.ZHI_FU
				+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String answer = new PayTask(mActivity).pay(orderInfo, true);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (answer.contains("resultStatus={9000}")) {
							result.RechargeSuccess();
						} else {
							new ToastUtils(mActivity).showToast("支付未完成");
							result.Rechargefail();
						}
					}
				});
			}
		}).start();
	}

	//支付结果回调接口
	public interface Callback extends PayWeixinUtils.Callback {
	}
}
