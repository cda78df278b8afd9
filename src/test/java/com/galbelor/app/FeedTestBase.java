package com.galbelor.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import campusfeed.FeedServer;
import com.sun.net.httpserver.HttpServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;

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
}
