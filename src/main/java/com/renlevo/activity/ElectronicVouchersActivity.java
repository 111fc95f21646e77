/*
 * Builds the user's voucher screen from several parts. It shows a header with avatar, name and
 * phone from the application object, a web page whose URL comes from the server, a history list,
 * and a repeating poll for payment requests. onCreate launches the URL and history requests, and
 * updateSuccessjson routes each response by matching the task id that launchRequest returned. Once
 * a non-empty URL arrives, a one-second delayed call starts networkingPD. Each poll response then
 * either raises a confirm dialog or polls again while mBoolean is true. onStop and onRestart
 * switch that flag to pause and resume the loop.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.examples.entity.ElectronicEntity;
import com.examples.entity.ElectronicVouchersEntity;
import com.landalix.mytoolkit.BitmapCache;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ElectronicVouchersActivity extends BaseActivity {
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private CircleImage mCircleImage;
	private ListView mListView;
	private TextView mTextViewname, mTextViewphone, mTextView;
	private ElectronicVouchersAdapter mAdapter;
	private BaseRequest request;
	private ImageView mImageView2;
	private WebView mwebvView;
	/**
	 * Task ids start as empty strings, so the equals() checks in updateSuccessjson never run
	 * against null before a request has been launched.
	 */
	private String userid = "", head = "", name = "", phone = "",taskiddzdjj="",taskidjl="",taskidpd="",pd="";
	private List<ElectronicVouchersEntity> list;
	/**
	 * Gates the immediate re-poll in updateSuccessjson. It starts true, onStop sets it false and
	 * onRestart sets it true again.
	 */
	private Boolean mBoolean = true;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.electronicvouchers);
		// These are read before initView because initView fills the header from them.
		userid=((MyApplication) getApplicationContext()).getUserid();
		head=	((MyApplication) getApplicationContext()).getHeadimg();
		name=	((MyApplication) getApplicationContext()).getName();
		phone=((MyApplication) getApplicationContext()).getPhone();
		initView();
		networking();
		networkingJL();
	}

	private void initView() {
		sp = this.getSharedPreferences("voucher", Context.MODE_PRIVATE);
		mAdapter = new ElectronicVouchersAdapter(this);
		mwebvView = (WebView) findViewById(R.id.ele_iv_two);
		mCircleImage = (CircleImage) findViewById(R.id.ele_ci_head);
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		mCircleImage.setDefaultImageResId(R.drawable.head);
		mListView = (ListView) findViewById(R.id.ele_lv_txlist);

		mTextViewname = (TextView) findViewById(R.id.ele_tv_qkm);
		mTextViewphone = (TextView) findViewById(R.id.ele_tv_phone);
		mImageView2 = (ImageView) findViewById(R.id.web_iv_jt);
		mImageView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTextView = (TextView) findViewById(R.id.ele_tv_czmm);
		mTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent mIntent1 = new Intent(ElectronicVouchersActivity.this,SetWithdrawalsPasswordActivity.class);
				startActivity(mIntent1);
			}
		});
		mCircleImage.setImageUrl(head,imageLoader);
		// Name and phone are written only when non-empty. Otherwise the layout's own text stays.
		if(StringUtil.isNotEmpty(name)){
			mTextViewname.setText(name);
		}
			if(StringUtil.isNotEmpty(phone)){
		mTextViewphone.setText(phone);
		}
	}

	private void networking() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DZDJJPATH);
		taskiddzdjj=launchRequest(request, this);
	}
	private void networkingJL() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Each endpoint keys the same userid under its own parameter name: "userid",
		// "history_userid" and "e_voucher_userid".
		pList.add(new BasicNameValuePair("history_userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.DJJLTJLPATH);
		taskidjl=launchRequest(request, this);
	}
	
	private void networkingPD() {
		// i only counts poll calls for the log line and has no effect on the flow.
		i++;
		Log.i("i:----->>", i+"");
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("e_voucher_userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.PDPATH);
		taskidpd=launchRequest(request, this);
	}
	int i = 0;

	@Override
	public void updateSuccessjson(String taskid, String json) {
		// Each id holds the value from the latest launch of its kind, so a late response to an
		// earlier poll no longer matches once taskidpd has been overwritten.
		if (taskiddzdjj.equals(taskid)) {
			try {
				JSONObject jo = new JSONObject(json);
				String d = jo.getString("img");
				if (StringUtil.isNotEmpty(d)) {
					initwidget(d);
					// The Handler is bound to the thread delivering this callback, and
					// networkingPD runs there 1000 ms later. An empty img skips both the page load
					// and the start of polling.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							networkingPD();
						}

					}, 1000);
				}
			} catch (JSONException e) {
				showToast("获取数据异常，请检查网络！");
				e.printStackTrace();
			}
		}
		if (taskidjl.equals(taskid)) {
			ElectronicVouchersEntity vouchersEntity = new ElectronicVouchersEntity();
			// networkingJL is only called from onCreate, so this branch appends the parsed history
			// to the adapter once.
			list = vouchersEntity.jxJson(json);
			mAdapter.addAll(list);
			mListView.setAdapter(mAdapter);
		}
		if (taskidpd.equals(taskid)) {
			ElectronicEntity entity = new ElectronicEntity();
			entity = entity.jxJson(json);
			pd = entity.getE_voucher();
			final String sjuserid = entity.getMerchant_userid();
			final String price = entity.getMerchant_price();
			final String name = entity.getMerchant_name();
			String PD = sp.getString("PD", "0");
			// Only e_voucher "1" raises the dialog, showing the merchant name and price. Confirm
			// opens ConfirmPaymentActivity with sjuserid and price but does not poll again;
			// polling resumes through onRestart when the user returns. Cancel polls straight away.
			if ("1".equals(pd)) {
				new AlertDialog.Builder(ElectronicVouchersActivity.this)
						.setTitle("收款通知")
						.setMessage(name+"正在向您收取"+price+"元，是否同意支付？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(ElectronicVouchersActivity.this, ConfirmPaymentActivity.class);
										intent.putExtra("sjuserid", sjuserid);
										intent.putExtra("price", price);
										startActivity(intent);

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										networkingPD();
									}
								}).show();
			} else {
				// Any other value sends the next poll at once, with no delay, so the loop runs at
				// network speed for as long as the screen is not stopped.
				if (mBoolean) {
					networkingPD();
				}
			}
		}
	}

	
	/**
	 * Returning false from shouldOverrideUrlLoading keeps link navigation inside this WebView
	 * instead of handing it to another app.
	 */
	private void initwidget(String www) {
		WebSettings ws = mwebvView.getSettings();
		ws.setJavaScriptEnabled(true);
		mwebvView.getSettings().setJavaScriptEnabled(true);
		mwebvView.setWebChromeClient(new WebChromeClient());
		mwebvView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		mwebvView.loadUrl(www);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		mBoolean = true;
		// The flag is set before polling, so the immediate re-poll branch is active again as soon
		// as the first response returns.
		networkingPD();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clearing the flag stops further polls from the non-"1" branch, but a poll already in
		// flight still calls updateSuccessjson once.
		mBoolean = false;
	}

}
