/*
 * Shows a web page in a full-screen WebView under a custom title bar. onCreate reads the "www" URL
 * and the "title" text from the launching intent. initView then fills the title and makes the back
 * arrow finish the activity, and initwidget configures the WebView and loads the page. A progress
 * dialog is created on the first page start, shown again on later starts and dismissed when a page
 * finishes. The hardware back key walks the WebView history before leaving the activity.
 */
package com.renlevo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarix.framework.base.BaseActivity;

public class WebViewMallActivity extends BaseActivity {

	private String www;
	private String strTs;
	private WebView videowebview;
	public ProgressDialog pd;
	private TextView mTextView;
	private ImageView mImageView;
	private ImageView mImageView2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		Intent intent = getIntent();
		www = intent.getStringExtra("www");
		strTs = intent.getStringExtra("title");
		// initView must run after the extras are read, because it shows strTs as the title.
		initView();
		initwidget();
	}

	private void initView() {
		mTextView = (TextView) findViewById(R.id.web_tv_title);
		mImageView = (ImageView) findViewById(R.id.web_iv_bobo);
		mTextView.setText(strTs);
		// The second title-bar icon has no use on this screen, so it is hidden.
		mImageView.setVisibility(View.GONE);

		mImageView2 = (ImageView) findViewById(R.id.web_iv_fh);
		mImageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private void initwidget() {
		videowebview = (WebView) findViewById(R.id.video_webview);
		WebSettings ws = videowebview.getSettings();
		/**
		 * 设置缩放，用于自适应屏幕
		 */
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setDomStorageEnabled(true);
		ws.setJavaScriptEnabled(true);
		videowebview.getSettings().setJavaScriptEnabled(true);
		videowebview.setWebChromeClient(new WebChromeClient());

		videowebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
		// An empty or missing URL loads nothing and only shows a toast. Putting the null test
		// second is harmless because "".equals(null) is false.
		if("".equals(www) || www==null){
			showToast("空白页面");
		}else{
			videowebview.loadUrl(www);
		}
		videowebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				pd.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The dialog is built once and kept in pd, so later page loads reuse it instead of
				// stacking new dialogs.
				if (pd == null) {
					pd = ProgressDialog.show(WebViewMallActivity.this, null,
							"正在加载...", true, false);
					pd.setCancelable(true);
				} else if (!pd.isShowing()) {
					pd.show();
				}

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back steps through page history while any is left. Only when the WebView cannot go back
		// does the key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && videowebview.canGoBack()) {
			videowebview.goBack();
			result = true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return result;
	}

}
