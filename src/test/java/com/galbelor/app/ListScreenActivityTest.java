/*
 * Exercises the three event-list screens against the event feed. Each must list two events and
 * open the tapped one in ItemScreenActivity with its id and language. Each must also relaunch
 * itself or its counterpart in the other language while finishing. checkList holds that shared
 * path, and the tests feed it each screen with its expected title and switch target, then check
 * thumbnails and the failure alert.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import campusfeed.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListScreenActivityTest extends FeedTestBase {

	/**
	 * Builds the screen with only the text_lang extra, "tc" or "en".
	 */
	static Activity open(Class<? extends Activity> screen, String lang) {
		Intent intent = new Intent().putExtra("text_lang", lang);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static ListView rows(Activity activity) throws Exception {
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		// Rows appear only after the background load has reached the main thread, so this polls
		// until both are laid out.
		waitFor(() -> list.getChildCount() == 2);
		return list;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Casts to BitmapDrawable, which both the bundled icon and a loaded thumbnail give here; the
	 * two are told apart by width.
	 */
	static int picWidth(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.listitem_pic)).getDrawable()).getBitmap().getWidth();
	}

	// the row opens the detail with its id, and the language button relaunches in the other language
	static void checkList(Class<? extends Activity> screen, String lang, String title, Class<?> other, String otherLang) throws Exception {
		Activity activity = open(screen, lang);
		ListView list = rows(activity);
		View row = list.getChildAt(0);
		// The first row in either language carries event 101 with its date from the feed.
		assertEquals("2026-12-18", text(row, R.id.listitem_date));
		assertEquals(title, text(row, R.id.listitem_title));
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ItemScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("101", next.getStringExtra("eventid"));
		assertEquals(lang, next.getStringExtra("text_lang"));
		activity.findViewById(R.id.btn_language).performClick();
		next = shadowOf(activity).getNextStartedActivity();
		assertEquals(other.getName(), next.getComponent().getClassName());
		assertEquals(otherLang, next.getStringExtra("text_lang"));
		// The language switch replaces the screen rather than stacking a second one on it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void eventCalendarListsOpensAndSwitchesLanguage() throws Exception {
		checkList(ListScreenActivity.class, "tc", "教育公開講座", ListScreenActivity.class, "en");
		// CopyOfListScreenActivity starts in English and relaunches itself in Chinese, mirroring
		// the first call.
		checkList(CopyOfListScreenActivity.class, "en", "Public Talk on Education", CopyOfListScreenActivity.class, "tc");
		// the feed's thumbnail, or the bundled icon where the image fails
		ListView list = rows(open(ListScreenActivity.class, "en"));
		// The first row's thumbnail loads 16 pixels wide, while the second row's image fails and
		// it keeps the 48-pixel bundled icon.
		assertEquals(16, picWidth(list.getChildAt(0)));
		assertEquals(48, picWidth(list.getChildAt(1)));
	}

	@Test
	public void chineseCalendarKeepsTheIdAsTagAndSwitchesToEnglish() throws Exception {
		checkList(ListScreenTCActivity.class, "tc", "教育公開講座", ListScreenActivity.class, "en");
		final ListView list = rows(open(ListScreenTCActivity.class, "tc"));
		// EventListAdapterTC stores each event's id as the row view's tag, so the second row holds
		// "102".
		assertEquals("102", list.getChildAt(1).getTag());
		assertEquals("冬季音樂晚會", text(list.getChildAt(1), R.id.listitem_title));
		// Thumbnails load on their own tasks after the rows appear, so the first row is polled
		// until its picture changes.
		waitFor(() -> picWidth(list.getChildAt(0)) == 16);
		assertEquals(48, picWidth(list.getChildAt(1)));
	}

	@Test
	public void noConnectionShowsTheAlert() throws Exception {
		// The server is static and shared by the class, so it is restarted in finally for the
		// later tests, whatever this one does.
		server.stop(0);
		try {
			Activity activity = open(ListScreenActivity.class, "en");
			assertNoConnectionAlert(activity);
		} finally {
			server = FeedServer.start();
		}
	}
}
