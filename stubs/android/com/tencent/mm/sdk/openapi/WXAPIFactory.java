/*
 * Stand-in for the WeChat SDK (a billing service, not rebuilt here). There is no WeChat on this
 * machine and nothing is paid: sendReq answers as WeChat does when the payment is not made, by
 * starting the app's <package>.wxapi.WXPayEntryActivity with the request's type and errCode -2
 * (cancelled); handleIntent reads that answer back and hands it to the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
	/** WeChat's errCode when the user did not pay. */
	public static final int ERR_USER_CANCEL = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent answer = new Intent();
				answer.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(EXTRA_TYPE, req.getType());
				answer.putExtra(EXTRA_ERRCODE, ERR_USER_CANCEL);
				answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(answer);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERRCODE, ERR_USER_CANCEL)));
				return true;
			}
		};
	}
}
