package com.renlevo.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import appserver.AppServer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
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

	/**
	 * Waits until every request the screens have started has come back, with those that their
	 * answers start in turn, so that none is answered in the next test.
	 */
	public static void settle() throws Exception {
		while (true) {
			// the requests run one after another: the marker runs once those before it have answered
			FutureTask<Void> marker = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(marker);
			marker.get(10, TimeUnit.SECONDS);
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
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
