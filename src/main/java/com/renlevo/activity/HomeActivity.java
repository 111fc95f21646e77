/*
 * Login screen. A click with both fields filled posts number and pwd to DLPATH through
 * launchRequest, and the reply then arrives in updateSuccessjson. On success the user's profile is
 * copied into MyApplication and MainActivity starts in a new, cleared task. On failure a toast is
 * shown and the screen stays.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：choose "1" 登录，"2" 修改头像后重新登录
 */
public class HomeActivity extends BaseActivity {
	private EditText home_et_number;
	private EditText home_et_pwd;
	private Button home_bt_login;
	private BaseRequest request;
	private DialogUtils dialogUtils;
	/**
	 * Set on each click and read again in the reply callback, so the stored and forwarded
	 * credentials are the ones that were sent.
	 */
	private String number;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		initView();
	}

	private void initView() {
		dialogUtils = new DialogUtils(this);
		home_et_number = (EditText) findViewById(R.id.home_et_number);
		home_et_pwd = (EditText) findViewById(R.id.home_et_pwd);
		home_bt_login = (Button) findViewById(R.id.home_bt_login);
		home_bt_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				number = home_et_number.getText().toString();
				pwd = home_et_pwd.getText().toString();
				// Only exactly empty input is rejected; spaces pass through to the request.
				if (number.equals("") || pwd.equals("")) {
					showToast("账号与密码不能为空！");
				} else {
					networking();
				}
			}
		});
	}

	private void networking() {
		dialogUtils.getDialog();
		List<NameValuePair> plist = new ArrayList<NameValuePair>();
		plist.add(new BasicNameValuePair("number", number));
		plist.add(new BasicNameValuePair("pwd", pwd));
		request = new BaseRequest();
		request.setParams(plist);
		request.setUrl(CommonConnection.DLPATH);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		// Closes the progress dialog opened in networking before any outcome is handled.
		dialogUtils.closeDialog();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing return or userid throws JSONException and ends in the 登录失败 toast. The
			// other fields use optString, which gives an empty string when a key is absent.
			if (jsonObject.getBoolean("return")) {
				MyApplication app = (MyApplication) getApplicationContext();
				app.setUserid(jsonObject.getString("userid"));
				app.setGid(jsonObject.optString("gid"));
				app.setName(jsonObject.optString("name"));
				app.setPhone(jsonObject.optString("phone"));
				app.setHeadimg(jsonObject.optString("headimg"));
				app.setVoucher(jsonObject.optString("voucher"));
				app.setWithdraw_pass(jsonObject.optString("withdraw_pass"));
				app.setCity(jsonObject.optString("city"));
				app.setCompany(jsonObject.optString("company"));
				app.setE_mail(jsonObject.optString("e_mail"));
				app.setPosition(jsonObject.optString("position"));
				app.setQq(jsonObject.optString("qq"));
				app.setWechat(jsonObject.optString("wechat"));
				app.setNumber(number);
				app.setPwd(pwd);
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("number", number);
				intent.putExtra("pwd", pwd);
				// Clearing the task removes this screen and anything below it, so Back from
				// MainActivity does not lead back to login.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			} else {
				showToast("账号或密码错误！");
			}
		} catch (JSONException e) {
			showToast("登录失败！");
			e.printStackTrace();
		}
	}
}
