/*
 * Shows a grid of investment entries and opens a detail screen for the one tapped. onCreate reads
 * the user id from the application object and binds the back arrow, then networking shows a
 * loading dialog and requests TZTPATH. updateSuccessjson parses the JSON into list, closes the
 * dialog and only then builds the grid. Because the click listener is attached in that same step,
 * no tap can arrive before list is set. Each tap copies the entry's fields into a Bundle for
 * InvestmentDetailAcivity.
 */
package com.mivalix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.examples.communityinteraction.DialogUtils;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 投资任务
 * 
 */
public class InvestmentMissionAcivity extends BaseActivity {
	private GridView gridView;// 标签
	private DialogUtils dialogUtils;// 加载圈
	private InvestmentMissionAdapter mAdapter;// 适配器
	private BaseRequest request;
	private RequestQueue queue;
	private List<InvestmentMissionEntity> list;// 集合
	private ImageView mImageView;
	private String one = "";
	private String userid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.investmentmission);
		// The user id may be null, in which case networking sends the request without a userid
		// pair.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		initView();
		networking();
	}

	/**
	 * UI 初始化
	 */
	private void initView() {
		dialogUtils = new DialogUtils(this);// 加载圈
		mImageView = (ImageView) findViewById(R.id.inv_iv_jt);
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	/**
	 * 联网
	 */
	private void networking() {
		// The loading dialog opened here is closed in updateSuccessjson once parsing is done.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
        if (userid != null) {
			pList.add(new BasicNameValuePair("userid", userid));
		}
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.TZTPATH);
		one = launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {

		Log.i("--------json>>", json);
		InvestmentMissionEntity entity = new InvestmentMissionEntity();
		list = entity.jxJson(json);
		dialogUtils.closeDialog();
		initone();

	}

	/**
	 * gridView 初始化
	 */
	private void initone() {
		// The adapter receives list directly, so the grid's order is the order jxJson produced.
		mAdapter = new InvestmentMissionAdapter(this, list);
		gridView = (GridView) findViewById(R.id.inv_gv_data);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(clickListener);

	}

	/**
	 * 每项监听.跳转界面
	 */
	private android.widget.AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// getIid is stored under the key alid, and every key here must match what
			// InvestmentDetailAcivity reads in onCreate.
			String alid = list.get(position).getIid();
			String company = list.get(position).getCompany();
			String enterprise_profile = list.get(position)
					.getEnterprise_profile();
			String idiograph = list.get(position).getIdiograph();
			String img = list.get(position).getImg();
			String name = list.get(position).getName();
			String phone = list.get(position).getPhone();
			String personal_experience = list.get(position).getPersonal_experience();

			Intent intent = new Intent(InvestmentMissionAcivity.this,
					InvestmentDetailAcivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("alid", alid);
			bundle.putString("company", company);
			bundle.putString("enterprise_profile", enterprise_profile);
			bundle.putString("idiograph", idiograph);
			bundle.putString("img", img);
			bundle.putString("name", name);
			bundle.putString("phone", phone);
			bundle.putString("personal_experience", personal_experience);
			// The grid index is passed too, because the detail screen reloads the list and uses
			// this same index to find the entry's project titles.
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			startActivity(intent);

		}
	};

}
