/*
 * Shows a web page in a WebView, under a title bar with a back button and a popup menu whose
 * entries share the page, follow its item or open a report screen. onCreate reads the URL and item
 * data from the launching Intent and the user fields from the application object, then builds the
 * menu list; initView and initwidget then set up the views and load the page. When a page from the
 * configured server host finishes loading and a user id exists, signup passes the user's fields to
 * the page's JavaScript show function, and the page answers through the jsInterface bridge with a
 * status shown as a dialog. Through the demo bridge the page can offer an image URL, which is
 * downloaded on a worker thread, handed back through mHandle, downscaled and written to the
 * gallery.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends BaseActivity {
	private WebView videowebview;
	/**
	 * www is the page URL from the Intent; wwws holds the share URL that showShare builds.
	 */
	private String www = "", wwws = "";
	private BaseRequest request;
	/**
	 * wwwnull is the URL used when sharing event pages; timeid and edate are read from the Intent
	 * only when a user id is present.
	 */
	private String texttitle, strTs, userid, articleid, name, phone, company,
			positions, city, timeid, edate, what, wwwnull;
	private TextView mTextView;
	private ImageView mImageView, mImageView2;
	private ListView listView;
	private DialogUtils dialogUtils;
	/**
	 * Default share image, overwritten in onCreate by the Intent extra, which may be null;
	 * showShare then falls back to the same literal.
	 */
	private String imppath = "http://app-server.example/api/bsty_new/logo.png";
	/**
	 * Screen x and y of the menu button, recorded on each tap.
	 */
	private int wight, hight;
	private String imgpath;
	/**
	 * Message code that marks a finished image download for mHandle.
	 */
	private final int WHAT_IAMGE_LOAD_FINISH = 0X2A;
	private String pathimg;
	/**
	 * Folder on external storage where downloadImage writes the raw file before it is decoded.
	 */
	private File cacheDir = new File(Environment.getExternalStorageDirectory()
			+ "/appPic");
	/**
	 * Menu entries in display order; showWindow maps positions 0, 1 and 2 to share, follow and
	 * report, so the order must match.
	 */
	private ArrayList<PopItem> list = new ArrayList<PopItem>();
	private PopupWindow popupWindow;
	private PopItem item = null;
	private View view = null;
	/**
	 * When the Intent passes "12", initList adds only the share entry.
	 */
	private String img12 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		Intent intent = getIntent();
		// The steps below call methods on www directly, so this extra must be present whenever
		// articleid or what is absent.
		www = intent.getStringExtra("www");
		imppath = intent.getStringExtra("imppath");
		img12 = intent.getStringExtra("img12");
		texttitle = intent.getStringExtra("texttitle");
		strTs = intent.getStringExtra("title");
		articleid = intent.getStringExtra("articleid");
		if (articleid == null) {
			articleid = www.substring(www.indexOf("=") + 1, www.length());
		}
		what = intent.getStringExtra("what");
		if (what == null) {
			if (www.contains("=")) {
				// Takes the text between '?' and the first '=', "id" in the same example; it
				// becomes the parameter name in networking and an extra for ReportActivity.
				what = www.substring(www.indexOf("?") + 1, www.indexOf("="));
			} else {
				what = "";
			}
		}
		wwwnull = intent.getStringExtra("wwwnull");
		if (wwwnull == null) {// 首页和我的关注打开活动详情页时不带 wwwnull，用 www（分享时去掉 userid）
			wwwnull = www;
		}
		// A null userid means no logged-in user, which disables signup and the event-page branch
		// of showShare.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		name = ((MyApplication) getApplicationContext()).getName();
		phone = ((MyApplication) getApplicationContext()).getPhone();
		company = ((MyApplication) getApplicationContext()).getCompany();
		positions = ((MyApplication) getApplicationContext()).getPosition();
		city = ((MyApplication) getApplicationContext()).getCity();
		if (userid != null) {
			timeid = intent.getStringExtra("timeid");
			edate = intent.getStringExtra("edate");
		}
		// A null title leaves the menu list empty, so the popup shows no entries.
		if (strTs != null) {
			if (strTs.equals("百商生意圈推广页")) {
				initListtwo();
			} else {
				initList();
			}
		}

		// initView must run first because it creates dialogUtils, which initwidget closes.
		initView(strTs);
		initwidget();
	}

	private void initwidget() {
		videowebview = (WebView) findViewById(R.id.video_webview);
		WebSettings ws = videowebview.getSettings();
		// Wide viewport together with overview mode fits the page width to the screen.
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		ws.setDomStorageEnabled(true);

		ws.setJavaScriptEnabled(true);

		videowebview.getSettings().setJavaScriptEnabled(true);
		videowebview.setWebChromeClient(new WebChromeClient());
		// Keeps links inside the WebView; this client is replaced by the one set further down.
		videowebview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;

			}
		});
		// A missing or empty URL only shows a toast, and the WebView stays blank.
		if (!"".equals(www) && www != null) {
			videowebview.loadUrl(www);
		} else {
			showToast("空白页面");
		}

		// The page calls these bridges by name: jsInterface reports the signup result, demo offers
		// an image to save.
		videowebview.addJavascriptInterface(new JavascriptInterface(), "jsInterface");

		videowebview.addJavascriptInterface(new JavascriptInterfaceimg(), "demo");
		dialogUtils.closeDialog();
		videowebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (userid != null && isServerPage(url)) {// 只向本站页面报名
							// Runs after every finished load from the server host, so each reload
							// or redirect posts the payload again.
							signup();
						}
					}
				});
				// pd was created in onPageStarted for this load; dismissing hides it until the
				// next load starts.
				pd.dismiss();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// One ProgressDialog is reused across loads; it is cancelable so the back key can
				// hide it.
				if (pd == null) {
					pd = ProgressDialog.show(WebViewActivity.this, null,
							"正在加载...", true, false);
					pd.setCancelable(true);
				} else if (!pd.isShowing()) {
					pd.show();
				}

			}
		});

	}

	/**
	 * Shared by the two page callbacks, which create, show and dismiss it.
	 */
	public ProgressDialog pd;

	private void initView(String text) {
		// The dialog opened here is closed in initwidget; each network request opens it again and
		// updateSuccessjson closes it.
		dialogUtils = new DialogUtils(this);
		dialogUtils.getDialog();
		mTextView = (TextView) findViewById(R.id.web_tv_title);
		mTextView.setText(text);
		mImageView = (ImageView) findViewById(R.id.web_iv_fh);
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WebViewActivity.this.finish();
			}
		});
		mImageView2 = (ImageView) findViewById(R.id.web_iv_bobo);
		// These two titles hide the menu button, so no popup can open on those pages.
		if ("CEO商学院分页".equals(strTs)) {
			mImageView2.setVisibility(View.GONE);
		}
		if ("我的购物车".equals(strTs)) {
			mImageView2.setVisibility(View.GONE);
		}
		mImageView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int[] location = new int[2];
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
		// WebView.onPause exists only from API 11, so older versions skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			videowebview.onPause();
		}
	}

	private void showWindow() {

		view = getLayoutInflater().inflate(R.layout.pup_main, null, false);
		listView = (ListView) view.findViewById(R.id.pup_list);
		PupAdapter adapter = new PupAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		double[] wh = PictureProcess.getScreenWandH(WebViewActivity.this);
		// The popup is sized in fiftieths of the screen: on 1080x1920, tp is 21 and tplen is 38,
		// giving a 315 x 1140 pixel window.
		int tp = (int) (wh[0] / 50);
		int tplen = (int) (wh[1] / 50);
		popupWindow = new PopupWindow(view, tp * 15, tplen * 30);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);


		// A background drawable is what lets outside touches and the back key dismiss the popup on
		// older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());


		popupWindow.showAsDropDown(mImageView2, 0, 0);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Positions follow the list order; after initListtwo, or when img12 is "12", only
				// position 0 exists.
				switch (position) {
				case 0:
					showShare();
					break;
				case 1:
					networking(what);
					break;
				case 2:
					Intent intent = new Intent(WebViewActivity.this,
							ReportActivity.class);
					intent.putExtra("what", what);
					intent.putExtra("what_id", articleid);
					startActivity(intent);
					break;
				}
				// The popup closes after any choice.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public void initList() {
		item = new PopItem(R.drawable.recommend_share, "分享");
		list.add(item);
		if (!"12".equals(img12)) {
			item = new PopItem(R.drawable.recommend_attentions, "关注");
			list.add(item);
			item = new PopItem(R.drawable.recommend_report, "举报");
			list.add(item);
		}
	}

	public void initListtwo() {
		item = new PopItem(R.drawable.recommend_share, "分享");
		list.add(item);
	}

	/** 本站（CommonConnection 的主机）的页面才报名、才可调用 js 接口 */
	private boolean isServerPage(String url) {
		// Compares hosts only, so scheme and port are ignored; a null URL, or one without a host,
		// gives false.
		return url != null
				&& Uri.parse(CommonConnection.SERVER).getHost().equals(Uri.parse(url).getHost());
	}

	private void signup() {
		// Fields are joined with '|' in this fixed order; a null field becomes the text "null".
		String payload = userid + "|" + articleid + "|" + name + "|" + phone
				+ "|" + company + "|" + positions + "|" + city + "|" + timeid
				+ "|" + edate;
		// Escape so the values stay inside the single-quoted JS string literal
		payload = payload.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
		// A javascript: URL runs show inside the page that is currently loaded.
		videowebview.loadUrl("javascript:" + "show('" + payload + "')");
	}

	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl("http://sharesdk.cn");
		if (texttitle != null) {
			oks.setText(texttitle);
		} else {
			oks.setText("百商生意圈App");
		}
		if (imppath != null) {
			oks.setImageUrl(imppath);
		} else {
			oks.setImageUrl("http://app-server.example/api/bsty_new/logo.png");
		}
		// strTs is non-null here because the menu only has entries when a title was passed.
		if (strTs.equals("活动发布详情页") && userid != null) {
			if (wwwnull.contains("userid=")) {
				wwws = wwwnull.substring(0, wwwnull.indexOf("userid=") - 1);
			}
			if (wwws.contains("?")) {
				wwws += "&isshare=1";
			} else {
				wwws += "?isshare=1";
			}
			oks.setUrl(wwws);
		} else if (www.contains("userid=")) {
			wwws = www.substring(0, www.indexOf("userid=") - 1);
			if (wwws.contains("?")) {
				wwws += "&isshare=1";
			} else {
				wwws += "?isshare=1";
			}
			oks.setUrl(wwws);
		} else {
			// This branch extends www itself, so later shares and networkingshare use the extended
			// URL.
			if (www.contains("?")) {
				www += "&isshare=1";
			} else {
				www += "?isshare=1";
			}
			oks.setUrl(www);
		}
		oks.setComment("我是测试评论文本");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://sharesdk.cn");
		// Records the share by posting share=1 to the page URL before the share dialog opens.
		networkingshare("1");
		oks.show(this);
	}

	/**
	 * Follow request: sends userid, plus a parameter named by wzid that carries articleid.
	 */
	private void networking(String wzid) {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		pList.add(new BasicNameValuePair(wzid, articleid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.MYGZSCPATH);
		launchRequest(request, this);
	}

	/**
	 * Its response arrives in the same updateSuccessjson as the follow request.
	 */
	private void networkingshare(String share) {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("share", share));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(www);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("doingjson---->>", json);
		dialogUtils.closeDialog();
		JSONObject jsonobj;
		try {
			jsonobj = new JSONObject(json);
			String judge = jsonobj.getString("return");
			if (judge.equals("true"))
				new AlertDialog.Builder(this).setTitle("提示框")
						.setMessage("关注成功！").setPositiveButton("确定", null)
						.show();
			else if (judge.equals("have"))
				new AlertDialog.Builder(this).setTitle("提示框").setMessage("你已关注！")
						.setPositiveButton("确定", null).show();
			else
				new AlertDialog.Builder(this).setTitle("提示框")
						.setMessage("关注失败~").setPositiveButton("确定", null)
						.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Signup result bridge; the page calls jsInterface.invokeMethod with a quoted status string.
	 */
	class JavascriptInterface {
		@android.webkit.JavascriptInterface
		public void invokeMethod(final String json) {
			runOnUiThread(new Runnable() {// 接口在后台线程调用，对话框要在主线程建
				@Override
				public void run() {
					// Calls made while the WebView shows a page from another host are ignored.
					if (!isServerPage(videowebview.getUrl())) {
						return;
					}
					// Strips the first and last characters, the quotes: "\"true\"" becomes "true".
					// The input needs at least two characters.
					String aa = json.substring(1, json.length() - 1);
					if (aa.equals("true"))
						new AlertDialog.Builder(WebViewActivity.this).setTitle("提示框")
								.setMessage("报名成功！").setPositiveButton("确定", null)
								.show();
					if (aa.equals("have"))
						new AlertDialog.Builder(WebViewActivity.this).setTitle("提示框")
								.setMessage("你已报名！").setPositiveButton("确定", null)
								.show();
					if (aa.equals("false"))
						new AlertDialog.Builder(WebViewActivity.this).setTitle("提示框")
								.setMessage("报名失败~").setPositiveButton("确定", null)
								.show();
					if (aa.equals("forbid"))
						new AlertDialog.Builder(WebViewActivity.this).setTitle("提示框")
								.setMessage("已截止报名！").setPositiveButton("确定", null)
								.show();
					// "no" offers login; OK opens HomeActivity with choose set to "1".
					if (aa.equals("no"))
						new AlertDialog.Builder(WebViewActivity.this)
								.setTitle("提示框")
								.setMessage("数据未加载完或未登录，是否登录？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												final Intent intent = new Intent(
														WebViewActivity.this,
														HomeActivity.class);
												intent.putExtra("choose", "1");
												startActivity(intent);
											}
										}).setNegativeButton("取消", null).show();
					if (aa.equals("no"))
						new AlertDialog.Builder(WebViewActivity.this)
								.setTitle("提示框")
								.setMessage("数据未加载完或未登录，是否登录？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												final Intent intent = new Intent(
														WebViewActivity.this,
														HomeActivity.class);
												intent.putExtra("choose", "1");
												startActivity(intent);
											}
										}).setNegativeButton("取消", null).show();
				}
			});
		}
	}

	/**
	 * Image bridge; the page calls demo.invokeMethod with a quoted image URL.
	 */
	class JavascriptInterfaceimg {
		@android.webkit.JavascriptInterface
		public void invokeMethod(final String json) {
			runOnUiThread(new Runnable() {// 接口在后台线程调用，对话框要在主线程建
				@Override
				public void run() {
					if (!isServerPage(videowebview.getUrl())) {
						return;
					}
					// Strips the quotes; input of one character or less gives an empty string, and
					// no dialog is shown.
					final String json1 = json.length() > 1 ? json.substring(1, json.length() - 1) : "";
					if (!json1.equals(""))
						new AlertDialog.Builder(WebViewActivity.this)
								.setTitle("提示框")
								.setMessage("是否保存图片？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												// imgpath is set only on confirmation, and addimg
												// reads it from its worker thread.
												imgpath = json1;
												addimg();
											}
										}).setNegativeButton("取消", null).show();
				}
			});
		}
	}

	/**
	 * Created during construction on the main thread, so its messages run there and can show
	 * dialogs.
	 */
	private Handler mHandle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_IAMGE_LOAD_FINISH:
				String img = (String) msg.obj;
				// Decodes the downloaded file scaled toward 300x300; the empty path from a failed
				// download decodes to null.
				Bitmap bit = compressImageFromFile(img, 300, 300);
				if (bit == null) {// 下载失败或图片解不出
					new AlertDialog.Builder(WebViewActivity.this).setTitle("提示框")
							.setMessage("保存失败~").setPositiveButton("确定", null)
							.show();
					break;
				}
				saveImageToGallery(WebViewActivity.this, bit);
				new AlertDialog.Builder(WebViewActivity.this).setTitle("提示框")
						.setMessage("成功保存到相册！").setPositiveButton("确定", null)
						.show();
				break;
			}
		}
	};

	/**
	 * Writes the bitmap as a quality-100 JPEG into a folder on external storage, registers it with
	 * MediaStore, then broadcasts a media scan for the file so gallery apps list it. Write and
	 * insert errors are only printed.
	 */
	public static void saveImageToGallery(Context context, Bitmap bmp) {
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// The millisecond timestamp gives each saved image its own name.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		context.sendBroadcast(intent);
	}

	/**
	 * Downloads off the main thread; the result path, possibly empty, is posted to mHandle.
	 */
	private void addimg() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = downloadImage(imgpath);
				Log.e("leo", "返回的url:" + pathimg);
				Message msg = Message.obtain();
				msg.obj = path;
				msg.what = WHAT_IAMGE_LOAD_FINISH;
				mHandle.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Returns the saved file's absolute path, or "" when storage is not mounted, the status is not
	 * 200, or any exception occurs.
	 */
	public String downloadImage(String webUrl) {
		String filePath = "";
		boolean mounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!mounted) {
			return "";
		}
		try {
			URL url = new URL(webUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(1000 * 5);
			conn.setRequestMethod("GET");
			Log.e("leo", webUrl + "------->>外面");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.e("leo", webUrl + "------->>里面");
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}
				// The name is the URL's last path segment, so a second image with the same name
				// overwrites the first.
				File picFile = new File(cacheDir, getFileName(webUrl));
				Log.e("leo", picFile.getAbsolutePath() + "File::===>");
				FileOutputStream fos = new FileOutputStream(picFile);
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = in.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				fos.flush();
				filePath = picFile.getAbsolutePath();
				return filePath;
			}
		} catch (Exception ex) {
		}
		return filePath;
	}

	public String getFileName(String pathandname) {
		Log.e("leo", "getfileName:" + pathandname);
		int start = pathandname.lastIndexOf("/");
		return pathandname.substring(start != -1 ? start + 1 : 0);
	}

	/**
	 * Decodes twice: first only the bounds, to choose a sample size, then the pixels at that size.
	 */
	public static Bitmap compressImageFromFile(String srcPath, float width,
			float height) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;

		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = height, ww = width;
		int be = 1;
		// 1200x800 with a 300 bound gives be 4 and a 300x200 result; a square image matches
		// neither branch, so it decodes at full size.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}
}
