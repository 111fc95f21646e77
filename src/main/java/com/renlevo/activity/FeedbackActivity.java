/*
 * Collects feedback or report text and posts it to the server. onClick requires a stored userid
 * and non-empty text before calling networking. Without a userid it offers a dialog that opens
 * HomeActivity with "choose" set to "1". networking shows a progress dialog and sends userid,
 * what_id, an optional what, and the content. updateSuccessjson closes the dialog, strips a
 * leading byte order mark, and maps "return" values "true", "have" and anything else to a dialog
 * or toasts.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements OnClickListener {
	private ImageView mImageView, mImageView2;
	private EditText mEditText;
	private BaseRequest request;
	private String userid;
	private DialogUtils dialogUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.feedback);
		// userid is cached once here, so onClick checks the value from creation time, even if a
		// login happens later through the dialog.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		initView();
	}

	private void initView() {
		dialogUtils=new DialogUtils(this);
		mImageView = (ImageView) findViewById(R.id.web_iv_jt);
		mImageView2 = (ImageView) findViewById(R.id.feed_iv_tj);
		mEditText = (EditText) findViewById(R.id.feed_et_data);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:// 返回
			finish();
			break;
		case R.id.feed_iv_tj:// 提交
			if (userid != null) {
				// Only an exactly empty string is rejected. Text made only of spaces is sent.
				if ((mEditText.getText().toString()).equals("")) {
					showToast("反馈意见不能为空！");
				} else {
					networking();
				}
			} else {
				new AlertDialog.Builder(FeedbackActivity.this)
						.setTitle("提示框")
						.setMessage("您未登录不能反馈，是否登录？")
						.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												FeedbackActivity.this,
												HomeActivity.class);
										intent.putExtra("choose", "1");
										startActivity(intent);
									}
								}).setNegativeButton("取消", null).show();
			}
			break;
		}
	}

	private void networking() {
		// The progress dialog opened here is closed in updateSuccessjson before parsing, so it
		// closes even when parsing fails.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		String content = mEditText.getText().toString();
		pList.add(new BasicNameValuePair("userid", userid));
		// 举报（ReportActivity）带着被举报内容的 what、what_id，意见反馈没有
		String what_id = getIntent().getStringExtra("what_id");
		// Without a what_id extra, a value from StringUtil.getSerialNumber() is sent, so the
		// parameter is always present.
		pList.add(new BasicNameValuePair("what_id", what_id != null ? what_id : StringUtil
				.getSerialNumber()));
		// "what" is added only when the extra exists, so plain feedback sends four parameters and
		// a report sends five.
		if (getIntent().getStringExtra("what") != null) {
			pList.add(new BasicNameValuePair("what", getIntent().getStringExtra("what")));
		}
		pList.add(new BasicNameValuePair("content", content));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.JBPATH);
		launchRequest(request, FeedbackActivity.this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		if (json != null) {
		    // A leading U+FEFF is not whitespace to the JSON parser and would make new JSONObject
		    // throw, so it is cut off first.
		    if (json.startsWith("\ufeff")) {// 去掉开头的BOM字符
		        json = json.substring(1);
		    }
		}
		dialogUtils.closeDialog();
		try {
			JSONObject jo = new JSONObject(json);
			// getString also converts a boolean, so both a JSON true and the string "true" match
			// the first branch.
			String d = jo.getString("return");
			if ("true".equals(d)) {
				new AlertDialog.Builder(FeedbackActivity.this).setTitle("提示框")
						.setMessage("反馈成功，谢谢！")
						.setPositiveButton("确定", null).show();				
			} else if ("have".equals(d)) {
				showToast("已反馈");
			} else {
				showToast("反馈失败");
			}
		} catch (JSONException e) {
			showToast("反馈异常");
			e.printStackTrace();
		}
	}
}
