/*
 * Stand-in for the Baidu map SDK's MapView, a renderer that is not rebuilt here. It is a plain
 * view: no tiles, a background colour for the map type, each marker added to its BaiduMap as a
 * tappable icon placed by its position around the map's centre.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		showMapType(BaiduMap.MAP_TYPE_NORMAL);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	void showMapType(int type) {
		setBackgroundColor(type == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF4E6B4E : 0xFFF2EFE9);
	}

	/** One icon per marker; a tap on it goes to the map's marker listener with that marker. */
	void addMarker(final Marker marker) {
		ImageView icon = new ImageView(getContext());
		icon.setImageResource(marker.icon.resId);
		icon.setTag(marker);
		icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				map.clickMarker(marker);
			}
		});
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Screen x of a longitude and y of a latitude: 256 * 2^zoom pixels for the 360 degrees. */
	private float[] place(double latitude, double longitude) {
		double scale = 256 * Math.pow(2, map.status.zoom) / 360;
		return new float[] { (float) (getWidth() / 2 + (longitude - map.status.target.longitude) * scale),
				(float) (getHeight() / 2 - (latitude - map.status.target.latitude) * scale) };
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View icon = getChildAt(i);
			Marker marker = (Marker) icon.getTag();
			float[] xy = place(marker.position.latitude, marker.position.longitude);
			int x = (int) xy[0] - icon.getMeasuredWidth() / 2;
			int y = (int) xy[1] - icon.getMeasuredHeight();
			icon.layout(x, y, x + icon.getMeasuredWidth(), y + icon.getMeasuredHeight());
		}
	}
}
