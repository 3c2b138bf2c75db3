// Stand-in for WeChat Pay (a billing service): every payment is answered unpaid. sendReq starts the
// app's <package>.wxapi.WXPayEntryActivity with extra "_wxapi_errcode" = -2 (cancelled by the user);
// handleIntent turns that extra into the answer for the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String ERR_CODE = "_wxapi_errcode";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) { return true; }

			public int getWXAppSupportAPI() { return com.tencent.mm.sdk.constants.Build.PAY_SUPPORTED_SDK_INT; }

			public boolean sendReq(BaseReq req) {
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(ERR_CODE, -2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
