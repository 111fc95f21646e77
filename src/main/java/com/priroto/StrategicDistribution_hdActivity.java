/*
 * Lets the user pick one of five provinces or municipalities on a region screen and request its
 * list. Each icon click stores a fixed name and calls turnon(). When the popup goes from hidden to
 * shown, turnon() passes that name, this context, the list view and CommonConnection.ZLFBPATH to
 * StrategicPublicActivity.networking. The btnBack handler and turnon() share is_Show. As a result,
 * clicking an icon while the popup is open only closes it, and the name is requested on the next
 * click.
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

public class StrategicDistribution_hdActivity extends BaseActivity implements View.OnClickListener {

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
	 * Set by the icon cases before turnon(); null until an icon has been clicked.
	 */
	private String province;
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs to come before setContentView, since window features cannot be requested once
		// content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distributornhd);
		context = this;
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_business);
		mImageView = (ImageView) findViewById(R.id.dist_iv_hdsd);// 山东
		mImageView2 = (ImageView) findViewById(R.id.dist_iv_hdsh);// 上海
		mImageView3 = (ImageView) findViewById(R.id.dist_iv_hdzj);// 浙江
		mImageView4 = (ImageView) findViewById(R.id.dist_iv_hdah);// 安徽
		// The 江苏 icon is looked up by the id dist_iv_hnjs, and onClick matches on that same id.
		mImageView5 = (ImageView) findViewById(R.id.dist_iv_hnjs);// 江苏
		mImageView6 = (ImageView) findViewById(R.id.webs_iv_jt);// 返回
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		mImageView6.setOnClickListener(this);
		// The popup is looked up here by ll_popupLayout, the id this layout uses.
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
		// Only shows or hides the popup and never calls networking, so any list shown is from an
		// earlier request.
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
		// Example: with the popup hidden, clicking 山东 shows it and requests 山东省. Clicking 上海 next
		// only hides it, leaving province as 上海市 with no request.
		case R.id.dist_iv_hdsd:
			province = "山东省";
			// 开关
			turnon();
			break;

		case R.id.dist_iv_hdsh:
			province = "上海市";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hdzj:
			province = "浙江省";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hdah:
			province = "安徽省";
			// 开关
			turnon();
			break;
		case R.id.dist_iv_hnjs:
			province = "江苏省";
			// 开关
			turnon();
			break;
		}
	}

	/**
	 * 开关
	 */
	private void turnon() {
		// is_Show is changed after networking returns, so the following call takes the hide
		// branch.
		if (is_Show == false) {
			// 显示
			ll_Popup.setVisibility(View.VISIBLE);
			ll_Popup.startAnimation(animation1);
			// Same province-level path as the other region screens.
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
