/*
 * Shows the HTML passed in the content extra in a WebView, with a back arrow that closes the
 * screen.
 */
package com.renlevo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import com.melsarix.framework.base.BaseActivity;

/**
 * 投资项目详情：显示项目的 HTML 内容（extra content）
 */
public class InvWebViewActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.invwebview);
		findViewById(R.id.invweb_iv_jt).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mWebView = (WebView) findViewById(R.id.invweb_wv_data);
		// The markup is read as UTF-8 text/html; the last argument is the history URL, which is
		// left empty.
		mWebView.loadDataWithBaseURL("fake://not/needed", getIntent().getStringExtra("content"),
				"text/html", "utf-8", "");
	}
}
