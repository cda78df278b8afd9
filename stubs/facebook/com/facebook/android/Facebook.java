/*
 * Stand-in for the Facebook Android SDK's Facebook class: Facebook's sign-in and Graph service
 * can't be reached here. The login completes at once, and a request is posted nowhere: it is
 * logged (path, method, parameters) and answered as the service answers a post, with the new id.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static int posts = 0;
	private boolean loggedIn = false;

	public Facebook(String appId) {
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		loggedIn = true;
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return loggedIn;
	}

	public String request(String graphPath, Bundle params, String httpMethod)
			throws FileNotFoundException, MalformedURLException, IOException {
		StringBuilder sent = new StringBuilder(httpMethod + " " + graphPath);
		for (String key : params.keySet()) {
			sent.append(" ").append(key).append("=").append(params.getString(key));
		}
		Log.i("Facebook", sent.toString());
		return "{\"id\":\"" + (++posts) + "\"}";
	}
}
