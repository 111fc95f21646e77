/*
 * Shows the app's version name and closes when the back arrow is tapped.
 */
package com.renlevo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.melsarix.common.util.SystemUtil;
import com.melsarix.framework.base.BaseActivity;

/**
 * 关于我们：应用名称和版本号
 */
public class AboutusActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because a window feature cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.aboutus);
		TextView mTextView = (TextView) findViewById(R.id.abou_tv_bb);
		// An empty name from SystemUtil leaves just the label.
		mTextView.setText("版本号：" + SystemUtil.getVersionName(this));
		findViewById(R.id.web_iv_jt).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
