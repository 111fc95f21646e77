/*
 * Lets the user pick one of five provinces on a region screen and request its list. Each icon
 * stores a fixed name and calls turnon(). When the popup goes from hidden to shown, turnon() sends
 * that name, this context, the list view and CommonConnection.ZLFBPATH to
 * StrategicPublicActivity.networking. The btnBack handler and turnon() flip the same is_Show flag,
 * so they alternate one shared state. A click while the popup is showing just closes it without a
 * request.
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

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.R;
import com.melsarix.framework.base.BaseActivity;

public class StrategicDistribution_hnActivity extends BaseActivity implements View.OnClickListener {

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
	private ImageView mImageView5;
	private ImageView mImageView6;
	/**
	 * Holds the name of the icon last clicked; turnon() reads it and it starts out null.
	 */
	private String province;
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, because window features cannot be added once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distributornhn);
		context = this;
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_business);
		mImageView = (ImageView) findViewById(R.id.dist_iv_hngxs);// 广西
		mImageView2 = (ImageView) findViewById(R.id.dist_iv_hngds);// 广东
		mImageView3 = (ImageView) findViewById(R.id.dist_iv_hnfjs);// 福建
		mImageView4 = (ImageView) findViewById(R.id.dist_iv_hnhns);// 海南
		mImageView5 = (ImageView) findViewById(R.id.dist_iv_hntws);// 台湾
		mImageView6 = (ImageView) findViewById(R.id.webs_iv_jt);// 返回
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		mImageView6.setOnClickListener(this);
		// This screen looks up its popup by ll_popupLayoutss; the id has to match the one in this
		// layout.
		ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayoutss);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		// 加载动画
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_exit);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the popup only; no request is made, so the list keeps its earlier rows.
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
		// Each case assigns its name before calling turnon(), which reads province at once. For
		// example, with the popup hidden, clicking 广西 requests 广西省.
		case R.id.dist_iv_hngxs:
			province = "广西省";
			// 开关
			turnon();
			break;

		case R.id.dist_iv_hntws:
			province = "台湾省";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hnhns:
			province = "海南省";
			// 开关
			turnon();
			break;
		// If the popup is already showing, clicking 广东 changes province to 广东省 but only hides the
		// popup. A further click is needed to request it.
		case R.id.dist_iv_hngds:
			province = "广东省";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hnfjs:
			province = "福建省";
			// 开关
			turnon();
			break;
		}
	}

	/**
	 * 开关
	 */
	private void turnon() {
		// is_Show is set after networking is called, so consecutive calls alternate between
		// show-and-request and hide.
		if (is_Show == false) {
			// 显示
			ll_Popup.setVisibility(View.VISIBLE);
			ll_Popup.startAnimation(animation1);
			// Province-level path shared by every region screen.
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
