/*
 * Covers MenuScreenActivity's tile grid, rotating banner and options menu. A tile opens either a
 * screen of this app with a "link" extra or an outside view intent. The banner loads slides from
 * the feed server FeedTestBase runs, steps through them on a timer, answers swipes and opens the
 * shown slide on a tap. The menu offers About Us and Quit, which inner screens relabel, and the
 * tall-screen qualifier lets the grid lay out all twelve tiles.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

import campusfeed.FeedServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MenuScreenActivityTest extends FeedTestBase {

	@Test
	public void eachTileOpensItsTarget() throws Exception {
		MenuScreenActivity activity = Robolectric.buildActivity(MenuScreenActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView1);
		assertEquals(12, grid.getChildCount());
		// links and targets run in tile order; a null target means the tile fires a view intent at
		// its link, and a null link means the started screen gets no "link" extra.
		String[] links = {"http://www.hkiednews.edu.hk", "http://www.ied.edu.hk/research_and_scholarship/",
				"http://www.ied.edu.hk/acadprog/", "https://oraas0.ied.edu.hk/dcs/", "https://oraas0.ied.edu.hk/dts/rt.jsp",
				null, null, "file:///android_asset/map.html", null, "http://www.lib.ied.edu.hk",
				"http://www.ied.edu.hk/mobile/events.php", "http://www.ied.edu.hk/mobileapps/appjson/channellist.php"};
		String[] targets = {"BrowserScreenActivity", "BrowserScreenActivity", "BrowserScreenActivity", null, null,
				"ContactSearchActivity", "Places", "BrowserScreenActivity", "TransportScreenActivity",
				"BrowserScreenActivity", "BrowserScreenActivity", "ChannelListActivity"};
		for (int i = 0; i < 12; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (targets[i] == null) {
				assertEquals(Intent.ACTION_VIEW, next.getAction());
				assertEquals(links[i], next.getDataString());
			} else {
				assertEquals("com.galbelor.app." + targets[i], next.getComponent().getClassName());
				// For the three tiles with no link, getStringExtra returns null, which matches the
				// null entry.
				assertEquals(links[i], next.getStringExtra("link"));
			}
		}
		// the campus map tile's page ships with the app
		InputStream map = activity.getAssets().open("map.html");
		// The \A delimiter makes the scanner read the whole asset as one token.
		assertTrue(new Scanner(map).useDelimiter("\\A").next().contains("Campus Map"));
	}

	@Test
	public void bannerShowsTheFeedStepsSwipesAndOpensTheSlide() throws Exception {
		MenuScreenActivity activity = Robolectric.buildActivity(MenuScreenActivity.class).setup().get();
		final TextView title = (TextView) activity.findViewById(R.id.imagetitle);
		final ImageView image = (ImageView) activity.findViewById(R.id.highlight);
		// The title and the image arrive separately, so both must be in before the slide is read.
		waitFor(() -> title.getText().length() > 0 && image.getDrawable() != null);
		// the first draw already steps to the second slide
		assertEquals("New Library Hours", title.getText().toString());
		// Each 3 seconds of looper time advances one slide: the second title, then the third, then
		// the last.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals("Spring Concert", title.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals("Open Day 2026", title.getText().toString());
		// A finger moving right to left steps forward, here wrapping from the last title back to
		// the second. Moving left to right steps back, and two such steps land on the third title.
		swipe(image, 200, 100);
		assertEquals("New Library Hours", title.getText().toString());
		swipe(image, 100, 200);
		swipe(image, 100, 200);
		assertEquals("Spring Concert", title.getText().toString());
		// A 10-pixel move opens the shown slide's page in BrowserScreenActivity instead of
		// stepping.
		swipe(image, 100, 110);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://www.ied.edu.hk/news/concert.html", next.getStringExtra("link"));
	}

	@Test
	public void emptyFeedLeavesTheBannerEmpty() throws Exception {
		server.stop(0);
		try {
			final MenuScreenActivity activity = Robolectric.buildActivity(MenuScreenActivity.class).setup().get();
			// The test waits for imageLoader to be set before idling. The 6 seconds after that
			// would span two slide steps, yet the title must stay empty and the image undrawn.
			waitFor(() -> activity.imageLoader != null);
			shadowOf(Looper.getMainLooper()).idleFor(6, TimeUnit.SECONDS);
			assertEquals("", ((TextView) activity.findViewById(R.id.imagetitle)).getText().toString());
			assertNull(((ImageView) activity.findViewById(R.id.highlight)).getDrawable());
		} finally {
			// Restarted for the class's later tests and for AfterClass, which stops the shared
			// server.
			server = FeedServer.start();
		}
	}

	@Test
	public void optionsMenuOpensAboutUsAndQuits() {
		MenuScreenActivity activity = Robolectric.buildActivity(MenuScreenActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);
		assertTrue(shadow.clickMenuItem(R.id.aboutus));
		Intent next = shadow.getNextStartedActivity();
		assertEquals(BrowserScreenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("aboutus", next.getStringExtra("htmlcode"));
		shadow.clickMenuItem(R.id.quit);
		assertTrue(activity.isFinishing());
		// inner screens relabel Quit as Back
		RoboMenu menu = new RoboMenu(activity);
		BrowserScreenActivity browser = Robolectric.buildActivity(BrowserScreenActivity.class).setup().get();
		// The menu is filled by the browser screen's own onCreateOptionsMenu, so its relabelled
		// titles can be read.
		browser.onCreateOptionsMenu(menu);
		assertEquals("Back", menu.findItem(R.id.quit).getTitle().toString());
		assertEquals("About Us", menu.findItem(R.id.aboutus).getTitle().toString());
		shadowOf(browser).clickMenuItem(R.id.quit);
		assertTrue(browser.isFinishing());
	}

	static void swipe(ImageView view, float from, float to) {
		// Both events share time 0 and y 10 and only the x positions differ, so from and to alone
		// set the gesture's direction and length.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, 10, 0));
	}
}
