/*
 * Drives BrowserScreenActivity through its three launch extras, "link", "htmlcode_woheader" and
 * "htmlcode", and checks what the WebView shadow saw loaded. Each test builds a fresh activity
 * with open. It then reaches the WebView's client, download listener and history through the
 * shadow that web returns. That way link taps, downloads and the back key are played directly
 * against the activity's own handlers.
 */
package com.galbelor.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserScreenActivityTest {

	/**
	 * Starts the activity fully set up with a single string extra, so each test picks the launch
	 * mode by the key alone.
	 */
	static BrowserScreenActivity open(String key, String value) {
		Intent intent = new Intent().putExtra(key, value);
		return Robolectric.buildActivity(BrowserScreenActivity.class, intent).setup().get();
	}

	static ShadowWebView web(BrowserScreenActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.webview01));
	}

	@Test
	public void loadsTheLinkFollowsLinksAndStepsBack() {
		BrowserScreenActivity activity = open("link", "http://www.lib.ied.edu.hk");
		ShadowWebView web = web(activity);
		assertEquals("http://www.lib.ied.edu.hk", web.getLastLoadedUrl());
		WebView view = activity.wv;
		// A true result means the activity handled the tap itself; the next assertion shows the
		// page was loaded in the same view.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "http://www.lib.ied.edu.hk/opac"));
		assertEquals("http://www.lib.ied.edu.hk/opac", web.getLastLoadedUrl());
		// the shadow keeps no history of its own: give it the two pages
		web.pushEntryToHistory("http://www.lib.ied.edu.hk");
		web.pushEntryToHistory("http://www.lib.ied.edu.hk/opac");
		// The key is reported handled because the history now holds two pages, and goBack must be
		// called exactly once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web.getGoBackInvocations());
		// a download goes to another app
		web.getDownloadListener().onDownloadStart("http://www.lib.ied.edu.hk/guide.pdf", "", "", "application/pdf", 10);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://www.lib.ied.edu.hk/guide.pdf", next.getDataString());
	}

	@Test
	public void loadsGivenHtmlAndTheDisclaimer() {
		String html = "<html><body>Taxi</body></html>";
		// Given HTML goes in unchanged through loadData, while the "aboutus" key is expanded into
		// a page that uses the app's asset folder as its base URL.
		assertEquals(html, web(open("htmlcode_woheader", html)).getLastLoadData().data);
		ShadowWebView.LoadDataWithBaseURL page = web(open("htmlcode", "aboutus")).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("Disclaimer"));
	}

	@Test
	public void mailtoLinkSendsAnEmail() {
		BrowserScreenActivity activity = open("htmlcode", "aboutus");
		// A mailto link becomes a send intent whose EXTRA_EMAIL array holds just the address that
		// follows the scheme.
		web(activity).getWebViewClient().shouldOverrideUrlLoading(activity.wv, "mailto:info@acme-academy.example");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, next.getAction());
		assertArrayEquals(new String[] {"info@acme-academy.example"}, next.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}
}
