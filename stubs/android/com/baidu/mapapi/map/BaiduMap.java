/*
 * Stand-in for the Baidu map SDK's BaiduMap, the controller of the plain MapView stand-in: it
 * keeps the centre and zoom and the markers, shows the map type as the view's colour, and hands
 * a tapped marker to the registered listener. Traffic and the location fix are not drawn.
 */
package com.baidu.mapapi.map;

public class BaiduMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView view;
	private OnMarkerClickListener markerClickListener;
	MapStatus status = new MapStatus.Builder().build();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		view.showMapType(mapType);
	}

	public void setTrafficEnabled(boolean enabled) {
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
		Marker marker = ((MarkerOptions) options).create();
		view.addMarker(marker);
		return marker;
	}

	void clickMarker(Marker marker) {
		markerClickListener.onMarkerClick(marker);
	}

	/** No info window is ever shown by this stand-in. */
	public void hideInfoWindow() {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}
}
