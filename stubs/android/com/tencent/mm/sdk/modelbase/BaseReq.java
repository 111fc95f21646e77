/*
 * Stand-in for the WeChat SDK (a billing service, not rebuilt here): a request sent to WeChat.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
