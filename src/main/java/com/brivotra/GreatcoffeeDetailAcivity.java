/*
 * Shows one member's details from the nine string extras that GreatcoffeeAllianceAcivity puts in
 * its Intent. onCreate copies the extras into fields, then initView binds the views and assignment
 * fills them. The result is five labelled text lines, two HTML fields rendered in WebViews, and an
 * avatar loaded through a Volley ImageLoader.
 */
package com.brivotra;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.renlevo.activity.CircleImage;
import com.renlevo.activity.R;
import com.examples.communityinteraction.DialogUtils;
import com.landalix.mytoolkit.BitmapCache;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

public class GreatcoffeeDetailAcivity extends BaseActivity {
	private DialogUtils dialogUtils;
	private BaseRequest request;
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private ImageView mImageView;
	private CircleImage mImageView2;
	private TextView mTextView, mTextView2, mTextView3, mTextView4, mTextView5;
	private WebView mWebView, mWebView2;
	private String alid;
	private String company;
	private String enterprise_profile;
	private String idiograph;
	private String img;
	private String name;
	private String personal_experience;
	private String phone;
	private String position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.greatcoffeedetail);
		// The keys match those written by the list screen; a key that is absent reads as null.
		Bundle bundle = getIntent().getExtras();
		alid = bundle.getString("alid");
		company = bundle.getString("company");
		enterprise_profile = bundle.getString("enterprise_profile");
		idiograph = bundle.getString("idiograph");
		img = bundle.getString("img");
		name = bundle.getString("name");
		personal_experience = bundle.getString("personal_experience");
		phone = bundle.getString("phone");
		position = bundle.getString("position");
		initView();
		assignment();

	}

	/**
	 * The queue and loader built here are used only for the avatar in assignment.
	 */
	private void initView() {

		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		mTextView = (TextView) findViewById(R.id.gr_tv_name);
		mTextView2 = (TextView) findViewById(R.id.gr_tv_phone);
		mTextView3 = (TextView) findViewById(R.id.gr_tv_gs);
		mTextView4 = (TextView) findViewById(R.id.gr_tv_zw);
		mTextView5 = (TextView) findViewById(R.id.gr_tv_gxqm);
		mWebView2 = (WebView) findViewById(R.id.gr_tv_grjldata);
		mWebView = (WebView) findViewById(R.id.grea_wv_data);
		mImageView = (ImageView) findViewById(R.id.gre_iv_jt);
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GreatcoffeeDetailAcivity.this.finish();

			}
		});
		mImageView2 = (CircleImage) findViewById(R.id.gre_iv_head);

	}

	// 显示详情数据
	private void assignment() {
		String mGreetings1 = enterprise_profile;
		String mGreetings2 = personal_experience;
		// Plain string concatenation, so a null value shows the label followed by "null".
		mTextView.setText("姓名：" + name);
		mTextView2.setText("手机号：" + phone);
		mTextView3.setText("公司：" + company);
		mTextView4.setText("职位：" + position);
		mTextView5.setText("个性签名：" + idiograph);
		// Profile and experience are rendered as HTML markup in UTF-8; the given base URL resolves
		// any relative links, and the empty string is passed as the history URL.
		mWebView.loadDataWithBaseURL("fake://not/needed", mGreetings1,
				"text/html", "utf-8", "");
		mWebView2.loadDataWithBaseURL("fake://not/needed", mGreetings2,
				"text/html", "utf-8", "");
		// 头像
		mImageView2.setDefaultImageResId(R.drawable.mrtp);
		// The default drawable is set first, so it remains when img is null; otherwise the loader
		// fetches the URL through its BitmapCache.
		if (img!=null) {
			mImageView2.setImageUrl(img, imageLoader);
		}

	}

}
