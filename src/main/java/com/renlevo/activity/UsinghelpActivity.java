/*
 * Help page that only shows the usinghelp layout; its back arrow finishes the activity.
 */
package com.renlevo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.melsarix.framework.base.BaseActivity;

/**
 * 使用帮助：一页帮助文字
 */
public class UsinghelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, the only point where a window feature can still be set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.usinghelp);
		findViewById(R.id.web_iv_jt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
