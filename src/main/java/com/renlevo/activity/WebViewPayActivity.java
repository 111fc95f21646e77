/*
 * Shows a content page in a WebView and lets that page start a payment. The page calls
 * invokeMethod on the "jsInterface" bridge with JSON holding price and content, and the activity
 * opens PayActivity with those values plus the article id, time id and title from its launching
 * intent. A call is honored only while the WebView is on the server's host or the host of the
 * starting URL, and only for a signed-in user; otherwise a login prompt offers HomeActivity. A
 * title-bar popup offers sharing through ShareSDK, following the article through a network request
 * whose JSON reply is shown in a dialog, and reporting it. onCreate builds the menu list, then the
 * views, then the WebView, since initwidget closes the dialog helper that initView creates.
 */
package com.renlevo.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.landalix.mytoolkit.PictureProcess;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.solratro.PopItem;
import com.solratro.PupAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewPayActivity extends BaseActivity {

	private WebView videowebview;
	public ProgressDialog pd;
	private String www = "";
	private String strTs;
	private TextView mTextView;
	private ImageView mImageView;
	private BaseRequest request;
	private String price;
	private String articleid;
	private String content;
	private String what;
	private String timeid;
	private String edate;
	private String userid;
	private PopupWindow popupWindow;
	private ImageView mImageView2;
	private ListView listView;
	/**
	 * Screen position of the menu icon from its last tap; it is only written to the log.
	 */
	private int wight, hight;
	/**
	 * wwws holds the share link built in showShare. imppath is overwritten in onCreate by the
	 * intent extra, which may be null.
	 */
	private String wwws = "", imppath = "http://assets.example/api/bsty_new/logo.png", texttitle;
	/**
	 * Popup menu entries; their order fixes the positions handled in showWindow.
	 */
	private ArrayList<PopItem> list = new ArrayList<PopItem>();
	private PopItem item = null;
	private DialogUtils dialogUtils;
	private String name, phone, company, positions,city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		Intent intent = getIntent();
		www = intent.getStringExtra("www");
		imppath = intent.getStringExtra("imppath");
		texttitle = intent.getStringExtra("texttitle");
		strTs = intent.getStringExtra("title");
		timeid = intent.getStringExtra("timeid");
		what = intent.getStringExtra("what");
		articleid = intent.getStringExtra("articleid");
		// A null userid marks a signed-out user. Payment calls then show the login prompt, and
		// edate is not read.
		userid = ((MyApplication) getApplicationContext()).getUserid();

		name = ((MyApplication) getApplicationContext()).getName();
		phone = ((MyApplication) getApplicationContext()).getPhone();// 联系电话
		company = ((MyApplication) getApplicationContext()).getCompany();// 公司信息
		positions = ((MyApplication) getApplicationContext()).getPosition();// 职位等级
		city = ((MyApplication) getApplicationContext()).getCity();
		if (userid != null) {
			timeid = intent.getStringExtra("timeid");
			edate = intent.getStringExtra("edate");
		}
		initList();
		initView(strTs);
		initwidget();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initwidget() {
		videowebview = (WebView) findViewById(R.id.video_webview);
		WebSettings ws = videowebview.getSettings();
		/**
		 * 设置缩放，用于自适应屏幕
		 */
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		videowebview.getSettings().setJavaScriptEnabled(true);

		videowebview.setWebChromeClient(new WebChromeClient());
		videowebview.loadUrl(www);
		// Page script reaches invokeMethod as jsInterface; only methods carrying the
		// @JavascriptInterface annotation are exposed on newer Android versions.
		videowebview.addJavascriptInterface(new JavascriptInterface(),
				"jsInterface");
		// Closes the wait dialog that initView opened, so initView has to run first.
		dialogUtils.closeDialog();
		videowebview.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				pd.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (pd == null) {
					pd = ProgressDialog.show(WebViewPayActivity.this, null,
							"正在加载...", true, false);
					pd.setCancelable(true);
				} else if (!pd.isShowing()) {
					pd.show();
				}
			}

		});
	}

	/** 本站或本页打开时所在站点的页面才可调用支付接口，点链接去的别的网站不行 */
	private boolean isOwnPage(String url) {
		// Example: with the server on a.example and the page at a.example/x, the hosts match; a
		// link out to b.example gives false. A URL without a host yields null and therefore false.
		String host = url == null ? null : Uri.parse(url).getHost();
		return host != null && (host.equals(Uri.parse(CommonConnection.SERVER).getHost())
				|| host.equals(Uri.parse(www).getHost()));
	}

	class JavascriptInterface {

		public JavascriptInterface() {
		}

		/**
		 * 由网页调用，json 含 price 和 content 字段
		 */
		@android.webkit.JavascriptInterface
		public void invokeMethod(final String json) {
			runOnUiThread(new Runnable() {// 接口在后台线程调用，对话框要在主线程建
				@Override
				public void run() {
					// The URL is read here on the UI thread because WebView methods have to be
					// called there.
					if (!isOwnPage(videowebview.getUrl())) {
						return;
					}
					if (userid == null) {
						new AlertDialog.Builder(WebViewPayActivity.this)
								.setTitle("提示框")
								.setMessage("您未登录，是否登录？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int which) {

												Intent intent = new Intent(
														WebViewPayActivity.this,
														HomeActivity.class);
												intent.putExtra("choose", "1");
												startActivity(intent);

											}
										}).setNegativeButton("取消", null).show();
						return;
					} else {
						// An empty string does nothing. JSON lacking price or content throws
						// JSONException, which is only printed.
						if (!json.equals("")) {
							try {

								JSONObject jsonObject = new JSONObject(json);

								price = jsonObject.getString("price");
								content = jsonObject.getString("content");
								// When the page sends this donation marker instead of an amount,
								// the user types a whole amount; otherwise the page's price is
								// passed on unchanged.
								if ("无私捐助".equals(price)) {
									final EditText inputServer = new EditText(
											WebViewPayActivity.this);

									new AlertDialog.Builder(WebViewPayActivity.this)
											.setTitle("输入您捐助金额")
											.setIcon(
													android.R.drawable.ic_dialog_info)
											.setView(inputServer)
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															price = inputServer.getText()
																	.toString();
															// Empty input is swapped for a non-digit word so it
															// fails isNumeric and shows the toast, since the
															// pattern also matches an empty string.
															if ("".equals(price)) {
																price = "test";
															}
															if (isNumeric(price)) {
																int i = Integer
																		.parseInt(price);
																// The typed amount is multiplied by 100 before it is
																// passed on; for example, input 25 gives price
																// "2500".
																int d = i * 100;
																String pr = d + "";

																Intent intent = new Intent(
																		WebViewPayActivity.this,
																		PayActivity.class);
																intent.putExtra("price",
																		pr);
																intent.putExtra(
																		"articleid",
																		articleid);
																intent.putExtra(
																		"content",
																		content);
																intent.putExtra(
																		"timeid",
																		timeid);
																intent.putExtra("strTs", strTs);
																startActivity(intent);
															} else {
																showToast("请正确输入金额，不允许空或小数点！");
															}
														}
													}).setNegativeButton("取消", null)
											.show();

								} else {

									Intent intent = new Intent(
											WebViewPayActivity.this, PayActivity.class);
									intent.putExtra("price", price);
									intent.putExtra("articleid", articleid);
									intent.putExtra("content", content);
									intent.putExtra("timeid", timeid);
									intent.putExtra("strTs", strTs);
									startActivity(intent);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}

				}
			});
		}
	}

	private void initView(String text) {

		// The wait dialog opened here is closed by initwidget; networking reopens it and
		// updateSuccessjson closes it again.
		dialogUtils= new DialogUtils(this);
		dialogUtils.getDialog();
		mTextView = (TextView) findViewById(R.id.web_tv_title);
		mTextView.setText(text);
		mImageView = (ImageView) findViewById(R.id.web_iv_fh);
		mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mImageView2 = (ImageView) findViewById(R.id.web_iv_bobo);
		mImageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				// The icon's screen position is kept only for the log line; the popup itself is
				// anchored to the view.
				mImageView2.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				wight = x;
				hight = y;

				System.out.println("YYYY" + wight + "     hight" + hight);
				showWindow();

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// WebView.onPause exists from API 11, so older versions skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			videowebview.onPause();
		}
	}

	private View view = null;

	/**
	 * 弹出窗口
	 */
	private void showWindow() {
		view = getLayoutInflater().inflate(R.layout.pup_main, null, false);
		listView = (ListView) view.findViewById(R.id.pup_list);
		PupAdapter adapter = new PupAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);

		// Popup size scales with the two values from getScreenWandH: each is divided by 50 and
		// truncated, then multiplied by 15 and 30. For 1080 and 1920 this gives 21*15 = 315 by
		// 38*30 = 1140 pixels.
		double[] wh = PictureProcess.getScreenWandH(this);
		int tp = (int) (wh[0] / 50);
		int tplen = (int) (wh[1] / 50);
		popupWindow = new PopupWindow(view, tp * 15, tplen * 30);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background is set so that, together with setOutsideTouchable, a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(mImageView2, 0, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of initList: share, follow, report.
				switch (position) {
				case 0:
					showShare();

					break;
				case 1:
					watchlist();
					break;
				case 2:
					Intent intent = new Intent(WebViewPayActivity.this,
							ReportActivity.class);
					intent.putExtra("what", what);
					intent.putExtra("what_id", articleid);
					startActivity(intent);
					break;
				}
				// The popup closes after any item is chosen.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * 数据显示
	 */
	public void initList() {
		item = new PopItem(R.drawable.recommend_share, "分享");
		list.add(item);
		item = new PopItem(R.drawable.recommend_attentions, "关注");
		list.add(item);
		item = new PopItem(R.drawable.recommend_report, "举报");
		list.add(item);
	}

	/**
	 * 分享
	 */
	private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText(texttitle);
		// A null image path, as when the intent carried no imppath extra, falls back to the
		// default logo URL.
		if (imppath != null) {
			oks.setImageUrl(imppath);// 网络图片的url
		} else {
			oks.setImageUrl("http://assets.example/api/bsty_new/logo.png");// 网络图片的url
		}
		// 分享链接去掉 userid 参数
		if (www.contains("userid=")) {
			int s = www.indexOf("userid=");
			wwws = www.substring(0, s - 1);
		} else {
			wwws = www;
		}

		// The flag is joined with &, so the link is expected to carry a query string already.
		oks.setUrl(wwws + "&isshare=1");

		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		oks.show(this);
	}

	private void watchlist() {
		// Only these two page titles lead to a follow request, sending the id as cid or chid; any
		// other title does nothing.
		if (strTs != null && strTs.equals("我的众筹详情页")) {
			networking("cid");
		}
		if (strTs != null && strTs.equals("慈善公社详情页")) {
			networking("chid");
		}

	}

	private void networking(String wzid) {
		// Opens the wait dialog that updateSuccessjson closes. The request posts userid and the
		// article id, under the given key, to MYGZSCPATH.
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		pList.add(new BasicNameValuePair(wzid, articleid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYGZSCPATH);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("doingjson---->>", json);
		dialogUtils.closeDialog();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// The reply's "return" field picks the message: "true" means followed, "have" means
			// already followed, and anything else means failure. A missing field or bad JSON shows
			// a toast instead.
			String judge = jsonObject.getString("return");
			if (judge.equals("true")) {
				new AlertDialog.Builder(this).setTitle("提示框")
						.setMessage("关注成功！").setPositiveButton("确定", null)
						.show();
			} else if (judge.equals("have")) {
				new AlertDialog.Builder(this).setTitle("提示框")
						.setMessage("你已关注！").setPositiveButton("确定", null)
						.show();
			} else {
				new AlertDialog.Builder(this).setTitle("提示框")
						.setMessage("关注失败~").setPositiveButton("确定", null)
						.show();
			}

		} catch (JSONException e) {
			showToast("关注失败！");
			e.printStackTrace();
		}

	}

	/**
	 * Matches only whole strings of ASCII digits, including the empty string; signs and decimal
	 * points fail.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
