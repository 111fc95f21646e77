/*
 * Shows a user's voucher balance, four running totals and four lists of received, income, spending
 * and withdrawal records, all fetched by one request keyed by the user id. onCreate reads the user
 * id and the withdraw-password flag from the application object, binds the views and starts the
 * request. The matching response is parsed into `list`, and every total and list comes from its
 * first element. The withdraw icon either asks the user to set a password or opens the withdrawal
 * page with the balance. onRestart re-reads the password flag after the user returns.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.examples.entity.VoucherEntity;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VoucherssActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Built fresh by each networking() call.
	 */
	private BaseRequest request;// 请求
	/**
	 * Task id returned by launchRequest; both callbacks compare the incoming id with it, so
	 * results for other tasks do nothing beyond the log and toast in updateSuccessjson.
	 */
	private String taskid1 = "";// 请求任务id
	private com.examples.communityinteraction.DialogUtils mDialog;
	/**
	 * Holds the string flag from the application object. The withdraw icon treats only the exact
	 * value "false" as "no password set"; any other value, including "", opens the withdrawal
	 * page.
	 */
	private String userid, withdraw_pass = "";// 获取UserID和提现密码状态
	/**
	 * Parsed response. Only element 0 is read, both for the totals and for the four sub-lists that
	 * back the list views and their item-click dialogs.
	 */
	private List<VoucherEntity> list;
	// 控件
	private ImageView mImageView, mImageView2;
	private TextView mTextView, mTextView2, mTextView3, mTextView4;
	private ListView listview, listview2, listView3, listView4;
	private LinearLayout mLayout, mLayout2;
	private TextView textView1, textView2, textView3, textView4;// 各项总额
	private Boolean mBoolean = true;
	private ReceiveAdapter adapter;
	private IncomeAdapter adapter2;
	private ConsumptionAdapter adapter3;
	private WithdrawAdapter adapter4;
	/**
	 * Totals are kept as strings exactly as parsed. They stay "" until a non-empty response
	 * arrives, and `money` is passed to the withdrawal page.
	 */
	private String money = "", receive = "", income = "", consumption = "", withdraw_price = "";// 记录总领取，收入，消费，金额
																								// ，提现
																								// 总额

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line has to stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.voucherss);
		userid = ((MyApplication) getApplicationContext()).getUserid();// 获取UserID
		withdraw_pass = ((MyApplication) getApplicationContext()).getWithdraw_pass();
		// initView runs before networking because networking shows mDialog, which is created in
		// initView.
		initView();
		networking();
	}

	/* 找控件 ，设置监听 */
	private void initView()
	{
		// Loading dialog shown by networking and closed by either callback.
		mDialog = new com.examples.communityinteraction.DialogUtils(VoucherssActivity.this);
		// The four adapters start empty and are filled later by inittwo2, inittwo3 and inittwo4
		// once data arrives.
		adapter = new ReceiveAdapter(this);
		adapter2 = new IncomeAdapter(this);
		adapter3 = new ConsumptionAdapter(this);
		adapter4 = new WithdrawAdapter(this);
		mImageView = (ImageView) findViewById(R.id.web_iv_fh);
		mImageView2 = (ImageView) findViewById(R.id.vou_iv_tx);
		mLayout = (LinearLayout) findViewById(R.id.vou_ll_djj);
		mLayout2 = (LinearLayout) findViewById(R.id.vou_ll_jl);
		listview = (ListView) findViewById(R.id.vou_lv_data);
		listview2 = (ListView) findViewById(R.id.vou_lv_datas);
		listView3 = (ListView) findViewById(R.id.vou_lv_data1);
		listView4 = (ListView) findViewById(R.id.vou_lv_datas1);
		mTextView = (TextView) findViewById(R.id.vou_tv_sr);
		mTextView2 = (TextView) findViewById(R.id.vou_tv_wd);
		mTextView3 = (TextView) findViewById(R.id.vou_tv_zong);
		mTextView4 = (TextView) findViewById(R.id.vou_tv_czmm);
		textView1 = (TextView) findViewById(R.id.vou_tv_ze1);
		textView2 = (TextView) findViewById(R.id.vou_tv_ze2);
		textView3 = (TextView) findViewById(R.id.vou_tv_ze3);
		textView4 = (TextView) findViewById(R.id.vou_tv_ze4);
		// Only these five views route to onClick; the list views get item listeners only after
		// data is loaded.
		mImageView.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mTextView.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
		mTextView4.setOnClickListener(this);
	}

	// listView监听
	private AdapterView.OnItemClickListener clickListenerthree1 = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int aposition, long arg3)
		{
			// `aposition` indexes the rList of the first entity, the same list loaded into
			// `adapter`, so rows and records line up; tapping the third row shows rList.get(2).
			new AlertDialog.Builder(VoucherssActivity.this).setTitle("时间:" + list.get(0).getrList().get(aposition).getTime())
					.setMessage(list.get(0).getrList().get(aposition).getMerchant_name() + "收取了" + list.get(0).getrList().get(aposition).getPrice() + "元")
					.setPositiveButton("确定", null).show();
		}
	};
	private AdapterView.OnItemClickListener clickListenerthree2 = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int aposition, long arg3)
		{
			// Same lookup as above, but over iList, which backs listview2.
			new AlertDialog.Builder(VoucherssActivity.this).setTitle("时间:" + list.get(0).getiList().get(aposition).getTime())
					.setMessage("您收取了" + list.get(0).getiList().get(aposition).getMerchant_name() + list.get(0).getiList().get(aposition).getPrice() + "元")
					.setPositiveButton("确定", null).show();
		}
	};
	private AdapterView.OnItemClickListener clickListenerthree3 = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int aposition, long arg3)
		{
			// Reads cList, which backs listView3.
			new AlertDialog.Builder(VoucherssActivity.this).setTitle("时间:" + list.get(0).getcList().get(aposition).getTime())
					.setMessage("您向" + list.get(0).getcList().get(aposition).getMerchant_name() + "支出了" + list.get(0).getcList().get(aposition).getPrice() + "元")
					.setPositiveButton("确定", null).show();
		}
	};
	
	private AdapterView.OnItemClickListener clickListenerthree4 = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int aposition, long arg3)
		{
			// Reads wList2, which backs listView4; the title appends getClasss after the time.
			new AlertDialog.Builder(VoucherssActivity.this).setTitle("时间:" + list.get(0).getwList2().get(aposition).getTime() + "------" + list.get(0).getwList2().get(aposition).getClasss())
					.setMessage("您以" + list.get(0).getwList2().get(aposition).getBank_card_class() + "方式提现了" + list.get(0).getwList2().get(aposition).getPrice() + "元")
					.setPositiveButton("确定", null).show();
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.web_iv_fh:
			finish();
			break;
		case R.id.vou_tv_czmm:
			Intent intent = new Intent(VoucherssActivity.this, SetWithdrawalsPasswordActivity.class);
			startActivity(intent);
			break;
		// Tab one makes mLayout visible and highlights its own label; tab two below hides mLayout
		// and swaps the colours. mLayout2 is not touched by either.
		case R.id.vou_tv_sr:
			mLayout.setVisibility(View.VISIBLE);
			mTextView.setTextColor(getResources().getColor(R.color.chengse));
			mTextView2.setTextColor(getResources().getColor(R.color.title));
			break;
		case R.id.vou_tv_wd:
			mLayout.setVisibility(View.GONE);
			mTextView.setTextColor(getResources().getColor(R.color.title));
			mTextView2.setTextColor(getResources().getColor(R.color.chengse));
			break;
		case R.id.vou_iv_tx:

			// Compares against the literal "false" held in withdraw_pass; the value is refreshed
			// in onRestart after a visit to the password page.
			if (withdraw_pass.equals("false"))
			{
				new AlertDialog.Builder(VoucherssActivity.this).setTitle("提示框").setMessage("您尚未设置密码，是否设置？").setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface arg0, int arg1)
					{
						Intent mIntent1 = new Intent(VoucherssActivity.this, SetWithdrawalsPasswordActivity.class);
						startActivity(mIntent1);
					}
				}).setNegativeButton("取消", null).show();
			}
			else
			{
				Intent mIntent = new Intent(VoucherssActivity.this, ApplicationWithdrawalActivity.class);
				// Passes the balance string as parsed; it is still "" if no non-empty response has
				// arrived.
				mIntent.putExtra("money", money);
				startActivity(mIntent);
			}
			break;
		default:
			break;
		}
	}

	/* 网络连接 */
	private void networking()
	{
		// The loading dialog stays up until the matching response reaches updateSuccessjson, or the
		// request fails (updateHttpFail); either closes it.
		mDialog.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// The only parameter sent is the user id, under the name "history_userid".
		pList.add(new BasicNameValuePair("history_userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.WDQBPATH);
		taskid1 = launchRequest(request, this);

	}

	/** 访问成功后将数据转发到此处, taskid为提交时的任务id, json为返回数据 */
	public void updateSuccessjson(String taskid, String json)
	{
		// The log and "联网成功" toast run for every successful task, before the task id is checked.
		Log.i("doingjson---->>", json);
		showToast("联网成功");// 提示用户
		if (taskid1.equals(taskid))
		{
			VoucherEntity entity = new VoucherEntity();
			list = entity.jxJson(json);
			// With an empty list the totals keep their previous values, initially "", and inittwo
			// then shows the 0.0 fallback texts.
			if (list.size() != 0)
			{
				money = list.get(0).getVoucher();
				receive = list.get(0).getReceive();
				income = list.get(0).getIncome();
				consumption = list.get(0).getConsumption();
				withdraw_price = list.get(0).getWithdraw_price();
			}
			// Called even for an empty result so the summary always shows either the values or
			// zeros.
			inittwo();
			// The list fillers read list.get(0), so they run only when at least one entity was
			// parsed.
			if (list.size() != 0)
			{
				inittwo2();
				inittwo3();
				inittwo4();
			}
			// The dialog closes only for the matching task; responses for other ids leave it up.
			mDialog.closeDialog();
		}

	}

	/** 请求失败（断网、服务器出错）时也关掉加载框 */
	public void updateHttpFail(String taskid)
	{
		if (taskid1.equals(taskid))
		{
			mDialog.closeDialog();
		}
	}

	/* 给控件填数据 */
	private void inittwo()
	{

		// Each total falls back to a 0.0 text when StringUtil.isEmpty reports it empty. For
		// example, money "12.5" shows "￥:12.5元".
		if (StringUtil.isEmpty(money))
		{
			mTextView3.setText("￥：0.0元");
		}
		else
		{
			mTextView3.setText("￥:" + money + "元");
		}

		if (StringUtil.isEmpty(receive))
		{
			textView1.setText("领取代金券总额￥：0.0元");
		}
		else
		{
			textView1.setText("领取代金券总额￥:" + receive + "元");
		}

		if (StringUtil.isEmpty(income))
		{
			textView2.setText("收入代金券总额￥：0.0元");
		}
		else
		{
			textView2.setText("收入代金券总额￥:" + income + "元");
		}

		if (StringUtil.isEmpty(consumption))
		{
			textView3.setText("消费总额￥：0.0元");
		}
		else
		{
			textView3.setText("消费总额￥:" + consumption + "元");
		}

		if (StringUtil.isEmpty(withdraw_price))
		{
			textView4.setText("提现总额￥：0.0元");
		}
		else
		{
			textView4.setText("提现总额￥:" + withdraw_price + "元");
		}
	}

	private void inittwo2()
	{
		// Loads rList into the first adapter, then attaches the adapter and its item listener.
		// inittwo2 covers both the received and income lists.
		adapter.addAll(list.get(0).getrList());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(clickListenerthree1);
		adapter.notifyDataSetChanged();

		adapter2.addAll(list.get(0).getiList());
		listview2.setAdapter(adapter2);
		listview2.setOnItemClickListener(clickListenerthree2);
		adapter2.notifyDataSetChanged();
	}
	
	private void inittwo3()
	{
		// Same pattern for the spending list.
		adapter3.addAll(list.get(0).getcList());
		listView3.setAdapter(adapter3);
		listView3.setOnItemClickListener(clickListenerthree3);
		adapter3.notifyDataSetChanged();
	}
	
	private void inittwo4()
	{
		// Same pattern for the withdrawal list.
		adapter4.addAll(list.get(0).getwList2());
		listView4.setAdapter(adapter4);
		listView4.setOnItemClickListener(clickListenerthree4);
		adapter4.notifyDataSetChanged();
	}

	protected void onRestart()
	{
		super.onRestart();
		// 从设置密码页回来时重新读取
		withdraw_pass = ((MyApplication) getApplicationContext()).getWithdraw_pass();
	}

}
