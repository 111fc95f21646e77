/*
 * Shows the member's current position as text, updated by the Baidu location client. onCreate
 * configures and starts the client with this activity as listener, each fix rewrites the text, and
 * onDestroy stops the client.
 */
package com.examples.mapdemo;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.renlevo.activity.MyApplication;
import com.renlevo.activity.R;
import com.melsarix.framework.base.BaseActivity;

/**
 * 雷达：显示会员当前的定位（附近的人的雷达服务不在此）
 */
public class RadarDemo extends BaseActivity implements BDLocationListener {
	private TextView mTextView;
	private LocationClient mLocClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("雷达");
		setContentView(R.layout.radar_demo);
		mTextView = (TextView) findViewById(R.id.radar_tv_location);
		// 定位
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// bd09ll is Baidu's latitude/longitude coordinate system, so the numbers shown are in that
		// system.
		option.setCoorType("bd09ll");
		// Asks for a fix every 1000 ms, so the text refreshes about once a second while the client
		// runs.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The name comes from the application object. getRadius is the accuracy radius in metres,
		// shown after the coordinates.
		mTextView.setText(((MyApplication) getApplicationContext()).getName() + " 的位置：\n纬度 "
				+ location.getLatitude() + "\n经度 " + location.getLongitude() + "\n精度 " + location.getRadius() + " 米");
	}

	@Override
	protected void onDestroy() {
		// Stopping the client before super.onDestroy ends the periodic fixes, so onReceiveLocation
		// no longer writes to this screen's views.
		mLocClient.stop();
		super.onDestroy();
	}
}
