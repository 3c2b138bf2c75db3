package com.soltario.jiangdou.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.soltario.jiangdou.model.CreateOrderData;
import com.soltario.jiangdou.net.ApiAddressManager;
import com.soltario.jiangdou.ui.activity.AllBillActivity;
import com.soltario.jiangdou.ui.activity.BillSubmitSuccessActivity;

/**
 * 支付宝支付封装类，与PayWeixinUtils对应。single "0" 为提交新订单（object为CreateOrderData），
 * "1" 为订单列表里的支付、"2" 为订单详情里的支付（object为列表位置，结果回调mCallback）。
 */
public class PayZhifuBaoUtils {

	private Activity mActivity;
	private String alipayValue;
	private String outTradeNo;
	private String single;
	private Object object;
	private Callback mCallback;

	public PayZhifuBaoUtils(Activity activity, String alipayValue, String outTradeNo, String single,
			CreateOrderData createOrderData) {
		this.mActivity = activity;
		this.alipayValue = alipayValue;
		this.outTradeNo = outTradeNo;
		this.single = single;
		this.object = createOrderData;
	}

	public PayZhifuBaoUtils(Activity activity, String alipayValue, String outTradeNo, String single, int position,
			Callback callback) {
		this.mActivity = activity;
		this.alipayValue = alipayValue;
		this.outTradeNo = outTradeNo;
		this.single = single;
		this.object = position;
		this.mCallback = callback;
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
				final String result = new PayTask(mActivity).pay(orderInfo, true);
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (result.contains("resultStatus={9000}")) {
							RechargeSuccess();
						} else {
							new ToastUtils(mActivity).showToast("支付未完成");
							Rechargefail();
						}
					}
				});
			}
		}).start();
	}

	/**支付成功后的分类讨论*/
	private void RechargeSuccess() {
		if (single.equals("0")) {
			// 提交新的订单
			Intent intent = new Intent(mActivity, BillSubmitSuccessActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("createOrderData", (CreateOrderData) object);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
			mActivity.finish();
		} else {
			// "1" 订单列表、"2" 订单详情里面的支付
			mCallback.clickBillItem((Integer) object);
		}
	}

	/**支付失败后的分类讨论：只有提交订单时跳到待付款列表，其他依旧呆在该页面*/
	private void Rechargefail() {
		if (single.equals("0")) {
			Intent intent = new Intent(mActivity, AllBillActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("myState", "1");
			bundle.putString("title", "待付款");
			bundle.putBoolean("isbillprocess", false);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
			mActivity.finish();
		}
	}

	//支付结果回调接口
	public interface Callback {
		public void clickBillItem(int position);
	}
}
