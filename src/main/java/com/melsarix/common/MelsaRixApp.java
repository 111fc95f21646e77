package com.melsarix.common;

import android.app.Application;
import android.content.Context;

/**
 * Base Application. getContext() is set in onCreate, before the first request needs it.
 */
public class MelsaRixApp extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
