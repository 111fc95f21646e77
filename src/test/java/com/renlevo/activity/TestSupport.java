package com.renlevo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import appserver.AppServer;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: starts the stand-in server once for the run and waits for replies.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static void startServer() throws Exception {
		AppServer.start();
	}

	/** Idles the main looper until the condition holds; false after 10 seconds. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(10);
		}
		return false;
	}
}
