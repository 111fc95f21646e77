/*
 * A course menu screen. Each of its three entries opens the same in-app web view on a different
 * course listing address, and the back arrow closes the screen. All clicks go through one listener
 * that maps the clicked view's id to an action.
 */
package com.cdobusinessschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.melsarix.framework.base.BaseActivity;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.R;
import com.renlevo.activity.WebViewActivity;

/**
 * CEO商学院：精选课程、所有课程、我的课程，各在网页里打开
 */
public class CEOBusinessSchoolActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ceobusinessschool);
		findViewById(R.id.web_iv_jt).setOnClickListener(this);
		findViewById(R.id.ceo_tv_jx).setOnClickListener(this);
		findViewById(R.id.ceo_tv_sy).setOnClickListener(this);
		findViewById(R.id.ceo_tv_wd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:// 返回
			finish();
			break;
		case R.id.ceo_tv_jx:// 精选课程
			open(CommonConnection.CEOJXKCPATH);
			break;
		case R.id.ceo_tv_sy:// 所有课程
			open(CommonConnection.CEOSYKCPATH);
			break;
		case R.id.ceo_tv_wd:// 我的课程
			open(CommonConnection.CEOWDKCPATH);
			break;
		}
	}

	/**
	 * Only the address differs between the three entries. The "title" extra is the same fixed text
	 * for all of them.
	 */
	private void open(String www) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", "CEO商学院分页");
		intent.putExtra("www", www);
		startActivity(intent);
	}
}
