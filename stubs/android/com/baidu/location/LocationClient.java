/*
 * Stand-in for the Baidu location SDK's client, a location device service that is not rebuilt
 * here. It delivers the fixes of Android's own location service (GPS when the option opens it,
 * and the network provider) to its listeners on the main thread: the last known fix at start,
 * then each new one. Without the location permission it delivers none.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final LocationListener deviceListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			deliver(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		List<String> providers = new ArrayList<String>();
		if (option.openGps) {
			providers.add(LocationManager.GPS_PROVIDER);
		}
		providers.add(LocationManager.NETWORK_PROVIDER);
		try {
			for (String provider : providers) {
				if (manager.getAllProviders().contains(provider)) {
					manager.requestLocationUpdates(provider, option.scanSpan, 0, deviceListener, Looper.getMainLooper());
					Location last = manager.getLastKnownLocation(provider);
					if (last != null) {
						deliver(last);
					}
				}
			}
		} catch (SecurityException e) {
			// no location permission: no fixes
		}
	}

	public void stop() {
		manager.removeUpdates(deviceListener);
	}

	private void deliver(Location location) {
		BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), location.getAccuracy());
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(fix);
		}
	}
}
