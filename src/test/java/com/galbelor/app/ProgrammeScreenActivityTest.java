/*
 * Checks the programme list screen: the tall-screen qualifier lets all nine rows lay out, and the
 * last row shows its title, background and icon. Tapping that row opens BrowserScreenActivity on a
 * parser link that wraps the programme page.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ProgrammeScreenActivityTest {

	@Test
	public void rowsOpenTheirPages() {
		ProgrammeScreenActivity activity = Robolectric.buildActivity(ProgrammeScreenActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		assertEquals(9, list.getChildCount());
		TextView title = (TextView) list.getChildAt(8).findViewById(R.id.icon_text);
		assertEquals("Visiting Students", title.getText().toString());
		// Beyond the text, the row must carry a background and an icon drawable.
		assertNotNull(title.getBackground());
		assertNotNull(((ImageView) list.getChildAt(8).findViewById(R.id.icon_image)).getDrawable());
		list.performItemClick(list.getChildAt(8), 8, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserScreenActivity.class.getName(), next.getComponent().getClassName());
		// The programme page's address is passed whole and unencoded as the parser's url
		// parameter.
		assertEquals("http://www.college.example/mobileapps/parser/programme.php?url=http://www.college.example/acadprog/visiting_student.htm", next.getStringExtra("link"));
	}
}
