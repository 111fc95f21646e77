/*
 * Phone-change screen: it shows the stored phone, sends the new number with the user id to
 * JBSJPATH, and reads the "return" field of the reply. On "true" the new number replaces the one
 * held in MyApplication and the screen closes; "have" means the number is already taken, and any
 * other value, or JSON that can't be parsed, is reported as a failure. The number is captured into
 * the phone field at submit time and that same value is stored when the reply arrives, even if the
 * text box changed in between.
 */
package com.renlevo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑手机：换绑新手机号（JBSJPATH），成功后更新登录信息
 */
public class UnbundlingActivity extends BaseActivity implements OnClickListener {
	private EditText unb_et_phone;
	private BaseRequest request;
	private DialogUtils dialogUtils;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbundling);
		dialogUtils = new DialogUtils(this);
		((TextView) findViewById(R.id.unb_tv_phone)).setText("当前手机号："
				+ ((MyApplication) getApplicationContext()).getPhone());
		unb_et_phone = (EditText) findViewById(R.id.unb_et_phone);
		findViewById(R.id.unb_iv_fh).setOnClickListener(this);
		findViewById(R.id.unb_bt_tj).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.unb_iv_fh:// 返回
			finish();
			break;
		case R.id.unb_bt_tj:// 提交
			phone = unb_et_phone.getText().toString();
			// Only an empty string is refused; a string of spaces passes and is sent.
			if (phone.equals("")) {
				showToast("新手机号不能为空！");
			} else {
				networking();
			}
			break;
		}
	}

	private void networking() {
		// The progress dialog opened here is closed first thing in updateSuccessjson, whatever the
		// reply says.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", ((MyApplication) getApplicationContext()).getUserid()));
		pList.add(new BasicNameValuePair("phone", phone));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.JBSJPATH);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		dialogUtils.closeDialog();
		try {
			String d = new JSONObject(json).getString("return");
			if ("true".equals(d)) {
				((MyApplication) getApplicationContext()).setPhone(phone);
				showToast("手机号修改成功！");
				finish();
			} else if ("have".equals(d)) {
				showToast("该手机号已被使用！");
			} else {
				showToast("修改失败");
			}
		} catch (JSONException e) {
			showToast("修改失败");
			e.printStackTrace();
		}
	}
}
