/*
 * Checks that ChannelListActivity loads its channel list from the feed server FeedTestBase runs,
 * shows one row per channel, opens a tapped channel as a view intent, and reports a failed load
 * with the alert. The first test holds the background load back by capturing AsyncTask work
 * instead of running it. It then runs that work on its own thread and checks the list in between.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ChannelListActivityTest extends FeedTestBase {

	static ChannelListActivity open(String link) {
		Intent intent = new Intent().putExtra("link", link);
		return Robolectric.buildActivity(ChannelListActivity.class, intent).setup().get();
	}

	@Test
	public void listsTheChannelsAndOpensOne() throws Exception {
		final List<Runnable> tasks = new ArrayList<Runnable>();
		// Queued background runnables land in tasks rather than running, so index 0 is the first
		// one the activity queues while it is created.
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		ChannelListActivity activity = open("http://www.ied.edu.hk/mobileapps/appjson/channellist.php");
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		// the loaded list reaches the main thread after the worker ends: till then the adapter is as the list last saw it
		Thread worker = new Thread(tasks.get(0));
		worker.start();
		worker.join();
		// Once the worker has ended but before the main looper runs, the adapter must still report
		// the count the ListView last saw; any change here would be one the list was never told
		// of.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		waitFor(() -> list.getChildCount() == 2);
		assertEquals("Campus Life", ((TextView) list.getChildAt(0).findViewById(R.id.listitem_name)).getText().toString());
		assertEquals("Lectures", ((TextView) list.getChildAt(1).findViewById(R.id.listitem_name)).getText().toString());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("http://www.youtube.com/user/campuslectures", next.getDataString());
	}

	@Test
	public void noConnectionShowsTheAlertAndOkCloses() throws Exception {
		// A host under the reserved .invalid domain never resolves, so this load fails every time.
		ChannelListActivity activity = open("http://offline.invalid/mobileapps/appjson/channellist.php");
		assertNoConnectionAlert(activity);
	}
}
