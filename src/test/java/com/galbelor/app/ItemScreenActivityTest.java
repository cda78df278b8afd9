/*
 * Opens ItemScreenActivity for event 101 and checks the detail page it renders, the language
 * toggle and link taps. A custom WebView shadow watches the thread each page load runs on. The
 * page arrives after background work, so the test waits for loadDataWithBaseURL before reading it.
 * The final assertion then covers every load made during the test.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ItemScreenActivityTest.MainThreadWebView.class)
public class ItemScreenActivityTest extends FeedTestBase {

	// notes a page load made off the main thread, which the platform refuses
	@Implements(WebView.class)
	public static class MainThreadWebView extends ShadowWebView {
		/**
		 * Once set it is never cleared, because each override only ORs into it, so one off-thread
		 * load anywhere fails the final check.
		 */
		static boolean offMainThread;

		@Implementation
		protected void loadUrl(String url) {
			// On a worker thread Looper.myLooper() is null or another looper, and either way the
			// comparison flags it.
			offMainThread |= Looper.myLooper() != Looper.getMainLooper();
			super.loadUrl(url);
		}

		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			offMainThread |= Looper.myLooper() != Looper.getMainLooper();
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

	@Test
	public void showsTheEventInEnglishThenChinese() throws Exception {
		// The extras pick the event and start the screen in English.
		Intent intent = new Intent().putExtra("eventid", "101").putExtra("text_lang", "en");
		ItemScreenActivity activity = Robolectric.buildActivity(ItemScreenActivity.class, intent).setup().get();
		final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview01));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Public Talk on Education") && page.contains("Lecture Theatre D1"));
		assertTrue(page, page.contains("14:30 - 16:00") && page.contains("A talk open to the public."));
		assertTrue(page, page.contains("img=talk_banner.png"));
		Button lang = (Button) activity.findViewById(R.id.btn_language);
		// In English the button offers the Chinese label; the Chinese page is read straight after
		// the click, so the switch redraws without waiting on the network.
		assertEquals("中文", lang.getText().toString());
		lang.performClick();
		page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("教育公開講座") && page.contains("D1 演講廳") && page.contains("歡迎公眾參加的講座。"));
		assertEquals("Eng", lang.getText().toString());

		// a tapped link opens in the page
		WebView view = (WebView) activity.findViewById(R.id.webview01);
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.campus.example/");
		// The tapped link's load may arrive later, so the test idles until the WebView reports it.
		waitFor(() -> "http://www.campus.example/".equals(web.getLastLoadedUrl()));
		assertFalse(MainThreadWebView.offMainThread);
	}
}
