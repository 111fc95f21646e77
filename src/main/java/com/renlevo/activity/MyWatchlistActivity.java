/*
 * Shows the user's followed items in one list, either every category together or one chosen
 * category, with pull-to-refresh. The shared field requestMode tells updateSuccessjson how to read
 * each reply: 1 parses the all-categories list, 2 parses per-category counts and opens a popup
 * menu under the category label, and 3 parses one category's list. Tapping the label requests the
 * counts, and picking a popup row sets articleid and requestPath and requests that category.
 * Tapping a list row parses the item url to choose between a payment web page and a plain web
 * page.
 */
package com.renlevo.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.examples.entity.WatchEntity;
import com.examples.entity.WatchTotalEntity;
import com.examples.entity.WatchnumEntity;
import com.landalix.mytoolkit.PictureProcess;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.solratro.PopItem;
import com.solratro.PupAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 我的收藏
 *
 */
public class MyWatchlistActivity extends BaseActivity implements OnRefreshListener {
	private ImageView mImageView;
	private TextView mTextView;
	/**
	 * A row click sets url, title, imppath, wathid and articleids just before one of the
	 * detailsmethods calls reads them.
	 */
	private String userid, url, wathid, title, articleid, section,
			articleids, imppath;
	private String detailPath;
	private DialogUtils dialogUtils;
	private WatchAdapter adapter;
	private ListView listView, listview;
	private List<WatchEntity> wList;
	private WatchnumEntity mWatchnumEntity;
	private BaseRequest request;
	/**
	 * Mode 1 is all categories, 2 is counts for the popup, and 3 is one category. It is set before
	 * each request because replies are dispatched by it, not by task id.
	 */
	private int requestMode; // 控制请求
	private PopupWindow popupWindow;
	/**
	 * Popup rows, rebuilt by initList from the latest counts. Row positions 0 to 4 match the cases
	 * in the popup click handler.
	 */
	private ArrayList<PopItem> list = new ArrayList<PopItem>();
	private PopItem item = null;
	private View view = null;
	private int wight, hight;
	private WatchTotalAdapter toadapter;
	private List<WatchTotalEntity> totalList;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Endpoint used by networking; it changes with the chosen category.
	 */
	private String requestPath;
	private int choose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mywatchlist);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		initView();
		// The screen starts in mode 1, with the all-categories endpoint and the key "all", which
		// is passed to the adapter.
		articleid = "all";
		requestPath = CommonConnection.WDGZPATH;
		requestMode = 1;
		networking();
	}

	private void initView() {
		dialogUtils = new DialogUtils(this);
		mImageView = (ImageView) findViewById(R.id.wat_iv_jt);
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mTextView = (TextView) findViewById(R.id.wat_tv_fl);
		mTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] location = new int[2];
				mTextView.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				wight = x;
				hight = y;
				// Mode 2 makes the counts reply build and open the popup. The count request opens
				// no loading dialog.
				requestMode = 2;
				networkingnum();
			}
		});
	}

	private void showWindow() {
		view = this.getLayoutInflater().inflate(R.layout.pup_main, null, false);
		listView = (ListView) view.findViewById(R.id.pup_list);
		PupAdapter adapter = new PupAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		double[] wh = PictureProcess.getScreenWandH(this);
		// The popup size is a fraction of wh. With wh {1080, 1920}, tp is 21 and tplen is 38 after
		// truncation, giving 483 by 1140 pixels.
		int tp = (int) (wh[0] / 50);
		int tplen = (int) (wh[1] / 50);
		popupWindow = new PopupWindow(view, (tp * 23), (tplen * 30));
		popupWindow.setFocusable(true);
		// 可取消
		popupWindow.setOutsideTouchable(true);
		// Setting a background drawable lets touches outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(mTextView, 0, 0);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set before networking so the reply is parsed as a single-category list with the
				// articleid chosen below.
				requestMode = 3;
				switch (position) {
				case 0:// 活动发布
					mTextView.setText("活动发布");
					articleid = "aid";
					requestPath = CommonConnection.GZHDFBPATH;
					networking();
					break;
				case 1:// 会员互推
					mTextView.setText("会员互推");
					articleid = "puid";
					requestPath = CommonConnection.GZHYHTPATH;
					networking();
					break;
				case 2:// 好项目发布
					articleid = "pid";
					mTextView.setText("好项目发布");
					requestPath = CommonConnection.GZHXMFBPATH;
					networking();
					break;
				case 3:// 我的众筹
					articleid = "cid";
					mTextView.setText("我的众筹");
					requestPath = CommonConnection.WDZCGZDQPATH;
					networking();
					break;
				case 4:// 慈善公益
					articleid = "chid";
					mTextView.setText("慈善公益");
					requestPath = CommonConnection.CSGSGZDQPATH;
					networking();
					break;
				default:
					break;
				}
				// The popup is dismissed whichever row was picked.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public void initList() {
		// Must run only after mWatchnumEntity is parsed. Each label shows its category's count in
		// parentheses, and the order of the rows fixes the positions the popup click handler
		// switches on.
		item = new PopItem(R.drawable.my_collection_activity,
				"活动发布 (" + mWatchnumEntity.getActivity() + ")");
		list.add(item);
		item = new PopItem(R.drawable.my_collection_recommend, "会员互推 ("
				+ mWatchnumEntity.getPush() + ")");
		list.add(item);
		item = new PopItem(R.drawable.my_collection_project,
				"好项目发布 (" + mWatchnumEntity.getProject() + ")");
		list.add(item);
		item = new PopItem(R.drawable.my_collection_crowdfunding,
				"我的众筹 (" + mWatchnumEntity.getCrowdfunding() + ")");
		list.add(item);
		item = new PopItem(R.drawable.my_collection_charitable,
				"慈善公社 (" + mWatchnumEntity.getCharity() + ")");
		list.add(item);
	}

	/**
	 * 网络请求
	 */
	private void networking() {
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (userid == null) {
			// 未登录不发请求，没有回复来关掉加载框
			dialogUtils.closeDialog();
			showToast("您未登录，请登录！");
		} else {
			pList.add(new BasicNameValuePair("userid", userid));
			request = new BaseRequest();
			request.setParams(pList);
			request.setUrl(requestPath);
			launchRequest(request, this);
		}
	}

	/**
	 * 请求关注数量
	 */
	private void networkingnum() {
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (userid == null) {
			showToast("您未登录，请登录！");
		} else {
			pList.add(new BasicNameValuePair("userid", userid));
			request = new BaseRequest();
			request.setParams(pList);
			request.setUrl(CommonConnection.GZSJSLPATH);
			launchRequest(request, this);
		}
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("testjson---->>", json);
		// Replies are read by the current requestMode rather than by taskid, so each request sets
		// the mode before it launches.
		switch (requestMode) {
		case 1:
			totalList = WatchTotalEntity.jxJson(json);
			initoneTotal();
			break;
		case 2:
			mWatchnumEntity = WatchnumEntity.jxJson(json);
			// Clearing first keeps repeated popup opens from stacking duplicate rows.
			list.clear();
			initList();
			showWindow();
			break;
		case 3:
			// The articleid set with the chosen category is passed along to the parser.
			wList = WatchEntity.jxJson(json, articleid);
			initone();
			break;

		default:
			break;
		}
	}

	/** 请求失败（断网、服务器出错）时也关掉加载框 */
	@Override
	public void updateHttpFail(String taskid) {
		dialogUtils.closeDialog();
	}

	private void initoneTotal() {
		toadapter = new WatchTotalAdapter(this);
		// Both list builders pass userid and articleid to their adapter and close the dialog that
		// networking opened.
		toadapter.addAll(totalList, userid, articleid);
		listview = (ListView) findViewById(R.id.wat_lv_jl);
		listview.setAdapter(toadapter);
		listview.setOnItemClickListener(toclickListener);
		dialogUtils.closeDialog();
	}

	private void initone() {
		adapter = new WatchAdapter(this);
		adapter.addAll(wList, userid, articleid);
		listview = (ListView) findViewById(R.id.wat_lv_jl);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(clickListener);
		dialogUtils.closeDialog();
	}

	/**
	 * listView条目点击事件
	 */
	private OnItemClickListener clickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mTextView.getText().toString();
			title = wList.get(position).getTitle();
			url = wList.get(position).getUrl();
			imppath = wList.get(position).getImg();
			// The category and id are parsed from the url's query. For example, "...?aid=12" gives
			// wathid "aid" and articleids "12". A url without '=' gives wathid "" and the whole url
			// as articleids, as WebViewActivity does for such pages.
			articleids = url.substring(url.indexOf("=") + 1, url.length());
			wathid = url.contains("=") ? url.substring(url.indexOf("?") + 1, url.indexOf("=")) : "";
			// The keys cid and chid open the payment web view through detailsmethods. Any other
			// key, including "", goes to detailsmethodss.
			if ("cid".equals(wathid) || "chid".equals(wathid)) {
				detailsmethods();
			} else {
				detailsmethodss();
			}
		}
	};

	/**
	 * listView条目点击事件
	 */
	private OnItemClickListener toclickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Parses the url the same way as clickListener, but reads totalList, which backs the
			// list after a mode 1 reply.
			mTextView.getText().toString();
			title = totalList.get(position).getTitle();
			url = totalList.get(position).getUrl();
			imppath = totalList.get(position).getImg();
			articleids = url.substring(url.indexOf("=") + 1, url.length());
			wathid = url.contains("=") ? url.substring(url.indexOf("?") + 1, url.indexOf("=")) : "";
			if ("cid".equals(wathid) || "chid".equals(wathid)) {
				detailsmethods();
			} else {
				detailsmethodss();
			}
		}
	};

	/**
	 * 详情
	 */
	private void detailsmethodss() {
		if (wathid.equals("aid")) {
			section = "活动发布详情页";
		}
		;
		if (wathid.equals("puid")) {
			section = "会员互推详情页";
		}
		;
		if (wathid.equals("pid")) {
			section = "好项目发布详情页";
		}
		Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
		intent.putExtra("title", section);
		intent.putExtra("articleid", articleids);
		intent.putExtra("imppath", imppath);
		intent.putExtra("what", wathid);
		intent.putExtra("texttitle", title);
		// Only the puid page receives the user id as a separate extra.
		if (wathid.equals("puid")) {
			intent.putExtra("userid", userid);
			
		}
		// The user id is appended to the url only for pid and aid pages, and only when logged in.
		// For example, url "h?pid=3" with userid "7" gives "h?pid=3&userid=7".
		if (userid != null) {
			if (wathid.equals("pid") || wathid.equals("aid")) {
				intent.putExtra("www", url + "&userid=" + userid);
			} else {
				intent.putExtra("www", url);
			}
		} else {
			intent.putExtra("www", url);
		}
		startActivity(intent);
	}

	/**
	 * 详情
	 */
	private void detailsmethods() {
		Intent intent = new Intent(getApplicationContext(), WebViewPayActivity.class);
		if(wathid.equals("cid")){
			// Article 25 under cid gets a fixed detail path without the user id. Every other cid
			// item and every chid item gets the item url plus "&userid=" and the user id.
			if(articleids.equals("25")){
				detailPath = "http://all.portal.example/api/zc/crowdfunding.php?cid=25";
			}else{
				detailPath = url + "&userid=" + userid;
			}
			section = "我的众筹";
		}else{
			detailPath = url + "&userid=" + userid;
			section = "慈善公社";
		}
		
		intent.putExtra("title", section + "详情页");
		intent.putExtra("articleid", articleids);
		intent.putExtra("www", detailPath);
		intent.putExtra("what", wathid);
		intent.putExtra("texttitle", title);
		startActivity(intent);
	}
	//下拉刷新
	@Override
	public void onRefresh() {
		// The pull spinner is stopped at once; the loading dialog from networking shows progress
		// instead.
		swipeLayout.setRefreshing(false);
		switch (requestMode) {
		case 1:
			networking();
			break;
		// When the popup counts were the last request, refresh resets to all categories, restores
		// the label text and requests the full list again.
		case 2:
			articleid = "all";
			mTextView.setText("分类选择");
			requestPath = CommonConnection.WDGZPATH;
			requestMode = 1;
			networking();
			break;
		case 3:
			networking();
			break;

		default:
			break;
		}
	}
}
