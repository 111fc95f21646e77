/*
 * Shows a project list screen with pull-to-refresh and three filter buttons, each opening a
 * dropdown built by PopWindowUtils. A filter pick sets the shared field chooseclass, and sometimes
 * classdata or position, then fires a request. The reply arrives in updateSuccessjson, which
 * parses it with YearOffEntity.jxJson and rebuilds the list through initone. onRefresh reads
 * chooseclass to repeat the last kind of query. Tapping a row opens WebViewActivity on a detail
 * URL, and the add icon opens a small menu to add a project or view the user's own.
 */
package com.dratatec.popupwindowdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.DialogUtils;
import com.renlevo.activity.HomeActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.WebViewActivity;
import com.landalix.mytoolkit.PictureProcess;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.solratro.PopItem;
import com.solratro.PupAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class YearOffActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	private String userid;
	private TextView mTextView;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageButton mImageButton;
	private ImageButton mImageButton2;
	private ImageButton mImageButton3;
	private PopupWindow popupWindow;
	private ListView listView;
	private ListView listView2;
	private List<YearOffEntity> list;
	private YearoffAdapter yearoffAdapter;
	private DialogUtils dialogUtils;
	private Context context = this;
	private int wight;
	private int hight;
	private MyPopupWindow mPopupWindowSecond;
	private MyPopupWindow mPopupWindowFirst;
	/**
	 * Category index picked in the first dropdown. networkingCategory reads this field, not a
	 * parameter, so it must be set before that call.
	 */
	private int position;
	/**
	 * Parse key handed to jxJson when chooseclass is 2 to 5.
	 */
	private String classdata;
	private String taid;
	/**
	 * Either "bsty_project" or "class". It is the parse key for chooseclass 0, 1 and 20, and
	 * onRefresh checks it to choose between the category request and the plain list.
	 */
	private String jx;
	private BaseRequest request;
	private int chooseclass = 0;

	private ArrayList<PopItem> list2 = new ArrayList<PopItem>();
	private PopItem item = null;
	private View view = null;
	private SwipeRefreshLayout swipeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yearoff);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The cast requires the application class to be MyApplication. userid is null when no user
		// is set, and then the requests below leave out the user parameter.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		initList();
		initView();
		// This must be set before onRefresh below, since cases 0 and 1 call jx.equals and would
		// throw on null.
		jx = "bsty_project";
		// chooseclass selects what onRefresh reloads: 0 is the default list, 1 is the user's own
		// list, 2 to 5 are the sort and status filters, and 20 is a category. A start may ask for 1.
		chooseclass = getIntent().getIntExtra("chooseclass", 0);
		// The first load goes through the same path as pull-to-refresh, so the starting
		// chooseclass decides which request runs.
		onRefresh();
	}

	// 正常初始化以及点击拍拍点事件
	private void initView() {
		dialogUtils = new DialogUtils(this);
		list = new ArrayList<YearOffEntity>();
		mTextView = (TextView) findViewById(R.id.year_iv_title);
		mImageView = (ImageView) findViewById(R.id.doing_iv_fh);
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mImageView2 = (ImageView) findViewById(R.id.year_iv_add);
		mImageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// pup弹窗，跟在后面
				int[] location = new int[2];
				mImageView2.getLocationOnScreen(location);

				int x = location[0];
				int y = location[1];
				wight = x;
				hight = y;
				showWindow();
			}
		});
		mImageButton = (ImageButton) findViewById(R.id.year_tv_one);
		mImageButton2 = (ImageButton) findViewById(R.id.year_tv_two);
		mImageButton3 = (ImageButton) findViewById(R.id.year_tv_three);

		mImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<String> options = new ArrayList<String>();
				options.add("科技");
				options.add("农业");
				options.add("商业");
				options.add("工业");
				options.add("文化");
				options.add("其他");
				// Six options with count options.size() make the popup six button heights tall.
				PopAdapter popAdapter = new PopAdapter(context, options,
						"第1行");
				AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> view, View itemView, int position,
							long id) {
						mTextView.setText("好项目发布(" + options.get(position)+ ")");
						jx = "class";
						// This goes into the field, not the listener's parameter, because
						// networkingCategory reads the field. For example, picking "农业" (position
						// 1) sends id 2.
						YearOffActivity.this.position = position;
						// Setting 20 makes a later pull-to-refresh repeat this category request.
						chooseclass = 20;
						networkingCategory();
						if (mPopupWindowFirst != null
								&& mPopupWindowFirst.isShowing())
							mPopupWindowFirst.dismiss();// 隐藏窗口

					}
				};
				mPopupWindowFirst = (MyPopupWindow) PopWindowUtils
						.showListPopWindow(context, R.layout.pop_list_layout, v,
								onItemClickListener, popAdapter,
								options.size(), 0);
			}
		});
		mImageButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<String> options = new ArrayList<String>();
				options.add("最多支持");
				options.add("最多关注");
				PopAdapter popAdapter = new PopAdapter(context, options,
						"第2行");
				AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> view, View itemView, int position,
							long id) {
						mTextView.setText("好项目发布(" + options.get(position)
								+ ")");
						// Shifting by 2 maps the two rows onto chooseclass 2 and 3. For example,
						// the second row (position 1) gives 3, classdata "attention" and
						// networking3.
						switch (position + 2) {
						case 2:
							classdata = "favour";
							chooseclass = position + 2;
							networking2();
							break;
						case 3:
							classdata = "attention";
							chooseclass = position + 2;
							networking3();
							break;
						default:
							break;
						}
						if (mPopupWindowSecond != null
								&& mPopupWindowSecond.isShowing())
							mPopupWindowSecond.dismiss();// 隐藏窗口
					}
				};
				// The height uses a fixed 7 rather than options.size(), so this popup is seven
				// anchor heights tall for two rows.
				mPopupWindowSecond = (MyPopupWindow) PopWindowUtils
						.showListPopWindow(context, R.layout.pop_list_layout, v,
								onItemClickListener, popAdapter, 7, 0);
			}
		});
		mImageButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final List<String> options = new ArrayList<String>();
				options.add("进行中");
				options.add("已完成");
				PopAdapter popAdapter = new PopAdapter(context, options,
						"第1行");
				AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> view, View itemView, int position,
							long id) {
						mTextView.setText("好项目发布(" + options.get(position)
								+ ")");
						// Shifting by 4 maps the rows onto chooseclass 4 ("proceed") and 5
						// ("accomplish").
						switch (position + 4) {
						case 4:
							chooseclass = position + 4;
							classdata = "proceed";
							networking4();
							break;
						case 5:
							chooseclass = position + 4;
							classdata = "accomplish";
							networking5();
							break;
						default:
							break;
						}
						// This popup is stored in mPopupWindowFirst, the same field the first
						// button uses, so this check closes whichever of the two was opened last.
						if (mPopupWindowFirst != null
								&& mPopupWindowFirst.isShowing())
							mPopupWindowFirst.dismiss();// 隐藏窗口
					}
				};
				mPopupWindowFirst = (MyPopupWindow) PopWindowUtils
						.showListPopWindow(context, R.layout.pop_list_layout, v,
								onItemClickListener, popAdapter,
								options.size(), 0);
			}
		});
	}

	/**
	 * 刷新
	 */
	@Override
	public void onRefresh() {
		// The swipe spinner is stopped at once, and loading is shown through dialogUtils instead.
		swipeLayout.setRefreshing(false);
		switch (chooseclass) {
		case 0:
			// If a category pick has left jx at "class", the category request is repeated instead
			// of the plain list.
			if(jx.equals("class")){
				networkingCategory();
			}else{
				networking();
			}
			break;
		case 1:
			if(jx.equals("class")){
				networkingCategory();
			}else{
				myNetworking();
			}
			break;
		case 2:
			networking2();
			break;
		case 3:
			networking3();
			break;
		case 4:
			networking4();
			break;
		case 5:
			networking5();
			break;
		case 20:
			networkingCategory();
			break;
		default:
			break;
		}

	}

	// 网络请求
	private void networking() {
		// The dialog opened here is closed in updateSuccessjson and initone once a reply is
		// parsed.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Without a user only ygnumber_id is sent.
		if (userid != null) {
			pList.add(new BasicNameValuePair("userid", userid));
		}
		pList.add(new BasicNameValuePair("ygnumber_id", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HXMFBPATH);
		launchRequest(request, this);
	}

	private void myNetworking() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (userid != null) {
			// The key here is "userids", unlike "userid" in networking(). With a null userid this
			// request carries no parameters at all.
			pList.add(new BasicNameValuePair("userids", userid));
		}
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HXMFBPATH);
		launchRequest(request, this);
	}

	private void networking2() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// networking2 to networking5 each send one flag to the same URL, and each replaces the
		// request field.
		pList.add(new BasicNameValuePair("class_favour", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HXMFBPATH);
		launchRequest(request, this);
	}

	private void networking3() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("class_attention", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HXMFBPATH);
		launchRequest(request, this);
	}

	private void networking4() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("class_proceed", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HXMFBPATH);
		launchRequest(request, this);
	}

	private void networking5() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("class_end", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HXMFBPATH);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("好项目列表json---->>", json);
		// chooseclass 0, 1 and 20 parse with jx as the key, and 2 to 5 parse with classdata.
		// chooseclass is also passed along to jxJson.
		if (chooseclass != 0 && chooseclass != 1) {
			if(chooseclass==20){
				list = YearOffEntity.jxJson(json, jx, userid,chooseclass);
				dialogUtils.closeDialog();
				initone();
			}else{
				list = YearOffEntity.jxJson(json, classdata, userid,chooseclass);
				dialogUtils.closeDialog();
				initone();
			}
		} else {
			list = YearOffEntity.jxJson(json, jx, userid,chooseclass);
			dialogUtils.closeDialog();
			initone();
		}

	}

	// 网络请求成功后显示内容
	private void initone() {
		// Each reply builds a fresh adapter, so the shown rows are replaced, not appended to.
		yearoffAdapter = new YearoffAdapter(this);
		yearoffAdapter.addAll(list,userid);
		listView = (ListView) findViewById(R.id.year_lv_data);
		listView.setAdapter(yearoffAdapter);
		listView.setOnItemClickListener(clickListener);

		dialogUtils.closeDialog();
	}

	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getApplicationContext(),
					WebViewActivity.class);
			// list is the field replaced by each reply, so row positions index the latest results.
			String pid = list.get(position).getPid();
			String texttitle = list.get(position).getTitle();
			// For example, pid 42 and userid 7 give HXHXQYPATH followed by "42&userid=7". Without
			// a user only the pid is appended.
			String www = CommonConnection.HXHXQYPATH + pid;
			intent.putExtra("title", "好项目发布详情页");
			intent.putExtra("articleid", pid);
			intent.putExtra("what", "pid");
			if (userid != null) {
				www = www + "&userid=" + userid;
			}
			intent.putExtra("www", www);
			intent.putExtra("texttitle", texttitle);
			startActivity(intent);
		}
	};

	/**
	 * 根据分类坐标点分类
	 */
	private void networkingCategory() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Ids start at 1, so the first category "科技" (position 0) sends id 1.
		pList.add(new BasicNameValuePair("id", (position + 1) + ""));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HXMLBDQPATH);
		taid = launchRequest(request, this);
	}

	/**
	 * pup弹窗
	 */
	private void showWindow() {
		view = YearOffActivity.this.getLayoutInflater().inflate(
				R.layout.pup_main, null, false);
		listView2 = (ListView) view.findViewById(R.id.pup_list);
		PupAdapter adapter = new PupAdapter(getApplicationContext(), list2);
		listView2.setAdapter(adapter);
		// The popup size comes from the screen size cut into fiftieths with integer truncation.
		// For wh of 1080 and 1920, tp is 21 and tplen 38, giving a 315 by 1140 popup.
		double[] wh = PictureProcess.getScreenWandH(this);// 获取手机长宽高
		int tp = (int) (wh[0] / 50);
		int tplen = (int) (wh[1]/50);
		popupWindow = new PopupWindow(view,tp*15,tplen*30);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable together with outside-touchable lets a touch outside the popup
		// dismiss it on Android versions that need a background for that.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(mImageView2, 0, 0);
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions follow the order initList adds to list2: 0 is add, 1 is view.
				switch (position) {
				case 0:
					// Adding needs a logged-in user. Otherwise a dialog offers to open
					// HomeActivity with choose "1".
					if (userid!=null) {
					Intent intent = new Intent(YearOffActivity.this,YearOffAddActivity.class);
					startActivity(intent);
					}else {
						new AlertDialog.Builder(YearOffActivity.this)  
	                    .setTitle("提示框")  
	                    .setMessage("您未登录，是否登录？")  
	                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                         public void onClick(DialogInterface dialog, int whichButton) {  
	                        	 Intent intent = new Intent(YearOffActivity.this,HomeActivity.class);
	                        	 intent.putExtra("choose", "1");
	                        	 startActivity(intent);
	                         }  
	                    })  
	                    .setNegativeButton("取消", null)  
	                    .show();  
						
					} 
					break;
				case 1:
					// jx is reset here so that a later refresh with chooseclass 1 runs
					// myNetworking, not the category request.
					jx = "bsty_project";
					chooseclass = 1;
					myNetworking();
					break;
				default:
					break;
				}
				// The popup is dismissed after any row, including when the login dialog is shown.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * 初始化集合
	 */
	public void initList() {
		// The order of these entries sets the positions handled in showWindow. initList appends to
		// list2, so a second call would duplicate both rows.
		item = new PopItem(R.drawable.recommend_add, "添加");
		list2.add(item);
		item = new PopItem(R.drawable.recommend_see, "查看");
		list2.add(item);

	}

}
