package com.soltario.jiangdou.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.soltario.jiangdou.helper.MySharePreferenceHelper;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调页面：WeChat starts <package>.wxapi.WXPayEntryActivity with the payment answer.
 * It only stores the result in the IsIntoWeiXin / IsSuccess flags, which FillBillActivity,
 * AllBillActivity and BillDetailsActivity read in onResume, and closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		// Not started with an answer: nothing to store.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// errCode 0 是支付成功，-1 错误，-2 用户取消
		MySharePreferenceHelper.setIsIntoWeiXin(true);
		MySharePreferenceHelper.setIsSuccess(resp.errCode == 0);
		finish();
	}
}
