/*
 * Receives WeChat pay results and reports a successful payment to the server. onCreate and
 * onNewIntent hand the launching intent to the WeChat API, which calls back onResp. A pay response
 * with errCode 0 triggers networking, which shows a dialog and posts the user id plus the order
 * details that PayActivity holds in static fields. updateSuccessjson closes that dialog and
 * finishes once the server answers.
 */
package com.renlevo.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.DialogUtils;
import com.renlevo.activity.MainActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.PayActivity;
import com.renlevo.activity.R;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayEntryActivity extends BaseActivity implements
		IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	private DialogUtils dialogUtils;
	private BaseRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wxppay);
		dialogUtils = new DialogUtils(this);

		// handleIntent dispatches the result carried by the launching intent to onReq or onResp on
		// this activity.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
		Button button = (Button) findViewById(R.id.wxp_bt_fh);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(WXPayEntryActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		// 5: WeChat pay command
		if (resp.getType() == 5) {
			// Any non-zero errCode is only logged and nothing is sent.
			String r = String.valueOf(resp.errCode);
			if (r.equals("0")) {
				networking();
			}
		}
	}

	private void networking() {
		dialogUtils.getDialog();
		// 添加参数
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		String userid = ((MyApplication) getApplicationContext()).getUserid();
		pList.add(new BasicNameValuePair("userid", userid));
		pList.add(new BasicNameValuePair("id", PayActivity.articleid));
		pList.add(new BasicNameValuePair("money", PayActivity.price));
		pList.add(new BasicNameValuePair("timeid", PayActivity.timeid));
		request = new BaseRequest();
		request.setParams(pList);
		// When PayActivity.strTs equals 我的众筹详情页 the payment goes to PAYPATH, otherwise to
		// PAYSPATH.
		if (PayActivity.strTs.equals("我的众筹详情页")) {
			request.setUrl(CommonConnection.PAYPATH);
		} else {
			request.setUrl(CommonConnection.PAYSPATH);
		}
		launchRequest(request, this);// 数据提交
		showToast("数据上传中...");
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("moneyjson-------->>", json);
		dialogUtils.closeDialog();
		showToast("数据上传完成，请返回刷新！");
		finish();
	}
}
