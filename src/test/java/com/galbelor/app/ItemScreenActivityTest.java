package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ItemScreenActivityTest extends FeedTestBase {

	@Test
	public void showsTheEventInEnglishThenChinese() throws Exception {
		Intent intent = new Intent().putExtra("eventid", "101").putExtra("text_lang", "en");
		ItemScreenActivity activity = Robolectric.buildActivity(ItemScreenActivity.class, intent).setup().get();
		final ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webview01));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		String page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("Public Talk on Education") && page.contains("Lecture Theatre D1"));
		assertTrue(page, page.contains("14:30 - 16:00") && page.contains("A talk open to the public."));
		assertTrue(page, page.contains("img=talk_banner.png"));
		Button lang = (Button) activity.findViewById(R.id.btn_language);
		assertEquals("中文", lang.getText().toString());
		lang.performClick();
		page = web.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("教育公開講座") && page.contains("D1 演講廳") && page.contains("歡迎公眾參加的講座。"));
		assertEquals("Eng", lang.getText().toString());
	}
}
