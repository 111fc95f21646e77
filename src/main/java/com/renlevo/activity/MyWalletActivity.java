/*
 * Shows the user's wallet balance and links to the voucher, electronic voucher and QR scan
 * screens. On create, and again on each restart, it posts the user id to the wallet endpoint and
 * keeps the task id that launchRequest returns. updateSuccessjson parses only the reply with that
 * id and shows the first voucher entry's amount. The back arrow closes the screen.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.examples.entity.VoucherEntity;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyWalletActivity extends BaseActivity implements OnClickListener {
	private ImageView mImageView, mImageView2, mImageView3;
	private ImageView mImageView4;
	private TextView mTextView;
	private List<VoucherEntity> list;
	private BaseRequest request;
	private String userid;
	/**
	 * Holds the id of the latest balance request. Replies carrying any other task id are ignored
	 * by updateSuccessjson.
	 */
	private String taskid1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mywallet);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		initView();
		networking();
	}

	private void initView() {
		mImageView = (ImageView) findViewById(R.id.web_iv_jt);
		mImageView2 = (ImageView) findViewById(R.id.vou_iv_one);
		mImageView3 = (ImageView) findViewById(R.id.myall_iv_two1);
		mImageView4 = (ImageView) findViewById(R.id.vou_iv_one2);
		mTextView = (TextView) findViewById(R.id.mywall_tv_ye);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:
			this.finish();
			break;
		case R.id.vou_iv_one:
			Intent intent = new Intent(this, VoucherssActivity.class);
			startActivity(intent);
			break;
		case R.id.vou_iv_one2:
			Intent intent2 = new Intent(this, ElectronicVouchersActivity.class);
			startActivity(intent2);
			break;
		case R.id.myall_iv_two1:
			Intent intent3 = new Intent(this, CaptureActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}

	}

	/**
	 * 网络请求
	 */
	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.WDQBPATH);
		taskid1 = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("doingjson---->>", json);
		if (taskid1.equals(taskid)) {
			VoucherEntity entity = new VoucherEntity();
			list = entity.jxJson(json);
			// An empty list leaves the balance text as it was. Otherwise, for example, voucher
			// "12.5" shows as "￥:12.5元".
			if (list.size() != 0) {
				mTextView.setText("￥:" + list.get(0).getVoucher() + "元");
			}
		}
	}

	@Override
	protected void onRestart() {
		// Requesting again on restart refreshes the balance when the user returns from a screen
		// this one opened. The new task id replaces taskid1, so only the newest reply updates the
		// text.
		networking();
		super.onRestart();
	}

}
