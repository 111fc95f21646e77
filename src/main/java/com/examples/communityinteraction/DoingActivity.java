package com.examples.communityinteraction;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
public class DoingActivity extends BaseActivity {
	private ListView listView;
	private TextView mTextView, mTextView2, mTextView3;
	private String userid;
	private int choose = 1;
	private DialogUtils dialogUtils;
	private BaseRequest request;
	private List<DoingEntity> list = new ArrayList<DoingEntity>();
	private List<DoingtwoEntity> listtwo = new ArrayList<DoingtwoEntity>();
	private List<DoingthreeEntity> listthree = new ArrayList<DoingthreeEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.doing);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		dialogUtils = new DialogUtils(this);
		initView();
		networking(CommonConnection.HDZXPATH);
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.doing_lv_data);
		listView.setOnItemClickListener(clickListener);
		findViewById(R.id.doing_tv_fh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
//		发布活动
		findViewById(R.id.doing_tv_fb).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userid != null) {
					startActivity(new Intent(DoingActivity.this, HdReleaseActivity.class));
				} else {
					login();
				}
			}
		});
		mTextView = (TextView) findViewById(R.id.doing_tv_zx);
		mTextView2 = (TextView) findViewById(R.id.doing_tv_wdfb);
		mTextView3 = (TextView) findViewById(R.id.doing_tv_wdcy);
		mTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose = 1;
				networking(CommonConnection.HDZXPATH);
			}
		});
		mTextView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userid != null) {
					choose = 2;
					networking(CommonConnection.HDWDFBPATH);
				} else {
					login();
				}
			}
		});
		mTextView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userid != null) {
					choose = 3;
					networking(CommonConnection.HDWDCYPATH);
				} else {
					login();
				}
			}
		});
	}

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
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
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
		case 1:
			list = DoingEntity.jxJson(json, DoingEntity::new);
			DoingAdapter adapter = new DoingAdapter(this);
			adapter.addAll(list);
			listView.setAdapter(adapter);
			break;
		case 2:
			listtwo = DoingtwoEntity.jxJson(json);
			DoingAdaptertwo adaptertwo = new DoingAdaptertwo(this);
			adaptertwo.addAll(listtwo, userid);
			listView.setAdapter(adaptertwo);
			break;
		case 3:
			listthree = DoingEntity.jxJson(json, DoingthreeEntity::new);
			DoingAdapterthree adapterthree = new DoingAdapterthree(this);
			adapterthree.addAll(listthree);
			listView.setAdapter(adapterthree);
			break;
		}
		dialogUtils.closeDialog();
	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			String aid;
			switch (choose) {
			case 2:
				aid = listtwo.get(position).getAid();
				break;
			case 3:
				aid = listthree.get(position).getAid();
				break;
			default:
				aid = list.get(position).getAid();
				break;
			}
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
