/*
 * Lets the user pick one of three provinces on a region screen and request its list. A click
 * stores a fixed province name and calls turnon(). When the popup ll_Popup goes from hidden to
 * shown, turnon() passes that name, this context, the list view and CommonConnection.ZLFBPATH to
 * StrategicPublicActivity.networking. The btnBack handler and turnon() share is_Show, so a
 * province click while the popup is open only closes it. The title label is set once to fixed text
 * during initView.
 */
package com.priroto;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.R;
import com.melsarix.framework.base.BaseActivity;

public class StrategicDistribution_dbActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_Popup;
	/**
	 * 是否显示
	 * */
	private boolean is_Show = false;
	private Button btnBack;// 打开选择省份
	private Animation animation1, animation2;
	private ListView listView;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	/**
	 * Written by a province case in onClick just before turnon(), which reads it; it is null until
	 * the first province click.
	 */
	private String province;
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distributorndb);
		context = this;
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_business);
		TextView mTextView = (TextView) findViewById(R.id.busi_tv_titles);
		mTextView.setText("东北大区分公司名单");

		mImageView = (ImageView) findViewById(R.id.dist_iv_dbhlj);// 黑龙江
		mImageView2 = (ImageView) findViewById(R.id.dist_iv_dbjl);// 吉林
		mImageView3 = (ImageView) findViewById(R.id.dist_iv_dbln);// 辽宁
		mImageView4 = (ImageView) findViewById(R.id.webs_iv_jt);// 返回
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);

		// The popup and back button are looked up after the icons; every lookup needs the layout
		// set in onCreate.
		ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayout);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		// 加载动画
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_exit);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the popup without requesting anything, so the list keeps earlier results.
		case R.id.btnBack:
			// 选择省份
			if (is_Show == false) {
				// 显示
				ll_Popup.setVisibility(View.VISIBLE);// 显示
				ll_Popup.startAnimation(animation1);// 动画
				is_Show = true;
			} else {
				ll_Popup.setVisibility(View.GONE);
				ll_Popup.startAnimation(animation2);
				is_Show = false;
			}
			break;
		case R.id.webs_iv_jt:
			// 返回
			finish();
			break;
		// With the popup hidden, clicking 黑龙江 shows it and requests 黑龙江省. Clicking 吉林 next, while
		// it is open, only hides it: province becomes 吉林省, but no request is sent.
		case R.id.dist_iv_dbhlj:
			province = "黑龙江省";
			// 开关
			turnon();
			break;

		case R.id.dist_iv_dbjl:
			province = "吉林省";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_dbln:
			province = "辽宁省";
			// 开关
			turnon();
			break;
		}
	}

	/**
	 * 开关
	 */
	private void turnon() {
		// is_Show flips only after networking is called, so the following turnon() call hides the
		// popup.
		if (is_Show == false) {
			// 显示
			ll_Popup.setVisibility(View.VISIBLE);
			ll_Popup.startAnimation(animation1);
			// Province lookups use ZLFBPATH, not the city path of the entry screen.
			String path = CommonConnection.ZLFBPATH;
			StrategicPublicActivity mactivity = new StrategicPublicActivity();
			mactivity.networking(province, context, listView, path);
			is_Show = true;
		} else {
			ll_Popup.setVisibility(View.GONE);
			ll_Popup.startAnimation(animation2);
			is_Show = false;
		}
	}
}
