/*
 * Shows community activities in one ListView that switches between three feeds: latest, the user's
 * own and the ones the user joined. Each tab click sets choose and then requests that feed's
 * address. The reply handler reads choose to pick the entity type and adapter, so choose must be
 * set before networking runs. Tapping a row opens that activity's detail page in a web view. The
 * user's own feeds and the publish button first require a logged-in user id.
 */
package com.examples.communityinteraction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.HomeActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.WebViewActivity;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 社区活动：最新活动、我发布的、我参与的三个列表，点一项打开活动详情页，发布按钮进入活动发布。
 * choose 记下当前列表（1 最新活动，2 我的发布，3 我的参与）。
 */
public class DoingActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	/**
	 * Read once in onCreate. Null means not logged in, and nothing else here assigns it.
	 */
	private String userid;
	private int choose = 1;
	private DialogUtils dialogUtils;
	/**
	 * Replaced by a new request on each networking call.
	 */
	private BaseRequest request;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doing);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		dialogUtils = new DialogUtils(this);
		// initView runs before the first request, so listView exists by the time the reply is
		// bound.
		initView();
		// 从“我发起的”进来时 choose 为 2，直接打开我的发布
		choose = getIntent().getIntExtra("choose", 1);
		// Any value other than 2, including the default 1, loads the latest feed.
		networking(choose == 2 ? CommonConnection.HDWDFBPATH : CommonConnection.HDZXPATH);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.doing_lv_data);
		listView.setOnItemClickListener(clickListener);
		findViewById(R.id.doing_tv_fh).setOnClickListener(this);
		findViewById(R.id.doing_tv_fb).setOnClickListener(this);
		findViewById(R.id.doing_tv_zx).setOnClickListener(this);
		findViewById(R.id.doing_tv_wdfb).setOnClickListener(this);
		findViewById(R.id.doing_tv_wdcy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Back and latest need no login, so they are handled and return before the login check.
		switch (v.getId()) {
		case R.id.doing_tv_fh:
			finish();
			return;
		case R.id.doing_tv_zx:
			choose = 1;
			networking(CommonConnection.HDZXPATH);
			return;
		}
		// 发布活动和我的两个列表要先登录
		if (userid == null) {
			login();
			return;
		}
		// Only the three login-gated ids reach this switch, and only once userid is known.
		switch (v.getId()) {
		case R.id.doing_tv_fb:
			startActivity(new Intent(DoingActivity.this, HdReleaseActivity.class));
			break;
		case R.id.doing_tv_wdfb:
			choose = 2;
			networking(CommonConnection.HDWDFBPATH);
			break;
		case R.id.doing_tv_wdcy:
			choose = 3;
			networking(CommonConnection.HDWDCYPATH);
			break;
		}
	}

	/**
	 * Confirming sends choose as the string "1" to the home screen. Cancelling just closes the
	 * dialog.
	 */
	private void login() {
		new AlertDialog.Builder(DoingActivity.this)
		.setTitle("提示框")
		.setMessage("您未登录，是否登录？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(DoingActivity.this, HomeActivity.class);
				intent.putExtra("choose", "1");
				startActivity(intent);
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}

	private void networking(String path) {
		// The loading dialog opened here is closed in updateSuccessjson once a reply is bound.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Without a login the request carries no parameters at all.
		if (userid != null) {
			pList.add(new BasicNameValuePair("userid", userid));
		}
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(path);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		// 每次返回都换一个新的适配器，列表被替换而不是追加
		switch (choose) {
		// choose is read when the reply arrives, not when the request was sent. If a tab is tapped
		// while a request is pending, the reply is bound according to the newest tab.
		case 1:
			DoingAdapter adapter = new DoingAdapter(this);
			// A parse failure gives an empty list, so the feed shows no rows instead of the old
			// ones.
			adapter.addAll(DoingEntity.jxJson(json, DoingEntity::new));
			listView.setAdapter(adapter);
			break;
		case 2:
			DoingAdaptertwo adaptertwo = new DoingAdaptertwo(this);
			// Unlike the other two feeds, the own-feed adapter also takes userid.
			adaptertwo.addAll(DoingEntity.jxJson(json, DoingtwoEntity::new), userid);
			listView.setAdapter(adaptertwo);
			break;
		case 3:
			DoingAdapterthree adapterthree = new DoingAdapterthree(this);
			adapterthree.addAll(DoingEntity.jxJson(json, DoingthreeEntity::new));
			listView.setAdapter(adapterthree);
			break;
		}
		dialogUtils.closeDialog();
	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			// All three entity types extend DoingEntity, so this cast holds for rows of any feed.
			String aid = ((DoingEntity) arg0.getItemAtPosition(position)).getAid();
			// 登录后详情页地址带上userid，报名时用
			String www = CommonConnection.HDFBXQYPATH + aid;
			if (userid != null) {
				www += "&userid=" + userid;
			}
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("title", "活动发布详情页");
			intent.putExtra("www", www);
			intent.putExtra("wwwnull", www);
			intent.putExtra("what", "aid");
			intent.putExtra("articleid", aid);
			startActivity(intent);
		}
	};
}
