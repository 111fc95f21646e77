/*
 * Lists distributors for five southwest regions. The user taps a region image and a popup list
 * slides in, filled from the server for that region. onClick either toggles the popup from the
 * button, finishes the screen from the webs_iv_jt image, or records a region and calls turnon.
 * is_Show is the shared flag telling both toggling paths whether the popup is currently visible.
 * turnon delegates the network call to a StrategicPublicActivity instance, which fills listView
 * when the reply comes back.
 */
package com.priroto;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

//西南地区经销商
public class StrategicDistribution_xnActivity extends BaseActivity  implements OnClickListener{

	private Context context;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	private ImageView mImageView5;
	private ImageView mImageView6;
	private ListView listView;
	private String province;
	/**
	 * Mirrors ll_Popup's visibility. The button branch and turnon both depend on it to pick the
	 * enter or exit path.
	 */
	private boolean is_Show = false;
	private LinearLayout ll_Popup;
	private Button btnBack;
	
	//动画
	private Animation animation1;  
	private Animation animation2; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distributornxn);
		// Stored for turnon, which gives it to the loader so the dialog and detail screen are
		// created against this screen.
		context=StrategicDistribution_xnActivity.this;
		initView();
	}
	private void initView() {
		listView=(ListView) findViewById(R.id.lv_business);
		mImageView=(ImageView) findViewById(R.id.dist_iv_xndqxz);
		mImageView2=(ImageView) findViewById(R.id.dist_iv_xndqyn);
		mImageView3=(ImageView) findViewById(R.id.dist_iv_xndqsc);
		mImageView4=(ImageView) findViewById(R.id.dist_iv_xndqgz);
		mImageView5=(ImageView) findViewById(R.id.dist_iv_xndqcq);
		mImageView6=(ImageView) findViewById(R.id.webs_iv_jt);
		// The popup shares its layout id with the hz screen but lives in this screen's own layout.
		ll_Popup=(LinearLayout) findViewById(R.id.ll_popupLayout);
		btnBack=(Button) findViewById(R.id.btnBack);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		mImageView6.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// Both animations are loaded once and reused on every toggle of ll_Popup.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);  
		animation2 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_exit);  
	}
	
		@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				// This toggle never fetches. Opening here shows whatever listView already holds
				// from an earlier region tap.
				if (!is_Show) {// 若不显示列表视图
					ll_Popup.setVisibility(View.VISIBLE);  
					ll_Popup.startAnimation(animation1);
					
					is_Show = true;
				} else {// 若显示列表视图
					ll_Popup.setVisibility(View.GONE);  
					ll_Popup.startAnimation(animation2);
					is_Show = false;
				}
				break;
			case R.id.webs_iv_jt:
				finish();
				break;
			case R.id.dist_iv_xndqxz:
				// The region name set here travels unchanged into the "province" request parameter
				// inside turnon.
				province="西藏藏族自治区";
			turnon();
			break;
			case R.id.dist_iv_xndqcq:
				province="重庆市";
				turnon();
				break;
			case R.id.dist_iv_xndqgz:
				province="贵州省";
				turnon();
				break;
			case R.id.dist_iv_xndqsc:
				province="四川省";
				turnon();
				break;
			case R.id.dist_iv_xndqyn:
				province="云南省";
				turnon();
				break;
	
			default:
				break;
			}
	}
	private void turnon() {
		// Only the opening path sends a request. A region tap while the popup is open closes it,
		// and the region just stored is fetched on the next opening tap.
		if (!is_Show) {// 若不显示列表视图
			ll_Popup.setVisibility(View.VISIBLE);  
			ll_Popup.startAnimation(animation1);
			String path=CommonConnection.ZLFBPATH;
			// A fresh loader per opening. It holds listView and context and fills the list itself
			// once the reply arrives.
			StrategicPublicActivity mactivity=new StrategicPublicActivity();
			mactivity.networking(province,context,listView,path);
			is_Show = true;
		} else {// 若显示列表视图
			ll_Popup.setVisibility(View.GONE);  
			ll_Popup.startAnimation(animation2);
			is_Show = false;
		}
	}

}
