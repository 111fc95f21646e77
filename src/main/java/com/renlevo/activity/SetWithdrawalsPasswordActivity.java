/*
 * Sets the withdrawal password. A submit with both fields filled sends userid, the login password
 * and the new withdrawal password to XTMMPATH, and the reply arrives in updateSuccessjson. A true
 * return saves the new password in MyApplication and closes the screen; false means the login
 * password was rejected.
 */
package com.renlevo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置（找回）提现密码：凭登录密码设置，提现和电子代金券支付都用这个密码
 */
public class SetWithdrawalsPasswordActivity extends BaseActivity implements OnClickListener {
	private ImageView mImageView;
	private EditText mEditText, mEditText2;
	private Button mButton;
	private DialogUtils dialogUtils;
	private BaseRequest request;
	/**
	 * withdraw_pass holds the submitted value until the reply arrives, since only then is it known
	 * to be accepted.
	 */
	private String userid, withdraw_pass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setwithdrawalspassword);
		// Read once at creation and sent with each request.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		initView();
	}

	private void initView() {
		dialogUtils = new DialogUtils(this);
		mImageView = (ImageView) findViewById(R.id.web_iv_jt);
		mEditText = (EditText) findViewById(R.id.set_et_pwd);
		mEditText2 = (EditText) findViewById(R.id.set_et_new);
		mButton = (Button) findViewById(R.id.set_bt_submit);
		mImageView.setOnClickListener(this);
		mButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:
			finish();
			break;
		case R.id.set_bt_submit:
			String pwd = mEditText.getText().toString();
			String pass = mEditText2.getText().toString();
			// Only exactly empty input is refused; length and digits are not checked here.
			if ("".equals(pwd) || "".equals(pass)) {
				showToast("数据不能为空！");
			} else {
				// Set before the request so the callback saves the same value that was sent.
				withdraw_pass = pass;
				networking(pwd);
			}
			break;
		default:
			break;
		}
	}

	/***
	 * 网络请求
	 */
	private void networking(String pwd) {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		pList.add(new BasicNameValuePair("pwd", pwd));
		pList.add(new BasicNameValuePair("withdraw_pass", withdraw_pass));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.XTMMPATH);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		dialogUtils.closeDialog();
		try {
			// Both a missing return key and text that is not JSON end in the catch and show 设置失败.
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.getBoolean("return")) {
				// 记下新密码，钱包各页据此判断是否已设置
				((MyApplication) getApplicationContext()).setWithdraw_pass(withdraw_pass);
				showToast("设置成功！");
				finish();
			} else {
				showToast("登录密码错误！");
			}
		} catch (JSONException e) {
			showToast("设置失败！");
			e.printStackTrace();
		}
	}
}
