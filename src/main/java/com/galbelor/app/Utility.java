package com.galbelor.app;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;

/**
 * Holds the Facebook session objects that the check-in screen shares.
 */
public class Utility {
	public static Facebook mFacebook;
	public static AsyncFacebookRunner mAsyncRunner;
}
