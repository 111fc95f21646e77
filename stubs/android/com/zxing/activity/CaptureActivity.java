/*
 * Stand-in for the zxing camera QR scanner, which is a device and is not rebuilt here.
 * It is a plain screen that says so; it scans nothing and returns nothing.
 */
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("扫一扫");
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("扫一扫（相机扫码在此不可用）");
		setContentView(text);
	}
}
