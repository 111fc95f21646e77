/*
 * Shows the current user's withdrawal records in a list. onCreate binds the views and then calls
 * networking, which posts the user id to CommonConnection.XTJLPATH while a loading dialog is
 * shown. The reply reaches updateSuccessjson, where CheckwithdrawalsrecordEntity.jxJson turns the
 * JSON into a list. initone then hands that list to the adapter and sets the adapter on the
 * ListView. The dialog is closed on success, on HTTP failure, or right away when no user is logged
 * in.
 */
package com.renlevo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.examples.entity.CheckwithdrawalsrecordEntity;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckwithdrawalsrecordActivity extends BaseActivity implements
		OnClickListener{
	private String userid = "";
	private CheckwithdrawalsrecordAdapter adapter;
	private BaseRequest request;
	private ImageView mImageView2; 
	private ListView mListView;
	private DialogUtils dialogUtils;
	private List<CheckwithdrawalsrecordEntity> list;
	private ImageView mImageView,mImageView3,mImageView4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.checkwithdrawalsrecord);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		// initView must run before networking, which uses the dialogUtils that initView creates.
		initView();
		networking();
	}

	/***
	 * 初始化
	 */
	private void initView() {
		dialogUtils = new DialogUtils(this);
		adapter = new CheckwithdrawalsrecordAdapter(this);
		mImageView2 = (ImageView) findViewById(R.id.web_iv_jt);
		mListView = (ListView) findViewById(R.id.check_lv_txlist);
		mImageView2.setOnClickListener(this);
	}
	/***
	 * 网络请求
	 */
	private void networking() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (userid == null) {
			// 未登录不发请求，没有回复来关掉加载框
			dialogUtils.closeDialog();
			showToast("您未登录，请登录！");
		} else {
			pList.add(new BasicNameValuePair("userid", userid));
			request = new BaseRequest();
			request.setParams(pList);
			request.setUrl(CommonConnection.XTJLPATH);
			launchRequest(request, this);
		}
	}
	
	@Override
	public void updateSuccessjson(String taskid, String json) {
		CheckwithdrawalsrecordEntity entity = new CheckwithdrawalsrecordEntity();
		list = entity.jxJson(json);
		dialogUtils.closeDialog();
		initone();
	}

	private void initone() {
		adapter.addAll(list);
		// The adapter is attached to the ListView only after data arrives, so the list shows
		// nothing until then.
		mListView.setAdapter(adapter);
		dialogUtils.closeDialog();
	}

	/** 请求失败（断网、服务器出错）时也关掉加载框 */
	@Override
	public void updateHttpFail(String taskid) {
		dialogUtils.closeDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:
			finish();
			break;
		default:
			break;
		}
	}
}
