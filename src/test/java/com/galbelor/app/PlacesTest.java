/*
 * Drives the check-in screen Places: a typed message and the confirm dialog lead to one posted
 * Graph request, while a missing session leads to a login prompt. Posted requests are observed as
 * entries under the "Facebook" log tag. The second test replaces Utility.mFacebook, the session
 * object the screen shares through Utility.
 */
package com.galbelor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.android.Facebook;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

	@Test
	public void checkInPostsTheMessagePlaceAndCoordinates() {
		Places activity = Robolectric.buildActivity(Places.class).setup().get();
		((EditText) activity.findViewById(R.id.text_checkin)).setText("At the library");
		activity.findViewById(R.id.button_checkin).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The check-in button only asks for confirmation, and nothing is posted until the positive
		// button is pressed.
		assertEquals("Check in at GalbeLor?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The post and its toast happen only after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Facebook");
		// Exactly one entry, so one confirmation sends one request.
		assertEquals(1, sent.size());
		String request = sent.get(0).msg;
		assertTrue(request, request.startsWith("POST me/checkins"));
		assertTrue(request, request.contains("message=At the library"));
		assertTrue(request, request.contains("place=385147433581"));
		// The coordinates travel as a JSON object whose two values are strings.
		assertTrue(request, request.contains("coordinates={\"latitude\":\"22.468796001604\",\"longitude\":\"114.19450385599\"}"));
		assertEquals("You checked in at GalbeLor!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutASessionAsksToLogIn() {
		Places activity = Robolectric.buildActivity(Places.class).setup().get();
		// A fresh Facebook object holds no session, which sends the click down the login path.
		Utility.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		activity.findViewById(R.id.button_checkin).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("You must first log in.", shadowOf(alert).getMessage().toString());
		// No request is logged when the session check fails.
		assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
		// its button logs in again
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After the login button, the shared object reports a valid session.
		assertTrue(Utility.mFacebook.isSessionValid());
	}
}
