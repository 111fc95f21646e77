/*
 * Shows a paged list of member posts with a search box, an image carousel and a popup menu.
 * networking fetches page how of the listing, and networkingss fetches search results for the
 * typed title; both go through launchRequest. updateSuccessjson takes the returned JSON and parses
 * it with Botton1Entity.jxJson into buList and the adapter. The search flag chooses listing or
 * search handling, ss chooses between appending rows and replacing them, and one marks whether the
 * first response has been handled. Pull-down refresh restarts at page 0; pull-up loading fetches
 * the next page while have allows.
 */
package com.examples.contentdisplayframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.HomeActivity;
import com.renlevo.activity.R;
import com.renlevo.activity.WebViewActivity;
import com.dyr.custom.RefreshLayout;
import com.landalix.mytoolkit.AutoViewPager;
import com.landalix.mytoolkit.PictureProcess;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.solratro.PopItem;
import com.solratro.PupAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ContentDisplayFrameActivity extends BaseActivity{
	private ListView listview;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private String userid = null;
	private  String imppath;
	public int number;
//	輪播圖
	private AutoViewPager mAutoViewPager;
//	刷新
	private RefreshLayout swipeLayout;
	
//	下拉列表
	private ListView listView;

//	PopItem
	private PopupWindow popupWindow;
	private List<String> data = new ArrayList<String>();
	private ArrayList<PopItem> list = new ArrayList<PopItem>();
	private PopItem item = null;
	private View view = null;
//	list对象
	public List<Botton1Entity> buList = new ArrayList<Botton1Entity>();
	private com.examples.communityinteraction.DialogUtils dialogUtils;
	private MyCDFBaseAdapter ezAdapter;
	private  EditText etSearch;
	private Button mButton;
	private ImageView ivDeleteText;
	private BaseRequest request;
	private String have;
	private int wight;
	private int hight;
	/**
	 * Zero-based page index sent as how; reset to 0 on refresh and raised by pull-up loading.
	 */
	private int how = 0;
//	判断是己发表还是搜索
	private int search = 0;
	/**
	 * Stays 0 until the first response is handled, so the loading dialog shows and the carousel
	 * starts only once.
	 */
	private int one = 0;
	/**
	 * A search sets this to 1 so the next response replaces the adapter's rows instead of adding
	 * to them; it is reset after use.
	 */
	private int ss = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contentdisplayframe);
		// Read once here, so logging in while this screen is open does not change what it sends.
		userid = ((com.renlevo.activity.MyApplication) getApplicationContext()).getUserid();
		dialogUtils = new com.examples.communityinteraction.DialogUtils(this);
		ezAdapter=new MyCDFBaseAdapter(this);
		swipeLayout=(RefreshLayout) findViewById(R.id.swipes_container);
	    swipeLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, 
			android.R.color.holo_orange_light,android.R.color.holo_red_light);
			
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The spinner stops at once, and a fresh empty adapter then receives page 0 of
				// whichever mode is active.
				swipeLayout.setRefreshing(false);
				ezAdapter=new MyCDFBaseAdapter(ContentDisplayFrameActivity.this);
				listview.setAdapter(ezAdapter);
				how = 0;
				switch (search) {
				case 0:
					networking();
					break;
				case 1:
					networkingss();
					break;
				default:
					break;
				}
			}
		});
		
		swipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// After 1.5 seconds, loads the next page if one remains. With have "3", pages 1
				// and 2 follow page 0; at how 2 the test 3-1>2 fails. Search mode never pages.
				swipeLayout.postDelayed(new Runnable() {
					//设置上拉刷新
					@Override
					public void run() {
						// have is set only after a page with posts came back; until then no page is
						// loaded.
						int haves = have == null ? 0 : Integer.parseInt(have);
						if(haves-1>how){
							how++;
							switch (search) {
							case 1:
								break;
							default:
								search = 0;
								networking();
								break;
							}
						}
						swipeLayout.setLoading(false);
					}
				}, 1500);

			}
		});
		// initList runs before the first request because the response handler uses listview and
		// the adapter that initList sets.
		search = 0;
		initList();
		networking();
		initView();
	}
	
	private void initView() {
//		返回键和弹出菜单
		mImageView = (ImageView) findViewById(R.id.busi_iv_ru);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mImageView2 = (ImageView) findViewById(R.id.busi_iv_fx);
		mImageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int p[] = new int[2];
				mImageView2.getLocationOnScreen(p);
				wight = p[0];
				hight = p[1];
				showWindow();
			}
		});
		
//		搜索框
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		etSearch = (EditText) findViewById(R.id.etSearch);
		mButton = (Button) findViewById(R.id.btnSearch);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!etSearch.getText().toString().equals("")){
					networkingss();
				}
			}
		});
		ivDeleteText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length() == 0){
					ivDeleteText.setVisibility(View.GONE);
				}else{
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});
		
	}
	
	private void networking() {
		// The loading dialog is shown only for the first request; one is raised once a response is
		// handled.
		if(one == 0){
			dialogUtils.getDialog();
		}
//		串值
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		// Logged-out users send no userid parameter.
		if(userid != null){
			BasicNameValuePair nameValuePair2 = new BasicNameValuePair("userid", userid);
			pList.add(nameValuePair2);
		}
		request = new BaseRequest();
		request.setParams(pList);
		// The page index travels in the query string, not in the parameters.
		request.setUrl(CommonConnection.HYHTPATH+"?how="+how);
		launchRequest(request, this);
		
	}
	private void networkingss() {
		// Marks search mode and tells the next response to rebuild the adapter; the search button
		// blocks an empty title before this runs.
		ss = 1;
		search = 1;
		String title = etSearch.getText().toString();
		BasicNameValuePair nameValuePair1 = new BasicNameValuePair("title", title);
//		串值
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(nameValuePair1);
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HYHTSSPATH);
		launchRequest(request, this);
		
	}
	@Override
	public void updateSuccessjson(String taskid, String json) {
		switch (search) {
		case 0:
			// Later pages extend buList, and page 0 replaces it. buList must match the adapter row
			// for row, because clickListener indexes it by position.
			if(how != 0){
				buList.addAll(Botton1Entity.jxJson(json));
			}else{
				buList = Botton1Entity.jxJson(json);
			}
			if(buList.size() != 0){
				// Taken from element 0, which after appending still comes from page 0; every post
				// of a response carries the same value.
				have = buList.get(0).getHave();
			}
			break;
		case 1:
			buList = Botton1Entity.jxJson(json);
			// An empty result drops back to listing mode, so the next refresh reloads the normal
			// list.
			if(buList.size() == 0){
				search = 0; 
			}
			ss = 1;
			break;
		default:
			break;
		}
		// When appending, the JSON is parsed a second time, which also clears and refills
		// Botton1Entity's carousel list. When replacing, the adapter is rebuilt from buList.
		if(ss == 0){
			ezAdapter.addAll(Botton1Entity.jxJson(json));
		}else{
			ss = 0;
			ezAdapter=new MyCDFBaseAdapter(ContentDisplayFrameActivity.this);
			listview.setAdapter(ezAdapter);
			ezAdapter.addAll(buList);
		}
		
		
		ezAdapter.bindUserId(userid);
		listview.setOnItemClickListener(clickListener);
		
		// Only the first response closes the dialog and starts the carousel, which by then holds
		// that response's top-level images.
		if(one == 0){
			one++;
			dialogUtils.closeDialog();
			getAdd();
		}
		ezAdapter.notifyDataSetChanged();
		
	}
	//	輪播圖
	private void getAdd() {
		mAutoViewPager = (AutoViewPager) findViewById(R.id.viewPager);

		
		mAutoViewPager.setVisibility(View.VISIBLE);
		// Reads the static carousel list, which the first response filled even when it held no
		// posts.
		mAutoViewPager.setData(Botton1Entity.getImgs());
		mAutoViewPager.setSwitchTime(3000);
		mAutoViewPager.start();
	}


//	下拉列表
	private void showWindow() {
		view = getLayoutInflater().inflate(R.layout.pup_main, null, false);
		listView = (ListView) view.findViewById(R.id.pup_list);
		PupAdapter adapter = new PupAdapter(getApplicationContext(), this.list);
		listView.setAdapter(adapter);
		// Derives the popup size from the two values getScreenWandH returns, truncating before
		// multiplying: 1080 gives 1080/50 = 21, then 21*15 = 315; 1920 gives 38*30 = 1140.
		double[] wh = PictureProcess.getScreenWandH(this);
		int tp = (int) (wh[0]/50);
		int tplen = (int) (wh[1]/50);
		popupWindow = new PopupWindow(view, tp*15, tplen*30);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(mImageView2, 0, 0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Positions follow the order in which initList added the items: 0 opens the
				// editor, 1 the member's own posts. Both need a login; otherwise a dialog offers
				// to open HomeActivity with choose set to 1.
				switch (pos) {
				case 0:
					if(userid != null){
						Intent intent = new Intent(ContentDisplayFrameActivity.this, ContentEditorActivity.class);
						startActivity(intent);
					}else{
						new AlertDialog.Builder(ContentDisplayFrameActivity.this)
					    .setTitle("提示框")
					    .setMessage("您未登录，是否登录？")
					    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        	Intent intent = new Intent(ContentDisplayFrameActivity.this, HomeActivity.class);
					    		intent.putExtra("choose", "1");
					    		startActivity(intent);
					        }
					    })
					    .setNegativeButton("取消", null)
					    .show();
					}
					
					break;
				case 1:
					if(userid != null){
						Intent intent1 = new Intent(ContentDisplayFrameActivity.this, MyPublishersActivity.class);
						startActivity(intent1);
					}else{
						new AlertDialog.Builder(ContentDisplayFrameActivity.this)
					    .setTitle("提示框")
					    .setMessage("您未登录，是否登录？")
					    .setPositiveButton("确定",new DialogInterface.OnClickListener() {
					        @Override
					        public void onClick(DialogInterface dialog, int which) {
					        	Intent intent = new Intent(ContentDisplayFrameActivity.this, HomeActivity.class);
					    		intent.putExtra("choose", "1");
					    		startActivity(intent);
					        }
					    })
					    .setNegativeButton("取消", null)
					    .show();
					}
					
					break;
				}

				// The popup closes after any item, including when the login prompt is shown.
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
	
			}
		});
	}
	
	
	public void initList() {
		listview = (ListView) findViewById(R.id.busi_lv_data);
		listview.setAdapter(ezAdapter);
//		PopItem 赋值
		item = new PopItem(R.drawable.recommend_add, "添加");
		list.add(item);
		item = new PopItem(R.drawable.recommend_see, "查看");
		list.add(item);
		
		}
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			String path=buList.get(position).getPuid();
			// imppath is null when this post has no QR image.
			imppath = null;
			if(buList.get(position).getQr_img().size()!=0){
				imppath=buList.get(position).getQr_img().get(0);
			}
			// Opens the post's detail page by appending its puid to the detail URL base.
			Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
			intent.putExtra("www", CommonConnection.HYHTXQYPATH+path);
			intent.putExtra("imppath", imppath);
			intent.putExtra("what", "puid");
			intent.putExtra("articleid",buList.get(position).getPuid());
			intent.putExtra("title", "会员互推详情页");
			startActivity(intent);
		}
	};
 
	
}
