/*
 * Lets the user pick one of five provinces or municipalities on a region screen and request its
 * list. Each icon stores a fixed name in province and calls turnon(). When the popup goes from
 * hidden to shown, turnon() sends that name, this context, the list view and
 * CommonConnection.ZLFBPATH to StrategicPublicActivity.networking. The btnBack handler and
 * turnon() both flip the shared is_Show flag. A click while the popup is showing therefore only
 * hides it and sends no request.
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

public class StrategicDistribution_hbActivity extends BaseActivity implements View.OnClickListener {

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
	 * Last name chosen by an icon; read by turnon() and null before any icon is clicked.
	 */
	private String province;
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, or the window feature request is rejected.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distributornhb);
		context = this;
		initView();
	}

	private void initView() {
		// All lookups here rely on the layout set in onCreate; running initView earlier would find
		// no views.
		listView = (ListView) findViewById(R.id.lv_business);
		mImageView = (ImageView) findViewById(R.id.dist_iv_hbnmg);// 内蒙古
		mImageView2 = (ImageView) findViewById(R.id.dist_iv_hbsx);// 山西
		mImageView3 = (ImageView) findViewById(R.id.dist_iv_hbhb);// 河北
		mImageView4 = (ImageView) findViewById(R.id.dist_iv_hbbj);// 北京
		mImageView5 = (ImageView) findViewById(R.id.dist_iv_hbtj);// 天津
		mImageView6 = (ImageView) findViewById(R.id.webs_iv_jt);// 返回
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		// The back icon shares the dispatcher with the five region icons and finishes the
		// activity.
		mImageView6.setOnClickListener(this);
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
		// Plain toggle: it never calls networking, so the list keeps whatever it last showed.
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
		// Case order does not matter, since each id maps to one fixed name. Municipalities end in
		// 市 and the region ends in 自治区, exactly as sent to networking.
		case R.id.dist_iv_hbnmg:
			province = "内蒙古自治区";
			// 开关
			turnon();
			break;

		// With the popup hidden, clicking 北京 shows it and requests 北京市. A second click on any icon
		// just hides it.
		case R.id.dist_iv_hbbj:
			province = "北京市";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hbtj:
			province = "天津市";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hbhb:
			province = "河北省";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hbsx:
			province = "山西省";
			// 开关
			turnon();
			break;
		}
	}

	/**
	 * 开关
	 */
	private void turnon() {
		// Request and is_Show = true happen only in this branch, and the flag is set after the
		// call, so alternate calls show-and-request then hide.
		if (is_Show == false) {
			// 显示
			ll_Popup.setVisibility(View.VISIBLE);
			ll_Popup.startAnimation(animation1);
			// Province-level path shared by all region screens.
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
