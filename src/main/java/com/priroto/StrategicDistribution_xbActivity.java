/*
 * Shows distributors for five northwest regions: a tapped region image opens a sliding popup list
 * loaded from the server for that region. onClick routes each view. The button toggles the popup,
 * the webs_iv_jt image closes the screen, and each region image stores its name and calls turnon.
 * The is_Show flag records whether the popup is up and is the only state these paths share. The
 * request and list filling happen in a StrategicPublicActivity object that writes into listView.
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

//西北五省经销商
public class StrategicDistribution_xbActivity extends BaseActivity  implements OnClickListener{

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
	 * Starts false because the popup is expected to start hidden. Every show sets it true and
	 * every hide sets it false, whichever handler does it.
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
		setContentView(R.layout.distributornxb);
		// Passed on in turnon as the context for the loader's dialog, adapter and detail-screen
		// intent.
		context=StrategicDistribution_xbActivity.this;
		initView();
	}
	private void initView() {
		listView=(ListView) findViewById(R.id.lv_business);
		mImageView=(ImageView) findViewById(R.id.dist_iv_xnxj);
		mImageView2=(ImageView) findViewById(R.id.dist_iv_xnqh);
		mImageView3=(ImageView) findViewById(R.id.dist_iv_xngs);
		mImageView4=(ImageView) findViewById(R.id.dist_iv_xnnx);
		mImageView5=(ImageView) findViewById(R.id.dist_iv_xnsx);
		mImageView6=(ImageView) findViewById(R.id.webs_iv_jt);
		// This screen's popup uses its own layout id, unlike the other region screens.
		ll_Popup=(LinearLayout) findViewById(R.id.ll_popupLayoutxn);
		btnBack=(Button) findViewById(R.id.btnBack);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		mImageView6.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// Loaded once and reused, so repeated toggles do not reload the animation resources.
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);  
		animation2 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_exit);  
	}
	
		@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				// The button toggles visibility without fetching, so reopening shows the list from
				// the last request, or an empty list if none was made.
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
			case R.id.dist_iv_xnxj:
			// Each region case only sets the text sent as the "province" parameter; the rest is
			// shared in turnon.
			province="新疆维吾尔自治区";
			turnon();
			break;
			case R.id.dist_iv_xnnx:
				province="宁夏自治区";
				turnon();
				break;
			case R.id.dist_iv_xnsx:
				province="陕西省";
				turnon();
				break;
			case R.id.dist_iv_xngs:
				province="甘肃省";
				turnon();
				break;
			case R.id.dist_iv_xnqh:
				province="青海省";
				turnon();
				break;
	
			default:
				break;
			}
	}
	private void turnon() {
		// Opening is the only path that fetches. If the popup is already showing, a region tap
		// just hides it and the stored region waits for the next opening tap.
		if (!is_Show) {// 若不显示列表视图
			ll_Popup.setVisibility(View.VISIBLE);  
			ll_Popup.startAnimation(animation1);
			String path=CommonConnection.ZLFBPATH;
			// Each opening builds a new loader bound to this screen's list. The list is refilled
			// when that loader's reply arrives, not when this call returns.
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
