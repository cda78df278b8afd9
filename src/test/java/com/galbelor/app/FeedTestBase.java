package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import campusfeed.FeedServer;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs the feed server replacement around a test class, and waits for the app's background work.
 */
public abstract class FeedTestBase {
	static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = FeedServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	// runs the main looper until the condition holds, for 10 seconds at most
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	// the "請檢查網路連線" alert shows, and its button closes the screen
	static void assertNoConnectionAlert(Activity activity) throws Exception {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("請檢查網路連線", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
