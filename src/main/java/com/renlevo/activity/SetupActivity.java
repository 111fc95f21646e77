/*
 * Settings screen with three actions: the back arrow closes it, the feedback entry opens
 * FeedbackActivity, and the clear-cache entry wipes the app's data through DataCleanManager and
 * then confirms with a toast.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.landalix.mytoolkit.DataCleanManager;
import com.melsarix.framework.base.BaseActivity;

/**
 * 设置：意见反馈、清除缓存
 */
public class SetupActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature can no longer be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setup);
		findViewById(R.id.web_iv_jt).setOnClickListener(this);
		findViewById(R.id.setu_tv_yjfk).setOnClickListener(this);
		findViewById(R.id.setu_tv_qchc).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:// 返回
			finish();
			break;
		case R.id.setu_tv_yjfk:// 意见反馈
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.setu_tv_qchc:// 清除缓存
			DataCleanManager.cleanApplicationData(this);
			showToast("缓存已清除！");
			break;
		}
	}
}
