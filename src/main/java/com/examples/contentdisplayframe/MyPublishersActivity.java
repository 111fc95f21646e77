/*
 * Shows the signed-in user's published entries as a list fetched from the server, with
 * pull-to-refresh and a small popup menu anchored to the top-right icon. onCreate reads the user
 * id from the application object, fills the popup entries, wires the refresh layout, then calls
 * networking(), which shows a loading dialog and launches a request carrying the user id. The
 * reply arrives in the overridden updateSuccessjson, which parses it into buList, binds a fresh
 * adapter and closes the dialog. Tapping a row opens a web view for that entry, and the popup's
 * one entry opens the editor or offers to log in.
 */
package com.examples.contentdisplayframe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.HomeActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.renlevo.activity.WebViewActivity;
import com.examples.communityinteraction.DialogUtils;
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

public class MyPublishersActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
	
	private AutoViewPager mAutoViewPager;
	//返回按钮，标题组件。
	private ImageView mImageView;
	private TextView mTextView;
	private ListView listView;
	private ImageView mImageView2;
	private RelativeLayout mRelativeLayout;
	private ListView listview;
	private List<String> data = new ArrayList<String>();
	/**
	 * Entries from the latest successful reply; the row click handler indexes it by list position,
	 * so it must stay the same list the adapter was built from.
	 */
	public List<BottonsEntity> buList;
	private BaseRequest request;
	private String userid;
	private String imppath;
	private String cap;
	private MyCDFBasesAdapter ezAdapter;
	private int wight;
	private int hight;
	
	private PopupWindow popupWindow = null;
	public static int number = 0;
	private SwipeRefreshLayout swipeLayout;
	
	/**
	 * Popup menu entries, filled once by initList; every showWindow wraps this same list in a new
	 * adapter, so position 0 is the add entry.
	 */
	private ArrayList<PopItem> list = new ArrayList<PopItem>();
	private PopItem item = null;
	private View view = null;
	private DialogUtils dialogUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contentdisplayframe);
		// The id may be null when nobody is logged in; the popup's add entry checks for that case.
		userid=((MyApplication)getApplicationContext()).getUserid();
		dialogUtils=new DialogUtils(this);
		// Must run only once per activity, since each call appends another add entry to the popup
		// list.
		initList();
		
		mAutoViewPager = (AutoViewPager) findViewById(R.id.viewPager);
		mAutoViewPager.setVisibility(View.GONE);
		
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipes_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		
		// Runs after dialogUtils is created above, because networking opens the loading dialog
		// first.
		networking();
		initView();
	}
	
	//对组件进行初始化，和设置相应的点击事件。
	private void initView(){
		mTextView = (TextView) findViewById(R.id.busi_tv_title);
		mTextView.setText("我的发布");
		mImageView = (ImageView) findViewById(R.id.busi_iv_ru);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		mImageView2 = (ImageView) findViewById(R.id.busi_iv_fx);
		mImageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				int[] location = new int[2];
				mImageView2.getLocationOnScreen(location);
				int x = location[0];
				int y = location[1];
				wight=x;
				hight=y;
				showWindow();
			}
			
		});
		
	}
	private void networking(){
		dialogUtils.getDialog();
		List<NameValuePair> pList=new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("userids", userid));
        request=new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.MYHYHTPATHS);
        // Passing this as the receiver routes the reply to updateSuccessjson in this activity.
        this.launchRequest(request, this);
	}
	@Override
	public void updateSuccessjson(String taskid,String json) {
		//将json解析结果放入buList集合中
		buList=BottonsEntity.jxJson(json);
		// A new adapter is built on every reply, so a refresh replaces the rows instead of
		// appending to them.
		ezAdapter =new MyCDFBasesAdapter(this);
		ezAdapter.addAll(buList,userid);
		//找到填充框。
        listview=(ListView)findViewById(R.id.busi_lv_data);
        listview.setAdapter(ezAdapter);
        listview.setOnItemClickListener(clickListener);
        dialogUtils.closeDialog();
	}
	//给内容列表设置点击事件
	private AdapterView.OnItemClickListener clickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//得到点击的某个文章的id。
			String puid=buList.get(position).getPuid();
			// imppath is null when the item has no QR image.
			imppath=null;
			// Only the first QR image is forwarded; with none, the extra is sent as null.
			if (buList.get(position).getQr_img().size()!=0) {
				imppath=buList.get(position).getQr_img().get(0);
			}
			//网页加载。
			Intent intent=new Intent(getApplicationContext(),WebViewActivity.class);
			// The detail page address is the base path with the entry id appended.
			intent.putExtra("www", CommonConnection.HYHTXQYPATH+puid);
			intent.putExtra("imppath", imppath);
			intent.putExtra("what", "puid");
			intent.putExtra("articleid",buList.get(position).getPuid());
			intent.putExtra("userid",userid);
			intent.putExtra("title", "会员互推详情页");
			startActivity(intent);
		}
	};

	/**
	 * 弹出框的显示与关闭。
	 */
	private void showWindow() {
		view = getLayoutInflater().inflate(R.layout.pup_main, null);
		listView=(ListView) view.findViewById(R.id.pup_list);
		PupAdapter adapter = new PupAdapter(getApplicationContext(), list);
		listView.setAdapter(adapter);
		
		// With a screen of 1080 by 1920 the two values give tp 21 and tplen 38, so the popup is
		// 315 by 1140, which is 30 percent of the width and 60 percent of the height.
		double[] wh=PictureProcess.getScreenWandH(this);
		int tp=(int)((wh[0])/50);
		int tplen=(int)((wh[1])/50);
		//设置，参数分别为弹出框的宽度和高度。
		popupWindow = new PopupWindow(view, 15*tp,30*tplen);

		popupWindow.setFocusable(true);
		// Focus, outside touch and a background drawable together let a tap outside or the back
		// key close the popup; older platform versions need the drawable for that.
		popupWindow.setOutsideTouchable(true);
			
		//设置背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAsDropDown(mImageView2,0,0); 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
              // Only position 0 acts; any other position just closes the popup below.
              switch (position) {
				case 0:
					if (userid!=null) {
						Intent intent =new Intent(MyPublishersActivity.this, ContentEditorActivity.class);
						startActivity(intent);
					}else {
						new AlertDialog.Builder(MyPublishersActivity.this)
						.setTitle("提示框")
						.setMessage("您未登录，是否登录？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
								Intent intent = new Intent(MyPublishersActivity.this, HomeActivity.class);
								intent.putExtra("choose", "1");
								MyPublishersActivity.this.startActivity(intent);

							}
						}).setNegativeButton("取消", null).show();
					}
					break;
				default:
					break;
				}
              // The popup is dismissed after every item tap, whichever branch ran.
              if(popupWindow != null){//点击后关闭弹出框
                  popupWindow.dismiss();
              }
			}
		});
	}
	/**
	 * 弹出框初始化
	 */
	public void initList(){
		item = new PopItem(R.drawable.recommend_add, "添加");
		list.add(item);
	}
	@Override
	public void onRefresh() {
		// The swipe spinner stops at once, and the loading dialog from networking shows progress
		// instead.
		swipeLayout.setRefreshing(false);
		networking();
	}

}
