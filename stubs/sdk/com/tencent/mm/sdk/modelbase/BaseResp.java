// Stand-in for the WeChat SDK's answer: errCode 0 = done, -2 = cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
	public int errCode;
}
