/*
 * Lets a logged-in user request a withdrawal from a balance passed in by the starting Intent,
 * using one of two forms. One form sends the fixed card class 支付宝, and in the other the user types
 * the card class. Each submit button checks that its fields are filled and that the amount does
 * not exceed the balance, then asks for a withdrawal password in a dialog. The dialog's confirm
 * handler stores the password in pwd and calls networking or networkingkay, which post the form to
 * CommonConnection.TXPATH. The reply arrives in updateSuccessjson, which picks a result dialog
 * from the JSON field return.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationWithdrawalActivity extends BaseActivity implements
		OnClickListener{
	/**
	 * Set from MyApplication in onCreate and not reassigned afterwards; both request methods check
	 * it for null before building the parameters.
	 */
	private String userid = "";
	private ImageView mImageView,mImageView2,mImageView3,mImageView4,mImageView5;
	private EditText mEditText,mEditText2,mEditText3,mEditText4,mEditText5,mEditText6,mEditText7;
	private TextView mTextView,mTextView2;
	/**
	 * mBoolean and mBoolean2 both start true but mean opposite states, so the first tap on
	 * appay_iv_zfb hides mLayout while the first tap on appay_iv_yhk shows mLayout2.
	 */
	private  Boolean mBoolean = true;
	private Boolean mBoolean2 = true;
	/**
	 * Task ids from launchRequest for the two forms, which updateSuccessjson compares against the
	 * incoming taskid; starting as empty strings keeps equals callable before any request is
	 * launched.
	 */
	private String taskids = "";
	private String taskidkay = "";
	/**
	 * Written by the password dialog just before networking or networkingkay runs, and read by
	 * them as the withdraw_pass parameter.
	 */
	private  String pwd;
	private DialogUtils dialogUtils;
	private BaseRequest request;
	/**
	 * money is the available balance from the Intent; moneys and moneyss hold the amounts parsed
	 * from each form on submit, and moneygg takes whichever one matches the task that answered.
	 */
	private float money,moneys,moneyss,moneygg;
	private LinearLayout mLayout, mLayout2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.applicationwithdrawal);
		Intent mIntent = getIntent();
		String mo = mIntent.getStringExtra("money");
		// The balance arrives as a string extra, and StringUtil.getFloat turns it into the float
		// that both amount checks compare against.
		money = StringUtil.getFloat(mo);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		// Runs after setContentView so findViewById can find the views of the
		// applicationwithdrawal layout.
		initView();
	}

	/***
	 * 初始化
	 */
	private void initView() {
		dialogUtils = new DialogUtils(this);
		mImageView = (ImageView) findViewById(R.id.appay_iv_zfb);
		mImageView2 = (ImageView) findViewById(R.id.web_iv_jt);
		mImageView3 = (ImageView) findViewById(R.id.appay_iv_yhk);
		mImageView4 = (ImageView) findViewById(R.id.appay_iv_submit);
		mImageView5 = (ImageView) findViewById(R.id.appli_iv_tx);
		mTextView = (TextView) findViewById(R.id.appay_tv_jl);
		mTextView2 = (TextView) findViewById(R.id.appli_tv_jl);
		mEditText = (EditText) findViewById(R.id.appli_et_test1);
		mEditText2 = (EditText) findViewById(R.id.appli_et_test2);
		mEditText3 = (EditText) findViewById(R.id.appli_et_test3);
		mEditText4 = (EditText) findViewById(R.id.appli_et_test4);
		mEditText5 = (EditText) findViewById(R.id.appli_et_test5);
		mEditText6 = (EditText) findViewById(R.id.appli_et_test6);
		mEditText7 = (EditText) findViewById(R.id.appli_et_test7);
		mLayout = (LinearLayout) findViewById(R.id.appli_ll_one);
		mLayout2 = (LinearLayout) findViewById(R.id.appli_ll_two);
		// All seven clickable views share this activity as listener, and onClick tells them apart
		// by id.
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mImageView5.setOnClickListener(this);
		mTextView.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
	}
	/***
	 * 网络请求
	 */
	private void networking() {
		// The loading dialog opens before the login check; updateSuccessjson closes it when the
		// reply arrives.
		dialogUtils.getDialog();
		String zfbname = mEditText.getText().toString();
		String zfbnumber = mEditText2.getText().toString();
		String zfbtxje = mEditText3.getText().toString();

		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (userid == null) {
			showToast("您未登录，请登录！");
		} else {
			pList.add(new BasicNameValuePair("userid", userid));
			pList.add(new BasicNameValuePair("withdraw_pass", pwd));
			// This form has no card class field, so the class is sent as a fixed literal, and the
			// other values come from the first three text fields.
			pList.add(new BasicNameValuePair("bank_card_class", "支付宝"));
			pList.add(new BasicNameValuePair("bank_card_number", zfbnumber));
			pList.add(new BasicNameValuePair("bank_card_user", zfbname));
			pList.add(new BasicNameValuePair("price", zfbtxje));
			request = new BaseRequest();
			request.setParams(pList);
			request.setUrl(CommonConnection.TXPATH);
			// Kept so updateSuccessjson can tell this reply apart from the bank card one.
			taskids = launchRequest(request, this);
		}
	}
	/***
	 * 网络请求
	 */
	private void networkingkay() {
		dialogUtils.getDialog();
		String yhkname = mEditText4.getText().toString();
		String yhkkhh = mEditText5.getText().toString();
		String yhknumber = mEditText6.getText().toString();
		String yhkmoney = mEditText7.getText().toString();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (userid == null) {
			showToast("您未登录，请登录！");
		} else {
			pList.add(new BasicNameValuePair("userid", userid));
			pList.add(new BasicNameValuePair("withdraw_pass", pwd));
			// Unlike networking, the card class is the text the user typed into mEditText5.
			pList.add(new BasicNameValuePair("bank_card_class", yhkkhh));
			pList.add(new BasicNameValuePair("bank_card_number", yhknumber));
			pList.add(new BasicNameValuePair("bank_card_user", yhkname));
			pList.add(new BasicNameValuePair("price", yhkmoney));
			request = new BaseRequest();
			request.setParams(pList);
			request.setUrl(CommonConnection.TXPATH);
			taskidkay = launchRequest(request, this);
		}
	}
	
	@Override
	public void updateSuccessjson(String taskid, String json) {
		// Drops a leading byte order mark U+FEFF, which JSONObject would otherwise fail to parse,
		// sending the reply into the JSONException branch.
		if (json != null && json.startsWith("\uFEFF")) {  
		    json = json.substring(1);  
		}
		// A reply that matches neither task leaves moneygg at its previous value.
		if (taskids.equals(taskid)) {
			moneygg = moneys;
		}else if (taskidkay.equals(taskid)) {
			moneygg = moneyss;
		}
		dialogUtils.closeDialog();
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			// getString throws JSONException when return is missing, which also ends in the toast
			// below.
			String d = jsonObj.getString("return");
			   // true means the request was accepted, pass_false means a wrong password and offers
			   // to open SetWithdrawalsPasswordActivity, and any other value shows a failure
			   // dialog.
			   if ("true".equals(d)) {
				   new AlertDialog.Builder(ApplicationWithdrawalActivity.this)
					.setTitle("提示框")
					.setMessage("已提交成功，待后台处理...")
					.setPositiveButton("确定", null).show();
			   }else if("pass_false".equals(d)){
				   new AlertDialog.Builder(ApplicationWithdrawalActivity.this)
					.setTitle("提示框")
					.setMessage("密码错误，是否找回？")
					.setPositiveButton("找回密码", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) { 
				            	Intent mIntent1 = new Intent(
				   						ApplicationWithdrawalActivity.this,
				   						SetWithdrawalsPasswordActivity.class);
				   				startActivity(mIntent1);
				            }  
				        }).setNegativeButton("返回", null).show();
			   }else{
				   new AlertDialog.Builder(ApplicationWithdrawalActivity.this)
					.setTitle("提示框")
					.setMessage("提现失败！")
					.setPositiveButton("确定", null).show();
			   }
		} catch (JSONException e) {
			showToast("注册失败");
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.web_iv_jt:
			finish();
			break;
			
		case R.id.appay_iv_zfb:
			if (mBoolean) {
				mImageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.close_icon));
				mLayout.setVisibility(View.GONE);
				mBoolean = false;
			} else {
				mImageView.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.open_icon));
				mLayout.setVisibility(View.VISIBLE);
				mBoolean = true;
			}
			break;
		case R.id.appay_iv_yhk:
			if (mBoolean2) {
				mImageView3.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.open_icon));
				mLayout2.setVisibility(View.VISIBLE);
				mBoolean2 = false;
			} else {
				mImageView3.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.close_icon));
				mLayout2.setVisibility(View.GONE);
				mBoolean2 = true;
			}
			break;
		case R.id.appli_iv_tx:
			String ed = mEditText.getText().toString();
			String ed2 = mEditText2.getText().toString();
			String ed3 = mEditText3.getText().toString();
			// All three fields must be non-empty, although text made only of spaces passes this
			// check.
			if (!"".equals(ed2) && !"".equals(ed3)&& !"".equals(ed)) {
				String zfbtxje = mEditText3.getText().toString();
				moneys = StringUtil
						.getFloat(zfbtxje);
				// Example: with a balance of 100, an amount of 150 is refused here, while exactly
				// 100 goes on, because only a strictly greater amount is rejected.
				if (moneys > money) {
					showToast("您的余额不足！");
					return;
				} else {
					final EditText inputServer = new EditText(this);
					// Masks the typed text the way a password field does.
					inputServer.setTransformationMethod(PasswordTransformationMethod.getInstance());
					new AlertDialog.Builder(this).setTitle("输入提现密码").setIcon(
							android.R.drawable.ic_dialog_info).setView(
							inputServer).setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// pwd must be stored before networking runs, because
									// networking reads the field instead of taking a parameter.
									pwd = inputServer.getText().toString();
									if ("".equals(pwd)) {
										showToast("密码不能为空！");
									} else {
										networking();
									}
								}
							}).setNegativeButton("取消", null).show();
				}
			} else {
				showToast("数据不能为空！");
			}
			break;
		// This link and appay_tv_jl both open the same record list.
		case R.id.appli_tv_jl:
			Intent intent = new Intent(this,
					CheckwithdrawalsrecordActivity.class);// 创建Intent对象
			startActivity(intent);// 通过Intent启动新的Activity
			break;
		case R.id.appay_iv_submit:
			String ed7 = mEditText7.getText().toString();
			String ed6 = mEditText6.getText().toString();
			String ed5 = mEditText5.getText().toString();
			String ed4 = mEditText4.getText().toString();
			// Same checks as the first form, but over the four bank card fields, with the amount
			// taken from mEditText7.
			if (!"".equals(ed6) && !"".equals(ed5)&& !"".equals(ed4)&& !"".equals(ed7)) {
				String yhkmoney = mEditText7.getText().toString();
				moneyss = StringUtil
						.getFloat(yhkmoney);
				if (moneyss > money) {
					showToast("您的余额不足！");
					return;
				} else {
                    final EditText inputServer = new EditText(this);
                    inputServer.setTransformationMethod(PasswordTransformationMethod.getInstance());
					new AlertDialog.Builder(this).setTitle("输入提现密码").setIcon(
							android.R.drawable.ic_dialog_info).setView(
							inputServer).setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									pwd = inputServer.getText().toString();
									if ("".equals(pwd)) {
										showToast("密码不能为空！");
									} else {
										networkingkay();
									}
								}
							}).setNegativeButton("取消", null).show();
				}
			} else {
				showToast("数据不能为空！");
			}
			break;
		case R.id.appay_tv_jl:
			Intent intent1 = new Intent(ApplicationWithdrawalActivity.this,
					CheckwithdrawalsrecordActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
