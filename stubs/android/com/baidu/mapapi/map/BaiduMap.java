/*
 * Stand-in for the Baidu map SDK's BaiduMap, the controller of the plain MapView stand-in: it
 * keeps the map type, traffic switch, centre and zoom, the markers and the location fix, and
 * hands a tapped marker to the registered listener.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private int mapType = MAP_TYPE_NORMAL;
	private boolean trafficEnabled;
	private OnMarkerClickListener markerClickListener;
	MapStatus status = new MapStatus.Builder().build();
	boolean myLocationEnabled;
	MyLocationData myLocation;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
		view.showMapType(mapType);
	}

	public int getMapType() {
		return mapType;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public boolean isTrafficEnabled() {
		return trafficEnabled;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.requestLayout();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** Adds the overlay to the map and hands back the one it keeps. */
	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.create();
		if (overlay instanceof Marker) {
			view.addMarker((Marker) overlay);
		}
		return overlay;
	}

	void clickMarker(Marker marker) {
		if (markerClickListener != null) {
			markerClickListener.onMarkerClick(marker);
		}
	}

	/** No info window is ever shown by this stand-in. */
	public void hideInfoWindow() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocation = data;
		view.invalidate();
	}
}
