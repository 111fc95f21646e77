/*
 * Shows a list of crowdfunding items fetched from server URLs passed in the launching Intent. The
 * user can sort or filter the list through drop-down popups, refresh it by pulling down, open an
 * item's detail page in WebViewPayActivity, or use a menu to add or view their own items. Each
 * request method shows a progress dialog and hands a BaseRequest to launchRequest. The response
 * reaches updateSuccessjson, which parses it into alllist, and initone then rebuilds the list and
 * closes the dialog. Every selection sets classchoose before it calls its request method, because
 * both parsing and refresh read that field afterwards.
 */
package com.dradania;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.DialogUtils;
import com.renlevo.activity.HomeActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.WebViewPayActivity;
import com.dratatec.popupwindowdemo.MyPopupWindow;
import com.dratatec.popupwindowdemo.PopAdapter;
import com.dratatec.popupwindowdemo.PopWindowUtils;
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
 * Crowdfunding list screen. classchoose records which request filled the list (1 = default path, 2
 * to 5 = the filter requests, 6 = the user's own items), so that pull-to-refresh repeats the same
 * request.
 */
public class DradaniaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Kept so the anonymous listeners below can pass the activity as a Context, since inside them
	 * this refers to the listener.
	 */
	private Context context = this;
	private ListView listView;
	private AllmyAdapter adapter;
	/**
	 * paths starts empty and is set only from the menu's second entry, when articleid is "cid" or
	 * "chid"; myNetworking posts to whatever it holds.
	 */
	private String title,articleid,data,userid,wwwid,paths="";
	private TextView tv_title,mTextView,mTextView2,mTextView3;
	/**
	 * path is the default list URL (Intent extra "path"); classchoosepath is the single URL that
	 * all four sort and status requests post to (extra "classchoose").
	 */
	private String path,classchoosepath;
	private List<AllmyEntity> alllist;
	private ImageView mImageView,mImageView2;
	private PopupWindow popupWindow;
	private ListView listView2;
	private int hight;
	private int wight;
	private LinearLayout mLayout,mLayout2,mLayout3;
	/**
	 * Entries for the menu popup, in the order showWindow's switch expects: position 0 adds,
	 * position 1 views the user's own items.
	 */
	private ArrayList<PopItem> list2 = new ArrayList<PopItem>();
	private PopItem item = null;
	private View view = null;
	private DialogUtils dialogUtils;
	private SwipeRefreshLayout swipeLayout;
	private BaseRequest request;
	/**
	 * Passed unchanged to AllmyEntity.jxJson; it starts from the Intent (default 0) and becomes 1
	 * once the user's own items are requested.
	 */
	private int choose=0;
	private int classchoose=1;
	private MyPopupWindow mPopupWindowSecond;
	private MyPopupWindow mPopupWindowFirst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dradania);
		userid = ((MyApplication) getApplicationContext()).getUserid();
		// Fills the menu items once, before any click can open the menu popup.
		initList();
		Intent intent = getIntent();
		path = intent.getStringExtra("path");
		data = intent.getStringExtra("data");
        title = intent.getStringExtra("title");
        articleid = intent.getStringExtra("articleid");
        classchoosepath = intent.getStringExtra("classchoose");
        choose = intent.getIntExtra("choose", 0);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
        initView();
        // Set before the first request so that the response is parsed, and a later refresh is
        // replayed, as the default list.
        classchoose=1;
        // Runs after initView because the request methods use dialogUtils, which initView creates.
        networking();
	}
	private void initView(){
		dialogUtils = new DialogUtils(this);
		tv_title = (TextView) findViewById(R.id.alldi_tv_title);
		tv_title.setText(title);
		mTextView = (TextView) findViewById(R.id.all_tv_one);
		mTextView2 = (TextView) findViewById(R.id.all_tv_two);
		mTextView3 = (TextView) findViewById(R.id.all_tv_three);
		mLayout = (LinearLayout) findViewById(R.id.all_ll_one);
		mLayout2 = (LinearLayout) findViewById(R.id.all_ll_two);
		mLayout3 = (LinearLayout) findViewById(R.id.all_ll_three);
		mImageView = (ImageView) findViewById(R.id.all_iv_ru);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mImageView2 = (ImageView) findViewById(R.id.alldi_iv_fh);
		mImageView2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// getLocationOnScreen fills the array with the icon's x at index 0 and y at index
				// 1.
				int[] location = new int[2];
				mImageView2.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				wight = x;
				hight = y;
				showWindow();
			}
		});
		
		mLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> options = new ArrayList<String>();
				options.add("最多支持");
				options.add("最多关注");

				PopAdapter popAdapter = new PopAdapter(context, options,
						"第一页");
				AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Picking a sort resets the status label to its "all" text, because each
						// request sends a single flag, so a sort and a status filter are never
						// combined.
						if (position == 0) {
							classchoose=2;
							mTextView2.setText("最多支持");
							mTextView3.setText("全部状态");
							networking2();
						}
						if (position == 1) {
							classchoose=3;
							mTextView2.setText("最多关注");
							mTextView3.setText("全部状态");
							networking3();
						}
						// mPopupWindowSecond holds the popup most recently opened by either
						// header, so the dismiss only runs if that popup is still on screen.
						if ((mPopupWindowSecond == null)
								|| (!mPopupWindowSecond.isShowing()))
							return;
						mPopupWindowSecond.dismiss();
					}
				};
				mPopupWindowSecond = (MyPopupWindow) PopWindowUtils
						.showListPopWindow(context,
								R.layout.pop_list_layout, v,
								onItemClickListener, popAdapter, 7, 0);
			}
		});
		mLayout3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<String> options = new ArrayList<String>();
				options.add("正在筹款中");
				options.add("已完成筹款");

				PopAdapter popAdapter = new PopAdapter(context, options,
						"第一页");
				AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The status options mirror the sort options: they set classchoose to 4 or
						// 5 and reset the sort label to its default text.
						if (position == 0) {
							classchoose=4;
							mTextView3.setText("正在筹款中");
							mTextView2.setText("默认排序");
							networking4();
						}
						if (position == 1) {
							classchoose=5;
							mTextView3.setText("已完成筹款");
							mTextView2.setText("默认排序");
							networking5();
						}
						if ((mPopupWindowSecond == null)
								|| (!mPopupWindowSecond.isShowing()))
							return;
						mPopupWindowSecond.dismiss();
					}
				};
				mPopupWindowSecond = (MyPopupWindow) PopWindowUtils
						.showListPopWindow(context,
								R.layout.pop_list_layout, v,
								onItemClickListener, popAdapter, 7, 0);
			}
		});
	}
	@Override
	public void onRefresh() {
		// The swipe spinner stops at once; the request method's progress dialog shows loading
		// instead.
		swipeLayout.setRefreshing(false);
		// Replays the request that last filled the list. For example, after the second status
		// option classchoose is 5, so a pull calls networking5 again.
		switch (classchoose) {
		case 1:
			networking();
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
		case 6:
			myNetworking();
			break;
		default:
			break;
		}
	}
	private void networking(){
		
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// userid is sent only when logged in; ygnumber_id is always sent with an empty value.
		if (this.userid != null) {
			pList.add(new BasicNameValuePair("userid", this.userid));
		}
		pList.add(new BasicNameValuePair("ygnumber_id", ""));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(path);
		launchRequest(request, this);
	}
	private void myNetworking(){
		
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		if (this.userid != null) {
			// Sends the id under the key "userids"; with no login the request carries no
			// parameters at all.
			pList.add(new BasicNameValuePair("userids", this.userid));
		}
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(paths);
		launchRequest(request, this);
	}
	private void networking2(){
		
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Each filter request sends one flag with value "1" and no userid.
		pList.add(new BasicNameValuePair("support", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(classchoosepath);
		launchRequest(request, this);
	}
	private void networking3(){
		
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("attention", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(classchoosepath);
		launchRequest(request, this);
	}
	private void networking4(){
		
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("status_s", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(classchoosepath);
		launchRequest(request, this);
	}
	private void networking5(){
		
		dialogUtils.getDialog();
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("status_e", "1"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(classchoosepath);
		launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("alljson---->>", json);
		// Every known mode parses the same way. For a value outside 1 to 6, alllist keeps the
		// previous response's data.
		switch (classchoose) {
		case 1:
			// All modes parse with the same extras from the launching Intent, so only the URL and
			// parameters of the request differ between modes.
			alllist = AllmyEntity.jxJson(json, data, articleid,userid,choose);
			break;
		case 2:
			alllist = AllmyEntity.jxJson(json, data, articleid,userid,choose);
			break;
		case 3:
			alllist = AllmyEntity.jxJson(json, data, articleid,userid,choose);
			break;
		case 4:
			alllist = AllmyEntity.jxJson(json, data, articleid,userid,choose);
			break;
		case 5:
		case 6:
			alllist = AllmyEntity.jxJson(json, data, articleid,userid,choose);
			break;
		default:
			break;
		}
		// initone runs even when no case matched, and then rebuilds the list from the earlier
		// alllist.
		initone();
	}
	private void initone(){
		// A new adapter is built for every response, so the list shows only the latest result
		// instead of appending to the previous one.
		adapter = new AllmyAdapter(this);
		adapter.addAll(alllist,userid,articleid);
		listView = (ListView) findViewById(R.id.all_lv_data);
		listView.setAdapter(adapter);
		// clickListener indexes alllist by the clicked position, which works because this adapter
		// was filled from that same list.
		listView.setOnItemClickListener(clickListener);
		// Closes the dialog that the request method opened.
		dialogUtils.closeDialog();
	}
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			Intent intent = new Intent(
					getApplicationContext(),
					WebViewPayActivity.class);
			// arg2 is the clicked row, used directly as an index into alllist.
			String articleids = alllist.get(arg2).getArticleid();
			String texttitle = alllist.get(arg2).getTitle();
			String timeid = alllist.get(arg2).getTimeid();
			// The detail URL is a base path followed by the item id and a userid query parameter,
			// with "0" when not logged in. For example, id "12" and userid "7" give CSGSXQPATH +
			// "12&userid=7".
			if (title!=null) {
				if (title.equals("我的众筹")) {
					if (articleids.equals("25")) {
						wwwid = "http://crowd.example/api/zc/crowdfunding.php?cid=25";
					} else {
						if (userid != null) {
							wwwid = CommonConnection.WDZCXQPATH + articleids
									+ "&userid="
									+ userid;
						} else {
							wwwid = CommonConnection.WDZCXQPATH + articleids
									+ "&userid="
									+ "0";
						}
					}

				} else {
					if (userid != null) {
						wwwid = CommonConnection.CSGSXQPATH
								+ articleids + "&userid="
								+ userid;
					} else {
						wwwid = CommonConnection.CSGSXQPATH
								+ articleids + "&userid="
								+ "0";
					}
				}
				
			}
			
							// "articleid" carries the clicked item's id, while "what" carries this
							// screen's own articleid from the launching Intent.
							intent.putExtra("title", title+"详情页");
							intent.putExtra("articleid", articleids);
							intent.putExtra("www", wwwid);
							intent.putExtra("what",articleid);
							intent.putExtra("timeid", timeid);
							intent.putExtra("texttitle", texttitle);
							startActivity(intent);
						
		}
		
	};
	@SuppressWarnings("deprecation")
	private void showWindow() {
		view = getLayoutInflater().inflate(R.layout.pup_main, null, false);
		listView2 = (ListView) view.findViewById(R.id.pup_list);
		PupAdapter adapter = new PupAdapter(getApplicationContext(), list2);
		listView2.setAdapter(adapter);
        // The popup size is taken in fiftieths of the two screen dimensions, truncated. For
        // example, wh[0] = 1080 gives tp = 21 and a width of 315, and wh[1] = 1920 gives tplen =
        // 38 and a height of 1140.
        double[] wh=PictureProcess.getScreenWandH(this);
        int tp= (int) (wh[0]/50);
        int tplen= (int) (wh[1]/50);
        popupWindow = new PopupWindow( view, tp*15, tplen*30);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		//点击popupwindow外部消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		//popupwindow的背景图片
		popupWindow.showAsDropDown(mImageView2, 0, 0);
		//设置popupwindow在哪显示，设置x坐标，和y坐标和图标原点对齐
		listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 matches the order of list2 from initList: 0 is the add entry, 1 is the view
				// entry.
				switch (arg2) {
				case 0:
					// Adding needs a login. The editor URL is chosen by this screen's title, and
					// nothing opens when the title is null.
					if (userid != null) {
						if (title!=null) {
							if (title.equals("我的众筹")) {
								Intent intent1 = new Intent(DradaniaActivity.this, AllmyEditorActivity.class);
								intent1.putExtra("titles", "我的众筹编辑页");
								intent1.putExtra("path", CommonConnection.WDZCBJPATH);
								startActivity(intent1);
							} else {
								Intent intent1 = new Intent(DradaniaActivity.this, AllmyEditorActivity.class);
								intent1.putExtra("titles", "慈善公社编辑页");
								intent1.putExtra("path", CommonConnection.CSGSBJPATH);
								startActivity(intent1);
							}
						}
						
					} else {
						new AlertDialog.Builder(DradaniaActivity.this)
						.setTitle("提示框")
						.setMessage("您未登录，是否登录？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												DradaniaActivity.this,
												HomeActivity.class);
										// Passes "1" as a String extra to HomeActivity when the
										// user agrees to log in.
										intent.putExtra("choose", "1");
										startActivity(intent);
									}
								}).setNegativeButton("取消", null)
						.show();
					}
					break;
				case 1:
					// choose and classchoose change even if articleid is neither "cid" nor "chid".
					// In that case no request is sent, and a later refresh posts to whatever paths
					// already holds.
					choose=1;
					classchoose=6;
					if ("cid".equals(articleid)) {
						paths = CommonConnection.MYZCPATH;
						myNetworking();
					}
					if ("chid".equals(articleid)) {
						paths = CommonConnection.MYCSPATH;
						myNetworking();
					}
					break;
				default:
					break;
				}
				// Both entries, and any other position, dismiss the menu after they run.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	/**
	 * Called from onCreate; each call appends both entries again, so a second call would duplicate
	 * them in the menu.
	 */
	public void initList() {
		item = new PopItem(R.drawable.recommend_add, "添加");
		list2.add(item);
		item = new PopItem(R.drawable.recommend_see, "查看");
		list2.add(item);
	}
}
