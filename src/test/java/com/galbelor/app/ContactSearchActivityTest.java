/*
 * Fills in ContactSearchActivity's two forms and checks the link each search hands to
 * BrowserScreenActivity. Both searches append comma-separated, URL-encoded fields to the PARSER
 * prefix, and neither starts anything when nothing is entered.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactSearchActivityTest {
	/**
	 * Ends in a comma so the search kind and its fields follow directly.
	 */
	static final String PARSER = "http://www.acme-academy.example/mobileapps/parser/contact.php?url=http://www.acme-academy.example/apps/prog/comdir/publiccomdir.jsp,";

	@Test
	public void searchesOpenTheParserLink() {
		ContactSearchActivity activity = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_smartsearch)).setText("chan tai");
		activity.findViewById(R.id.button_smartsearch).performClick();
		// The space in the typed name is sent as %20.
		assertEquals(PARSER + "smartsearch,chan%20tai", shadowOf(activity).getNextStartedActivity().getStringExtra("link"));

		Spinner department = (Spinner) activity.findViewById(R.id.spinner_department);
		// Index 7 of the 60 department names holds an ampersand, so the department field's
		// encoding is exercised.
		assertEquals(60, department.getAdapter().getCount());
		assertEquals("C&I", department.getAdapter().getItem(7));
		department.setSelection(7);
		// The spinner selection is delivered on the main looper, so it is idled before the search
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) activity.findViewById(R.id.edit_surname)).setText("Wong");
		activity.findViewById(R.id.button_advancedsearch).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserScreenActivity.class.getName(), next.getComponent().getClassName());
		// Fields run surname, an empty field, then department, so the ampersand becomes %26 and
		// the empty field leaves a double comma.
		assertEquals(PARSER + "advancedsearch,Wong,,C%26I", next.getStringExtra("link"));
	}

	@Test
	public void nothingEnteredAsksForAKeyword() {
		ContactSearchActivity activity = Robolectric.buildActivity(ContactSearchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.button_smartsearch).performClick();
		assertEquals("Please enter the keyword for searching", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Clearing the latest dialog makes the next assertion see a new alert from the second
		// button, not the first one again.
		ShadowAlertDialog.reset();
		activity.findViewById(R.id.button_advancedsearch).performClick();
		assertEquals("Please enter the keyword for searching", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
