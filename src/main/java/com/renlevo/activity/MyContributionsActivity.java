/*
 * Shows the signed-in user's contributions. On create it posts the user id from MyApplication to
 * the contributions endpoint and parses the JSON reply into a list of entities. It shows the first
 * entry's price as the total and fills a list view with every entry. The list set by the reply is
 * shared with the item click handler, which opens a payment web page for the tapped entry.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.examples.entity.MyContributionsEntity;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的捐资界面
 */
public class MyContributionsActivity extends BaseActivity implements OnClickListener {
	private ImageView mImageView;
	private TextView mTextView;
	private ListView listView;
	private MyContributionsAdapter adapter;
	private BaseRequest request;
	private DialogUtils dialogUtils;
	/**
	 * Filled by updateSuccessjson. Item clicks index into it by list position, so it must hold the
	 * same entries the adapter was given.
	 */
	private List<MyContributionsEntity> list;
	/**
	 * Read once in onCreate, then sent as the request parameter and appended to detail page urls.
	 */
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mycontributions);
		// The user id must be read before networking runs, because networking puts it into the
		// request parameters.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		initView();
		networking();
	}

	private void initView() {
		dialogUtils = new DialogUtils(this);
		mImageView = (ImageView) findViewById(R.id.web_iv_jt);
		mTextView = (TextView) findViewById(R.id.mycon_tv_money);
		mImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:
			this.finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 网络请求
	 */
	private void networking() {
		// The loading dialog opened here is closed in initone on a reply, or in updateHttpFail when
		// the request fails.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.WDJZPATH);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("testjson---->>", json);
		MyContributionsEntity entity = new MyContributionsEntity();
		list = entity.jxJson(json);
		// An empty reply leaves the total text unchanged, but initone still builds an empty list
		// and closes the dialog. For example, price "30" shows as "￥:30元".
		if (list.size() !=0) {
			String price = list.get(0).getPrice();
			mTextView.setText("￥:" + price + "元");
		}
		initone();
	}

	/** 请求失败（断网、服务器出错）时也关掉加载框 */
	@Override
	public void updateHttpFail(String taskid) {
		dialogUtils.closeDialog();
	}

	private void initone() {
		adapter = new MyContributionsAdapter(this);
		adapter.addAll(list);
		listView = (ListView) findViewById(R.id.mycon_lv_data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(clickListener);
		dialogUtils.closeDialog();
	}

	/**
	 * listView条目点击事件
	 */
	private OnItemClickListener clickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(getApplicationContext(), WebViewPayActivity.class);
			String www = list.get(position).getUrl();
			String chid = list.get(position).getChid();
			intent.putExtra("www", "http://"+www + "&userid=" + userid);

			intent.putExtra("title", "慈善公社详情页");
			intent.putExtra("articleid", chid);
			intent.putExtra("what", "chid");
			startActivity(intent);
		}
	};

}
