/*
 * Lets the user post a check-in through the Facebook SDK. onCreate stores a Facebook instance and
 * its async runner in Utility's static fields and starts login with the publish_checkins
 * permission. The button checks the session at click time: without a valid session it shows a
 * prompt that starts login again, and with one it asks for confirmation and posts the typed
 * message with a fixed place and coordinates to me/checkins. onActivityResult passes the login
 * result back to the SDK so the session can be completed. The options menu reuses the main
 * screen's menu, with the quit item relabelled Back.
 */
package com.galbelor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class Places extends Activity {

	EditText text_checkin;
	Button button_checkin;
	protected ProgressDialog dialog;
	Intent nextScreen;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.menu, menu);
		// Change "Quit" menu item to "Back"
		MenuItem quitItem = menu.findItem(R.id.quit);
		// Only the label and icon change; selecting the item still runs finish, returning to the
		// previous screen.
		quitItem.setTitle("Back");
		quitItem.setIcon(android.R.drawable.ic_menu_revert);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean consumed = false;
		
		switch (item.getItemId()) {
		case R.id.quit:
			this.finish();
			consumed = super.onOptionsItemSelected(item);
			break;
		case R.id.aboutus:
			Intent nextScreen = new Intent(this, BrowserScreenActivity.class);
			nextScreen.putExtra("htmlcode", "aboutus");
			startActivity(nextScreen);
			consumed = true;
			break;
		default:
			consumed = super.onOptionsItemSelected(item);
			break;
		}//end switch
		return consumed;
	}//end onOptionsItemSelected

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkinpage);
		
		// ** Begin facebook **//
		Utility.mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		// Both objects live in Utility's static fields, so each onCreate replaces the shared
		// session objects.
		Utility.mAsyncRunner = new AsyncFacebookRunner(Utility.mFacebook);
		Login();
		// ** End facebook ** //
		text_checkin = (EditText) findViewById(R.id.text_checkin);
		button_checkin = (Button) findViewById(R.id.button_checkin);
		button_checkin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The session is checked at click time because the login started in onCreate may
				// not have finished or may have been cancelled.
				if (!Utility.mFacebook.isSessionValid()) {
					showAlertBox();
				} else {
					showCheckinBox();
				}
				
			}
		});
		
	}
	
	public void Login() {
		// All callbacks are empty; the outcome is seen only later, through isSessionValid.
		Utility.mFacebook.authorize(this, new String[] {"publish_checkins"},
		new Facebook.DialogListener() {
		@Override
		public void onComplete(Bundle values) {}
		
		@Override
		public void onFacebookError(FacebookError error) {}
		
		@Override
		public void onError(DialogError e) {}
		
		@Override
		public void onCancel() {}
		});
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Authorization may run in another activity; its result arrives here and must be handed to
		// authorizeCallback for the session to be completed.
		Utility.mFacebook.authorizeCallback(requestCode, resultCode, data);
	}

	
	private void showAlertBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the only way out is the button, which restarts login.
		builder.setMessage("You must first log in.")
		       .setCancelable(false)
		       .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		                Login();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	private void showCheckinBox() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.check_in_title)
			.setMessage(String.format(getString(R.string.check_in_at), "GalbeLor"))
			.setPositiveButton(R.string.checkin, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Bundle params = new Bundle();
					params.putString("access_token", "YOUR ACCESS TOKEN");
					params.putString("place", "385147433581");
					// The check-in body holds the fixed place id, the user's text and the
					// coordinates serialized below as one JSON string.
					params.putString("message", text_checkin.getText().toString());
					JSONObject coordinates = new JSONObject();
					try {
						coordinates.put("latitude", "22.468796001604");
						coordinates.put("longitude", "114.19450385599");
						params.putString("coordinates", coordinates.toString());
						
						// The request is made directly in the click handler; the toast shows once
						// it returns without an exception, and the response is not read.
						Utility.mFacebook.request("me/checkins", params, "POST");
						Toast.makeText(Places.this, "You checked in at GalbeLor!", Toast.LENGTH_LONG).show();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			})
			.setNegativeButton(R.string.cancel, null)
			.show();
	}
	

	/**
	 * Request listener that shows the raw API response in a toast and dismisses the progress
	 * dialog on an SDK error.
	 */
	public class placesCheckInListener extends BaseRequestListener {

		@Override
		public void onComplete(final String response, final Object state) {
			Toast.makeText(Places.this,
			"API Response: " + response,
			Toast.LENGTH_LONG).show();
		}

		public void onFacebookError(FacebookError error) {
			dialog.dismiss();
		}

	}

}
