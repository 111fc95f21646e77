/*
 * Lets the user tap one of four province images and shows that province's distributors in a popup
 * list that slides in and out. Every click lands in onClick. Depending on the view, it toggles the
 * popup, closes the screen, or stores a province string and calls turnon. The is_Show flag is the
 * only state the handlers share, and it decides whether the next tap opens or closes the popup.
 * Loading is handed to a StrategicPublicActivity object, which fills listView once the server
 * replies.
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

/**
 * Shows a sliding popup list of distributors for the province picked from one of four images;
 * each image sends its own province string.
 */
public class StrategicDistribution_hzActivity extends BaseActivity  implements OnClickListener{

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
	 * True while ll_Popup is visible. Both the btnBack branch and turnon flip it, so the two
	 * always agree on which way the next tap goes.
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
		setContentView(R.layout.distributornhz);
		// Kept so turnon can hand this screen to the loader, which uses it for its progress
		// dialog, the list adapter and starting the detail screen.
		context=StrategicDistribution_hzActivity.this;
		initView();
	}
	private void initView() {
		listView=(ListView) findViewById(R.id.lv_business);
		mImageView=(ImageView) findViewById(R.id.dist_iv_hzhen);
		mImageView2=(ImageView) findViewById(R.id.dist_iv_hzhb);
		mImageView3=(ImageView) findViewById(R.id.dist_iv_hzhun);
		mImageView4=(ImageView) findViewById(R.id.dist_iv_hzjx);
		mImageView5=(ImageView) findViewById(R.id.webs_iv_jt);
		ll_Popup=(LinearLayout) findViewById(R.id.ll_popupLayout);
		btnBack=(Button) findViewById(R.id.btnBack);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// The enter and exit animations are loaded once here and reused on every toggle.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);  
		animation2 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_exit);  
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// btnBack only toggles the popup. It shows whatever the list last held and never
			// starts a request.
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
		case R.id.dist_iv_hzhb:
			// The string stored here is what turnon sends as the "province" request parameter.
			province="湖北省";
			turnon();
			break;
		case R.id.dist_iv_hzjx:
			province="江西省";
			turnon();
			break;
		case R.id.dist_iv_hzhun:
			province="湖南省";
			turnon();
			break;
		case R.id.dist_iv_hzhen:
			province="河南省";
			turnon();
			break;

		default:
			break;
		}
	}
	private void turnon() {
		// A province tap while the list is open only closes it. With is_Show true, the new
		// province is stored but no request is made, so reloading takes one tap to close and one
		// to reopen.
		if (!is_Show) {// 若不显示列表视图
			ll_Popup.setVisibility(View.VISIBLE);  
			ll_Popup.startAnimation(animation1);
			String path=CommonConnection.ZLFBPATH;
			// A new loader is built for each request. It keeps listView and context so its own
			// reply handler can fill this screen's list.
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
