/*
 * Menu of the user's own content. Back always closes the screen, and each of the four entries
 * opens its list screen only when a user id was found at creation.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.dradania.DradaniaActivity;
import com.dratatec.popupwindowdemo.YearOffActivity;
import com.examples.communityinteraction.DoingActivity;
import com.examples.contentdisplayframe.MyPublishersActivity;
import com.melsarix.framework.base.BaseActivity;

/**
 * 我发起的：我的众筹、我的互推、活动、好项目
 */
public class IlaunchedActivity extends BaseActivity implements OnClickListener {
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ilaunched);
		// Read once here, so logging in while this screen stays open does not update it.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		findViewById(R.id.web_iv_jt).setOnClickListener(this);
		findViewById(R.id.ilau_tv_zc).setOnClickListener(this);
		findViewById(R.id.ilau_tv_ht).setOnClickListener(this);
		findViewById(R.id.ilau_tv_hd).setOnClickListener(this);
		findViewById(R.id.ilau_tv_xm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.web_iv_jt) {
			finish();
			return;
		}
		// Null means no login, so every entry except back stops at this toast.
		if (userid == null) {
			showToast("您未登录，请登录！");
			return;
		}
		switch (v.getId()) {
		case R.id.ilau_tv_zc:// 我的众筹
			// DradaniaActivity gets everything it needs through extras: the list URL, the data and
			// id key names, the title, choose 1 and the class URL.
			Intent intent = new Intent(this, DradaniaActivity.class);
			intent.putExtra("path", CommonConnection.WDZCLBPATH);
			intent.putExtra("data", "crowdfunding");
			intent.putExtra("title", "我的众筹");
			intent.putExtra("articleid", "cid");
			intent.putExtra("choose", 1);
			intent.putExtra("classchoose", CommonConnection.WDZCCLASSPATH);
			startActivity(intent);
			break;
		case R.id.ilau_tv_ht:// 我的互推
			startActivity(new Intent(this, MyPublishersActivity.class));
			break;
		case R.id.ilau_tv_hd:// 活动：我的发布
			startActivity(new Intent(this, DoingActivity.class).putExtra("choose", 2));
			break;
		case R.id.ilau_tv_xm:// 好项目：我的项目
			startActivity(new Intent(this, YearOffActivity.class).putExtra("chooseclass", 1));
			break;
		}
	}
}
