/*
 * A Baidu map screen that loads points from the server, shows one marker per point, and lets a
 * tapped marker start web navigation or open a detail screen. onCreate builds the views, starts
 * the location client, then sends a single request for points. The JSON reply goes to
 * updateSuccessjson, which parses it into mlist; branch then adds a marker for each item and files
 * it under its list index in fileMemoryManager. onMarkerClick finds a tapped marker's index again,
 * saves that item's coordinates and name, and shows the popup. The location listener keeps the
 * device position in latitudeopen/longitudeopen, which the navigation methods use as the start
 * point.
 */
package com.examples.mapdemo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.share.OnGetShareUrlResultListener;
import com.baidu.mapapi.search.share.ShareUrlResult;
import com.baidu.mapapi.search.share.ShareUrlSearch;
import com.renlevo.activity.CommonConnection;
import com.renlevo.activity.HomeActivity;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;
import com.priroto.StrategicDetailActivity;
import com.priroto.StrategicDistributionActivity;
import com.priroto.StrategicEntity;
import com.priroto.StrategicPublicActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MapActivity extends BaseActivity implements
		OnMarkerClickListener, OnGetShareUrlResultListener, OnGetPoiSearchResultListener {
	/**
	 * Index into mlist of the last tapped marker. The popup's detail button reads the item through
	 * this index.
	 */
	private int position;
	/**
	 * Last device position from the location listener. It stays null until the first fix, and both
	 * navigation methods return early while it is null.
	 */
	private Double latitudeopen;
	private Double longitudeopen;
	private MapView mMapView = null;
	private BaiduMap mBaiduMap;
	private Marker mMarkerC = null;
	/**
	 * Maps each mlist index to its marker. onMarkerClick scans keys 0..size-1, so the keys must
	 * follow mlist order.
	 */
	private LinkedHashMap<Integer,Marker> fileMemoryManager = new LinkedHashMap<Integer,Marker>();

	private ListView listView;
	private LinearLayout ll_Popup;
	// 定位相关
	LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	private MyLocationConfiguration.LocationMode mCurrentMode;
	boolean isFirstLoc = true;// 是否首次定位

	// 图标
	private BitmapDescriptor mCurrentMarker;

	private InfoWindow mInfoWindow;
	private Button mButton;
	private ImageView mImageView;
	private ImageView mImageView2;
	private ImageView mImageView3;
	private ImageView mImageView4;
	private ImageView mImageView5;
	private RelativeLayout mLayout;
	private LinearLayout mLinearLayout;
	private EditText etSearch;
	private Animation animation1;
	private Animation animation2;
	private Button btnBack;
	private String provincecity;
	// 获取短串
	private ShareUrlSearch mShareUrlSearch = null;
	// 选中标记的坐标
	private Double latitude;
	/**
	 * Destination, set together with latitude only when a marker is tapped. It stays null before
	 * the first tap.
	 */
	private Double longitude;
	private String currentAddr = null;
	private String company = null;
	/**
	 * Shared by btnBack and turnon. It records whether ll_Popup is shown, so each of the two
	 * buttons reverses what the other last did.
	 */
	private boolean is_Show = false;
	private BaseRequest request;
	private Context context;
	private String userid;
	private List<StrategicEntity> mlist;
	/**
	 * The same path is used for the initial marker request and for the search panel's request.
	 */
	private String path=CommonConnection.ZLFBCITYPATH;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The SDK must be initialized before setContentView inflates the MapView in the layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);
		// userid can be null. The radar button treats null as not logged in.
		userid = ((MyApplication) getApplicationContext()).getUserid();
		context = MapActivity.this;
		// initView has to run first, because location() and branch use the mBaiduMap it assigns.
		initView();
		location();
		
		networking();
		
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_business);
		ll_Popup = (LinearLayout) findViewById(R.id.ll_popupLayoutss);
		animation1 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_enter);
		animation2 = AnimationUtils.loadAnimation(this,
				R.anim.score_business_query_exit);
		
		BaiduMapOptions options= new BaiduMapOptions();
		options.zoomControlsEnabled(false);
		

		mLayout = (RelativeLayout) findViewById(R.id.map_rl_top);
		mLinearLayout = (LinearLayout) findViewById(R.id.map_ll_list);
		mMapView = (MapView) findViewById(R.id.bmapview);
		mButton = new Button(getApplicationContext());
		mButton.setBackgroundResource(R.drawable.popup);
		mBaiduMap = mMapView.getMap();
		// 普通地图
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 地图初始中心点
		LatLng cenpt = new LatLng(30.663791, 104.072810);

		// The map opens on a fixed center at zoom 5, a low zoom level, until the user moves the
		// view.
		MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(5)
				.build();

		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// 播播
		mImageView = (ImageView) findViewById(R.id.web_iv_bobo);
		mImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// mBoolean3 starts true, so the first click shows mLayout, the next hides it, and
				// so on.
				if (mBoolean3) {
					mLayout.setVisibility(View.VISIBLE);
					mBoolean3 = false;
				} else {
					mLayout.setVisibility(View.GONE);
					mBoolean3 = true;
				}

			}
		});
		// 实时路况

		mImageView2 = (ImageView) findViewById(R.id.map_iv_sslk);
		mImageView2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				// Each click flips the traffic layer and swaps the icon to match, with mBoolean2
				// tracking which state comes next.
				if (mBoolean2) {
					mBaiduMap.setTrafficEnabled(true);
					mImageView2.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.shishilukuang));
					mBoolean2 = false;
				} else {
					mBaiduMap.setTrafficEnabled(false);
					mImageView2.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.shishi));
					mBoolean2 = true;
				}
			}
		});
		// 切换图层
		mImageView3 = (ImageView) findViewById(R.id.map_iv_choosetx);
		mImageView3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (mBoolean) {
					mLinearLayout.setVisibility(View.VISIBLE);
					mBoolean = false;
				} else {
					mLinearLayout.setVisibility(View.GONE);
					mBoolean = true;
				}
			}
		});
		// 雷达图
		mImageView4 = (ImageView) findViewById(R.id.map_iv_fj);
		mImageView4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A null userid brings up a confirm dialog whose OK button opens HomeActivity with
				// choose set to "1". Otherwise RadarDemo opens directly.
				if (userid == null) {
					new AlertDialog.Builder(MapActivity.this)
							.setTitle("提示框")
							.setMessage("您未登录，是否登录？")
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 跳转到登录
											Intent intent = new Intent(
													MapActivity.this,
													HomeActivity.class);
											intent.putExtra("choose", "1");
											startActivity(intent);
										}
									}).setNegativeButton("取消", null).show();

				} else {
					Intent intent = new Intent(MapActivity.this, RadarDemo.class);
					startActivity(intent);
				}
			}

		});

		// 返回
		mImageView5 = (ImageView) findViewById(R.id.web_iv_jt);
		mImageView5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		etSearch = (EditText) findViewById(R.id.etSearch);

		mButton = (Button) findViewById(R.id.btnSearch);
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text does nothing. Otherwise the text is stored in provincecity and turnon
				// runs.
				if (!etSearch.getText().toString().equals("")
						&& !etSearch.getText().toString().equals("")) {

					provincecity = etSearch.getText().toString();
					turnon();

				}

			}
		});

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// is_Show chooses the direction: the panel slides in with animation1 when hidden
				// and out with animation2 when shown.
				if (!is_Show) {
					ll_Popup.setVisibility(View.VISIBLE);
					ll_Popup.startAnimation(animation1);
					is_Show = true;
				} else {
					ll_Popup.setVisibility(View.GONE);
					ll_Popup.startAnimation(animation2);
					is_Show = false;
				}
			}
		});
	}

	/**
	 * Toggle flags for the image buttons, where true means the next click turns the feature on or
	 * shows the panel. As field initializers they are set when the object is constructed, before
	 * initView's listeners can run.
	 */
	private Boolean mBoolean = true;
	private Boolean mBoolean2 = true;
	private Boolean mBoolean3 = true;

	/**
	 * Reacts only to the button that became checked. Views with other ids change nothing.
	 */
	public void setMapMode(View view) {
		boolean checked = ((RadioButton) view).isChecked();
		switch (view.getId()) {
		case R.id.defaulticon:
			if (checked) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
			}
			break;
		case R.id.customicon:
			if (checked) {
				mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
			}
			break;
		}
	}

	/**
	 * Sets traffic straight from the checkbox state. It does not touch mBoolean2 or the traffic
	 * icon.
	 */
	public void setTraffic(View view) {
		mBaiduMap.setTrafficEnabled(((CheckBox) view).isChecked());
	}

	// 区域分布
	public void openDistribution(View view) {
		startActivity(new Intent(this, StrategicDistributionActivity.class));
	}

	// 请求覆盖点数据
	private void networking() {
		// Sends one fixed city parameter to path. The successful reply is handled in
		// updateSuccessjson.
		List<NameValuePair> pList = new ArrayList<NameValuePair>();
		 pList.add(new BasicNameValuePair("city", "140000"));
		request = new BaseRequest();
		request.setParams(pList);
		request.setUrl(path);
		launchRequest(request, this);
	}

	@Override
	public void updateSuccessjson(String taskid, String json) {
		Log.i("mapjson---->>",json);
		StrategicEntity strategicEntity = new StrategicEntity();
		mlist = strategicEntity.jxJson(json);
		branch();
	}

	private void branch() {

		// An empty list adds no markers and registers no click listener.
		for (int i = 0; i < mlist.size(); i++) {
			// Each item's getY is used as latitude and getX as longitude.
			LatLng point = new LatLng(mlist.get(i).getY(), mlist.get(i).getX());
			BitmapDescriptor bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding);
			mBaiduMap.setOnMarkerClickListener(this);//添加对标蓝点击事件的监听 
			OverlayOptions ooC = new MarkerOptions().position(point).icon(
					bitmap);
			mMarkerC = (Marker) mBaiduMap.addOverlay(ooC);
			// 添加进标识图标MAP集合
			fileMemoryManager.put(i, mMarkerC);
		}
	}
	
	private void aaa() {
		LatLng point = new LatLng(39.963175, 116.400244);
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_gcoding);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);

	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < fileMemoryManager.size(); i++) {
				int num = i;
			if (marker == fileMemoryManager.get(i)) {
				position = num;
				longitude = mlist.get(num).getX();
				latitude = mlist.get(num).getY();
				company = mlist.get(num).getCompany();
				
				// A new popup is made on every match. itemsOnClick dismisses whichever one
				// menuWindow holds at that time.
				menuWindow = new SelectPicPopupWindow(MapActivity.this, itemsOnClick, company);
				// 显示窗口
				menuWindow.showAtLocation((View) MapActivity.this.findViewById(R.id.mainmap),
						Gravity.BOTTOM|Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
				
				currentAddr = mlist.get(num).getCompany();

				mBaiduMap.hideInfoWindow();

			}
		}
		return true;
	}

	/**
	 * 定位
	 */
	private void location() {
		mCurrentMode = LocationMode.NORMAL;
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);

		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		// bd09ll is the SDK's own lat/lng system, so fixes can go to the map without conversion.
		option.setCoorType("bd09ll");
		// 设置坐标类型

		// 可选，设置扫描间隔，单位是毫秒 当<1000(1s)时，定时定位无效
		int span = 1000;
		// With a span of 1000 ms the client reports a position about once a second while started.
		option.setScanSpan(span);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onRestart() {
		// Stopped in onStop, so it starts again here when the screen comes back.
		super.onRestart();
		// The location client stopped in onStop starts again when the map shows again.
		mLocClient.start();
	}

	@Override
	protected void onStop() {
		// No location updates while the map is not shown.
		mLocClient.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The listener is removed before the map view is destroyed, and mMapView is then set to
		// null, which the listener checks.
		mLocClient.unRegisterLocationListener(myListener);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}

	@Override  
    public void onGetLocationShareUrlResult(com.baidu.mapapi.search.share.ShareUrlResult result) {  
        // 获取长串  
        Toast.makeText(getApplicationContext(), result.getUrl() + currentAddr, Toast.LENGTH_LONG).show();  
      
    // 必须 引入分享类  
        Intent it = new Intent(Intent.ACTION_SEND);  
        // The text plus URL is offered to any app that accepts text/plain through a chooser.
        it.putExtra(Intent.EXTRA_TEXT, "您的朋友通过百度地图SDK与您分享一个位置:l " + currentAddr + " -- " + result.getUrl());  
        it.setType("text/plain");  
        startActivity(Intent.createChooser(it, "将短串分享到"));  
    }  
   
    @Override  
    public void onGetPoiDetailShareUrlResult(com.baidu.mapapi.search.share.ShareUrlResult shareUrlResult) {  
  
    }

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// Both values are set in the same call, so the navigation guards only need to test
			// latitudeopen.
			longitudeopen = location.getLongitude();
			latitudeopen = location.getLatitude();
			mBaiduMap.setMyLocationData(locData);
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult arg0) {
		
		
	}
	@Override
	public void onGetPoiResult(PoiResult arg0) {
	}

	public void startNavi() {
		// The start point is the last device fix and the end point is the tapped marker's
		// coordinates.
		if (latitudeopen == null) {
			// 尚未定位，没有起点
			Toast.makeText(getApplicationContext(), "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		// Unboxing throws NullPointerException if no marker has been tapped.
		LatLng pt1 = new LatLng(latitudeopen, longitudeopen);
		LatLng pt2 = new LatLng(latitude, longitude);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
				.startName("当前位置").endName("百度大厦");

		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			e.printStackTrace();
		}

	}

	public void startWebNavi() {
		// When called from the popup, latitude and longitude are already set, because the popup is
		// only created after onMarkerClick assigns them.
		if (latitudeopen == null) {
			// 尚未定位，没有起点
			Toast.makeText(getApplicationContext(), "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		LatLng pt1 = new LatLng(latitudeopen, longitudeopen);
		LatLng pt2 = new LatLng(latitude, longitude);
		// 构建 导航参数
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);

		// Opens navigation in a web page built from the same two points.
		BaiduMapNavigation.openWebBaiduMapNavi(para, this);
	}
	private void turnon() {
		// Toggles like btnBack does. If the panel is already open, a search click closes it
		// without searching.
		if (!is_Show) {
			ll_Popup.setVisibility(View.VISIBLE);
			ll_Popup.startAnimation(animation1);
			StrategicPublicActivity mactivity =new StrategicPublicActivity();
			// The search text, this activity's context, the list view and path are handed to
			// StrategicPublicActivity's networking.
			mactivity.networking(provincecity, context, listView,path);
			is_Show = true;

		} else {
			ll_Popup.setVisibility(View.GONE);
			ll_Popup.startAnimation(animation2);
			is_Show = false;
		}
	}
	
	
	// 为弹出窗口实现监听类
		SelectPicPopupWindow menuWindow;
		private OnClickListener itemsOnClick = new OnClickListener() {

			public void onClick(View v) {
				// The popup closes before either action runs.
				menuWindow.dismiss();
				switch (v.getId()) {
				// This button starts web navigation to the tapped marker.
				case R.id.btn_take_photo:
					startWebNavi();
					break;
				case R.id.btn_pick_photo:
					
					// The item comes from the position saved at tap time. Its fields are copied
					// into a Bundle under the same key names for StrategicDetailActivity.
					String mid = mlist.get(position).getMid();
					String log = mlist.get(position).getLog();
					String company = mlist.get(position).getCompany();
					String name = mlist.get(position).getName();
					String phone = mlist.get(position).getPhone();
					String site = mlist.get(position).getSite();
					String content = mlist.get(position).getContent();
					String province = mlist.get(position).getProvince();
					String img = mlist.get(position).getImg();
			         Intent intent = new Intent(context,StrategicDetailActivity.class);
			         Bundle bundle =new Bundle();
			         bundle.putString("mid", mid);
			         bundle.putString("log", log);
			         bundle.putString("company", company);
			         bundle.putString("name", name);
			         bundle.putString("phone", phone);
			         bundle.putString("site", site);
			         bundle.putString("content", content);
			         bundle.putString("province", province);
			         bundle.putString("img", img);
		             intent.putExtras(bundle);
		             context.startActivity(intent);
		             
					break;
				default:
					break;
				}
			}
		};
}
