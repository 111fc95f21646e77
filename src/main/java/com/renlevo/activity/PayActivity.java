/*
 * Shows what is being paid for and its price, and on tap registers with the WeChat API and sends a
 * pay request. A price of 1999 is shown as ￥:19.99. The intent's articleid, price, timeid and
 * strTs are copied into static fields for the payment result screen to read, and each new
 * PayActivity overwrites them.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melsarix.framework.base.BaseActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;

/**
 * 微信支付：记下这次支付的内容（WXPayEntryActivity 支付成功后据此上传记录），再请微信支付
 */
public class PayActivity extends BaseActivity {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Static, so they outlive this activity and hold only the most recent payment's values.
	 */
	public static String articleid, price, timeid, strTs;
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pay);
		Intent intent = getIntent();
		articleid = intent.getStringExtra("articleid");
		price = intent.getStringExtra("price");
		// 从首页、关注和捐助进入的详情页不带 timeid，记录时发空值
		timeid = intent.getStringExtra("timeid") == null ? "" : intent.getStringExtra("timeid");
		strTs = intent.getStringExtra("strTs");
		((TextView) findViewById(R.id.pay_tv_content)).setText(intent.getStringExtra("content"));
		((TextView) findViewById(R.id.pay_tv_price)).setText("￥:" + new BigDecimal(price).movePointLeft(2));// price 以分计
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		Button button = (Button) findViewById(R.id.pay_bt_pay);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				api.registerApp(APP_ID);
				PayReq req = new PayReq();
				req.appId = APP_ID;
				api.sendReq(req);
			}
		});
	}
}
