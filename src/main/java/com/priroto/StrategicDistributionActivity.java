/*
 * Shows the entry screen for strategic distribution. Seven region icons each start their own
 * region activity, a back icon finishes this one, and eight city labels plus a search box choose a
 * name. That name, this activity as context, the list view and CommonConnection.ZLFBCITYPATH are
 * passed to StrategicPublicActivity.networking. The btnBack handler and turnon() share ll_Popup
 * and is_Show, so both flip the same shown/hidden state. A lookup is issued only when the popup
 * goes from hidden to shown; a city click while it is showing just hides it.
 */
package com.priroto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.R;
import com.melsarix.framework.base.BaseActivity;

public class StrategicDistributionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Popup container that both the btnBack handler and turnon() show and hide; its visibility is
	 * kept in step with is_Show.
	 */
	private LinearLayout ll_Popup;
	/**
	 * 是否显示
	 * */
	private boolean is_Show = false;
	private Button btnBack;// 打开选择省份
	/**
	 * animation1 plays when ll_Popup appears and animation2 when it disappears; both are loaded
	 * once in initView.
	 */
	private Animation animation1, animation2;
	/**
	 * Handed to networking on every lookup; this class never fills it itself.
	 */
	private ListView listView;
	private TextView mTextView;
	private TextView mTextView2;
	private TextView mTextView3;
	private TextView mTextView4;
	private TextView mTextView5;
	private TextView mTextView6;
	private TextView mTextView7;
	private TextView mTextView8;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	private ImageView mImageView5;
	private ImageView mImageView6;
	private ImageView mImageView7;
	private ImageView mImageView8;
	/**
	 * Kept so turnon() can pass this activity as the Context argument of networking.
	 */
	private Context context;
	private Button mButton;
	private EditText etSearch, mEditText;
	private ImageView ivDeleteText;
	/**
	 * Name most recently chosen by a city label or the search box; turnon() reads it at call time,
	 * so it must be assigned before turnon() runs.
	 */
	private String provincecity;
	/**
	 * Lookups from this screen use the city path; the region screens pass
	 * CommonConnection.ZLFBPATH instead.
	 */
	private String path = CommonConnection.ZLFBCITYPATH;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because the framework rejects
		// window feature requests once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.distributorn);
		context = this;
		// Every findViewById in initView depends on the layout set just above.
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_business);

		mImageView = (ImageView) findViewById(R.id.dist_iv_xbdq);// 西北大区
		mImageView2 = (ImageView) findViewById(R.id.dist_iv_xndq);// 西南大区
		mImageView3 = (ImageView) findViewById(R.id.dist_iv_hbdq);// 华北大区
		mImageView4 = (ImageView) findViewById(R.id.dist_iv_hzdq);// 华中大区
		mImageView5 = (ImageView) findViewById(R.id.dist_iv_hndq);// 华南大区
		mImageView6 = (ImageView) findViewById(R.id.dist_iv_dbdq);// 东北大区
		mImageView7 = (ImageView) findViewById(R.id.dist_iv_hddq);// 华东大区
		mImageView8 = (ImageView) findViewById(R.id.dist_iv_jt);// 返回
		// All eight icons share this activity's onClick, which dispatches on the view id.
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		mImageView6.setOnClickListener(this);
		mImageView7.setOnClickListener(this);
		mImageView8.setOnClickListener(this);

		mTextView = (TextView) findViewById(R.id.city_tv_bjs);// 北京
		mTextView2 = (TextView) findViewById(R.id.city_tv_gzs);// 广州
		mTextView3 = (TextView) findViewById(R.id.city_tv_shs);// 上海
		mTextView4 = (TextView) findViewById(R.id.city_tv_szs);// 深圳
		mTextView5 = (TextView) findViewById(R.id.city_tv_tjs);// 天津
		mTextView6 = (TextView) findViewById(R.id.city_tv_xg);// 成都
		mTextView7 = (TextView) findViewById(R.id.city_tv_am);// 三亚
		mTextView8 = (TextView) findViewById(R.id.city_tv_gqs);// 重庆
		ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayoutss);
		btnBack = (Button) findViewById(R.id.btnBack);
		// City labels also go to onClick, where each stores a fixed name and calls turnon().
		mTextView.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
		mTextView3.setOnClickListener(this);
		mTextView4.setOnClickListener(this);
		mTextView5.setOnClickListener(this);
		mTextView6.setOnClickListener(this);
		mTextView7.setOnClickListener(this);
		mTextView8.setOnClickListener(this);
		
		btnBack.setOnClickListener(this);
		// 加载动画
		animation1 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_enter);
		animation2 = AnimationUtils.loadAnimation(this, R.anim.score_business_query_exit);

		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		etSearch = (EditText) findViewById(R.id.etSearch);
		mButton = (Button) findViewById(R.id.btnSearch);
		// A lookup fires only when the field is non-empty; a blank field does nothing, while text
		// made only of spaces passes the check and is sent unchanged.
		mButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!etSearch.getText().toString().equals("")
						&& !etSearch.getText().toString().equals("")) {
					// Typed text replaces any city picked earlier. For example, clicking 北京 and
					// then searching for a typed name sends the typed name.
					provincecity = etSearch.getText().toString();
					/***
					 * 显示listView
					 */
					turnon();
				}
			}

		});

		// Clearing the text triggers afterTextChanged below, which hides this same icon because
		// the length becomes 0.
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The delete icon is visible exactly when the field holds at least one character:
				// typing one letter shows it, and deleting that letter hides it again.
				if (s.length() == 0) {
					ivDeleteText.setVisibility(View.GONE);
				} else {
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Assigned afresh in each region case; no extras are put on it, so each region screen
		// relies only on its own hard-coded provinces.
		Intent intent;
		switch (v.getId()) {
		// This toggle never issues a lookup, so reopening the popup this way shows whatever the
		// list view last held.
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

		case R.id.dist_iv_jt:
			// 返回
			finish();
			break;

		case R.id.dist_iv_xbdq:
			// 西北大区
			intent = new Intent(StrategicDistributionActivity.this, StrategicDistribution_xbActivity.class);
			startActivity(intent);
			break;
		case R.id.dist_iv_xndq:
			// 西南
			intent = new Intent(StrategicDistributionActivity.this, StrategicDistribution_xnActivity.class);
			startActivity(intent);
			break;
		case R.id.dist_iv_hbdq:
			// 华北大区
			intent = new Intent(StrategicDistributionActivity.this, StrategicDistribution_hbActivity.class);
			startActivity(intent);
			break;
		case R.id.dist_iv_dbdq:
			// 东北大区
			intent = new Intent(StrategicDistributionActivity.this, StrategicDistribution_dbActivity.class);
			startActivity(intent);
			break;
		case R.id.dist_iv_hzdq:
			// 华中大区
			intent = new Intent(StrategicDistributionActivity.this, StrategicDistribution_hzActivity.class);
			startActivity(intent);
			break;
		case R.id.dist_iv_hndq:
			// 华南大区
			intent = new Intent(StrategicDistributionActivity.this, StrategicDistribution_hnActivity.class);
			startActivity(intent);
			break;
		case R.id.dist_iv_hddq:
			// 华东大区
			intent = new Intent(StrategicDistributionActivity.this, StrategicDistribution_hdActivity.class);
			startActivity(intent);
			break;

		// Each city case works the same way. If the popup is hidden, it is shown and that name is
		// requested. If it is showing, it is only hidden, and the new name is not requested until
		// the next click.
		case R.id.city_tv_bjs:
			// 北京
			provincecity = "北京";
			// 开关
			turnon();
			break;

		case R.id.city_tv_gzs:
			// 广州
			provincecity = "广州";
			// 开关
			turnon();
			break;
		case R.id.city_tv_shs:
			// 上海
			provincecity = "上海";
			// 开关
			turnon();
			break;
		case R.id.city_tv_szs:
			// 深圳
			provincecity = "深圳";
			// 开关
			turnon();
			break;
		case R.id.city_tv_tjs:
			// 天津
			provincecity = "天津";
			// 开关
			turnon();
			break;
		case R.id.city_tv_xg:
			// 成都
			provincecity = "成都";
			// 开关
			turnon();
			break;
		case R.id.city_tv_am:
			// 三亚
			provincecity = "三亚";
			// 开关
			turnon();
			break;
		case R.id.city_tv_gqs:
			// 重庆
			provincecity = "重庆";
			// 开关
			turnon();
			break;
		}
	}

	/**
	 * 开关
	 */
	private void turnon() {
		// provincecity and path are read when networking is called, and is_Show flips only
		// afterwards, so the next turnon() takes the hide branch.
		if (is_Show == false) {
			// 显示
			ll_Popup.setVisibility(View.VISIBLE);
			ll_Popup.startAnimation(animation1);
			// A fresh StrategicPublicActivity is built for each lookup only to call networking
			// with the chosen name, context, list view and path.
			StrategicPublicActivity mactivity = new StrategicPublicActivity();
			mactivity.networking(provincecity, context, listView,path);
			is_Show = true;
		} else {
			// Hiding leaves the list view unchanged, so the next show displays it again until new
			// results replace it.
			ll_Popup.setVisibility(View.GONE);
			ll_Popup.startAnimation(animation2);
			is_Show = false;
		}
	}

}
