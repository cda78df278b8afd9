/*
 * Starts the app the way a device launcher would: it looks up the package's launch intent and
 * builds whatever activity that intent names. It then waits until the banner title has text and
 * prints the screen title, the banner title and each grid tile's label. It asserts nothing beyond
 * the wait, so its use is to show the home screen's state on the console.
 */
package com.galbelor.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: launches the manifest's launcher activity as Android would, with the feed server
 * replacement answering, and prints what the home screen shows. Run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class Launcher extends FeedTestBase {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		final TextView title = (TextView) activity.findViewById(R.id.imagetitle);
		waitFor(() -> title.getText().length() > 0);
		System.out.println("== " + activity.getTitle() + " ==");
		System.out.println("Highlight: " + title.getText());
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gridView1);
		// The tall screen set by the class qualifiers lets the grid create a child view for every
		// tile, so this loop reaches them all.
		for (int i = 0; i < grid.getChildCount(); i++) {
			System.out.println("Tile " + i + ": " + ((TextView) grid.getChildAt(i).findViewById(R.id.icon_text)).getText());
		}
	}
}
