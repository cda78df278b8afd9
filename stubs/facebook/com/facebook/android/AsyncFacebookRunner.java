/*
 * Stand-in for the Facebook Android SDK's AsyncFacebookRunner: the Graph service can't be reached
 * here, and nothing runs requests through it.
 */
package com.facebook.android;

public class AsyncFacebookRunner {

	public AsyncFacebookRunner(Facebook facebook) {
	}
}
