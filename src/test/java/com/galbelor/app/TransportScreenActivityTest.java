/*
 * Checks the transport list's five rows. A row with a web page opens it in BrowserScreenActivity
 * through the "link" extra. The taxi row has no page, so it sends its text as HTML under
 * "htmlcode_woheader" instead.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportScreenActivityTest {

	@Test
	public void rowsOpenTheirPages() {
		TransportScreenActivity activity = Robolectric.buildActivity(TransportScreenActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// No height qualifier is set, yet all five rows are laid out on the default screen.
		assertEquals(5, list.getChildCount());
		assertEquals("Bus", ((TextView) list.getChildAt(2).findViewById(R.id.icon_text)).getText().toString());
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserScreenActivity.class.getName(), next.getComponent().getClassName());
		// The bus row links to a route result page for one route number, anchored at its detail
		// section.
		assertEquals("http://m.kmb.hk/en/result.html?busno=74K#startDetail", next.getStringExtra("link"));
		// taxi has no page: its text goes as HTML
		list.performItemClick(list.getChildAt(4), 4, 0);
		next = shadowOf(activity).getNextStartedActivity();
		// Only the fare line of the taxi text is checked.
		assertTrue(next.getStringExtra("htmlcode_woheader").contains("Cost approximately $40"));
	}
}
