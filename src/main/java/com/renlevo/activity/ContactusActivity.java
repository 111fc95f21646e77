/*
 * Contact form that posts name, phone, e-mail and message text to LXWMPATH. The submit image
 * checks the fields, then networking shows a DialogUtils loading dialog and launches the request;
 * updateSuccessjson closes that dialog and reports the server's "return" value. DialogUtils is
 * created in initView, which has to run before any submit can call getDialog or closeDialog.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

public class ContactusActivity extends BaseActivity{
	private EditText conta_et_lxdh;
	private EditText conta_et_dzyx;
	private EditText conta_et_data;
	private EditText conta_et_name;
	private ImageView conta_iv_tj;
	private ImageView conta_iv_jt;
	private BaseRequest request;
	private DialogUtils dialogUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contactus);
		initView();
	}
	private void initView() {
		dialogUtils=new DialogUtils(this);
		conta_et_lxdh=(EditText)findViewById(R.id.conta_et_lxdh);
		conta_et_dzyx=(EditText)findViewById(R.id.conta_et_dzyx);
		conta_et_data=(EditText)findViewById(R.id.conta_et_data);
		conta_et_name=(EditText)findViewById(R.id.conta_et_name);
		conta_iv_tj=(ImageView)findViewById(R.id.conta_iv_tj);
		conta_iv_tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name is checked first, so an empty name reports only the name message even if
				// phone or content is also empty; e-mail is not checked and may be sent empty.
				if (!conta_et_name.getText().toString().equals("")) {
					if (conta_et_lxdh.getText().toString().equals("")||conta_et_data.getText().toString().equals("")) {
						showToast("手机号码与内容不能为空！");
					}else {
						networking();
					}
				}else {
					showToast("姓名不能为空！");
				}

			}
		});

		conta_iv_jt=(ImageView)findViewById(R.id.web_iv_jt);
		conta_iv_jt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void networking() {
		// The dialog is shown before the request so it covers the wait; updateSuccessjson is the
		// only place here that closes it.
		dialogUtils.getDialog();
		String phone=conta_et_lxdh.getText().toString();
		String email=conta_et_dzyx.getText().toString();
		String content=conta_et_data.getText().toString();
		String name=conta_et_name.getText().toString();
		List<NameValuePair> plist=new ArrayList<NameValuePair>();
		plist.add(new BasicNameValuePair("name", name));
		plist.add(new BasicNameValuePair("phone", phone));
		plist.add(new BasicNameValuePair("e_mail", email));
		plist.add(new BasicNameValuePair("content", content));
		request =new BaseRequest();
		request.setParams(plist);
		request.setUrl(CommonConnection.LXWMPATH);
		launchRequest(request, this);
	}
	/**
	 * No task id is checked: every reply this screen receives is treated as the message reply,
	 * which holds while networking is its only request.
	 */
	@Override
	public void updateSuccessjson(String taskid, String json) {
		// Closed first so the dialog goes away on both the success and the error path.
		dialogUtils.closeDialog();
		try {
			JSONObject jsonObject=new JSONObject(json);
			// getString throws when return is missing, so a missing key and a non-true value give
			// toasts that differ only in their final mark.
			String d=jsonObject.getString("return");
			if ("true".equals(d)) {
				AlertDialog.Builder builder = new Builder(this);  
        		builder.setTitle("提示框") .setMessage("留言成功，我们将尽快与您联系！").setPositiveButton("确定", null).show();  
			}else {
				showToast("留言失败~");
			}
		} catch (JSONException e) {
			showToast("留言失败！");
			e.printStackTrace();
		}
	}
}
