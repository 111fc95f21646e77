/*
 * Stand-in for the WeChat SDK (a billing service, not rebuilt here): WeChat's answer to a request.
 * errCode 0 means done; the stand-in never pays, so it answers -2 (cancelled).
 */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {

	public int errCode;
	private int type;

	public BaseResp(int type, int errCode) {
		this.type = type;
		this.errCode = errCode;
	}

	public int getType() {
		return type;
	}
}
