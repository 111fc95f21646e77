/*
 * Pays a merchant from the user's balance: the screen shows the price passed in, reads a password
 * from MyEditText, and posts it with the user and merchant ids to DZDJJPATH. The confirm button is
 * disabled while that request runs, and the launchRequest task id kept in taskid1 lets the
 * BaseActivity callbacks recognise its reply. A "true" reply triggers a second post to ZFCGTXPATH
 * carrying the jpush value from that reply and shows a success dialog that closes the screen; "not
 * enough" and other replies show a message and leave the button usable again.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPaymentActivity extends BaseActivity{
	private ImageView backImageView;
	private TextView moneyTextView,hintTextView;
	private ImageButton confirmButton;
	private MyEditText numberEditText;
	private BaseRequest request;
	/**
	 * Both ids start empty so the equals checks in the callbacks have a non-null receiver before
	 * any request is launched; no callback compares against taskid0, so the ZFCGTXPATH reply gets
	 * no handling.
	 */
	private String taskid0 ="";
	private String taskid1 ="";
	private String voucher,userid,sjuserid,phone,name,price;
	private float xzfprice,myvoucher;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.confirmpayment);
		// User details are read from the MyApplication object once, at creation, so later changes
		// there are not seen by this screen.
		userid=((MyApplication)getApplicationContext()).getUserid();
		name=((MyApplication)getApplicationContext()).getName();
		voucher=((MyApplication)getApplicationContext()).getVoucher();
		phone=((MyApplication)getApplicationContext()).getPhone();
		Intent intent=getIntent();
		sjuserid=intent.getStringExtra("sjuserid");
		// price is shown, sent as true_price and forwarded in the notification exactly as the
		// Intent extra string, with no parsing or formatting.
		price=intent.getStringExtra("price");
		initView();
	}
	private void initView() {
		moneyTextView=(TextView)findViewById(R.id.con_tv_money);
		moneyTextView.setText("￥:"+price);
		numberEditText=(MyEditText)findViewById(R.id.mEdt_num);
		backImageView=(ImageView)findViewById(R.id.cont_iv_jt);
		backImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirmButton=(ImageButton)findViewById(R.id.con_ib_confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 回复到来前不能再点，免得重复付款
				confirmButton.setEnabled(false);
				networking2();
			}
		});
		
	}
	/**
	 * Sends the notification request; it is called only from the payment success branch with the
	 * jpush string that reply returned, and it replaces the payment request held in the request
	 * field.
	 */
	private void networking(String jpush) {
		List<NameValuePair> plist=new ArrayList<NameValuePair>();
		plist.add(new BasicNameValuePair("jpush", jpush));
		plist.add(new BasicNameValuePair("name", name));
		plist.add(new BasicNameValuePair("price", price));
		request =new BaseRequest();
		request.setParams(plist);
		request.setUrl(CommonConnection.ZFCGTXPATH);
		taskid0=launchRequest(request, this);
	}
	/**
	 * getEditNumber supplies the password typed into MyEditText, and userid goes out twice, as
	 * pass_userid and true_userid. Storing the returned id in taskid1 is what routes the reply and
	 * any HTTP failure back to the button handling below.
	 */
	private void networking2() {
		String pwd=numberEditText.getEditNumber();
		List<NameValuePair> plist=new ArrayList<NameValuePair>();
		plist.add(new BasicNameValuePair("pass_userid", userid));
		plist.add(new BasicNameValuePair("pass_password", pwd));
		plist.add(new BasicNameValuePair("pass_phone", phone));
		plist.add(new BasicNameValuePair("true_userid", userid));
		plist.add(new BasicNameValuePair("true", "11"));
		plist.add(new BasicNameValuePair("merchant_userid", sjuserid));
		plist.add(new BasicNameValuePair("true_price", price));
		request =new BaseRequest();
		request.setParams(plist);
		request.setUrl(CommonConnection.DZDJJPATH);
		taskid1=launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		// Only the payment reply is handled; JSON from any other task falls through with no
		// action.
		if (taskid1.equals(taskid)) {
			try {
				JSONObject jsonObject=new JSONObject(json);
				String yy=jsonObject.getString("return");
				// 付款成功后按钮保持不可点；没付成的可以再点
				confirmButton.setEnabled(!"true".equals(yy));
				if ("true".equals(yy)) {
					// The notification is launched before the dialog and its outcome is not
					// awaited, so the success dialog appears either way; getString throws if the
					// reply lacks jpush, which lands in the catch below.
					String jpush=jsonObject.getString("jpush");
					networking(jpush);
					AlertDialog.Builder builder = new Builder(this);  
	        		builder.setTitle("提示框") .setMessage("支付成功！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the OK button finishes the screen; dismissing the dialog any
							// other way leaves the activity open with the button still disabled.
							finish();	
						}
					}).show();
				}else if ("not enough".equals(yy)) {
					AlertDialog.Builder builder = new Builder(this);  
	        		builder.setTitle("提示框") .setMessage("您的余额不足，无法支付！").setPositiveButton("确定", null).show(); 
				}else {
					AlertDialog.Builder builder = new Builder(this);  
	        		builder.setTitle("提示框") .setMessage("支付失败！").setPositiveButton("确定", null).show(); 
				}
			} catch (JSONException e) {
				// A reply that is not valid JSON or lacks the return key re-enables the button so
				// payment can be retried.
				confirmButton.setEnabled(true);
				showToast("获取数据异常，请检查网络！");
				e.printStackTrace();
			}
		}
	}

	@Override
	public void updateHttpFail(String taskid) {
		// A network failure of the payment request re-enables the button; failures of the
		// notification request are ignored.
		if (taskid1.equals(taskid)) {
			confirmButton.setEnabled(true);
		}
	}
	
}
