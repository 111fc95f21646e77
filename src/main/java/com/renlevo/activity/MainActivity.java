/*
 * Drives the app's home screen. It wires the slide-out menu and the home tiles to one click
 * handler, then fires several server requests and fills the page as each answer comes back. Each
 * launchRequest call returns a task id that is kept in a field, and updateSuccessjson routes every
 * response by comparing its id with those fields. A response whose id matches none of them falls
 * into a chain steered by choose: banner lists, then the latest-news ticker, then a grade request.
 * Many menu actions check userid, which is null for a logged-out user.
 */
package com.renlevo.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradania.DradaniaActivity;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.cdobusinessschool.CEOBusinessSchoolActivity;
import com.dyr.custom.MyGridView;
import com.examples.communityinteraction.DoingActivity;
import com.examples.contentdisplayframe.ContentDisplayFrameActivity;
import com.examples.entity.HomeEntity;
import com.examples.entity.HomeRemindEntity;
import com.examples.entity.HongImgEntity;
import com.examples.entity.LatestNewsEntity;
import com.examples.mapdemo.MapActivity;
import com.mivalix.InvestmentMissionAcivity;
import com.dratatec.popupwindowdemo.YearOffActivity;
import com.landalix.mytoolkit.AutoViewPager;
import com.landalix.mytoolkit.BannerView;
import com.landalix.mytoolkit.BitmapCache;
import com.landalix.mytoolkit.DataCleanManager;
import com.melsarix.common.util.SystemUtil;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.brivotra.GreatcoffeeAllianceAcivity;
import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, so every view registered in initView is handled by id in
 * onClick.
 */
public class MainActivity extends BaseActivity implements OnClickListener{

	private SlideMenu slideMenu;
	private ImageView aImageView,bImageView,cImageView,dImageView,aaImageView,bbImageView,ccImageView,ddImageView,
	aaaImageView,bbbImageView,cccImageView,dddImageView,mImageView ,mImageView2,mImageView3,mImageView4;
	private RequestQueue queue;
	private WebView mWebView;
	private TextView mTextView,mTextView2 ,mTextView3,mTextView4,mTextView5 ,mTextView6 ,mTextView7 ,mTextView8 ,mTextView9 ,mTextView10 ,mTextView11 ;
	private TextView mTextViewname;
	private TextView textView;
	private RelativeLayout mLayout1,mLayout2,mLayout3,mLayout4,mLayout5,mLayout6;
	private LinearLayout mLayout;
	/**
	 * Badge texts from the remind response; thelatestnotice reads indexes 0 to 6, so it needs at
	 * least seven entries.
	 */
	private  List<String> list2;
	private ScrollView scrollView;
	private BannerView mBannerView;
	private CircleImage mCircleImage;
	private MyGridView gridView;
	/**
	 * Grid items from the task12 response; the grid click handler indexes this list by position,
	 * so it must match what the adapter shows.
	 */
	private List<HongImgEntity> list12;
	private HomeImgAdapter homeImgAdapter;
	private NetworkImageView aNetworkImageView,bNetworkImageView,cNetworkImageView,aNetworkImageViewtx;
	private ImageLoader imageLoader;
	/**
	 * Task id of the grade request, empty until networkingGrade runs; the other task id fields
	 * also start empty.
	 */
	private String grade="";
	private String userid,gid;
	private String remind = "";
	private String number;
	private String pwd;
	private TextView  mtitle1,mtitle2,mtitle3;
	private TextView mTextViewmenu;
	private Animation layoutAnimation;
	private String title="";
	/**
	 * Text after the first '=' in dtUrl, filled by the ticker click.
	 */
	private String articleids="";
	/**
	 * Text between the first '?' and the first '=' in dtUrl; it picks the detail page and the
	 * title.
	 */
	private String wathid="";
	private AutoViewPager mAutoViewPager;
	/**
	 * Detail page title; detailsmethodss leaves the previous value when wathid is not one it
	 * knows.
	 */
	private String section="",wwwid;
	/**
	 * Lists parsed from the banner response: index 1 feeds the banner, 2 the ad images, 3 their
	 * links and 4 their captions.
	 */
	private List<List<String>> list;
	/**
	 * Installed version name, compared by string with the server's version.
	 */
	private String bbnum ="";
	/**
	 * Task id of the version check, matched first in updateSuccessjson.
	 */
	private String checkversion = "";
	/**
	 * Task id of the grid-image request.
	 */
	private String task12 = "";
	/**
	 * Ticker position shared across runnable runs; it wraps to 0 at the end of the list.
	 */
	private  int i=0;
	/**
	 * Link of the ticker item now shown; the ticker click parses it.
	 */
	private String dtUrl;
	/**
	 * Which response the untracked-id branch expects: 1 for banner lists, 2 for latest news.
	 */
	private int choose = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		// User fields are read before initView, because initView chooses the menu text and the
		// avatars from userid.
		userid = ((MyApplication)getApplicationContext()).getUserid();
		gid=((MyApplication)getApplicationContext()).getGid();
		Intent intent=getIntent();
		number=((MyApplication)getApplicationContext()).getNumber();
		pwd=((MyApplication)getApplicationContext()).getPwd();
		initView();
		// bbnum is set before the version check starts, so it is ready when that response is
		// compared.
		bbnum = SystemUtil.getVersionName(this);
		initwidget();
		// The version, banner and grid requests run for everyone; the remind request needs a user
		// id.
		networkingCheckVersion();
		networking();
		networking12();
		if (userid != null)
			networkingRemind();
	}

	private void initView(){
		homeImgAdapter = new HomeImgAdapter(this);
		mTextViewmenu = (TextView) findViewById(R.id.menu_tv_nowlog);
		scrollView = (ScrollView) findViewById(R.id.main_sv_data);
		mTextViewmenu.setOnClickListener(this);
		// A logged-out user sees a login prompt and a logged-in user sees the member level from
		// gid.
		if (userid == null){
			mTextViewmenu.setText("马上登录！");
		}else {
			mTextViewmenu.setText("当前会员等级："+gid);
		}
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		gridView = (MyGridView) findViewById(R.id.main_gv_data);
		mCircleImage =(CircleImage) findViewById(R.id.main_iv_bobo);
		// The queue and image loader must exist before the avatar URLs are set further down in
		// this method.
		queue = Volley.newRequestQueue(this);
		imageLoader = new ImageLoader(queue, new BitmapCache());
		mAutoViewPager = (AutoViewPager) findViewById(R.id.main_viewPager);
		mTextView = (TextView) findViewById(R.id.bar_tv_activitytitle);
		mTextView2 = (TextView) findViewById(R.id.menu_tv_tc);
		mTextView3 = (TextView) findViewById(R.id.main_tv_gywm);
		mTextView4=(TextView) findViewById(R.id.main_tv_lxwm);
		mWebView = (WebView) findViewById(R.id.bar_wv_sp);
		mImageView =(ImageView) findViewById(R.id.bar_iv_ljgd);
		mImageView2 = (ImageView) findViewById(R.id.per_tv_fx);
		aImageView =(ImageView) findViewById(R.id.main_iv_a);
		bImageView=(ImageView) findViewById(R.id.main_iv_b);
		cImageView=(ImageView) findViewById(R.id.main_iv_c);
		dImageView=(ImageView) findViewById(R.id.main_iv_d);
		aaImageView=(ImageView) findViewById(R.id.main_iv_aa);
		bbImageView=(ImageView) findViewById(R.id.main_iv_bb);
		ccImageView=(ImageView) findViewById(R.id.main_iv_cc);
		ddImageView=(ImageView) findViewById(R.id.main_iv_dd);
		aaaImageView=(ImageView) findViewById(R.id.main_iv_aaa);
		bbbImageView=(ImageView) findViewById(R.id.main_iv_bbb);
		cccImageView=(ImageView) findViewById(R.id.main_iv_ccc);
		dddImageView=(ImageView) findViewById(R.id.main_iv_ddd);
		mLayout=(LinearLayout) findViewById(R.id.main_ll_gywm);
		aNetworkImageView=(NetworkImageView) findViewById(R.id.main_niv_one);
		bNetworkImageView=(NetworkImageView) findViewById(R.id.main_niv_two);
		cNetworkImageView=(NetworkImageView) findViewById(R.id.main_niv_three);
		mtitle1=(TextView) findViewById(R.id.main_tv_title1);
		mtitle2=(TextView) findViewById(R.id.main_tv_title2);
		mtitle3=(TextView) findViewById(R.id.main_tv_title3);
		mTextView5 = (TextView)findViewById(R.id.main_tv_tx_d);
		mTextView6 = (TextView)findViewById(R.id.main_tv_tx_bb);
		mTextView7 = (TextView)findViewById(R.id.main_tv_tx_cc);
		mTextView8 = (TextView)findViewById(R.id.main_tv_tx_dd);
		mTextView9 = (TextView)findViewById(R.id.main_tv_tx_aaa);
		mTextView10 = (TextView)findViewById(R.id.main_tv_tx_bbb);
		mTextView11 = (TextView)findViewById(R.id.main_tv_tx_ccc);
		mTextView.setOnClickListener(this);
		mTextView3.setOnClickListener(this);
		mTextView4.setOnClickListener(this);
		mImageView2.setOnClickListener(this);
		mCircleImage.setOnClickListener(this);
		aImageView.setOnClickListener(this);
		bImageView.setOnClickListener(this);
		cImageView.setOnClickListener(this);
		dImageView.setOnClickListener(this);
		aaImageView.setOnClickListener(this);
		bbImageView.setOnClickListener(this);
		ccImageView.setOnClickListener(this);
		ddImageView.setOnClickListener(this);
		aaaImageView.setOnClickListener(this);
		bbbImageView.setOnClickListener(this);
		cccImageView.setOnClickListener(this);
		dddImageView.setOnClickListener(this);
		mImageView.setOnClickListener(this);
		mLayout.setOnClickListener(this);
		aNetworkImageViewtx=(NetworkImageView) findViewById(R.id.menu_iv_head);
		mTextViewname=(TextView)findViewById(R.id.menu_tv_qing);
		mImageView3=(ImageView)findViewById(R.id.menu_iv_sz);
		mImageView4=(ImageView)findViewById(R.id.menu_iv_bz);
		mLayout1=(RelativeLayout)findViewById(R.id.menu_rl_one);
		mLayout2=(RelativeLayout)findViewById(R.id.menu_rl_two);
		mLayout3=(RelativeLayout)findViewById(R.id.menu_rl_three);
		mLayout4=(RelativeLayout)findViewById(R.id.menu_rl_four);
		mLayout5=(RelativeLayout)findViewById(R.id.menu_rl_fives);
		mLayout6=(RelativeLayout)findViewById(R.id.menu_rl_six);
		aNetworkImageViewtx.setOnClickListener(this);
		mLayout1.setOnClickListener(this);
		mLayout2.setOnClickListener(this);
		mLayout3.setOnClickListener(this);
		mLayout4.setOnClickListener(this);
		mLayout5.setOnClickListener(this);
		mLayout6.setOnClickListener(this);
		mImageView3.setOnClickListener(this);
		mImageView4.setOnClickListener(this);
		mTextView2.setOnClickListener(this);
		//-------------------------------
		aNetworkImageViewtx.setDefaultImageResId(R.drawable.head);
		mCircleImage.setDefaultImageResId(R.drawable.head);
		//-------------------------------
		if(userid!=null){
			// Avatars load only for a logged-in user; otherwise the default head image set above
			// stays.
			mCircleImage.setImageUrl(((MyApplication)getApplicationContext()).getHeadimg(), imageLoader);
			add();
		}

	}
	@Override
	public void onClick(View v) {
		// Login-gated entries show a toast and open nothing when userid is null.
		switch (v.getId()) {
		// Opens the login screen with choose "1", and only when logged out; when logged in the tap
		// does nothing.
		case R.id.menu_tv_nowlog :
			if (userid == null){
				Intent intent= new Intent(this, HomeActivity.class);
				intent.putExtra("choose", "1");
				startActivity(intent);
			}
			break;
		case R.id.menu_iv_head:
			if(userid==null){
				showToast("您未登录，请登录！");
			}else{
				///跳转会员资料
				Intent intent=new Intent(this,PersonaInformationActivity.class);
				startActivity(intent);
			}
			break;
		///-----------------我的关注------------
		case R.id.menu_rl_one:
			if(userid==null){
				showToast("您未登录，请登录！");
			}else{
				Intent intentg=new Intent(this,MyWatchlistActivity.class);
				startActivity(intentg);
			}
			break;
		case R.id.menu_rl_two:
			if(userid==null){
				showToast("您未登录，请登录！");
			}else{
				Intent intentgs=new Intent(this,MyContributionsActivity.class);
				startActivity(intentgs);
			}
			break;
		case R.id.menu_rl_three:
			Intent intent42=new Intent(this,IlaunchedActivity.class);
			startActivity(intent42);
			break;
			///--------------我的众筹---------------
		case R.id.menu_rl_four:
			if(userid==null){
				showToast("您未登录，请登录！");
			}else{
				Intent intent11=new Intent(this,DradaniaActivity.class);
				// Same extras as the home tile main_iv_aaa, plus an int "choose" of 1 and a login
				// check.
				intent11.putExtra("path", CommonConnection.WDZCLBPATH);
				intent11.putExtra("data", "crowdfunding");
				intent11.putExtra("title", "我的众筹");
				intent11.putExtra("articleid", "cid");
				intent11.putExtra("choose", 1);
				intent11.putExtra("classchoose", CommonConnection.WDZCCLASSPATH);
				startActivity(intent11);
			}
			break;
		case R.id.menu_rl_fives:
			if(userid==null){
				showToast("您未登录，请登录！");
			}else{
				Intent intent2131=new Intent(this,MyWalletActivity.class);
				startActivity(intent2131);
			}
			break;
		case R.id.menu_rl_six:
			if(userid==null){
				showToast("您未登录，请登录！");
			}else{
				Intent intent1624=new Intent(this,WebViewActivity.class);
				intent1624.putExtra("title", "我的购物车");
				// The shopping-cart page address is built from the stored number and pwd as path
				// segments.
				intent1624.putExtra("www", CommonConnection.WDGWCPATH+"username/"+number+"/password/"+pwd);
				startActivity(intent1624);
			}
			break;
		case R.id.menu_tv_tc:
			showTips();
			break;
		///--------------设置-------------------
		case R.id.menu_iv_sz:
			Intent intent2131=new Intent(this,SetupActivity.class);
			startActivity(intent2131);
			break;
		///--------------使用帮助-------------------
		case R.id.menu_iv_bz:
			Intent intent2121=new Intent(this,UsinghelpActivity.class);
			startActivity(intent2121);
			break;
		// Toggles the slide menu: it opens when the main screen is showing and closes otherwise.
		case R.id.main_iv_bobo:
			if(slideMenu.isMainScreenShowing()){
				slideMenu.openMenu();
			}else{
				slideMenu.closeMenu();
			}
			break;
		case R.id.per_tv_fx:
			Intent intent16=new Intent(this,WebViewActivity.class);
			intent16.putExtra("title", "百商生意圈推广页");
			intent16.putExtra("www", CommonConnection.SXFXPATH);
			startActivity(intent16);
			break;
		// Logged out: toast and login screen; logged in: toggles the slide menu.
		case R.id.main_iv_a:
			if(userid==null){
				showToast("您未登录，请登录！");
				Intent intent= new Intent(this, HomeActivity.class);
				intent.putExtra("choose", "1");
				startActivity(intent);
			}else{
				if(slideMenu.isMainScreenShowing()){
					slideMenu.openMenu();
				}else{
					slideMenu.closeMenu();
				}
			}
			break;
		// Logged in opens the scanner; logged out shows a toast and toggles the menu instead.
		case R.id.main_iv_b:
			if (userid != null) {
				Intent intent1 = new Intent(this,CaptureActivity.class);
				startActivity(intent1);
			}else{
				showToast("您未登录，请登录！");
				if(slideMenu.isMainScreenShowing()){
					slideMenu.openMenu();
				}else{
					slideMenu.closeMenu();
				}
			}
			break;
		case R.id.main_iv_c:
			Intent intent14=new Intent(this,MapActivity.class);
			startActivity(intent14);
			break;
		case R.id.main_iv_d:
			Intent intent5 = new Intent(this,ContentDisplayFrameActivity.class);
			startActivity(intent5);
			break;
		case R.id.main_iv_aa:	
			Intent intent41=new Intent(this,CEOBusinessSchoolActivity.class);
			startActivity(intent41);
			break;
		case R.id.main_iv_bb:
			Intent intent4=new Intent(this,DoingActivity.class);
			startActivity(intent4);
			break;
		case R.id.main_iv_cc:
			Intent intent2=new Intent(this,YearOffActivity.class);
			startActivity(intent2);
			break;
		case R.id.main_iv_dd:
			Intent intent1211=new Intent(this,InvestmentMissionAcivity.class);
			startActivity(intent1211);
			break;
		case R.id.main_iv_aaa:
			Intent intent11=new Intent(this,DradaniaActivity.class);
			intent11.putExtra("path", CommonConnection.WDZCLBPATH);
			intent11.putExtra("data", "crowdfunding");
			intent11.putExtra("title", "我的众筹");
			intent11.putExtra("articleid", "cid");
			intent11.putExtra("classchoose", CommonConnection.WDZCCLASSPATH);
			startActivity(intent11);
			break;
		case R.id.main_iv_bbb:
			Intent intent111=new Intent(this,GreatcoffeeAllianceAcivity.class);
			startActivity(intent111);
			break;
		case R.id.main_iv_ccc:
			Intent intent12=new Intent(this,DradaniaActivity.class);
			intent12.putExtra("path", CommonConnection.CSGSLBPATH);
			intent12.putExtra("data", "charity");
			intent12.putExtra("title", "慈善公社");
			intent12.putExtra("classchoose", CommonConnection.CSGSCLASSPATH);
			intent12.putExtra("articleid", "chid");
			startActivity(intent12);
			break;
		case R.id.main_iv_ddd:
			if(userid==null){
				showToast("您未登录，请登录！");
			}else{
				Intent intent162=new Intent(this,WebViewMallActivity.class);
				intent162.putExtra("title", "联盟商城");
				intent162.putExtra("www", CommonConnection.MALLPATH+"username/"+number+"/password/"+pwd);
				startActivity(intent162);
			}
			break;
		case R.id.bar_tv_activitytitle:
			// Splits the ticker link, e.g. "page?aid=7" gives wathid "aid" and articleids "7"; the
			// link is expected to hold a '?' before its first '='.
			wathid=dtUrl.substring(dtUrl.indexOf("?")+1, dtUrl.indexOf("="));
			articleids=dtUrl.substring(dtUrl.indexOf("=")+1, dtUrl.length());
			// Crowdfunding and charity items open the payment web view; every other kind opens the
			// plain web view.
			if ("cid".equals(wathid) || "chid".equals(wathid)) {
				detailsmethods();
			}else{
				detailsmethodss();
			}
			break;
		case R.id.bar_iv_ljgd:
			Intent intent6 = new Intent(this,WebViewActivity.class);
			intent6.putExtra("www", CommonConnection.SPLBPATH);
			intent6.putExtra("title", "视频首页");
			startActivity(intent6);
			break;
		case R.id.main_tv_gywm:
			Intent intent22 = new Intent(this,AboutusActivity.class);
			startActivity(intent22);
			break;
		case R.id.main_tv_lxwm:
			Intent intent221 = new Intent(this,ContactusActivity.class);
			startActivity(intent221);
			break;

		default:
			break;


		}
	}
	///-------------接口----------------------
	private void networking(){
		// The task id is not stored, so this response reaches the untracked-id branch with choose
		// at 1 and is parsed as banner lists.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("city", "140000"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HOMELBTPATH);
		launchRequest(request, this);

	}
	/**
	 * One request object shared by every networking method; each call replaces it before
	 * launching.
	 */
	private BaseRequest request;
	private void networking12(){
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("city", "140000"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HOMESEPATH);
		// Its id routes the response to the grid fill in initone.
		task12 = launchRequest(request, this);
	}
	///-------------检测更新----------------------
	private void networkingCheckVersion(){
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("city", "140000"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.JCGXPATH);
		// Its id makes the response go to the update prompt.
		checkversion = launchRequest(request, this);
	}
	///-------------通知----------------------
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String name=intent.getExtras().getString("extras");
			String name1=intent.getExtras().getString("message");
			mTextViewmenu.setText(name+"--"+name1);
		}
	};
	/**
	 * Runs from onCreate and again from onRestart, so the badges refresh each time the screen
	 * comes back.
	 */
	private void networkingRemind(){
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.TONGZHIPATH);
		remind = launchRequest(request, this);
	}
	private void networkingtwo(){
		// choose is set before launching, so the untracked-id branch parses this response as
		// latest news.
		choose = 2;
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("city", "140000"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.ZXDTTPATH);
		launchRequest(request, this);
	}
	/**
	 * Routes a response by its task id in the order version check, remind, grid, grade, then the
	 * choose chain; one id matches at most one branch.
	 */
	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("testjson---->>", json);
		if (checkversion.equals(taskid)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				final String bbnums = jsonObject.getString("android");
				final String wwwurl = jsonObject.getString("url");
				// Any difference in the version string prompts, not just a newer one; a JSON error
				// only logs and shows no dialog.
				if(!bbnum.equals(bbnums)){
					new AlertDialog.Builder(this)
					.setTitle("提示框")
					.setMessage("发现新版本，是否更新？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(wwwurl)));
						}
					}).setNegativeButton("取消", null).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(remind.equals(taskid)){
			HomeRemindEntity homeRemindEntity = new HomeRemindEntity();
			list2 = homeRemindEntity.jxJson(json);
			thelatestnotice();
		}else if (task12.equals(taskid)) {
			HongImgEntity imgEntity = new HongImgEntity();
			list12 = imgEntity.jxJson(json);
			initone();
		}else if(grade.equals(taskid)){

		}else{
			// Reached for ids not stored above. The grade request uses the same path as the banner
			// request, so its id is caught by the empty grade branch first and does not restart
			// this chain.
			if (choose == 1) {
				list = new ArrayList<List<String>>();
				HomeEntity homeEntity = new HomeEntity();
				list=homeEntity.jxJson(json);
				// The banner and ads need indexes 1 to 4, so they are skipped unless there are at
				// least five lists; the news request still follows either way.
				if(list!=null&&list.size()>4){
					getAddCF();
					getAddAdvertising(list);
				}
				networkingtwo();
			}else if (choose == 2) {
				List<LatestNewsEntity> lnlist = new ArrayList<LatestNewsEntity>();
				lnlist = LatestNewsEntity.jxJson(json);
				AddTextview(lnlist);
				// choose goes back to 1 before the grade request, which ends the chain through the
				// grade branch.
				choose = 1;
				networkingGrade();
			}


		}
	}
	/**
	 * Fills the grid adapter with list12, attaches the click handler, then scrolls to the top so a
	 * growing grid does not leave the page scrolled down.
	 */
	private void initone() {
		homeImgAdapter.addAll(list12);
		gridView.setAdapter(homeImgAdapter);
		gridView.setOnItemClickListener(clickListener);
		homeImgAdapter.notifyDataSetChanged(); 
		scrollView.smoothScrollTo(0, 0);
	}
	///-----------众筹图文分隔--using---------------
	private void getAddCF(){
		// Feeds the second parsed list to the banner and starts it.
		mBannerView = (BannerView) findViewById(R.id.main_viewPagerb);
		mBannerView.setData(list.get(1));
		mBannerView.start();
	}
	///-----------社区、慈善、买点广告--using---------
	private void getAddAdvertising(final List<List<String>> hlist){
		// Index 2 supplies the three ad image URLs, read as positions 0 to 2.
		if(hlist.get(2)!=null){
			aNetworkImageView.setImageUrl(hlist.get(2).get(0),imageLoader);
			bNetworkImageView.setImageUrl(hlist.get(2).get(1),imageLoader);
			cNetworkImageView.setImageUrl(hlist.get(2).get(2),imageLoader);
			// Each click reads its link from index 3 when tapped, using the list captured here.
			aNetworkImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent8 = new Intent(MainActivity.this, WebViewActivity.class);
					intent8.putExtra("www", hlist.get(3).get(0));
					intent8.putExtra("title", "详情页");
					startActivity(intent8);
				}
			});
			bNetworkImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					String d=hlist.get(3).get(1);
					Log.i("------->>d", d);
					Intent intent8 = new Intent(MainActivity.this, WebViewActivity.class);
					intent8.putExtra("www", hlist.get(3).get(1));
					intent8.putExtra("title", "详情页");
					startActivity(intent8);
				}
			});
			cNetworkImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent8 = new Intent(MainActivity.this, WebViewActivity.class);
					intent8.putExtra("www", hlist.get(3).get(2));
					intent8.putExtra("title", "详情页");
					startActivity(intent8);
				}
			});
			// Captions come from index 4, three entries.
			if(hlist.get(4)!=null){
				mtitle1.setText(hlist.get(4).get(0));
				mtitle2.setText(hlist.get(4).get(1));
				mtitle3.setText(hlist.get(4).get(2));
			}
		}
	}
	///-----------最新----
	private void AddTextview(final List<LatestNewsEntity> lnlist){
		// Starts a ticker on the main thread that shows the next news title every 5 seconds, the
		// first after 1 second.
		final Handler handler = new Handler();
		Runnable runnable=new Runnable() {
			@Override
			public void run() {
				// The runnable reschedules itself before doing its work, so it keeps running even
				// when the list is empty.
				handler.postDelayed(this, 5000);
				if(lnlist.size()!=0){
					title=lnlist.get(i).getTitle().toString();
					mTextView.setText(lnlist.get(i).getTitle().toString());
					dtUrl=lnlist.get(i).getUrl();
					layoutAnimation = AnimationUtils.loadAnimation(MainActivity.this,R.anim.translate_right_left_);
					layoutAnimation.setFillAfter(true);
					mTextView.startAnimation(layoutAnimation);
					mTextView.setVisibility(View.VISIBLE);
					// With 3 items, i goes 0, 1, 2 and then back to 0.
					i++;
					if(i==lnlist.size()){
						i=0;
					}	
				}
			}
		};
		handler.postDelayed(runnable, 1000);
	}
	///-----------gridview的点击事件------++----------
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		// The position indexes list12 directly; the "img12" extra is passed to the web view with
		// the link.
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			Intent intent12=new Intent(MainActivity.this,WebViewActivity.class);
			intent12.putExtra("www", list12.get(position).getUrl());
			intent12.putExtra("title", list12.get(position).getTitle()+"详情页");
			intent12.putExtra("img12", "12");
			startActivity(intent12);
		}
	};
	/**
	 * Fills the menu avatar and name from the application object; called only when logged in.
	 */
	private void add() {
		aNetworkImageViewtx.setImageUrl(((MyApplication)getApplicationContext()).getHeadimg(), imageLoader);
		mTextViewname.setText(((MyApplication)getApplicationContext()).getName());
	}
	/**
	 * Confirming clears the app's data, sends the user to the home screen and kills this process;
	 * cancelling does nothing.
	 */
	private void showTips() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提醒")
				.setMessage("是否退出百商生意圈")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DataCleanManager.cleanApplicationData(MainActivity.this);
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();

		alertDialog.show();
	}
	/**
	 * Sets up the web view to fit its page to the view width with JavaScript on, then loads it.
	 */
	private void initwidget(){
		mWebView = (WebView) findViewById(R.id.bar_wv_sp);
		WebSettings ws = mWebView.getSettings();
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setJavaScriptEnabled(true);//支持js
		mWebView.loadUrl(CommonConnection.SYSPYPATH);
		mWebView.getSettings().setJavaScriptEnabled(true);
	}
	private void networkingGrade(){
		// Its id is kept in grade, so updateSuccessjson ignores the answer instead of treating it
		// as banner lists.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		pList.add(new BasicNameValuePair("userid", userid));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(CommonConnection.HOMELBTPATH);
		grade = launchRequest(request, this);
	}
	
	/**
	 * Opens the web view detail page for a ticker item that is neither crowdfunding nor charity.
	 */
	private void detailsmethodss() {
		// Activity, member-push and project kinds each get their own title.
		if(wathid.equals("aid") ){
			section="活动发布详情页";
		}
		if(wathid.equals("puid") ){
			section="会员互推详情页";
		}
		if(wathid.equals("pid") ){
			section="好项目发布详情页";
		}
		Intent intent3=new Intent(getApplicationContext(),WebViewActivity.class);
		intent3.putExtra("title",  section);
		intent3.putExtra("articleid",articleids);
		intent3.putExtra("what",  wathid);
		intent3.putExtra("texttitle", title);
		// Only member-push items pass the user id as its own extra.
		if(wathid.equals("puid")){
			intent3.putExtra("userid", userid);
		}
		if(userid!=null){
			// Activity and project links get "&userid=" added when logged in, e.g. "page?pid=9"
			// with user "u1" becomes "page?pid=9&userid=u1"; all other cases pass dtUrl unchanged.
			if(wathid.equals("pid")||wathid.equals("aid")){
				intent3.putExtra("www", dtUrl+"&userid="+userid);	
			}else{
				intent3.putExtra("www", dtUrl);	
			}
		}else{
			intent3.putExtra("www", dtUrl);	
		}
		startActivity(intent3);
	}
	/**
	 * Opens the payment web view for a crowdfunding or charity ticker item, adding the user id to
	 * its link.
	 */
	private void detailsmethods() {
		Intent intent3=new Intent(getApplicationContext(),WebViewPayActivity.class);
		if(wathid.equals("cid")){
			// Crowdfunding article "25" opens a fixed address; other articles use the ticker link.
			if(articleids.equals("25")){
				wwwid="http://crowdfund.example/api/zc/crowdfunding.php?cid=25";
			}else{
				wwwid=dtUrl+"&userid="+userid;
			}
			section="我的众筹";
		}else{
			wwwid=dtUrl+"&userid="+userid;
			section="慈善公社";
		}
		intent3.putExtra("title", section+"详情页");
		intent3.putExtra("articleid",articleids);
		intent3.putExtra("www",wwwid);
		intent3.putExtra("what",  wathid);
		intent3.putExtra("texttitle", title);
		startActivity(intent3);
	}
	private void thelatestnotice(){
		// Each of the seven badges hides when its count is "0" and otherwise shows the text.
		if(!"0".equals(list2.get(0))){
			mTextView5.setVisibility(View.VISIBLE);
			mTextView5.setText(list2.get(0));
		}else {
			mTextView5.setVisibility(View.GONE);
		}
		if(!"0".equals(list2.get(1))){
			mTextView6.setVisibility(View.VISIBLE);
			mTextView6.setText(list2.get(1));
		}else{
			mTextView6.setVisibility(View.GONE);
		}
		if(!"0".equals(list2.get(2))){
			mTextView7.setVisibility(View.VISIBLE);
			mTextView7.setText(list2.get(2));
		}else{
			mTextView7.setVisibility(View.GONE);
		}
		if(!"0".equals(list2.get(3))){
			mTextView8.setVisibility(View.VISIBLE);
			mTextView8.setText(list2.get(3));
		}else{
			mTextView8.setVisibility(View.GONE);
		}
		if(!"0".equals(list2.get(4))){
			mTextView9.setVisibility(View.VISIBLE);
			mTextView9.setText(list2.get(4));
		}else{
			mTextView9.setVisibility(View.GONE);
		}
		if(!"0".equals(list2.get(5))){
			mTextView10.setVisibility(View.VISIBLE);
			mTextView10.setText(list2.get(5));
		}else{
			mTextView10.setVisibility(View.GONE);
		}
		if(!"0".equals(list2.get(6))){
			mTextView11.setVisibility(View.VISIBLE);
			mTextView11.setText(list2.get(6));
		}else{
			mTextView11.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onRestart() {
        // The remind request is sent again before the activity restarts, so badges reflect changes
        // made on other screens.
        if (userid != null)
            networkingRemind();
		super.onRestart();
	}
}
