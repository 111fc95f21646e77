/*
 * Lets the user edit the profile values held in the application object and send the edited values
 * to the server. initView binds the views and routes clicks to onClick. When a name is stored, it
 * also prefills the fields through Assignment. The submit button runs networking, which reads
 * every field plus the stored userid into form parameters and launches a request with this
 * activity as the callback target. updateSuccessjson then reads the boolean "return" key and shows
 * a toast. The application object's values are not changed here, which is why the success text
 * defers the update to the next login.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.landalix.mytoolkit.BitmapCache;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity implements OnClickListener {
    private RequestQueue queue;  
	private ImageLoader imageLoader;
	private ImageView mImageView,mImageView2;
	private EditText mTextView,mTextView2,mTextView3,mTextView4,mTextView5,mTextView6,mTextViewqq,mTextViewwxh,mTextViewemail;
	/**
	 * The phone is shown in a plain TextView, not an EditText, so it cannot be typed into. Tapping
	 * it opens the unbinding screen, yet its text is still sent as "phone" on submit.
	 */
	private TextView mTextView1;
	private BaseRequest request;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, otherwise the framework throws
		// once the content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personalinformationeditprofile);
		initView();
	}
	private void initView() {
		queue = Volley.newRequestQueue(this);  
		imageLoader = new ImageLoader(queue, new BitmapCache());
		mImageView=(ImageView)findViewById(R.id.doing_iv_fh);
		mImageView2=(ImageView)findViewById(R.id.pers_iv_tj);
		mTextView=(EditText)findViewById(R.id.per_et_sja);
		mTextView1=(TextView) findViewById(R.id.per_tv_sjb);
		mTextView2=(EditText)findViewById(R.id.per_et_sjc);
		mTextView3=(EditText)findViewById(R.id.per_et_sjd);
		mTextView4=(EditText)findViewById(R.id.per_et_sje);
		mTextViewqq=(EditText)findViewById(R.id.per_et_qq);
		mTextViewwxh=(EditText)findViewById(R.id.per_et_wxh);
		mTextViewemail=(EditText)findViewById(R.id.per_et_email);
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mTextView1.setOnClickListener(this);
		// Prefill is gated only on the name. Assignment then calls length() on company, position,
		// city and the three contact values, so it relies on those being non-null whenever a name
		// is set.
		if(((MyApplication)getApplicationContext()).getName()!=null){
			Assignment();
		}
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.doing_iv_fh://返回
			finish();
			break;
		case R.id.per_tv_sjb://解绑手机
			Intent intent =new Intent(EditProfileActivity.this, UnbundlingActivity.class);
			startActivity(intent);
			break;
		case R.id.pers_iv_tj://修改
			showToast("提交");
			networking();
			break;
		}
	}
	private void Assignment() {
		mTextView.setText(((MyApplication)getApplicationContext()).getName());
		// Setting the selection to the text length puts the cursor after the last character, for
		// example after the fifth character of a five-letter name. The phone TextView skips this
		// step.
		mTextView.setSelection(((MyApplication)getApplicationContext()).getName().length());
		mTextView1.setText(((MyApplication)getApplicationContext()).getPhone());
		mTextView2.setText(((MyApplication)getApplicationContext()).getCompany());
		mTextView2.setSelection(((MyApplication)getApplicationContext()).getCompany().length());
		mTextView3.setText(((MyApplication)getApplicationContext()).getPosition());
		mTextView3.setSelection(((MyApplication)getApplicationContext()).getPosition().length());
		mTextView4.setText(((MyApplication)getApplicationContext()).getCity());
		mTextView4.setSelection(((MyApplication)getApplicationContext()).getCity().length());
		mTextViewqq.setText(((MyApplication)getApplicationContext()).getQq());
		mTextViewqq.setSelection(((MyApplication)getApplicationContext()).getQq().length());
		mTextViewwxh.setText(((MyApplication)getApplicationContext()).getWechat());
		mTextViewwxh.setSelection(((MyApplication)getApplicationContext()).getWechat().length());
		mTextViewemail.setText(((MyApplication)getApplicationContext()).getE_mail());
		mTextViewemail.setSelection(((MyApplication)getApplicationContext()).getE_mail().length());
	}
	/**
	 * Field values go out exactly as typed, with no trimming or validation. The email is sent
	 * under the key "e_mail".
	 */
	private void networking() {
		String name = mTextView.getText().toString();
		String phone = mTextView1.getText().toString();
		String company = mTextView2.getText().toString();
		String position = mTextView3.getText().toString();
		String city = mTextView4.getText().toString();
		String qq=mTextViewqq.getText().toString();
		String wechat=mTextViewwxh.getText().toString();
		String email=mTextViewemail.getText().toString();
		String userid = (((MyApplication) getApplicationContext()).getUserid());
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		pList.add(new BasicNameValuePair("name", name));
		pList.add(new BasicNameValuePair("phone", phone));
		pList.add(new BasicNameValuePair("company", company));
		pList.add(new BasicNameValuePair("position", position));
		pList.add(new BasicNameValuePair("city", city));
		pList.add(new BasicNameValuePair("qq", qq));	
		pList.add(new BasicNameValuePair("wechat", wechat));
		pList.add(new BasicNameValuePair("e_mail", email));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.XGGRXXYPATH);
		// The task id returned by launchRequest is discarded, so updateSuccessjson treats every
		// response it gets as the result of this save.
		launchRequest(request, EditProfileActivity.this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		try {
			JSONObject jo=new JSONObject(json);
			// getBoolean throws JSONException when "return" is missing or is neither a boolean nor
			// a "true"/"false" string. Both that case and a false value end in the same failure
			// toast.
			boolean d=jo.getBoolean("return");
			if(d){
				showToast("修改成功，下次登录自动刷新！");
			}else{
				showToast("修改失败");           
			}
		} catch (JSONException e) {
			showToast("修改失败");      
			e.printStackTrace();
		}		
	}
}
