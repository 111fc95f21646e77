/*
 * Stand-in for the WeChat SDK (a billing service, not rebuilt here): a payment request.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	/** The command type of a payment. */
	public static final int COMMAND_PAY_BY_WX = 5;

	public String appId;

	@Override
	public int getType() {
		return COMMAND_PAY_BY_WX;
	}
}
