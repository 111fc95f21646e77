/*
 * Shows one investor's detail screen. Personal fields come from the launching intent's extras and
 * fill text views, two web views and a circular avatar, while the entry list is requested again
 * from the server. onCreate reads the extras, initView binds the views, networking fires the
 * request and assignment fills the fields. When updateSuccessjson gets the JSON, it parses the
 * whole list and uses the position extra to choose whose projects appear as tags. Tapping a tag
 * opens InvWebViewActivity with that project's content.
 */
package com.mivalix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.renlevo.activity.CircleImage;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.InvWebViewActivity;
import com.renlevo.activity.R;
import com.dyr.custom.MyInvListView;
import com.examples.communityinteraction.DialogUtils;
import com.landalix.mytoolkit.BitmapCache;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/** 
 * 投资详情
 */
public class InvestmentDetailAcivity extends BaseActivity{
	private WebView mWebView; //  企业简介
	private WebView mWebView2;// 个人经历
	private ImageView mImageView;// 返回
	private TextView mTextView;// 姓名
	private TextView mTextView3;// 公司
	private TextView mTextView4;// 联系电话
	private TextView mTextView5;// 个性签名
	private DialogUtils dialogUtils;//加载圈
	private RequestQueue queue;
	private ImageLoader imageLoader;
	private CircleImage mImageView2;//头像
	private ListView mListView;
	private InvestmentAdapter mAdapter;
	private BaseRequest request;
	private List<InvestmentMissionEntity> list;
	private String alid;	
	private String company;	
	private String enterprise_profile;	
	private String idiograph;	
	private String img;	
	private String name;	
	private String personal_experience;
	private String phone;
	private int positions;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.investmentdetail);
		
		// The keys must match those put into the bundle by InvestmentMissionAcivity.
		Bundle bundle=getIntent().getExtras();
		alid=bundle.getString("alid");
		company=bundle.getString("company");
		enterprise_profile=bundle.getString("enterprise_profile");
		idiograph=bundle.getString("idiograph");
		img=bundle.getString("img");
		name=bundle.getString("name");
		personal_experience=bundle.getString("personal_experience");
		phone=bundle.getString("phone");
		// This is the index the item had in the mission grid, and initone uses it on the freshly
		// parsed list, so the server must return entries in the same order both times.
		positions=bundle.getInt("position");
		
		initView();
		networking();
		assignment();
	}
	/**
	 * UI初始化
	 */
	private void initView() {
		// The image loader has to exist before assignment calls setImageUrl, which is why initView
		// runs first in onCreate.
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());// 图片加载器
		mTextView = (TextView) findViewById(R.id.gr_tv_name);// 姓名
		mTextView3 = (TextView) findViewById(R.id.gr_tv_gs);// 公司
		mTextView4 = (TextView) findViewById(R.id.gr_tv_zw);// 联系电话
		mTextView5 = (TextView) findViewById(R.id.gr_tv_gxqm);// 个性签名
		mWebView2 = (WebView) findViewById(R.id.gr_tv_grjldata);// 个人经历
		mWebView = (WebView) findViewById(R.id.grea_wv_data);// 企业简介
		mImageView = (ImageView) findViewById(R.id.gre_iv_jt);// 箭头
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mImageView2 = (CircleImage) findViewById(R.id.gre_iv_head);
		
	}
	
	/**
	 * 赋值
	 */
	private void assignment() {

		String html = enterprise_profile;
			mTextView.setText("姓名：" + name);
			mTextView3.setText("公司：" + company);
			mTextView4.setText("联系电话：" + phone);
			mTextView5.setText("个性签名：" + idiograph);
			// The profile and experience strings are rendered as UTF-8 HTML in web views rather
			// than shown as plain text.
			mWebView.loadDataWithBaseURL("fake://not/needed", html,
					"text/html", "utf-8", "");
			mWebView2.loadDataWithBaseURL("fake://not/needed", personal_experience,
					"text/html", "utf-8", "");
			// The default image is set first, and setImageUrl is called only when a URL is
			// present.
			mImageView2.setDefaultImageResId(R.drawable.mrtp);
			if (img != null) {
				mImageView2.setImageUrl(img, imageLoader);
			}
		
	}

	
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("--------json>>", json);
		InvestmentMissionEntity entity = new InvestmentMissionEntity();
		// The whole parsed list is kept because both initone and the click listener index it with
		// positions.
		list = entity.jxJson(json);
		initone();

	}

	/**
	 * 联网请求
	 */
	private void networking() {

		// The parameter list stays empty, so unlike the request in InvestmentMissionAcivity this
		// one carries no userid.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.TZTPATH);
		launchRequest(request, this);
	}

	/**
	 * 标签列表初始化
	 */
	private void initone() {
		mAdapter=new InvestmentAdapter(this);
		// The view is cast to MyInvListView, so the layout must declare that type for this id.
		mListView=(MyInvListView) findViewById(R.id.inv_lv_title);
		// Only the projects of the entry at positions are shown, and the adapter keeps a reference
		// to that inner list.
		mAdapter.addAll(list.get(positions).getList());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(clickListener);
		
	}
	/**
	 *  标签点击监听
	 */
	private android.widget.AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent=new Intent(InvestmentDetailAcivity.this, InvWebViewActivity.class);
			// position is the tapped row within the project list and positions selects the entry,
			// so both indices are needed to reach the Project this row displays.
			String content=list.get(positions).getList().get(position).getContent();
			intent.putExtra("content", content);
			startActivity(intent);
			
		}
	};
}
